/*
 * Presents a searchable, letter-indexed list of cities and a located-city shortcut, and persists
 * whichever city the user picks. The full list arrives from RequestCenter.getAllCityList into
 * mOriginalData. refreshCityList sorts a given list, rebuilds the side bar's letters and refills
 * mAllCityList, the list the adapter is built on and that item clicks index into. Typing in the
 * search box filters mOriginalData into mTempDataList and passes the result through
 * refreshCityList. Separately, the Baidu LocationClient runs only once location permission is held
 * and fills mLocateCity, and tapping that city resolves its code over the network. Both paths end
 * in switchCity, which stores the new city and restarts the app from FirstLoadingPageActivity.
 */
package com.calsalia.channelp.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.calsalia.channelp.common.network.http.response.AllCityListResp;
import com.calsalia.channelp.common.network.http.response.SelectCityResp;
import com.calsalia.channelp.common.util.CityFirstLetterComparator;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.UnsureNumSideBar;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.student.adapter.VisitorSelectCityAdapter;
import com.calsalia.commonlib.view.DialogWithYesOrNo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener {

    public CommonHeadView mHeader;
    public EditText mEtSearch;
    public TextView mTvCurrentLoc;
    public RecyclerView mRvCityList;
    public TextView mTvLetter;
    public UnsureNumSideBar mSideBar;
    public ImageView mIvClear;

    /**
     * Built in initView from mAllCityList and mOnItemClickListener; refreshCityList changes that
     * list and then calls notifyDataSetChanged on this adapter.
     */
    public VisitorSelectCityAdapter mVisitorSelectCityAdapter;//adapter

    //侧边栏按下时，做出的对应操作
    private UnsureNumSideBar.OnTouchingLetterChangedListener mOnTouchingLetterChangedListener = new UnsureNumSideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String character) {
            // getPositionForSection returns -1 for a letter with no matching city, and the list
            // then stays where it is; otherwise it jumps to that position.
            if (mVisitorSelectCityAdapter.getPositionForSection(character) != -1) {
                mRvCityList.scrollToPosition(mVisitorSelectCityAdapter.getPositionForSection(character));
            }
        }
    };

    /**
     * Holds exactly the cities currently shown, so an adapter position indexes this list directly;
     * only refreshCityList clears and refills it.
     */
    private List<AllCityListResp.DataBean> mAllCityList = new ArrayList<>();//所有城市列表

    private VisitorSelectCityAdapter.OnItemClickListener mOnItemClickListener = new VisitorSelectCityAdapter.OnItemClickListener() {//城市列表item点击监听
        @Override
        public void onItemClick(int pos) {
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//隐藏软键盘
            // The pick is compared by name with the stored city name; choosing the current city
            // only shows a toast and stores nothing, while any other item already carries its
            // code, so no lookup request is needed.
            if (TextUtils.equals(mAllCityList.get(pos).getCityName(), ReservedSharedPref.getCityName())) {//城市选择了当前城市
                UiUtil.showToast(R.string.cannot_select_current_city);
            } else {//切换城市
                switchCity(mAllCityList.get(pos).getCityCode(), mAllCityList.get(pos).getCityName());
            }
        }
    };

    private LocationClient mLocClient;//百度定位service

    /**
     * Located city name with its last character removed; it stays null until a location arrives,
     * and onClick uses that to choose between resolving the city and re-requesting permission.
     */
    private String mLocateCity;//当前定位城市

    /**
     * 获取所有城市列表
     */
    private BaseListener mAllCityListNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            AllCityListResp response = (AllCityListResp) responseObj;
            if (null != response) {
                // Only a zero code with a non-empty list replaces mOriginalData; any other
                // response keeps the previous data and shows the server message, and a null
                // response only dismisses the loading view.
                if (response.getCode() == 0 && null != response.getData() && response.getData().size() != 0) {//有数据的情况
                    mOriginalData = response.getData();
                    refreshCityList(mOriginalData);
                } else {
                    UiUtil.showToast(response.getMessage());
                }
            }

            // Runs for null and non-null responses alike, so the loading view opened in doBusiness
            // is closed either way.
            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    /**
     * Full list from the last successful response; every search filters from it, and
     * refreshCityList sorts it in place when it is shown.
     */
    public List<AllCityListResp.DataBean> mOriginalData = new ArrayList<>();//查询所有的城市的原始数据列表
    /**
     * Result buffer reused by every search; it is cleared before each filtering pass so earlier
     * matches do not linger.
     */
    public List<AllCityListResp.DataBean> mTempDataList = new ArrayList<>();//查询时的临时保存的列表

    private View.OnFocusChangeListener mEtOnFocusChangeListener = new View.OnFocusChangeListener() {//edittext获取焦点变化
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {//获取焦点
                mInputMethodManager.showSoftInput(mEtSearch, InputMethodManager.SHOW_FORCED);//显示软键盘
            } else {//失去焦点
                mInputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);//隐藏软键盘
            }
        }
    };

    //文本输入框内容变化的监听
    private TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // With no city data, every edit, including clearing the text, shows the no-result
            // toast and an empty list; only the clear icon still follows the text.
            if (mOriginalData.size() == 0) {//无原始数据(获取所有的城市列表异常)
                UiUtil.showToast(getString(R.string.no_search_result));
                refreshCityList(null);
                //判断x是否显示
                if (TextUtils.isEmpty(editable.toString().trim())) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
                return;
            }

            //edittext内容为空的情况下，重新刷新原城市列表
            if (TextUtils.isEmpty(editable.toString().trim())) {
                mIvClear.setVisibility(View.GONE);//隐藏清除edittext内容的x
                refreshCityList(mOriginalData);
            } else {//有内容的情况下
                mIvClear.setVisibility(View.VISIBLE);//显示清除edittext内容的x

                mTempDataList.clear();//加载前清除临时数据列表

                // The trimmed query is matched as typed against the name and in upper case against
                // the spelling; for example " sh " tests names for "sh" and spellings for "SH".
                // The spelling is checked only when the name misses, so a city is added at most
                // once.
                for (int i = 0; i < mOriginalData.size(); i++) {//当前输入内容是否包含在城市名称、城市拼音中，如果包含，加入到临时数据列表中
                    if (mOriginalData.get(i).getCityName().contains(editable.toString().trim())) {
                        mTempDataList.add(mOriginalData.get(i));
                    } else if (mOriginalData.get(i).getCitySpell().contains(editable.toString().trim().toUpperCase())) {
                        mTempDataList.add(mOriginalData.get(i));
                    }
                }
                // An empty result clears the list instead of leaving the previous matches on
                // screen.
                if (mTempDataList.size() != 0) {//有数据的情况，刷新列表
                    refreshCityList(mTempDataList);
                } else {//无数据的情况，清空列表
                    UiUtil.showToast(getString(R.string.no_search_result));
                    refreshCityList(null);
                }
            }
        }
    };

    private InputMethodManager mInputMethodManager;//软键盘管理

    public DialogWithYesOrNo mDialogWithYesOrNo;//定位请求权限提示框

    //定位请求权限提示监听
    private DialogWithYesOrNo.OnDialogConfirmClickListener mOnRequestLocPermissionDialogClickListener = new DialogWithYesOrNo.OnDialogConfirmClickListener() {
        @Override
        public void onConfirmClick(AlertDialog dialog) {
            // Confirming asks the system for the permissions; the outcome arrives in
            // onRequestPermissionsResult.
            requestLocationPermissions();
            dialog.dismiss();
        }

        @Override
        public void onCancelClick(AlertDialog dialog) {
            // Cancelling leaves the location client unstarted, so the located-city label shows the
            // failure text and stays non-clickable.
            UiUtil.showToast(getString(R.string.allow_locate));
            mTvCurrentLoc.setText(getString(R.string.locate_fail));
            dialog.dismiss();
        }
    };
    //获取城市code请求
    private BaseListener mGetCityCodeNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            SelectCityResp response = (SelectCityResp) responseObj;
            if (null != response) {
                if (response.getCode() == 0) {
                    // The located city's code is compared with the stored code; a match means no
                    // switch is needed, so the screen just closes.
                    if (TextUtils.equals(ReservedSharedPref.getCityCode(), response.getData().getCityCode())) {//定位的城市即当前城市
                        finish();
                    } else {
                        switchCity(response.getData().getCityCode(), response.getData().getCityName());//切换城市
                    }
                } else {
                    // A non-zero code only shows the generic network error and the screen stays
                    // open.
                    UiUtil.showToast(getString(R.string.net_error));
                }
            }

            LoadingView.dismissLoading();
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            UiUtil.showToast(getString(R.string.get_city_fail_please_try_again));
            LoadingView.dismissLoading();
        }
    };

    /**
     * 切换城市
     */
    private void switchCity(String cityCode, String cityName) {
        // Code and name are persisted first; every open activity is then finished and
        // FirstLoadingPageActivity started, so the app reloads from the beginning with the new
        // city.
        ReservedSharedPref.setCityCode(cityCode);
        ReservedSharedPref.setCityName(cityName);
        ActivityManager.getInstance().finishAllActivity();
        startActivity(FirstLoadingPageActivity.class, null);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_select_city_layout;
    }

    @Override
    protected void initVariable() {
        mHeader = (CommonHeadView) findViewById(R.id.header_sel_city);
        mHeader.setLeftBackImageVisible(true);
        mHeader.setTitleText(getResources().getString(R.string.select_city));
        mHeader.setBottomLineVisible(true);
        mHeader.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mInputMethodManager is assigned in initListener, so this click depends on that
                // having run.
                mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//隐藏软键盘

                finish();
            }
        });

        // A caller may pass "title_left_text" in the extras to label the back area; without extras
        // the label is left untouched.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String title = bundle.getString("title_left_text");
            mHeader.setLeftMsg(title);
        }
    }

    @Override
    protected void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setHint(R.string.please_input_city_or_letter_to_search);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mTvLetter = (TextView) findViewById(R.id.tv_letter);
        mTvCurrentLoc = (TextView) findViewById(R.id.tv_current_loc);
        mRvCityList = (RecyclerView) findViewById(R.id.rv_city_list);
        mRvCityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSideBar = (UnsureNumSideBar) findViewById(R.id.sideBar);
        mSideBar.setTextView(mTvLetter);
        //adapter
        mVisitorSelectCityAdapter = new VisitorSelectCityAdapter(mAllCityList, mOnItemClickListener);
        mRvCityList.setAdapter(mVisitorSelectCityAdapter);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        initLocationConfig();
        // The dialog is created before the permission check because the no-permission branch
        // shows it.
        mDialogWithYesOrNo = new DialogWithYesOrNo(this, getString(R.string.hint_location_title), null, getString(R.string.setting), getString(R.string.cancel), mOnRequestLocPermissionDialogClickListener);
        //检查是否具有定位权限
        checkLocationPermission();
        // refreshCityList sorts with this comparator, so it is assigned here before the city-list
        // request is sent.
        mFirstLetterComparator = new CityFirstLetterComparator();

        LoadingView.showLoading(SelectCityActivity.this);
        RequestCenter.getAllCityList(mAllCityListNetListener);
    }

    @Override
    protected void initListener() {
        mTvCurrentLoc.setOnClickListener(this);
        mEtSearch.addTextChangedListener(mTextChangeListener);//变化监听
        mEtSearch.setOnFocusChangeListener(mEtOnFocusChangeListener);//焦点监听
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mIvClear.setOnClickListener(this);
        mSideBar.setOnTouchingLetterChangedListener(mOnTouchingLetterChangedListener);//侧边栏监听
        // setOnClickListener makes a view clickable, so the label is switched back to
        // non-clickable after its listener is set; onReceiveLocation re-enables it once a city is
        // known.
        mTvCurrentLoc.setClickable(false);
    }

    /**
     * 初始化定位的相关信息
     */
    private void initLocationConfig() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//设置坐标类型

        option.setIgnoreKillProcess(false);

        mLocClient.setLocOption(option);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear://清除文本输入框中的内容
                mEtSearch.setText("");
                break;

            case R.id.tv_current_loc://当前定位信息
                // With no located city the user is told location failed and asked for the
                // permission again; with one, its code is fetched and handled by
                // mGetCityCodeNetListener.
                if (null == mLocateCity) {//未获取到位置
                    UiUtil.showToast(getString(R.string.locate_fail));//定位失败
                    requestLocationPermissions();
                } else {//已获取到定位的城市名称
                    getCityCode(mLocateCity);
                }
                break;
        }
    }

    /**
     * Assigned in doBusiness; refreshCityList uses it to order the cities.
     */
    public CityFirstLetterComparator mFirstLetterComparator;

    /**
     * 刷新城市列表的数据
     */
    private void refreshCityList(List<AllCityListResp.DataBean> originalData) {
        // Side-bar letters come from the first character of each city's spelling, with duplicates
        // removed and the rest sorted; for example, spellings BEIJING, SHANGHAI and SUZHOU give B
        // and S. A null argument leaves both the list and the letters empty.
        List<String> firstLetterList = new ArrayList<>();//每个城市名首字母
        mAllCityList.clear();

        if (originalData != null) {
            for (int i = 0; i < originalData.size(); i++) {
                String firstLetter = originalData.get(i).getCitySpell().substring(0, 1);
                if (!firstLetterList.contains(firstLetter)) {//如果首字母列表中没有该城市拼音的首字母，则加入到首字母的列表中
                    firstLetterList.add(firstLetter);
                }
            }
            Collections.sort(firstLetterList);
            // Sorts the caller's list in place, so mOriginalData or mTempDataList itself ends up
            // in comparator order before it is copied into mAllCityList.
            Collections.sort(originalData, mFirstLetterComparator);
            mAllCityList.addAll(originalData);
        }

        //设置侧边栏首字母列表
        mSideBar.setLetterList(firstLetterList);
        //刷新侧边栏及适配器
        mSideBar.invalidate();
        mVisitorSelectCityAdapter.notifyDataSetChanged();
    }

    /*************地图SDK*****************/
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                if (location == null) {
                    mTvCurrentLoc.setText(getString(R.string.locate_fail));
                } else {
                    // Drops the last character of the returned city name, so an n-character name
                    // becomes n-1 characters; a null or empty name throws, and the catch below
                    // shows the failure text.
                    mLocateCity = location.getCity().substring(0, location.getCity().length() - 1);//去掉城市名称结尾的最后一个字
                    mTvCurrentLoc.setText(mLocateCity);
                    // Only a successful location restyles the label and makes it clickable, which
                    // enables the located-city shortcut in onClick.
                    mTvCurrentLoc.setTextColor(getResources().getColor(R.color.orange));
                    mTvCurrentLoc.setBackgroundResource(R.drawable.bg_org_rect_corner_13);
                    mTvCurrentLoc.setClickable(true);
                }
            } catch (Exception e) {
                mTvCurrentLoc.setText(getString(R.string.locate_fail));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    /*******************************定位的权限********************************/

    /**
     * 检查是否具有定位权限，有则开始定位，否则弹出提示框
     */
    private void checkLocationPermission() {
        // Both coarse and fine location must already be granted for the client to start at once.
        if (ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {//拥有定位的权限，定位
            mLocClient.start();
        } else {//无该权限，弹出提示框
            // Without permission the client is not started here and the user is asked first.
            mDialogWithYesOrNo.showDialog();
        }
    }

    /**
     * 申请定位的权限
     */
    private void requestLocationPermissions() {
        // Asks for both permissions under REQUEST_LOCATION, the code that
        // onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, Constant.PermissionConstant.REQUEST_LOCATION);
    }

    /**
     * 请求权限的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == Constant.PermissionConstant.REQUEST_LOCATION) {
            // Only the first result, which is the coarse permission given the order requested,
            // decides whether the client starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意定位权限
                mLocClient.start();
            } else {//拒绝了请求权限的申请
                UiUtil.showToast(getString(R.string.allow_locate));
                mTvCurrentLoc.setText(getString(R.string.locate_fail));
            }
        } else {
            // Results for other request codes go to the superclass unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 根据城市名称获取城市code
     */
    private void getCityCode(String cityName) {
        // Both outcomes of mGetCityCodeNetListener dismiss this loading view.
        LoadingView.showLoading(SelectCityActivity.this, true);
        mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        RequestCenter.getCityCode(cityName, mGetCityCodeNetListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered and the client stopped before the reference is dropped, so
        // myListener no longer receives locations for this destroyed screen.
        if (null != mLocClient) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            mLocClient = null;
        }
        if (null != mDialogWithYesOrNo) {
            mDialogWithYesOrNo.dismissDialog();
            mDialogWithYesOrNo = null;
        }
    }
}
