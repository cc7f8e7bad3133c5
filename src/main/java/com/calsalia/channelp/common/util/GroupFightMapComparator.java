/*
 * Orders group entries by position, highest first.
 */
package com.calsalia.channelp.common.util;

import com.calsalia.channelp.common.network.http.response.TraineeGroupAchievementResp;

import java.util.Comparator;

public class GroupFightMapComparator implements Comparator<TraineeGroupAchievementResp.DataBean> {

    @Override
    public int compare(TraineeGroupAchievementResp.DataBean o1, TraineeGroupAchievementResp.DataBean o2) {
        // o2 minus o1 puts the larger position first: positions 3, 5, 1 sort to 5, 3, 1.
        return o2.getPosition() - o1.getPosition();
    }
}
