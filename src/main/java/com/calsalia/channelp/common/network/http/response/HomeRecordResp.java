/*
 * Holds the ranking screen data: MineBean has the current user's own entry, and recordList has the
 * ranked entries. Both entry types share name, avatar, position and result, and RecordListBean
 * adds cover and schoolName. They are separate classes with no common parent, so shared display
 * code must handle each one.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 录入首页: 自己的成绩和排行.
 */
public class HomeRecordResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private MineBean mine;
        /**
         * The list keeps the order in which it was filled; nothing here sorts it by position.
         */
        private List<RecordListBean> recordList;

        public MineBean getMine() {
            return mine;
        }

        public List<RecordListBean> getRecordList() {
            return recordList;
        }

        public static class MineBean {

            private String name;
            private String avatar;
            /**
             * position is an int and reads 0 when unset, while result is a String and is shown as
             * text without numeric formatting.
             */
            private int position;
            private String result;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getPosition() {
                return position;
            }

            public String getResult() {
                return result;
            }
        }

        public static class RecordListBean {

            private String name;
            private String cover;
            private String schoolName;
            private String avatar;
            private int position;
            private String result;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getPosition() {
                return position;
            }

            public String getResult() {
                return result;
            }
        }
    }
}
