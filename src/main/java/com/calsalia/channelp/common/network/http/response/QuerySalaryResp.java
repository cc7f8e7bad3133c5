/*
 * Response model for the salary query. code and message live in fields declared here and are
 * returned by the overridden BaseResp accessors, so code that sees only a BaseResp, such as
 * BaseListener, checks these values. data nests a DataBean with company name, monthly and total
 * salary, a list of calculation-method lines and a list of DetailsBean rows, each a name,
 * achievement value, summary and visibility flag.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

public class QuerySalaryResp extends BaseResp {

    private int code;
    private DataBean data;
    private String message;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        private String companyName;
        /**
         * Salary amounts are kept as strings, so nothing here parses, rounds or formats them.
         */
        private String monthSalary;
        private String totalSalary;
        /**
         * Null until setCalcMethod stores a list; the getter returns the stored reference as is.
         */
        private List<String> calcMethod;
        private List<DetailsBean> details;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getMonthSalary() {
            return monthSalary;
        }

        public void setMonthSalary(String monthSalary) {
            this.monthSalary = monthSalary;
        }

        public String getTotalSalary() {
            return totalSalary;
        }

        public void setTotalSalary(String totalSalary) {
            this.totalSalary = totalSalary;
        }

        public List<String> getCalcMethod() {
            return calcMethod;
        }

        public void setCalcMethod(List<String> calcMethod) {
            this.calcMethod = calcMethod;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        public static class DetailsBean {

            private String achievement; //实际值
            private String salaryName; //薪酬名称
            private String salarySummary; //底薪/待定
            /**
             * Primitive, so it reads false until set, unlike the String fields, which start null.
             */
            private boolean salaryVisible; //是否显示薪酬

            public boolean isSalaryVisible() {
                return salaryVisible;
            }

            public void setSalaryVisible(boolean salaryVisible) {
                this.salaryVisible = salaryVisible;
            }

            /**
             * No-argument constructor for building an empty row and filling it through setters;
             * the four-argument one sets all fields at once.
             */
            public DetailsBean() {
            }

            public DetailsBean(String achievement, String salaryName, String salarySummary, boolean salaryVisible) {
                this.achievement = achievement;
                this.salaryName = salaryName;
                this.salarySummary = salarySummary;
                this.salaryVisible = salaryVisible;
            }

            public String getAchievement() {
                return achievement;
            }

            public void setAchievement(String achievement) {
                this.achievement = achievement;
            }

            public String getSalaryName() {
                return salaryName;
            }

            public void setSalaryName(String salaryName) {
                this.salaryName = salaryName;
            }

            public String getSalarySummary() {
                return salarySummary;
            }

            public void setSalarySummary(String salarySummary) {
                this.salarySummary = salarySummary;
            }
        }
    }
}
