/*
 * Static key-value store for login, profile, role and draft form data, kept in one named
 * SmartPreferences file. setRegister must run before any read or write; ChannelPlatformApplication
 * calls it in onCreate. Most keys have a typed setter and getter pair, while the public key
 * constants can also be used with the generic set and get, which address the same entries.
 * clearLocalHistory empties the named file; setTraineeStatus and getTraineeStatus are the only
 * calls that do not name that file.
 */
package com.calsalia.channelp.common.util;

import android.content.Context;

import com.calsalia.commonlib.adutil.SmartPreferences;

public class MainSharedPref {

    public static final String TAG = "MainSharedPref";
    /**
     * Every entry below is read and written in this file; renaming it leaves values saved under
     * the old name unread.
     */
    private static final String MAIN_FILE_NAME = "home_pref";
    public static final String IS_LOGIN = "login";
    /**
     * setCoverUrl and set(COVER_URL, ...) write the same entry, so either path overwrites the
     * other.
     */
    public static final String COVER_URL = "cover_url";
    public static final String HEAD_URL = "head_url";
    public static final String MOBILE_PHONE = "mobile_phone";
    public static final String EMPLOYEE_ID = "employee_id";
    public static final String COMPLETE_INFO_COLLEGE = "complete_info_college";
    public static final String COMPLETE_INFO_MAJOR = "complete_info_major";
    public static final String JOIN_US_NAME = "join_us_name";
    public static final String JOIN_US_SEX_INDEX = "join_us_sex_index";

    /**
     * JOIN_US_CITY and JOIN_US_CITY_CODE have no typed accessors here, so they are reached only
     * through set and get.
     */
    public static final String JOIN_US_CITY = "join_us_city";

    public static final String JOIN_US_CITY_CODE = "join_us_city_code";

    public static final String JOIN_US_SCHOOL = "join_us_school";

    public static final String JOIN_US_SCHOOL_CODE = "join_us_school_code";

    public static final String JOIN_US_ATTEND_SCHOOL_YEAR = "join_us_attend_school_year";

    public static final String JOIN_US_RECOMMEND_CODE = "join_us_recommend_code";
    /**
     * These keys are camelCase strings, unlike the snake_case ones above, and BIG_ROLE_ID's stored
     * key is "roleId"; existing saved values depend on these exact strings.
     */
    public static final String PROJECT_ID = "projectId";
    public static final String SUB_ROLE_ID = "subRoleId";
    public static final String PROJECT_NAME = "projectName";
    public static final String TEAM_ID = "teamId";
    public static final String BIG_ROLE_ID = "roleId";
    public static final String TEAM_NAME = "teamName";
    /**
     * Private, so outside callers reach these entries through the typed accessors.
     */
    private static final String UGC_URI_FROM_H5 = "ugc_uri_from_h5";// from UGC
    /**
     * Shared by setLocalHeadUrl and getLocalHeadPath despite their different names.
     */
    private static final String LOCAL_HEAD_PATH = "local_head_path";
    private static final String EMPLOYEE_COVER_URL = "employee_cover_url";
    private static final String EMPLOYEE_HEAD_URL = "employee_head_url";

    private static final String IS_LOCATION_SUCCESS = "is_location_success";
    private static final String CURRENT_CITY = "current_city";
    /**
     * Holds an int version code even though the key string begins with "is_".
     */
    private static final String APP_FIRST_START_VERSION = "is_app_first_start_version";
    private static final String IS_POP_NOTIFICATION_FORBIDDEN_ALERT = "is_pop_notification_forbidden_alert";//是否弹通知栏未开启提醒
    private static final String IS_NEED_TO_CLEAR_NOTIFICATION_BADGE = "is_need_to_clear_notification_badge";//是否需要清除通知角标

    //员工状态
    private static final String HAS_APPLY_TRAINEE = "hasApplyTrainee";
    /**
     * Stored through the SmartPreferences overloads that take no file name, unlike every other key
     * in this class.
     */
    private static final String TRAINEE_STATUS = "traineeStatus";
    //员工信息
    private static final String EMPLOYEE_NAME = "employeeName";
    /**
     * Separate from JOIN_US_SCHOOL, so the saved profile school and the join-us draft school do
     * not overwrite each other.
     */
    private static final String SCHOOL_NAME = "schoolName";
    private static final String RECOMMENDATION_CODE = "recommendationCode";
    private static final String ENTRANCE_DATE = "entranceDate";
    /**
     * Separate from COMPLETE_INFO_COLLEGE; the two college entries are saved and read
     * independently, and the same holds for MAJOR and COMPLETE_INFO_MAJOR.
     */
    private static final String COLLEGE = "college";
    private static final String MAJOR = "major";

    /**
     * All members are static, so instances carry no state.
     */
    public MainSharedPref() {
    }

    /**
     * Must be called before any other method here, since each one goes through SmartPreferences.
     */
    public static void setRegister(Context context) {
        SmartPreferences.register(context);
    }

    /**
     * Stores a string under any caller-chosen key in the main file; passing a key that a typed
     * accessor uses overwrites that accessor's value.
     */
    public static void set(String key, String value) {
        SmartPreferences.putString(MAIN_FILE_NAME, key, value);
    }

    /**
     * Counterpart of set; the result for a missing key is whatever SmartPreferences.getString
     * returns.
     */
    public static String get(String key) {
        return SmartPreferences.getString(MAIN_FILE_NAME, key);
    }

    /**
     * 员工头像
     */
    public static void setEmployeeHead(String key,String value) {
        // Does the same as set: the key argument, not the method name, decides which entry is
        // written, so head, cover and generic calls can all hit one entry.
        SmartPreferences.putString(MAIN_FILE_NAME, key, value);
    }

    /**
     * 员工头像
     */
    public static String getEmployeeHead(String key) {
        // Same as get with the given key.
        return SmartPreferences.getString(MAIN_FILE_NAME, key);
    }

    /**
     * 员工封面
     */
    public static void setEmployeeCover(String key,String value) {
        // Also equivalent to set(key, value).
        SmartPreferences.putString(MAIN_FILE_NAME, key, value);
    }

    /**
     * 员工封面
     */
    public static String getEmployeeCover(String key) {
        return SmartPreferences.getString(MAIN_FILE_NAME, key);
    }
    /**
     * 封面图片的URL
     */
    public static void setCover(String key,String value) {
        // Equivalent to set(key, value) as well; setCoverUrl is the variant fixed to COVER_URL.
        SmartPreferences.putString(MAIN_FILE_NAME, key, value);
    }

    /**
     * 封面图片的URL
     */
    public static String getCover(String key) {
        return SmartPreferences.getString(MAIN_FILE_NAME, key);
    }

    /**
     * 保存是否登录
     */
    public static void setLogin(boolean isLogin) {
        // Boolean entry under IS_LOGIN in the main file, so clearLocalHistory removes it along
        // with the rest.
        SmartPreferences.putBoolean(MAIN_FILE_NAME, IS_LOGIN, isLogin);
    }

    public static boolean getIsLogin() {
        return SmartPreferences.getBoolean(MAIN_FILE_NAME, IS_LOGIN);
    }

    /**
     * 员工类型
     */
    public static void setTraineeStatus(int traineeStatus){
        // No file name is passed, so this entry is not addressed by MAIN_FILE_NAME and
        // clearLocalHistory does not name it.
        SmartPreferences.putInt(TRAINEE_STATUS,traineeStatus);
    }

    public static int getTraineeStatus(){
        // Reads from the same file-less store as setTraineeStatus, so the two must stay on
        // matching overloads.
        return SmartPreferences.getInt(TRAINEE_STATUS);
    }

    public static void setBigRoleId(String bigRoleId) {
        // Role, project and team values are separate string entries; each setter writes only its
        // own key and nothing keeps them consistent.
        SmartPreferences.putString(MAIN_FILE_NAME, BIG_ROLE_ID, bigRoleId);
    }

    public static String getBigRoleId() {
        return SmartPreferences.getString(MAIN_FILE_NAME, BIG_ROLE_ID);
    }
    public static void setSubRoleId(String subRoleId) {
        SmartPreferences.putString(MAIN_FILE_NAME, SUB_ROLE_ID, subRoleId);
    }

    public static String getSubRoleId() {
        return SmartPreferences.getString(MAIN_FILE_NAME, SUB_ROLE_ID);
    }
    public static void setProjectId(String projectId) {
        SmartPreferences.putString(MAIN_FILE_NAME, PROJECT_ID, projectId);
    }

    public static String getProjectId() {
        return SmartPreferences.getString(MAIN_FILE_NAME, PROJECT_ID);
    }
    public static void setProjectName(String projectName) {
        SmartPreferences.putString(MAIN_FILE_NAME, PROJECT_NAME, projectName);
    }

    public static String getProjectName() {
        return SmartPreferences.getString(MAIN_FILE_NAME, PROJECT_NAME);
    }
    public static void setTeamId(String teamId) {
        SmartPreferences.putString(MAIN_FILE_NAME, TEAM_ID, teamId);
    }

    public static String getTeamId() {
        return SmartPreferences.getString(MAIN_FILE_NAME, TEAM_ID);
    }
    public static void setTeamName(String teamName) {
        SmartPreferences.putString(MAIN_FILE_NAME, TEAM_NAME, teamName);
    }

    public static String getTeamName() {
        return SmartPreferences.getString(MAIN_FILE_NAME, TEAM_NAME);
    }

    /**
     * for ugc 的url
     */
    public static void setUgcUriFromH5(String ugcUri) {
        SmartPreferences.putString(MAIN_FILE_NAME, UGC_URI_FROM_H5, ugcUri);
    }

    public static String getUgcUriFromH5() {
        return SmartPreferences.getString(MAIN_FILE_NAME, UGC_URI_FROM_H5);
    }
    /**
     * 首次启动的版本号，默认为1
     */
    public static void setFirstStartVersionCode(int versionCode) {
        SmartPreferences.putInt(MAIN_FILE_NAME, APP_FIRST_START_VERSION, versionCode);
    }

    public static int getFirstStartVersionCode() {
        // optInt returns 1 when nothing is stored, whereas getJoinUsSexIndex uses getInt with no
        // explicit default.
        return SmartPreferences.optInt(MAIN_FILE_NAME, APP_FIRST_START_VERSION,1);
    }

    /**
     * 首页定位的城市
     */
    public static void setCurrentCity(String currentCity) {
        SmartPreferences.putString(MAIN_FILE_NAME, CURRENT_CITY, currentCity);
    }

    public static String getCurrentCity() {
        return SmartPreferences.getString(MAIN_FILE_NAME, CURRENT_CITY);
    }
    /**
     * 首页定位是否成功
     */
    public static void setIsLocationSuccess(boolean isLocationSuccess) {
        SmartPreferences.putBoolean(MAIN_FILE_NAME, IS_LOCATION_SUCCESS, isLocationSuccess);
    }

    public static boolean getIsLocationSuccess() {
        // No explicit default, unlike the two notification flags below, which use optBoolean.
        return SmartPreferences.getBoolean(MAIN_FILE_NAME, IS_LOCATION_SUCCESS);
    }

    public static boolean isPopNotificationForbiddenAlert() {
        // Defaults to true, so the alert is offered until setPopNotificationForbiddenAlert stores
        // false.
        return SmartPreferences.optBoolean(MAIN_FILE_NAME, IS_POP_NOTIFICATION_FORBIDDEN_ALERT,
                true);
    }

    public static void setPopNotificationForbiddenAlert(boolean isAlert) {
        SmartPreferences.putBoolean(MAIN_FILE_NAME, IS_POP_NOTIFICATION_FORBIDDEN_ALERT,
                isAlert);
    }

    /**
     * 是否需要清除通知栏
     */
    public static boolean isIsNeedToClearNotificationBadge() {
        // Defaults to false: no badge clearing is requested until the setter stores true.
        return SmartPreferences.optBoolean(MAIN_FILE_NAME, IS_NEED_TO_CLEAR_NOTIFICATION_BADGE,
                false);
    }

    public static void setIsNeedToClearNotificationBadge(boolean isNeedToClearBadge) {
        SmartPreferences.putBoolean(MAIN_FILE_NAME, IS_NEED_TO_CLEAR_NOTIFICATION_BADGE,
                isNeedToClearBadge);
    }
    /**
     * 清空本地存储
     */
    public static void clearLocalHistory() {
        // Removes every entry under MAIN_FILE_NAME, including the login flag, role and team ids
        // and join-us drafts; the trainee status entry is written without this file name.
        SmartPreferences.clear(MAIN_FILE_NAME);
    }
    /**
     * 存储电话
     */
    public static void setMobilePhone(String mobilePhone) {
        SmartPreferences.putString(MAIN_FILE_NAME, MOBILE_PHONE, mobilePhone);
    }

    public static String getMobilePhone() {
        return SmartPreferences.getString(MAIN_FILE_NAME, MOBILE_PHONE);
    }

    /**
     * 存储员工Id
     */
    public static void setEmployeeId(String employeeId) {
        SmartPreferences.putString(MAIN_FILE_NAME, EMPLOYEE_ID, employeeId);
    }

    public static String getEmployeeId() {
        return SmartPreferences.getString(MAIN_FILE_NAME, EMPLOYEE_ID);
    }

    public static void setLocalHeadUrl(String localHeadUrl) {
        // The key is LOCAL_HEAD_PATH even though the setter says Url; read it back with
        // getLocalHeadPath.
        SmartPreferences.putString(MAIN_FILE_NAME, LOCAL_HEAD_PATH, localHeadUrl);
    }

    public static String getLocalHeadPath() {
        return SmartPreferences.getString(MAIN_FILE_NAME, LOCAL_HEAD_PATH);
    }

    /**
     * 将背景图片的URL存储
     */
    public static void setCoverUrl(String coverUrl) {
        // Same entry as set(COVER_URL, ...); independent of EMPLOYEE_COVER_URL.
        SmartPreferences.putString(MAIN_FILE_NAME, COVER_URL, coverUrl);
    }

    public static String getCoverUrl() {
        return SmartPreferences.getString(MAIN_FILE_NAME, COVER_URL);
    }

    /**
     * 将头像图片的URL存储
     */
    public static void setHeadUrl(String headUrl) {
        // Stored under HEAD_URL, not LOCAL_HEAD_PATH.
        SmartPreferences.putString(MAIN_FILE_NAME, HEAD_URL, headUrl);
    }

    /**
     * Reads HEAD_URL, the same entry set(HEAD_URL, ...) writes; the local head path is a separate
     * entry.
     */
    public static String getHeadUrl() {
        return SmartPreferences.getString(MAIN_FILE_NAME, HEAD_URL);
    }

    /**
     * 员工封面图URL
     */
    public static void setEmployeeCoverURL(String employeeCoverURL) {
        // Separate from COVER_URL, so the employee cover and the general cover can hold different
        // values.
        SmartPreferences.putString(MAIN_FILE_NAME, EMPLOYEE_COVER_URL, employeeCoverURL);
    }

    public static String getEmployeeCoverURL() {
        return SmartPreferences.getString(MAIN_FILE_NAME, EMPLOYEE_COVER_URL);
    }

    /**
     * 员工头像图URL
     */
    public static void setEmployeeHeadURL(String employeeHeadUrl) {
        // Separate from HEAD_URL and from whatever setEmployeeHead writes under its caller's key.
        SmartPreferences.putString(MAIN_FILE_NAME, EMPLOYEE_HEAD_URL, employeeHeadUrl);
    }

    public static String getEmployeeHeadUrl() {
        return SmartPreferences.getString(MAIN_FILE_NAME, EMPLOYEE_HEAD_URL);
    }

    /**
     * 加入我们，保存 name
     */
    public static void setJoinUsName(String joinUsName) {
        // Join-us draft fields are each their own entry and stay until overwritten or removed by
        // clearLocalHistory.
        SmartPreferences.putString(MAIN_FILE_NAME, JOIN_US_NAME, joinUsName);
    }

    public static String getJoinUsName() {
        return SmartPreferences.getString(MAIN_FILE_NAME, JOIN_US_NAME);
    }

    /**
     * 加入我们，保存 sexIndex
     */
    public static void setJoinUsSexIndex(int joinUsSexIndex) {
        // Stored as an int, unlike the other join-us fields, which are strings.
        SmartPreferences.putInt(MAIN_FILE_NAME, JOIN_US_SEX_INDEX, joinUsSexIndex);
    }

    public static int getJoinUsSexIndex() {
        // getInt with no default; the value for a never-saved index is decided by
        // SmartPreferences.
        return SmartPreferences.getInt(MAIN_FILE_NAME, JOIN_US_SEX_INDEX);
    }

    /**
     * 加入我们，保存 school
     */
    public static void setJoinUsSchool(String joinUsSchool) {
        SmartPreferences.putString(MAIN_FILE_NAME, JOIN_US_SCHOOL, joinUsSchool);
    }

    public static String getJoinUsSchool() {
        return SmartPreferences.getString(MAIN_FILE_NAME, JOIN_US_SCHOOL);
    }

    /**
     * 加入我们，保存 schoolCode
     */
    public static void setJoinUsSchoolCode(String joinUsSchoolCode) {
        SmartPreferences.putString(MAIN_FILE_NAME, JOIN_US_SCHOOL_CODE, joinUsSchoolCode);
    }

    public static String getJoinUsSchoolCode() {
        return SmartPreferences.getString(MAIN_FILE_NAME, JOIN_US_SCHOOL_CODE);
    }

    /**
     * 加入我们，保存 attendSchoolYear
     */
    public static void setJoinUsAttendSchoolYear(String joinUsAttendSchoolYear) {
        // The attendance year is kept as a string, so its format is whatever the caller passes.
        SmartPreferences.putString(MAIN_FILE_NAME, JOIN_US_ATTEND_SCHOOL_YEAR, joinUsAttendSchoolYear);
    }

    public static String getJoinUsAttendSchoolYear() {
        return SmartPreferences.getString(MAIN_FILE_NAME, JOIN_US_ATTEND_SCHOOL_YEAR);
    }

    /**
     * 加入我们，保存 recommendCode
     */
    public static void setJoinUsRecommendCode(String joinUsRecommendCode) {
        SmartPreferences.putString(MAIN_FILE_NAME, JOIN_US_RECOMMEND_CODE, joinUsRecommendCode);
    }

    public static String getJoinUsRecommendCode() {
        return SmartPreferences.getString(MAIN_FILE_NAME, JOIN_US_RECOMMEND_CODE);
    }

    /**
     * 完善信息，保存 college
     */
    public static void setCompleteInfoCollege(String completeInfoCollege) {
        // Written to COMPLETE_INFO_COLLEGE, not to COLLEGE, which setCollege uses.
        SmartPreferences.putString(MAIN_FILE_NAME, COMPLETE_INFO_COLLEGE, completeInfoCollege);
    }

    public static String getCompleteInfoCollege() {
        return SmartPreferences.getString(MAIN_FILE_NAME, COMPLETE_INFO_COLLEGE);
    }

    /**
     * 完善信息，保存 major
     */
    public static void setCompleteInfoMajor(String completeInfoMajor) {
        SmartPreferences.putString(MAIN_FILE_NAME, COMPLETE_INFO_MAJOR, completeInfoMajor);
    }

    public static String getCompleteInfoMajor() {
        return SmartPreferences.getString(MAIN_FILE_NAME, COMPLETE_INFO_MAJOR);
    }
    /**
     * 保存员工姓名
     */
    public static void setEmployeeName(String employeeName){
        SmartPreferences.putString(MAIN_FILE_NAME,EMPLOYEE_NAME,employeeName);
    }
    public static String getEmployeeName(){
        return SmartPreferences.getString(MAIN_FILE_NAME,EMPLOYEE_NAME);
    }
    /**
     * 保存员工校园名称
     */
    public static void setSchoolName(String schoolName){
        SmartPreferences.putString(MAIN_FILE_NAME,SCHOOL_NAME,schoolName);
    }
    public static String getSchoolName(){
        return SmartPreferences.getString(MAIN_FILE_NAME,SCHOOL_NAME);
    }
    /**
     * 保存员工推荐码
     */
    public static void setRecommendationCode(String recommendationCode){
        SmartPreferences.putString(MAIN_FILE_NAME,RECOMMENDATION_CODE,recommendationCode);
    }
    public static String getRecommendationCode(){
        return SmartPreferences.getString(MAIN_FILE_NAME,RECOMMENDATION_CODE);
    }
    /**
     * 保存入职年月
     */
    public static void setEntranceDate(String entranceDate){
        SmartPreferences.putString(MAIN_FILE_NAME,ENTRANCE_DATE,entranceDate);
    }
    public static String getEntranceDate(){
        return SmartPreferences.getString(MAIN_FILE_NAME,ENTRANCE_DATE);
    }
    /**
     * 保存所在校园的学院
     */
    public static void setCollege(String college){
        // Writes COLLEGE; getCompleteInfoCollege will not see this value.
        SmartPreferences.putString(MAIN_FILE_NAME,COLLEGE,college);
    }
    public static String getCollege(){
        return SmartPreferences.getString(MAIN_FILE_NAME,COLLEGE);
    }
    /**
     * 保存所在校园的专业
     */
    public static void setMajor(String major){
        // Writes MAJOR, separate from COMPLETE_INFO_MAJOR.
        SmartPreferences.putString(MAIN_FILE_NAME,MAJOR,major);
    }
    public static String getMajor(){
        return SmartPreferences.getString(MAIN_FILE_NAME,MAJOR);
    }

    /**
     * 保存是否申请过实习
     */
    public static void setHasApplyTrainee(String hasApplyTrainee) {
        // Saved as a String rather than a boolean, so the stored value is exactly the text the
        // caller passed.
        SmartPreferences.putString(MAIN_FILE_NAME, HAS_APPLY_TRAINEE, hasApplyTrainee);
    }

    public static String getHasApplyTrainee() {
        return SmartPreferences.getString(MAIN_FILE_NAME, HAS_APPLY_TRAINEE);
    }
}
