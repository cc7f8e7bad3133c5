/*
 * Ranks teams as a list of team names, each with a numeric position supplied by the server.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 团队业绩排名.
 */
public class TraineeGroupAchievementResp extends BaseResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Not checked against the list order.
         */
        private int position;
        private String teamName;

        public int getPosition() {
            return position;
        }

        public String getTeamName() {
            return teamName;
        }
    }
}
