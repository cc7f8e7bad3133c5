/*
 * Runs the trainee home screen: a bottom RadioGroup switches among index, customer and mine
 * fragments kept in one container, hiding all of them and then showing or adding the chosen one.
 * Role ids from MainSharedPref decide whether the customer tab or the phone-input icon is shown.
 * The icon opens a phone dialog; a valid number is looked up with RequestCenter.queryCustomerInfo,
 * and the reply either shows a message or opens CustomerInputActivity. Check-in results posted on
 * EventBus appear as a popup, and leaving takes two back presses within two seconds.
 */
package com.calsalia.channelp.trainee.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.QueryCustomerInfoResp;
import com.calsalia.channelp.common.network.http.response.TraineeCheckInResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.RegexUtil;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonDialog;
import com.calsalia.channelp.common.view.widget.InputPhoneDialog;
import com.calsalia.channelp.common.view.widget.SignInResultPop;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.client.activity.CustomerInputActivity;
import com.calsalia.channelp.trainee.client.fragment.CustomerFragement;
import com.calsalia.channelp.trainee.home.fragment.IndexFragment;
import com.calsalia.channelp.trainee.mine.fragment.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InternHomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private IndexFragment mIndexFragment;
    private CustomerFragement mCustomerFragement;
    private MineFragment mMineFragment;
    /**
     * Used only for the first add in doBusiness; tab switches build their own local transaction.
     */
    private FragmentTransaction mTransaction;
    private FragmentManager mManager;
    private RadioGroup mIntern_rg;
    private RadioButton mRb_customer;
    private InputPhoneDialog mInputPhoneDialog;
    private CommonDialog mCommonDialog;
    /**
     * These three are set again each time the phone dialog opens, so the ok handler always reads
     * the text box of the current dialog.
     */
    private EditText mEt_content;
    private Button mBtn_ok;
    private Button mBtn_quxiao;
    /**
     * Last number typed into the dialog; the query listener reuses it when the reply code is 2.
     */
    private String mPhone;
    private String mEmployeeId;
    private String mProjectId;
    private CustomerFragement mCustomerFragement1;
    private ImageView mImg_input;

    @Override
    protected int bindLayout() {
        return R.layout.activity_intern_home_layout;
    }

    @Override
    protected void initView() {
        // Read once here and sent with every customer query made from this screen.
        mEmployeeId = MainSharedPref.getEmployeeId();
        mProjectId = MainSharedPref.getProjectId();
        // Registered here and unregistered in onDestroy, so EventBus stops holding and calling
        // this activity once it is destroyed.
        EventBus.getDefault().register(this);
        mIntern_rg = (RadioGroup) findViewById(R.id.intern_rg);
        mRb_customer = (RadioButton) findViewById(R.id.rb_customer);
        mImg_input = (ImageView) findViewById(R.id.img_input);
    }

    @Override
    protected void initVariable() {
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        String bigRoleId = MainSharedPref.getBigRoleId();
        String subRoleId = MainSharedPref.getSubRoleId();
        // Only big role "5" changes the layout: sub role "3" or "5" shows the customer tab and
        // hides the input icon, sub role "1", "2" or "4" does the reverse, and any other pair
        // keeps the layout's defaults. INVISIBLE keeps the hidden view's space in the layout.
        if (bigRoleId.equals("5")) {
            if (subRoleId.equals("3") || subRoleId.equals("5")) {
                mRb_customer.setVisibility(View.VISIBLE);
                mImg_input.setVisibility(View.INVISIBLE);
            } else if (subRoleId.equals("1") || subRoleId.equals("2") || subRoleId.equals("4")) {
                mImg_input.setVisibility(View.VISIBLE);
                mRb_customer.setVisibility(View.INVISIBLE);
            }
        }
        // The index fragment is added up front and kept in the field, so hideAllFragment can hide
        // it on the first tab switch. A recreated screen gets its restored fragments back by tag
        // instead of adding new ones.
        mManager = getSupportFragmentManager();
        mIndexFragment = (IndexFragment) mManager.findFragmentByTag("index");
        mCustomerFragement = (CustomerFragement) mManager.findFragmentByTag("customer");
        mMineFragment = (MineFragment) mManager.findFragmentByTag("mine");
        if (mIndexFragment == null) {
            mIndexFragment = new IndexFragment();
            mTransaction = mManager.beginTransaction();
            mTransaction.add(R.id.fragement, mIndexFragment, "index");
            // commitAllowingStateLoss lets the add go ahead even after the state has been saved,
            // accepting that this change may not be restored.
            mTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides, and does not remove, each fragment that already exists, skipping nulls, so each tab
     * keeps its state and the caller shows just one.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (mIndexFragment != null) {
            ft.hide(mIndexFragment);
        }
        if (mCustomerFragement != null) {
            ft.hide(mCustomerFragement);
        }
        if (mMineFragment != null) {
            ft.hide(mMineFragment);
        }
    }

    @Override
    protected void initListener() {
        mIntern_rg.setOnCheckedChangeListener(this);
        mImg_input.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Each switch gets a new transaction, and every matched case commits it exactly once; an
        // id that matches no case never commits, so the hides are dropped.
        FragmentTransaction transaction = mManager.beginTransaction();
        hideAllFragment(transaction);
        switch (checkedId) {
            case R.id.rb_customer:
                // The first visit to a tab adds its fragment under a tag that doBusiness uses to
                // find it after recreation; later visits only show it.
                if (mCustomerFragement == null) {
                    mCustomerFragement = new CustomerFragement();
                    transaction.add(R.id.fragement, mCustomerFragement, "customer").commitAllowingStateLoss();
                } else {
                    transaction.show(mCustomerFragement).commitAllowingStateLoss();
                }
                break;
            case R.id.rb_index:
                if (mIndexFragment == null) {
                    mIndexFragment = new IndexFragment();
                    transaction.add(R.id.fragement, mIndexFragment, "index").commitAllowingStateLoss();
                } else {
                    transaction.show(mIndexFragment).commitAllowingStateLoss();
                }
                break;
            case R.id.rb_mine:
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    transaction.add(R.id.fragement, mMineFragment, "mine").commitAllowingStateLoss();
                } else {
                    transaction.show(mMineFragment).commitAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, as it builds a popup window and anchors it on the tab bar; the
     * check-in status is passed on as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TraineeCheckInResp event) {
        SignInResultPop signInResultPop = new SignInResultPop(this, String.valueOf(event.getData().getCheckInStatus()), event.getData().getTime(), event.getData().getLocation());
        signInResultPop.showPopWindow(mIntern_rg);
    }

    /**
     * Loading is dismissed on both success and failure, matching the showLoading call made before
     * each query.
     */
    private BaseListener mQueryCustomerInfoNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            LoadingView.dismissLoading();
            QueryCustomerInfoResp resp = (QueryCustomerInfoResp) responseObj;
            if (null != resp) {
                // Code 0 branches on canEdit: 0 only shows the server message in a dialog, 1 opens
                // CustomerInputActivity with type "3" and the returned details. Other canEdit
                // values, and codes other than 0 and 2, do nothing beyond closing the loading
                // view.
                if (resp.getCode() == 0) {
                    int canEdit = resp.getData().getCanEdit();
                    if (canEdit == 0) {
                        mCommonDialog = new CommonDialog(InternHomeActivity.this, R.style.mydialog11, resp.getMessage());
                        mCommonDialog.show();
                    } else if (canEdit == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "3");
                        bundle.putString("title_left_text", getString(R.string.home_page));
                        // Each text field is put only if it is non-null and non-empty, so the next
                        // screen finds no key rather than "": a null last name leaves "lastName"
                        // out of the bundle.
                        if (resp.getData().getPhoneNum() != null && !"".equals(resp.getData().getPhoneNum())) {
                            String phone = resp.getData().getPhoneNum();
                            bundle.putString("phone", phone);
                        }
                        if (resp.getData().getRequirements() != null && !"".equals(resp.getData().getRequirements())) {
                            String requirements = resp.getData().getRequirements();
                            bundle.putString("requirements", requirements);
                        }
                        if (resp.getData().getFirstName() != null && !"".equals(resp.getData().getFirstName())) {
                            String firstName = resp.getData().getFirstName();
                            bundle.putString("firstName", firstName);
                        }
                        if (resp.getData().getLastName() != null && !"".equals(resp.getData().getLastName())) {
                            String lastName = resp.getData().getLastName();
                            bundle.putString("lastName", lastName);
                        }
                        if (resp.getData().getIntent() != null && !"".equals(resp.getData().getIntent())) {
                            String intent = resp.getData().getIntent();
                            bundle.putString("intent", intent);
                        }
                        // userSex is always put, since an int field has no empty case to skip.
                        int userSex = resp.getData().getUserSex();
                        bundle.putInt("userSex", userSex);
                        startActivity(CustomerInputActivity.class, bundle);
                    }
                } else if (resp.getCode() == 2) {
                    // Code 2 opens the same screen with type "2" and only the number typed in the
                    // dialog, taken from mPhone.
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", mPhone);
                    bundle.putString("title_left_text", getString(R.string.home_page));
                    bundle.putString("type", "2");
                    startActivity(CustomerInputActivity.class, bundle);
                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            // The base handling runs first, and then the loading view is closed.
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_input:
                // A new dialog and listener are built on each tap of the icon, replacing the
                // previous dialog reference.
                mInputPhoneDialog = new InputPhoneDialog(InternHomeActivity.this, R.style.mydialog11, new InputPhoneDialog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_ok:
                                // mEt_content is assigned right after show() below, before any
                                // button in the dialog can be pressed.
                                mPhone = mEt_content.getText().toString();
                                // If the check fails the dialog stays open so the number can be
                                // corrected; only a number that passes sends the query and closes
                                // the dialog.
                                if (RegexUtil.checkPhoneNumAndOtherInfo(R.string.empty_phone_num_hint, mPhone)) {
                                    //输入内容检验成功后查询此手机号是否存在于客户库，再跳转新增或编辑页面
                                    LoadingView.showLoading(InternHomeActivity.this, true);
                                    RequestCenter.queryCustomerInfo(mPhone, mProjectId, mEmployeeId, "0",
                                            mQueryCustomerInfoNetListener);
                                    mInputPhoneDialog.dismiss();
                                }
                                break;
                            case R.id.btn_quxiao:
                                mInputPhoneDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The dialog's views are looked up only after show(), and the ok handler above
                // depends on the fields set here.
                mInputPhoneDialog.show();
                LinearLayout mLinear_relation = (LinearLayout) mInputPhoneDialog.findViewById(R.id.linear_relation);
                // The relation row is hidden because only a phone number is asked for here.
                mLinear_relation.setVisibility(View.GONE);
                mBtn_ok = (Button) mInputPhoneDialog.findViewById(R.id.btn_ok);
                mEt_content = (EditText) mInputPhoneDialog.findViewById(R.id.et_content);
                mBtn_ok.setText(getString(R.string.affirm));
                mBtn_quxiao = (Button) mInputPhoneDialog.findViewById(R.id.btn_quxiao);
                mBtn_quxiao.setText(getString(R.string.cancel));
                break;
            default:
                break;
        }
    }

    /**
     * 退出程序时的事件
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mIsExit = false;
        }
    };
    private boolean mIsExit = false;

    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * The first press sets the flag, shows a toast and schedules a reset after 2000 ms; a second
     * press before then cancels the reset and finishes. Presses at 0 s and 1.5 s close the screen,
     * while at 0 s and 2.5 s the second press only shows the toast again.
     */
    private void exit() {
        if (!mIsExit) {
            mIsExit = true;
            UiUtil.showToast(getString(R.string.press_back_again_to_exit));
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            mHandler.removeMessages(0);
            finish();
        }
    }
}
