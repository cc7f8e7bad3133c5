/*
 * Holds the intern home page in three parts: a list of banners, a week mission with a team name
 * and its missions, and a reward. BannersBean is the only nested type here that implements
 * Serializable, which lets a banner travel in a Bundle. WebViewActivity reads one from
 * WEB_VIEW_ADVERTORIAL_DETAIL and loads its bannerUrl.
 */
package com.calsalia.channelp.common.network.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * 实习生首页: 轮播图, 本周任务和奖励.
 */
public class GetNumIndexResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BannersBean> banners;
        private WeekMissionBean weekMission;
        private RewardBean reward;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public WeekMissionBean getWeekMission() {
            return weekMission;
        }

        public RewardBean getReward() {
            return reward;
        }

        /**
         * Must stay Serializable: WebViewActivity.getDetailUrl looks for this type with instanceof
         * after getSerializable, so a banner that cannot be put into a Bundle never reaches it.
         */
        public static class BannersBean implements Serializable {

            private String bannerImage;
            private String bannerTitle;
            private String bannerUrl;

            public String getBannerImage() {
                return bannerImage;
            }

            public String getBannerTitle() {
                return bannerTitle;
            }

            public String getBannerUrl() {
                return bannerUrl;
            }
        }

        public static class WeekMissionBean {

            private String team;
            private List<MissionsBean> missions;

            public String getTeam() {
                return team;
            }

            public List<MissionsBean> getMissions() {
                return missions;
            }

            public static class MissionsBean {

                private String title;
                /**
                 * complete and totals are separate ints, with no check that complete stays within
                 * totals. A ratio such as 3 of 5 is left to the caller, and a totals of 0 needs
                 * guarding before dividing.
                 */
                private int complete;
                private int totals;
                private int type;

                public String getTitle() {
                    return title;
                }

                public int getComplete() {
                    return complete;
                }

                public int getTotals() {
                    return totals;
                }

                public int getType() {
                    return type;
                }
            }
        }

        public static class RewardBean {

            /**
             * A long number, unlike the String fields beside it; it reads 0 when unset.
             */
            private long endTime;
            private String title;
            /**
             * A String, so numeric use needs parsing.
             */
            private String money;
            private String intro;

            public long getEndTime() {
                return endTime;
            }

            public String getTitle() {
                return title;
            }

            public String getMoney() {
                return money;
            }

            public String getIntro() {
                return intro;
            }
        }
    }
}
