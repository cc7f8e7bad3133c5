package com.calsalia.channelp.student.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.calsalia.channelp.R;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the student screens share: a visitor signed in, a photo picked or taken, a tap on an enabled view. */
final class StudentSteps {

    private StudentSteps() {
    }

    /** Stores what the loading page keeps after gotoFrontPage for a seeded visitor (role "1"). */
    static void signInAsVisitor(String employeeId, String phone) {
        MainSharedPref.setLogin(true);
        MainSharedPref.setMobilePhone(phone);
        MainSharedPref.setEmployeeId(employeeId);
        MainSharedPref.setBigRoleId("1");
        ReservedSharedPref.setBigRoleId("1");
        MainSharedPref.setSubRoleId("");
        ReservedSharedPref.setCityName("上海");
        ReservedSharedPref.setCityCode("310100");
    }

    /** Taps a view as a finger would: only when it takes taps. */
    static void tap(View view) {
        assertTrue("view is off", view.isClickable());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps a view of the dialog shown last. */
    static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Taps the image view, chooses "from album" and answers the picker's gallery request with a new photo. */
    static void pickPhoto(Activity screen, int imageViewId) throws IOException {
        answerPicker(screen, imageViewId, false);
    }

    /** Taps the image view, chooses "take photo" and answers the picker's camera request with a picture. */
    static void takePhoto(Activity screen, int imageViewId) throws IOException {
        answerPicker(screen, imageViewId, true);
    }

    private static void answerPicker(Activity screen, int imageViewId, boolean camera) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen, imageViewId);
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(
                camera ? R.id.tv_pop_head_img_take_photo : R.id.tv_pop_head_img_select_photo));
        ShadowActivity.IntentForResult toPicker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, toPicker.intent).setup().get();
        Intent request = shadowOf(picker).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Intent answer = new Intent();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            answer.putExtra("data", picture);
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
            File photo = File.createTempFile("photo", ".jpg", app.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(photo)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            answer.setData(Uri.fromFile(photo));
        }
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, answer);
        shadowOf(screen).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
