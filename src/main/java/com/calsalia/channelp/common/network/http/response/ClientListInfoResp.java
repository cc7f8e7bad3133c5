/*
 * Holds one customer's detail together with the follow-up history grouped by staff member.
 * DataBean carries the canFollow flag, a CustomerBean and a list of FollowsBean, and each
 * FollowsBean lists its FollowDetailsBean entries under one employee and role. Every nested type
 * exposes only getters, so instances are read-only to callers once filled. Any object or list that
 * was never filled reads null, and any int reads 0.
 */
package com.calsalia.channelp.common.network.http.response;

import java.util.List;

/**
 * 客户详情和跟进记录.
 */
public class ClientListInfoResp extends BaseResp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Kept as an int, so a missing value reads 0 and cannot be told apart from an explicit 0.
         */
        private int canFollow;
        private CustomerBean customer;
        /**
         * Grouped per employee and role; the individual records sit one level deeper, in
         * followDetails.
         */
        private List<FollowsBean> follows;

        public int getCanFollow() {
            return canFollow;
        }

        public CustomerBean getCustomer() {
            return customer;
        }

        public List<FollowsBean> getFollows() {
            return follows;
        }

        /**
         * Flat record of customer attributes. Apart from hasRelated, followedByAgent and tags,
         * every field is a String, so numbers and flags arrive as text.
         */
        public static class CustomerBean {

            /**
             * hasRelated and followedByAgent are ints, whereas isStranger, neverContact and
             * similar fields below are Strings, so values of the two groups are compared in
             * different ways.
             */
            private int hasRelated;
            private int followedByAgent;
            /**
             * Reads null rather than empty when never filled, so check it before iterating.
             */
            private List<String> tags;
            private String customerId;
            private String customerName;
            private String phoneNum;
            private String userSex;
            private String requirements;
            /**
             * createDate, firstVisitDate and lastFollowTime are Strings, unlike the long
             * followTime in FollowDetailsBean, so the two kinds of time need different handling
             * when formatted or compared.
             */
            private String createDate;
            private String firstVisitDate;
            private String intent;
            private String customerGroup;
            private String propertyConsultant;
            private String intentTrade;
            private String customerLevel;
            private String relatedHouseBuyer;
            private String lastFollowTime;
            private String lastFollowType;
            private String lastFollowPerson;
            private String area;
            /**
             * A String, so arithmetic or sorting on it needs parsing first, and a null value must
             * be handled before that.
             */
            private String visitingCount;
            private String competitiveBuilding;
            private String mainResistance;
            private String ageStage;
            private String housePurpose;
            private String schoolRequirement;
            private String workIndustry;
            private String workPosition;
            private String familyStructure;
            private String marriageStatus;
            private String childStatus;
            private String attentionPoint;
            private String isLongforCustomer;
            private String isStranger;
            private String neverContact;
            private String followName;

            public int getHasRelated() {
                return hasRelated;
            }

            public int getFollowedByAgent() {
                return followedByAgent;
            }

            public List<String> getTags() {
                return tags;
            }

            public String getCustomerId() {
                return customerId;
            }

            public String getCustomerName() {
                return customerName;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public String getUserSex() {
                return userSex;
            }

            public String getRequirements() {
                return requirements;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getFirstVisitDate() {
                return firstVisitDate;
            }

            public String getIntent() {
                return intent;
            }

            public String getCustomerGroup() {
                return customerGroup;
            }

            public String getPropertyConsultant() {
                return propertyConsultant;
            }

            public String getIntentTrade() {
                return intentTrade;
            }

            public String getCustomerLevel() {
                return customerLevel;
            }

            public String getRelatedHouseBuyer() {
                return relatedHouseBuyer;
            }

            public String getLastFollowTime() {
                return lastFollowTime;
            }

            public String getLastFollowType() {
                return lastFollowType;
            }

            public String getLastFollowPerson() {
                return lastFollowPerson;
            }

            public String getArea() {
                return area;
            }

            public String getVisitingCount() {
                return visitingCount;
            }

            public String getCompetitiveBuilding() {
                return competitiveBuilding;
            }

            public String getMainResistance() {
                return mainResistance;
            }

            public String getAgeStage() {
                return ageStage;
            }

            public String getHousePurpose() {
                return housePurpose;
            }

            public String getSchoolRequirement() {
                return schoolRequirement;
            }

            public String getWorkIndustry() {
                return workIndustry;
            }

            public String getWorkPosition() {
                return workPosition;
            }

            public String getFamilyStructure() {
                return familyStructure;
            }

            public String getMarriageStatus() {
                return marriageStatus;
            }

            public String getChildStatus() {
                return childStatus;
            }

            public String getAttentionPoint() {
                return attentionPoint;
            }

            public String getIsLongforCustomer() {
                return isLongforCustomer;
            }

            public String getIsStranger() {
                return isStranger;
            }

            public String getNeverContact() {
                return neverContact;
            }

            public String getFollowName() {
                return followName;
            }
        }

        /**
         * One staff member's block of follow-ups; employeeName and roleName apply to every entry
         * in followDetails.
         */
        public static class FollowsBean {

            private String employeeName;
            private String roleName;
            private List<FollowDetailsBean> followDetails;

            public String getEmployeeName() {
                return employeeName;
            }

            public String getRoleName() {
                return roleName;
            }

            public List<FollowDetailsBean> getFollowDetails() {
                return followDetails;
            }

            /**
             * A single follow-up record, whose name is stored per record and independently of the
             * enclosing employeeName.
             */
            public static class FollowDetailsBean {

                private String name;
                private String followContent;
                /**
                 * A long number, unlike the String dates in CustomerBean; an unset value reads 0.
                 */
                private long followTime;

                public String getName() {
                    return name;
                }

                public String getFollowContent() {
                    return followContent;
                }

                public long getFollowTime() {
                    return followTime;
                }
            }
        }
    }
}
