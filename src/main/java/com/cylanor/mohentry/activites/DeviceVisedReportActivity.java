/*
 * Shows one device's details and a grid of count tiles for it. onCreate binds the header TextViews
 * and the grid, reads the "deviceid" extra sent by the device list screen and, only with a
 * network, posts the stored dormitory id and that device id through Volley. The response callback
 * writes the header fields directly and appends six DeviceVisedReportBean tiles per returned
 * object to deviceVisedReportBeanArrayList, which then backs a two-column grid. The address parts
 * are held in fields but are only read inside the callback that sets them.
 */
package com.cylanor.mohentry.activites;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.adapter.DeviceVisedReportRecyclerAdapter;
import com.cylanor.mohentry.modelbean.DeviceVisedReportBean;
import com.cylanor.mohentry.utils.AppController;
import com.cylanor.mohentry.utils.ConfigApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceVisedReportActivity extends AppCompatActivity {
    private Activity activity;
    private Bundle bundle;
    private String TAG = "DeviceVisedReportActivity";
    private TextView deviceinfo_dormidtv,deviceinfo_lenidtv,deviceinfo_addresstv,
            deviceinfo_deviceidtv,deviceinfo_statustv;
    private RecyclerView deviceinforeport_gridrlv;
    /**
     * Filled only in the response callback; its order is the tile order shown in the grid.
     */
    private ArrayList<DeviceVisedReportBean> deviceVisedReportBeanArrayList = new ArrayList<>();
    private DeviceVisedReportRecyclerAdapter deviceVisedReportRecyclerAdapter;
    /**
     * deviceID stays empty when the activity starts without extras, and the request is still sent
     * with device_id "".
     */
    private String deviceID ="",Dorm_Address="",Dorm_Name="",country="",Postal_Code="";
    private String tag_deviceinforeportdeviceid = "deviceinfo_deviceid";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_devicevisedreport);
        activity = this;

        deviceinfo_dormidtv = findViewById(R.id.deviceinfo_dormidtv);
        deviceinfo_lenidtv = findViewById(R.id.deviceinfo_lenidtv);
        deviceinfo_addresstv = findViewById(R.id.deviceinfo_addresstv);
        deviceinfo_deviceidtv = findViewById(R.id.deviceinfo_deviceidtv);
        deviceinfo_statustv = findViewById(R.id.deviceinfo_statustv);
        deviceinforeport_gridrlv = findViewById(R.id.deviceinforeport_gridrlv);


        bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the extras lack the key, getString returns null, and JSONObject.put with a null
            // value leaves device_id out of the request body.
            deviceID = bundle.getString("deviceid");
        }

        // Without a network no request is made, so the header keeps its layout text and the grid
        // gets no adapter.
        if (ConfigApp.isNetworkAvailable(activity)) {
            deviceInfoByDeviceIDReq(deviceID);
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts {"dormitory_id": stored DORMID value, "device_id": deviceID} to
     * DEVICEINFO_DEVICEIDURL; Volley delivers the reply to the listener below on the main thread,
     * so it may touch the views. A JSONException while building the body is only printed, and then
     * nothing is queued.
     */
    private void deviceInfoByDeviceIDReq(String deviceID) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dormitory_id",ConfigApp.getValue(activity, ConfigApp.DORMID));
            jsonObject.put("device_id",deviceID);
            System.out.println("deviceDetailsByDormReq req : "+jsonObject.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ConfigApp.DEVICEINFO_DEVICEIDURL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jObject = new JSONObject();
                        System.out.println("residentFinTextSearchReq res 1 : " + response.toString());

                        // An error_code of "0000" (any case) marks success; any other code shows
                        // error_message as a toast and leaves the list empty.
                        if (response.getString("error_code").equalsIgnoreCase("0000")) {

                            if (!response.isNull("user_data")) {

                                jsonArray = new JSONArray(response.getString("user_data"));
                                System.out.println("residentFinTextSearchReq res 2 : " + jsonArray.length());
                                // Each object overwrites the header fields and adds six tiles, so
                                // the header shows the last object while tiles accumulate: two
                                // objects give twelve tiles.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jObject = jsonArray.getJSONObject(i);
                                    System.out.println("residentFinTextSearchReq 3 : " + jObject.getString("device_id"));

                                    deviceinfo_deviceidtv.setText(jObject.getString("device_id"));
                                    // The LAN id gets a "Lan " prefix, so a LanId of "3" shows as
                                    // "Lan 3".
                                    deviceinfo_lenidtv.setText("Lan "+jObject.getString("LanId"));
                                    deviceinfo_dormidtv.setText(jObject.getString("dorm_id"));

                                    deviceinfo_statustv.setText(jObject.getString("device_status"));


                                    Dorm_Address = jObject.getString("Dorm_Address");
                                    Dorm_Name = jObject.getString("Dorm_Name");
                                    country = jObject.getString("country");
                                    Postal_Code = jObject.getString("Postal_Code");
                                    // Builds a two-line address: parts "A", "B", "C" and "1"
                                    // render as "A,B," on the first line and "C,1." on the second.
                                    deviceinfo_addresstv.setText(Dorm_Address+","+Dorm_Name+",\n"+country+","+Postal_Code+".");
                                    System.out.println("residentFinTextSearchReq res123 : " + Dorm_Address);

                                    // Green only for a status of "ACTIVE" in any case; every other
                                    // status, including an empty one, is shown in gray.
                                    if (jObject.getString("device_status").equalsIgnoreCase("ACTIVE")){
                                        deviceinfo_statustv.setTextColor(activity.getResources().getColor(R.color.colorGreen));
                                    }else {
                                        deviceinfo_statustv.setTextColor(activity.getResources().getColor(R.color.colorGray));
                                    }

                                    // Each tile pairs a two-line label with a count string taken
                                    // unchanged from the reply, plus icon, side-border background
                                    // and color resource ids; with two columns the six tiles fill
                                    // three rows in this order.
                                    deviceVisedReportBeanArrayList.add(new DeviceVisedReportBean("Active\nUsers",jObject.getString("active_users_count"),R.drawable.ic_user,R.drawable.bg_side_greenborder,R.color.colorGreen));
                                    deviceVisedReportBeanArrayList.add(new DeviceVisedReportBean("InActive\nUsers",jObject.getString("inactive_users_count"),R.drawable.ic_user,R.drawable.bg_side_yellowborder,R.color.colorYellow));
                                    deviceVisedReportBeanArrayList.add(new DeviceVisedReportBean("Card\nRegistered",jObject.getString("card_registered"),R.drawable.ic_nfc_card,R.drawable.bg_side_pinkborder,R.color.colorPink));
                                    deviceVisedReportBeanArrayList.add(new DeviceVisedReportBean("Face\nRegistered",jObject.getString("face_registered"),R.drawable.ic_face_scan,R.drawable.bg_side_blueborder,R.color.colorBlue));
                                    deviceVisedReportBeanArrayList.add(new DeviceVisedReportBean("Other\nUser",jObject.getString("others_users_count"),R.drawable.ic_otherface,R.drawable.bg_side_lightredborder,R.color.colorAccent));
                                    deviceVisedReportBeanArrayList.add(new DeviceVisedReportBean("Total\nDevice Users",jObject.getString("total_devices"),R.drawable.ic_facial_recognition,R.drawable.bg_side_purpleborder,R.color.purple));


                                }
                            }
                        } else {
                            Toast.makeText(activity, response.getString("error_message"), Toast.LENGTH_SHORT).show();
                        }
                        // The grid is set up only when tiles exist; this screen has no empty-state
                        // view, so an error or empty reply leaves the grid blank.
                        if (!deviceVisedReportBeanArrayList.isEmpty()) {


                            deviceinforeport_gridrlv.setLayoutManager(new GridLayoutManager(activity,2));
                            deviceVisedReportRecyclerAdapter = new DeviceVisedReportRecyclerAdapter(activity, deviceVisedReportBeanArrayList);
                            deviceinforeport_gridrlv.setAdapter(deviceVisedReportRecyclerAdapter);

                        }
                    } catch (JSONException e) {
                        // A missing key lands here: header fields already set stay, tiles added
                        // before the failure stay in the list, but the grid setup is skipped so
                        // none are shown.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("getresidentListReq error : "+error.toString());
                    VolleyLog.d(TAG, "getresidentListReq: " + error.getMessage());


                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_deviceinforeportdeviceid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
