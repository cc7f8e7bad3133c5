/*
 * Shows one customer's details, follow-up history and tags. Depending on stored role ids, it also
 * lets the user add a follow-up note, link an associated phone number or open an edit page.
 * initVariable wires the header and its role-dependent right action, initView finds the views and
 * hides the content blocks, and initListener attaches the click handlers and the 40-character
 * watcher. Every onResume fetches the details for the customerId extra. A response with data and
 * code 0 reveals the blocks, and initNetInfo fills them, keeping mClientListInfoResp,
 * mLoadedCustomerId, mPhoneNum and mCanFollow for later clicks. The follow and data tabs switch
 * between the follow-up list and the profile scroll view, and saving a note posts it and then
 * refetches only the follow-up list.
 */
package com.calsalia.channelp.trainee.client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.ClientListInfoResp;
import com.calsalia.channelp.common.network.http.response.CommonVoidDataResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.RegexUtil;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonDialog;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.FlowLayout;
import com.calsalia.channelp.common.view.widget.InputPhoneDialog;
import com.calsalia.channelp.common.view.widget.TagFlowLayout;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.trainee.client.adapter.ClientListInfoAdapter;
import com.calsalia.channelp.trainee.client.adapter.TagAdapter;
import com.calsalia.commonlib.adutil.ConstantDeclare;
import com.calsalia.commonlib.view.DialogWithYesOrNo;

import java.util.List;

/**
 * @description: 客户详情页面
 */
public class ClientDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLinear_follow;
    private LinearLayout mLinear_data;
    private TextView mTv_data;
    private View mView_follow;
    private View mView_data;
    private CommonHeadView mCommon_client_list_info_head;
    private InputMethodManager mInputMethodManager;
    private TextView mTv_save;
    private EditText mEt_input_content;
    public String mBigRoleId;
    public String mSubRoleId;
    /**
     * Last details response. Each successful load in onResume replaces it, and so does the refetch
     * after saving a note; initNetInfo reads every displayed value from it.
     */
    private ClientListInfoResp mClientListInfoResp;
    private CommonDialog mCommonDialog;
    /**
     * Customer id taken from the Intent extras in initView. Every details request uses it, while
     * the link, edit, associate-list and save-note actions send mLoadedCustomerId instead.
     */
    private String mCustomerId;
    private String mProjectId;
    private String mEmployeeId;
    private RecyclerView mRecycler_client_list_info;
    private ClientListInfoAdapter mClientListInfoAdapter;
    private InputPhoneDialog mInputPhoneDialog;
    private EditText mEt_content;
    private EditText mEt_relationship;
    private Button mBtn_ok, mBtn_quxiao;
    private ImageView mImg_associate;
    private TextView mItem_customer_name;
    /**
     * Customer id from the latest successful details response, set in initNetInfo. It stays null
     * until then.
     */
    private String mLoadedCustomerId;
    private TagFlowLayout mFlow_layout;
    private TagAdapter<String> mTagAdapter;
    private ScrollView mScroll_data;
    public RelativeLayout mRlClientInfo;
    public View mViewDivider;
    public LinearLayout mLlClientListInfo;
    public LinearLayout mLlClientDetail;
    private TextView mTv_phone;
    /**
     * Phone number from the last details response. It is shown in mTv_phone, passed to the edit
     * page and dialled from the call dialog.
     */
    private String mPhoneNum;
    private TextView mTv_follow;
    private DialogWithYesOrNo mCallPhoneDialogWithYesOrNo;
    private TextView mTv_sex;
    private TextView mTv_time;
    private TextView mTv_intent;
    public TextView mTvFollowName;
    private TextView mTv_is_follow;
    private TextView mTv_grade;
    private TextView mTv_link_buy_house;
    private TextView mTv_last_follow;
    private TextView mTv_last_follow_way;
    private TextView mTv_last_follow_person;
    public TextView mTvGradeInfo;
    /**
     * Intent value from the response, shown in both mTv_intent and mTvGradeInfo.
     */
    private String mIntent;
    private RelativeLayout mReal_follow;
    private TextView mTv_pake_up;
    private TextView mTv_more;
    private LinearLayout mLinear_more;
    private TextView mTv_firstVisitDate;
    private TextView mTv_intent_attentitude;
    private TextView mTv_area;
    private TextView mTv_visitingCount;
    private TextView mTv_competitiveBuilding;
    private TextView mTv_mainResistance;
    private TextView mTv_schoolRequirement;
    private TextView mTv_workIndustry;
    private TextView mTv_workPosition;
    private TextView mTv_familyStructure;
    private TextView mTv_marriageStatus;
    private TextView mTv_childStatus;
    private TextView mTv_attentionPoint;
    private TextView mTv_isLongforCustomer;
    private TextView mTv_isStranger;
    private TextView mTv_neverContact;
    /**
     * Copy of the response's canFollow flag: 0 hides the note input area, 1 shows it, and any
     * other value leaves its visibility unchanged. Before the first load it is 0, so the follow
     * tab keeps the input hidden.
     */
    private int mCanFollow;
    private TextView mTv_ageStage;
    private TextView mTv_housePurpose;
    private TextView mTv_person_service;
    private TextView mTv_group;
    private TextView mTv_require;

    @Override
    protected int bindLayout() {
        // Layout inflated for this page; every view id looked up below must exist in it.
        return R.layout.activity_client_detail_layout;
    }

    @Override
    protected void initVariable() {
        // These role ids decide which right-side header action, if any, is offered below. The
        // equals calls on them require both to be non-null.
        mBigRoleId = MainSharedPref.getBigRoleId();
        mSubRoleId = MainSharedPref.getSubRoleId();

        // Header gets a back arrow, the client-detail title and a bottom line. The right text is
        // enabled here, but setViewVisible(false) in initView hides the whole right layout again
        // until data loads.
        mCommon_client_list_info_head = (CommonHeadView) findViewById(R.id.common_client_list_info_head);
        mCommon_client_list_info_head.setLeftBackImageVisible(true);
        mCommon_client_list_info_head.setTitle(getResources().getString(R.string.client_detail));
        mCommon_client_list_info_head.setBottomLineVisible(true);
        mCommon_client_list_info_head.setRightTextViewVisible(true);
        mCommon_client_list_info_head.setRightTextViewVisible(true);
        //根据角色设置标题栏右侧按钮：关联客户或编辑
        if (mBigRoleId.equals("5")) {
            if (mSubRoleId.equals("1") || mSubRoleId.equals("2")) {
                // Associate action: each tap opens an InputPhoneDialog for a phone number and a
                // relationship, and linkCustomer sends both with the loaded customer id.
                mCommon_client_list_info_head.setRightTextViewText(getString(R.string.associated));

                mCommon_client_list_info_head.setRightLayoutOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on every tap, and the field is cleared to null
                        // when either button is pressed, so no dialog instance is reused between
                        // taps.
                        mInputPhoneDialog = new InputPhoneDialog(ClientDetailActivity.this, R.style.mydialog11,
                                new InputPhoneDialog.LeaveMyDialogListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.btn_ok:
                                                // Reads the two inputs that are looked up after
                                                // show() below. The relationship text is sent as
                                                // typed, possibly empty. The phone content must pass
                                                // RegexUtil.checkPhoneNumAndOtherInfo, which is
                                                // given the empty-phone hint resource.
                                                String relation_ship = mEt_relationship.getText().toString();
                                                final String content = mEt_content.getText().toString();
                                                if (RegexUtil.checkPhoneNumAndOtherInfo(R.string.empty_phone_num_hint, content)) {
                                                    // The loading overlay stays up until linkCustomer
                                                    // reports success or failure.
                                                    LoadingView.showLoading(ClientDetailActivity.this, true);
                                                    // The customer id sent is mLoadedCustomerId from the last
                                                    // details response, not the customerId extra the
                                                    // page was opened with.
                                                    RequestCenter.linkCustomer(mEmployeeId, mProjectId, String.valueOf(mLoadedCustomerId),
                                                            content, relation_ship, new BaseListener() {
                                                                @Override
                                                                public void onSuccess(Object responseObj) {
                                                                    CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
                                                                    if (commonVoidDataResp != null) {
                                                                        // Code 0 shows the server message in a CommonDialog.
                                                                        // Code 2 opens CustomerInputActivity pre-filled with
                                                                        // the entered phone. Any other code only closes the
                                                                        // loading overlay.
                                                                        if (commonVoidDataResp.getCode() == 0) {
                                                                            CommonDialog commonDialog = new CommonDialog(ClientDetailActivity.this, R.style.mydialog11, commonVoidDataResp.getMessage());
                                                                            commonDialog.show();
                                                                        } else if (commonVoidDataResp.getCode() == 2) {
                                                                            // Passes this page's title as back text, type "2"
                                                                            // and the phone number just entered.
                                                                            Bundle bundle = new Bundle();
                                                                            bundle.putString("title_left_text", getString(R.string.client_detail));
                                                                            bundle.putString("type", "2");
                                                                            bundle.putString("phone", content);
                                                                            startActivity(CustomerInputActivity.class, bundle);
                                                                        }
                                                                    }
                                                                    // Runs after the code check, so the overlay closes
                                                                    // on every success callback, including a null
                                                                    // response.
                                                                    LoadingView.dismissLoading();
                                                                }

                                                                @Override
                                                                public void onFailure(Object reasonObj) {
                                                                    // Base failure handling runs before the overlay is
                                                                    // closed.
                                                                    super.onFailure(reasonObj);
                                                                    LoadingView.dismissLoading();
                                                                }
                                                            });
                                                }
                                                // The dialog closes whether or not validation
                                                // passed, so an invalid number has to be entered
                                                // again in a fresh dialog.
                                                mInputPhoneDialog.dismiss();
                                                mInputPhoneDialog = null;
                                                break;
                                            case R.id.btn_quxiao:
                                                mInputPhoneDialog.dismiss();
                                                mInputPhoneDialog = null;
                                                break;
                                        }
                                    }

                                });
                        mInputPhoneDialog.show();
                        // The button and field views are fetched from the dialog after show(). The
                        // ok handler above reads mEt_content and mEt_relationship, so these
                        // lookups must happen for each new dialog before its ok button can be
                        // used.
                        mBtn_ok = (Button) mInputPhoneDialog.findViewById(R.id.btn_ok);
                        mEt_content = (EditText) mInputPhoneDialog.findViewById(R.id.et_content);
                        mEt_relationship = (EditText) mInputPhoneDialog.findViewById(R.id.et_relationship);
                        mBtn_ok.setText(getString(R.string.confirm));
                        mBtn_quxiao = (Button) mInputPhoneDialog.findViewById(R.id.btn_quxiao);
                        mBtn_quxiao.setText(getString(R.string.cancel));
                    }
                });
            } else if (mSubRoleId.equals("5") || mSubRoleId.equals("3")
                    || mSubRoleId.equals("4")) {
                // Edit action for sub roles "3", "4" and "5".
                mCommon_client_list_info_head.setRightTextViewText(getString(R.string.edit));
                mCommon_client_list_info_head.setRightLayoutOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens EditActivity with state "2", the loaded phone number and the
                        // loaded customer id, all taken from the last successful details load.
                        Bundle bundle = new Bundle();
                        bundle.putString("title_left_text", getString(R.string.client_detail));
                        bundle.putString("state", "2");
                        bundle.putString("phoneNum", mPhoneNum);
                        bundle.putString("customerId", String.valueOf(mLoadedCustomerId));
                        startActivity(EditActivity.class, bundle);
                    }
                });
            }
        }

        // Back arrow closes this page without setting a result.
        mCommon_client_list_info_head.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extras bundle here only leaves the header's left text unset.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String titleLeft = extras.getString("title_left_text");
            mCommon_client_list_info_head.setLeftMsg(titleLeft);
        }
        // Hides any soft keyboard attached to the header's window when the page starts.
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏键盘
        mInputMethodManager.hideSoftInputFromWindow(mCommon_client_list_info_head.getWindowToken(), 0); //强制隐藏键盘
    }

    @Override
    protected void initView() {
        // These four containers are the blocks that setViewVisible shows and hides together.
        mRlClientInfo = (RelativeLayout) findViewById(R.id.rl_client_info);
        mViewDivider = findViewById(R.id.view_divider);
        mLlClientListInfo = (LinearLayout) findViewById(R.id.ll_client_list_info);
        mLlClientDetail = (LinearLayout) findViewById(R.id.ll_client_detail);

        mTvFollowName = (TextView) findViewById(R.id.tv_follow_name);

        mTv_pake_up = (TextView) findViewById(R.id.tv_pake_up);
        mLinear_more = (LinearLayout) findViewById(R.id.linear_more);
        mTv_more = (TextView) findViewById(R.id.tv_more);
        mReal_follow = (RelativeLayout) findViewById(R.id.real_follow);
        mEt_input_content = (EditText) findViewById(R.id.et_input_content);
        // Caps a follow-up note at 40 characters; followListener shows its hint toast when the
        // note reaches that cap.
        mEt_input_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        mTv_save = (TextView) findViewById(R.id.tv_save);//保存

        // getString is called on the extras directly, so the page must be started with an extras
        // bundle. The customerId read here is what onResume fetches.
        Bundle extras = getIntent().getExtras();
        mCustomerId = extras.getString("customerId");
        // Project and employee ids come from shared preferences and are sent with the details,
        // link and follow-up requests.
        mProjectId = MainSharedPref.getProjectId();
        mEmployeeId = MainSharedPref.getEmployeeId();

        mImg_associate = (ImageView) findViewById(R.id.img_associate);
        mRecycler_client_list_info = (RecyclerView) findViewById(R.id.recycler_client_list_info);
        mLinear_follow = (LinearLayout) findViewById(R.id.linear_follow);
        mTv_follow = (TextView) findViewById(R.id.tv_follow);
        mView_follow = findViewById(R.id.view_follow);
        mLinear_data = (LinearLayout) findViewById(R.id.linear_data);
        mTv_data = (TextView) findViewById(R.id.tv_data);
        mView_data = findViewById(R.id.view_data);
        mFlow_layout = (TagFlowLayout) findViewById(R.id.flow_layout);
        mScroll_data = (ScrollView) findViewById(R.id.scroll_data);

        // The phone number is shown in a TextView with id iv_phone. onClick matches that id to
        // open the call dialog.
        mTv_phone = (TextView) findViewById(R.id.iv_phone);
        mTv_sex = (TextView) findViewById(R.id.tv_sex);
        mTv_require = (TextView) findViewById(R.id.tv_require);
        mItem_customer_name = (TextView) findViewById(R.id.item_customer_name);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        mTv_firstVisitDate = (TextView) findViewById(R.id.tv_firstVisitDate);
        mTv_intent = (TextView) findViewById(R.id.tv_intent);
        mTv_intent_attentitude = (TextView) findViewById(R.id.tv_intent_attentitude);
        mTv_area = (TextView) findViewById(R.id.tv_area);
        mTv_visitingCount = (TextView) findViewById(R.id.tv_visitingCount);
        mTv_competitiveBuilding = (TextView) findViewById(R.id.tv_competitiveBuilding);
        mTv_mainResistance = (TextView) findViewById(R.id.tv_mainResistance);
        mTv_ageStage = (TextView) findViewById(R.id.tv_ageStage);
        mTv_housePurpose = (TextView) findViewById(R.id.tv_housePurpose);
        mTv_schoolRequirement = (TextView) findViewById(R.id.tv_schoolRequirement);
        mTv_workIndustry = (TextView) findViewById(R.id.tv_workIndustry);
        mTv_workPosition = (TextView) findViewById(R.id.tv_workPosition);
        mTv_familyStructure = (TextView) findViewById(R.id.tv_familyStructure);
        mTv_marriageStatus = (TextView) findViewById(R.id.tv_marriageStatus);
        mTv_childStatus = (TextView) findViewById(R.id.tv_childStatus);
        mTv_attentionPoint = (TextView) findViewById(R.id.tv_attentionPoint);
        mTv_isLongforCustomer = (TextView) findViewById(R.id.tv_isLongforCustomer);
        mTv_isStranger = (TextView) findViewById(R.id.tv_isStranger);
        mTv_neverContact = (TextView) findViewById(R.id.tv_neverContact);

        mTvGradeInfo = (TextView) findViewById(R.id.tv_grade_info);
        mTv_group = (TextView) findViewById(R.id.tv_group);
        mTv_person_service = (TextView) findViewById(R.id.tv_person_service);
        mTv_is_follow = (TextView) findViewById(R.id.tv_is_follow);
        mTv_grade = (TextView) findViewById(R.id.tv_grade);
        mTv_link_buy_house = (TextView) findViewById(R.id.tv_link_buy_house);
        mTv_last_follow = (TextView) findViewById(R.id.tv_last_follow);
        mTv_last_follow_way = (TextView) findViewById(R.id.tv_last_follow_way);
        mTv_last_follow_person = (TextView) findViewById(R.id.tv_last_follow_person);
        // Hides the header action and the content blocks until a details response with code 0
        // arrives.
        setViewVisible(false);
    }

    /**
     * Shows or hides the header's right action and the four content blocks together.
     * mCommon_client_list_info_head must already be set, so initVariable has to run before
     * initView. Called with false at startup so the associate and edit actions, which send
     * mLoadedCustomerId, stay hidden until a successful details load has set it.
     */
    private void setViewVisible(boolean isVisible) {
        mCommon_client_list_info_head.setRightLayoutVisible(isVisible);
        mRlClientInfo.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mViewDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mLlClientListInfo.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mLlClientDetail.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        // Every click listener routes to onClick below, which switches on the view id. The note
        // input also gets the length watcher.
        mLinear_follow.setOnClickListener(this);
        mLinear_data.setOnClickListener(this);
        mImg_associate.setOnClickListener(this);
        mTv_save.setOnClickListener(this);
        mEt_input_content.addTextChangedListener(followListener);

        mTv_more.setOnClickListener(this);
        mTv_pake_up.setOnClickListener(this);
        mTv_phone.setOnClickListener(this);
    }

    /**
     * Nothing runs here. The details request lives in onResume, so it runs on first display and
     * again whenever the page returns to the foreground, for example after EditActivity closes.
     */
    @Override
    protected void doBusiness(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay shown here is closed by mGetCustomerDetailsNetListener in both outcomes.
        LoadingView.showLoading(ClientDetailActivity.this, true);
        RequestCenter.getCustomerDetails(mCustomerId, mProjectId, mEmployeeId, mGetCustomerDetailsNetListener);
    }

    /**
     * Shared listener for the onResume request. The overlay is closed first. A non-null response
     * with data and code 0 reveals the blocks and fills them, and a non-zero code shows the server
     * message as a toast. A null response or null data changes nothing, so on the first load the
     * blocks stay hidden.
     */
    private BaseListener mGetCustomerDetailsNetListener = new BaseListener() {

        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            LoadingView.dismissLoading();
            mClientListInfoResp = (ClientListInfoResp) responseObj;
            if (mClientListInfoResp != null && mClientListInfoResp.getData() != null) {
                if (mClientListInfoResp.getCode() == 0) {
                    // The blocks are revealed before they are filled. A later successful load
                    // calls both again and rebuilds the tag and follow-up adapters.
                    setViewVisible(true);
                    initNetInfo();
                } else {
                    UiUtil.showToast(mClientListInfoResp.getMessage());
                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
            // Failure shows the generic loading-failed toast, and the blocks keep whatever
            // visibility they had.
            UiUtil.showToast(getString(R.string.failre_loading));
            LoadingView.dismissLoading();
        }
    };

    /**
     * Copies every customer field of mClientListInfoResp into the views and rebuilds the follow-up
     * list. It relies on the caller having checked getData() for null and calls getCustomer()
     * repeatedly without a check. For hasRelated, canFollow, userSex and followedByAgent, a value
     * other than the known constants leaves the matching view untouched. The view then keeps the
     * layout's default or the previous load's content.
     */
    public void initNetInfo() {
        int hasRelated = mClientListInfoResp.getData().getCustomer().getHasRelated();
        // hasRelated decides whether the associate icon is shown; tapping it opens
        // AssociateListActivity.
        if (hasRelated == ConstantDeclare.ResponseResult.NORELATED) {
            mImg_associate.setVisibility(View.GONE);
        } else if (ConstantDeclare.ResponseResult.HASRELATED == hasRelated) {
            mImg_associate.setVisibility(View.VISIBLE);
        }
        String customerName = mClientListInfoResp.getData().getCustomer().getCustomerName();
        mItem_customer_name.setText(customerName);
        final List<String> tags = mClientListInfoResp.getData().getCustomer().getTags();
        // Builds a new adapter per load. getView inflates one TextView per tag from
        // item_flow_layout and takes the text by position from the captured tags list, the same
        // list the adapter was built with.
        mTagAdapter = new TagAdapter<String>(tags) {
            TextView tagView;

            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                tagView = (TextView) LayoutInflater.from(ClientDetailActivity.this)
                        .inflate(R.layout.item_flow_layout, parent, false);
                tagView.setText(tags.get(position));
                return tagView;
            }
        };
        // canFollow controls the note input area mReal_follow. The follow tab handler later
        // re-applies the same rule from mCanFollow.
        mCanFollow = mClientListInfoResp.getData().getCanFollow();
        if (mCanFollow == 0) {
            mReal_follow.setVisibility(View.GONE);
        } else if (1 == mCanFollow) {
            mReal_follow.setVisibility(View.VISIBLE);
        }
        // Saved for the associate, edit, associate-list and save-note actions, which send this id
        // rather than mCustomerId.
        mLoadedCustomerId = mClientListInfoResp.getData().getCustomer().getCustomerId();
        mFlow_layout.setAdapter(mTagAdapter);

        // The same number is reused by the edit page bundle and the call dialog.
        mPhoneNum = mClientListInfoResp.getData().getCustomer().getPhoneNum();
        mTv_phone.setText(mPhoneNum);

        String userSex = mClientListInfoResp.getData().getCustomer().getUserSex();
        // Gender text is only set for the two known constants; for any other value mTv_sex keeps
        // its earlier text.
        if (ConstantDeclare.ResponseResult.MALE.equals(userSex)) {
            mTv_sex.setText(getString(R.string.male));
        } else if (ConstantDeclare.ResponseResult.FEMALE.equals(userSex)) {
            mTv_sex.setText(getString(R.string.female));
        }

        // A null or empty requirements string is shown as the literal "无" rather than left blank.
        if (mClientListInfoResp.getData().getCustomer().getRequirements() == null
                || "".equals(mClientListInfoResp.getData().getCustomer().getRequirements())) {
            mTv_require.setText("无");
        } else {
            String requirements = mClientListInfoResp.getData().getCustomer().getRequirements();
            mTv_require.setText(requirements);
        }

        // The remaining profile fields are copied as returned, without the empty-value fallback
        // used for requirements above.
        String createDate = mClientListInfoResp.getData().getCustomer().getCreateDate();
        mTv_time.setText(createDate);

        String firstVisitDate = mClientListInfoResp.getData().getCustomer().getFirstVisitDate();
        mTv_firstVisitDate.setText(firstVisitDate);

        // The same intent string is shown in two places.
        mIntent = mClientListInfoResp.getData().getCustomer().getIntent();
        mTv_intent.setText(mIntent);
        mTvGradeInfo.setText(mIntent);

        String customerGroup = mClientListInfoResp.getData().getCustomer().getCustomerGroup();
        mTv_group.setText(customerGroup);

        String propertyConsultant = mClientListInfoResp.getData().getCustomer().getPropertyConsultant();
        mTv_person_service.setText(propertyConsultant);

        String intentTrade = mClientListInfoResp.getData().getCustomer().getIntentTrade();
        mTv_intent_attentitude.setText(intentTrade);

        int followedByAgent = mClientListInfoResp.getData().getCustomer().getFollowedByAgent();

        // followedByAgent maps to "是" or "否"; any other value leaves the text as it was.
        if (ConstantDeclare.ResponseResult.FOLLOWED_BY_AGENT == followedByAgent) {
            mTv_is_follow.setText("是");
        } else if (followedByAgent == ConstantDeclare.ResponseResult.NO_FOLLOWED_BY_AGENT) {
            mTv_is_follow.setText("否");
        }

        String customerLevel = mClientListInfoResp.getData().getCustomer().getCustomerLevel();
        mTv_grade.setText(customerLevel);

        String relatedHouseBuyer = mClientListInfoResp.getData().getCustomer().getRelatedHouseBuyer();
        mTv_link_buy_house.setText(relatedHouseBuyer);

        String lastFollowTime = mClientListInfoResp.getData().getCustomer().getLastFollowTime();
        mTv_last_follow.setText(lastFollowTime);

        String lastFollowType = mClientListInfoResp.getData().getCustomer().getLastFollowType();
        mTv_last_follow_way.setText(lastFollowType);

        String lastFollowPerson = mClientListInfoResp.getData().getCustomer().getLastFollowPerson();
        mTv_last_follow_person.setText(lastFollowPerson);

        String area = mClientListInfoResp.getData().getCustomer().getArea();
        mTv_area.setText(area);

        String visitingCount = mClientListInfoResp.getData().getCustomer().getVisitingCount();
        mTv_visitingCount.setText(visitingCount);

        String competitiveBuilding = mClientListInfoResp.getData().getCustomer().getCompetitiveBuilding();
        mTv_competitiveBuilding.setText(competitiveBuilding);

        String mainResistance = mClientListInfoResp.getData().getCustomer().getMainResistance();
        mTv_mainResistance.setText(mainResistance);

        String ageStage = mClientListInfoResp.getData().getCustomer().getAgeStage();
        mTv_ageStage.setText(ageStage);

        String housePurpose = mClientListInfoResp.getData().getCustomer().getHousePurpose();
        mTv_housePurpose.setText(housePurpose);

        String schoolRequirement = mClientListInfoResp.getData().getCustomer().getSchoolRequirement();
        mTv_schoolRequirement.setText(schoolRequirement);

        String workIndustry = mClientListInfoResp.getData().getCustomer().getWorkIndustry();
        mTv_workIndustry.setText(workIndustry);

        String workPosition = mClientListInfoResp.getData().getCustomer().getWorkPosition();
        mTv_workPosition.setText(workPosition);

        String familyStructure = mClientListInfoResp.getData().getCustomer().getFamilyStructure();
        mTv_familyStructure.setText(familyStructure);

        String marriageStatus = mClientListInfoResp.getData().getCustomer().getMarriageStatus();
        mTv_marriageStatus.setText(marriageStatus);

        String childStatus = mClientListInfoResp.getData().getCustomer().getChildStatus();
        mTv_childStatus.setText(childStatus);

        String attentionPoint = mClientListInfoResp.getData().getCustomer().getAttentionPoint();
        mTv_attentionPoint.setText(attentionPoint);

        String isLongforCustomer = mClientListInfoResp.getData().getCustomer().getIsLongforCustomer();
        mTv_isLongforCustomer.setText(isLongforCustomer);

        String isStranger = mClientListInfoResp.getData().getCustomer().getIsStranger();
        mTv_isStranger.setText(isStranger);

        String neverContact = mClientListInfoResp.getData().getCustomer().getNeverContact();
        mTv_neverContact.setText(neverContact);

        // Follow-up entries feed a fresh RecyclerView adapter. The follow name is set last, after
        // the list.
        List<ClientListInfoResp.DataBean.FollowsBean> follows = mClientListInfoResp.getData().getFollows();
        initInfo(follows);
        mTvFollowName.setText(mClientListInfoResp.getData().getCustomer().getFollowName());
    }

    /**
     * Builds a new vertical LinearLayoutManager and ClientListInfoAdapter on each call, so every
     * successful onResume load replaces the previous adapter. The save-note refetch instead reuses
     * mClientListInfoAdapter and only swaps its list.
     */
    private void initInfo(List<ClientListInfoResp.DataBean.FollowsBean> list) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler_client_list_info.setLayoutManager(layoutManager);
        //让RecyclerView避免重新计算大小
        mRecycler_client_list_info.setHasFixedSize(true);
        mClientListInfoAdapter = new ClientListInfoAdapter(this);
        //设置数据和适配器
        mClientListInfoAdapter.setClientInfos(list);
        mRecycler_client_list_info.setAdapter(mClientListInfoAdapter);
        //通知适配器数据改变
        mClientListInfoAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the associated-customer list for the loaded customer id, with this page's
            // title as the back text.
            case R.id.img_associate:
                Bundle bundle = new Bundle();
                bundle.putString("customerId", String.valueOf(mLoadedCustomerId));
                bundle.putString("title_left_text", getString(R.string.client_detail));
                startActivity(AssociateListActivity.class, bundle);
                break;
            case R.id.iv_phone:
                // Asks for confirmation before dialling; mOnCallPhoneDialogClickListener does the
                // dialling on confirm.
                mCallPhoneDialogWithYesOrNo = new DialogWithYesOrNo(this, mPhoneNum, null, getString(R.string.call),
                        getString(R.string.cancel), mOnCallPhoneDialogClickListener);
                mCallPhoneDialogWithYesOrNo.showDialog();
                break;
            case R.id.linear_data:
                // Data tab: greys the follow tab and gives the data tab the orange underline. It
                // shows the profile scroll view and hides the follow-up list and the note input.
                // It also hides the keyboard so it does not stay open over the profile.
                mReal_follow.setVisibility(View.GONE);
                mTv_follow.setTextColor(getResources().getColor(R.color.gray_9));
                mView_follow.setBackgroundColor(getResources().getColor(R.color.white));

                mTv_data.setTextColor(getResources().getColor(R.color.gray_3));
                mView_data.setBackgroundColor(getResources().getColor(R.color.orange));

                mRecycler_client_list_info.setVisibility(View.GONE);
                mScroll_data.setVisibility(View.VISIBLE);
                mReal_follow.setVisibility(View.GONE);
                //隐藏软键盘
                InputMethodManager methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                methodManager.hideSoftInputFromWindow(mEt_input_content.getWindowToken(), 0);
                break;
            case R.id.linear_follow:
                // Follow tab: shows the list again and re-applies mCanFollow to the note input,
                // because the data tab always hides it. While mCanFollow is 0, including before
                // any load, the input stays hidden.
                mTv_follow.setTextColor(getResources().getColor(R.color.gray_3));
                mView_follow.setBackgroundColor(getResources().getColor(R.color.orange));

                mTv_data.setTextColor(getResources().getColor(R.color.gray_9));
                mView_data.setBackgroundColor(getResources().getColor(R.color.white));

                mRecycler_client_list_info.setVisibility(View.VISIBLE);
                mScroll_data.setVisibility(View.GONE);
                if (mCanFollow == 0) {
                    mReal_follow.setVisibility(View.GONE);
                } else if (1 == mCanFollow) {
                    mReal_follow.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.tv_more:
                // tv_more and tv_pake_up toggle the extra section mLinear_more, and only one of
                // the two labels is visible at a time.
                mLinear_more.setVisibility(View.VISIBLE);
                mTv_more.setVisibility(View.GONE);
                mTv_pake_up.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_pake_up:
                mLinear_more.setVisibility(View.GONE);
                mTv_pake_up.setVisibility(View.GONE);
                mTv_more.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_save:
                // Empty text only shows a toast and sends nothing. Text made only of spaces or
                // line breaks counts as non-empty and is sent.
                String content = mEt_input_content.getText().toString();
                if (content == null || "".equals(content)) {
                    UiUtil.showToast(getString(R.string.input_follow_content));
                } else {
                    LoadingView.showLoading(this, true);
                    // Line breaks are escaped before sending: each newline becomes the two
                    // characters backslash and n. For example, "a", newline, "b" (3 characters)
                    // goes out as a\nb (4 characters).
                    RequestCenter.addFollowInfo(mEmployeeId, String.valueOf(mLoadedCustomerId),
                            content.replaceAll("\n", "\\\\n"), new BaseListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    super.onSuccess(responseObj);
                                    CommonVoidDataResp commonVoidDataResp = (CommonVoidDataResp) responseObj;
                                    if (commonVoidDataResp != null) {
                                        // On code 0 the input is cleared, the message is shown and
                                        // the details are fetched again while the overlay stays
                                        // up. That refetch updates only the follow-up list, not
                                        // the profile fields or mLoadedCustomerId. A non-zero code
                                        // only closes the overlay.
                                        if (commonVoidDataResp.getCode() == 0) {
                                            mEt_input_content.setText("");
                                            UiUtil.showToast(commonVoidDataResp.getMessage());
                                            // The refetch uses mCustomerId, the same id as the
                                            // onResume request.
                                            RequestCenter.getCustomerDetails(String.valueOf(mCustomerId), mProjectId,
                                                    mEmployeeId, new BaseListener() {
                                                        @Override
                                                        public void onSuccess(Object responseObj) {
                                                            super.onSuccess(responseObj);
                                                            LoadingView.dismissLoading();
                                                            mClientListInfoResp = (ClientListInfoResp) responseObj;
                                                            if (mClientListInfoResp != null
                                                                    && mClientListInfoResp.getData() != null) {
                                                                List<ClientListInfoResp.DataBean.FollowsBean> follows = mClientListInfoResp
                                                                        .getData().getFollows();
                                                                // Reuses the adapter created by initInfo and only
                                                                // replaces its list.
                                                                mClientListInfoAdapter.setClientInfos(follows);
                                                                mClientListInfoAdapter.notifyDataSetChanged();
                                                                //隐藏键盘
                                                                mInputMethodManager.hideSoftInputFromWindow(
                                                                        mEt_input_content.getWindowToken(), 0);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Object reasonObj) {
                                                            super.onFailure(reasonObj);
                                                            LoadingView.dismissLoading();
                                                        }
                                                    });
                                        } else {
                                            LoadingView.dismissLoading();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    super.onFailure(reasonObj);
                                    LoadingView.dismissLoading();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Watches the note input; only afterTextChanged acts.
     */
    private TextWatcher followListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 40 matches the LengthFilter cap set in initView, so typing the 40th character is
            // what normally shows the hint toast.
            if (s.length() >= 40) {
                UiUtil.showToast(getString(R.string.hint_input));
            }
        }
    };

    /**
     * On confirm, ACTION_DIAL with a tel: URI opens the dialer with mPhoneNum filled in but does
     * not place the call itself. Both buttons close the dialog.
     */
    private DialogWithYesOrNo.OnDialogConfirmClickListener mOnCallPhoneDialogClickListener = new DialogWithYesOrNo.OnDialogConfirmClickListener() {
        @Override
        public void onConfirmClick(AlertDialog dialog) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNum));
            startActivity(intent);
            dialog.dismiss();
        }

        @Override
        public void onCancelClick(AlertDialog dialog) {
            dialog.dismiss();
        }
    };
}
