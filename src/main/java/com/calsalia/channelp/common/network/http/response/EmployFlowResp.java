/*
 * Holds the application-flow screen data in three parts. The top section is a status plus a list
 * of strings, MiddleBean is a single block of title, type and detail, and BottomBean has a title
 * heading a list of ProgressesBean steps. Only getters are exposed; objects and lists read null
 * and ints read 0 when never filled.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 应聘流程节点.
 */
public class EmployFlowResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * traineeStatus and topStatus are plain ints with no range checked here, so an absent
         * value reads 0.
         */
        private int traineeStatus;
        private int topStatus;
        private List<String> topList;
        private MiddleBean middle;
        private BottomBean bottom;

        public int getTraineeStatus() {
            return traineeStatus;
        }

        public int getTopStatus() {
            return topStatus;
        }

        public List<String> getTopList() {
            return topList;
        }

        public MiddleBean getMiddle() {
            return middle;
        }

        public BottomBean getBottom() {
            return bottom;
        }

        public static class MiddleBean {

            private String title;
            private int type;
            private String detail;

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public String getDetail() {
                return detail;
            }
        }

        public static class BottomBean {

            private String title;
            /**
             * Steps keep the order in which they were filled; nothing here sorts them.
             */
            private List<ProgressesBean> progresses;

            public String getTitle() {
                return title;
            }

            public List<ProgressesBean> getProgresses() {
                return progresses;
            }

            public static class ProgressesBean {

                private String title;
                private String detail;
                /**
                 * Each step carries its own status int, which reads 0 when absent.
                 */
                private int status;

                public String getTitle() {
                    return title;
                }

                public String getDetail() {
                    return detail;
                }

                public int getStatus() {
                    return status;
                }
            }
        }
    }
}
