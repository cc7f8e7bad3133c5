package com.calsalia.channelp.common.constant;

/**
 * 网络数据请求地址常量集合
 */

public interface HttpConstant {
    /**
     * 服务器主域名
     */
    String ROOT_URL = "https://service.example:27221/v1/app";
    /**
     * 上班计划服务器域名
     */
    String ROOT_URL_CHECK_IN = "https://service.example:27223/v1/app";

    /**
     * This is the plain-HTTP base. ROOT_URL holds the same text as ROOT_OUT_NET_HTTPS, and
     * ROOT_URL_CHECK_IN the same as ROOT_OUT_NET_HTTPS_CHECK_IN, but they are separate literals,
     * so editing one does not change its twin.
     */
    String ROOT_OUT_NET_HTTP = "http://service.example:27220/v1/app"; // 预生产环境内部url
    String ROOT_OUT_NET_HTTPS = "https://service.example:27221/v1/app"; // 预生产环境外部url
    String ROOT_OUT_NET_HTTPS_CHECK_IN = "https://service.example:27223/v1/app"; // 上班计划预生产环境外部url

    // 同事开发 对应的所有url
    String ROOT_URL_WUXIANXIONG = "http://10.239.63.127:8080/v1/app";
    String ROOT_URL_HKQ = "http://10.239.63.105:8080/v1/app";
    String ROOT_URL_QUYANG = "http://10.239.63.74:8080/v1/app";
    String ROOT_URL_WANGXUELIANG = "http://10.239.63.17:8080/v1/app";
    String ROOT_URL_HUSHUAIHUA = "http://10.239.63.178:8080/v1/app";
    String ROOT_URL_ZHANGWENLONG = "http://10.239.99.231:8080/v1/app";
    String ROOT_URL_WANGTIANTIAN = "http://10.239.63.62:8080/v1/app";
    String ROOT_URL_W = "http://10.239.63.146:8080/v1/app";
    String ROOT_URL_HAOHUIBIN = "http://10.239.63.138:8080/v1/app";
    String ROOT_URL_HAOHUIBIN_NEW = "http://10.239.63.90:8080/v1/app"; // 新的Ip(10.239.63.138的备份)
    String ROOT_URL_TEST = "http://192.168.36.101:8080/v1/app"; // 本机测试Ip

    /**
     * 更新版本用url
     */
    String URL_VERSION_CHECK = ROOT_URL + "/common/versionCheck";
    /**
     * 通过手机号和密码登录
     */
    String URL_LOGIN = ROOT_URL + "/employee/login";
    /**
     * 发送短信验证码
     */
    String URL_SEND_CODE = ROOT_URL + "/employee/sendCode";
    /**
     * 获取首页 bean
     */
    String URL_TRAINEE_GET_HOME_PAGE = ROOT_URL + "/employee/homepage";
    /**
     * 获取登录背景资源
     */
    String URL_GET_LOGIN_BG_RESOURCE = ROOT_URL + "/employee/getLoginBGResource";

    /**
     * 告知服务是哪个界面再调对应的接口
     */
    String URL_GO_TO_FRONT_PAGE = ROOT_URL + "/employee/gotoFrontPage";

    /**
     * 拉取Push消息
     */
    String URL_PUSH = ROOT_URL + "/common/push";
    /**
     * 获取游客首页的图片
     * 超级需要
     */
    String URL_STUDENT_GET_VISITOR_HOME_ADVERTORIAL = ROOT_URL + "/employee/contentMessage";
    /**
     * 获取城市列表
     */
    String URL_GET_ALL_CITY_LIST = ROOT_URL + "/city/selectAllCity";

    /***
     * 获取公共域名信息
     */
    String URL_GET_CITY_CODE = ROOT_URL + "/city/selectCity";

    /***
     * 获取招聘链接
     */
    String URL_GET_LINK_LIST = ROOT_URL + "/customer/getLinkList";

    /**
     * 学生可见 学校信息
     */
    String URL_GET_SCHOOL_MESSAGE = ROOT_URL + "/school/getAllSchools";

    /**
     * The three message URLs differ in their path: the unread count is under /employee, the
     * student list under /student and the manager list under /h5Api.
     */
    String URL_STUDENT_UNREAD_MESSAGE_COUNT = ROOT_URL + "/employee/unReadMessageCount"; //未登录的时候刷新消息状态
    String URL_STUDENT_MESSAGE_LIST = ROOT_URL + "/student/messagesList";                // 学生消息
    String URL_TRAINEE_MESSAGE_LIST = ROOT_URL + "/h5Api/messagesList";                  // 经理消息

    /**
     * 实习生App相关
     */
    // 登记---->用户提交信息
    String URL_STUDENT_SUBMIT_JOIN_US_INFO = ROOT_URL + "/student/insertOneEmployee";

    // 游客头像
    String URL_STUDENT_COVER = ROOT_URL + "/employee/updateCover";
    /**
     * 上传学生头像
     */
    String URL_STUDENT_HEAD_IMG = ROOT_URL + "/student/updateAvatar";
    /**
     * 用户取消了登记 让用户重新申请
     * 还可以选择查看公告
     */
    String URL_STUDENT_APPLY_AGAIN = ROOT_URL + "/student/again";

    /**
     * 获取学生信息（登记的时候也使用）
     */
    String URL_STUDENT_PERSON_INFO = ROOT_URL + "/student/selectOneEmployeeByEmployeeId";

    /**
     * 补充个人信息（主要是企业微信绑定）对应的Url
     */
    String URL_STUDENT_COMPLETE_PERSONAL_MSG = ROOT_URL + "/student/perfectMessage";

    /**
     * 学生 查看记录 页面
     */
    String URL_STUDENT_EMPLOY_FLOW = ROOT_URL + "/student/employFlow";

    /**
     * 实习生 个人中心===》个人信息===》入职登记信息 设置按钮选取或拍照 时 获取七牛云认证
     */
    String URL_TRAINEE_GET_PROFILE = ROOT_URL + "/employee/getProfile";

    /**
     * 游客登记 获取七牛云认证后，将七牛云返回的json对象的图片key提交给服务器
     */
    String URL_TRAINEE_UPDATE_PROFILE = ROOT_URL + "/employee/updateProfile";

    /**
     * 实习生个人中心-->基本信息-->登记银行卡 获取七牛云认证后，将七牛云返回的json对象的图片key提交给服务器
     */
    String URL_TRAINEE_UPDATE_BANK = ROOT_URL + "/employee/updateBank";

    /**
     * 实习生  重置银行卡密码接口
     */
    String URL_TRAINEE_RESET_BANK_CARD_PASSWORD = ROOT_URL + "/employee/resetBankCardPassword";



    /**
     * 实习生 工时---->获取安排工时
     */
    String URL_TRAINEE_GET_WORK_LOG = ROOT_URL + "/checkin/getWorkLog";
    /**
     * 实习生 获取签到地点信息
     */
    String URL_TRAINEE_GET_CHECK_IN_AREA = ROOT_URL + "/checkin/getCheckInArea";
    /**
     * 实习生 签到
     */
    String URL_TRAINEE_CHECK_IN = ROOT_URL_CHECK_IN + "/checkin/checkIn";
    /**
     * 实习生获取上周时间段
     */
    String URL_TRAINEE_SCHEDULE_USING_LAST_WEEK_DATAS = ROOT_URL + "/checkin/scheduleUsingLastWeekDatas";
    /**
     * 实习生空闲时间上传服务器
     */
    String URL_TRAINEE_SUBMIT_FREE_TIME = ROOT_URL + "/checkin/submitFreeTime";
    /**
     * 实习生 请假
     */
    String URL_TRAINEE_ASK_FOR_LEAVE = ROOT_URL + "/checkin/askForLeave";
    /**
     * 实习生 员工档案 记录列表
     */
    String URL_TRAINEE_GET_RECORD_LIST = ROOT_URL + "/employee/recordList";

    /**
     * 实习生  主页的员工档案记录列表按月查询
     */
    String URL_TRAINEE_HOME_RECORD_LIST = ROOT_URL + "/employee/homeRecordList";

    /**
     * 实习生权限 工资查询
     */
    String URL_TRAINEE_QUERY_SALARY = ROOT_URL + "/employee/querySalary";


    /**
     * 实习生权限 对应的角色Id为 的 "我的工时" --->"查看员工档案" 界面上传客户信息
     */
    String URL_TRAINEE_ADD_CUSTOMER = ROOT_URL + "/customer/addCustomer";
    /**
     * 同步客户信息接口 （可操作几个数据）
     */
    String URL_UPDATE_CUSTMMER_INFO = ROOT_URL + "/customer/updateCustomerInfo";
    /**
     * 实习生 实习生查询可以查看的客户
     */
    String URL_TRAINEE_QUERY_CUSTOMERS_FORTRAINEE = ROOT_URL + "/customer/queryCustomersForTrainee";
    /**
     * 实习生跟进信息，上班编辑客户信息时，点击形成上次跟进编辑界面获取信息界面获取跟进信息
     */
    String URL_TRAINEE_QUERY_CUSTOMER_INFO = ROOT_URL + "/customer/queryCustomerInfo";
    /**
     * 实习生 对应的角色Id为 的 "我的工时" --->"员工档案" 下面 继续完善按钮（必须是关联的项目）
     */
    String URL_TRAINEE_ADD_FOLLOW_INFO = ROOT_URL + "/customer/addFollowInfo";
    /***
     * 客户关联
     */
    String URL_TRAINEE_LINK_CUSTOMER = ROOT_URL + "/customer/linkCustomer";

    /**
     * 实习生 获取同组所有人业绩
     */
    String URL_TRAINEE_GROUP_ACHIEVEMENT = ROOT_URL + "/checkin/groupAchievement";

    /**
     * 意见反馈 H5界面
     */
    String URL_H5_FEED_BACK = "https://service.example:27242/?";
    /**
     * The test feedback address already ends with "&" after a query flag, and URL_H5_FEED_BACK
     * ends with "?", so in both cases parameters can be appended directly as key=value with no
     * extra separator.
     */
    String TEST_URL_H5_FEED_BACK = "http://203.0.113.1:9091/?VIEWSHOW_NOHEAD&";
    /**
     * 意见反馈列表 H5界面
     */
    String URL_H5_FEED_BACK_LIST = "https://service.example:27242/layout?";
    /**
     * This is the test counterpart of URL_H5_FEED_BACK_LIST, with the same layout path and
     * trailing "?".
     */
    String TEST_URL_H5_FEED_BACK_LIST = "http://203.0.113.1:9091/layout?";

    /**
     * 功能介绍 H5界面
     */
    String URL_H5_FUNCTIONS = "file:///android_asset/features.html";
    /**
     * 用户信息协议 H5界面
     */
    String URL_H5_USER_AGREEMENT = "file:///android_asset/agreements.html";
    /**
     * 各类省略的网址 H5界面
     */
    String URL_H5 = "https://service.example:27242/";

    /**
     * 统一fake页面，加载点击红点H5
     */
    String URL_H5_UA = "file:///android_asset/Ua.html";

    // 以下为H5正式环境接口

    /**
     * 跳转H5无界面的指令
     */
    String H5_CLIENT_INTERACTION_GO_BACK = "platform?target=popController"; // 返回上个界面
    /**
     * This command takes no parameter, unlike the commands below that end in "=" and expect a
     * value appended, e.g. H5_CLIENT_INTERACTION_CUSTOMER_DETAIL + "42" gives
     * platform?target=customer_detail&customer_id=42.
     */
    String H5_CLIENT_INTERACTION_CUSTOMER_DETAIL = "platform?target=customer_detail&customer_id="; // 跳转客户详情
    /**
     * The day or month value goes straight after the trailing "="; these constants do not fix that
     * value's format.
     */
    String H5_CLIENT_INTERACTION_SALARY_QUERY = "platform?target=salary&day="; // 跳到薪酬结算页
    String H5_CLIENT_INTERACTION_WORK_LOG_BY_MONTH = "platform?target=work_log&month="; // 跳到实习工时页
    /**
     * Unlike the other commands, this one already carries teamId, workId and title values, so any
     * further parameter needs H5_PARAM_JOINT in front of it.
     */
    String H5_CLIENT_INTERACTION_ARRANGE_WORK = "platform?target=arrange_work&teamId=1234&workId=2017-08-09&title=A小组排班"; // 跳到排班页面,teamId组ID，workId当前组内排班时间,title标题
    String H5_CLIENT_INTERACTION_JOIN_US = "platform?target=joinus"; // 入职申请,加入我们
    /**
     * The two apply_process commands share their target and differ only in type: interview versus
     * offer.
     */
    String H5_CLIENT_INTERACTION_APPLY_FLOW_INTERVIEW = "platform?target=apply_process&type=interview"; // 员工可通过在H5内部跳转员工档案投递流程的面试结果页面（提示：方便继续答题）
    String H5_CLIENT_INTERACTION_APPLY_FLOW_OFFER_NOTICE = "platform?target=apply_process&type=offer"; // 员工可通过在H5内部跳转员工档案投递流程的offer通知结果页面

    /**
     * For example, H5_CLIENT_INTERACTION_JOIN_US + H5_PARAM_JOINT + H5_PARAM_KEY_FORM + "x" gives
     * platform?target=joinus&form=x; H5_PARAM_KEY_DATA can prefix a data value in the same way.
     */
    String H5_PARAM_JOINT = "&"; //数据连接 待定
    String H5_PARAM_KEY_DATA = "data="; //数据头待定
    String H5_PARAM_KEY_FORM = "form="; // 操作来源

    String H5_ANDROID_HIQ_UUID = "YOUR_HIQ_UUID";
    /**
     * The product id is kept as the String "36" rather than an int, so it can be concatenated into
     * a URL without conversion.
     */
    String H5_HIQ_PRODUCT_ID = "36";

    /**
     * This is the test counterpart of H5_HIQ_PRODUCT_ID with a different value, "43"; nothing here
     * ties it to the TEST_ feedback URLs, so each is chosen separately.
     */
    String TEST_H5_HIQ_PRODUCT_ID = "43";
}
