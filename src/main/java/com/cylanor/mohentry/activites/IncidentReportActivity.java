/*
 * Fetches the incident reports for the user's dorm and lists them vertically, or shows a no-data
 * message when there are none. onCreate checks connectivity and, if online, issues one GET with
 * dorm_id in the query string; when offline it only shows a toast. The response handler turns each
 * report object into an IncidentReportBean and appends it to the list field. It then either
 * attaches a new adapter or shows the empty view.
 */
package com.cylanor.mohentry.activites;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.adapter.IncidentReportRecyclerAdapter;
import com.cylanor.mohentry.modelbean.IncidentReportBean;
import com.cylanor.mohentry.utils.AppController;
import com.cylanor.mohentry.utils.ConfigApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncidentReportActivity extends AppCompatActivity {
    private String TAG = "IncidentReportActivity";
    private Activity activity;
    private TextView nodata_tv;
    private RecyclerView incidentreport_rlv;
    private IncidentReportRecyclerAdapter incidentReportRecyclerAdapter;
    /**
     * Filled only by the single request made in onCreate and handed to the adapter as-is.
     */
    private ArrayList<IncidentReportBean> incidentReportBeanArrayList = new ArrayList<>();

    private String tag_incidentreport = "insident_ReportReq";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidentreport);

        activity = this;

        nodata_tv = findViewById(R.id.nodata_tv);
        incidentreport_rlv = findViewById(R.id.incidentreport_rlv);

        // Hidden at start, so a failed or skipped request never shows the no-data message; only an
        // empty successful response reveals it.
        nodata_tv.setVisibility(View.GONE);

        if (ConfigApp.isNetworkAvailable(activity)) {
            requestIncidentReport();
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestIncidentReport() {
        // dorm_id is sent as a query parameter and the body is null, since this is a GET.
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                ConfigApp.GET_RETRIVEINCIDENT + "?dorm_id=" + ConfigApp.getValue(activity, ConfigApp.DORMID), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("requestIncidentReport res " + response.toString());
                        try {
                            // Only status "success" is parsed, and any other status shows the
                            // server's "message" as a long toast. The "response" value is read as
                            // a string and parsed again as a JSON array.
                            if (response.getString("status").equalsIgnoreCase("success")) {
                                JSONArray jsonArray = new JSONArray(response.getString("response"));
                                System.out.println("requestIncidentReport res01 " + jsonArray.toString());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // All seven keys are required. A missing key throws
                                    // JSONException, which ends the loop and skips the display
                                    // step below, leaving the list and no-data view unchanged.
                                    JSONObject dataobj = jsonArray.getJSONObject(i);
                                    IncidentReportBean incidentReportBean =
                                            new IncidentReportBean(dataobj.getString("id"),
                                            dataobj.getString("user_id"),
                                            dataobj.getString("date"),
                                            dataobj.getString("time"),
                                            dataobj.getString("location"),
                                            dataobj.getString("details"),
                                            dataobj.getString("created_at"));
                                    incidentReportBeanArrayList.add(incidentReportBean);
                                }

                                // An empty array, for example "[]", shows nodata_tv and hides the
                                // list; otherwise a vertical LinearLayoutManager and a new adapter
                                // are set.
                                if (!incidentReportBeanArrayList.isEmpty()) {
                                    nodata_tv.setVisibility(View.GONE);
                                    incidentreport_rlv.setVisibility(View.VISIBLE);
                                    incidentReportRecyclerAdapter =new IncidentReportRecyclerAdapter(activity, incidentReportBeanArrayList);
                                    incidentreport_rlv.setLayoutManager(new LinearLayoutManager(activity));
                                    incidentreport_rlv.setAdapter(incidentReportRecyclerAdapter);
                                }else{
                                    nodata_tv.setVisibility(View.VISIBLE);
                                    incidentreport_rlv.setVisibility(View.GONE);
                                }
                            }else{
                                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; no toast or no-data view is shown, so the screen keeps
                // its initial state.
                System.out.println("VolleyonErrorResponse : " + error.toString());
                VolleyLog.d(TAG, "VolleyError: " + error.getMessage());
            }
        })

        {

            // Adds a JSON Content-Type header, although this GET carries no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_incidentreport);
    }
}
