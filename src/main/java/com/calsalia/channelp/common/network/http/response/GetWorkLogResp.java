/*
 * Holds one month's work log: summary counts as Strings, the project name, a list of schedules and
 * a list of calendar entries. Each CalendarsBean carries a status, a WorkLogBean and a list of
 * FreetimesBean slots. The calendar types are Serializable, so an entry can be passed in a Bundle
 * or Intent. FreetimesBean alone has a constructor and a setter, so slots can be built on the
 * client and toggled through checked, while everything else is read-only.
 */
package com.calsalia.channelp.common.network.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * 工作日志: 当月每天一条, status 0-5.
 */
public class GetWorkLogResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The day counts are Strings, so sums or comparisons need a null check and parsing first.
         */
        private String checkInDays;
        private String projectName;
        private String workDays;
        private String notCheckIn;
        private String askForLeave;
        /**
         * SchedulesBean is not Serializable, so unlike calendars these entries cannot be put into
         * a Bundle as they are.
         */
        private List<SchedulesBean> schedules;
        private List<CalendarsBean> calendars;

        public String getCheckInDays() {
            return checkInDays;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getWorkDays() {
            return workDays;
        }

        public String getNotCheckIn() {
            return notCheckIn;
        }

        public String getAskForLeave() {
            return askForLeave;
        }

        public List<SchedulesBean> getSchedules() {
            return schedules;
        }

        public List<CalendarsBean> getCalendars() {
            return calendars;
        }

        public static class SchedulesBean {

            private String scheduleId;
            private String name;
            private String startTime;
            private String endTime;

            public String getScheduleId() {
                return scheduleId;
            }

            public String getName() {
                return name;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }

        public static class CalendarsBean implements Serializable {

            /**
             * Nothing here enforces the 0-5 range, and an unset value reads 0, so a missing status
             * looks like the lowest value.
             */
            private int status;
            /**
             * Reads null if never filled, so check it before reading its fields.
             */
            private WorkLogBean workLog;
            private List<FreetimesBean> freetimes;

            public int getStatus() {
                return status;
            }

            public WorkLogBean getWorkLog() {
                return workLog;
            }

            public List<FreetimesBean> getFreetimes() {
                return freetimes;
            }

            public static class WorkLogBean implements Serializable {

                private String workTimeName;
                private String askForLeaveTime;
                private String levelOne;
                private String levelTwo;
                private String subscription;
                /**
                 * levelOne through covertRate are all Strings, so any count or rate taken from
                 * them is text and needs parsing before arithmetic.
                 */
                private String covertRate;

                public String getWorkTimeName() {
                    return workTimeName;
                }

                public String getAskForLeaveTime() {
                    return askForLeaveTime;
                }

                public String getLevelOne() {
                    return levelOne;
                }

                public String getLevelTwo() {
                    return levelTwo;
                }

                public String getSubscription() {
                    return subscription;
                }

                public String getCovertRate() {
                    return covertRate;
                }
            }

            /**
             * Serializable along with its parent, because CalendarsBean holds a list of these; a
             * non-serializable item here would make serializing a calendar entry throw.
             */
            public static class FreetimesBean implements Serializable {

                private String scheduleName;
                private String startTime;
                private String endTime;
                private String scheduleId;
                /**
                 * The only mutable state in this response: it is set at construction and can be
                 * changed later through setChecked.
                 */
                private boolean checked;

                /**
                 * Argument order matches field order: the two times come before scheduleId, so
                 * swapping String arguments still compiles but mixes up the values.
                 */
                public FreetimesBean(String scheduleName, String startTime, String endTime, String scheduleId, boolean checked) {
                    this.scheduleName = scheduleName;
                    this.startTime = startTime;
                    this.endTime = endTime;
                    this.scheduleId = scheduleId;
                    this.checked = checked;
                }

                public String getScheduleName() {
                    return scheduleName;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getScheduleId() {
                    return scheduleId;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }
            }
        }
    }
}
