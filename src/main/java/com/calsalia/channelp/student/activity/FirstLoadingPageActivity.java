/*
 * Start screen that decides where a launched user goes. If no city is stored yet, it asks for
 * location permission, gets a city from Baidu location, and looks up a city code from the city
 * name. If the lookup fails or location is refused, it uses a default city from resources. It then
 * saves the city to ReservedSharedPref and queries the user's role with that code. Otherwise it
 * skips straight to the role query with the stored code. The role reply either opens a home screen
 * and saves the login data, or clears local data and returns to login; in both cases this activity
 * finishes.
 */
package com.calsalia.channelp.student.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.commonlib.adutil.ActivityManager;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.GoToFrontPageResp;
import com.calsalia.channelp.common.network.http.response.SelectCityResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.ComloadingLayout;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.home.activity.InternHomeActivity;
import com.calsalia.commonlib.view.DialogWithYesOrNo;

/**
 * 端上起始页
 */

public class FirstLoadingPageActivity extends BaseActivity {
    public ComloadingLayout mComloadingLayout;
    /**
     * Comes from the "mobile_phone" launch extra when there are any extras, or else from
     * MainSharedPref. It is sent with every role query.
     */
    public String mMobilePhone;
    private LocationClient mLocClient; // 百度地图sdk
    /**
     * Created with the activity, but it only receives fixes after initLocationConfig registers it
     * and the client starts.
     */
    public MyLocationListenner myListener = new MyLocationListenner(); // 百度地图定位监听器
    public DialogWithYesOrNo mRequestLocationDialogWithYesOrNo; // 定位权限请求对话框

    /**
     * 网络请求结果监听器
     */
    private BaseListener mGoToFrontPageNetListener = new BaseListener() {

        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            GoToFrontPageResp goToFrontPageResp = (GoToFrontPageResp) responseObj;
            // A null response changes nothing on screen; it only closes the loading view, and no
            // navigation happens.
            if(goToFrontPageResp != null) {
                // Code 0 is the success case; any other code shows the error layout, whose retry
                // button repeats the role query.
                if(goToFrontPageResp.getCode() == 0) {
                    goToMain(goToFrontPageResp);
                } else {
                    mComloadingLayout.showError();
                }
            }
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            mComloadingLayout.showError();
            LoadingView.dismissLoading();
        }
    };

    /**
     * 网络请求结果监听器
     */
    private BaseListener mGetCityCodeNetListener = new BaseListener() {

        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            // Closed first, so the loading view getUserRole shows stays up for the role query.
            LoadingView.dismissLoading();
            SelectCityResp selectCityResp = (SelectCityResp) responseObj;
            // A null reply saves nothing and starts no role query, so the screen stays as it is
            // with the loading view closed.
            if(selectCityResp != null) {
                if(selectCityResp.getCode() == 0) {
                    // 保存城市信息到本地
                    saveCityInfoInLocal(selectCityResp.getData().getCityName(),
                            selectCityResp.getData().getCityCode(),
                            selectCityResp.getData().getIsDefault());

                    // 查询用户角色
                    getUserRole(selectCityResp.getData().getCityCode());
                } else {
                    // 保存城市信息到本地
                    saveCityInfoInLocal(getString(R.string.local_default_city_name),
                            getString(R.string.local_default_city_code),
                            1);

                    // 查询用户角色
                    getUserRole(getString(R.string.local_default_city_code));
                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            // A network failure takes the same default-city path as a non-zero response code, so
            // the role query still runs.
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
            // 保存城市信息到本地
            saveCityInfoInLocal(getString(R.string.local_default_city_name),
                    getString(R.string.local_default_city_code),
                    1);

            // 查询用户角色
            getUserRole(getString(R.string.local_default_city_code));
        }
    };

    /**
     * 定位权限请求对话框按钮的点击事件监听器
     */
    private DialogWithYesOrNo.OnDialogConfirmClickListener mOnRequestLocPermissionDialogClickListener =
            new DialogWithYesOrNo.OnDialogConfirmClickListener() {
                @Override
                public void onConfirmClick(AlertDialog alertDialog) {
                    // Starts the system permission prompt; the answer arrives in
                    // onRequestPermissionsResult under REQUEST_LOCATION.
                    requestLocationPermissions();
                    alertDialog.dismiss();
                }

                @Override
                public void onCancelClick(AlertDialog alertDialog) {
                    // Refusing the dialog skips location and looks up the city by an empty name,
                    // the same as a denied permission.
                    getCityCode("");
                    alertDialog.dismiss();
                }
            };

    @Override
    protected int bindLayout() {
        return R.layout.activity_first_loading_page;
    }

    @Override
    protected void initVariable() {
        // 初始化变量
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Bundle.getString returns null when the key is absent, so extras without
            // "mobile_phone" leave the field null and do not fall back to the stored number.
            mMobilePhone = bundle.getString("mobile_phone");
        } else {
            mMobilePhone = MainSharedPref.getMobilePhone();
        }
    }

    @Override
    protected void initView() {
        mComloadingLayout = (ComloadingLayout) findViewById(R.id.comloadingLayout);
        mComloadingLayout.showContent();
        mComloadingLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the stored city code, which has been written before any role query could
                // fail on the first-run path.
                getUserRole(ReservedSharedPref.getCityCode());
            }
        });
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // Both null and "" count as empty, so the location flow runs only until a city name has
        // been saved by saveCityInfoInLocal.
        if(TextUtils.isEmpty(ReservedSharedPref.getCityName())) {
            // 初始化定位配置
            initLocationConfig();

            // 初始化定位权限请求对话框
            mRequestLocationDialogWithYesOrNo = new DialogWithYesOrNo(this, getString(R.string.hint_location_title),
                    null, getString(R.string.setting), getString(R.string.cancel), mOnRequestLocPermissionDialogClickListener);

            // 校验定位权限是否开启
            checkLocationPermission();
        } else {
            // 联网查询用户角色
            getUserRole(ReservedSharedPref.getCityCode());
        }
    }

    @Override
    protected void initListener() {
    }

    /**
     * 初始化定位配置
     */
    private void initLocationConfig() {
        LocationClientOption option = new LocationClientOption();
        // The client is created only on the first-run path; onDestroy checks it for null because
        // the stored-city path never creates it.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);    //注册监听函数

        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //需要地址信息，以便在BDLocation中获取城市名
        option.setIsNeedAddress(true);

        //使用gps
        option.setOpenGps(true);

        //返回百度经纬度坐标
        option.setCoorType("bd09ll");

        //stop时杀死定位进程
        option.setIgnoreKillProcess(false);

        mLocClient.setLocOption(option);
    }

    /**
     * 校验定位权限是否开启
     */
    private void checkLocationPermission() {
        // Both coarse and fine permissions must be granted before location starts; if either is
        // missing, the explaining dialog is shown first.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 定位权限已成功获取
            // 开始定位
            mLocClient.start();

        } else {
            // 定位权限未开启，弹窗提醒用户手动打开
            mRequestLocationDialogWithYesOrNo.showDialog();
        }
    }

    /**
     * 请求位置权限
     */
    private void requestLocationPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, Constant.PermissionConstant.REQUEST_LOCATION);
    }

    /**
     * 请求权限的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0], the coarse location result, decides. If the array is empty or
        // starting location throws, the exception is caught, a toast is shown and the city lookup
        // runs with an empty name, as when location is refused.
        try {
            // Other request codes are left to the base class.
            if(requestCode == Constant.PermissionConstant.REQUEST_LOCATION) {
                // 主要是定位权限请求返回事件
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 定位权限已成功获取
                    // 开始定位
                    mLocClient.start();
                } else {
                    // 定位权限未开启
                    getCityCode("");
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        } catch (Exception exception) {
            UiUtil.showToast(getString(R.string.request_permission_fail));
            getCityCode("");
        }
    }

    /**
     * 查询城市码
     */
    private void getCityCode(String cityName) {
        // This loading view is closed by mGetCityCodeNetListener before getUserRole opens its own.
        LoadingView.showLoading(this, true);

        // 开启网络请求
        RequestCenter.getCityCode(cityName, mGetCityCodeNetListener);
    }

    /**
     * 保存城市信息到本地
     */
    private void saveCityInfoInLocal(String cityName, String cityCode, int isDefault) {
        // Once a non-empty name is saved here, later launches skip location and go straight to
        // getUserRole.
        ReservedSharedPref.setCityName(cityName);
        ReservedSharedPref.setCityCode(cityCode);
        ReservedSharedPref.setIsDefault(isDefault);
    }

    /**
     * 查询用户角色
     */
    private void getUserRole(String cityCode) {
        LoadingView.showLoading(this, true);

        // 开启网络请求
        RequestCenter.gotoFrontPage(mMobilePhone, cityCode, mGoToFrontPageNetListener);
    }

    private void goToMain(GoToFrontPageResp goToFrontPageResp) {
        String bigRoleId = goToFrontPageResp.getData().getRoleId();
        // 如果用户角色ID为空，则按报错处理
        if(bigRoleId == null || TextUtils.isEmpty(bigRoleId) ||
                goToFrontPageResp.getData().getCity() == null) {
            appearErrorGoToLoginActivity();
        } else {
            switch (bigRoleId) {
                case Constant.BigRoleId.TRAINEE:
                    String subRoleId = goToFrontPageResp.getData().getSubRoleId();
                    // Only the five listed trainee sub-roles open InternHomeActivity; any other
                    // sub-role clears local data and goes to login.
                    switch (subRoleId) {
                        case Constant.TraineeSubRoleId.SHOW_GET_NUM:
                        case Constant.TraineeSubRoleId.EXPAND_GET_NUM:
                        case Constant.TraineeSubRoleId.SHOW_AND_EXPAND_CALL_NUM:
                        case Constant.TraineeSubRoleId.CALL_GET_NUM:
                        case Constant.TraineeSubRoleId.CALL_CALL_NUM:
                            // 跳转到首页
                            startActivity(InternHomeActivity.class, null);

                            // 保存登录信息到本地
                            savaLoginInfoInLocal(goToFrontPageResp);
                            break;
                        default:
                            appearErrorGoToLoginActivity();
                            break;
                    }
                    break;
                // College-student users go to the visitor home screen, with no sub-role check.
                case Constant.BigRoleId.COLLEGE_STUDENT:
                    // 如果角色是【访客】，则跳转到访客首页
                    startActivity(VisitorMainActivity.class, null);

                    // 保存登录信息到本地
                    savaLoginInfoInLocal(goToFrontPageResp);
                    break;
                default:
                    appearErrorGoToLoginActivity();
                    break;
            }
        }

        // Runs on every branch, so this start screen never stays in the back stack, even after the
        // error path has already asked the app to exit.
        finish();
    }

    /**
     * 出现异常跳转到登录页
     */
    private void appearErrorGoToLoginActivity() {
        // The toast shows first. Then local personal data is cleared, so a later launch falls back
        // to mMobilePhone from extras or an empty store.
        UiUtil.showToast(getString(R.string.user_id_error_please_connect_manager_and_login));

        // 清除本地个人信息
        MainSharedPref.clearLocalHistory();

        // 退出应用
        startActivity(LoginVideoActivity.class, null);
        // LoginVideoActivity is started before appExit runs on the activities tracked by
        // ActivityManager.
        ActivityManager.getInstance().appExit(this);
    }

    /**
     * 保存登录信息到本地
     */
    private void savaLoginInfoInLocal(GoToFrontPageResp goToFrontPageResp) {
        // 保存登录状态到本地
        MainSharedPref.setLogin(true);
        // 保存手机号到本地
        MainSharedPref.setMobilePhone(goToFrontPageResp.getData().getMobilePhone());
        MainSharedPref.setEmployeeId(goToFrontPageResp.getData().getEmployeeId());
        // 保存用户角色大标识符到本地
        MainSharedPref.setBigRoleId(goToFrontPageResp.getData().getRoleId());
        // 保存用户角色大标识符到本地
        ReservedSharedPref.setBigRoleId(goToFrontPageResp.getData().getRoleId());
        // 保存用户角色子标识符到本地
        MainSharedPref.setSubRoleId(goToFrontPageResp.getData().getSubRoleId());

        // 保存用户项目信息到本地
        MainSharedPref.setProjectId(goToFrontPageResp.getData().getProject().getProjectId());
        MainSharedPref.setProjectName(goToFrontPageResp.getData().getProject().getProjectName());

        // 保存用户团队信息到本地
        MainSharedPref.setTeamId(goToFrontPageResp.getData().getTeam().getTeamId());
        MainSharedPref.setTeamName(goToFrontPageResp.getData().getTeam().getTeamName());

        // 保存用户是否已申请过见习到本地
        MainSharedPref.setHasApplyTrainee(goToFrontPageResp.getData().getHasApplyTrainee());

        // 设置推送别名
        JPushInterface.setAlias(this, 111, goToFrontPageResp.getData().getEmployeeId());
    }

    /**
     * 百度地图定位SDK回调
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 去掉城市名最后一个字后查询城市码
            if (location != null && location.getCity() != null) {
                // Drops the last character of the reported city name before the lookup, so a
                // four-character name "Abcd" is sent as "Abc". A fix without a city sends an empty
                // name instead.
                getCityCode(location.getCity().substring(0,location.getCity().length() - 1));
            } else {
                getCityCode("");
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the client and removing the listener keeps location fixes from calling
        // getCityCode after the activity is gone.
        super.onDestroy();

        // 关闭百度定位SDK
        if(mLocClient != null) {
            mLocClient.stop();

            mLocClient.unRegisterLocationListener(myListener); //注销掉监听
        }

        if (mRequestLocationDialogWithYesOrNo != null) {
            // The dialog is closed and its reference dropped, so the finished activity is not held
            // by an open dialog.
            mRequestLocationDialogWithYesOrNo.dismissDialog();
            mRequestLocationDialogWithYesOrNo = null;
        }
    }
}
