/*
 * Robolectric tests for moving from block to floor to room, the paged and filtered resident list,
 * and a resident's details and status update, each run after a login in @Before. openResidents
 * waits until the list shows rows or its no-data label. reloaded detects a fresh answer by a new
 * adapter or that label reappearing, and returns how many rows the answer holds. shows walks a
 * view tree looking for a message that has no fixed id. Tests change backend or ConfigApp state
 * before building a screen so that the screen reads it on creation.
 */
package com.cylanor.mohentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.cylanor.mohentry.activites.DormManagementActivity;
import com.cylanor.mohentry.activites.ResidentImageViewActivity;
import com.cylanor.mohentry.activites.ResidentListActivity;
import com.cylanor.mohentry.utils.ConfigApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9 to 13: blocks, floors and rooms, the resident list, a resident's details and status. */
public class ResidentJobsTest extends AppHarness {

    @Before
    public void logInFirst() {
        logIn();
    }

    private static ResidentListActivity openResidents(Intent intent) {
        ResidentListActivity list = Robolectric.buildActivity(ResidentListActivity.class, intent).setup().get();
        // Either outcome counts as loaded: rows for a normal answer, or the no-data label for an
        // empty or failed one.
        waitFor(() -> list.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE
                || rows(list.findViewById(R.id.resident_recyclelview)) > 0);
        return list;
    }

    /** Waits for the list to answer again and gives its row count (0 when the no-data label shows). */
    private static int reloaded(ResidentListActivity list, Runnable action) {
        // The adapter is saved because each answer installs a new one, and the test relies on that
        // change of identity.
        RecyclerView residents = list.findViewById(R.id.resident_recyclelview);
        RecyclerView.Adapter<?> before = residents.getAdapter();
        // Hiding the no-data label first stops a label left visible by an earlier answer from
        // satisfying the wait straight away.
        list.findViewById(R.id.nodata_tv).setVisibility(View.GONE);
        action.run();
        // Idling runs the click's posted work before the wait starts, so an answer that arrives
        // immediately is not missed.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> residents.getAdapter() != before || list.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
        return list.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE ? 0 : rows(residents);
    }

    private static ResidentImageViewActivity openDetails(ResidentListActivity list, int position) {
        // The row's resident_lv view is clicked, not the row itself, because it is the view that
        // opens the details screen.
        click(row(list.findViewById(R.id.resident_recyclelview), position).findViewById(R.id.resident_lv));
        return openNext(list, ResidentImageViewActivity.class);
    }

    /**
     * Searches depth-first for a TextView whose whole text equals the given string, stopping at
     * the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pickingABlockFloorAndRoomOpensThatRoomsResidents() {
        // Block 1 has 3 floors and floor 2 has 4 rooms. Tapping the second room, 202, sends block
        // "1", floor "2" and room "202" as extras.
        DormManagementActivity dorm = Robolectric.buildActivity(DormManagementActivity.class).setup().get();
        waitFor(() -> rows(dorm.findViewById(R.id.blockmain_recyclview)) == 3);
        tapRow(dorm.findViewById(R.id.blockmain_recyclview), 0);
        waitFor(() -> rows(dorm.findViewById(R.id.floormain_recyclview)) == 3);
        assertEquals("BLOCK 1", text(dorm.getWindow().getDecorView(), R.id.block_mainlbtv));
        tapRow(dorm.findViewById(R.id.floormain_recyclview), 1);
        waitFor(() -> rows(dorm.findViewById(R.id.roommain_recyclview)) == 4);
        assertEquals("FLOOR 2", text(dorm.getWindow().getDecorView(), R.id.floor_mainlbtv));
        tapRow(dorm.findViewById(R.id.roommain_recyclview), 1);
        assertEquals("ROOM 202", text(dorm.getWindow().getDecorView(), R.id.room_mainlbtv));

        Intent intent = shadowOf(dorm).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("block"));
        assertEquals("2", intent.getStringExtra("floor"));
        assertEquals("202", intent.getStringExtra("room"));
        ResidentListActivity list = openResidents(intent);
        RecyclerView residents = list.findViewById(R.id.resident_recyclelview);
        // Room 202 holds two residents, and each row labels its room as "Room 202".
        assertEquals(2, rows(residents));
        assertEquals("Room 202", text(row(residents, 0), R.id.batch_roomcounttv));
    }

    @Test
    public void aBlockWhoseFloorsCannotBeLoadedLeavesNoFloorsOfTheBlockBefore() throws Exception {
        // Starting with block "1" loads that block's floors at once. The backend is then stopped
        // and block 2 is tapped, and the three old floor rows must be cleared rather than kept.
        DormManagementActivity dorm = Robolectric.buildActivity(DormManagementActivity.class,
                new Intent().putExtra("block", "1")).setup().get();
        RecyclerView floors = dorm.findViewById(R.id.floormain_recyclview);
        waitFor(() -> rows(dorm.findViewById(R.id.blockmain_recyclview)) == 3 && floors.getChildCount() == 3);
        stopBackend();
        tapRow(dorm.findViewById(R.id.blockmain_recyclview), 1);
        waitFor(() -> floors.getChildCount() == 0);
    }

    @Test
    public void residentListPagesByTwenty() {
        // 48 residents in pages of 20 give pages of 20, 20 and 8, so there are 3 pages in all (48
        // / 20 rounded up).
        ResidentListActivity list = openResidents(new Intent());
        assertEquals(20, rows(list.findViewById(R.id.resident_recyclelview)));
        assertEquals(" of 3", text(list.getWindow().getDecorView(), R.id.Total_page));

        assertEquals(20, reloaded(list, () -> click(list, R.id.increaseinteger_number)));
        assertEquals("2", text(list.getWindow().getDecorView(), R.id.integer_number));
        assertEquals(8, reloaded(list, () -> click(list, R.id.increaseinteger_number)));
        assertEquals("3", text(list.getWindow().getDecorView(), R.id.integer_number));

        // A short page is the last one, and page 1 has no previous page: neither asks again.
        RecyclerView.Adapter<?> lastPage = ((RecyclerView) list.findViewById(R.id.resident_recyclelview)).getAdapter();
        click(list, R.id.increaseinteger_number);
        assertEquals(20, reloaded(list, () -> click(list, R.id.decreaseinteger_number)));
        assertEquals("2", text(list.getWindow().getDecorView(), R.id.integer_number));
        assertTrue(lastPage != ((RecyclerView) list.findViewById(R.id.resident_recyclelview)).getAdapter());
        assertEquals(20, reloaded(list, () -> click(list, R.id.decreaseinteger_number)));
        assertEquals("1", text(list.getWindow().getDecorView(), R.id.integer_number));
        RecyclerView.Adapter<?> firstPage = ((RecyclerView) list.findViewById(R.id.resident_recyclelview)).getAdapter();
        // On page 1, decrease does nothing, and after idling the same adapter is still in place.
        click(list, R.id.decreaseinteger_number);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(firstPage, ((RecyclerView) list.findViewById(R.id.resident_recyclelview)).getAdapter());
    }

    @Test
    public void roomFilterAndTextSearchNarrowTheListAndCloseButtonsReloadItAll() {
        ResidentListActivity list = openResidents(new Intent());
        // Room search needs a block. Block 3 alone matches 8 residents, and adding floor 3 and
        // room 304 matches none. The close button reloads all 20 and empties the block field.
        click(list, R.id.resident_searchimg);
        assertEquals("Enter Block no", latestToast());

        type(list, R.id.block_ed, "3");
        assertEquals(8, reloaded(list, () -> click(list, R.id.resident_searchimg)));
        type(list, R.id.floor_ed, "3");
        type(list, R.id.room_ed, "304");
        assertEquals(0, reloaded(list, () -> click(list, R.id.resident_searchimg)));
        assertEquals(20, reloaded(list, () -> click(list, R.id.roomsearch_closeimg)));
        assertEquals("", text(list, R.id.block_ed));

        // The FIN tab swaps in the FIN search box. An exact FIN gives one row and hides the paging
        // buttons; closing the search restores the full list and the room filter.
        click(list, R.id.resdfinsearch_tv);
        assertEquals(View.VISIBLE, list.findViewById(R.id.searchfin_lv).getVisibility());
        click(list, R.id.finsearch_btnimg);
        assertEquals("Enter the text", latestToast());
        type(list, R.id.finsearch_ed, "G1234500K");
        assertEquals(1, reloaded(list, () -> click(list, R.id.finsearch_btnimg)));
        assertEquals(View.GONE, list.findViewById(R.id.decreaseinteger_number).getVisibility());
        assertEquals(20, reloaded(list, () -> click(list, R.id.finsearch_closeimg)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.roomvisesearch_lv).getVisibility());
    }

    @Test
    public void anUnknownDormShowsTheBackendsMessageAndTheNoDataLabel() {
        // With the unknown dorm id, the backend's message is toasted and the no-data label is
        // shown.
        ConfigApp.putValue(app(), ConfigApp.DORMID, "D999");
        ResidentListActivity list = openResidents(new Intent());
        assertEquals("Dormitory not found", latestToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata_tv).getVisibility());
    }

    @Test
    public void tappingAFinCopiesIt() {
        ResidentListActivity list = openResidents(new Intent());
        // Tapping the first row's FIN copies it to the clipboard.
        click(row(list.findViewById(R.id.resident_recyclelview), 0).findViewById(R.id.resident_fintv));
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("G1234500K", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void residentDetailsShowTheFieldsAndTheDataCard() {
        ResidentListActivity list = openResidents(new Intent());
        ResidentImageViewActivity details = openDetails(list, 0);
        View screen = details.getWindow().getDecorView();
        assertEquals("R001", text(screen, R.id.resident_tv));
        assertEquals("EMP-201", text(screen, R.id.employerid_tv));
        // The expected address "-,India,600001." shows "-" standing in for one absent part.
        assertEquals("01-03-2024 06:00 AM", text(screen, R.id.ScanDatetime_tv));
        assertEquals("-,India,600001.", text(screen, R.id.adderss_tv));
        click(details, R.id.DatacardImage_llv);
        Dialog card = ShadowDialog.getLatestDialog();
        assertNotNull(card.findViewById(R.id.resident_img));
        click(card.findViewById(R.id.close_img));

        // Row 5 has empty contact data, and its screen shows "NA" for mobile, gender and
        // organisation.
        ResidentImageViewActivity nulls = openDetails(list, 5);
        View nullScreen = nulls.getWindow().getDecorView();
        assertEquals("NA", text(nullScreen, R.id.mobile_tv));
        assertEquals("NA", text(nullScreen, R.id.gender_tv));
        assertEquals("NA", text(nullScreen, R.id.organisation_tv));

        // Row 2 has no data card, so the card tap shows a message instead of the image dialog,
        // found by its text.
        ResidentImageViewActivity noCard = openDetails(list, 2);
        click(noCard, R.id.DatacardImage_llv);
        waitFor(() -> shows(noCard.getWindow().getDecorView(), "Data card not generated!"));
    }

    @Test
    public void statusUpdateSendsTheChosenCodeAndTheBackendKeepsIt() {
        ResidentListActivity list = openResidents(new Intent());
        ResidentImageViewActivity details = openDetails(list, 0);
        AppCompatSpinner spinner = details.findViewById(R.id.resident_statusspinner);
        // The status spinner offers four codes. After choosing index 2 and sending it, a fresh
        // list and details screen read LEAVE back from the backend.
        assertEquals(4, spinner.getAdapter().getCount());
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(details, R.id.resident_statustv);
        TextView status = details.findViewById(R.id.resident_statustv);
        waitFor(() -> "Updated".equals(status.getText().toString()));

        ResidentListActivity reloaded = openResidents(new Intent());
        ResidentImageViewActivity again = openDetails(reloaded, 0);
        assertEquals("LEAVE", text(again.getWindow().getDecorView(), R.id.Scanstatus_tv));
    }

    @Test
    public void statusUpdateReportsAnUnknownResidentAndAFailedRequest() throws Exception {
        // The details screen is built from extras for resident R999, which the backend does not
        // know, so the update fails and the backend's message is toasted.
        Intent unknown = new Intent().putExtra("resident_id", "R999").putExtra("mobile_no", "1")
                .putExtra("employer_id", "E").putExtra("date_of_birth", "1990-01-01").putExtra("gender", "Male")
                .putExtra("scan_status", "IN").putExtra("organisation", "O").putExtra("nfc_id", "N");
        ResidentImageViewActivity details = Robolectric.buildActivity(ResidentImageViewActivity.class, unknown).setup().get();
        TextView status = details.findViewById(R.id.resident_statustv);
        click(status);
        waitFor(() -> "Update Failed".equals(status.getText().toString()));
        assertEquals("Resident not found", latestToast());

        stopBackend();
        // Resetting the label before clicking again makes the next "Update Failed" come from the
        // request made while the backend is stopped.
        status.setText("Update now");
        click(status);
        waitFor(() -> "Update Failed".equals(status.getText().toString()));
    }
}
