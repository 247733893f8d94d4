package com.cylanor.mohentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylanor.mohentry.activites.LoginActivity;
import com.cylanor.mohentry.backend.Backend;
import com.cylanor.mohentry.utils.ConfigApp;

import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared set-up of the app tests: the backend replacement, fresh data for each test, and the ways
 * a person drives the screens (typing, tapping list rows, waiting for the backend's answers).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected static final String USER = "admin";
    protected static final String PASSWORD = "admin123";

    @Before
    public void startBackend() throws Exception {
        Backend.start(new URL(ConfigApp.BASEURL).getPort()).reset();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c01d7e3a846");
    }

    /** Takes the backend away, as a lost connection would. */
    protected static void stopBackend() throws Exception {
        Backend.start(new URL(ConfigApp.BASEURL).getPort()).stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where Volley delivers answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for the app", condition.getAsBoolean());
    }

    protected static void type(Activity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    /** The text that the TextView with the id shows. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void click(Activity activity, int viewId) {
        click(activity.findViewById(viewId));
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity that the manifest declares as the launcher: the login screen. */
    protected static LoginActivity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    /** Logs in through the login screen, as a person would, and returns the screen it leaves. */
    protected static LoginActivity logIn(String user, String password) {
        LoginActivity login = launch();
        type(login, R.id.username_ed, user);
        type(login, R.id.password_ed, password);
        click(login, R.id.mohlogin_tv);
        return login;
    }

    protected static void logIn() {
        LoginActivity login = logIn(USER, PASSWORD);
        waitFor(login::isFinishing);
    }

    /** Opens the screen that the given one asked for, with the intent it sent. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list row at the position, once the list has laid it out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the list row at the position, as a finger would. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
