/*
 * Gathers the app's shared constants in nested annotation types and interfaces. Every field is
 * implicitly public static final and a compile-time constant, so javac copies the value into each
 * class that uses it, and such classes keep the old value until they are recompiled. The @IntDef
 * and @StringDef types let Android lint flag an int or String, where the annotation is applied,
 * that is not one of the listed values; nothing checks this at runtime. All of them except
 * JobApplyFlowProgressState use RUNTIME retention. Several keys and request codes appear twice
 * with the same value, and each copy is a separate constant, so editing one leaves the other
 * unchanged.
 */
package com.calsalia.channelp.common.constant;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常量管理
 */

public interface Constant {

    /**
     * 认证业绩 选择时间范围
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({TodayAchievementTimeRangeType.TODAY, TodayAchievementTimeRangeType.YESTERDAY, TodayAchievementTimeRangeType.LAST_WEEK})
    @interface TodayAchievementTimeRangeType {
        // type 0 今天 1 昨天 2 上周
        int TODAY = 0;
        // Range codes run 0 to 2 with no gaps; FragementConstant.STATE_YESTERDAY and STATE_WEEK
        // hold the same yesterday and last-week codes as the strings "1" and "2".
        int YESTERDAY = 1;
        int LAST_WEEK = 2;
    }

    /**
     * 认证业绩 选择业绩分类
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({TodayAchievementCategoryType.ONE_LEVEL, TodayAchievementCategoryType.TWO_LEVEL, TodayAchievementCategoryType.OFFER_TO_BUY, TodayAchievementCategoryType.CONVERSION_RATE})
    @interface TodayAchievementCategoryType {
        // category 1 一级认证 2 二级认证 3 Offer转购 4 带看转化率
        int ONE_LEVEL = 1;
        // Category codes start at 1, unlike the time range and group codes, so 0 is not a listed
        // category and lint flags it wherever this annotation is applied.
        int TWO_LEVEL = 2;
        int OFFER_TO_BUY = 3;
        int CONVERSION_RATE = 4;
    }

    /**
     * 认证业绩 选择个人或组内业绩
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({TodayAchievementGroupType.PERSONAL, TodayAchievementGroupType.GROUP})
    @interface TodayAchievementGroupType {
        // isGroup 0 个人业绩 1 组内业绩
        int PERSONAL = 0;
        // Only these two values are listed, so any other int passed where the annotation applies
        // is flagged by lint but not rejected when the app runs.
        int GROUP = 1;
    }

    /**
     * 登录、修改密码 短信验证码相关类型
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({SendCodeType.LOGIN, SendCodeType.MODIFY_PSW})
    @interface SendCodeType {
        // The two SMS code purposes are 0 and 1; the annotation constrains only the parameters or
        // fields marked with @SendCodeType.
        int LOGIN = 0;
        int MODIFY_PSW = 1;
    }

    /**
     * 工时 状态类型
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({WorkLogState.ABSENT, WorkLogState.ARRANGED, WorkLogState.ARRANGED_ABSENT, WorkLogState.FREE, WorkLogState.SELECTED, WorkLogState.WORKED})
    @interface WorkLogState {
        // The @IntDef list above names these states in another order, which does not matter
        // because lint checks only membership; a new state needs both a constant here and an entry
        // in that list.
        int FREE = 0; // 空闲
        int WORKED = 1; // 已上班
        int ABSENT = 2; // 请假
        int ARRANGED = 3; // 已安排
        int SELECTED = 4; // 已选择
        int ARRANGED_ABSENT = 5; //已安排请假
    }


    /**
     * 签到结果
     */
    @Retention(RetentionPolicy.RUNTIME)
    @StringDef({SignInResult.WORK_NORMAL, SignInResult.LEAVE_EARLY, SignInResult.COME_LATE})
    @interface SignInResult {
        /**
         * 0 正常上班 1 早退 2 迟到
         */
        String WORK_NORMAL = "0";
        // Sign-in results are Strings, so compare them with equals(); "1" here means leaving
        // early, while other groups in this interface give "1" other meanings, so only the
        // annotation on a field tells which meaning applies.
        String LEAVE_EARLY = "1";
        String COME_LATE = "2";
    }

    /**
     * 消息类型
     */
    @Retention(RetentionPolicy.RUNTIME)
    @StringDef({MessageType.ORAL_QUIZ_NOTICE, MessageType.OFFER_NOTICE, MessageType.ASK_FOR_LEAVE_NOTICE,
            MessageType.INCOME_NOTICE, MessageType.SCHEDULE_WORK_NOTICE, MessageType.GROUP_FIGHT_REPORT_NOTICE,
            MessageType.APPLY_FOR_WORK_NOTICE, MessageType.ACCOUNT_RELATE_NOTICE})
    @interface MessageType {
        /**
         * 口试通知 oralQuizNotice
         * offer通知 offerNotice
         * 请假通知 askforleaverNotice
         * 收入通知 incomeNotice
         * 排班通知 scheduleWorkNotice
         * 组战报通知 groupFightReportNotice
         * 申请上班通知 applyForWorkNotice
         * 账号关联通知 accountRelateNotice
         * 1 2 3 4 5 6 7 8
         */
        String ORAL_QUIZ_NOTICE = "1";
        // These codes are Strings, so a type held as a number must be converted before matching,
        // e.g. String.valueOf(4) gives "4", which equals INCOME_NOTICE.
        String OFFER_NOTICE = "2";
        String ASK_FOR_LEAVE_NOTICE = "3";
        String INCOME_NOTICE = "4";
        String SCHEDULE_WORK_NOTICE = "5";
        String GROUP_FIGHT_REPORT_NOTICE = "6";
        String APPLY_FOR_WORK_NOTICE = "7";
        String ACCOUNT_RELATE_NOTICE = "8";
    }

    /**
     * 关于权限的常量
     */
    interface PermissionConstant {
        // 定位
        int REQUEST_LOCATION = 1;
        /**
         * These strings equal Manifest.permission.ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION,
         * so they can be passed straight to permission checks and requests, with REQUEST_LOCATION
         * 1 identifying the result of that request.
         */
        String PERMISSION_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
        String PERMISSION_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
        // 读写
        int REQUEST_WRITE = 2;
        /**
         * REQUEST_WRITE 2 differs from REQUEST_LOCATION 1, so a permission result callback can
         * tell the two requests apart; the string equals
         * Manifest.permission.WRITE_EXTERNAL_STORAGE.
         */
        String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    }

    /**
     * H5 webView 类型
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({WebViewType.NORMAL, WebViewType.ADVERTORIAL_DETAIL, WebViewType.MESSAGE_DETAIL, WebViewType.FEED_BACK, WebViewType.USER_AGREEMENT,
            WebViewType.FEED_BACK_LIST, WebViewType.FUNCTIONS, WebViewType.STUDENT_ADVERTORIAL_DETAIL, WebViewType.TRAINEE_BANNER_DETAIL})
    @interface WebViewType {
        // NORMAL is -1 and the typed pages run 1 to 8, so no WebView type is 0; an int extra read
        // with a default of 0 therefore matches none of them.
        int NORMAL = -1;  //无特性
        int ADVERTORIAL_DETAIL = 1;  //游客公告详情
        int MESSAGE_DETAIL = 2;  //消息详情
        int FEED_BACK = 3;   //意见反馈
        int USER_AGREEMENT = 4; //用户协议
        int FEED_BACK_LIST = 5; //意见反馈列表
        int FUNCTIONS = 6;      //功能介绍
        int STUDENT_ADVERTORIAL_DETAIL = 7; //学生公告详情
        int TRAINEE_BANNER_DETAIL = 8; //实习平台活动公告详情
    }

    /**
     * 头部左右按钮 位置
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({Location.CENTER, Location.LEFT, Location.RIGHT})
    @interface Location {
        // CENTER is -1 while LEFT and RIGHT are 1 and 2, so 0 is not a listed position.
        int CENTER = -1;
        int LEFT = 1;
        int RIGHT = 2;
    }


    /**
     * 投递流程 状态
     */
    @IntDef({JobApplyFlowProgressState.TO_DO, JobApplyFlowProgressState.DOING, JobApplyFlowProgressState.DONE})
    @Retention(RetentionPolicy.SOURCE)
    @interface JobApplyFlowProgressState {
        // With SOURCE retention this annotation is dropped after compilation and cannot be read by
        // reflection, unlike the RUNTIME annotations here; the int values work the same either
        // way, and 0 is not a listed state.
        int TO_DO = -1; // 待办
        int DOING = 1; // 进行中
        int DONE = 2; // 完成
    }

    /**
     * 实习生信息 状态 --->学生流程页面
     */
    @Retention(RetentionPolicy.RUNTIME)
    @IntDef({TraineeStatus.MATERIAL_EXAMINEING, TraineeStatus.SENT_ORAL_QUIZ_NOTICE, TraineeStatus.ORAL_QUIZ_PASSED_TO_BE_CONFIRMED,
            TraineeStatus.GROUPED, TraineeStatus.MATERIAL_EXAMINING_UNPASSED, TraineeStatus.ORAL_QUIZ_UNPASSED,
            TraineeStatus.SENT_OFFER, TraineeStatus.RECEIVED_OFFER})
    @interface TraineeStatus {
        // Statuses are the ints 1 to 8 with no gaps; the @IntDef list names them in a different
        // order, which lint ignores, but a new status must also be added to that list.
        int MATERIAL_EXAMINEING = 1; //材料审核中
        int SENT_ORAL_QUIZ_NOTICE = 2; //已发送面试通知（或已录入面试结果但未给offer)
        int ORAL_QUIZ_PASSED_TO_BE_CONFIRMED = 3;//面试通过待确认（或已录入面试结果且分配组但未给offer）
        int GROUPED = 4; //已分配到对应组（或发送offer，等候入职）
        int ORAL_QUIZ_UNPASSED = 5; //面试不通过
        int MATERIAL_EXAMINING_UNPASSED = 6; //材料审核不通过
        int SENT_OFFER = 7;//已发送offer待确认
        int RECEIVED_OFFER = 8;//已收到offer并接受
    }

    /**
     * 见习队的子角色id
     */
    @Retention(RetentionPolicy.RUNTIME)
    @StringDef({TraineeSubRoleId.SHOW_GET_NUM, TraineeSubRoleId.EXPAND_GET_NUM, TraineeSubRoleId.CALL_CALL_NUM,
            TraineeSubRoleId.CALL_GET_NUM, TraineeSubRoleId.SHOW_AND_EXPAND_CALL_NUM})
    @interface TraineeSubRoleId {
        // Sub-role ids use the same strings, "1" to "5", as BigRoleId, so an id has meaning only
        // together with the annotation its field carries.
        String SHOW_GET_NUM = "1";   //带看到号第一组
        String EXPAND_GET_NUM = "2"; //拓客到号第二组
        String SHOW_AND_EXPAND_CALL_NUM = "3";  //带看and拓客通话组
        String CALL_GET_NUM = "4";   //通话到号组
        String CALL_CALL_NUM = "5";    //通话量组
    }

    /**
     * 要求材料界面的大分类角色id
     */
    @Retention(RetentionPolicy.RUNTIME)
    @StringDef({BigRoleId.COLLEGE_STUDENT, BigRoleId.LABOR_DISPATCH, BigRoleId.SOCIAL_LEVEL_OF_STAFF,
            BigRoleId.CHANNEL_PLATFORM, BigRoleId.TRAINEE})
    @interface BigRoleId {
        // TRAINEE "5" is the highest big role id; a new role needs its constant here and an entry
        // in the @StringDef list above.
        String COLLEGE_STUDENT = "1"; //大学生
        String LABOR_DISPATCH = "2";  //劳务派遣
        String SOCIAL_LEVEL_OF_STAFF = "3"; //社招置业顾问
        String CHANNEL_PLATFORM = "4"; //渠道平台
        String TRAINEE = "5";           //见习队
    }

    /**
     * 关于Fragment的常量
     */
    interface FragementConstant {
        /**
         * HANDLE_CODE is an int code, while KEY, TYPE and CUSTOMER_ID are string keys; CUSTOMER_ID
         * has the same "customerId" text as ActivityConstant.CUSTOMER_ID, so both constants name
         * the same entry.
         */
        int HANDLE_CODE = 1; // 点击通知后跳转到H5界面携带的code码
        String KEY = "key";
        String TYPE = "type";
        String CUSTOMER_ID = "customerId";

        /**
         * The key text is "mCategory", which differs from the constant's name, so senders and
         * receivers should both use this constant rather than retype the literal.
         */
        String COTEGORY = "mCategory";
        /**
         * GET_NUM 1 and SAVE_ELECT_RICITY 2 are distinct int codes, so one handler can branch on
         * them.
         */
        int GET_NUM = 0X01;
        int SAVE_ELECT_RICITY = 0X02;
        /**
         * RECORD_TYPE and STATE_YESTERDAY both equal "1", so a string comparison cannot tell them
         * apart; STATE_YESTERDAY and STATE_WEEK mirror the int codes of
         * TodayAchievementTimeRangeType, e.g. String.valueOf(LAST_WEEK) gives "2", which equals
         * STATE_WEEK.
         */
        String RECORD_TYPE = "1";
        String STATE_YESTERDAY = "1";
        String STATE_WEEK = "2";
    }

    /**
     * 关于Intent传值的常量
     */
    interface IntentCode {

        /**
         * These are hex request codes: 0X064 is 100, 0X0c8 is 200 and CITY_SELECT 0X002 is 2, with
         * 0X12C (300) and 0X190 (400) below. Every code in this interface is different, so one
         * onActivityResult can switch on them. ActivityConstant repeats the same values, so change
         * both copies together.
         */
        int  MINE_REQUEST_CODE = 0X064;
        int  MINE_REQUEST_CODE_SELECT = 0X0c8;
        int  CITY_SELECT = 0X002;
        int COVER_REQUEST_CODE = 0X12C;//设置头部照片
        int COVER_SELECT_CODE = 0X190;

        /**
         * The eight photo codes run from 0X070 to 0X077 (112 to 119) as camera and album pairs for
         * the front of the ID card, its back, the student card and the bank card; each even code
         * is the camera action and the odd code after it the album action.
         */
        int  VISITOR_TO_TAKE_ID_FRONT_PIC = 0X070;  // 实习生 身份证正面 调用相机
        int  VISITOR_TO_GET_ID_FRONT_PIC = 0X071;   // 实习生 身份证正面 调用相册
        int  VISITOR_TO_TAKE_ID_BACK_PIC = 0X072;   // 实习生 身份证反面 调用相机
        int  VISITOR_TO_GET_ID_BACK_PIC = 0X073;    // 实习生 身份证反面 调用相册
        int  VISITOR_TO_TAKE_STUDENT_CARD_PIC = 0X074;// 实习生 学生证 调用相机
        int  VISITOR_TO_GET_STUDENT_CARD_PIC = 0X075; // 实习生 学生证 调用相册
        int  VISITOR_TO_TAKE_BANK_CARD_PIC = 0X076; // 实习生 银行卡 调用相机
        int  VISITOR_TO_GET_BANK_CARD_PIC = 0X077; // 实习生 银行卡 调用相册

        /**
         * 0x78 is 120, the next value after the photo codes, so it does not clash with any of
         * them.
         */
        int  REQ_APP_OPS_LOCATION = 0x78; // 为了使用AppOpsManager 开启位置相关权限

    }

    /**
     * 关于各个Activity之间的Intent.putExtra(key , value) 键值对中，key为常量
     */
    interface ActivityConstant {
        // 首页
        String VISITOR_MAIN_TO_CITY_CURRENT_LOC = "visitor_main_to_city_current_loc";// 游客首页 跳转到 定位城市界面
        /**
         * This is 0X002 again, equal to IntentCode.CITY_SELECT, so a result can be matched against
         * either constant.
         */
        int CITY_SELECT = 0X002;// 城市选择
        String VISITOR_CITY_TO_MAIN = "visitor_city_to_main";// 游客 城市 选择 跳转到 首页

        String TRAINEE_STATUS = "traineeStatus";// 学生流程界面跳转到要求材料界面携带信息，根据该信息设置相关内容

        /**
         * CUSTOMER_ID is "customerId" while CUSTOMRER_ID is "customerId " with a trailing space,
         * so they are two different extra keys, and a value stored under one cannot be read with
         * the other.
         */
        String CUSTOMER_ID = "customerId";// 客户id
        String CUSTOMRER_ID = "customerId ";// 客户手机

        /*意图跳转*/
        String GRAND = "grand";   //公告和消息消除红点
        /**
         * The red-dot entries form key and value pairs: GRAND with "3", INCOME with "1" and
         * SCHEDULING with "2".
         */
        String GRAND_VALUE = "3"; //公告和消息消除红点
        String INCOME = "income";   //公告和消息消除红点
        String INCOME_VALUE = "1";  //公告和消息消除红点
        String SCHEDULING = "scheduling"; //公告和消息消除红点
        String SCHEDULING_VALUE = "2";  //公告和消息消除红点

        String WEB_VIEW_TYPE = "web_view_type";  //webView跳转选择，跳到哪个界面
        String USER_SEX = "userSex"; //登记用户性别
        /**
         * The team-leader flags are the strings "1" and "0", not booleans or ints, so compare them
         * with equals().
         */
        String IS_TEAM_YES = "1";  //是组长
        String IS_TEAM_NO = "0";  //非组长

        //签到
        String SIGN_IN_TIME = "sign_in_time";  //签到time
        String SIGN_IN_RESULT = "sign_in_result"; //签到结果
        String SIGN_IN_LOCATION = "sign_in_location"; //签到位置
        String SIGN_IN_LOCATION_NAME = "sign_in_location_name";//签到位置选择弹窗

        /*webView的特效*/
        String WEB_VIEW_RIGHT_TEXT = "web_view_right_text"; //webview头部右侧文字
        String WEB_VIEW_LEFT_TEXT = "web_view_left_text"; //webview头部左侧文字
        String WEB_VIEW_ADVERTORIAL_DETAIL = "web_view_advertorial_detail";  //公告详情H5界面（学员）
        String WEB_VIEW_STUDENT_MESSAGE_DETAIL = "web_view_student_message_detail"; //消息详情H5界面（学员）
        String WEB_VIEW_TRAINEE_MESSAGE_DETAIL = "web_view_trainee_message_detail"; //消息详情H5界面（实习队组长）
        String WEB_VIEW_URL = "web_view_url";     //webView的url
        String INTENT = "intent";       //意图跳转
        String WEB_VIEW_TITLE = "webview_title";   //webview标题
        String TITLE_LEFT_TEXT = "title_left_text";  //标题左部的文字描述
        /**
         * These are the values "1" to "3", not keys; "1" and "2" match the text of ASSOCIATE and
         * EDIT below, so values from the two sets cannot be told apart in one comparison.
         */
        String INPUT_CUSTOMER = "1";
        String INPUT_ASSOCIATE = "2";
        String INPUT_ECHO = "3";

        String INTENT_CODE = "code";  //跳转的requestCode

        /**
         * These hold the same values as IntentCode.COVER_REQUEST_CODE (300) and COVER_SELECT_CODE
         * (400); they are separate constants, so keep them equal when changing either one.
         */
        int COVER_REQUEST_CODE = 0X12C;//设置头部照片

        int COVER_SELECT_CODE = 0X190;

        /**
         * 0X064 is 100, and MINE_REQUEST_CODE_SELECT below (0X0c8) is 200, the same values as the
         * IntentCode copies.
         */
        int  MINE_REQUEST_CODE = 0X064;

        int  MINE_REQUEST_CODE_SELECT = 0X0c8;
        String STATE = "state";

        String STUDENT_CARD_PHOTO_PATH = "student_card_photo_path"; //学生证件
        String ID_FRONT_PHOTO_PATH = "id_front_photo_path"; //身份证正面
        String ID_BACK_PHOTO_PATH = "id_back_photo_path"; //身份证背面
        String BANK_PHOTO_PATH = "bank_photo_path"; //银行卡
        String FIRST_NAME = "firstName"; //名字
        String LAST_NAME = "lastName"; //姓氏

        // 游客 上传图片 相关
        int  VISITOR_TO_TAKE_ID_FRONT_PIC = 0X070;  // 实习生 身份证正面 调用相机
        /**
         * These repeat IntentCode's photo codes 0X070 to 0X077 unchanged, so a result can be
         * matched with the constant from either interface.
         */
        int  VISITOR_TO_GET_ID_FRONT_PIC = 0X071;   // 实习生 身份证正面 调用相册
        int  VISITOR_TO_TAKE_ID_BACK_PIC = 0X072;   // 实习生 身份证反面 调用相机
        int  VISITOR_TO_GET_ID_BACK_PIC = 0X073;    // 实习生 身份证反面 调用相册
        int  VISITOR_TO_TAKE_STUDENT_CARD_PIC = 0X074;// 实习生 学生证 调用相机
        int  VISITOR_TO_GET_STUDENT_CARD_PIC = 0X075; // 实习生 学生证 调用相册
        int  VISITOR_TO_TAKE_BANK_CARD_PIC = 0X076; // 实习生 银行卡 调用相机
        int  VISITOR_TO_GET_BANK_CARD_PIC = 0X077; // 实习生 银行卡 调用相册

        String MOBILE_PHONE = "mobile_phone";// 手机号
        String ID_NUM = "id_num"; // 身份证号
        String SCHOOL_NAME = "schoolname"; // 学校名
        String SCHOOL_CODE = "school_code"; // 学校编码
        String CITY_NAME = "cityname"; // 城市名
        String CITY_CODE = "city_code"; // 城市编码
        String BANK_NUM = "bank_num"; // 银行卡号

        // 不同情况下 上传图片完成 点击“我”时的图片显示列表
        String UPLOAD_STUDENT_IMAGE = "upload_student_image"; // 上传学生证成功
        String UPLOAD_ID_FRONT_IMAGE = "upload_id_front_image"; // 上传身份证正面成功
        String UPLOAD_ID_BACK_IMAGE = "upload_id_back_image"; // 上传身份证反面成功
        String UPLOAD_BANK_IMAGE = "upload_bank_image"; // 上传银行卡正面成功

        // 不同情况下 上传填写 点击“我”是 输入内容列表
        String UPLOAD_ID_NUM = "upload_id_num"; // 上传身份证号数字
        String UPLOAD_BANK_NUM = "upload_bank_num"; // 上传银行卡卡号数字

        // 打开上门拜访-->需要传递客户手机号、客户姓名、拜访时间、是否是组长、客户id
        String PHONE_NUM = "phoneNum";  //客户电话
        /**
         * PHONE is the text "phone", identical to SEARCH_PHONE below, so both constants name the
         * same key.
         */
        String PHONE = "phone";     //UP用于查询的电话查询

        // 搜索页面的一些状态标记
        String SEARCH_ALL = "all";
        String SEARCH_AWAIT = "await";
        String SEARCH_PROTECT = "protect";
        String SEARCH_PHONE = "phone";
        String SEARCH_NAME = "name";

        String ACCOUNT_PSW = "account_psw";
        String ASK_FOR_LEAVE_CALENDAR = "ask_for_leave_calendar";
        String ASK_FOR_LEAVE_FREE_TIMES = "ask_for_leave_free_times";
        String SALARY_CALCULATE = "salary_calculate";

        // 关于 是否是组长 是否关联 case
        String ASSOCIATE = "1";
        String EDIT = "2";

        // 游客管理平台h5消息详情界面跳转
        String BANNER_TITLE = "banner_title";
        /**
         * The key text "web_get_number_view_type" differs from the constant's name, so search for
         * GET_NUMBER_TYPE rather than the literal when tracing its use.
         */
        String GET_NUMBER_TYPE = "web_get_number_view_type";
        String REQUIRE_MENTS = "requirements";

        // 从消息界面跳入 拨号跳入到记录中只显示铃铛数量
        String INPUT_TYPE = "type";

        // 这里存放有关进入和离开 登陆界面的最后一次提示加载的handler 的msg标识位
        int MSG_SPLASH_HANDLER = 0X1F4;
    }
}
