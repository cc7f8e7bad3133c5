/*
 * Lists projects grouped by area. Each DataBean is one area with its name and projects, plus an
 * expanded flag that a caller can toggle.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 按区域分组的项目列表.
 */
public class TraineeGetProjectsResp extends BaseResp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String areaName;
        private List<ProjectsBean> projects;
        /**
         * Defaults to false, so every area starts collapsed unless the response or a caller sets
         * it.
         */
        private boolean expanded;

        public String getAreaName() {
            return areaName;
        }

        public List<ProjectsBean> getProjects() {
            return projects;
        }

        public boolean isExpanded() {
            return expanded;
        }

        /**
         * The only mutable state here; changing it leaves the projects list untouched.
         */
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public static class ProjectsBean {

            private String projectId;
            private String projectName;

            public String getProjectId() {
                return projectId;
            }

            public String getProjectName() {
                return projectName;
            }
        }
    }
}
