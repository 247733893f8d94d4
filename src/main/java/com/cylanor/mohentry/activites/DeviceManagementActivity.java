/*
 * Shows the devices of the stored dormitory as a two-column grid and opens a per-device report
 * when one is tapped. onCreate binds the views, hides the empty-state text and, only when
 * ConfigApp reports a network, posts the dormitory id with Volley through AppController's queue.
 * The response callback fills deviceDetialBeanArrayList, the same list the touch listener indexes
 * into, so a tapped grid position maps straight to a bean. The grid's layout manager and adapter
 * are created only after the response arrives.
 */
package com.cylanor.mohentry.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.cylanor.mohentry.adapter.DeviceMgmtRecyclerAdapter;
import com.cylanor.mohentry.modelbean.DeviceDetialBean;
import com.cylanor.mohentry.utils.AppController;
import com.cylanor.mohentry.utils.ConfigApp;
import com.cylanor.mohentry.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagementActivity extends AppCompatActivity {
    private Activity activity;
    private String TAG = "DeviceManagementActivity";
    private TextView nodata_tv;
    private RecyclerView devicemgmt_rlv;
    /**
     * Filled only by the response callback, then handed to the adapter and read by the click
     * listener, so its order decides which device each grid position opens.
     */
    private ArrayList<DeviceDetialBean> deviceDetialBeanArrayList = new ArrayList<>();
    private DeviceMgmtRecyclerAdapter deviceMgmtRecyclerAdapter;
    private String tag_devicedetailbydorm = "devicedetail_bydorm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_devicemanagement);
        activity = this;

        nodata_tv = findViewById(R.id.nodata_tv);
        devicemgmt_rlv = findViewById(R.id.devicemgmt_rlv);
        // The empty-state text starts hidden so nothing reports missing data while the request is
        // in flight; the response callback later picks which of the two views to show.
        nodata_tv.setVisibility(View.GONE);

        // Without a network no request is made, so the list stays empty and no adapter is ever
        // set.
        if (ConfigApp.isNetworkAvailable(activity)) {
            deviceDetailsByDormReq();
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // position indexes the same list the adapter was built from, so the bean at that index is
        // the tapped device.
        devicemgmt_rlv.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                System.out.println("devicemgmt_rlv 01 : " + deviceDetialBeanArrayList.get(position).getDevice_id());

                // The id travels under the "deviceid" key, which DeviceVisedReportActivity reads
                // back from its extras.
                Intent intent = new Intent(activity, DeviceVisedReportActivity.class);
                intent.putExtra("deviceid",deviceDetialBeanArrayList.get(position).getDevice_id());
                startActivity(intent);

            }
        }));
    }

    /**
     * Posts {"dormitory_id": stored DORMID value} as a JSON body to DEVICEDETAILSBY_DORMURL;
     * results arrive later on the listener below. A JSONException while building the body is only
     * printed, and then nothing is queued.
     */
    private void deviceDetailsByDormReq() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dormitory_id", ConfigApp.getValue(activity, ConfigApp.DORMID));
            System.out.println("deviceDetailsByDormReq req : " + jsonObject.toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ConfigApp.DEVICEDETAILSBY_DORMURL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jObject = new JSONObject();
                        System.out.println("residentFinTextSearchReq res 1 : " + response.toString());

                        // An error_code of "0000" (any case) marks success; any other code shows
                        // the server's error_message as a toast. A reply without error_code throws
                        // JSONException, which skips the view update entirely.
                        if (response.getString("error_code").equalsIgnoreCase("0000")) {

                            if (!response.isNull("user_data")) {

                                // user_data is read as a string and reparsed as an array, so three
                                // device objects give three beans in server order. Every object
                                // needs all five keys, or getString throws and the loop stops,
                                // keeping earlier beans but skipping the view update.
                                jsonArray = new JSONArray(response.getString("user_data"));
                                System.out.println("residentFinTextSearchReq res 2 : " + jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jObject = jsonArray.getJSONObject(i);
                                    System.out.println("residentFinTextSearchReq 3 : " + jObject.getString("device_id"));
                                    DeviceDetialBean deviceDetialBean = new DeviceDetialBean(jObject.getString("device_id"),
                                            jObject.getString("device_status"),
                                            jObject.getString("created_at"),
                                            jObject.getString("updated_at"),
                                            jObject.getString("LanId"));
                                    deviceDetialBeanArrayList.add(deviceDetialBean);
                                }
                            }

                        } else {
                            Toast.makeText(activity, response.getString("error_message"), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both success and error codes: an empty list (error code, null
                        // user_data or zero devices) shows the empty-state text instead of the
                        // grid.
                        if (!deviceDetialBeanArrayList.isEmpty()) {
                            nodata_tv.setVisibility(View.GONE);
                            devicemgmt_rlv.setVisibility(View.VISIBLE);
                            devicemgmt_rlv.setLayoutManager(new GridLayoutManager(activity, 2));
                            deviceMgmtRecyclerAdapter = new DeviceMgmtRecyclerAdapter(activity, deviceDetialBeanArrayList);
                            devicemgmt_rlv.setAdapter(deviceMgmtRecyclerAdapter);

                        } else {
                            nodata_tv.setVisibility(View.VISIBLE);
                            devicemgmt_rlv.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("getresidentListReq error : " + error.toString());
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
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_devicedetailbydorm);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
