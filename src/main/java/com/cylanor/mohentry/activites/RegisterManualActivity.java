/*
 * Shows a block, floor and room taken from the launch extras and registers one FIN number against
 * them. The FIN number is typed in, or it is filled in when onActivityResult returns a barcode
 * from BarcodeReaderActivity. Tapping the register label checks the inputs and the network, then
 * calls RoomUpdateRequestAPI, which posts the FIN, room values and Android ID. When that reply
 * carries code "0001", verifyScanByRoomAPI posts the same room values and shows the returned
 * count. Both requests go through the shared AppController queue, and their callbacks write into
 * the hidden result labels.
 */
package com.cylanor.mohentry.activites;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.vision.barcode.Barcode;
import com.cylanor.barcode_reader.BarcodeReaderActivity;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.utils.AppController;
import com.cylanor.mohentry.utils.ConfigApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for registering one FIN number to the block, floor and room passed in the launch extras.
 * The number is typed or scanned and sent to ConfigApp.ROOMUPDATEURL. After a result code of
 * "0001", the room's scan count is fetched from ConfigApp.SCANCOUNTBYROOMURL.
 */
public class RegisterManualActivity extends AppCompatActivity {

    /**
     * Holds the FIN number; filled by typing or by onActivityResult after a scan, and read again
     * when the register label is clicked.
     */
    private EditText qrfinno_etv;
    /**
     * manualreg_resulttv and verify_counttv start hidden and are only made visible from request
     * callbacks.
     */
    private TextView block_tv, floor_tv, room_tv, manual_regtv,  manualreg_resulttv, verify_counttv;
    private LinearLayout barcoderdr_lv;
    /**
     * The empty defaults remain only when no extras bundle is passed; a missing key yields null
     * from getString, and TextUtils.isEmpty treats that as empty, so the click check still shows
     * its toast.
     */
    private String blockStr = "", floorStr = "", roomStr = "";

    /**
     * Set to this instance in onCreate. Toasts, request listeners and MediaPlayer.create use it as
     * their Context.
     */
    private Activity activity;

    private Intent intent;

    /**
     * Created once in onCreate, started after each scanned barcode and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private static String TAG = "RegisterManualActivity";

    /**
     * Tags passed to AppController with each room-update and scan-count request respectively.
     */
    private String tag_RoomUpdate = "room_update";

    private String tag_verifyScanbyRoom = "verify_scanByRoom";

    /**
     * Request code that onActivityResult matches to recognise results coming back from the barcode
     * scanner.
     */
    private static final int BARCODE_READER_ACTIVITY_REQUEST = 1208;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regmanual);

        activity = this;

        qrfinno_etv = findViewById(R.id.qrfinno_etv);

        block_tv = findViewById(R.id.block_tv);
        floor_tv = findViewById(R.id.floor_tv);
        room_tv = findViewById(R.id.room_tv);
        manualreg_resulttv = findViewById(R.id.manualreg_resulttv);
        manual_regtv = findViewById(R.id.manual_regtv);
        barcoderdr_lv = findViewById(R.id.barcoderdr_lv);

        verify_counttv = findViewById(R.id.verify_counttv);


        // MediaPlayer.create returns an already prepared player, so onActivityResult can call
        // start() without a prepare step.
        mediaPlayer = MediaPlayer.create(activity, R.raw.beep);

        manualreg_resulttv.setVisibility(View.GONE);
        verify_counttv.setVisibility(View.GONE);

        intent = getIntent();

        Bundle bundle = intent.getExtras();
        if(bundle != null)  {
            blockStr = bundle.getString("Block");
            floorStr = bundle.getString("Floor");
            roomStr = bundle.getString("Room");
        }
        block_tv.setText("Block No  :  \t"+ blockStr);
        floor_tv.setText("Floor No  :  \t"+ floorStr);
        room_tv.setText("Room No : \t"+ roomStr);

        // Checks run in the order FIN, block, floor, room, so only the first missing value is
        // reported; the request is sent only when all four are non-empty and
        // ConfigApp.isNetworkAvailable returns true.
        manual_regtv.setOnClickListener(v -> {

            if(TextUtils.isEmpty(qrfinno_etv.getText().toString()))  {
                Toast.makeText(activity, "Enter FIN No", Toast.LENGTH_SHORT).show();
            }
            else if(TextUtils.isEmpty(blockStr))  {
                Toast.makeText(activity, "Enter Block No", Toast.LENGTH_SHORT).show();
            }
            else if(TextUtils.isEmpty(floorStr))  {
                Toast.makeText(activity, "Enter Floor No", Toast.LENGTH_SHORT).show();
            }
            else if(TextUtils.isEmpty(roomStr))  {
                Toast.makeText(activity, "Enter Room No", Toast.LENGTH_SHORT).show();
            }
            else  {
               if(ConfigApp.isNetworkAvailable(activity)) {
                   RoomUpdateRequestAPI(qrfinno_etv.getText().toString());
               }
               else {
                   Toast.makeText(activity, "Device is Offline", Toast.LENGTH_LONG).show();
               }

            }
        });

        barcoderdr_lv.setOnClickListener(v -> {
            // The scanner is started for a result; its barcode comes back through onActivityResult
            // under BARCODE_READER_ACTIVITY_REQUEST.
            Intent launchIntent = BarcodeReaderActivity.getLaunchIntent(activity, true, false);
            startActivityForResult(launchIntent, BARCODE_READER_ACTIVITY_REQUEST);
        });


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

        // The close item finishes the activity and then also runs the default back handling; every
        // item returns true, so any selection is reported as handled.
        if(id == R.id.add)  {
            finish();
            super.onBackPressed();
        }


        return true;
    }


    /**
     * Sends fin_no, blk_no, floor_no, room_no and created_by (the device's Android ID from
     * ConfigApp) as a JSON POST; the listener shows the server message and, on code "0001", chains
     * verifyScanByRoomAPI.
     */
    private void RoomUpdateRequestAPI(String fin_no) {
     try {

         System.out.println("Inside RoomUpdateRequestAPI");

         JSONObject jsonObject = new JSONObject();
         jsonObject.put("fin_no",fin_no);
         jsonObject.put("blk_no",blockStr);
         jsonObject.put("floor_no",floorStr);
         jsonObject.put("room_no",roomStr);
         jsonObject.put("created_by",ConfigApp.getAndroidID(activity));

         System.out.println("Get RoomUpdateRequestAPI response : "+jsonObject.toString());

         JsonObjectRequest jsObjRequest = new JsonObjectRequest
                 (Request.Method.POST, ConfigApp.ROOMUPDATEURL, jsonObject, new Response.Listener<JSONObject>() {

                     @Override
                     public void onResponse(JSONObject response) {
                         JSONObject resObject = null;
                         try {
                             System.out.println("RoomUpdateRequestAPI response 1 : "+response.toString());
                             // The result sits as a string under "response", so it is parsed a
                             // second time to reach error_code and error_message.
                             resObject = new JSONObject(response.getString("response"));
                             System.out.println("RoomUpdateRequestAPI response 2 : "+resObject.toString());

                             // Only "0001", compared ignoring case, counts as success and triggers
                             // the scan-count fetch; every other code just shows the server's
                             // message.
                             if(resObject.getString("error_code").equalsIgnoreCase("0001"))  {
                                 manualreg_resulttv.setVisibility(View.VISIBLE);
                                 manualreg_resulttv.setText(resObject.getString("error_message"));
                                 verifyScanByRoomAPI();
                             }
                             else  {
                                 manualreg_resulttv.setVisibility(View.VISIBLE);
                                 manualreg_resulttv.setText(resObject.getString("error_message"));
                             }

                             Log.d(TAG, response.toString());
                         } catch (JSONException e) {
                             // A body missing "response", error_code or error_message lands here
                             // and leaves the result label as it was.
                             e.printStackTrace();
                         }
                     }
                 }, new Response.ErrorListener() {

                     @Override
                     public void onErrorResponse(VolleyError error) {
                         // Network and HTTP failures are logged and shown in the result label.
                         VolleyLog.d(TAG, "VDDError: " + error.getMessage());
                         manualreg_resulttv.setVisibility(View.VISIBLE);
                         manualreg_resulttv.setText("Registration failed");
                     }
                 }) {

                     /**
                      * Passing some request headers
                      * */
                     @Override
                     public Map<String, String> getHeaders() throws AuthFailureError {
                         // A fresh map per request carrying only the JSON content type.
                         Map<String, String> headers = new HashMap<String, String>();
                         headers.put("Content-Type", "application/json");
                         return headers;
                     }

                 };

         // Adding request to request queue
         AppController.getInstance().addToRequestQueue(jsObjRequest, tag_RoomUpdate);


     }
     catch (JSONException e) {
         // If building the body throws, nothing is queued and the screen shows no message.
         e.printStackTrace();
     }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode
                , data);

        // Any non-OK result, such as leaving the scanner without a capture, shows the error toast
        // before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            Toast.makeText(this, "error in  scanning", Toast.LENGTH_SHORT).show();
            return;
        }

        if (requestCode == BARCODE_READER_ACTIVITY_REQUEST && data != null) {
            Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
            Toast.makeText(this, barcode.rawValue, Toast.LENGTH_SHORT).show();
            mediaPlayer.start();
            if (!TextUtils.isEmpty(barcode.rawValue.toString())) {
                // Values longer than nine characters are cut to their first nine, so a
                // 12-character value "ABCDEFGHIJKL" becomes "ABCDEFGHI"; values of nine or fewer
                // are used whole.
                if(barcode.rawValue.length() > 9)  {
                    qrfinno_etv.setText(barcode.rawValue.substring(0,9));
                    System.out.println("Get RegManual val if : "+qrfinno_etv.getText().toString());
                }
                else {
                    qrfinno_etv.setText(barcode.rawValue);
                    System.out.println("Get RegManual val else : "+qrfinno_etv.getText().toString());
                }

            } else {
                Toast.makeText(this, "Barcode value empty!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the stored block, floor and room under the keys blk, floor and unit; it is called only
     * from the room-update success branch, so the count is fetched after the registration was
     * accepted.
     */
    private void verifyScanByRoomAPI() {

        try {

            System.out.println("Inside verifyScanByRoomAPI");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("blk",blockStr);
            jsonObject.put("floor",floorStr);
            jsonObject.put("unit",roomStr);

            System.out.println("Get verifyScanByRoomAPI response : "+jsonObject.toString());

            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.POST, ConfigApp.SCANCOUNTBYROOMURL, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            JSONObject resObject = null;
                            try {
                                System.out.println("verifyScanByRoomAPI response 1 : "+response.toString());
                                resObject = new JSONObject(response.getString("response"));
                                System.out.println("verifyScanByRoomAPI response 2 : "+resObject.toString());

                                // A non-empty ScanCount is shown as "Total Count : n" and an empty
                                // one hides the label; a missing key throws and leaves the label
                                // unchanged.
                                if(!TextUtils.isEmpty(resObject.getString("ScanCount")))  {
                                    verify_counttv.setVisibility(View.VISIBLE);
                                    verify_counttv.setText("Total Count : "+resObject.getString("ScanCount"));
                                }
                                    else  {
                                    verify_counttv.setVisibility(View.GONE);
                                    }

                                Log.d(TAG, response.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures are only logged; the count label keeps whatever state it
                            // had.
                            VolleyLog.d(TAG, "VDDError: " + error.getMessage());
                        }
                    }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsObjRequest, tag_verifyScanbyRoom);


        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
