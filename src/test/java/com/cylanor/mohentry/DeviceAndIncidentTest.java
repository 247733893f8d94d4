/*
 * Drives the device list, a single device's report and the incident list after logging in through
 * the login screen. It checks rows, colours and formatted text against the backend replacement's
 * data. The error cases store a dorm id the backend does not know, or remove the active network,
 * then check the toast and the empty list that follow.
 */
package com.cylanor.mohentry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylanor.mohentry.activites.DeviceManagementActivity;
import com.cylanor.mohentry.activites.DeviceVisedReportActivity;
import com.cylanor.mohentry.activites.IncidentReportActivity;
import com.cylanor.mohentry.utils.ConfigApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 17 to 19: the dormitory's devices, one device's report, and the incident reports. */
public class DeviceAndIncidentTest extends AppHarness {

    @Before
    public void logInFirst() {
        // JUnit runs the harness's @Before first, so the backend is reset before this login.
        logIn();
    }

    private static TextView textView(View parent, int id) {
        return parent.findViewById(id);
    }

    private static int color(int colorId) {
        // Colours are compared as resolved ints, the same form getCurrentTextColor returns.
        return app().getResources().getColor(colorId);
    }

    private static DeviceManagementActivity devices() {
        DeviceManagementActivity devices = Robolectric.buildActivity(DeviceManagementActivity.class).setup().get();
        // The answer arrives asynchronously, so this waits for either outcome: rows in the grid,
        // or the no-data view shown.
        waitFor(() -> rows(devices.findViewById(R.id.devicemgmt_rlv)) > 0
                || devices.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
        return devices;
    }

    @Test
    public void devicesShowTheirLanStatusAndLastSeenDate() {
        RecyclerView grid = devices().findViewById(R.id.devicemgmt_rlv);
        // Four devices come back for the stored dorm.
        assertEquals(4, rows(grid));
        View active = row(grid, 0);
        assertEquals("LAN 1", text(active, R.id.devicemgmt_lanIdtv));
        assertEquals("ACTIVE", text(active, R.id.devicemgmt_statustv));
        assertEquals(color(R.color.colorGreen), textView(active, R.id.devicemgmt_statustv).getCurrentTextColor());
        // The last-seen date is shown as dd-MM-yyyy after a line break and a space.
        assertEquals("Last seen\n 28-03-2024", text(active, R.id.devicemgmt_dateandtime));
        // Row 2 is an offline device, drawn in red against row 0's green.
        View offline = row(grid, 2);
        assertEquals("OFFLINE", text(offline, R.id.devicemgmt_statustv));
        assertEquals(color(R.color.red), textView(offline, R.id.devicemgmt_statustv).getCurrentTextColor());
    }

    @Test
    public void anUnknownDormShowsNoDevicesAndOfflineSendsNothing() {
        // Stores a dorm id that the backend does not know.
        ConfigApp.putValue(app(), ConfigApp.DORMID, "D999");
        DeviceManagementActivity unknown = devices();
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.nodata_tv).getVisibility());
        assertEquals("Dormitory not found", latestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes ConfigApp.isNetworkAvailable return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DeviceManagementActivity offline = Robolectric.buildActivity(DeviceManagementActivity.class).setup().get();
        // The toast is checked straight after set-up, with no wait for an answer.
        assertEquals("No Internet Connection", latestToast());
        // The no-data view stays hidden on this path, unlike the unknown-dorm case above.
        assertEquals(View.GONE, offline.findViewById(R.id.nodata_tv).getVisibility());
    }

    @Test
    public void tappingADeviceShowsItsReport() {
        DeviceManagementActivity devices = devices();
        // Row 2 is the device the report below shows as DEV-1003.
        tapRow(devices.findViewById(R.id.devicemgmt_rlv), 2);
        // openNext builds the report from the intent the list screen started, so any extras the
        // list put there reach the report.
        DeviceVisedReportActivity report = openNext(devices, DeviceVisedReportActivity.class);
        RecyclerView tiles = report.findViewById(R.id.deviceinforeport_gridrlv);
        // Six tiles are expected, one for each label checked below.
        waitFor(() -> rows(tiles) == 6);
        View screen = report.getWindow().getDecorView();
        assertEquals("DEV-1003", text(screen, R.id.deviceinfo_deviceidtv));
        // The report writes "Lan 3" while the list writes "LAN 1"; each screen formats the LAN id
        // its own way.
        assertEquals("Lan 3", text(screen, R.id.deviceinfo_lenidtv));
        assertEquals("D001", text(screen, R.id.deviceinfo_dormidtv));
        assertEquals("21 Tuas South Avenue 3,Harbour View Dormitory,\nSingapore,637521.",
                text(screen, R.id.deviceinfo_addresstv));
        // This device's status is drawn in gray.
        assertEquals(color(R.color.colorGray), textView(screen, R.id.deviceinfo_statustv).getCurrentTextColor());

        String[] labels = {"Active\nUsers", "InActive\nUsers", "Card\nRegistered", "Face\nRegistered", "Other\nUser", "Total\nDevice Users"};
        String[] counts = {"15", "0", "9", "15", "0", "15"};
        // row scrolls each tile into view before its text is read.
        for (int i = 0; i < labels.length; i++) {
            View tile = row(tiles, i);
            assertEquals(labels[i], text(tile, R.id.deviceinfo_labeltv));
            assertEquals(counts[i], text(tile, R.id.deviceinfo_counttv));
        }
    }

    @Test
    public void anUnknownDeviceShowsTheBackendsMessageAndNoTiles() {
        // Built straight from an intent carrying only the deviceid extra, skipping the list
        // screen.
        DeviceVisedReportActivity report = Robolectric.buildActivity(DeviceVisedReportActivity.class,
                new android.content.Intent().putExtra("deviceid", "DEV-9999")).setup().get();
        // The toast comes with the backend's answer, so the test waits for it instead of reading
        // it at once.
        waitFor(() -> "Device not found".equals(latestToast()));
        assertEquals(0, rows(report.findViewById(R.id.deviceinforeport_gridrlv)));
    }

    @Test
    public void incidentReportsShowFormattedDatesAndTimes() {
        IncidentReportActivity incidents = Robolectric.buildActivity(IncidentReportActivity.class).setup().get();
        RecyclerView list = incidents.findViewById(R.id.incidentreport_rlv);
        // Four incident reports come back for the stored dorm.
        waitFor(() -> rows(list) == 4);
        View first = row(list, 0);
        assertEquals("UserID: 1", text(first, R.id.increport_userid_tv));
        // Date and time come out in dd-MM-yyyy and h:mm a form.
        assertEquals("02-03-2024", text(first, R.id.increport_datetv));
        assertEquals("9:15 PM", text(first, R.id.increport_timetv));
        assertEquals("Block 1 Level 2 corridor", text(first, R.id.increport_locationtv));
        assertEquals("Water leak from ceiling reported", text(first, R.id.increport_reporttv));
    }

    @Test
    public void anUnknownDormsIncidentsShowTheBackendsMessage() {
        ConfigApp.putValue(app(), ConfigApp.DORMID, "D999");
        IncidentReportActivity incidents = Robolectric.buildActivity(IncidentReportActivity.class).setup().get();
        waitFor(() -> "Dormitory not found".equals(latestToast()));
        // As in the offline device case, the no-data view stays hidden here, and only the toast
        // reports the problem.
        assertEquals(View.GONE, incidents.findViewById(R.id.nodata_tv).getVisibility());
        assertEquals(0, rows(incidents.findViewById(R.id.incidentreport_rlv)));
    }
}
