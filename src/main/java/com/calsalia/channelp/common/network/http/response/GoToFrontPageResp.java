/*
 * Holds the account details returned on entering the home screen: role and sub-role ids, phone and
 * employee id as Strings, plus city, project and team as nested id-and-name pairs. All fields are
 * read through getters only. A nested object reads null if never filled, so callers must check
 * city, project and team before reading their names.
 */
package com.calsalia.channelp.common.network.http.response;

/**
 * 进入首页: 账号的角色, 城市, 项目和团队.
 */
public class GoToFrontPageResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Role ids are Strings, so checks against numeric constants need parsing or string
         * equality.
         */
        private String roleId;
        private String subRoleId;
        private CityBean city;
        private String mobilePhone;
        private String employeeId;
        private ProjectBean project;
        private TeamBean team;
        /**
         * A String, not a boolean, so it is compared as text; a missing value reads null.
         */
        private String hasApplyTrainee;

        public String getRoleId() {
            return roleId;
        }

        public String getSubRoleId() {
            return subRoleId;
        }

        public CityBean getCity() {
            return city;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public ProjectBean getProject() {
            return project;
        }

        public TeamBean getTeam() {
            return team;
        }

        public String getHasApplyTrainee() {
            return hasApplyTrainee;
        }

        public static class CityBean {

            private String cityName;
            private String cityCode;

            public String getCityName() {
                return cityName;
            }

            public String getCityCode() {
                return cityCode;
            }
        }

        public static class ProjectBean {

            private String projectId;
            private String projectName;

            public String getProjectId() {
                return projectId;
            }

            public String getProjectName() {
                return projectName;
            }
        }

        public static class TeamBean {

            private String teamId;
            private String teamName;

            public String getTeamId() {
                return teamId;
            }

            public String getTeamName() {
                return teamName;
            }
        }
    }
}
