/*
 * Tests the "mine" tab of the trainee home screen, which setUp selects and waits on until the
 * trainee's name has loaded. One test checks the name line and the default avatar and cover
 * images, then uploads a new avatar and cover. Each upload goes through the popup choice and the
 * image picker result, and each must end in a success toast. Another test checks that each entry
 * row opens its screen, and that feedback opens a web view with a type extra.
 */
package com.calsalia.channelp.trainee.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.common.activity.base.WebViewActivity;
import com.calsalia.channelp.student.activity.AboutUsActivity;
import com.calsalia.channelp.student.activity.RecommendActivity;
import com.calsalia.channelp.student.activity.SettingActivity;
import com.calsalia.channelp.trainee.home.activity.InternHomeActivity;
import com.calsalia.channelp.trainee.mine.activity.TraineePersonalInfoActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static com.calsalia.channelp.TestSupport.click;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.text;
import static com.calsalia.channelp.TestSupport.waitFor;
import static com.calsalia.channelp.TestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * The same activity is used for the whole test, with the mine tab already selected in setUp.
     */
    private InternHomeActivity home;

    @Before
    public void setUp() {
        freshServer();
        TestSupport.signInAsTrainee();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(InternHomeActivity.class).setup().get();
        // The tab switch comes before the wait, because the trainee name view belongs to the mine
        // tab.
        click(home, R.id.rb_mine);
        waitFor(() -> "张伟".equals(text(home, R.id.tv_trainee_name)));
    }

    /**
     * Reads the resource id the ImageView's drawable was created from, to tell a default mipmap
     * from a loaded image.
     */
    private int resId(int viewId) {
        return shadowOf(((ImageView) home.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private void pick(int imageViewId, int choiceId) throws IOException {
        // The file name includes the view id, so the avatar and cover uploads write separate
        // files.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + imageViewId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Toasts are reset first, so the success toast waited for below can only come from this
        // upload.
        ShadowToast.reset();
        click(home, imageViewId);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(choiceId).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        // The select-photo and take-photo choices used here are both expected to open
        // ImageGridActivity for result.
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result is sent back to the captured picker intent with one ImageItem under
        // "extra_result_items".
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", items));
        TestSupport.waitForToast("上传成功");
    }

    @Test
    public void showsProfileAndUploadsAvatarAndCover() throws IOException {
        // The name line joins two parts with " | ".
        assertEquals("滨江花园项目 | 外展", text(home, R.id.tv_name));
        // Before any upload, both images show their default mipmaps.
        assertEquals(R.mipmap.default_head_replace, resId(R.id.img_head));
        assertEquals(R.mipmap.default_cover, resId(R.id.img_cover));

        pick(R.id.img_head, R.id.tv_pop_head_img_select_photo);
        pick(R.id.img_cover, R.id.tv_pop_head_img_take_photo);
    }

    /**
     * Clicks through TestSupport and consumes one started intent per call, so each entry must
     * start exactly its own screen.
     */
    private void opens(int id, Class<?> cls) {
        click(home, id);
        Intent next = waitForNextActivity(home);
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    @Test
    public void entriesOpenTheirScreens() {
        opens(R.id.linear_personInfo, TraineePersonalInfoActivity.class);
        opens(R.id.linear_recommond, RecommendActivity.class);
        opens(R.id.linear_setting, SettingActivity.class);
        opens(R.id.linear_aboutUs, AboutUsActivity.class);
        click(home, R.id.linear_feedBack);
        Intent feedback = waitForNextActivity(home);
        assertEquals(WebViewActivity.class.getName(), feedback.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing "web_view_type" extra fails this check just as a
        // wrong type would.
        assertEquals(3, feedback.getIntExtra("web_view_type", 0));
    }
}
