/*
 * Robolectric tests that drive the login screen into the dashboard and check the failure paths,
 * using a backend the test harness runs. A successful login writes the session, dorm id, occupancy
 * figures and status list into ConfigApp preferences. MainActivity reads those values when it is
 * created, so a test that changes them must do so before the activity is built. Each test waits
 * with waitFor for network-driven text, rows or toasts, then asserts on views, ConfigApp values or
 * the next Intent recorded by the activity's shadow. Tests that call stopBackend or store an
 * unknown dorm id check the error paths.
 */
package com.cylanor.mohentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import az.plainpie.PieView;
import com.cylanor.mohentry.activites.DeviceManagementActivity;
import com.cylanor.mohentry.activites.DormManagementActivity;
import com.cylanor.mohentry.activites.IncidentReportActivity;
import com.cylanor.mohentry.activites.LoginActivity;
import com.cylanor.mohentry.activites.MainActivity;
import com.cylanor.mohentry.activites.QRCodeGenActivity;
import com.cylanor.mohentry.activites.ResidentListActivity;
import com.cylanor.mohentry.utils.ConfigApp;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 1 to 8: logging in, staying logged in, and the dashboard. */
public class LoginAndDashboardTest extends AppHarness {

    /**
     * Logs in with the harness credentials, waits for the login screen to finish, then builds the
     * MainActivity it started. It returns only after the block list and the room-card list each
     * hold three rows, so callers can assert on rows without racing the loads.
     */
    private MainActivity loggedInDashboard() {
        LoginActivity login = logIn(USER, PASSWORD);
        waitFor(login::isFinishing);
        MainActivity main = openNext(login, MainActivity.class);
        // Waiting on both lists, not just one, keeps later row lookups from landing in a list that
        // is still empty; three is the block count the backend gives for dorm D001.
        waitFor(() -> rows(main.findViewById(R.id.blockmain_recyclview)) == 3
                && rows(main.findViewById(R.id.roommanage_recyclview)) == 3);
        return main;
    }

    @Test
    public void logInStoresTheSessionAndOpensTheDashboard() {
        LoginActivity login = logIn(USER, PASSWORD);
        waitFor(login::isFinishing);
        // getNextStartedActivity hands back the Intent the finished login fired, so this proves
        // the hand-off went to MainActivity and not only that the screen closed.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // ConfigApp stores every value as a string, so the figures are compared as text: 48
        // residents in total, 28 in and 12 out.
        assertEquals("true", ConfigApp.getValue(app(), ConfigApp.USERLOGGED));
        assertEquals("D001", ConfigApp.getValue(app(), ConfigApp.DORMID));
        assertEquals("48", ConfigApp.getValue(app(), ConfigApp.TOTALRESDNTCT));
        assertEquals("28", ConfigApp.getValue(app(), ConfigApp.OCCUPANCYIN));
        assertEquals("12", ConfigApp.getValue(app(), ConfigApp.OCCUPANCYOUT));
        assertEquals(USER, ConfigApp.getValue(app(), ConfigApp.USERNAME));
        // STATUSMASTER keeps the status list as raw JSON text, so a substring check is enough to
        // show the LEAVE entry was saved.
        assertTrue(ConfigApp.getValue(app(), ConfigApp.STATUSMASTER).contains("\"code\":\"LEAVE\""));
    }

    @Test
    public void shortInputAndWrongCredentialsAreRefused() {
        // "ad" is too short for either field: as a user name it gives the user-name toast, and as
        // a password with a valid user it gives the password toast.
        LoginActivity login = logIn("ad", PASSWORD);
        assertEquals("Enter user name", latestToast());
        type(login, R.id.username_ed, USER);
        type(login, R.id.password_ed, "ad");
        click(login, R.id.mohlogin_tv);
        assertEquals("Enter password", latestToast());

        // A wrong password must leave the screen open and write no dorm id, so DORMID stays the
        // empty string.
        LoginActivity wrong = logIn(USER, "wrong-password");
        waitFor(() -> "Server could not login".equals(latestToast()));
        assertFalse(wrong.isFinishing());
        assertEquals("", ConfigApp.getValue(app(), ConfigApp.DORMID));
    }

    @Test
    public void anUnreachableBackendLeavesTheLoginScreenWithAMessage() throws Exception {
        // With the backend stopped before the request, the same toast as for wrong credentials
        // appears and USERLOGGED is never set.
        stopBackend();
        LoginActivity login = logIn(USER, PASSWORD);
        waitFor(() -> "Server could not login".equals(latestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", ConfigApp.getValue(app(), ConfigApp.USERLOGGED));
    }

    @Test
    public void aStoredLoginSkipsToTheDashboardAndKeepLoginFillsOrClearsTheFields() {
        // After one real login, launching LoginActivity again finishes at once and forwards to
        // MainActivity without showing the form.
        logIn();
        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Blanking USERLOGGED forces the form to show. Keep-login was on for the first login, so
        // the saved name and password come back in the fields.
        ConfigApp.putValue(app(), ConfigApp.USERLOGGED, "");
        LoginActivity next = launch();
        assertFalse(next.isFinishing());
        assertEquals(USER, text(next, R.id.username_ed));
        assertEquals(PASSWORD, text(next, R.id.password_ed));
        assertEquals("Version : 1.0", text(next, R.id.version_tv));

        ((CheckBox) next.findViewById(R.id.keeplogin_chbx)).setChecked(false);
        // Unchecking the box wipes the saved name and password straight away, before any login is
        // attempted.
        assertEquals("", ConfigApp.getValue(app(), ConfigApp.USERNAME));
        assertEquals("", ConfigApp.getValue(app(), ConfigApp.PASSWORD));

        // Logging in with the box left unchecked keeps no sign-in for the next visit.
        click(next, R.id.mohlogin_tv);
        waitFor(next::isFinishing);
        // The fields still hold the typed credentials, so the login succeeds, yet the stored
        // password stays empty.
        assertEquals("", ConfigApp.getValue(app(), ConfigApp.PASSWORD));
    }

    @Test
    public void dashboardShowsTheLoginFiguresBlocksAndRooms() {
        MainActivity main = loggedInDashboard();
        assertEquals("Harbour View Dormitory", text(main, R.id.dormname_tv));
        assertEquals(ConfigApp.getAndroidID(main), text(main, R.id.mainqr_androididtv));

        PieView in = main.findViewById(R.id.pieview_in);
        PieView total = main.findViewById(R.id.pieview_total);
        assertEquals("28", in.getInnerText());
        // The in-pie percentage is 28 / 48 × 100 ≈ 58.33, while the total pie always shows 100.
        assertEquals(28f / 48f * 100, in.getPercentage(), 0.01f);
        assertEquals("12", ((PieView) main.findViewById(R.id.pieview_out)).getInnerText());
        assertEquals("48", total.getInnerText());
        assertEquals(100f, total.getPercentage(), 0.01f);

        LineChart chart = main.findViewById(R.id.linechart);
        // The chart has one entry per block. Index 1 is block 2, at x = 2 with 16 residents as y.
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        Entry block2 = chart.getData().getDataSetByIndex(0).getEntryForIndex(1);
        assertEquals(2f, block2.getX(), 0f);
        assertEquals(16f, block2.getY(), 0f);
        assertEquals(3, rows(main.findViewById(R.id.roomoccupancy_recycleview)));

        // Row 1 of the room-card list is block 2, showing 8 booked and 4 available.
        View block2Rooms = row(main.findViewById(R.id.roommanage_recyclview), 1);
        TextView booked = block2Rooms.findViewById(R.id.bookedcttv);
        TextView available = block2Rooms.findViewById(R.id.availabletv);
        assertEquals("8", booked.getText().toString());
        assertEquals("4", available.getText().toString());
    }

    @Test
    public void copyingTheAndroidIdPutsItOnTheClipboard() {
        MainActivity main = loggedInDashboard();
        click(main, R.id.mainqr_aidcopy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ConfigApp.getAndroidID(main), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied!", latestToast());
    }

    @Test
    public void tappingABlockOpensItsFloors() {
        MainActivity main = loggedInDashboard();
        // Tapping the second block row sets the label to "BLOCK 2" and passes "2" as the block
        // extra to DormManagementActivity.
        tapRow(main.findViewById(R.id.blockmain_recyclview), 1);
        assertEquals("BLOCK 2", text(main, R.id.block_mainlbtv));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DormManagementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("block"));
    }

    @Test
    public void dashboardSearchNeedsTextAndShowsTheMatches() {
        MainActivity main = loggedInDashboard();
        // An empty search box only toasts; "kumar" then opens the resident list, which must fill
        // with four matches.
        click(main, R.id.finsearch_btnimg);
        assertEquals("Enter the text", latestToast());

        type(main, R.id.finsearch_ed, "kumar");
        click(main, R.id.finsearch_btnimg);
        ResidentListActivity list = openNext(main, ResidentListActivity.class);
        waitFor(() -> rows(list.findViewById(R.id.resident_recyclelview)) == 4);
    }

    @Test
    public void menuTilesOpenTheirScreens() {
        MainActivity main = loggedInDashboard();
        RecyclerView menu = main.findViewById(R.id.dbordmenu_gridrlw);
        // Tiles are checked in their grid order. getNextStartedActivity removes the Intent it
        // returns, so each pass of the loop sees only the screen its own tap started.
        Class<?>[] screens = {QRCodeGenActivity.class, ResidentListActivity.class,
                DeviceManagementActivity.class, IncidentReportActivity.class};
        for (int tile = 0; tile < screens.length; tile++) {
            tapRow(menu, tile);
            assertEquals(screens[tile].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logOutAsksFirstAndClearsTheSession() {
        MainActivity main = loggedInDashboard();
        click(main, R.id.logout_img);
        // The negative button dismisses the dialog and keeps the session. The positive button
        // clears USERLOGGED, finishes the dashboard and starts LoginActivity.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(main.isFinishing());
        assertEquals("true", ConfigApp.getValue(app(), ConfigApp.USERLOGGED));

        click(main, R.id.logout_img);
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
        assertEquals("", ConfigApp.getValue(app(), ConfigApp.USERLOGGED));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnknownDormShowsTheBackendsMessageAndABadOccupancyCacheSkipsTheChart() {
        logIn();
        // The unknown dorm id makes the backend answer with a message containing "Dormitory", and
        // no block rows appear.
        ConfigApp.putValue(app(), ConfigApp.DORMID, "D999");
        // A cached occupancy row with no total leaves the chart without data and the occupancy
        // list without an adapter.
        ConfigApp.putValue(app(), ConfigApp.ROOMOCCUPANCY, "[{\"block\":\"1\"}]");
        // The activity is built directly, not reached through login, so it reads the dorm id and
        // cache that were just overwritten.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> latestToast() != null && latestToast().contains("Dormitory"));
        assertEquals(0, rows(main.findViewById(R.id.blockmain_recyclview)));
        assertNull(((LineChart) main.findViewById(R.id.linechart)).getData());
        assertNull(((RecyclerView) main.findViewById(R.id.roomoccupancy_recycleview)).getAdapter());

        // A total is present this time, but the block is the letter "A", and the chart is still
        // left without data.
        ConfigApp.putValue(app(), ConfigApp.ROOMOCCUPANCY, "[{\"block\":\"A\",\"total\":\"5\"}]");
        MainActivity letters = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(((LineChart) letters.findViewById(R.id.linechart)).getData());
    }

    @Test
    public void aRoomCardReusedForAnotherBlockFillsItsBarsWithThatBlocksCountsOnly() throws Exception {
        // The room cards scroll sideways. Setting the view cache to zero and scrolling two card
        // widths makes the list recycle position 0's holder for position 2, and assertSame proves
        // it is the same card.
        RecyclerView rooms = loggedInDashboard().findViewById(R.id.roommanage_recyclview);
        RecyclerView.ViewHolder card = rooms.getChildViewHolder(row(rooms, 0));
        // One card shows at a time; with no cache, scrolling on twice reuses block 1's card for block 3.
        rooms.setItemViewCacheSize(0);
        rooms.scrollBy(card.itemView.getWidth(), 0);
        rooms.scrollBy(card.itemView.getWidth(), 0);
        assertSame(card, rooms.findViewHolderForAdapterPosition(2));
        Thread.sleep(350);

        // Block 1's loop keeps posting; once block 3's first tick has run, only its count may show.
        ProgressBar booked = card.itemView.findViewById(R.id.bookedprgbar);
        // After rebinding, the card's booked text holds block 3's count, which is the only value
        // its progress bar may show from now on.
        int block3 = Integer.parseInt(text(card.itemView, R.id.bookedcttv));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean filled = false;
        // Main-looper tasks run one at a time. Once the bar reaches block 3's count, every later
        // task must keep it there, so a late tick from block 1 fails the test. filled must be true
        // by the time the queue is empty.
        while (!looper.isIdle()) {
            looper.runOneTask();
            assertTrue("block 1's count came back", !filled || booked.getProgress() == block3);
            filled |= booked.getProgress() == block3;
        }
        assertTrue(filled);
    }
}
