/*
 * Shows the signed-in trainee's profile page (name, a project and role label, avatar and cover)
 * and lets the user replace the avatar or cover or open related screens. The profile is fetched in
 * doBusiness and again whenever the fragment is unhidden. The shared listener fills the views and
 * prefers a local image file that MainSharedPref has recorded for the current URL over downloading
 * it. Tapping the avatar or cover sets mIsUpdateCover and checks the write-storage permission,
 * showing a dialog and a system request when it is missing. It then opens a chooser whose camera
 * or album choice starts ImageGridActivity with request codes that onActivityResult maps to an
 * endpoint and a target view. showImg compresses the first picked image on a worker thread and
 * uploads it; on success the file is shown, recorded as the local copy of the returned URL, and a
 * HeadImgEvent is posted.
 */
package com.calsalia.channelp.trainee.mine.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.calsalia.channelp.R;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.AvaterResp;
import com.calsalia.channelp.common.network.http.response.TraineeGetProfileResp;
import com.calsalia.channelp.common.network.http.response.UploadImageResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.PicRotateCompressUtils;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.fragment.BaseFragment;
import com.calsalia.channelp.common.view.widget.CircleImageView;
import com.calsalia.channelp.common.view.widget.HeadImgPop;
import com.calsalia.channelp.student.activity.AboutUsActivity;
import com.calsalia.channelp.student.activity.RecommendActivity;
import com.calsalia.channelp.student.activity.SettingActivity;
import com.calsalia.channelp.trainee.event.HeadImgEvent;
import com.calsalia.channelp.trainee.mine.activity.TraineePersonalInfoActivity;
import com.calsalia.commonlib.adutil.ImageLoaderUtil;
import com.calsalia.commonlib.view.DialogWithYesOrNo;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private CircleImageView mImg_head; //头像
    private ImageView mImg_cover;
    private LinearLayout mLinear_personInfo;
    private LinearLayout mLinear_feedBack;
    private LinearLayout mLinear_recommond;
    private LinearLayout mLinear_setting;
    private LinearLayout mLinear_aboutUs;
    private TextView mTv_trainee_name;  //名字
    private TextView mTv_name;//项目名 | 角色

    /**
     * Read once in initView and used by both upload calls in showImg; doBusiness reads the id
     * again instead of using this field.
     */
    private String mEmployeeId; //ID
    private HeadImgPop mHeadImgPop;
    /**
     * The compressed file of the last successful upload, assigned in the upload callback just
     * before showLocalImg, which loads whatever this field holds.
     */
    public File mTarFile;
    private Intent mIntent;

    /**
     * Created in initView and dismissed and cleared in onDestroy; shown only when the
     * write-storage permission is missing at tap time.
     */
    public DialogWithYesOrNo mRequestWritePermissionDialogWithYesOrNo;

    /**
     * Confirm asks the system for the permission; cancel closes the dialog with a toast, so the
     * image chooser never opens on that path.
     */
    private DialogWithYesOrNo.OnDialogConfirmClickListener mOnRequestWritePermissionDialogClickListener = new DialogWithYesOrNo.OnDialogConfirmClickListener() {

        @Override
        public void onConfirmClick(AlertDialog alertDialog) {
            // The outcome arrives in onRequestPermissionsResult, which continues to uploadPicture
            // only when the permission is granted.
            requestWritePermissions();
            alertDialog.dismiss();
        }

        @Override
        public void onCancelClick(AlertDialog alertDialog) {
            alertDialog.dismiss();
            UiUtil.showToast(getString(R.string.no_permission_to_save_file));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initView(View view) {
        // Built here rather than at field initialisation because it needs the fragment's context
        // and string resources.
        mRequestWritePermissionDialogWithYesOrNo = new DialogWithYesOrNo(getContext(), getString(R.string.hint_write_external_storage),
                null, getString(R.string.setting), getString(R.string.cancel), mOnRequestWritePermissionDialogClickListener);

        mEmployeeId = MainSharedPref.getEmployeeId();
        mTv_trainee_name = (TextView) view.findViewById(R.id.tv_trainee_name);
        mImg_head = (CircleImageView) view.findViewById(R.id.img_head);
        mLinear_aboutUs = (LinearLayout) view.findViewById(R.id.linear_aboutUs);
        mLinear_personInfo = (LinearLayout) view.findViewById(R.id.linear_personInfo);
        mLinear_feedBack = (LinearLayout) view.findViewById(R.id.linear_feedBack);
        mLinear_recommond = (LinearLayout) view.findViewById(R.id.linear_recommond);
        mLinear_setting = (LinearLayout) view.findViewById(R.id.linear_setting);
        mImg_cover = (ImageView) view.findViewById(R.id.img_cover);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    protected void doBusiness(Bundle savedInstanceState) {
        // The same fetch with the same listener runs in onHiddenChanged, so both paths render
        // through identical code.
        String employeeId = MainSharedPref.getEmployeeId();
        RequestCenter.traineeGetProfile(employeeId, mTraineeGetProfileNetListener);
    }


    /**
     * Indexed by subRoleId minus one, so the order must match ids 1 to 5 in the switch below.
     */
    private String[] mRoleName = {"外展","外拓","外展外拓追电","外呼陌电","外呼追电"};

    //设置头像
    private void showHeadPortrait(TraineeGetProfileResp traineeGetProfileResp) {

        // A null or empty URL means no avatar is set, so the bundled default is shown without any
        // loading.
        if (traineeGetProfileResp.getData().getHeadPortraitUrl() == null || "".equals(traineeGetProfileResp.getData().getHeadPortraitUrl())) {
            mImg_head.setImageResource(R.mipmap.default_head_replace);
        } else {
            // Looks up a local path stored for this exact URL by the avatar upload callback; when
            // none is stored, the remote URL is loaded with the default as both placeholder and
            // error image.
            if (MainSharedPref.getEmployeeHead(traineeGetProfileResp.getData().getHeadPortraitUrl()) == null || "".equals(MainSharedPref.getEmployeeHead(traineeGetProfileResp.getData().getHeadPortraitUrl()))) {
                ImageLoaderUtil.getInstance(getActivity()).displayImage(mImg_head, traineeGetProfileResp.getData().getHeadPortraitUrl(), R.mipmap.default_head_replace, R.mipmap.default_head_replace);
            } else {
                try {
                    //从本地获取图片地址
                    String headUrl = MainSharedPref.getEmployeeHead(traineeGetProfileResp.getData().getHeadPortraitUrl());
                    // If building the local file URI throws, the catch loads the remote URL
                    // instead, without the default drawables.
                    File file = new File(headUrl);
                    mImg_head.setImageURI(Uri.fromFile(file));
                } catch (Exception e) {//否则加载网络图片
                    ImageLoaderUtil.getInstance(getActivity()).displayImage(mImg_head, traineeGetProfileResp.getData().getHeadPortraitUrl());
                }
            }
        }
    }

    //设置封面
    public void showCover(TraineeGetProfileResp traineeGetProfileResp) {
        // Same three-way choice as showHeadPortrait: default cover, remote download, or the local
        // file recorded for this cover URL.
        if (traineeGetProfileResp.getData().getCoverUrl() == null || "".equals(traineeGetProfileResp.getData().getCoverUrl())) {
            mImg_cover.setImageResource(R.mipmap.default_cover);
        } else {
            if (MainSharedPref.getEmployeeCover(traineeGetProfileResp.getData().getCoverUrl()) == null || "".equals(MainSharedPref.getEmployeeCover(traineeGetProfileResp.getData().getCoverUrl()))) {
                ImageLoaderUtil.getInstance(getActivity()).displayImage(mImg_cover, traineeGetProfileResp.getData().getCoverUrl(), R.mipmap.default_cover, R.mipmap.default_cover);
            } else {
                try {
                    //从本地获取图片地址
                    String coverUrl = MainSharedPref.getEmployeeCover(traineeGetProfileResp.getData().getCoverUrl());
                    File file = new File(coverUrl);
                    mImg_cover.setImageURI(Uri.fromFile(file));
                } catch (Exception e) {//否则加载网络图片
                    ImageLoaderUtil.getInstance(getActivity()).displayImage(mImg_cover, traineeGetProfileResp.getData().getCoverUrl());
                }
            }
        }
    }


    /**
     * Shared by doBusiness and onHiddenChanged; a failed request leaves the views as they were.
     */
    private BaseListener mTraineeGetProfileNetListener = new BaseListener() {
        @Override
        public void onSuccess(Object responseObj) {
            super.onSuccess(responseObj);
            TraineeGetProfileResp traineeGetProfileResp = (TraineeGetProfileResp) responseObj;
            if (traineeGetProfileResp != null) {
                TraineeGetProfileResp.DataBean dataBean = traineeGetProfileResp.getData();
                // Only a zero code with a data body updates the views; any other response leaves
                // the previous text and images in place.
                if (traineeGetProfileResp.getCode() == 0 && dataBean != null) {
                    showHeadPortrait(traineeGetProfileResp);
                    showCover(traineeGetProfileResp);

                    String employeeName = traineeGetProfileResp.getData().getEmployeeName();
                    mTv_trainee_name.setText(employeeName);

                    // 获取项目名
                    String projectName = traineeGetProfileResp.getData().getProjectName();
                    String finalProjectName = projectName;
                    // Cuts long project names to six characters, e.g. "ABCDEFGH" becomes "ABCDEF",
                    // while a name of six or fewer stays whole.
                    if (finalProjectName.length() > 6) {
                        finalProjectName = projectName.substring(0, 6);
                    }

                    //角色
                    int index = 0;
                    // Every case gives subRoleId minus one, e.g. subRoleId 3 gives index 2, the
                    // third entry of mRoleName.
                    switch (traineeGetProfileResp.getData().getSubRoleId()) {
                        case 1: //外展
                            index = traineeGetProfileResp.getData().getSubRoleId() - 1;
                            break;
                        case 2://外拓
                            index = traineeGetProfileResp.getData().getSubRoleId() - 1;
                            break;
                        case 3://外展外拓追电
                            index = traineeGetProfileResp.getData().getSubRoleId() - 1;
                            break;
                        case 4://外呼陌电
                            index = traineeGetProfileResp.getData().getSubRoleId() - 1;
                            break;
                        case 5://外呼追电
                            index = traineeGetProfileResp.getData().getSubRoleId() - 1;
                            break;
                    }
                    // Produces "project | role", e.g. "ABCDEF | " followed by the label chosen by
                    // index.
                    mTv_name.setText(finalProjectName + " | " +  mRoleName[index]);

                }
            }
        }

        @Override
        public void onFailure(Object reasonObj) {
            super.onFailure(reasonObj);
        }
    };

    @Override
    protected void initListener() {
        // All seven views share onClick, which dispatches on the view id.
        mImg_head.setOnClickListener(this);
        mLinear_aboutUs.setOnClickListener(this);
        mLinear_personInfo.setOnClickListener(this);
        mLinear_feedBack.setOnClickListener(this);
        mLinear_recommond.setOnClickListener(this);
        mLinear_setting.setOnClickListener(this);
        mImg_cover.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every started screen gets the "mine" text as its left title unless a case overrides it,
        // as feedback does.
        Bundle bundle = new Bundle();
        bundle.putString("title_left_text", getString(R.string.mine));
        switch (v.getId()) {
            //头像
            case R.id.img_head:
                // Must be set before the permission check, because uploadPicture reads it later,
                // possibly only after the dialog and the system prompt have finished.
                mIsUpdateCover = false;
                checkWriteExternalStoragePermission();
                break;
            //封面
            case R.id.img_cover:
                mIsUpdateCover = true;
                checkWriteExternalStoragePermission();
                break;
            //个人信息
            case R.id.linear_personInfo:
                startActivity(TraineePersonalInfoActivity.class, bundle);
                break;
            //意见反馈
            case R.id.linear_feedBack:
                // Feedback reuses the generic web view screen, distinguished by its type constant,
                // and replaces the left title with the back label.
                bundle.putInt("web_view_type", Constant.WebViewType.FEED_BACK);
                bundle.putString("title_left_text", getString(R.string.back));
                bundle.putString("webview_title", getString(R.string.feedback));
                bundle.putString("web_view_right_text", getString(R.string.feedback_list));
                startActivity(WebViewActivity.class, bundle);
                break;
            //推荐给朋友
            case R.id.linear_recommond:
                startActivity(RecommendActivity.class, bundle);
                break;
            //设置
            case R.id.linear_setting:
                startActivity(SettingActivity.class, bundle);
                break;
            //关于我们
            case R.id.linear_aboutUs:
                startActivity(AboutUsActivity.class, bundle);
                break;
        }
    }


    /**
     * 上传头像或封面
     */
    private void uploadPicture() {
        // Picks request codes per target: the cover uses 400 for camera and 300 for album, the
        // avatar uses 100 and 200, and onActivityResult maps them back.
        if (mIsUpdateCover) {
            showPopUpWindow(400, 300);
        } else {
            showPopUpWindow(100, 200);
        }
    }

    /**
     * 上传图像弹出框,调用外部相册/相机
     */
    public void showPopUpWindow(final int takePhoto, final int selectPhoto) {
        // A new popup each time; its callback receives the text of the chosen option rather than a
        // file path.
        mHeadImgPop = new HeadImgPop(getActivity());
        mHeadImgPop.showPopWdByLocation();
        mHeadImgPop.setOnCallBackImagePath(new HeadImgPop.OnCallBackImagePath() {
            @Override
            public void setImagePath(String path) {
                //拍照
                if (getResources().getString(R.string.take_photo).equals(path)) {
                    mIntent = new Intent(getActivity(), ImageGridActivity.class);
                    // The camera branch differs from the album branch only by this TAKE extra and
                    // its request code.
                    mIntent.putExtra("TAKE", true);
                    startActivityForResult(mIntent, takePhoto);
                }
                //选择相册
                else if (getResources().getString(R.string.select_photo).equals(path)) {
                    mIntent = new Intent(getActivity(), ImageGridActivity.class);
                    startActivityForResult(mIntent, selectPhoto);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each code selects an endpoint string and a target view; a null intent, as when the
        // picker returns no data, skips the upload.
        switch (requestCode) {
            // Codes 100 and 200 both go to the avatar endpoint and the head view.
            case 100:// 头像拍照
                if (data != null) {
                    showImg(data, "https://api.example:27221/v1/app/student/updateAvatar", mImg_head);
                }
                break;
            case 200:// 头像相册
                if (data != null) {
                    showImg(data, "https://api.example:27221/v1/app/student/updateAvatar", mImg_head);
                }
                break;

            // Codes 300 and 400 both go to the cover endpoint and the cover view.
            case 300:// 封面相册
                if (data != null) {
                    showImg(data, "https://api.example:27221/v1/app/employee/updateCover", mImg_cover);
                }
                break;
            case 400:// 封面拍照
                if (data != null) {
                    showImg(data, "https://api.example:27221/v1/app/employee/updateCover", mImg_cover);
                }
                break;
        }
    }


    /**
     * Chooses the uploader from the text of requestUrl: "updateCover" uploads a cover and
     * "updateAvatar" an avatar. Any other string compresses the image and uploads nothing.
     */
    public void showImg(Intent data, final String requestUrl, final ImageView img) {
        try {
            @SuppressWarnings("unchecked")
            final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Compression and the request start off the main thread; the surrounding try/catch
            // covers only reading the extra and dispatching, not work done inside this Runnable.
            UiUtil.runInThread(new Runnable() {
                @Override
                public void run() {

                    // Each upload keeps its own compressed file; its success callback puts it in
                    // mTarFile for showLocalImg, so overlapping uploads do not swap files.
                    final File tarFile = PicRotateCompressUtils.getSmallPicFile(images.get(0).path);
                    // The URL itself is not sent; only its text decides which RequestCenter method
                    // runs.
                    if (requestUrl.contains("updateCover")) {// 上传封面图
                        RequestCenter.studentUpdateCover(mEmployeeId, tarFile, new BaseListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                super.onSuccess(responseObj);
                                AvaterResp resp = (AvaterResp) responseObj;
                                // A cover upload needs only a zero code; it then shows the file,
                                // records its local path and notifies subscribers.
                                if (resp != null && resp.getCode() == 0) {
                                    UiUtil.showToast(resp.getMessage());
                                    mTarFile = tarFile;
                                    showLocalImg(false, img);
                                    // Keys the local path by the returned image URL, which is what
                                    // showCover passes to getEmployeeCover on the next profile
                                    // load, so the file is shown without a download.
                                    MainSharedPref.setEmployeeCover(resp.getData().getImageUrl(), tarFile.getAbsolutePath());//存封面图到本地

                                    // Lets HeadImgEvent subscribers elsewhere react after the
                                    // image has changed.
                                    HeadImgEvent event = new HeadImgEvent(0, null, null);
                                    EventBus.getDefault().post(event);

                                } else {
                                    UiUtil.showToast(resp.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                super.onFailure(reasonObj);
                            }
                        });


                    } else if (requestUrl.contains("updateAvatar")) {// 上传学生头像
                        RequestCenter.studentUploadHeadImg(mEmployeeId, tarFile, new BaseListener() {
                            @Override
                            public void onSuccess(Object responseObj) {
                                super.onSuccess(responseObj);
                                UploadImageResp uploadImageResp = (UploadImageResp) responseObj;
                                // An avatar upload requires a data body before the code is
                                // checked; data with a non-zero code shows no toast.
                                if (uploadImageResp != null && uploadImageResp.getData() != null) {
                                    if (uploadImageResp.getCode() == 0) {
                                        UiUtil.showToast(uploadImageResp.getMessage());
                                        mTarFile = tarFile;
                                        showLocalImg(true, img);
                                        // Same caching pattern as the cover, keyed by the returned
                                        // avatar URL and read back by showHeadPortrait.
                                        MainSharedPref.setEmployeeHead(uploadImageResp.getData().getAvatarUrl(), tarFile.getAbsolutePath());//存头像到本地

                                        HeadImgEvent event = new HeadImgEvent(0, null, null);
                                        EventBus.getDefault().post(event);

                                    }

                                } else {
                                    UiUtil.showToast(uploadImageResp.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Object reasonObj) {
                                super.onFailure(reasonObj);
                            }
                        });

                    }
                }
            });
        } catch (Exception e) {
            // Shown when reading the picker result or dispatching the worker thread throws.
            UiUtil.showToast(getString(R.string.upload_fail));
        }
    }


    /**
     * True means the pending pick is for the cover and false for the avatar; set in onClick and
     * read by uploadPicture.
     */
    private boolean mIsUpdateCover = false;

    /**
     * 显示本地图片
     *
     * @param isHead 是否为头像
     * @param img    需要显示图片的视图
     */
    public void showLocalImg(boolean isHead, ImageView img) {
        // Loads mTarFile, so the field must be assigned first, as both upload callbacks do; isHead
        // selects the avatar or cover default for the placeholder and error images.
        Glide.with(this).load(mTarFile).asBitmap().centerCrop().error(isHead ? R.mipmap.default_head_replace : R.mipmap.default_cover).placeholder(!isHead ? R.mipmap.default_cover : R.mipmap.default_head_replace).into(new BitmapImageViewTarget(img) {
            @Override
            protected void setResource(Bitmap resource) {
                // Wraps the bitmap in a RoundedBitmapDrawable with setCircular(false), so the
                // centre-cropped image stays rectangular; passing true would clip it to a circle.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                //这里设置是否为圆角
                circularBitmapDrawable.setCircular(false);
                img.setImageDrawable(circularBitmapDrawable);
            }
        });
    }


    /**
     * 检测写外部存储权限
     */
    private void checkWriteExternalStoragePermission() {
        // When granted, the chooser opens at once; otherwise the dialog explains the need before
        // any system request.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mRequestWritePermissionDialogWithYesOrNo.showDialog();
        } else {
            uploadPicture();
        }
    }

    /**
     * 请求写外部存储权限
     */
    private void requestWritePermissions() {
        // Uses the fragment's own requestPermissions, so the result is delivered to this
        // fragment's onRequestPermissionsResult.
        requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                Constant.PermissionConstant.REQUEST_WRITE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == Constant.PermissionConstant.REQUEST_WRITE) {
            // An empty grantResults array, as from an interrupted request, counts as denial and
            // only shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                uploadPicture();
            } else {
                UiUtil.showToast(getString(R.string.no_permission_to_save_file));
            }
        } else {
            // Codes other than REQUEST_WRITE go to the superclass untouched.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches the profile each time the fragment becomes visible again, so changes made on
        // other screens appear here.
        if (!hidden) {
            String employeeId = MainSharedPref.getEmployeeId();
            RequestCenter.traineeGetProfile(employeeId, mTraineeGetProfileNetListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog that may still be showing and drops the reference when the fragment
        // is destroyed.
        if (mRequestWritePermissionDialogWithYesOrNo != null) {
            mRequestWritePermissionDialogWithYesOrNo.dismissDialog();
            mRequestWritePermissionDialogWithYesOrNo = null;
        }
    }
}
