/*
 * Collects an ID number and three photos (ID front, ID back, student card) and, once all are
 * valid, posts them in a SelectIdFinishEvent and closes. Tapping a photo slot stores a take/pick
 * request-code pair, checks the storage-write permission, then opens mHeadImgPop, whose callback
 * starts ImageGridActivity with one of those codes. onActivityResult maps the code back to a
 * slot's view and path field. Text edits and picker results both call changeTitleRightBackground,
 * which enables the header's "complete" text only when everything is present. initView reads
 * mBundle and calls changeTitleRightBackground, so it relies on initVariable having already set
 * mBundle and mTvTitleRight.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.util.RegexUtil;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CommonHeadView;
import com.calsalia.channelp.common.view.widget.HeadImgPop;
import com.calsalia.channelp.student.bean.SelectIdFinishEvent;
import com.calsalia.commonlib.view.DialogWithYesOrNo;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * UploadIdAndStudentCardInfoActivity
 *
 * 上传身份证和学生证信息
 */

public class UploadIdAndStudentCardInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built in doBusiness; its callback turns the option the user picked into an ImageGridActivity
     * launch.
     */
    public HeadImgPop mHeadImgPop;
    private ImageView mIvIdFrontPic;
    private ImageView mIvIdBackPic;
    private ImageView mIvStudentCardPic;
    /**
     * Holds only the most recent picker result and is overwritten on every result.
     */
    private File mPickedImageFile;
    /**
     * Request codes are set by onClick for the slot last tapped, then read later by the popup
     * callback; both stay 0 until a slot has been tapped.
     */
    private int mTakePicReqCode;
    private int mGetPicReqCode;
    /**
     * The three photo paths start from intent extras and are replaced by picker results; an empty
     * or null path means that photo is still missing, and all three must be non-empty to submit.
     */
    private String mIdFrontPhotoPath;
    private String mIdBackPhotoPath;
    private String mStudentCardPhotoPath;
    private EditText mEtInputIdNum;
    public TextView mTvTitleRight;
    private CommonHeadView mHeaderView;
    public InputMethodManager mImm;
    public Bundle mBundle;
    public DialogWithYesOrNo mCancelUploadPicDialogWithYesOrNo;
    /**
     * Confirm closes the screen without posting any event, so the entries are dropped; cancel
     * keeps the user on the page.
     */
    private DialogWithYesOrNo.OnDialogConfirmClickListener mIdInfoIncompleteDialogListener = new DialogWithYesOrNo.OnDialogConfirmClickListener() {
        @Override
        public void onConfirmClick(AlertDialog dialog) {
            dialog.dismiss();
            finish();
        }

        @Override
        public void onCancelClick(AlertDialog dialog) {
            dialog.dismiss();
        }
    };
    public DialogWithYesOrNo mRequestWritePermissionDialogWithYesOrNo;
    /**
     * Only afterTextChanged does work: every edit, including text set in code, re-checks whether
     * the complete button may be enabled.
     */
    private TextWatcher mEtInputIdNumTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            changeTitleRightBackground();
        }
    };


    /**
     * 在身份证号的输入框按回车键，在文字和数字输入类型之间切换
     */
    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acting only on ACTION_DOWN toggles once per Enter press; returning false lets the
            // EditText still handle the key normally.
            if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction()) {
                // Toggles only when the input type equals exactly TYPE_CLASS_TEXT or
                // TYPE_CLASS_NUMBER; any other value (such as one with variation flags) is left
                // unchanged.
                switch (mEtInputIdNum.getInputType()) {
                    case InputType.TYPE_CLASS_TEXT:
                        mEtInputIdNum.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case InputType.TYPE_CLASS_NUMBER:
                        mEtInputIdNum.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                }
            }
            return false;
        }
    };

    /**
     * 申请写SD卡权限的dialog的监听器
     */
    private DialogWithYesOrNo.OnDialogConfirmClickListener mOnRequestWritePermissionDialogClickListener = new DialogWithYesOrNo.OnDialogConfirmClickListener() {
        // Confirm triggers the system permission request; its outcome arrives in
        // onRequestPermissionsResult.
        @Override
        public void onConfirmClick(AlertDialog dialog) {
            requestWritePermissions();
            dialog.dismiss();
        }

        @Override
        public void onCancelClick(AlertDialog dialog) {
            dialog.dismiss();
            UiUtil.showToast(getString(R.string.no_permission_to_save_file));
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.activity_upload_card_info_layout;
    }

    @Override
    protected void initVariable() {
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both dialogs are created here and dismissed and cleared in onDestroy.
        mCancelUploadPicDialogWithYesOrNo = new DialogWithYesOrNo(this, getString(R.string.hint), getString(R.string.id_info_incomplet_des), getString(R.string.confirm), getString(R.string.cancel), mIdInfoIncompleteDialogListener);
        // Passes null as the message, so only the title text explains why the permission is
        // needed.
        mRequestWritePermissionDialogWithYesOrNo = new DialogWithYesOrNo(this, getString(R.string.hint_write_external_storage), null, getString(R.string.setting), getString(R.string.cancel), mOnRequestWritePermissionDialogClickListener);

        mHeaderView = (CommonHeadView) this.findViewById(R.id.header_upload_id);
        mHeaderView.setLeftBackImageVisible(true);
        // The header back area behaves like the hardware back key in onKeyDown: hide the keyboard,
        // then ask before leaving.
        mHeaderView.setLeftLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mImm) {
                    /*强制关闭键盘*/
                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                mCancelUploadPicDialogWithYesOrNo.showDialog();
            }
        });
        mHeaderView.setTitleText(getResources().getString(R.string.upload_id));
        /*右上角按钮*/
        mHeaderView.setRightTextViewVisible(true);
        mTvTitleRight = (TextView) mHeaderView.findViewById(R.id.tv_head_common_right_text);
        mTvTitleRight.setText(getString(R.string.complete));
        mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_9));
        // setOnClickListener makes a view clickable, so setClickable(false) must come after it to
        // start the button disabled.
        mTvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitIdPic();
            }
        });
        // Stays disabled until changeTitleRightBackground finds a valid ID number and all three
        // photos.
        mTvTitleRight.setClickable(false);

        /*显示标题栏的分割线*/
        mHeaderView.setBottomLineVisible(true);
        // Kept in a field because initView reads the ID number and photo paths from the same
        // extras.
        mBundle = getIntent().getExtras();
        if (null != mBundle) {
            String titleLeft = mBundle.getString("title_left_text");
            mHeaderView.setLeftMsg(titleLeft);
        }
    }

    @Override
    protected void initView() {
        mEtInputIdNum = (EditText) findViewById(R.id.et_input_id_num);
        mIvIdFrontPic = (ImageView) findViewById(R.id.iv_id_pic_front);
        mIvIdBackPic = (ImageView) findViewById(R.id.iv_id_pic_back);
        mIvStudentCardPic = (ImageView) findViewById(R.id.iv_student_card_pic);
        if (null != mBundle) {
            String idNum = mBundle.getString("upload_id_num");
            if (!TextUtils.isEmpty(idNum)) {
                // Splits the stored ID into groups of four for display: a space is added after
                // each character at index 3, 7, 11, 15 and so on.
                char[] singleIDNum = idNum.toCharArray();
                StringBuilder idNumSb = new StringBuilder();
                for (int i = 0; i < singleIDNum.length; i++) {
                    if (i % 4 == 3 && i > 0) {
                        idNumSb.append(singleIDNum[i]).append(" ");
                    } else {
                        idNumSb.append(singleIDNum[i]);
                    }
                }
                // When the length is a multiple of four, the last character also got a space, so
                // it is cut off; e.g. 16 chars give "1234 5678 9012 3456 " and are trimmed, while
                // 18 chars give "1234 5678 9012 3456 78" unchanged.
                if (singleIDNum.length % 4 == 0) {
                    mEtInputIdNum.setText(idNumSb.substring(0, idNumSb.length() - 1));
                } else {
                    mEtInputIdNum.setText(idNumSb.toString());
                }
                // Places the cursor after the restored text so further typing appends.
                mEtInputIdNum.setSelection(mEtInputIdNum.getText().length());
            }

            mIdFrontPhotoPath = mBundle.getString("upload_id_front_image");
            mIdBackPhotoPath = mBundle.getString("upload_id_back_image");
            mStudentCardPhotoPath = mBundle.getString("upload_student_image");
            if (!TextUtils.isEmpty(mIdFrontPhotoPath)) {
                Glide.with(this).load(new File(mIdFrontPhotoPath)).into(mIvIdFrontPic);
            }
            if (!TextUtils.isEmpty(mIdBackPhotoPath)) {
                Glide.with(this).load(new File(mIdBackPhotoPath)).into(mIvIdBackPic);
            }
            if (!TextUtils.isEmpty(mStudentCardPhotoPath)) {
                Glide.with(this).load(new File(mStudentCardPhotoPath)).into(mIvStudentCardPic);
            }
            // Re-evaluates the complete button now that the stored number and paths have been
            // restored.
            changeTitleRightBackground();
        }
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        mHeadImgPop = new HeadImgPop(this);
        /*设置回调*/
        mHeadImgPop.setOnCallBackImagePath(new HeadImgPop.OnCallBackImagePath() {
            @Override
            public void setImagePath(String name) {
                Intent intent = new Intent(UploadIdAndStudentCardInfoActivity.this, ImageGridActivity.class);
                // The choice is matched against the string resources shown in the popup; "TAKE"
                // asks the picker to open the camera, while the other branch opens the gallery
                // grid.
                if (getResources().getString(R.string.take_photo).equals(name)) {
                    intent.putExtra("TAKE", true); /*标识是否要弹出拍照界面*/
                    startActivityForResult(intent, mTakePicReqCode);
                } else if (getResources().getString(R.string.select_photo).equals(name)) {
                    startActivityForResult(intent, mGetPicReqCode);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mEtInputIdNum.setOnKeyListener(mOnKeyListener);
        mIvIdFrontPic.setOnClickListener(this);
        mIvIdBackPic.setOnClickListener(this);
        mIvStudentCardPic.setOnClickListener(this);
        mEtInputIdNum.addTextChangedListener(mEtInputIdNumTextChangedListener);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard so it does not cover the popup or the dialog shown next.
        if (null != mImm) {
            /*强制关闭键盘*/
            mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Each slot has its own pair of codes so the result can be routed back to that slot; an
        // unknown id keeps the previous pair.
        switch (v.getId()) {
            case R.id.iv_id_pic_front:
                mTakePicReqCode = Constant.IntentCode.VISITOR_TO_TAKE_ID_FRONT_PIC;
                mGetPicReqCode = Constant.IntentCode.VISITOR_TO_GET_ID_FRONT_PIC;
                break;
            case R.id.iv_id_pic_back:
                mTakePicReqCode = Constant.IntentCode.VISITOR_TO_TAKE_ID_BACK_PIC;
                mGetPicReqCode = Constant.IntentCode.VISITOR_TO_GET_ID_BACK_PIC;
                break;
            case R.id.iv_student_card_pic:
                mTakePicReqCode = Constant.IntentCode.VISITOR_TO_TAKE_STUDENT_CARD_PIC;
                mGetPicReqCode = Constant.IntentCode.VISITOR_TO_GET_STUDENT_CARD_PIC;
                break;
            default:
                break;
        }
        // The popup appears only when write permission is already granted; otherwise the
        // explanation dialog is shown first.
        checkWriteExternalStoragePermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored, leaving the paths and button state as they were; the
        // result code itself is not checked.
        if (data != null) {
            showImg(requestCode, data);
            changeTitleRightBackground();
        }
    }

    public void showImg(int requestCode, Intent data) {
        // Only the first selected item is used, and the list is expected to contain at least one
        // entry.
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
        mPickedImageFile = new File(images.get(0).path);
        ImageView imageView = null;
        // The take and pick codes for a slot lead to the same view and path field, so it does not
        // matter how the photo was obtained.
        switch (requestCode) {
            case Constant.IntentCode.VISITOR_TO_TAKE_ID_FRONT_PIC:
                imageView = mIvIdFrontPic;
                mIdFrontPhotoPath = images.get(0).path;
                break;
            case Constant.IntentCode.VISITOR_TO_GET_ID_FRONT_PIC:
                imageView = mIvIdFrontPic;
                mIdFrontPhotoPath = images.get(0).path;
                break;
            case Constant.IntentCode.VISITOR_TO_TAKE_ID_BACK_PIC:
                imageView = mIvIdBackPic;
                mIdBackPhotoPath = images.get(0).path;
                break;
            case Constant.IntentCode.VISITOR_TO_GET_ID_BACK_PIC:
                imageView = mIvIdBackPic;
                mIdBackPhotoPath = images.get(0).path;
                break;
            case Constant.IntentCode.VISITOR_TO_TAKE_STUDENT_CARD_PIC:
                imageView = mIvStudentCardPic;
                mStudentCardPhotoPath = images.get(0).path;
                break;
            case Constant.IntentCode.VISITOR_TO_GET_STUDENT_CARD_PIC:
                imageView = mIvStudentCardPic;
                mStudentCardPhotoPath = images.get(0).path;
                break;
            default:
                break;
        }
        // The image is loaded from the stored File, not from the path fields, so the preview
        // always shows the latest result.
        Glide.with(this).load(mPickedImageFile).asBitmap().into(imageView);
    }

    private void checkWriteExternalStoragePermission() {
        /*没有写SD卡权限时，弹框提示申请权限*/
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mRequestWritePermissionDialogWithYesOrNo.showDialog();
        } else {
            mHeadImgPop.showPopWdByLocation();
        }
    }

    /**
     * 让用户手动重新获得SDCARD读写权限
     */
    private void requestWritePermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.PermissionConstant.REQUEST_WRITE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constant.PermissionConstant.REQUEST_WRITE:
                // An empty result array, as when the request is interrupted, is treated like a
                // denial and only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mHeadImgPop.showPopWdByLocation();
                } else {
                    UiUtil.showToast(getString(R.string.no_permission_to_save_file));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    private void changeTitleRightBackground() {
        /*判断身份证的格式是否正确*/
        String realIdNum = mEtInputIdNum.getText().toString().trim().replaceAll(" ", "");
        // The same conditions as submitIdPic: gray_3 marks the button as active and gray_9 as
        // inactive.
        if (!TextUtils.isEmpty(realIdNum) && RegexUtil.checkIdCard(realIdNum) &&
                !TextUtils.isEmpty(mIdFrontPhotoPath) &&
                !TextUtils.isEmpty(mIdBackPhotoPath) &&
                !TextUtils.isEmpty(mStudentCardPhotoPath)
                ) {
            mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_3));
            mTvTitleRight.setClickable(true);
        } else {
            mTvTitleRight.setTextColor(getResources().getColor(R.color.gray_9));
            mTvTitleRight.setClickable(false);
        }
    }

    private void submitIdPic() {
        // Re-validates in order (empty number, bad format, missing photo) and shows a toast for
        // the first failure, even though the button is normally only clickable when all checks
        // pass.
        String idNum = mEtInputIdNum.getText().toString().trim();
        String realIdNum = idNum.replaceAll(" ", "");
        if (TextUtils.isEmpty(realIdNum)) {
            UiUtil.showToast(R.string.please_input_id_num);
        } else if (!RegexUtil.checkIdCard(realIdNum)) {
            UiUtil.showToast(R.string.input_right_id_num);
        } else if (TextUtils.isEmpty(mIdFrontPhotoPath) || TextUtils.isEmpty(mIdBackPhotoPath) || TextUtils.isEmpty(mStudentCardPhotoPath)) {
            UiUtil.showToast(R.string.please_choose_photo);
        } else {
            // The event carries the ID without spaces plus the three paths; the screen closes
            // right after posting, so the receiver must already be registered.
            EventBus.getDefault().post(new SelectIdFinishEvent(idNum.replaceAll(" ", ""), mIdFrontPhotoPath, mIdBackPhotoPath, mStudentCardPhotoPath));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyDown;
        // Back is always consumed here so the activity does not close directly; leaving happens
        // only through the dialog's confirm.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mCancelUploadPicDialogWithYesOrNo.showDialog();
            keyDown = true;
        } else {
            keyDown = super.onKeyDown(keyCode, event);
        }
        return keyDown;
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialogs stops their windows from outliving the activity, and clearing the
        // fields drops the references.
        super.onDestroy();
        if (null != mCancelUploadPicDialogWithYesOrNo) {
            mCancelUploadPicDialogWithYesOrNo.dismissDialog();
            mCancelUploadPicDialogWithYesOrNo = null;
        }
        if (null != mRequestWritePermissionDialogWithYesOrNo) {
            mRequestWritePermissionDialogWithYesOrNo.dismissDialog();
            mRequestWritePermissionDialogWithYesOrNo = null;
        }
    }
}
