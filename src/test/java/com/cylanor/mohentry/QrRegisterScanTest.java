/*
 * Robolectric tests for the room QR screen, manual FIN registration and barcode scanning, run
 * against the harness backend after a login in @Before. Helpers build the QR screen with block,
 * floor and room typed in, open the registration screen from it, and decode the generated QR
 * bitmap with ZXing to check its payload. Tests click through the screens, wait for
 * backend-answered text such as room counts, and feed scan results or barcode detections straight
 * into the activities. A registration made on one screen is checked again through the QR screen's
 * polled count.
 */
package com.cylanor.mohentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylanor.barcode_reader.BarcodeReaderActivity;
import com.cylanor.mohentry.activites.QRCodeGenActivity;
import com.cylanor.mohentry.activites.RegisterManualActivity;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 14, 15, 16 and 20: the room QR code, registering a FIN to a room, scanning a FIN, closing. */
public class QrRegisterScanTest extends AppHarness {

    @Before
    public void logInFirst() {
        logIn();
        // Gives Robolectric's MediaPlayer a media description (100 ms duration, no preparation
        // delay) for any source, so sound playback on these screens can proceed under test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Fills the three room fields only; it does not press generate, so callers choose which action
     * to test.
     */
    private static QRCodeGenActivity qrScreenFor(String block, String floor, String room) {
        QRCodeGenActivity qr = Robolectric.buildActivity(QRCodeGenActivity.class).setup().get();
        type(qr, R.id.qrblock_etv, block);
        type(qr, R.id.qrfloor_etv, floor);
        type(qr, R.id.qrroom_etv, room);
        return qr;
    }

    /**
     * Taps the manual-register link on a freshly filled QR screen and returns the
     * RegisterManualActivity it started; the link needs the fields filled first.
     */
    private static RegisterManualActivity registerScreenFor(String block, String floor, String room) {
        QRCodeGenActivity qr = qrScreenFor(block, floor, room);
        click(qr, R.id.qr_regmanual_lv);
        return openNext(qr, RegisterManualActivity.class);
    }

    /**
     * Copies the ARGB pixels row by row (stride equals the width) into a luminance source,
     * binarizes it and decodes it. The ZXing decode throws if no QR code is found, which fails the
     * test.
     */
    private static String decodeQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void qrCodeNeedsEveryFieldThenShowsTheRoomAndItsCount() throws Exception {
        QRCodeGenActivity qr = Robolectric.buildActivity(QRCodeGenActivity.class).setup().get();
        // Each pass clicks generate before filling the next field, so the toast names the first
        // empty field in the order block, floor, room.
        String[] missing = {"Block no empty", "Floor no empty", "Room no empty"};
        int[] fields = {R.id.qrblock_etv, R.id.qrfloor_etv, R.id.qrroom_etv};
        String[] values = {"1", "1", "101"};
        for (int i = 0; i < fields.length; i++) {
            click(qr, R.id.qrcode_gentv);
            assertEquals(missing[i], latestToast());
            type(qr, fields[i], values[i]);
        }
        click(qr, R.id.qrcode_gentv);
        // The preview wraps the room id "1-1-101" in two tabs on each side, while the QR payload
        // carries it after "RoomUpdated=".
        assertEquals("\t\t1-1-101\t\t", text(qr, R.id.qrcode_previewtv));
        assertEquals(View.VISIBLE, qr.findViewById(R.id.qrcodeview_rlv).getVisibility());
        assertEquals("RoomUpdated=1-1-101", decodeQr(qr.findViewById(R.id.qr_imageView)));

        // Generating also opens a workers-count dialog. An empty count is refused; entering 3
        // closes the dialog, shows the physical occupancy and lets the room's total count of 2
        // appear.
        Dialog workers = ShadowDialog.getLatestDialog();
        click(workers.findViewById(R.id.phy_occupancyBtntv));
        assertEquals("Please, Enter workers count", latestToast());
        ((EditText) workers.findViewById(R.id.phy_occupancyetv)).setText("3");
        click(workers.findViewById(R.id.phy_occupancyBtntv));
        waitFor(() -> "Total Count : 2".equals(text(qr, R.id.verify_scanIDtv)));
        assertEquals("Physical Occupancy : 3", text(qr, R.id.phy_occupancytv));
        assertTrue(!workers.isShowing());

        ((TextView) qr.findViewById(R.id.verify_scanIDtv)).setText("");
        click(qr, R.id.verify_scanBtntv);
        waitFor(() -> "Total Count : 2".equals(text(qr, R.id.verify_scanIDtv)));

        // Another registration to the room shows on the next poll, at most 5 s later.
        RegisterManualActivity register = registerScreenFor("1", "1", "101");
        type(register, R.id.qrfinno_etv, "F1235185Q");
        click(register, R.id.manual_regtv);
        waitFor(() -> "Total Count : 3".equals(text(qr, R.id.verify_scanIDtv)));

        // Editing any room field hides the QR view and brings back the generate button.
        type(qr, R.id.qrroom_etv, "102");
        assertEquals(View.GONE, qr.findViewById(R.id.qrcodeview_rlv).getVisibility());
        assertEquals(View.VISIBLE, qr.findViewById(R.id.qrcode_gentv).getVisibility());
    }

    @Test
    public void anUnknownRoomShowsTheBackendsMessageInsteadOfACount() {
        // Block 9 does not exist, so the backend's message is toasted and the count view is
        // hidden.
        QRCodeGenActivity qr = qrScreenFor("9", "1", "101");
        click(qr, R.id.verify_scanBtntv);
        waitFor(() -> "Room not found".equals(latestToast()));
        assertEquals(View.GONE, qr.findViewById(R.id.verify_scanIDtv).getVisibility());
    }

    @Test
    public void registeringAFinMovesItToTheRoomAndShowsTheRoomsCount() {
        // With no block typed, the register link only toasts and opens nothing.
        QRCodeGenActivity empty = Robolectric.buildActivity(QRCodeGenActivity.class).setup().get();
        click(empty, R.id.qr_regmanual_lv);
        assertEquals("Enter Block No", latestToast());

        RegisterManualActivity register = registerScreenFor("3", "1", "103");
        assertEquals("Room No : \t103", text(register, R.id.room_tv));
        click(register, R.id.manual_regtv);
        assertEquals("Enter FIN No", latestToast());

        type(register, R.id.qrfinno_etv, "G1234500K");
        click(register, R.id.manual_regtv);
        // A successful registration shows the room's new count of 1 and names the FIN and room in
        // the result line.
        waitFor(() -> "Total Count : 1".equals(text(register, R.id.verify_counttv)));
        assertEquals("FIN G1234500K registered to 3-1-103", text(register, R.id.manualreg_resulttv));
    }

    @Test
    public void anUnknownFinOrADownBackendShowsInTheResultAndOfflineSendsNothing() throws Exception {
        // Three failures run in order: an unknown FIN, then a stopped backend, then no network.
        // Offline goes last because the null network stays in place, and its toast appears at once
        // with no request sent.
        RegisterManualActivity register = registerScreenFor("3", "1", "103");
        type(register, R.id.qrfinno_etv, "X0000000Z");
        click(register, R.id.manual_regtv);
        waitFor(() -> "FIN not found".equals(text(register, R.id.manualreg_resulttv)));
        assertEquals(View.GONE, register.findViewById(R.id.verify_counttv).getVisibility());

        stopBackend();
        click(register, R.id.manual_regtv);
        waitFor(() -> "Registration failed".equals(text(register, R.id.manualreg_resulttv)));

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(register, R.id.manual_regtv);
        assertEquals("Device is Offline", latestToast());
    }

    @Test
    public void aScannedFinFillsTheFieldWithItsFirstNineCharacters() {
        RegisterManualActivity register = registerScreenFor("1", "1", "101");
        // The scanner is started for a result, and the Intent it captured is reused to deliver
        // each fake result.
        click(register, R.id.barcoderdr_lv);
        Intent scan = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(BarcodeReaderActivity.class.getName(), scan.getComponent().getClassName());

        Barcode barcode = new Barcode();
        // An eleven-character value is cut to its first nine, "G1234500K"; the five-character
        // "S1234" is shorter than nine and is kept whole.
        barcode.rawValue = "G1234500K99";
        shadowOf(register).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE, barcode));
        assertEquals("G1234500K", text(register, R.id.qrfinno_etv));

        barcode.rawValue = "S1234";
        shadowOf(register).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE, barcode));
        assertEquals("S1234", text(register, R.id.qrfinno_etv));

        // A cancelled scan with no data gives the error toast; the doubled space is part of the
        // expected text.
        shadowOf(register).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("error in  scanning", latestToast());
    }

    @Test
    public void theScannerHandsBackTheFirstBarcodeItDetects() {
        Intent launch = BarcodeReaderActivity.getLaunchIntent(app(), true, false);
        BarcodeReaderActivity reader = Robolectric.buildActivity(BarcodeReaderActivity.class, launch).setup().get();
        SparseArray<Barcode> found = new SparseArray<>();
        Barcode barcode = new Barcode();
        barcode.rawValue = "G1234500K";
        found.put(0, barcode);
        // One detection is fed straight to the reader. Idling the main looper lets the reader
        // finish with RESULT_OK and the barcode as an extra.
        reader.receiveDetections(new Detector.Detections<>(found, new Frame.Metadata(), true));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(reader.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        Barcode returned = shadowOf(reader).getResultIntent().getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
        assertEquals("G1234500K", returned.rawValue);
    }

    @Test
    public void theCloseMenuItemEndsBothScreens() {
        QRCodeGenActivity qr = qrScreenFor("1", "1", "101");
        RegisterManualActivity register = registerScreenFor("1", "1", "101");
        // The options menu is created on a RoboMenu first so that clickMenuItem can find R.id.add,
        // which must finish each screen.
        for (Activity screen : new Activity[]{qr, register}) {
            screen.onCreateOptionsMenu(new RoboMenu(screen));
            shadowOf(screen).clickMenuItem(R.id.add);
            assertTrue(screen.isFinishing());
        }
    }
}
