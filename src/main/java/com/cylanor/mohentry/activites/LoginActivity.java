/*
 * Shows a login form and sends the typed user name and password as a JSON POST to
 * ConfigApp.LOGINURL through the app-wide AppController request queue. A reply with a non-null
 * dormitary_id counts as a successful login: its account, occupancy and master-list fields are
 * written into ConfigApp storage, and then MainActivity opens and this screen finishes. Any other
 * reply, or a network failure, shows a toast. At start the screen jumps straight to MainActivity
 * when the stored logged-in flag reads "true". When the keep-login box is checked, saved
 * credentials are refilled, and unchecking the box erases them.
 */
package com.cylanor.mohentry.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.utils.AppController;
import com.cylanor.mohentry.utils.ConfigApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    //defining some widgets
    private static String TAG = "LoginActivity";
    /**
     * When checked, a successful login saves the credentials and a later start refills them;
     * unchecking it clears the saved pair.
     */
    private CheckBox keeplogin_chbx;
    private EditText username_ed, password_ed;
    private TextView mohlogin_tv,version_tv;
    private Activity activity;
    /**
     * Tag under which the login request is added to the shared queue.
     */
    private String tag_mohlogin = "moh_login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Kept so the anonymous listeners and Volley callbacks can use this instance as their
        // Context.
        activity = this;

        //widgets declarations
        username_ed = findViewById(R.id.username_ed);
        password_ed = findViewById(R.id.password_ed);
        keeplogin_chbx = findViewById(R.id.keeplogin_chbx);
        mohlogin_tv = findViewById(R.id.mohlogin_tv);

        version_tv = findViewById(R.id.version_tv);
        version_tv.setText("Version : " + ConfigApp.getAppVersion(activity));

        mohlogin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field needs at least three characters, so "ab" shows a toast and sends
                // nothing; the user name is checked first, so only one toast appears per tap.
                if (username_ed.getText().toString().length() < 3) {
                    Toast.makeText(activity, "Enter user name", Toast.LENGTH_LONG).show();
                } else if (password_ed.getText().toString().length() < 3) {
                    Toast.makeText(activity, "Enter password", Toast.LENGTH_LONG).show();
                } else {
                    mohLoginReq();
                }
            }
        });
        // A stored flag of "true" in any letter case skips the form, and finishing here keeps Back
        // from returning to it; the rest of onCreate still runs before the activity closes.
        if (ConfigApp.getValue(activity, ConfigApp.USERLOGGED).equalsIgnoreCase("true")) {
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            activity.finish();
        }

        // Nothing earlier in onCreate changes the box, so this reads the state the layout gives
        // it; empty stored values are skipped and leave the field untouched.
        if (keeplogin_chbx.isChecked()) {
            if (!ConfigApp.getValue(activity, ConfigApp.USERNAME).equalsIgnoreCase("")) {
                username_ed.setText(ConfigApp.getValue(activity, ConfigApp.USERNAME));
            }
            if (!ConfigApp.getValue(activity, ConfigApp.PASSWORD).equalsIgnoreCase("")) {
                password_ed.setText(ConfigApp.getValue(activity, ConfigApp.PASSWORD));
            }
        }

        // Only unchecking acts; checking again stores nothing until the next successful login.
        keeplogin_chbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    ConfigApp.putValue(activity, ConfigApp.USERNAME, "");
                    ConfigApp.putValue(activity, ConfigApp.PASSWORD, "");
                }
            }
        });
    }

    //login function
    private void mohLoginReq() {
        // A JSONException from building the body lands in the outer catch, and then no request is
        // queued.
        try {
            System.out.println("Inside mohLoginReq");
            JSONObject json = new JSONObject();
            json.put("user_name", username_ed.getText().toString());
            json.put("password", password_ed.getText().toString());
            System.out.println("mohLoginReq req : user_name " + username_ed.getText().toString());
            // Body is {"user_name": ..., "password": ...}; Volley delivers both callbacks on the
            // main thread, so they can touch views and start activities directly.
            final JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST, ConfigApp.LOGINURL, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        System.out.println("mohLoginReq response 1 : " + response.toString());
                        if (!response.isNull("dormitary_id")) {
                            // Each getString throws if its key is missing; the catch then only
                            // logs, so values stored before that key stay stored and the screen
                            // stays open with no message.
                            ConfigApp.putValue(activity, ConfigApp.USERLOGGED, response.getString("user_logged_in"));
                            ConfigApp.putValue(activity, ConfigApp.ADMINTYPE, response.getString("admin_type"));
                            ConfigApp.putValue(activity, ConfigApp.USERID, response.getString("user_id"));
                            ConfigApp.putValue(activity, ConfigApp.USEREMAIL, response.getString("email"));
                            ConfigApp.putValue(activity, ConfigApp.ORGNAME, response.getString("organisation_name"));
                            ConfigApp.putValue(activity, ConfigApp.DORMID, response.getString("dormitary_id"));
                            // The sign-in is only kept for the next visit when the user asks for it.
                            if (keeplogin_chbx.isChecked()) {
                                ConfigApp.putValue(activity, ConfigApp.USERNAME, username_ed.getText().toString());
                                ConfigApp.putValue(activity, ConfigApp.PASSWORD, password_ed.getText().toString());
                            }
                            ConfigApp.putValue(activity, ConfigApp.TOTALRESDNTCT, response.getString("total_resident"));
                            // The occupancy value is read as a string and parsed again, so it
                            // works whether the server nests an object or sends its JSON as a
                            // string.
                            JSONObject jsonObject = new JSONObject(response.getString("occupancy"));
                            ConfigApp.putValue(activity, ConfigApp.OCCUPANCYIN, jsonObject.getString("in"));
                            ConfigApp.putValue(activity, ConfigApp.OCCUPANCYOUT, jsonObject.getString("out"));

                            JSONArray arrayRes01 = new JSONArray(response.getString("status_master"));
                            System.out.println("mohLoginReq arrayRes01 " + arrayRes01.length());
                            // An empty array is not written, so any earlier stored list stays in
                            // place.
                            if (arrayRes01.length() > 0) {
                                ConfigApp.putValue(activity, ConfigApp.STATUSMASTER, arrayRes01.toString());
                            }
                            JSONArray arrayRes02 = new JSONArray(response.getString("room_occupancy"));
                            System.out.println("mohLoginReq arrayRes01 " + arrayRes02.length());
                            if (arrayRes02.length() > 0) {
                                ConfigApp.putValue(activity, ConfigApp.ROOMOCCUPANCY, arrayRes02.toString());
                            }
                            // MainActivity opens only after every field above has been stored.
                            Intent intent = new Intent(activity, MainActivity.class);
                            startActivity(intent);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, "Server could not login", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("VDDError: " + error.toString());
                    VolleyLog.d(TAG, "VDDError: " + error.getMessage());
                    // Network and HTTP errors show the same text as a rejected login.
                    Toast.makeText(activity, "Server could not login", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };
            // Queued on the app-wide queue under tag_mohlogin.
            AppController.getInstance().addToRequestQueue(strReq, tag_mohlogin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
