/*
 * Exercises the profile screen for a signed-in visitor. It covers the phone number and join label
 * loaded from the stub server, and the screen each entry opens. It also checks how the entries
 * change once the server reports a different trainee status, and the pick, compress, upload and
 * show path for avatar and cover. pick() plays both sides of the image picker. It opens the popup,
 * takes the intent MineActivity starts, builds ImageGridActivity from it, answers the grid's own
 * request, then forwards the grid's result back. An upload counts as done once all three hold: the
 * 上传成功 toast, a RoundedBitmapDrawable on the image, and the file path stored in home_pref.
 */
package com.calsalia.channelp.student.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signInAsVisitor();
    }

    /**
     * Compares the class name of the next started intent's component with the expected screen, so
     * each call consumes one started intent.
     */
    private static void assertOpens(MineActivity mine, int id, Class<?> cls) {
        click(mine, id);
        assertEquals(cls.getName(), waitForNextActivity(mine).getComponent().getClassName());
    }

    @Test
    public void showsProfileAndEntriesOpenTheirScreens() {
        // The controller is kept so the lifecycle can be replayed after the server state changes.
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity mine = controller.get();
        // 申请进度 is the join label shown for E2001's initial status. The same entry opens
        // JobApplyFlowActivity here and JoinUsActivity once the status is 0.
        waitFor(() -> "申请进度".equals(text(mine, R.id.tv_join_us)));
        assertEquals("13900000001", text(mine, R.id.tv_mobilePhone));
        assertOpens(mine, R.id.linear_join_us, JobApplyFlowActivity.class);
        assertOpens(mine, R.id.linear_aboutUs, AboutUsActivity.class);
        assertOpens(mine, R.id.linear_setting, SettingActivity.class);
        click(mine, R.id.linear_personInfo);
        // The person info screen receives traineeStatus as an int extra. The default of -1
        // separates a missing extra from the expected 1.
        assertEquals(1, waitForNextActivity(mine).getIntExtra("traineeStatus", -1));
        // Lets outstanding server replies finish before the stub's status for E2001 is changed.
        TestSupport.waitForReplies();
        BackendServer.setTraineeStatus("E2001", 0);
        // Replays a full stop and restart. The checks after it expect the screen to fetch the
        // profile again and show status 0: the label 加入我们 and the person info entry hidden.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "加入我们".equals(text(mine, R.id.tv_join_us)));
        assertEquals(View.GONE, mine.findViewById(R.id.linear_personInfo).getVisibility());
        assertOpens(mine, R.id.linear_join_us, JoinUsActivity.class);
    }

    @Test
    public void avatarChosenAndCoverTakenAreCompressedUploadedAndShown() throws Exception {
        // Write-storage permission is granted before the flow, so the picker is reached without a
        // permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // One 40 by 30 bitmap serves twice: saved as a JPEG at quality 90 for the gallery reply,
        // and passed as the camera reply's "data" extra.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(mine, R.id.img_head, R.id.tv_pop_head_img_select_photo, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> ShadowToast.showedToast("上传成功") && shown(mine, R.id.img_head));
        // mTarFile is the compressed output the activity uploaded. It must be non-empty, and its
        // absolute path must be among the home_pref values.
        File avatar = mine.mTarFile;
        assertTrue(avatar.length() > 0);
        assertTrue(prefValues().contains(avatar.getAbsolutePath()));
        // Clears the toast history so the second wait cannot pass on the first upload's toast.
        ShadowToast.reset();
        pick(mine, R.id.mine_bg, R.id.tv_pop_head_img_take_photo, new Intent().putExtra("data", bitmap));
        waitFor(() -> ShadowToast.showedToast("上传成功") && shown(mine, R.id.mine_bg));
        // The cover gets its own file, different from the avatar's.
        assertTrue(mine.mTarFile.length() > 0 && !mine.mTarFile.equals(avatar));
        assertTrue(prefValues().contains(mine.mTarFile.getAbsolutePath()));
    }

    private static boolean shown(MineActivity mine, int imageId) {
        // The image counts as shown only when its drawable is a RoundedBitmapDrawable.
        return ((ImageView) mine.findViewById(imageId)).getDrawable() instanceof RoundedBitmapDrawable;
    }

    private static java.util.Collection<?> prefValues() {
        // Mode 0 is MODE_PRIVATE. All values are returned, so the test need not know the key under
        // which the path is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("home_pref", 0).getAll().values();
    }

    /** Taps the image, the popup item, and answers the picker's camera or gallery request with this reply. */
    private static void pick(MineActivity mine, int imageId, int itemId, Intent reply) {
        click(mine, imageId);
        // The latest popup is the one the image tap just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(itemId).performClick();
        // The intent MineActivity started for the picker. Building the grid from it makes the grid
        // act on the same camera or gallery request.
        Intent toGrid = waitForNextActivity(mine);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, toGrid).setup().get();
        ShadowActivity shadowGrid = shadowOf(grid);
        // Answers whatever the grid started next, the camera or the gallery, with `reply`. The
        // grid is then expected to finish with a result.
        shadowGrid.receiveResult(shadowGrid.getNextStartedActivity(), Activity.RESULT_OK, reply);
        assertTrue(grid.isFinishing());
        // The grid's result is delivered to MineActivity against the original toGrid intent, so it
        // matches the request MineActivity made.
        shadowOf(mine).receiveResult(toGrid, shadowGrid.getResultCode(), shadowGrid.getResultIntent());
    }
}
