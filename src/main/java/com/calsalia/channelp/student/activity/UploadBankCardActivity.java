/*
 * Lets a user enter a bank card number, attach a card photo and type passwords, then hands the
 * data on in one of two ways chosen by MainSharedPref.getBigRoleId(). For a college student,
 * submitBankCard checks the fields and posts a SelectBankCardFinishEvent back to the previous
 * screen. For a trainee, modifyBankCard checks the fields and reqChangeBankCard uploads a
 * compressed photo through RequestCenter; mUpdateBankNetListener then posts
 * UpdateBankCardSuccessEvent. Every text watcher and every photo pick calls
 * changeTitleRightTvBackground, which alone decides whether the header's right text can be tapped.
 * initView reads mBundle, which is set in initVariable, so initVariable must run first.
 */
package com.calsalia.channelp.student.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.TraineeUpdateBankResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.PicRotateCompressUtils;
import com.calsalia.channelp.common.util.RegexUtil;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.HeadImgPop;
import com.calsalia.channelp.common.view.widget.loadingview.LoadingView;
import com.calsalia.channelp.student.bean.SelectBankCardFinishEvent;
import com.calsalia.channelp.trainee.event.UpdateBankCardSuccessEvent;
import com.calsalia.channelp.trainee.mine.activity.ForgetPswActivity;
import com.calsalia.commonlib.view.DialogWithYesOrNo;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：上传银行卡页面，学员填写银行卡信息与实习生修改银行卡共用该页面
 */
public class UploadBankCardActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extras read in initVariable; stays null when the intent carries none, and then
     * initView skips prefilling.
     */
    public Bundle mBundle;

    public CommonHeadView mHeaderView;
    public EditText mEtBankCardNum;
    public ImageView mIvBankCardPic;
    public EditText mEtSetPsw;
    public EditText mEtConfirmPsw;
    public InputMethodManager mImm;
    public DialogWithYesOrNo mIncompleteBankCardDialogWithYesOrNo;
    public DialogWithYesOrNo mRequestWritePermissionDialogWithYesOrNo;
    /**
     * Card number passed in under "upload_bank_num"; the trainee path uses it to require an
     * existing card and to reject an unchanged one.
     */
    public String mOriginalBankCard;
    /**
     * Header's right text view that acts as the submit button; its color and clickability are set
     * only by initVariable and changeTitleRightTvBackground.
     */
    public TextView mTvRightTitle;
    RelativeLayout mRlSetAccountPsw;
    RelativeLayout mRlConfirmAccountPsw;
    EditText mEtInputAccountPsw;
    RelativeLayout mRlChangeBankCard;
    TextView mTvForgetPsw;
    private File mPickedImageFile;
    /**
     * Photo to submit, taken from the "upload_bank_image" extra or from the picker in showImg; it
     * stays null until either one sets it.
     */
    private String mBankPhotoPath;
    private HeadImgPop mHeadImgPop;
    /**
     * Request codes passed to startActivityForResult; showImg receives them back as reqCode.
     */
    private int mTakePicReqCode;
    private int mGetPicReqCode;

    /**
     * 更新银行卡信息网络请求监听
     */
    private BaseListener mUpdateBankNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);

            TraineeUpdateBankResp traineeUpdateBankResp = (TraineeUpdateBankResp) responseObj;

            if (traineeUpdateBankResp != null) {

                // 提示返回的消息
                UiUtil.showToast(traineeUpdateBankResp.getMessage());

                if (traineeUpdateBankResp.getCode() == 0) {

                    // 修改银行卡信息成功，发送修改银行卡信息成功event
                    EventBus.getDefault().post(new UpdateBankCardSuccessEvent());

                    // 修改银行卡成功，关闭当前页面
                    finish();
                }

            }

            LoadingView.dismissLoading();

        }

        @Override
        public void onFailure(final Object reasonObj) {
            super.onFailure(reasonObj);
            LoadingView.dismissLoading();
        }
    };

    /**
     * 未完整上传银行卡信息确认是否退出dialog回调
     */
    private DialogWithYesOrNo.OnDialogConfirmClickListener mBankInfoIncompleteDialogListener
            = new DialogWithYesOrNo.OnDialogConfirmClickListener() {
        @Override
        public void onConfirmClick(AlertDialog alertDialog) {

            // 选择确认退出，关闭dialog ， 结束当前页面
            alertDialog.dismiss();
            finish();
        }

        @Override
        public void onCancelClick(AlertDialog alertDialog) {
            // 选择取消，关闭dialog
            alertDialog.dismiss();
        }
    };

    /**
     * The four watchers below all re-run changeTitleRightTvBackground after each edit, so the
     * submit text follows the current field contents.
     */
    private TextWatcher mBankCardNumTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            changeTitleRightTvBackground();
        }
    };

    private TextWatcher mSetPswTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            changeTitleRightTvBackground();
        }
    };

    private TextWatcher mConfirmPswTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            changeTitleRightTvBackground();
        }
    };

    private TextWatcher mInputPswTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            changeTitleRightTvBackground();
        }
    };

    /**
     * Confirming starts the system permission request, whose answer arrives in
     * onRequestPermissionsResult; cancelling only shows the no-permission toast.
     */
    private DialogWithYesOrNo.OnDialogConfirmClickListener mOnRequestWritePermissionDialogClickListener =
            new DialogWithYesOrNo.OnDialogConfirmClickListener() {
                @Override
                public void onConfirmClick(AlertDialog alertDialog) {

                    // 选择去系统授权，请求系统权限
                    requestWritePermissions();
                    alertDialog.dismiss();
                }

                @Override
                public void onCancelClick(AlertDialog alertDialog) {

                    // 选择不授权，提示没有权限
                    alertDialog.dismiss();
                    UiUtil.showToast(getString(R.string.no_permission_to_save_file));
                }
            };

    @Override
    protected int bindLayout() {
        return R.layout.activity_upload_bank_card_layout;
    }

    @Override
    protected void initVariable() {

        // Kept so the keyboard can be hidden before the exit dialog or the photo popup appears.
        mImm = (InputMethodManager) UploadBankCardActivity.this.getSystemService(INPUT_METHOD_SERVICE);

        mIncompleteBankCardDialogWithYesOrNo = new DialogWithYesOrNo(
                UploadBankCardActivity.this,
                getString(R.string.hint),
                getString(R.string.bank_info_incomplete_des),
                getString(R.string.confirm),
                getString(R.string.cancel),
                mBankInfoIncompleteDialogListener);

        // The message argument is null here, so this dialog shows only the title text.
        mRequestWritePermissionDialogWithYesOrNo = new DialogWithYesOrNo(UploadBankCardActivity.this,
                getString(R.string.hint_write_external_storage),
                null,
                getString(R.string.setting),
                getString(R.string.cancel),
                mOnRequestWritePermissionDialogClickListener);

        mHeaderView = (CommonHeadView) findViewById(R.id.header_upload_bank_card);

        // 设置左边即返回上个界面的图标
        mHeaderView.setLeftBackImageVisible(true);
        mHeaderView.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 返回前先隐藏软键盘
                if (mImm != null) {
                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                // 返回时提醒确认是否退出
                mIncompleteBankCardDialogWithYesOrNo.showDialog();

            }
        });

        // 设置标题文字
        mHeaderView.setTitleText(getResources().getString(R.string.upload_bank_card));

        // 显示右边文字
        mHeaderView.setRightTextViewVisible(true);

        mTvRightTitle = (TextView) mHeaderView.findViewById(R.id.tv_head_common_right_text);

        // 根据角色分别设置右边头部的文字说明
        switch (MainSharedPref.getBigRoleId()) {
            case Constant.BigRoleId.COLLEGE_STUDENT:

                mTvRightTitle.setText(getString(R.string.complete));
                break;
            case Constant.BigRoleId.TRAINEE:

                mTvRightTitle.setText(getString(R.string.save));
                break;
            default:
                break;
        }

        mTvRightTitle.setTextColor(getResources().getColor(R.color.gray_9));
        mTvRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 根据角色处理银行卡信息的提交
                handleBankCard();

            }
        });

        // setOnClickListener makes a view clickable, so this call has to come after it to start
        // the button disabled; changeTitleRightTvBackground enables it later.
        mTvRightTitle.setClickable(false);

        mHeaderView.setBottomLineVisible(true);

        // 获取传递过来的数据
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // The caller chooses the back label; onClick passes this same key to
            // ForgetPswActivity.
            String titleLeft = mBundle.getString("title_left_text");

            // 设置头部左边文字
            mHeaderView.setLeftMsg(titleLeft);
        }

    }

    @Override
    protected void initView() {
        mEtBankCardNum = (EditText) findViewById(R.id.et_input_bank_card_num);
        mIvBankCardPic = (ImageView) findViewById(R.id.iv_bank_card_pic);
        mEtSetPsw = (EditText) findViewById(R.id.et_set_account_psw);
        mEtConfirmPsw = (EditText) findViewById(R.id.et_confirm_account_psw);
        mRlSetAccountPsw = (RelativeLayout) findViewById(R.id.rl_set_account_psw);
        mRlConfirmAccountPsw = (RelativeLayout) findViewById(R.id.rl_confirm_account_psw);
        mEtInputAccountPsw = (EditText) findViewById(R.id.et_input_account_psw);
        mEtInputAccountPsw.setSelection(0);
        mRlChangeBankCard = (RelativeLayout) findViewById(R.id.rl_change_bank_card);
        mTvForgetPsw = (TextView) findViewById(R.id.tv_forget_psw);

        // 先默认全部隐藏
        mRlSetAccountPsw.setVisibility(View.GONE);
        mRlConfirmAccountPsw.setVisibility(View.GONE);
        mRlChangeBankCard.setVisibility(View.GONE);
        mTvForgetPsw.setVisibility(View.GONE);

        // 根据不同的角色显示不同的页面
        switch (MainSharedPref.getBigRoleId()) {
            case Constant.BigRoleId.COLLEGE_STUDENT:

                // 学员显示设置账户密码和确认密码
                mRlSetAccountPsw.setVisibility(View.VISIBLE);
                mRlConfirmAccountPsw.setVisibility(View.VISIBLE);

                break;
            case Constant.BigRoleId.TRAINEE:

                // 实习生显示更换银行卡和忘记密码
                mRlChangeBankCard.setVisibility(View.VISIBLE);
                mTvForgetPsw.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }

        if (mBundle != null) {
            mOriginalBankCard = mBundle.getString("upload_bank_num");

            // 设置默认显示银行卡号，每4位数字用空格分隔
            if (!TextUtils.isEmpty(mOriginalBankCard)) {

                // Groups the digits in fours: a space follows each index where i % 4 == 3. For
                // example, 19 digits become "1234 5678 9012 3456 789", with spaces after indexes
                // 3, 7, 11 and 15.
                char[] singleBankCardNum = mOriginalBankCard.toCharArray();

                StringBuilder bankCardSb = new StringBuilder();

                for (int i = 0; i < singleBankCardNum.length; i++) {

                    if (i % 4 == 3 && i > 0) {
                        bankCardSb.append(singleBankCardNum[i]).append(" ");
                    } else {
                        bankCardSb.append(singleBankCardNum[i]);
                    }
                }

                // When the length is a multiple of 4, the last digit also got a space (16 digits
                // end with a space after index 15), so that trailing character is cut off; other
                // lengths end on a digit and are kept as built.
                if (singleBankCardNum.length % 4 != 0) {

                    // 如果不是4的倍数
                    mEtBankCardNum.setText(bankCardSb.toString());

                } else {

                    mEtBankCardNum.setText(bankCardSb.substring(0, bankCardSb.length() - 1));

                }

                // 设置光标跳到最后面
                mEtBankCardNum.setSelection(mEtBankCardNum.getText().length());
            }

            // 设置默认显示银行卡图片
            mBankPhotoPath = mBundle.getString("upload_bank_image");
            if (!TextUtils.isEmpty(mBankPhotoPath)) {

                Glide.with(UploadBankCardActivity.this)
                        .load(new File(mBankPhotoPath))
                        .into(mIvBankCardPic);
            }

            // Runs only when extras exist, so the button state reflects the prefilled card number
            // and photo.
            changeTitleRightTvBackground();
        }
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {

        // These values must stay equal to the case labels in showImg. Both
        // codes load into the same card image view.
        mTakePicReqCode = Constant.IntentCode.VISITOR_TO_TAKE_BANK_CARD_PIC;
        mGetPicReqCode = Constant.IntentCode.VISITOR_TO_GET_BANK_CARD_PIC;

        mHeadImgPop = new HeadImgPop(this);
        mHeadImgPop.setOnCallBackImagePath(new HeadImgPop.OnCallBackImagePath() {
            @Override
            public void setImagePath(String type) {

                // Either option opens the same picker activity and only the request code differs;
                // a type string matching neither resource starts nothing.
                final Intent intent = new Intent(UploadBankCardActivity.this, ImageGridActivity.class);
                if (UploadBankCardActivity.this.getResources().getString(R.string.take_photo).equals(type)) {

                    // The "TAKE" extra is what separates the camera request from the gallery
                    // request.
                    intent.putExtra("TAKE", true);
                    startActivityForResult(intent, mTakePicReqCode);

                } else if (UploadBankCardActivity.this.getResources().getString(R.string.select_photo).equals(type)) {

                    startActivityForResult(intent, mGetPicReqCode);

                }
            }
        });
    }

    @Override
    protected void initListener() {

        mIvBankCardPic.setOnClickListener(this);

        mTvForgetPsw.setOnClickListener(this);

        mEtBankCardNum.addTextChangedListener(mBankCardNumTextChangedListener);
        mEtSetPsw.addTextChangedListener(mSetPswTextChangedListener);
        mEtConfirmPsw.addTextChangedListener(mConfirmPswTextChangedListener);

        mEtInputAccountPsw.addTextChangedListener(mInputPswTextChangedListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hides the keyboard, then goes through the permission check before the photo popup
            // can appear.
            case R.id.iv_bank_card_pic:

                // 先隐藏软键盘
                if (mImm != null) {
                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }

                // 上传银行卡图片，检查写存储卡权限
                checkWriteExternalStoragePermission();

                break;
            case R.id.tv_forget_psw:

                // Gives the password screen this page's title as its back label, using the same
                // "title_left_text" key that initVariable reads.
                Bundle bundle = new Bundle();
                bundle.putString("title_left_text", getString(R.string.upload_bank_card));
                startActivity(ForgetPswActivity.class, bundle);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that carries data is passed to showImg, whatever its request or result
        // code.
        if (data != null) {
            showImg(requestCode, data);
        }
    }

    // 展示选择的图片
    public void showImg(int reqCode, Intent data) {

        // The picker returns its selection as a serialized list under "extra_result_items"; only
        // the first item is used.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

        mPickedImageFile = new File(images.get(0).path);
        ImageView imageView = null;
        // Both request codes point at the same card image view.
        switch (reqCode) {
            case Constant.IntentCode.VISITOR_TO_TAKE_BANK_CARD_PIC:

                imageView = mIvBankCardPic;
                break;
            case Constant.IntentCode.VISITOR_TO_GET_BANK_CARD_PIC:

                imageView = mIvBankCardPic;
                break;
            default:
                break;
        }

        // 获取图片路径
        mBankPhotoPath = images.get(0).path;

        Glide.with(this).load(mPickedImageFile).asBitmap().into(imageView);

        // A new photo path can be the last missing input, so the button state is checked again.
        changeTitleRightTvBackground();
    }

    /**
     * 右边文字点击处理，根据不同角色提交或修改银行卡
     */
    private void handleBankCard() {

        // Uses the same role switch as the header text and the button state; other roles submit
        // nothing.
        switch (MainSharedPref.getBigRoleId()) {
            case Constant.BigRoleId.COLLEGE_STUDENT:

                submitBankCard();
                break;
            case Constant.BigRoleId.TRAINEE:

                modifyBankCard();
                break;
            default:
                break;
        }

    }

    /**
     * 提交银行卡信息
     */
    private void submitBankCard() {

        String bankCard = mEtBankCardNum.getText().toString().trim();
        String setPsw = mEtSetPsw.getText().toString().trim();
        String confirmPsw = mEtConfirmPsw.getText().toString().trim();

        // 只要有一个信息为空，提示所有信息完整方可提交，直接返回
        if (TextUtils.isEmpty(bankCard) || TextUtils.isEmpty(setPsw) || TextUtils.isEmpty(confirmPsw)) {

            UiUtil.showToast(R.string.upload_new_bank_card_empty_hint);
            return;
        }

        // 银行卡号不符合规范，提示错误
        if (!RegexUtil.checkBankCard(bankCard.replaceAll(" ", ""))) {

            UiUtil.showToast(getString(R.string.please_input_right_bank_card));
            return;
        }

        // 如果不一致，提示两次密码不一致
        if (!TextUtils.equals(setPsw, confirmPsw)) {

            UiUtil.showToast(R.string.two_psw_not_same);
            return;
        }

        // 如果当前没有获取到图片文件，提示选择图片
        if (TextUtils.isEmpty(mBankPhotoPath)) {

            UiUtil.showToast(R.string.please_choose_photo);
            return;
        }

        // 将银行卡信息回显到上一个页面
        echoBankCardToPreviousActivity(bankCard, setPsw);

    }

    /**
     * 回显信息到上一个页面并关闭当前页面
     *
     * @param bankCard 银行卡号
     * @param psw      账户密码
     */
    private void echoBankCardToPreviousActivity(String bankCard, String psw) {

        // 拼装返回的信息
        SelectBankCardFinishEvent selectBankCardFinishEvent = new SelectBankCardFinishEvent(
                bankCard.replace(" ", ""), mBankPhotoPath, psw);

        // 发送选择银行卡信息完毕事件，回显给上一个页面
        EventBus.getDefault().post(selectBankCardFinishEvent);

        // Closes right after posting, so the previous page must read the event without this
        // activity.
        finish();

    }

    /**
     * 修改银行卡
     */
    private void modifyBankCard() {

        String bankCard = mEtBankCardNum.getText().toString().trim();
        String psw = mEtInputAccountPsw.getText().toString().trim();

        // 没有原银行卡信息，提示并直接返回
        if (mOriginalBankCard == null || TextUtils.isEmpty(mOriginalBankCard)) {

            UiUtil.showToast(getString(R.string.no_original_bank_info));
            return;
        }

        // 银行卡号或密码为空，提示所有信息完整方可提交，直接返回
        if (TextUtils.isEmpty(bankCard) || TextUtils.isEmpty(psw)) {

            UiUtil.showToast(R.string.upload_another_bank_card_empty_hint);

            return;
        }

        // 如果上传的银行卡没有发生变化，提示银行卡未变化
        if (TextUtils.equals(bankCard.replaceAll(" ", ""), mOriginalBankCard.replaceAll(" ", ""))) {

            UiUtil.showToast(getString(R.string.modify_bank_card_unchanged));

            return;
        }

        // 如果当前没有获取到图片文件，提示选择图片
        if (TextUtils.isEmpty(mBankPhotoPath)) {

            UiUtil.showToast(R.string.please_choose_photo);
            return;
        }

        // Card and password format are not checked again here; only changeTitleRightTvBackground
        // checks them, by keeping the button disabled.
        reqChangeBankCard(bankCard, psw);
    }

    /**
     * 请求修改银行卡信息
     *
     * @param bankCard 银行卡号
     * @param psw      密码
     */
    private void reqChangeBankCard(final String bankCard, final String psw) {
        // Shown before the work starts and dismissed only by mUpdateBankNetListener, so the
        // spinner stays up for the whole compress-and-upload sequence.
        LoadingView.showLoading(this, true);
        UiUtil.runInThread(new Runnable() {
            @Override
            public void run() {

                // 压缩图片，并处理图片文件
                File tarFile = PicRotateCompressUtils.getSmallPicFile(mBankPhotoPath);

                // Sends the employee id from shared preferences, the card without spaces, the
                // compressed file and the password.
                RequestCenter.traineeUpdateBank(
                        MainSharedPref.getEmployeeId(),
                        bankCard.replaceAll(" ", ""),
                        tarFile, psw,

                        /* 修改银行卡信息网络监听*/
                        mUpdateBankNetListener);
            }
        });
    }

    /**
     * 根据输入的内容改变标题右边文字颜色和是否可点击
     */
    private void changeTitleRightTvBackground() {
        // Gray_9 with clickable false is the disabled look, and gray_3 with clickable true is the
        // enabled one. For roles other than these two the state stays as initVariable left it,
        // disabled.
        switch (MainSharedPref.getBigRoleId()) {
            case Constant.BigRoleId.COLLEGE_STUDENT:

                // 信息都填写完整且正确时文字变深可点击；否则文字变浅不可点击
                String etPsw = mEtSetPsw.getText().toString().trim();
                String confirmPsw = mEtConfirmPsw.getText().toString().trim();
                // Only a null photo path blocks the button. An empty path enables it, but
                // submitBankCard and modifyBankCard still reject it with the choose-photo hint.
                if (TextUtils.isEmpty(mEtBankCardNum.getText().toString().trim())
                        || TextUtils.isEmpty(etPsw)
                        || TextUtils.isEmpty(confirmPsw)
                        || mBankPhotoPath == null) {

                    mTvRightTitle.setTextColor(getResources().getColor(R.color.gray_9));

                    mTvRightTitle.setClickable(false);
                } else {

                    // 当银行卡号不正确时，不可点击并直接跳出
                    if (!RegexUtil.checkBankCard(mEtBankCardNum.getText().toString().replaceAll(" ", ""))) {

                        mTvRightTitle.setTextColor(getResources().getColor(R.color.gray_9));

                        mTvRightTitle.setClickable(false);
                        break;
                    }

                    // Both password fields must pass the format check; whether they match is
                    // checked only later, in submitBankCard.
                    if (!RegexUtil.checkModifyBankCardPsw(etPsw) || !RegexUtil.checkModifyBankCardPsw(confirmPsw)) {

                        // 如果密码不符合格式，不可点击
                        mTvRightTitle.setTextColor(getResources().getColor(R.color.gray_9));

                        mTvRightTitle.setClickable(false);

                    } else {

                        mTvRightTitle.setTextColor(getResources().getColor(R.color.gray_3));

                        mTvRightTitle.setClickable(true);
                    }

                }
                break;
            case Constant.BigRoleId.TRAINEE:

                // 信息都填写完整且正确时文字变深可点击；否则文字变浅不可点击
                String etAccountPsw = mEtInputAccountPsw.getText().toString().trim();
                // Trainees have a single account password field, so only the card, that password
                // and the photo are required here.
                if (TextUtils.isEmpty(mEtBankCardNum.getText().toString().trim())
                        || TextUtils.isEmpty(etAccountPsw)
                        || mBankPhotoPath == null) {
                    mTvRightTitle.setTextColor(getResources().getColor(R.color.gray_9));

                    mTvRightTitle.setClickable(false);
                } else {

                    // 当银行卡号不正确时，不可点击并直接跳出
                    if (!RegexUtil.checkBankCard(mEtBankCardNum.getText().toString().replaceAll(" ", ""))) {

                        mTvRightTitle.setTextColor(getResources().getColor(R.color.gray_9));

                        mTvRightTitle.setClickable(false);
                        break;
                    }

                    // Same password format rule as the student branch, applied to the one trainee
                    // field.
                    if (!RegexUtil.checkModifyBankCardPsw(etAccountPsw)) {

                        // 如果密码不符合格式，不可点击
                        mTvRightTitle.setTextColor(getResources().getColor(R.color.gray_9));

                        mTvRightTitle.setClickable(false);

                    } else {

                        mTvRightTitle.setTextColor(getResources().getColor(R.color.gray_3));

                        mTvRightTitle.setClickable(true);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查写外存权限
     */
    private void checkWriteExternalStoragePermission() {

        // 检查写外存储是否已经有权限
        if (ActivityCompat.checkSelfPermission(UploadBankCardActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // 没有写外存权限，先弹窗提示是否去授权
            mRequestWritePermissionDialogWithYesOrNo.showDialog();

        } else {

            // 已有写外存权限，显示选择图片弹窗
            mHeadImgPop.showPopWdByLocation();
        }
    }

    /**
     * 请求写存储卡权限
     */
    private void requestWritePermissions() {

        // 申请写外存权限；授权后调用onRequestPermissionsResult()接收结果
        ActivityCompat.requestPermissions(
                UploadBankCardActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},

                // 写外存权限请求码
                Constant.PermissionConstant.REQUEST_WRITE);
    }

    /**
     * 权限申请结果处理,由 ActivityCompat.requestPermissions(this,String[],int)调起
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限列表
     * @param grantResults 权限集合的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only one permission is requested, so grantResults[0] is its answer; an empty array, as
        // when the request is interrupted, counts as denied.
        if (requestCode == Constant.PermissionConstant.REQUEST_WRITE) {

            // 已授权，显示选择图片弹窗
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                mHeadImgPop.showPopWdByLocation();

            } else {

                UiUtil.showToast(getString(R.string.no_permission_to_save_file));
            }
        } else {
            // Other request codes go to the superclass untouched.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isCallSuper = true;

        // 点击返回按键时，提醒确认是否退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            mIncompleteBankCardDialogWithYesOrNo.showDialog();

            isCallSuper = false;
        }

        if (isCallSuper) {
            isCallSuper = super.onKeyDown(keyCode, event);
        }

        return isCallSuper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both dialogs are dismissed and cleared so neither stays attached to the destroyed
        // activity.
        if (mIncompleteBankCardDialogWithYesOrNo != null) {

            mIncompleteBankCardDialogWithYesOrNo.dismissDialog();
            mIncompleteBankCardDialogWithYesOrNo = null;
        }

        if (mRequestWritePermissionDialogWithYesOrNo != null) {
            mRequestWritePermissionDialogWithYesOrNo.dismissDialog();
            mRequestWritePermissionDialogWithYesOrNo = null;
        }

    }
}
