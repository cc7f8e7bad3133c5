package com.calsalia.channelp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.calsalia.channelp.common.util.MainSharedPref;
import com.calsalia.channelp.common.util.ReservedSharedPref;
import com.calsalia.commonlib.okhttp.CommonOkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the job tests: the backend stand-in, waiting for its replies, following screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend stand-in (once) and lays its seed data anew; replies an earlier test still waits for are dropped. */
    public static void freshServer() {
        client().dispatcher().cancelAll();
        BackendServer.start();
        BackendServer.reset();
    }

    /** Waits until no request is under way and every reply has been handled. */
    public static void waitForReplies() {
        waitFor(() -> client().dispatcher().runningCallsCount() == 0);
    }

    private static OkHttpClient client() {
        try {
            Field client = CommonOkHttpClient.class.getDeclaredField("sClient");
            client.setAccessible(true);
            return (OkHttpClient) client.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds (replies come back on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idleFor(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, for delayed posts. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits until the screen starts another one and returns that intent. */
    public static Intent waitForNextActivity(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next screen, checks its class and starts it as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = waitForNextActivity(from);
        assertNotNull(intent.getComponent());
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until a toast with this text shows. */
    public static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores what the loading page keeps after gotoFrontPage for a seeded trainee (stubs/server/seed.json). */
    public static void signInAsTrainee(String employeeId, String phone, String subRoleId, String projectId, String teamId) {
        MainSharedPref.setLogin(true);
        MainSharedPref.setMobilePhone(phone);
        MainSharedPref.setEmployeeId(employeeId);
        MainSharedPref.setBigRoleId("5");
        MainSharedPref.setSubRoleId(subRoleId);
        MainSharedPref.setProjectId(projectId);
        MainSharedPref.setTeamId(teamId);
    }

    /** Stores what the loading page keeps after gotoFrontPage for a seeded visitor (role 1), with its stored city. */
    public static void signInAsVisitor(String employeeId, String phone, String cityCode, String cityName) {
        MainSharedPref.setLogin(true);
        MainSharedPref.setMobilePhone(phone);
        MainSharedPref.setEmployeeId(employeeId);
        MainSharedPref.setBigRoleId("1");
        ReservedSharedPref.setBigRoleId("1");
        ReservedSharedPref.setCityCode(cityCode);
        ReservedSharedPref.setCityName(cityName);
    }

    /** The seed's first visitor (trainee status 1, one unread message), in Shanghai. */
    public static void signInAsVisitor() {
        signInAsVisitor("E2001", "13900000001", "310100", "上海");
    }

    /** The seed's first trainee (sub role 1). */
    public static void signInAsTrainee() {
        signInAsTrainee("E1001", "13800000001", "1", "P01", "T01");
    }

    /** Grants the location permissions and puts the device at this GPS position in this city (as the Geocoder names it). */
    public static void locateAt(double latitude, double longitude, String city) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }
}
