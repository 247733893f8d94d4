/*
 * Runs a one-shot barcode scan. onCreate builds a detector that reports to this activity as its
 * processor, and a back-camera source that pushes frames into that detector. It then asks for
 * camera permission if needed. The camera starts from either surfaceCreated or the permission
 * result, whichever finds both the permission and a valid surface, and stops when the surface goes
 * away. Detections arrive on a worker thread and are moved to the UI thread, where the first one
 * becomes the result and closes the screen; onDestroy releases the camera source and the detector.
 */
package com.cylanor.barcode_reader;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

/**
 * Shows the camera preview and detects barcodes with play-services-vision. The first barcode found
 * is handed back to the caller as RESULT_OK with the Barcode under KEY_CAPTURED_BARCODE.
 */
public class BarcodeReaderActivity extends AppCompatActivity implements SurfaceHolder.Callback, Detector.Processor<Barcode> {

    public static final String KEY_CAPTURED_BARCODE = "key_captured_barcode";
    private static final String KEY_AUTO_FOCUS = "key_auto_focus";
    private static final String KEY_USE_FLASH = "key_use_flash";
    private static final String TAG = "BarcodeReaderActivity";
    private static final int CAMERA_PERMISSION_REQUEST = 2001;

    private SurfaceView cameraPreview;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    /**
     * Read and written only inside the Runnable posted to the UI thread, so it needs no locking;
     * once set it stays true.
     */
    private boolean barcodeCaptured = false;

    /**
     * useFlash is carried for the caller, but the vision CameraSource offers no torch control, so
     * only autoFocus changes the camera set-up.
     */
    public static Intent getLaunchIntent(Context context, boolean autoFocus, boolean useFlash) {
        Intent intent = new Intent(context, BarcodeReaderActivity.class);
        intent.putExtra(KEY_AUTO_FOCUS, autoFocus);
        intent.putExtra(KEY_USE_FLASH, useFlash);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_reader);
        cameraPreview = findViewById(R.id.camera_preview);

        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();
        // Registering this activity as the processor is what routes each frame's detections to
        // receiveDetections.
        barcodeDetector.setProcessor(this);
        // When the detector is not operational only a warning is logged, and set-up carries on
        // regardless.
        if (!barcodeDetector.isOperational()) {
            Log.w(TAG, "Barcode detector dependencies are not available yet");
        }
        // Preview size and frame rate are requests, not guarantees. Auto-focus defaults to true
        // when the launching intent has no KEY_AUTO_FOCUS extra, for example an intent built
        // without getLaunchIntent.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setAutoFocusEnabled(getIntent().getBooleanExtra(KEY_AUTO_FOCUS, true))
                .build();

        // The request is asynchronous: the answer comes later in onRequestPermissionsResult, and
        // the surface callback registered below may fire before it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
        cameraPreview.getHolder().addCallback(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        // An empty result array, which Android gives when the request is interrupted, counts as a
        // refusal and ends the screen with RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Needed because surfaceCreated may already have run and returned early for lack of
            // permission.
            startCamera(cameraPreview.getHolder());
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private void startCamera(SurfaceHolder holder) {
        // Both callers can arrive here too early, so every condition is rechecked; returning
        // quietly leaves the start to the other caller once its side is ready.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        try {
            cameraSource.start(holder);
        } catch (IOException e) {
            // A failed start is only logged; the screen stays open with no frames reaching the
            // detector.
            Log.e(TAG, "Could not start the camera", e);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        startCamera(holder);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Frees the camera whenever the surface is torn down; surfaceCreated starts it again if
        // the surface comes back.
        cameraSource.stop();
    }

    /**
     * Called by the detector for each processed frame, off the main thread.
     */
    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        SparseArray<Barcode> barcodes = detections.getDetectedItems();
        if (barcodes.size() == 0) {
            return;
        }
        // Only the first item in the SparseArray's index order is used; any others in the same
        // frame are dropped.
        final Barcode barcode = barcodes.valueAt(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Several frames can each post a Runnable before finish takes effect, so this flag
                // lets only the first one set the result.
                if (barcodeCaptured) {
                    return;
                }
                barcodeCaptured = true;
                Intent data = new Intent();
                data.putExtra(KEY_CAPTURED_BARCODE, barcode);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera source is released before the detector it feeds.
        cameraSource.release();
        barcodeDetector.release();
    }
}
