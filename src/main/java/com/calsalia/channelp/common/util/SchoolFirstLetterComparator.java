/*
 * Orders school entries by their spell string using String.compareTo, which is case-sensitive by
 * character code; a null spell throws.
 */
package com.calsalia.channelp.common.util;

import com.calsalia.channelp.common.network.http.response.SchoolListResp;

import java.util.Comparator;

public class SchoolFirstLetterComparator implements Comparator<SchoolListResp.DataBean> {

    @Override
    public int compare(SchoolListResp.DataBean dataBean, SchoolListResp.DataBean t1) {
        return dataBean.getSchoolSpell().compareTo(t1.getSchoolSpell());
    }
}
