/*
 * Keeps a few user choices (city name and code, a default-city flag, the selected role id and
 * first-login status) in a single preference file, reserved_pref, through static setter and getter
 * pairs on SmartPreferences. Each pair shares one key constant. setRegister hands a Context to
 * SmartPreferences.register; the other methods pass no Context of their own.
 */
package com.calsalia.channelp.common.util;

import android.content.Context;

import com.calsalia.commonlib.adutil.SmartPreferences;

/**
 * 预留数据回显
 * 基本Sp存取
 * 自定义记住城市
 */

public class ReservedSharedPref {
    public static final String TAG = "ReservedSharedPref";
    private static final String CITY_NAME = "cityName";
    private static final String CITY_CODE = "cityCode";
    private static final String IS_DEFAULT = "isDefault";
    /**
     * These two keys are public so other code can refer to them; changing any key string leaves
     * values saved under the old key unreachable.
     */
    public static final String BIG_ROLE_ID = "roleId";
    public static final String IS_FIRST_LOGIN = "isFirstLogin";

    /**
     * Every entry here is stored under this one file name, so renaming it loses all saved values.
     */
    private static final String MAIN_FILE_NAME = "reserved_pref";

    public static void setRegister(Context context) {
        SmartPreferences.register(context);
    }

    /**
     * 设置更新城市名称
     */
    public static void setCityName(String name) {
        SmartPreferences.putString(MAIN_FILE_NAME, CITY_NAME, name);
    }

    /**
     * 获取城市名称
     */
    public static String getCityName() {
        return SmartPreferences.getString(MAIN_FILE_NAME, CITY_NAME);
    }

    /**
     * 设置更新城市ID
     */
    public static void setCityCode(String id) {
        SmartPreferences.putString(MAIN_FILE_NAME, CITY_CODE, id);
    }

    /**
     * 获取城市ID
     */
    public static String getCityCode() {
        return SmartPreferences.getString(MAIN_FILE_NAME, CITY_CODE);
    }

    /**
     * 是否为默认城市
     */
    public static void setIsDefault(int isDefaultValue) {
        SmartPreferences.putInt(MAIN_FILE_NAME, IS_DEFAULT, isDefaultValue);
    }

    public static int getIsDefault() {
        return SmartPreferences.getInt(MAIN_FILE_NAME, IS_DEFAULT);
    }

    /**
     * 保存选中的角色ID
     */
    public static void setBigRoleId(String roleId) {
        SmartPreferences.putString(MAIN_FILE_NAME, BIG_ROLE_ID, roleId);
    }

    public static String getBigRoleId() {
        return SmartPreferences.getString(MAIN_FILE_NAME, BIG_ROLE_ID);
    }
    /**
     * 保存首次登陆的状态
     */
    public static void setFistLoginStatus(int status) {
        // setFistLoginStatus and getFirstLoginStatus use the same key despite their different
        // spelling.
        SmartPreferences.putInt(MAIN_FILE_NAME, IS_FIRST_LOGIN, status);
    }
    public static int getFirstLoginStatus() {
        return SmartPreferences.getInt(MAIN_FILE_NAME, IS_FIRST_LOGIN);
    }


}
