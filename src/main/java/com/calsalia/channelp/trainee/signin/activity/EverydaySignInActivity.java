/*
 * Runs a daily check-in screen. It fetches the employee's assigned check-in area from the server,
 * draws the work point and its radius on a Baidu map, and tracks the device location about once a
 * second to decide whether the sign-in button is enabled. The area response fills mWorkPoint and
 * mBounds, and the location listener tests each fix against them, storing the outcome in canSignIn
 * and the position in mCurrentLatLng. Location tracking starts only after the permission checks
 * pass; on the brand_xiaomi brand above API 22 this also needs the app-op checks to pass. Tapping
 * the enabled button checks storage permission, opens the image picker in camera mode, then
 * compresses the photo off the main thread and uploads it with the current coordinates. A
 * successful upload closes the screen and then posts the response on the default EventBus.
 */
package com.calsalia.channelp.trainee.signin.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.manager.ChannelPlatformApplication;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.TraineeCheckInResp;
import com.calsalia.channelp.common.network.http.response.TraineeGetCheckInAreaResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.PicRotateCompressUtils;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.SingleOperationDialog;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.commonlib.view.DialogWithYesOrNo;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 每日签到页面
 */
public class EverydaySignInActivity extends BaseActivity implements View.OnClickListener {
    // 定位权限请求码
    private static final int ACCESS_LOCATION_PERMISSION_CODE = 1;
    // 存储权限请求码
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_CODE = 2;
    // 从系统设置界面返回的请求码
    private static final int REQUEST_FROM_SYSTEM_SET = 120;

    /** 对header做了封装 **/
    public CommonHeadView mHeadView;
    /**
     * Views bound in initView. mIvSignIn is the clickable sign-in button whose background
     * setSignInState switches, and mMapViewSignIn is set to null in onDestroy.
     */
    public MapView mMapViewSignIn;
    public LinearLayout mIvSignIn;
    public TextView mTvCurrentTime;
    public TextView mTvSignIn;
    public TextView mTvSignInTimeHint;
    public BaiduMap mBaiduMap;
    public UiSettings mUiSettings;

    /**
     * Icons for the own-location marker: red while outside the area, orange while inside. They are
     * created in initAndStartLocate and are recycled in onDestroy only if they were created.
     */
    public BitmapDescriptor mRedDot;
    public BitmapDescriptor mOrangeDot;
    /**
     * Latest fix from the listener, stored before its type is checked. After a successful upload
     * its address parts become the check-in location text.
     */
    public BDLocation mCurrentLocation;
    /**
     * Set only from GPS, network or offline fixes. canSignIn becomes true only after this is
     * assigned, so the upload can read its latitude and longitude.
     */
    public LatLng mCurrentLatLng;
    /**
     * Stays null until an area response with status 1 or 0 and non-zero coordinates and area
     * arrives. While it is null, every fix keeps the button disabled.
     */
    public LatLng mWorkPoint;
    // 签到范围半径
    public int mBounds;

    // 是否是第一次定位
    private boolean mIsFirstLoc = true;
    // 是否可以签到
    private boolean canSignIn = false;

    /**
     * Content views for the two InfoWindows. They are inflated once in doBusiness and rendered
     * into a new bitmap on every fix.
     */
    private View mViewInBounds;
    private View mViewOutOfBounds;
    /**
     * Built anew on each fix inside the listener, with the current position as the anchor.
     */
    private InfoWindow mInBoundsInfoWindow;
    private InfoWindow mOutOfBoundsInfoWindow;
    /**
     * Created in initAndStartLocate, so it stays null until location permission passes; onDestroy
     * checks for that.
     */
    private LocationClient mLocClient;
    /**
     * Receives the periodic location fixes; it is registered on mLocClient and unregistered in
     * onDestroy.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Its one button dismisses the dialog and finishes the activity, so every error shown through
     * it ends the screen. Callers change its title before showing it.
     */
    public SingleOperationDialog mErrorHintDialog;
    /**
     * Location rationale dialog: confirm requests the runtime permissions, cancel only shows a
     * toast.
     */
    public DialogWithYesOrNo mReqLocationDialogWithYesOrNo;
    /**
     * Storage rationale dialog: confirm requests WRITE_EXTERNAL_STORAGE, cancel only shows a
     * toast.
     */
    public DialogWithYesOrNo mRequestWritePermissionDialogWithYesOrNo;

    @Override
    protected int bindLayout() {
        return R.layout.activity_everyday_sign_in;
    }

    /**
     * Builds the shared error dialog with the not-arranged-work title and sets up the header,
     * whose back area finishes the screen.
     */
    @Override
    protected void initVariable() {

        mErrorHintDialog = new SingleOperationDialog
                (this, getString(R.string.not_arranged_work), getString(R.string.confirm),
                        mOnDialogOperationListener);

        mHeadView = (CommonHeadView) findViewById(R.id.header_everyday_sign_in);
        mHeadView.setTitle(R.string.clock_in_attendance);
        mHeadView.setLeftBackImageVisible(true);
        mHeadView.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EverydaySignInActivity.this.finish();
            }
        });

        // Extras are optional; without a bundle the left label is not set here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleLeft = bundle.getString("title_left_text");
            mHeadView.setLeftMsg(titleLeft);
        }
    }

    /**
     * Binds the views that doBusiness, the listeners and setSignInState use, so this must run
     * before them.
     */
    @Override
    protected void initView() {
        mMapViewSignIn = (MapView) findViewById(R.id.mv_sign_in);
        mBaiduMap = mMapViewSignIn.getMap();
        mIvSignIn = (LinearLayout) findViewById(R.id.iv_sign_in);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        mTvSignIn = (TextView) findViewById(R.id.tv_sign_in);
        mTvSignInTimeHint = (TextView) findViewById(R.id.tv_sign_in_time_hint);
    }

    /**
     * Starts three independent flows: the area request, the minute clock and the permission check
     * that may start tracking. Area responses and fixes can arrive in either order, because the
     * listener treats a null mWorkPoint as out of range.
     */
    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        getCheckInAreaFromNet();
        mTvCurrentTime.setText(getSystemTime());
        // ACTION_TIME_TICK arrives once a minute, which matches the HH:mm display. The receiver is
        // unregistered in onDestroy.
        registerReceiver(mTimeRefreshReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // 签到范围内外提示的InfoWindow内容View
        mViewInBounds = View.inflate(getApplicationContext(), R.layout.view_in_bound, null);
        // A view inflated with no parent has no layout params. These wrap-content params give it a
        // size before BitmapDescriptorFactory.fromView renders it.
        mViewInBounds.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewOutOfBounds = View.inflate(getApplicationContext(), R.layout.view_out_of_bound, null);
        mViewOutOfBounds.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Both dialogs are built before checkLocationPermission runs, since that check may show
        // the location dialog.
        mReqLocationDialogWithYesOrNo = new DialogWithYesOrNo(this, getString(R.string.hint_location_title),
                null, getString(R.string.setting), getString(R.string.cancel),
                mOnRequestLocPermissionDialogClickListener);

        mRequestWritePermissionDialogWithYesOrNo = new DialogWithYesOrNo(this, getString(R.string.hint_write_external_storage),
                null, getString(R.string.setting), getString(R.string.cancel),
                mOnRequestWritePermissionDialogClickListener);

        checkLocationPermission();
    }

    @Override
    protected void initListener() {
        // Only the sign-in button is wired here; the header back action is set in initVariable.
        mIvSignIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_sign_in:
                // Taps are ignored until a fix lands inside the area circle.
                if (canSignIn) {
                    checkWriteExternalStoragePermission();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取签到区域信息
     */
    private void getCheckInAreaFromNet() {
        // The loading view is dismissed in both the success and failure callbacks of
        // mGetCheckInAreaNetListener.
        LoadingView.showLoading(this, true);
        RequestCenter.traineeGetCheckInArea(MainSharedPref.getEmployeeId(), mGetCheckInAreaNetListener);
    }

    /**
     * 获取系统当前时间
     */
    private CharSequence getSystemTime() {
        // A new formatter is built for each call, using the pattern from the date_format_HH_mm
        // resource. This runs at start and on each time tick.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.date_format_HH_mm));
        //获取当前时间
        return simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * 添加规定的打卡地点
     */
    private void addWorkPlacePointOnMap(TraineeGetCheckInAreaResp traineeGetCheckInAreaResp) {

        // Gesture settings are applied here, and this method is only called for a response with
        // status 1 or 0.
        mUiSettings = mBaiduMap.getUiSettings();
        // 开启指南针
        mUiSettings.setCompassEnabled(true);
        // 关闭俯视功能
        mUiSettings.setOverlookingGesturesEnabled(false);
        // 关闭旋转功能
        mUiSettings.setRotateGesturesEnabled(false);


        // A zero in latitude, longitude or valid area counts as no assigned area. That shows the
        // error dialog, whose button closes the screen.
        if (traineeGetCheckInAreaResp.getData().getLatitude() != 0
                && traineeGetCheckInAreaResp.getData().getLongitude() != 0 &&
                traineeGetCheckInAreaResp.getData().getValidArea() != 0) {

            // Kept in a field so the listener can test each fix against it. The radius mBounds
            // below is capped: a valid area of 8000000 becomes 5000000, while 300 stays 300.
            mWorkPoint = new LatLng(traineeGetCheckInAreaResp.getData().getLatitude(),
                    traineeGetCheckInAreaResp.getData().getLongitude());

            // 签到范围半径最大为5000000
            mBounds = traineeGetCheckInAreaResp.getData().getValidArea()
                    <= 5000000 ? traineeGetCheckInAreaResp.getData().getValidArea()
                    : 5000000;

            //构建Marker图标
            BitmapDescriptor workBitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.ic_work_place);
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions workMarkerOption = new MarkerOptions()
                    .position(mWorkPoint)
                    .icon(workBitmap)
                    .draggable(false);
            //在地图上添加Marker，并显示
            mBaiduMap.addOverlay(workMarkerOption);

            // 添加打卡区域
            OverlayOptions workRangeOption = new CircleOptions().center(mWorkPoint).radius(mBounds)
                    .fillColor(getResources().getColor(R.color.light_blue));
            // The filled circle uses the same centre and radius that SpatialRelationUtil tests in
            // the listener, so the drawn area matches the sign-in rule.
            mBaiduMap.addOverlay(workRangeOption);
        } else {
            // Replaces the default not-arranged title with the area-error text before showing the
            // dialog.
            mErrorHintDialog.setDialogTitle(getString(R.string.check_in_area_error_hint));
            mErrorHintDialog.showDialog();
        }
    }

    /**
     * 初始化开启定位
     */
    private void initAndStartLocate() {
        // 定位标志使用红点和橙点图标
        mRedDot = BitmapDescriptorFactory.fromResource(R.mipmap.ic_red_dot);
        // Both icons must exist before fixes arrive, because the listener reads their bitmap
        // heights for the InfoWindow offsets.
        mOrangeDot = BitmapDescriptorFactory.fromResource(R.mipmap.ic_orange_dot);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The marker starts as the red dot; the listener switches it to orange once a fix is
        // inside the area.
        mBaiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                        false, mRedDot));

        // 平视百度地图方向
        MapStatus.Builder builder = new MapStatus.Builder();
        // Overlook 0 keeps the map flat, matching the disabled overlooking gestures.
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // The listener is registered before start(), so fixes from the first scan reach it.
        mLocClient = new LocationClient(ChannelPlatformApplication.mApplicationContext);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 使用百度经纬度坐标系
        option.setCoorType("bd09ll");
        // 需要地址信息
        option.setIsNeedAddress(true);
        // 打开GPS
        option.setOpenGps(true);
        // 每1000ms定位一次
        option.setScanSpan(1000);
        // With a 1000 ms scan span the listener fires about every second, so canSignIn and the
        // marker colour follow the user as they move.
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // The TAKE extra sent to ImageGridActivity requests a photo; the result comes back under
        // REQ_TAKE_PHOTO.
        Intent mIntent = new Intent(this, ImageGridActivity.class);
        mIntent.putExtra("TAKE", true);
        startActivityForResult(mIntent, REQ_TAKE_PHOTO);
    }

    /**
     * Shares the value 1 with ACCESS_LOCATION_PERMISSION_CODE. That code goes to
     * onRequestPermissionsResult while this one comes back through onActivityResult, so the two
     * are read in separate places.
     */
    private final static int REQ_TAKE_PHOTO = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理从系统设置返回和拍照完成的结果
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen is opened with REQUEST_FROM_SYSTEM_SET only from the brand-matching
        // branches of onRequestPermissionsResult, and this check mirrors that.
        if (requestCode == REQUEST_FROM_SYSTEM_SET && TextUtils.equals(Build.BRAND,
                getString(R.string.brand_xiaomi))) {
            // Both runtime permissions are checked again after returning, since the user may have
            // left settings without changing anything.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Above API 22 the two app-op modes must also be MODE_ALLOWED. A granted runtime
                // permission alone is not enough to start tracking here.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

                    int fineLocationAllowed = appOpsManager.checkOp("android:fine_location",
                            android.os.Process.myUid(), getPackageName());
                    int coarseLocationAllowed = appOpsManager.checkOp("android:coarse_location",
                            android.os.Process.myUid(), getPackageName());
                    if (fineLocationAllowed == AppOpsManager.MODE_ALLOWED && coarseLocationAllowed
                            == AppOpsManager.MODE_ALLOWED) {
                        initAndStartLocate();
                    } else {
                        UiUtil.showToast(getString(R.string.no_locate_permission_to_sign_in));
                    }
                } else {
                    initAndStartLocate();
                }
            } else {
                UiUtil.showToast(getString(R.string.no_locate_permission_to_sign_in));
            }
        } else if (requestCode == REQ_TAKE_PHOTO && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // A null intent from the picker is treated as a cancelled photo.
            if (data != null) {
                // Only images.get(0) is used; the list comes from the picker's extra_result_items
                // extra.
                final ArrayList<ImageItem> images =
                        (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                try {
                    LoadingView.showLoading(this, true);
                    // Compression and the upload call run off the main thread. The loading view
                    // stays up until mCheckInNetListener dismisses it, or until the runnable's own
                    // catch does on the main thread.
                    UiUtil.runInThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This runs on a background thread. If compressing the photo or
                                // starting the request throws, the user sees the location-failure
                                // toast.
                                File tarFile = PicRotateCompressUtils.getSmallPicFile(images.get(0).path);
                                // mCurrentLatLng is non-null here because the button only works
                                // once canSignIn is true, and that is set only after a fix assigns
                                // mCurrentLatLng.
                                RequestCenter.traineeCheckIn(MainSharedPref.getEmployeeId(), tarFile,
                                        String.valueOf(mCurrentLatLng.latitude),
                                        String.valueOf(mCurrentLatLng.longitude),
                                        mCheckInNetListener);
                            } catch (Exception e) {
                                // LoadingView and toasts touch the UI, so the failure path returns
                                // to the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingView.dismissLoading();
                                        UiUtil.showToast(getString(R.string.location_fail));
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    // Covers failures in handing the task to UiUtil.runInThread itself, which run
                    // on the calling thread.
                    LoadingView.dismissLoading();
                    UiUtil.showToast(getString(R.string.location_fail));
                }
            } else {
                // The picker returned its items code but no intent.
                UiUtil.showToast(getString(R.string.take_photo_cancel));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs its lifecycle events forwarded to pause and resume map rendering along
        // with the activity.
        mMapViewSignIn.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapViewSignIn.onPause();
    }

    @Override
    protected void onDestroy() {

        // mLocClient stays null when location permission never passed, so stopping it is skipped
        // then.
        if (mLocClient != null) {
            mLocClient.stop();
            // 取消监听 SDK
            mLocClient.unRegisterLocationListener(myListener);
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // The map is destroyed after the location layer is turned off and the client is stopped.
        mMapViewSignIn.onDestroy();
        // With the map view set to null, any late onReceiveLocation takes its early-return branch
        // instead of touching the destroyed map.
        mMapViewSignIn = null;
        if (mRedDot != null) {
            mRedDot.recycle();
        }
        if (mOrangeDot != null) {
            mOrangeDot.recycle();
        }

        // Balances the registerReceiver call in doBusiness.
        unregisterReceiver(mTimeRefreshReceiver);

        // Dismisses each dialog so none is left showing after the activity goes away.
        if (mErrorHintDialog != null) {
            mErrorHintDialog.dismissDialog();
            mErrorHintDialog = null;
        }

        if (mReqLocationDialogWithYesOrNo != null) {
            mReqLocationDialogWithYesOrNo.dismissDialog();
            mReqLocationDialogWithYesOrNo = null;
        }

        if (mRequestWritePermissionDialogWithYesOrNo != null) {
            mRequestWritePermissionDialogWithYesOrNo.dismissDialog();
            mRequestWritePermissionDialogWithYesOrNo = null;
        }
        // super.onDestroy runs last, after the map, location and receiver resources are released.
        super.onDestroy();
    }

    /**
     * Gets each fix, sorts it into a position or an error type, and updates canSignIn, the marker
     * icon, the InfoWindow and, on the first usable fix, the camera.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // With no location or a destroyed map, the client is started again and the fix is
            // skipped.
            if (location == null || mMapViewSignIn == null) {
                mLocClient.start();
                return;
            }
            // Stored even for failed fix types; only mCurrentLatLng is limited to successful ones.
            mCurrentLocation = location;

            // Only GPS, network and offline results count as positions; every other type is
            // handled as an error.
            if (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation
                    && location.getLocType() != BDLocation.TypeOffLineLocation) {
                // Network and criteria exceptions show the error dialog, which ends the screen.
                // Any other error type only restarts the client and waits for the next fix.
                if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    mErrorHintDialog.setDialogTitle(getString(R.string.locate_type_network_exception));
                    mErrorHintDialog.showDialog();
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    mErrorHintDialog.setDialogTitle(getString(R.string.locate_type_criteria_exception));
                    mErrorHintDialog.showDialog();
                } else {
                    mLocClient.start();
                }
                return;
            }

            // 构造定位数据
            mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            // Accuracy and direction are fixed at 0, so only the position changes the marker.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(0)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            mBaiduMap.setMyLocationData(locData);

            // The area may not have arrived yet. In that case the else branch keeps the button
            // disabled for this fix.
            if (mWorkPoint != null) {
                // Inside the circle: enable sign-in, show the in-range window and switch to the
                // orange dot. Outside: do the reverse with the red dot.
                if (SpatialRelationUtil.isCircleContainsPoint(mWorkPoint,
                        mBounds, mCurrentLatLng)) {
                    canSignIn = true;
                    setSignInState(canSignIn);

                    // The negative offset, equal to the dot bitmap's height, lifts the window
                    // above the marker instead of over it.
                    mInBoundsInfoWindow = new InfoWindow(
                            BitmapDescriptorFactory.fromView(mViewInBounds),
                            mCurrentLatLng, -mOrangeDot.getBitmap().getHeight(),
                            null);
                    mBaiduMap.showInfoWindow(mInBoundsInfoWindow);

                    // The own-location icon is replaced through a new configuration on every
                    // in-range fix.
                    mBaiduMap.setMyLocationConfiguration(
                            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                                    false, mOrangeDot));

                } else {
                    canSignIn = false;
                    setSignInState(canSignIn);

                    // Out-of-range counterpart; its offset comes from the red dot's height.
                    mOutOfBoundsInfoWindow = new InfoWindow(
                            BitmapDescriptorFactory.fromView(mViewOutOfBounds),
                            mCurrentLatLng, -mRedDot.getBitmap().getHeight(),
                            null);
                    mBaiduMap.showInfoWindow(mOutOfBoundsInfoWindow);
                    mBaiduMap.setMyLocationConfiguration(
                            new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                                    false, mRedDot));
                }
                // Fitting both points happens only once, on the first fix after the area is known,
                // so later fixes do not reset the user's own panning and zooming.
                if (mIsFirstLoc) {
                    mIsFirstLoc = false;
                    // 缩放地图
                    LatLng[] points = {mWorkPoint, mCurrentLatLng};
                    // setZoom centres the map between the work point and the user and picks a zoom
                    // level from their spread.
                    setZoom(points);
                }
            } else {
                // No work point yet: any earlier in-range state is cleared.
                canSignIn = false;
                setSignInState(canSignIn);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 将地图中心移到所有点的中心，并按点的范围缩放
     *
     * @param points 需要显示的点
     */
    private void setZoom(LatLng[] points) {
        // Min and max start from the first point, so points must not be empty. The loop also
        // visits index 0, which changes nothing.
        double maxLat = points[0].latitude;
        double minLat = points[0].latitude;
        double maxLon = points[0].longitude;
        double minLon = points[0].longitude;
        // 找出四个方向的坐标最大值和最小值
        for (int i = 0; i < points.length; i++) {
            LatLng item = points[i];
            if (item.latitude > maxLat) {
                maxLat = item.latitude;
            }
            if (item.latitude < minLat) {
                minLat = item.latitude;
            }
            if (item.longitude > maxLon) {
                maxLon = item.longitude;
            }
            if (item.longitude < minLon) {
                minLon = item.longitude;
            }
        }

        // 计算画面中心点
        LatLng center_latlng = new LatLng((maxLat + minLat) / 2, (maxLon + minLon) / 2);
        // For work point (31.0, 121.0) and user (31.2, 121.4), the centre is (31.1, 121.2).
        // getZoom receives the bounding box corners.
        int zoom = getZoom(maxLat, minLat, maxLon, minLon);

        // Centre and zoom are applied in one animated status update.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(center_latlng).zoom(zoom);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 获取缩放级别
     *
     * @param maxLat 最大纬度
     * @param minLat 最小纬度
     * @param maxLon 最大经度
     * @param minLon 最小经度
     * @return 缩放级别
     */
    private int getZoom(double maxLat, double minLat, double maxLon, double minLon) {
        // zooms lists distance steps in ascending order. The first step larger than the measured
        // distance decides the level, and 20 is the top level.
        int zoom = 20;
        double[] zooms = {5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000,
                100000, 200000, 500000, 1000000};
        // 两坐标距离
        LatLng llActual1 = new LatLng(maxLat, maxLon);
        // The distance is the diagonal of the bounding box. With two points it equals their
        // distance only when one point holds both the maximum latitude and the maximum longitude.
        LatLng llActual2 = new LatLng(minLat, minLon);
        // DistanceUtil returns metres.
        double disActual = DistanceUtil.getDistance(llActual1, llActual2);
        for (int i = 0; i < zooms.length; i++) {
            if ((zooms[i] - disActual) > 0) {
                // Index i maps to level 23 - i. For example, a distance of 800 first fits under
                // 1000 at index 7, which gives level 16.
                zoom = 18 - i + 5;
                // Indexes 0 to 2 would give 23 to 21, so they are capped to 20; index 3, the 50
                // step, also gives 20.
                if (zoom > 20) {
                    zoom = 20;
                }
                break;
            }

            // 距离超出所有档位时使用最小级别
            if (i == (zooms.length - 1)) {
                // Reached only when the distance is at least 1000000. Below that, index 17 gives
                // level 6.
                zoom = 3;
                break;
            }
        }
        return zoom;
    }

    /**
     * Only the button background and text colour change here; the button label is set from the
     * area response.
     */
    private void setSignInState(boolean canSignIn) {
        mIvSignIn.setBackgroundResource(canSignIn ? R.mipmap.ic_enable_sign_in : R.mipmap.ic_disable_sign_in);
        mTvSignIn.setTextColor(canSignIn ? getResources().getColor(R.color.gray_3)
                : getResources().getColor(R.color.gray_9));
    }

    /**
     * Refreshes the HH:mm clock on every minute tick while the activity is alive.
     */
    private BroadcastReceiver mTimeRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                mTvCurrentTime.setText(getSystemTime());
            }
        }
    };

    /**
     * Shared by every error shown through mErrorHintDialog, so each of those errors closes the
     * screen.
     */
    private SingleOperationDialog.OnDialogOperationClickListener mOnDialogOperationListener = new SingleOperationDialog
            .OnDialogOperationClickListener() {
        @Override
        public void onOperationClick(AlertDialog dialog) {
            dialog.dismiss();
            EverydaySignInActivity.this.finish();
        }
    };

    /**
     * Handles the area response: status picks the label and time hint, and a usable status leads
     * to drawing the area.
     */
    private BaseListener mGetCheckInAreaNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);

            // The cast assumes RequestCenter delivers a TraineeGetCheckInAreaResp for this
            // request.
            TraineeGetCheckInAreaResp traineeGetCheckInAreaResp
                    = (TraineeGetCheckInAreaResp) responseObj;
            if (traineeGetCheckInAreaResp != null) {
                if (traineeGetCheckInAreaResp.getCode() == 0) {
                    // Status is compared as text. Any value other than "", "2", "1" or "0" matches
                    // neither branch, so no work point is set and the button stays disabled.
                    String status = String.valueOf(traineeGetCheckInAreaResp.getData().getStatus());

                    // 状态：1为上班签到，0为下班签到，空或2为未安排工作
                    if (TextUtils.equals(status, "") ||
                            TextUtils.equals(status, "2")) {
                        // No work arranged: the dialog closes the screen, and no map overlays or
                        // location checks are used.
                        mErrorHintDialog.setDialogTitle(getString(R.string.not_arranged_work));
                        mErrorHintDialog.showDialog();
                    } else if (TextUtils.equals(status, "1") ||
                            TextUtils.equals(status, "0")) {
                        // Status 1 means a start-of-work check-in, with a "before checkInTime"
                        // hint. Status 0 means an end-of-work check-in, with an "after
                        // checkInTime" hint.
                        mTvSignIn.setText(TextUtils.equals(status, "1") ?
                                getString(R.string.go_to_work_sign_in) : getString(R.string.go_off_work_sign_in));
                        mTvSignInTimeHint.setText(TextUtils.equals(status, "1")
                                ? "请在" + traineeGetCheckInAreaResp.getData().getCheckInTime() + "之前打卡"
                                : "请在" + traineeGetCheckInAreaResp.getData().getCheckInTime() + "之后打卡");
                        // This call sets mWorkPoint and mBounds, which is what lets later fixes
                        // enable the button.
                        addWorkPlacePointOnMap(traineeGetCheckInAreaResp);
                    }
                } else {
                    // On a non-zero code the server message is shown and the screen stays with the
                    // button disabled.
                    UiUtil.showToast(traineeGetCheckInAreaResp.getMessage());
                }
            }
            // Runs for every success callback, including a null response.
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            // On failure only the loading view is removed; the screen stays with no work point.
            LoadingView.dismissLoading();
        }
    };

    private DialogWithYesOrNo.OnDialogConfirmClickListener mOnRequestLocPermissionDialogClickListener
            = new DialogWithYesOrNo.OnDialogConfirmClickListener() {
        @Override
        public void onConfirmClick(AlertDialog dialog) {
            // The permission request is made before the dialog is dismissed; its result goes to
            // onRequestPermissionsResult.
            requestLocationPermissions();
            dialog.dismiss();
        }

        @Override
        public void onCancelClick(AlertDialog dialog) {
            UiUtil.showToast(getString(R.string.no_locate_permission_to_sign_in));
            dialog.dismiss();
        }
    };

    /**
     * Both coarse and fine location must be granted. On the brand_xiaomi brand above API 22, both
     * app-op modes must also be MODE_ALLOWED. Any failed check shows the rationale dialog instead
     * of starting tracking.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(EverydaySignInActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(EverydaySignInActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (TextUtils.equals(Build.BRAND, getString(R.string.brand_xiaomi))) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

                    int fineLocationAllowed = appOpsManager.checkOp("android:fine_location",
                            android.os.Process.myUid(), getPackageName());
                    int coarseLocationAllowed = appOpsManager.checkOp("android:coarse_location",
                            android.os.Process.myUid(), getPackageName());

                    if (fineLocationAllowed == AppOpsManager.MODE_ALLOWED && coarseLocationAllowed
                            == AppOpsManager.MODE_ALLOWED) {
                        initAndStartLocate();
                    } else {
                        mReqLocationDialogWithYesOrNo.showDialog();
                    }
                } else {
                    initAndStartLocate();
                }
            } else {
                initAndStartLocate();
            }
        } else {
            mReqLocationDialogWithYesOrNo.showDialog();
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult under ACCESS_LOCATION_PERMISSION_CODE.
     */
    private void requestLocationPermissions() {
        ActivityCompat.requestPermissions(EverydaySignInActivity.this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                ACCESS_LOCATION_PERMISSION_CODE);
    }

    /**
     * Storage permission is needed before the camera is opened. Once it is granted, here or
     * through the permission result, takePicture runs.
     */
    private void checkWriteExternalStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mRequestWritePermissionDialogWithYesOrNo.showDialog();
        } else {
            //启动摄像头
            takePicture();
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult under
     * WRITE_EXTERNAL_STORAGE_PERMISSION_CODE.
     */
    private void requestWritePermissions() {
        ActivityCompat.requestPermissions(EverydaySignInActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                WRITE_EXTERNAL_STORAGE_PERMISSION_CODE);
    }

    private DialogWithYesOrNo.OnDialogConfirmClickListener mOnRequestWritePermissionDialogClickListener
            = new DialogWithYesOrNo.OnDialogConfirmClickListener() {
        @Override
        public void onConfirmClick(AlertDialog dialog) {
            requestWritePermissions();
            dialog.dismiss();
        }

        @Override
        public void onCancelClick(AlertDialog dialog) {
            UiUtil.showToast(getString(R.string.no_permission_to_save_file));
            dialog.dismiss();
        }
    };

    /**
     * Continues the two permission flows: location leads to tracking or to the settings screen,
     * and storage leads to the camera or a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ACCESS_LOCATION_PERMISSION_CODE:
                // Only grantResults[0], the coarse location result, is tested. An empty array
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //小米手机需要配置打开GPS定位
                    if (TextUtils.equals(Build.BRAND, getString(R.string.brand_xiaomi))) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

                            int fineLocationAllowed = appOpsManager.checkOp("android:fine_location",
                                    android.os.Process.myUid(), getPackageName());
                            int coarseLocationAllowed = appOpsManager.checkOp("android:coarse_location",
                                    android.os.Process.myUid(), getPackageName());
                            // The runtime permission is granted but an app op is still blocked, so
                            // the user is sent to this app's details settings; onActivityResult
                            // checks again on return.
                            if (fineLocationAllowed != AppOpsManager.MODE_ALLOWED ||
                                    coarseLocationAllowed != AppOpsManager.MODE_ALLOWED) {
                                // 跳转到系统设置界面
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package: URI makes the settings screen open on this app's
                                // own details page.
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, REQUEST_FROM_SYSTEM_SET);
                            } else {
                                initAndStartLocate();
                            }
                        } else {
                            initAndStartLocate();
                        }

                    } else {
                        initAndStartLocate();
                    }
                } else {
                    //跳转系统设置界面打开localtion
                    if (TextUtils.equals(Build.BRAND, getString(R.string.brand_xiaomi))) {
                        // 跳转到系统设置界面
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_FROM_SYSTEM_SET);
                    } else {
                        // On other brands a denial ends with a toast, and the map stays without
                        // location tracking.
                        UiUtil.showToast(getString(R.string.no_locate_permission_to_sign_in));
                    }
                }
                break;

            case WRITE_EXTERNAL_STORAGE_PERMISSION_CODE:
                // Storage granted: the camera starts directly, without another check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePicture();
                } else {
                    UiUtil.showToast(getString(R.string.no_permission_to_save_file));
                }
                break;

            default:
                // Other request codes are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Handles the upload response: on success it closes the screen and then posts the response for
     * other screens to receive.
     */
    private BaseListener mCheckInNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);

            // The no-argument Handler uses the looper of the thread running onSuccess. Handling of
            // the response starts 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The cast assumes RequestCenter delivers a TraineeCheckInResp for this
                    // upload.
                    final TraineeCheckInResp traineeCheckInResp = (TraineeCheckInResp) responseObj;
                    if (traineeCheckInResp != null) {
                        if (traineeCheckInResp.getCode() == 0) {
                            // The location text is district, street and street number joined with
                            // no separator, so the parts A, B and C give ABC. It is written into
                            // the response before the event is posted.
                            traineeCheckInResp.getData().setLocation(mCurrentLocation.getAddress().district
                                    + mCurrentLocation.getAddress().street + mCurrentLocation.getAddress().streetNumber);
                            // finish() runs first, and the event is posted 500 ms later through a
                            // second handler on the same looper.
                            EverydaySignInActivity.this.finish();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(traineeCheckInResp);
                                }
                            }, 500);
                        } else {
                            // On a non-zero code the server message is shown and the screen stays
                            // open for another try.
                            UiUtil.showToast(traineeCheckInResp.getMessage());
                        }
                    }
                    // Runs after the code-0 and non-zero paths alike, and also when the response
                    // is null.
                    LoadingView.dismissLoading();
                }
            }, 1000);
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            // A failed upload only removes the loading view, so the button stays usable for
            // another try.
            LoadingView.dismissLoading();
        }
    };
}
