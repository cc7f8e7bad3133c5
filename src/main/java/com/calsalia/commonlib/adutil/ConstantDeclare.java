/*
 * Groups shared codes: update modes at top level, and gender, relation and agent-follow flags for
 * responses.
 */
package com.calsalia.commonlib.adutil;

/**
 * app 常量集合
 */
public interface ConstantDeclare {

    int CONSTANT_NO_FORCE_UPDATE = 0;
    int CONSTANT_FORCE_UPDATE = 2;

    interface ResponseResult {
        String FEMALE = "1";
        String MALE = "0";

        int NORELATED = 0;
        int HASRELATED = 1;

        int NO_FOLLOWED_BY_AGENT = 0;
        int FOLLOWED_BY_AGENT = 1;

    }
}
