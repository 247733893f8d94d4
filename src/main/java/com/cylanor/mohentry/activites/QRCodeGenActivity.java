/*
 * Takes a block, floor and room, shows a QR code encoding "RoomUpdated=<block>-<floor>-<room>",
 * and asks in a dialog for the physical worker count. The count is kept in noofWorker. It is
 * posted with the current room fields to ConfigApp.SCANCOUNTBYROOMURL, and a success reply shows
 * the total scan count and closes the dialog. A timer started in onCreate repeats that request
 * every five seconds on the UI thread while noofWorker is non-empty. Editing any of the three
 * fields clears noofWorker, which stops the repeats until a new count is entered. onDestroy
 * cancels the timer.
 */
package com.cylanor.mohentry.activites;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.utils.AppController;
import com.cylanor.mohentry.utils.ConfigApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeGenActivity extends AppCompatActivity {

    private EditText qrblock_etv, qrfloor_etv, qrroom_etv;
    private TextView qrcode_gentv, qrcode_previewtv, qr_imgtitletv, verify_scanIDtv, verify_scanBtntv, phy_occupancytv;
    private ImageView qr_imageView;
    private RelativeLayout qrcodeview_rlv;
    private LinearLayout qr_regmanual_lv;

    private Activity activity;
    private String TAG = "QRCodeGenActivity";
    /**
     * Worker count from the dialog, shared by the dialog button, text watchers, timer and response
     * handler; an empty string means no polling.
     */
    private String noofWorker = "";
    /**
     * Latest dialog built by updateWorkersDialog; each generate tap builds a new one and
     * overwrites this reference.
     */
    private AlertDialog alertDialog;
    private String tag_verifyScanbyRoom = "verify_scanByRoom";
    /**
     * One Timer per activity instance, running its task on a background thread.
     */
    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcodegen);
        activity = this;

        qrblock_etv = findViewById(R.id.qrblock_etv);
        qrfloor_etv = findViewById(R.id.qrfloor_etv);
        qrroom_etv = findViewById(R.id.qrroom_etv);
        qrcode_gentv = findViewById(R.id.qrcode_gentv);
        qrcode_previewtv = findViewById(R.id.qrcode_previewtv);
        qr_imgtitletv = findViewById(R.id.qr_imgtitletv);
        qr_imageView = findViewById(R.id.qr_imageView);
        qrcodeview_rlv = findViewById(R.id.qrcodeview_rlv);
        qr_regmanual_lv = findViewById(R.id.qr_regmanual_lv);
        verify_scanIDtv = findViewById(R.id.verify_scanIDtv);
        verify_scanBtntv = findViewById(R.id.verify_scanBtntv);
        phy_occupancytv = findViewById(R.id.phy_occupancytv);

        // Starts with the generate button shown and the code panel hidden.
        qrcode_gentv.setVisibility(View.VISIBLE);
        qrcodeview_rlv.setVisibility(View.GONE);

        qrcode_gentv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order block, floor, room, and only for emptiness, so a
                // lone space passes.
                if (TextUtils.isEmpty(qrblock_etv.getText().toString())) {
                    Toast.makeText(activity, "Block no empty", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(qrfloor_etv.getText().toString())) {
                    Toast.makeText(activity, "Floor no empty", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(qrroom_etv.getText().toString())) {
                    Toast.makeText(activity, "Room no empty", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown first and the code is built behind it.
                    updateWorkersDialog();

                    // For block "12", floor "03", room "5" this gives "12-03-5", and the encoded
                    // text becomes "RoomUpdated=12-03-5".
                    String previewQR = qrblock_etv.getText().toString() + "-" + qrfloor_etv.getText().toString() + "-" + qrroom_etv.getText().toString();
                    qrcode_previewtv.setText("\t\t" + previewQR + "\t\t");
                    qrcode_gentv.setVisibility(View.GONE);
                    qrcodeview_rlv.setVisibility(View.VISIBLE);

                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    try {
                        String qrcodedata = "RoomUpdated=" + previewQR;
                        // Encodes a 500 by 500 module matrix; on WriterException the error is only
                        // logged and the image keeps its previous bitmap.
                        BitMatrix bitMatrix = multiFormatWriter.encode(qrcodedata, BarcodeFormat.QR_CODE, 500, 500);
                        BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                        Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                        qr_imageView.setImageBitmap(bitmap);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        verify_scanBtntv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "Processing...", Toast.LENGTH_SHORT).show();
                // Sends noofWorker as it stands, which is empty if no count was entered since the
                // last field edit.
                verifyScanByRoomAPI(noofWorker);
            }
        });
        qr_regmanual_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(qrblock_etv.getText().toString())) {
                    Toast.makeText(activity, "Enter Block No", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(qrfloor_etv.getText().toString())) {
                    Toast.makeText(activity, "Enter Floor No", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(qrroom_etv.getText().toString())) {
                    Toast.makeText(activity, "Enter Room No", Toast.LENGTH_SHORT).show();
                } else {
                    // Block, floor and room are passed as the extras "Block", "Floor" and "Room".
                    Intent i = new Intent(activity, RegisterManualActivity.class);
                    i.putExtra("Block", qrblock_etv.getText().toString());
                    i.putExtra("Floor", qrfloor_etv.getText().toString());
                    i.putExtra("Room", qrroom_etv.getText().toString());
                    startActivity(i);
                }
            }
        });
        qrblock_etv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit returns to the generate state and clears the count, so the timer stops
                // sending and an old count is never sent for a new room.
                qrcode_gentv.setVisibility(View.VISIBLE);
                qrcodeview_rlv.setVisibility(View.GONE);
                noofWorker = "";
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        qrfloor_etv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same reset as for the block field.
                qrcode_gentv.setVisibility(View.VISIBLE);
                qrcodeview_rlv.setVisibility(View.GONE);
                noofWorker = "";
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        qrroom_etv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same reset as for the block field.
                qrcode_gentv.setVisibility(View.VISIBLE);
                qrcodeview_rlv.setVisibility(View.GONE);
                noofWorker = "";
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // First run is immediate (delay 0), then every 5000 ms at a fixed rate until the timer is
        // cancelled.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // noofWorker and the input fields change on the UI thread, so they are read there.
                runOnUiThread(() -> {
                    System.out.println("Get QRCodeGen timer 1 = " + noofWorker);
                    // Empty means no count has been entered for the current room, so nothing is
                    // sent.
                    if (!TextUtils.isEmpty(noofWorker)) {
                        System.out.println("Get QRCodeGen timer = " + noofWorker);
                        verifyScanByRoomAPI(noofWorker);
                    }
                });
            }
        }, 0, 5000);
    }

    /**
     * Reads blk, floor and unit from the fields at call time, not from when the code was made; the
     * timer and the buttons can each start a request, so calls may overlap.
     */
    private void verifyScanByRoomAPI(String worker) {
        try {
            System.out.println("Inside verifyScanByRoomAPI");
            JSONObject json = new JSONObject();
            json.put("blk", qrblock_etv.getText().toString());
            json.put("floor", qrfloor_etv.getText().toString());
            json.put("unit", qrroom_etv.getText().toString());
            json.put("workers", worker);
            System.out.println("Get verifyScanByRoomAPI response : " + json.toString());
            final JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, ConfigApp.SCANCOUNTBYROOMURL, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("verifyScanByRoomAPI response 1 : " + response.toString());
                        // The "response" value holds a nested object, read as a string and parsed
                        // again.
                        JSONObject jsonob = new JSONObject(response.getString("response"));
                        System.out.println("verifyScanByRoomAPI response 2 : " + jsonob.toString());
                        // Success means error_message equals "success" in any letter case; any
                        // other text is shown as a toast, so a failing poll repeats it every five
                        // seconds.
                        if (!TextUtils.isEmpty(jsonob.getString("error_message")) && jsonob.getString("error_message").equalsIgnoreCase("success")) {
                            verify_scanIDtv.setVisibility(View.VISIBLE);
                            verify_scanIDtv.setText("Total Count : " + jsonob.getString("ScanCount"));

                            // Shows the noofWorker field at reply time, which can differ from the
                            // worker argument if fields changed meanwhile.
                            phy_occupancytv.setText("Physical Occupancy : " + noofWorker);
                            // Null when the verify button succeeds before any dialog has been
                            // built.
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                        } else {
                            verify_scanIDtv.setVisibility(View.GONE);
                            Toast.makeText(activity, jsonob.getString("error_message"), Toast.LENGTH_LONG).show();
                        }
                        Log.d(TAG, response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport errors are only logged, so failed polls are silent to the user.
                    VolleyLog.d(TAG, "VDDError: " + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };
            // Added to the shared queue under tag_verifyScanbyRoom.
            AppController.getInstance().addToRequestQueue(strReq, tag_verifyScanbyRoom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only R.id.add goes back; every item, handled or not, returns true.
        if (id == R.id.add) {
            super.onBackPressed();
        }
        return true;
    }

    private void updateWorkersDialog() {
        // Inflated against the content view so layout params resolve, but not attached, because
        // the dialog takes ownership of the view.
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_workerupdate, viewGroup, false);
        final EditText phy_occupancyetv = dialogView.findViewById(R.id.phy_occupancyetv);
        final TextView phy_occupancyBtntv = dialogView.findViewById(R.id.phy_occupancyBtntv);
        ImageView phy_occupancyclose = dialogView.findViewById(R.id.phy_occupancyclose);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        alertDialog = builder.create();
        // Back and outside taps cannot dismiss it; it closes only through the close icon or a
        // successful reply.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        phy_occupancyclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without a count leaves noofWorker as it was, resetting the screen to the
                // generate state.
                qrcode_gentv.setVisibility(View.VISIBLE);
                qrcodeview_rlv.setVisibility(View.GONE);
                alertDialog.dismiss();
            }
        });
        phy_occupancyBtntv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count shows a toast and keeps the dialog open; the text is sent as
                // typed, with no numeric parsing.
                if (!TextUtils.isEmpty(phy_occupancyetv.getText().toString()) && phy_occupancyetv.getText().toString().length() > 0) {
                    noofWorker = phy_occupancyetv.getText().toString();
                    verifyScanByRoomAPI(noofWorker);
                } else {
                    Toast.makeText(activity, "Please, Enter workers count", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("Get QRCodeGen timer - onDestroy");
        // Cancelling stops future runs, and the null check guards against a repeated call.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
