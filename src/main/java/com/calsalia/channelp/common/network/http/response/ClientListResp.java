/*
 * Holds one page of the customer list. DataBean carries the counts needFollowCount and totals
 * alongside the customers on this page. Each CustomersBean nests a single FollowBean rather than a
 * list, and it is read through getters only.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 客户列表(分页).
 */
public class ClientListResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int needFollowCount;
        /**
         * Stored independently of the customers list, so it need not equal customers.size().
         */
        private int totals;
        private List<CustomersBean> customers;

        public int getNeedFollowCount() {
            return needFollowCount;
        }

        public int getTotals() {
            return totals;
        }

        public List<CustomersBean> getCustomers() {
            return customers;
        }

        public static class CustomersBean {

            private String customerId;
            private String customerName;
            /**
             * A single follow-up object, unlike the list of FollowsBean in ClientListInfoResp; it
             * reads null when never filled.
             */
            private FollowBean follow;
            private String intent;
            private List<String> tags;
            /**
             * protectDays and needFollowToday are ints, so a missing value reads 0.
             */
            private int protectDays;
            private int needFollowToday;

            public String getCustomerId() {
                return customerId;
            }

            public String getCustomerName() {
                return customerName;
            }

            public FollowBean getFollow() {
                return follow;
            }

            public String getIntent() {
                return intent;
            }

            public List<String> getTags() {
                return tags;
            }

            public int getProtectDays() {
                return protectDays;
            }

            public int getNeedFollowToday() {
                return needFollowToday;
            }

            public static class FollowBean {

                private String name;
                /**
                 * Kept as a long number; an unset value reads 0.
                 */
                private long followTime;
                private String roleName;
                private String followContent;

                public String getName() {
                    return name;
                }

                public long getFollowTime() {
                    return followTime;
                }

                public String getRoleName() {
                    return roleName;
                }

                public String getFollowContent() {
                    return followContent;
                }
            }
        }
    }
}
