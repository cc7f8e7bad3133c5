/*
 * Builds every server call in the app as a POST request. Each public endpoint method fills a
 * RequestParams with the key constants declared at the top. Values are mostly strings, and uploads
 * also carry File values. The method then hands the URL, the params, the caller's
 * DisposeDataListener and a response class to one of the send helpers. The helpers check
 * connectivity with the application context held in ChannelPlatformApplication, build the request
 * through CommonRequest, and dispatch it through CommonOkHttpClient or CommonOkHttpClientReplace
 * wrapped in a DisposeDataHandle. No method returns a result; outcomes reach the caller only
 * through the listener, and several methods read the employee id from MainSharedPref at call time
 * rather than taking it as an argument.
 */
package com.calsalia.channelp.common.network.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.manager.ChannelPlatformApplication;
import com.calsalia.channelp.common.network.http.response.AllCityListResp;
import com.calsalia.channelp.common.network.http.response.AssociateListResp;
import com.calsalia.channelp.common.network.http.response.AvaterResp;
import com.calsalia.channelp.common.network.http.response.ClientListInfoResp;
import com.calsalia.channelp.common.network.http.response.ClientListResp;
import com.calsalia.channelp.common.network.http.response.CommonEmptyDataResp;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.network.http.response.EmployFlowResp;
import com.calsalia.channelp.common.network.http.response.GetLoginBGResourceResp;
import com.calsalia.channelp.common.network.http.response.GetNumIndexResp;
import com.calsalia.channelp.common.network.http.response.GetWorkLogResp;
import com.calsalia.channelp.common.network.http.response.GoToFrontPageResp;
import com.calsalia.channelp.common.network.http.response.HomeRecordResp;
import com.calsalia.channelp.common.network.http.response.LoginResp;
import com.calsalia.channelp.common.network.http.response.MessageListResp;
import com.calsalia.channelp.common.network.http.response.MineInfoResp;
import com.calsalia.channelp.common.network.http.response.PushRegisterResp;
import com.calsalia.channelp.common.network.http.response.QueryCustomerInfoResp;
import com.calsalia.channelp.common.network.http.response.QuerySalaryResp;
import com.calsalia.channelp.common.network.http.response.RecordListResp;
import com.calsalia.channelp.common.network.http.response.SchoolListResp;
import com.calsalia.channelp.common.network.http.response.SelectCityResp;
import com.calsalia.channelp.common.network.http.response.TraineeCheckInResp;
import com.calsalia.channelp.common.network.http.response.TraineeGetCheckInAreaResp;
import com.calsalia.channelp.common.network.http.response.TraineeGetProfileResp;
import com.calsalia.channelp.common.network.http.response.TraineeGroupAchievementResp;
import com.calsalia.channelp.common.network.http.response.TraineeMessageListResp;
import com.calsalia.channelp.common.network.http.response.TraineeUpdateBankResp;
import com.calsalia.channelp.common.network.http.response.TraineeGetProjectsResp;
import com.calsalia.channelp.common.network.http.response.UnreadMsgCountResp;
import com.calsalia.channelp.common.network.http.response.UploadImageResp;
import com.calsalia.channelp.common.network.http.response.VersionCheckEntity;
import com.calsalia.channelp.common.network.http.response.VisitorHomeAdvertorialResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.commonlib.okhttp.CommonOkHttpClient;
import com.calsalia.commonlib.okhttp.CommonOkHttpClientReplace;
import com.calsalia.commonlib.okhttp.listener.DisposeDataHandle;
import com.calsalia.commonlib.okhttp.listener.DisposeDataListener;
import com.calsalia.commonlib.okhttp.request.CommonRequest;
import com.calsalia.commonlib.okhttp.request.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every member is static, and the class keeps no fields besides the key constants. Each call is
 * therefore independent: nothing carries over from one request to the next except what
 * MainSharedPref and the application context hold.
 */
public class RequestCenter {

    //region params
    private static final String MOBILE_PHONE = "mobilePhone";
    /**
     * Each constant is the exact form field name put on the wire. The constant's name and its
     * string value do not always match, so when tracing a field the server reports, search by the
     * string value, not by the constant name.
     */
    private static final String USER_SEX = "userSex";
    private static final String CITY_CODE = "cityCode";
    private static final String CODE_TYPE = "codeType";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String IS_UPDATE = "isUpdate";
    private static final String FETCH_INFO = "fetchInfo";
    private static final String FROM = "from";
    /**
     * HEAD_PORTRAIT is sent under the key avatar. It is used only by studentUploadHeadImg, where
     * its value is a File, so it goes out as a file part of a multipart request.
     */
    private static final String HEAD_PORTRAIT = "avatar";
    private static final String COVER = "cover";
    private static final String ROLE = "role";
    private static final String COLLEGE = "college";
    private static final String SPECIAL = "special";
    /**
     * The value is all lower case, idcard. It is used only by studentCompletePersonalMsg.
     */
    private static final String ID_CARD = "idcard";
    private static final String FRONT_ID_IMAGE = "frontIDImage";
    private static final String BACK_ID_IMAGE = "backIDImage";
    private static final String STUDENT_CARD_IMAGE = "studentCardImage";
    /**
     * BANK_CARD_SMALL and BANK_CARD_BIG differ only in the case of one letter and are sent to
     * different endpoints. studentCompletePersonalMsg sends the card number as bankcard, and
     * traineeUpdateBank sends it as bankCard. Swapping the two constants changes the field name
     * the server receives.
     */
    private static final String BANK_CARD_SMALL = "bankcard";
    private static final String BANK_CARD_BIG = "bankCard";
    private static final String BANK_CARD_IMAGE = "bankCardImage";
    /**
     * The bank card password goes out under cardPasswd in studentCompletePersonalMsg, but under
     * the separate PASSWORD key (password) in traineeUpdateBank and traineeResetBankCardPassword.
     */
    private static final String CARD_PASSWD = "cardPasswd";
    private static final String ENTRY_CODE = "entryCode";
    private static final String APP_ROLE = "appRole";
    private static final String CITY = "city";
    private static final String VERSION = "version";
    private static final String APP_ID = "appId";
    private static final String EMPLOYEE_ID = "employeeId";
    private static final String DEVICE_ID = "deviceId";
    /**
     * Sent only by push, alongside DEVICE_ID and TOKEN.
     */
    private static final String JPUSH_ID = "jPushId";
    private static final String TOKEN = "token";
    private static final String PROJECT_ID = "projectId";
    private static final String STAT_PERIOD = "statPeriod";
    private static final String CATEGORY = "category";
    private static final String IS_TEAM = "isTeam";
    private static final String DATE = "date";
    /**
     * The value is spelled freetimeIds with a lower-case t, unlike the constant name.
     */
    private static final String FREE_TIME_IDS = "freetimeIds";
    private static final String BANK_NAME = "bankName";
    private static final String DEPARTMENT = "department";
    private static final String MAJOR = "major";
    private static final String ENTRANCE_DATE = "entranceDate";
    private static final String TYPE = "type";
    private static final String DURATION = "duration";
    private static final String START_TIME = "startTime";
    private static final String END_TIME = "endTime";
    private static final String REASON = "reason";
    private static final String SCHOOL_CODE = "schoolCode";
    private static final String RECOMMENDATION_CODE = "recommendationCode";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String PHOTO = "photo";
    /**
     * CUSTOMERNAME and PHONENUM are filter fields in queryCustomersForTrainee. PHONENUM is also
     * the phone field in the customer create, link, update and query calls and in
     * traineeResetBankCardPassword.
     */
    private static final String CUSTOMERNAME = "customerName";
    private static final String PHONENUM = "phoneNum";
    private static final String LEVEL = "level";
    private static final String CURRENT_PAGE = "currentPage";
    private static final String PAGE_SIZE = "pageSize";
    /**
     * Sent as customerId by getCustomerDetails, linkCustomer, updateCustomerInfo, getLinkList and
     * addFollowInfo.
     */
    private static final String CUSTOMERID = "customerId";
    private static final String RELATED_CUSTOMER_ID = "relatedCustomerId";
    private static final String EMPLOYEE_NAME = "employeeName";
    /**
     * Both callers, versionCheck and push, send the fixed value "0" here; no method lets the
     * caller choose it.
     */
    private static final String CLIENT = "client";
    private static final String HOURS = "hours";
    private static final String VALIDATION_CODE = "validationCode";
    private static final String TIME_LIST = "timeList";
    private static final String QUERY_TYPE = "queryType";
    private static final String INTENT = "intent";
    /**
     * The constant name is singular but the value is the plural requirements. addCustomer and
     * updateCustomerInfo both send it.
     */
    private static final String REQUIREMENT = "requirements";
    private static final String RELATION = "relation";
    private static final String CONTENT = "content";
    private static final String PASSWORD = "password";
    /**
     * Only studentApplyAgain sends this key, always with the fixed value "4".
     */
    private static final String INTERVIEW_STATUS = "interviewStatus";
    //endregion

    //region 基础相关
    @Retention(RetentionPolicy.RUNTIME)
    public @interface GetPersonalInfoSource {
        //普通
        int NORMAL = 0;
        //报名进入
        int JOIN_US = 1;
        //再次报名/完善资料
        int COMPLETE_PERSONAL_INFO = 2;
    }

    //获取登录页背景图
    public static void getLoginBGResource(String role, DisposeDataListener listener) {
        // Sends only the role string. The reply is parsed as GetLoginBGResourceResp by the
        // DisposeDataHandle that postRequest builds.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.ROLE, role);
        postRequest("https://mop.platform.example:27221/v1/app/employee/getLoginBGResource", params, listener
                , GetLoginBGResourceResp.class);
    }

    //发送短信验证码
    public static void sendCode(String mobilePhone, String codeType, DisposeDataListener listener) {
        // codeType is forwarded unchanged, so the caller decides which kind of code is requested.
        // The reply class CommonVoidDataResp means no payload fields are read from it here.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.MOBILE_PHONE, mobilePhone);
        params.put(RequestCenter.CODE_TYPE, codeType);
        postRequest("https://mop.platform.example:27221/v1/app/employee/sendCode", params, listener, CommonVoidDataResp.class);
    }

    //登录验证
    public static void login(String mobilePhone, String entryCode, String appRole, DisposeDataListener listener) {
        // Sends the phone, the code entered by the user and the app role. A LoginResp reaches the
        // listener on success.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.MOBILE_PHONE, mobilePhone);
        params.put(RequestCenter.ENTRY_CODE, entryCode);
        params.put(RequestCenter.APP_ROLE, appRole);
        postRequest("https://mop.platform.example:27221/v1/app/employee/login", params, listener, LoginResp.class);
    }

    //获取城市编码
    public static void getCityCode(String city, DisposeDataListener listener) {
        // Sends a city name under the key city and expects a SelectCityResp.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.CITY, city);
        postRequest("https://mop.platform.example:27221/v1/app/city/selectCity", params, listener
                , SelectCityResp.class);
    }

    //获取城市列表
    public static void getAllCityList(DisposeDataListener listener) {
        // Passes null instead of a RequestParams, so createPostRequest receives no parameter
        // object at all. getSchoolMessage, by contrast, passes an empty one.
        postRequest("https://mop.platform.example:27221/v1/app/city/selectAllCity", null, listener
                , AllCityListResp.class);
    }

    //跳转首页
    public static void gotoFrontPage(String mobilePhone, String cityCode, DisposeDataListener listener) {
        // Sends the phone and city code as given. No value is read from MainSharedPref here.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.MOBILE_PHONE, mobilePhone);
        params.put(RequestCenter.CITY_CODE, cityCode);
        postRequest("https://mop.platform.example:27221/v1/app/employee/gotoFrontPage", params, listener
                , GoToFrontPageResp.class);
    }

    //版本检测
    public static void versionCheck(String appId, String version, DisposeDataListener listener) {
        // Sends the app id and version as given, plus the fixed client value.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.APP_ID, appId);
        params.put(RequestCenter.VERSION, version);
        // The client value is hard-coded to "0" here and again in push.
        params.put(RequestCenter.CLIENT, "0");
        postRequest("https://mop.platform.example:27221/v1/app/common/versionCheck", params, listener
                , VersionCheckEntity.class);
    }

    //推送信息
    public static void push(String employeeId, String deviceId, String jPushId, String token, DisposeDataListener listener) {
        // Registers the device for push: employee id, fixed client "0", device id, push id and
        // token, all in one request.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.CLIENT, "0");
        params.put(RequestCenter.DEVICE_ID, deviceId);
        params.put(RequestCenter.JPUSH_ID, jPushId);
        params.put(RequestCenter.TOKEN, token);
        postRequest("https://mop.platform.example:27221/v1/app/common/push", params, listener, PushRegisterResp.class);
    }

    //获取访客首页内容列表
    public static void studentGetVisitorHomeAdvertorial(String cityCode, String currentPage, String pageSize, DisposeDataListener listener) {
        // Page number and page size are strings computed by the caller. This method does no paging
        // arithmetic; for example, page 2 of 10 goes out as currentPage "2" and pageSize "10".
        RequestParams params = new RequestParams();
        params.put(RequestCenter.CITY_CODE, cityCode);
        params.put(RequestCenter.CURRENT_PAGE, currentPage);
        params.put(RequestCenter.PAGE_SIZE, pageSize);
        postRequest("https://mop.platform.example:27221/v1/app/employee/contentMessage", params, listener
                , VisitorHomeAdvertorialResp.class);
    }

    //提交报名信息
    public static void studentSubmitJoinUsInfo(String employeeName, String userSex, String schoolCode,
            String entranceDate, String cityCode, String recommendationCode,
            String isUpdate, DisposeDataListener listener) {
        // The employee id comes from MainSharedPref, while every other field comes from the
        // arguments. A caller therefore cannot submit on behalf of another id. isUpdate is
        // forwarded unchanged.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, MainSharedPref.getEmployeeId());
        params.put(RequestCenter.EMPLOYEE_NAME, employeeName);
        params.put(RequestCenter.USER_SEX, userSex);
        params.put(RequestCenter.CITY_CODE, cityCode);
        params.put(RequestCenter.SCHOOL_CODE, schoolCode);
        params.put(RequestCenter.ENTRANCE_DATE, entranceDate);
        params.put(RequestCenter.RECOMMENDATION_CODE, recommendationCode);
        params.put(RequestCenter.IS_UPDATE, isUpdate);
        postRequest("https://mop.platform.example:27221/v1/app/student/insertOneEmployee", params, listener
                , CommonVoidDataResp.class);
    }

    //员工应聘流程节点
    public static void studentEmployFlow(DisposeDataListener listener) {
        // Reads the employee id from MainSharedPref and sends nothing else.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, MainSharedPref.getEmployeeId());
        postRequest("https://mop.platform.example:27221/v1/app/student/employFlow", params, listener, EmployFlowResp.class);
    }

    //获取未读消息条数
    public static void studentUnreadMessageCount(DisposeDataListener listener) {
        // Same single-field body as studentEmployFlow, but sent to a different endpoint and parsed
        // as UnreadMsgCountResp.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, MainSharedPref.getEmployeeId());
        postRequest("https://mop.platform.example:27221/v1/app/employee/unReadMessageCount", params
                , listener, UnreadMsgCountResp.class);
    }

    //获取通知列表
    public static void studentMessageList(String currentPage, String pageSize, DisposeDataListener listener) {
        // Stored employee id plus caller-supplied paging strings; the reply is a MessageListResp.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, MainSharedPref.getEmployeeId());
        params.put(RequestCenter.CURRENT_PAGE, currentPage);
        params.put(RequestCenter.PAGE_SIZE, pageSize);
        postRequest("https://mop.platform.example:27221/v1/app/student/messagesList", params, listener
                , MessageListResp.class);
    }

    //再次报名
    public static void studentApplyAgain(DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, MainSharedPref.getEmployeeId());
        // interviewStatus is fixed to "4". The method takes no argument to change it, so every
        // call sends the same status.
        params.put(RequestCenter.INTERVIEW_STATUS, "4");
        postRequest("https://mop.platform.example:27221/v1/app/student/again", params, listener
                , CommonVoidDataResp.class);
    }

    //完善个人信息
    public static void studentCompletePersonalMsg(String college, String special, String idCard
            , File idNumberFrontPhoto, File idNumberVersoPhoto, File studentCardPhoto
            , String bankCard, File bankCardPhoto, String password, DisposeDataListener listener) {
        // postFileRequest declares no checked exception, so a FileNotFoundException can only come
        // from building the parameters, before anything is sent. It is printed and handed to the
        // listener's onFailure; no request is sent.
        try {
            RequestParams params = new RequestParams();
            params.put(RequestCenter.EMPLOYEE_ID, MainSharedPref.getEmployeeId());
            params.put(RequestCenter.COLLEGE, college);
            params.put(RequestCenter.SPECIAL, special);
            params.put(RequestCenter.ID_CARD, idCard);
            // File values go into the same RequestParams as the strings. postFileRequest turns the
            // whole set into a multipart request, so the three image fields and bankCardImage
            // travel as file parts.
            params.put(RequestCenter.FRONT_ID_IMAGE, idNumberFrontPhoto);
            params.put(RequestCenter.BACK_ID_IMAGE, idNumberVersoPhoto);
            params.put(RequestCenter.STUDENT_CARD_IMAGE, studentCardPhoto);
            // The card number is sent under bankcard (BANK_CARD_SMALL) and its password under
            // cardPasswd, unlike traineeUpdateBank.
            params.put(RequestCenter.BANK_CARD_SMALL, bankCard);
            params.put(RequestCenter.BANK_CARD_IMAGE, bankCardPhoto);
            params.put(RequestCenter.CARD_PASSWD, password);
            postFileRequest("https://mop.platform.example:27221/v1/app/student/perfectMessage", params
                    , listener, CommonVoidDataResp.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // postFailure is used here because postFileRequest was never reached. Without it the
            // listener would get no callback at all for this failure.
            postFailure(listener, e);
        }
    }

    //报名上传头像
    public static void studentUploadHeadImg(String employeeId, File headPortrait
            , DisposeDataListener listener) {
        // Same exception handling as studentCompletePersonalMsg. Here, however, the employee id is
        // an argument rather than a value read from MainSharedPref.
        try {
            RequestParams params = new RequestParams();
            params.put(RequestCenter.EMPLOYEE_ID, employeeId);
            // The portrait file is sent under the key avatar.
            params.put(RequestCenter.HEAD_PORTRAIT, headPortrait);
            postFileRequest("https://mop.platform.example:27221/v1/app/student/updateAvatar", params
                    , listener, UploadImageResp.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Reports the failure to the listener on the main thread, as in the other upload
            // methods.
            postFailure(listener, e);
        }
    }

    //修改封面
    public static void studentUpdateCover(String employeeId, File cover, DisposeDataListener listener) {
        // Uploads a single cover file with the employee id. The reply is parsed as AvaterResp, and
        // a FileNotFoundException is handled as in the other upload methods.
        try {
            RequestParams params = new RequestParams();
            params.put(RequestCenter.EMPLOYEE_ID, employeeId);
            params.put(RequestCenter.COVER, cover);
            postFileRequest("https://mop.platform.example:27221/v1/app/employee/updateCover", params, listener, AvaterResp.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            postFailure(listener, e);
        }
    }

    //报名详情
    public static void studentGetPersonInfo(String employeeId, @GetPersonalInfoSource int sourceType
            , DisposeDataListener listener) {
        // Both values start as empty strings. Any sourceType outside the three constants matches
        // no case and sends fetchInfo "" and from "".
        String fetchInfo = "";
        String from = "";
        // Worked mapping: NORMAL sends fetchInfo "0" with from "", JOIN_US sends "1" with "0", and
        // COMPLETE_PERSONAL_INFO sends "1" with "1". The annotation is only a marker, so a plain
        // int outside these values still compiles.
        switch (sourceType) {
            case GetPersonalInfoSource.NORMAL:
                fetchInfo = "0";
                from = "";
                break;
            case GetPersonalInfoSource.JOIN_US:
                fetchInfo = "1";
                from = "0";
                break;
            case GetPersonalInfoSource.COMPLETE_PERSONAL_INFO:
                fetchInfo = "1";
                from = "1";
                break;
        }
        // Both derived values are always put, even when empty, so the server always receives
        // fetchInfo and from keys.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.FETCH_INFO, fetchInfo);
        params.put(RequestCenter.FROM, from);
        postRequest("https://mop.platform.example:27221/v1/app/student/selectOneEmployeeByEmployeeId"
                , params, listener, MineInfoResp.class);
    }

    //获取学校信息
    public static void getSchoolMessage(DisposeDataListener listener) {
        // An empty RequestParams is sent, so the request carries no fields. getAllCityList passes
        // null instead.
        RequestParams params = new RequestParams();
        postRequest("https://mop.platform.example:27221/v1/app/school/getAllSchools", params
                , listener, SchoolListResp.class);
    }
    //endregion
    //region 培训期相关

    //培训期个人信息
    public static void traineeGetHomepage(String employeeId, String cityCode, String projectId
            , DisposeDataListener listener) {
        // Sends the employee id, city code and project id from the arguments, and expects a
        // GetNumIndexResp.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.CITY_CODE, cityCode);
        params.put(RequestCenter.PROJECT_ID, projectId);
        postRequest("https://mop.platform.example:27221/v1/app/employee/homepage", params, listener
                , GetNumIndexResp.class);
    }

    //录入管理
    public static void traineeGetRecordList(String employeeId, String isTeam, String statPeriod
            , String category, String projectId, DisposeDataListener listener) {
        // Five filter strings are passed through unchanged. homeRecordList sends the same first
        // four keys but no project id, to a different endpoint.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.IS_TEAM, isTeam);
        params.put(RequestCenter.STAT_PERIOD, statPeriod);
        params.put(RequestCenter.CATEGORY, category);
        params.put(RequestCenter.PROJECT_ID, projectId);
        postRequest("https://mop.platform.example:27221/v1/app/employee/recordList", params, listener
                , RecordListResp.class);
    }

    //获取日志日曆
    public static void traineeGetWorkLog(String employeeId, String date, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.DATE, date);
        // This is the only endpoint in this class sent through postRequestReplace, and so through
        // CommonOkHttpClientReplace instead of CommonOkHttpClient.
        postRequestReplace("https://mop.platform.example:27221/v1/app/checkin/getWorkLog"
                , params, listener, GetWorkLogResp.class);
    }

    //上周排班同步本周排班
    public static void traineeScheduleUsingThisWeekDatas(String employeeId, String date
            , DisposeDataListener listener) {
        // Sends only the employee id and a date. Which weeks are copied is decided from that date
        // by the endpoint, not by this code.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.DATE, date);
        postRequest("https://mop.platform.example:27221/v1/app/checkin/scheduleUsingLastWeekDatas"
                , params, listener, CommonVoidDataResp.class);
    }

    //提交空闲时间
    public static void traineeSubmitFreeTime(String employeeId, String freetimeIds, String date
            , DisposeDataListener listener) {
        // All free-time ids travel as one string under freetimeIds, so the caller must join them
        // into the form the server expects before calling.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.FREE_TIME_IDS, freetimeIds);
        params.put(RequestCenter.DATE, date);
        postRequest("https://mop.platform.example:27221/v1/app/checkin/submitFreeTime", params
                , listener, CommonVoidDataResp.class);
    }

    //获取个人设置信息
    public static void traineeGetProfile(String employeeId, DisposeDataListener listener) {
        // Fetches the profile for the given employee id as a TraineeGetProfileResp.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        postRequest("https://mop.platform.example:27221/v1/app/employee/getProfile", params
                , listener, TraineeGetProfileResp.class);
    }

    //编辑个人信息
    public static void traineeUpdateProfile(String employeeId, String department, String major
            , String bankName, String entranceDate, String cityCode, DisposeDataListener listener) {
        // Sends the editable profile fields from the arguments.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.DEPARTMENT, department);
        params.put(RequestCenter.MAJOR, major);
        params.put(RequestCenter.BANK_NAME, bankName);
        params.put(RequestCenter.ENTRANCE_DATE, entranceDate);
        params.put(RequestCenter.CITY_CODE, cityCode);
        // The reply is parsed with the same TraineeGetProfileResp class that traineeGetProfile
        // uses.
        postRequest("https://mop.platform.example:27221/v1/app/employee/updateProfile", params
                , listener, TraineeGetProfileResp.class);
    }

    //上传银行卡信息
    public static void traineeUpdateBank(String employeeId, String bankCard, File bankCardImage
            , String password, DisposeDataListener listener) {
        // Multipart upload with the same exception handling as the other file methods.
        try {
            RequestParams params = new RequestParams();
            params.put(RequestCenter.EMPLOYEE_ID, employeeId);
            // The card number uses the key bankCard and the password uses password.
            // studentCompletePersonalMsg uses bankcard and cardPasswd instead.
            params.put(RequestCenter.BANK_CARD_BIG, bankCard);
            params.put(RequestCenter.BANK_CARD_IMAGE, bankCardImage);
            params.put(RequestCenter.PASSWORD, password);
            postFileRequest("https://mop.platform.example:27221/v1/app/employee/updateBank", params
                    , listener, TraineeUpdateBankResp.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            postFailure(listener, e);
        }
    }

    //重置银行卡密码
    public static void traineeResetBankCardPassword(String employeeId, String phoneNum
            , String validationCode, String password, DisposeDataListener listener) {
        // Sends the employee id, phone, SMS validation code and new password together as form
        // fields in one request.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.PHONENUM, phoneNum);
        params.put(RequestCenter.VALIDATION_CODE, validationCode);
        params.put(RequestCenter.PASSWORD, password);
        postRequest("https://mop.platform.example:27221/v1/app/employee/resetBankCardPassword", params
                , listener, CommonVoidDataResp.class);
    }

    //请假
    public static void traineeAskForLeave(String employeeId, String date, String hours
            , String timeList, DisposeDataListener listener) {
        // hours and timeList are caller-formatted strings sent unchanged.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.DATE, date);
        params.put(RequestCenter.HOURS, hours);
        params.put(RequestCenter.TIME_LIST, timeList);
        // Parsed with CommonEmptyDataResp rather than the CommonVoidDataResp used by most other
        // write calls.
        postRequest("https://mop.platform.example:27221/v1/app/checkin/askForLeave", params
                , listener, CommonEmptyDataResp.class);
    }

    //查询工资
    public static void traineeQuerySalary(String employeeId, String date, DisposeDataListener listener) {
        // Sends the employee id and a date string; the reply is a QuerySalaryResp.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.DATE, date);
        postRequest("https://mop.platform.example:27221/v1/app/employee/querySalary", params, listener
                , QuerySalaryResp.class);
    }

    //获取打卡区域数组
    public static void traineeGetCheckInArea(String employeeId, DisposeDataListener listener) {
        // Sends only the employee id; the reply, a TraineeGetCheckInAreaResp, carries the check-in
        // areas.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        postRequest("https://mop.platform.example:27221/v1/app/checkin/getCheckInArea", params, listener
                , TraineeGetCheckInAreaResp.class);
    }

    //打卡
    public static void traineeCheckIn(String employeeId, File photo, String latitude, String longitude
            , DisposeDataListener listener) {
        // Latitude and longitude are strings, so their format and precision are set by the caller.
        // For example, 31.2304 is sent exactly as that text.
        try {
            RequestParams params = new RequestParams();
            params.put(RequestCenter.EMPLOYEE_ID, employeeId);
            params.put(RequestCenter.LATITUDE, latitude);
            params.put(RequestCenter.LONGITUDE, longitude);
            params.put(RequestCenter.PHOTO, photo);
            // This upload targets port 27223, while every other URL in this class uses 27221.
            // Changing the host or port of the other endpoints does not affect this one.
            postFileRequest("https://mop.platform.example:27223/v1/app/checkin/checkIn", params
                    , listener, TraineeCheckInResp.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Same failure reporting as the other upload methods.
            postFailure(listener, e);
        }
    }

    //小组业绩统计
    public static void traineeGroupAchievement(String projectId, DisposeDataListener listener) {
        // Takes the project id as an argument but reads the employee id from MainSharedPref.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.PROJECT_ID, projectId);
        params.put(RequestCenter.EMPLOYEE_ID, MainSharedPref.getEmployeeId());
        postRequest("https://mop.platform.example:27221/v1/app/checkin/groupAchievement", params, listener
                , TraineeGroupAchievementResp.class);
    }

    //按区域获取项目列表
    public static void traineeGetProjects(String employeeId, DisposeDataListener listener) {
        // Sends only the employee id and expects a TraineeGetProjectsResp.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        postRequest("https://mop.platform.example:27221/v1/app/checkin/getProjects", params, listener
                , TraineeGetProjectsResp.class);
    }
    //endregion
    //region 录入相关

    //培训期获取客户列表
    public static void queryCustomersForTrainee(String customerName, String phoneNum, String level
            , String category, String currentPage, String pageSize, String employeeId
            , DisposeDataListener listener) {
        // All seven filter and paging values are put even when the caller passes empty strings, so
        // the server always receives every key.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.CUSTOMERNAME, customerName);
        params.put(RequestCenter.PHONENUM, phoneNum);
        params.put(RequestCenter.LEVEL, level);
        params.put(RequestCenter.CATEGORY, category);
        params.put(RequestCenter.CURRENT_PAGE, currentPage);
        params.put(RequestCenter.PAGE_SIZE, pageSize);
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        postRequest("https://mop.platform.example:27221/v1/app/customer/queryCustomersForTrainee"
                , params, listener, ClientListResp.class);
    }

    //客户详情
    public static void getCustomerDetails(String customerId, String projectId, String employeeId
            , DisposeDataListener listener) {
        // Sends the customer, project and employee ids; the reply is a ClientListInfoResp.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.CUSTOMERID, customerId);
        params.put(RequestCenter.PROJECT_ID, projectId);
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        postRequest("https://mop.platform.example:27221/v1/app/customer/getCustomerDetails", params
                , listener, ClientListInfoResp.class);
    }

    //查询客户信息
    public static void queryCustomerInfo(String phoneNum, String projectId, String employeeId
            , String queryType, DisposeDataListener listener) {
        // queryType is forwarded unchanged. Its accepted values are not checked here.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.PHONENUM, phoneNum);
        params.put(RequestCenter.PROJECT_ID, projectId);
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.QUERY_TYPE, queryType);
        postRequest("https://mop.platform.example:27221/v1/app/customer/queryCustomerInfo", params,
                listener, QueryCustomerInfoResp.class);
    }

    //录入客户
    public static void addCustomer(String employeeId, String projectId, String phoneNum
            , String firstName, String lastName, String userSex, String intent
            , String requirements, DisposeDataListener listener) {
        // Creates a customer from the arguments. requirements goes out under the plural key
        // requirements.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.PROJECT_ID, projectId);
        params.put(RequestCenter.PHONENUM, phoneNum);
        params.put(RequestCenter.FIRST_NAME, firstName);
        params.put(RequestCenter.LAST_NAME, lastName);
        params.put(RequestCenter.USER_SEX, userSex);
        params.put(RequestCenter.INTENT, intent);
        params.put(RequestCenter.REQUIREMENT, requirements);
        postRequest("https://mop.platform.example:27221/v1/app/customer/addCustomer", params, listener
                , CommonVoidDataResp.class);
    }

    //关联客户
    public static void linkCustomer(String employeeId, String projectId, String customerId
            , String phoneNum, String relation, DisposeDataListener listener) {
        // Links a customer to the phone number given, with relation forwarded as is.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.PROJECT_ID, projectId);
        params.put(RequestCenter.CUSTOMERID, customerId);
        params.put(RequestCenter.PHONENUM, phoneNum);
        params.put(RequestCenter.RELATION, relation);
        postRequest("https://mop.platform.example:27221/v1/app/customer/linkCustomer", params, listener
                , CommonVoidDataResp.class);
    }

    //编辑客户
    public static void updateCustomerInfo(String employeeId, String customerId, String firstName
            , String lastName, String requirements, String intent, String phoneNum
            , String userSex, DisposeDataListener listener) {
        // Sends the same name, sex, intent, requirements and phone fields as addCustomer, keyed by
        // customerId instead of projectId.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.CUSTOMERID, customerId);
        params.put(RequestCenter.FIRST_NAME, firstName);
        params.put(RequestCenter.LAST_NAME, lastName);
        params.put(RequestCenter.REQUIREMENT, requirements);
        params.put(RequestCenter.INTENT, intent);
        params.put(RequestCenter.PHONENUM, phoneNum);
        params.put(RequestCenter.USER_SEX, userSex);
        postRequest("https://mop.platform.example:27221/v1/app/customer/updateCustomerInfo", params
                , listener, CommonVoidDataResp.class);
    }

    //关联客户列表
    public static void getLinkList(String employeeId, String customerId, DisposeDataListener listener) {
        // Sends the employee id and customer id; the reply is an AssociateListResp.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.CUSTOMERID, customerId);
        postRequest("https://mop.platform.example:27221/v1/app/customer/getLinkList", params, listener
                , AssociateListResp.class);
    }

    //录入首页请求数字
    public static void homeRecordList(String employeeId, String isTeam, String statPeriod
            , String category, DisposeDataListener listener) {
        // Same keys as traineeGetRecordList except projectId, sent to homeRecordList and parsed as
        // HomeRecordResp.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.IS_TEAM, isTeam);
        params.put(RequestCenter.STAT_PERIOD, statPeriod);
        params.put(RequestCenter.CATEGORY, category);
        postRequest("https://mop.platform.example:27221/v1/app/employee/homeRecordList", params
                , listener, HomeRecordResp.class);
    }

    //写跟进
    public static void addFollowInfo(String employeeId, String customerId, String content
            , DisposeDataListener listener) {
        // Sends one follow-up text under content for the given customer.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, employeeId);
        params.put(RequestCenter.CUSTOMERID, customerId);
        params.put(RequestCenter.CONTENT, content);
        postRequest("https://mop.platform.example:27221/v1/app/customer/addFollowInfo", params
                , listener, CommonVoidDataResp.class);
    }
    //endregion
    //region 共通相关
    //通知列表
    public static void traineeMessageList(DisposeDataListener listener) {
        // Reads the employee id from MainSharedPref and uses the h5Api message endpoint, not the
        // student one used by studentMessageList.
        RequestParams params = new RequestParams();
        params.put(RequestCenter.EMPLOYEE_ID, MainSharedPref.getEmployeeId());
        postRequest("https://mop.platform.example:27221/v1/app/h5Api/messagesList", params
                , listener, TraineeMessageListResp.class);
    }
    //endregion

    /**
     * Post请求.
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param listener 请求监听
     * @param clazz    返回结果类
     */
    public static void postRequest(String url, RequestParams params
            , DisposeDataListener listener, Class<?> clazz) {
        // When no network is connected, the method shows a toast, dismisses the shared LoadingView
        // and returns. The listener receives no call on this path.
        if (!isNetworkAvailable(ChannelPlatformApplication.mApplicationContext)) {
            UiUtil.showToast(ChannelPlatformApplication.mApplicationContext.
                    getString(R.string.network_error));
            LoadingView.dismissLoading();
            return;
        }
        // The listener and response class are wrapped together in a DisposeDataHandle, so the
        // class given by each endpoint method decides what type the listener receives.
        CommonOkHttpClient.get(CommonRequest.createPostRequest(url, params)
                , new DisposeDataHandle(listener, clazz));
    }

    /**
     * Post请求.
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param listener 请求监听
     */
    public static void postRequest(String url, RequestParams params, DisposeDataListener listener) {
        // Same connectivity check as the four-argument overload.
        if (!isNetworkAvailable(ChannelPlatformApplication.mApplicationContext)) {
            UiUtil.showToast(ChannelPlatformApplication.mApplicationContext.
                    getString(R.string.network_error));
            LoadingView.dismissLoading();
            return;
        }
        // The DisposeDataHandle is built without a response class, unlike the overload above.
        CommonOkHttpClient.get(CommonRequest.createPostRequest(url, params)
                , new DisposeDataHandle(listener));
    }

    //使用CommonOkHttpClientReplace发送Post请求
    public static void postRequestReplace(String url, RequestParams params
            , DisposeDataListener listener, Class<?> clazz) {
        // Identical connectivity handling. Only the client used for sending differs from
        // postRequest.
        if (!isNetworkAvailable(ChannelPlatformApplication.mApplicationContext)) {
            UiUtil.showToast(ChannelPlatformApplication.mApplicationContext.
                    getString(R.string.network_error));
            LoadingView.dismissLoading();
            return;
        }
        // Dispatches through CommonOkHttpClientReplace instead of CommonOkHttpClient, with the
        // same request builder and handle.
        CommonOkHttpClientReplace.get(CommonRequest.createPostRequest(url, params)
                , new DisposeDataHandle(listener, clazz));
    }

    /**
     * Class-less variant of postRequestReplace; the DisposeDataHandle receives only the listener.
     */
    public static void postRequestReplace(String url, RequestParams params
            , DisposeDataListener listener) {
        // Same connectivity check, toast and loading dismissal as the other send helpers.
        if (!isNetworkAvailable(ChannelPlatformApplication.mApplicationContext)) {
            UiUtil.showToast(ChannelPlatformApplication.mApplicationContext.
                    getString(R.string.network_error));
            LoadingView.dismissLoading();
            return;
        }
        CommonOkHttpClientReplace.get(CommonRequest.createPostRequest(url, params)
                , new DisposeDataHandle(listener));
    }

    /**
     * 上传文件请求.
     *
     * @param url      请求地址
     * @param params   参数
     * @param listener 监听
     * @param clazz    返回结果类
     */
    public static void postFileRequest(String url, RequestParams params
            , DisposeDataListener listener, Class<?> clazz) {
        // Upload methods also stop here when offline, without calling the listener, just like the
        // plain POST helpers.
        if (!isNetworkAvailable(ChannelPlatformApplication.mApplicationContext)) {
            UiUtil.showToast(ChannelPlatformApplication.mApplicationContext.
                    getString(R.string.network_error));
            LoadingView.dismissLoading();
            return;
        }
        // createMultiPostRequest is used instead of createPostRequest. This is what lets File
        // values in params be sent as file parts.
        CommonOkHttpClient.get(CommonRequest.createMultiPostRequest(url, params)
                , new DisposeDataHandle(listener, clazz));
    }

    // A failure found before anything is sent reaches the listener on the main thread, as
    // DisposeDataHandle hands over the failures of sent requests.
    private static void postFailure(final DisposeDataListener listener, final Object reasonObj) {
        // The Handler is bound to the main Looper, so the callback runs on the UI thread even when
        // this is called from a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is dereferenced only when the posted Runnable runs. A null listener
                // would fail on the main thread, not at the call site.
                listener.onFailure(reasonObj);
            }
        });
    }

    /**
     * 判断是否有网络.
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        // Queried through the given context; every caller in this class passes the application
        // context from ChannelPlatformApplication.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Scans all network entries rather than only the active one, so any single connected
            // entry is enough.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; ++i) {
                    // Returns at the first entry whose state is CONNECTED. For example, with Wi-Fi
                    // disconnected and mobile connected, the loop returns true when it reaches the
                    // mobile entry.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        // Reached when there is no ConnectivityManager, no network array, an empty array, or no
        // entry in CONNECTED state.
        return false;
    }
}
