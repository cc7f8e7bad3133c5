/*
 * Server response codes that make BaseListener end the session and reopen login.
 */
package com.calsalia.channelp.common.network.http.callback.constant;

public class Constant {

    public static final int EMPLOYEE_LEAVE_CODE = 10000; // 员工离职
    public static final int EMPLOYEE_RELOGIN_CODE = 20000; // 重新登录
}
