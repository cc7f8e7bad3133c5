/*
 * Robolectric tests of the daily check-in screen against the stub backend; setUp resets it and
 * signs in as the default trainee. placeDevice feeds GPS fixes through the shadow LocationManager,
 * and enabled reads the check-in button's state from its background resource. The main test moves
 * the device in and out of the check-in circle, takes a photo through the image picker, and checks
 * the result popup. The other tests cover a refused location permission, a trainee with no shift
 * today, and a photo file that does not decode.
 */
package com.calsalia.channelp.trainee.signin.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MarkerOptions;
import com.calsalia.channelp.R;
import com.calsalia.channelp.TestSupport;
import com.calsalia.channelp.trainee.home.activity.InternHomeActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import stubserver.BackendServer;

import static com.calsalia.channelp.TestSupport.follow;
import static com.calsalia.channelp.TestSupport.freshServer;
import static com.calsalia.channelp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EverydaySignInActivityTest {

    /**
     * Application under test, kept for permission grants, system services and the popup window
     * shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        freshServer();
        TestSupport.signInAsTrainee();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a GPS fix stamped with the current time, and hands it through the shadow
     * LocationManager to whatever location listeners the screen registered.
     */
    private void placeDevice(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * The button counts as enabled only when it has a background created from ic_enable_sign_in. A
     * null or any other background counts as disabled.
     */
    private boolean enabled(EverydaySignInActivity activity) {
        View button = activity.findViewById(R.id.iv_sign_in);
        return button.getBackground() != null
                && shadowOf(button.getBackground()).getCreatedFromResId() == R.mipmap.ic_enable_sign_in;
    }

    @Test
    public void traineeInsideAreaChecksInWithPhotoAndHomeShowsResult() {
        // Pins the stub backend's clock to 08:40 today in local time; the popup's "08:40" at the
        // end of the test comes from this value.
        BackendServer.setNow(LocalDate.now().atTime(LocalTime.of(8, 40)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        // Granting these permissions up front lets the screen skip its permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Address address = new Address(Locale.CHINA);
        address.setSubLocality("黄浦区");
        address.setThoroughfare("南京东路");
        address.setSubThoroughfare("100号");
        // The shadow geocoder answers with this single address; the popup later shows its three
        // parts joined, "黄浦区南京东路100号".
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
        // The circle centre asserted below has latitude 31.230416, so 31.231 is 0.000584° away
        // (about 65 m), well inside the radius of 500.
        placeDevice(31.231, 121.474);
        InternHomeActivity home = Robolectric.buildActivity(InternHomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.tv_intern_sign_in) != null);
        home.findViewById(R.id.tv_intern_sign_in).performClick();
        EverydaySignInActivity signIn = follow(home, EverydaySignInActivity.class);

        // Overlays are expected in a fixed order: the marker first, then the circle.
        waitFor(() -> signIn.mBaiduMap.getOverlays().size() == 2 && enabled(signIn));
        MarkerOptions marker = (MarkerOptions) signIn.mBaiduMap.getOverlays().get(0);
        CircleOptions circle = (CircleOptions) signIn.mBaiduMap.getOverlays().get(1);
        assertEquals(31.230416, marker.getPosition().latitude, 1e-9);
        assertEquals(31.230416, circle.getCenter().latitude, 1e-9);
        assertEquals(500, circle.getRadius());
        assertEquals("上班打卡", TestSupport.text(signIn, R.id.tv_sign_in));
        assertEquals("请在09:00之前打卡", TestSupport.text(signIn, R.id.tv_sign_in_time_hint));

        // 31.25 is 0.019584° north of the centre, about 2.2 km, so the button must turn disabled,
        // and tapping it must start nothing.
        placeDevice(31.25, 121.474);
        waitFor(() -> !enabled(signIn));
        signIn.findViewById(R.id.iv_sign_in).performClick();
        assertEquals(null, shadowOf(signIn).peekNextStartedActivity());

        placeDevice(31.231, 121.474);
        waitFor(() -> enabled(signIn));
        signIn.findViewById(R.id.iv_sign_in).performClick();
        // Taking the intent also removes it from the shadow's queue. The TAKE extra makes the
        // picker open the camera at once, which the next lines check.
        ShadowActivity.IntentForResult toPicker = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        assertTrue(toPicker.intent.getBooleanExtra("TAKE", false));

        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, toPicker.intent).setup().get();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 64×48 bitmap in the "data" extra stands for the thumbnail a camera returns.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, photo);
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the check-in screen by hand.
        shadowOf(signIn).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The popup appears only after the asynchronous check-in finishes, and by then the
        // check-in screen is finishing.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        assertTrue(signIn.isFinishing());
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("打卡成功", ((TextView) pop.findViewById(R.id.tv_sign_in_result)).getText().toString());
        assertEquals("08:40", ((TextView) pop.findViewById(R.id.tv_sign_in_time)).getText().toString());
        assertEquals("黄浦区南京东路100号", ((TextView) pop.findViewById(R.id.tv_sign_in_location)).getText().toString());
    }

    @Test
    public void refusedLocationShowsItsMessage() {
        // No permissions are granted in this test, so the screen first shows its explanation
        // dialog.
        placeDevice(31.231, 121.474);
        EverydaySignInActivity signIn = Robolectric.buildActivity(EverydaySignInActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog makes the screen request the permissions; the shadow records what
        // was asked.
        dialog.findViewById(R.id.tv_yes_or_no_confirm).performClick();
        String[] asked = shadowOf(signIn).getLastRequestedPermission().requestedPermissions;
        // Denies both asked permissions under request code 1.
        signIn.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有定位权限，无法打卡", ShadowToast.getTextOfLatestToast());
        // The map still draws its two overlays, but after two more seconds the button must still
        // be disabled.
        waitFor(() -> signIn.mBaiduMap.getOverlays().size() == 2);
        TestSupport.idleFor(2000);
        assertTrue(!enabled(signIn));
    }

    @Test
    public void traineeWithoutWorkTodayIsToldSoAndTheScreenCloses() {
        // Another account, which, as the test name says, has no work scheduled today.
        TestSupport.signInAsTrainee("E1003", "13800000003", "4", "P01", "T02");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        placeDevice(31.231, 121.474);
        EverydaySignInActivity signIn = Robolectric.buildActivity(EverydaySignInActivity.class).setup().get();
        // The title view is looked up only after the dialog is showing, so the wait requires both
        // conditions before the title is read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_title) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今天没有排班", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // No marker or circle is drawn when there is no shift.
        assertTrue(signIn.mBaiduMap.getOverlays().isEmpty());
        TestSupport.idleFor(2000);
        assertTrue(!enabled(signIn));
        // The dialog's operation button closes the screen.
        dialog.findViewById(R.id.tv_dialog_operation).performClick();
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void photoThatIsNoPictureEndsTheLoadingWithAFailure() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        placeDevice(31.231, 121.474);
        EverydaySignInActivity signIn = Robolectric.buildActivity(EverydaySignInActivity.class).setup().get();
        waitFor(() -> enabled(signIn));
        signIn.findViewById(R.id.iv_sign_in).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(signIn).getNextStartedActivityForResult();
        // With invalid data disallowed, ShadowBitmapFactory gives no bitmap for bytes that are not
        // an image, so the text file below cannot be decoded.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ImageItem photo = new ImageItem();
        photo.path = Files.write(File.createTempFile("photo", ".jpg").toPath(), "no picture".getBytes()).toString();
        // Returns the picker's result directly, as one ImageItem pointing at the text file, under
        // result code 1004 and the extra_result_items key.
        shadowOf(signIn).receiveResult(toPicker.intent, 1004,
                new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(photo))));

        // The loading dialog shows at once. The test then waits for it to close, after which the
        // failure toast must appear and the screen must stay open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
    }
}
