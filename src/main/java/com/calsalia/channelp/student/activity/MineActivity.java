/*
 * Shows the signed-in student's profile page: phone number, avatar, cover image and an entry whose
 * label and target page depend on the trainee status returned by the server. The first load in
 * doBusiness fills avatar, status and cover, and each onResume refreshes only the status. Tapping
 * the avatar or cover stores which image is meant in mIsUpdateCover, checks write-storage
 * permission (asking through a dialog if needed), then opens a picker popup. The picked image is
 * compressed in the background, uploaded, cached locally under the returned URL and shown, so
 * later loads can read the local file instead of the remote one.
 */
package com.calsalia.channelp.student.activity;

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
import com.calsalia.channelp.common.activity.base.BaseActivity;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.common.constant.Constant;
import com.calsalia.channelp.common.network.http.RequestCenter;
import com.calsalia.channelp.common.network.http.callback.BaseListener;
import com.calsalia.channelp.common.network.http.response.AvaterResp;
import com.calsalia.channelp.common.network.http.response.MineInfoResp;
import com.calsalia.channelp.common.network.http.response.UploadImageResp;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.PicRotateCompressUtils;
import com.calsalia.channelp.common.util.UiUtil;
import com.calsalia.channelp.common.view.widget.CircleImageView;
import com.calsalia.channelp.common.view.widget.HeadImgPop;
import com.calsalia.commonlib.adutil.ImageLoaderUtil;
import com.calsalia.commonlib.view.DialogWithYesOrNo;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MineActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLinear_personInfo;
	private LinearLayout mLinear_join_us;
	private TextView mTv_join_us;
	private LinearLayout mLinear_aboutUs;
	private LinearLayout mLinear_feedBack;
	private TextView mTv_mobilePhone;
	private ImageView mMine_bg;
	private CircleImageView mImg_head;
	private String mEmployeeId;
	private ImageView mIv_mine_switch;
	private LinearLayout mLinear_setting;
	private ImageView mImg_join_us;
	/**
	 * Last trainee status from the server; onClick reads it to choose the page. It stays 0 until a
	 * response arrives, so tapping the join entry before that opens JoinUsActivity.
	 */
	private int mTraineeStatus;
	private Intent mIntent;
	private HeadImgPop mHeadImgPop;
	/**
	 * Compressed copy of the last picked image. It is written on the background thread in showImg
	 * and read later by the upload callbacks and showLocalImg.
	 */
	public File mTarFile;
	/**
	 * Handles the first profile load only. Views change only when the response is non-null, has
	 * data and has code 0; a failure leaves the layout defaults in place.
	 */
	public BaseListener mStudentPersonalInfoNetListener = new BaseListener() {
		@Override
		public void onSuccess(Object responseObj) {
			super.onSuccess(responseObj);
			MineInfoResp mineInfoResp = (MineInfoResp) responseObj;
			if (mineInfoResp != null && mineInfoResp.getData() != null && mineInfoResp.getCode() == 0) {
				showHeadPortrait(mineInfoResp);
				showApplyFlowState(mineInfoResp);
				showCover(mineInfoResp);
			}
		}

		@Override
		public void onFailure(Object reasonObj) {
			super.onFailure(reasonObj);
		}
	};
	public DialogWithYesOrNo mRequestWritePermissionDialogWithYesOrNo;
	/**
	 * Confirm asks the system for the permission; cancel only shows a toast, so no picker opens.
	 */
	private DialogWithYesOrNo.OnDialogConfirmClickListener mOnRequestWritePermissionDialogClickListener = new DialogWithYesOrNo.OnDialogConfirmClickListener() {
		@Override
		public void onConfirmClick(AlertDialog alertDialog) {
			requestWritePermissions();
			alertDialog.dismiss();
		}

		@Override
		public void onCancelClick(AlertDialog alertDialog) {
			alertDialog.dismiss();
			UiUtil.showToast(getString(R.string.no_permission_to_save_file));
		}
	};
	/**
	 * Set by onClick before the permission check and read later in uploadPic, possibly after the
	 * permission callback. It carries which image, cover or avatar, the upload is for.
	 */
	private boolean mIsUpdateCover = false;

	@Override
	protected int bindLayout() {
		return R.layout.activity_mine_layout;
	}

	@Override
	protected void initVariable() {

	}

	@Override
	protected void initView() {
		// Built once here and dismissed and cleared in onDestroy.
		mRequestWritePermissionDialogWithYesOrNo = new DialogWithYesOrNo(this, getString(R.string.hint_write_external_storage),
				null, getString(R.string.setting), getString(R.string.cancel), mOnRequestWritePermissionDialogClickListener);
		String mobilePhone = MainSharedPref.getMobilePhone();
		mTv_mobilePhone = (TextView) findViewById(R.id.tv_mobilePhone);
		mTv_mobilePhone.setText(mobilePhone);
		mEmployeeId = MainSharedPref.getEmployeeId();

		mMine_bg = (ImageView) findViewById(R.id.mine_bg);
		mImg_head = (CircleImageView) findViewById(R.id.img_head);
		mLinear_aboutUs = (LinearLayout) findViewById(R.id.linear_aboutUs);
		mLinear_setting = (LinearLayout) findViewById(R.id.linear_setting);
		mIv_mine_switch = (ImageView) findViewById(R.id.iv_mine_switch);
		mLinear_personInfo = (LinearLayout) findViewById(R.id.linear_personInfo);
		mLinear_join_us = (LinearLayout) findViewById(R.id.linear_join_us);
		mTv_join_us = (TextView) findViewById(R.id.tv_join_us);
		mLinear_feedBack = (LinearLayout) findViewById(R.id.linear_feedBack);
		mImg_join_us = (ImageView) findViewById(R.id.img_join_us);

	}

	@Override
	protected void doBusiness(Bundle savedInstanceState) {
		// Full first load; onResume sends a second request that updates only the status.
		RequestCenter.studentGetPersonInfo(mEmployeeId, RequestCenter.GetPersonalInfoSource.NORMAL, mStudentPersonalInfoNetListener);
	}

	/**
	 * An empty or null URL shows the default head. Otherwise MainSharedPref is looked up with the
	 * URL as key: a stored path means a local file saved after an upload is shown; with none, the
	 * remote URL is loaded with default placeholders. If opening the file throws, it falls back to
	 * the remote URL without placeholders.
	 */
	private void showHeadPortrait(MineInfoResp mineInfoResp) {
		if (mineInfoResp.getData().getHeadPortraitUrl() == null || "".equals(mineInfoResp.getData().getHeadPortraitUrl())) {
			mImg_head.setImageResource(R.mipmap.default_head_replace);
		} else {
			if (MainSharedPref.get(mineInfoResp.getData().getHeadPortraitUrl()) == null
					|| "".equals(MainSharedPref.get(mineInfoResp.getData().getHeadPortraitUrl()))) {
				ImageLoaderUtil.getInstance(this).displayImage(mImg_head, mineInfoResp.getData().getHeadPortraitUrl(),
						R.mipmap.default_head_replace, R.mipmap.default_head_replace);
			} else {
				try {
					mImg_head.setImageURI(Uri.fromFile(new File(MainSharedPref.get(mineInfoResp.getData().getHeadPortraitUrl()))));
				} catch (Exception e) {
					ImageLoaderUtil.getInstance(this).displayImage(mImg_head, mineInfoResp.getData().getHeadPortraitUrl());
				}

			}
		}
	}

	/**
	 * Same choice as showHeadPortrait for the cover: default image, then a locally cached file
	 * path keyed by the cover URL, then the remote URL.
	 */
	public void showCover(MineInfoResp mineInfoResp) {
		if (mineInfoResp.getData().getCoverUrl() == null || "".equals(mineInfoResp.getData().getCoverUrl())) {
			mMine_bg.setImageResource(R.mipmap.default_cover);
		} else {
			if (MainSharedPref.get(mineInfoResp.getData().getCoverUrl()) == null
					|| "".equals(MainSharedPref.get(mineInfoResp.getData().getCoverUrl()))) {
				ImageLoaderUtil.getInstance(this).displayImage(mMine_bg, mineInfoResp.getData().getCoverUrl(),
						R.mipmap.default_cover, R.mipmap.default_cover);
			} else {
				try {
					mMine_bg.setImageURI(Uri.fromFile(new File(MainSharedPref.get(mineInfoResp.getData().getCoverUrl()))));
				} catch (Exception e) {
					ImageLoaderUtil.getInstance(this).displayImage(mMine_bg, mineInfoResp.getData().getCoverUrl());
				}

			}
		}
	}

	/**
	 * Status 0 hides the personal-info row and shows the join entry; 1 through 8 show the row and
	 * an apply-process entry. Any other value leaves both views as they were.
	 */
	private void showApplyFlowState(MineInfoResp mineInfoResp) {
		mTraineeStatus = mineInfoResp.getData().getTraineeStatus();
		if (mTraineeStatus == 0) {
			mLinear_personInfo.setVisibility(View.GONE);
			mTv_join_us.setText(getResources().getString(R.string.join_us));
			mImg_join_us.setImageResource(R.mipmap.icon_mine_join);
		} else if (mTraineeStatus == 1 || mTraineeStatus == 2 || mTraineeStatus == 3 || mTraineeStatus == 4 || mTraineeStatus == 5
				|| mTraineeStatus == 6 || mTraineeStatus == 7 || mTraineeStatus == 8) {
			mLinear_personInfo.setVisibility(View.VISIBLE);
			mImg_join_us.setImageResource(R.mipmap.icon_apply_process);
			mTv_join_us.setText(getResources().getString(R.string.apply_process));
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A separate listener that updates only the status views, so avatar and cover are not
		// reloaded on each resume.
		RequestCenter.studentGetPersonInfo(mEmployeeId, RequestCenter.GetPersonalInfoSource.NORMAL, new BaseListener() {
			@Override
			public void onSuccess(Object responseObj) {
				super.onSuccess(responseObj);
				MineInfoResp mineInfoResp = (MineInfoResp) responseObj;
				if (mineInfoResp != null && mineInfoResp.getData() != null && mineInfoResp.getCode() == 0) {
					showApplyFlowState(mineInfoResp);
				}
			}

			@Override
			public void onFailure(Object reasonObj) {
				super.onFailure(reasonObj);
			}
		});
	}

	@Override
	protected void initListener() {
		mMine_bg.setOnClickListener(this);
		mImg_head.setOnClickListener(this);
		mLinear_aboutUs.setOnClickListener(this);
		mLinear_setting.setOnClickListener(this);
		mIv_mine_switch.setOnClickListener(this);
		mLinear_personInfo.setOnClickListener(this);
		mLinear_join_us.setOnClickListener(this);
		mLinear_feedBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Every target page gets this title text unless a case below overrides it.
		Bundle bundle = new Bundle();
		bundle.putString("title_left_text", getString(R.string.mine));
		switch (v.getId()) {
		case R.id.mine_bg:
			// The flag must be set before the check, because the upload may start only later, from
			// the permission result.
			mIsUpdateCover = true;
			checkWriteExternalStoragePermission();
			break;
		case R.id.img_head:
			mIsUpdateCover = false;
			checkWriteExternalStoragePermission();
			break;
		case R.id.iv_mine_switch:
			// Opens with no extras, unlike the other entries.
			startActivity(VisitorMainActivity.class, null);
			break;
		case R.id.linear_aboutUs:
			startActivity(AboutUsActivity.class, bundle);
			break;
		case R.id.linear_setting:
			startActivity(SettingActivity.class, bundle);
			break;
		case R.id.linear_personInfo:
			bundle.putInt("traineeStatus", mTraineeStatus);
			startActivity(StudentPersonInfoActivity.class, bundle);
			break;
		case R.id.linear_join_us:
			// Same status ranges as showApplyFlowState: 0 opens JoinUsActivity, 1 to 8 open
			// JobApplyFlowActivity, and other values do nothing.
			if (0 == mTraineeStatus) {
				startActivity(JoinUsActivity.class, bundle);
			} else if (1 == mTraineeStatus || 2 == mTraineeStatus || 3 == mTraineeStatus || 4 == mTraineeStatus || 5 == mTraineeStatus
					|| 6 == mTraineeStatus || 7 == mTraineeStatus || 8 == mTraineeStatus) {
				startActivity(JobApplyFlowActivity.class, bundle);
			}
			break;
		case R.id.linear_feedBack:
			bundle.putInt("web_view_type", Constant.WebViewType.FEED_BACK);
			// Replaces the title_left_text put at the top, so this page gets the back label.
			bundle.putString("title_left_text", getString(R.string.back));
			bundle.putString("webview_title", getString(R.string.feedback));
			bundle.putString("web_view_right_text", getString(R.string.feedback_list));
			startActivity(WebViewActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * The request code pairs tell onActivityResult which image to update: cover uses 400 for
	 * taking and 300 for selecting, avatar uses 100 and 200.
	 */
	private void uploadPic() {
		if (mIsUpdateCover) {
			showPopUpWindow(400, 300);
		} else {
			showPopUpWindow(100, 200);
		}
	}

	/**
	 * A new popup is made on each call. The choice is told apart by comparing the returned label
	 * with the take-photo and select-photo strings, and any other label starts nothing.
	 */
	public void showPopUpWindow(final int takePhoto, final int selectPhoto) {
		mHeadImgPop = new HeadImgPop(this);
		mHeadImgPop.showPopWdByLocation();
		mHeadImgPop.setOnCallBackImagePath(new HeadImgPop.OnCallBackImagePath() {

			@Override
			public void setImagePath(String name) {
				if (getResources().getString(R.string.take_photo).equals(name)) {
					mIntent = new Intent(MineActivity.this, ImageGridActivity.class);
					// Same picker screen as selecting, with the TAKE flag added.
					mIntent.putExtra("TAKE", true);
					startActivityForResult(mIntent, takePhoto);
				} else if (getResources().getString(R.string.select_photo).equals(name)) {
					mIntent = new Intent(MineActivity.this, ImageGridActivity.class);
					startActivityForResult(mIntent, selectPhoto);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 and 200 update the avatar view, 300 and 400 the cover view. A null Intent, for
		// example when the picker is left without choosing, uploads nothing.
		switch (requestCode) {
		case 100:
			if (data != null) {
				showImg(data, "https://api.example:27221/v1/app/student/updateAvatar", mImg_head);
			}
			break;
		case 200:
			if (data != null) {
				showImg(data, "https://api.example:27221/v1/app/student/updateAvatar", mImg_head);
			}
			break;
		case 300:
			if (data != null) {
				showImg(data, "https://api.example:27221/v1/app/employee/updateCover", mMine_bg);
			}
			break;
		case 400:
			if (data != null) {
				showImg(data, "https://api.example:27221/v1/app/employee/updateCover", mMine_bg);
			}
			break;
		default:
			break;
		}
	}

	public void showImg(final Intent data, final String requestUrl, final ImageView img) {
		@SuppressWarnings("unchecked")
		final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
		UiUtil.runInThread(new Runnable() {
			@Override
			public void run() {
				// Compression runs off the main thread; its result goes into the shared mTarFile
				// before either upload starts.
				mTarFile = PicRotateCompressUtils.getSmallPicFile(images.get(0).path);
				// The URL is used only to pick the upload: a string containing updateCover sends
				// the cover, one containing updateAvatar sends the avatar.
				if (requestUrl.contains("updateCover")) {
					RequestCenter.studentUpdateCover(mEmployeeId, mTarFile, new BaseListener() {
						@Override
						public void onSuccess(Object responseObj) {
							super.onSuccess(responseObj);
							AvaterResp avaterResp = (AvaterResp) responseObj;
							if (avaterResp != null && avaterResp.getData() != null) {
								if (avaterResp.getCode() == 0) {
									UiUtil.showToast(avaterResp.getMessage());
									showLocalImg(img);
									// Stores the local file path under the returned cover URL, so
									// a later showCover can show the file. Code 1 only shows the
									// server message; other codes show nothing.
									MainSharedPref.setCover(avaterResp.getData().getImageUrl(), mTarFile.getAbsolutePath());
								} else if (avaterResp.getCode() == 1) {
									UiUtil.showToast(avaterResp.getMessage());
								}
							}
						}

						@Override
						public void onFailure(Object reasonObj) {
							super.onFailure(reasonObj);
						}
					});
				} else if (requestUrl.contains("updateAvatar")) {
					RequestCenter.studentUploadHeadImg(mEmployeeId, mTarFile, new BaseListener() {
						@Override
						public void onSuccess(Object responseObj) {
							super.onSuccess(responseObj);
							UploadImageResp uploadImageResp = (UploadImageResp) responseObj;
							if (uploadImageResp != null && uploadImageResp.getData() != null) {
								if (uploadImageResp.getCode() == 0) {
									UiUtil.showToast(uploadImageResp.getMessage());
									// Keys the local path by the returned avatar URL, which
									// showHeadPortrait looks up on the next full load.
									MainSharedPref.set(uploadImageResp.getData().getAvatarUrl(), mTarFile.getAbsolutePath());
									showLocalImg(img);
								} else if (uploadImageResp.getCode() == 1) {
									UiUtil.showToast(uploadImageResp.getMessage());
								}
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
	}

	/**
	 * Loads the compressed file, cropped to the view's center, into either the avatar or the cover
	 * view. Both use the default head image as placeholder and error image.
	 */
	public void showLocalImg(final ImageView img) {
		Glide.with(this).load(mTarFile).asBitmap().centerCrop().error(R.mipmap.default_head).placeholder(R.mipmap.default_head)
				.into(new BitmapImageViewTarget(img) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
						circularBitmapDrawable.setCircular(false);
						img.setImageDrawable(circularBitmapDrawable);
					}
				});
	}

	private void checkWriteExternalStoragePermission() {
		// Already granted goes straight to the picker; otherwise the explanation dialog comes
		// first, and its confirm button makes the system request.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			mRequestWritePermissionDialogWithYesOrNo.showDialog();
		} else {
			uploadPic();
		}
	}

	private void requestWritePermissions() {
		// This request code is matched in onRequestPermissionsResult, which calls uploadPic on
		// success.
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				Constant.PermissionConstant.REQUEST_WRITE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case Constant.PermissionConstant.REQUEST_WRITE: {
			// Only one permission was requested, so its result is read at index 0. An interrupted
			// request gives an empty array, taken as a refusal.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				uploadPic();
			} else {
				UiUtil.showToast(getString(R.string.no_permission_to_save_file));
			}
			break;
		}
		default:
			// Results for other request codes are left to the base class.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog does not outlive the activity, then cleared so no later
		// call reuses it.
		if (mRequestWritePermissionDialogWithYesOrNo != null) {
			mRequestWritePermissionDialogWithYesOrNo.dismissDialog();
			mRequestWritePermissionDialogWithYesOrNo = null;
		}
	}
}
