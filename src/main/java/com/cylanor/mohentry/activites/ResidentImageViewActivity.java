/*
 * Shows a resident's details received as launch extras, loads the resident photo with Glide from
 * ConfigApp.IMAGEURL and lets the user change the resident's scan status. Status choices come from
 * the JSON array stored under ConfigApp.STATUSMASTER; it is parsed into StatusMasterBean objects
 * that back the spinner. Selecting an entry stores its code in statusCodeStr, and tapping the
 * status label passes that code with the resident ID to residentStatusUpdateReq, whose callbacks
 * recolour the same label. The data-card image, when present, opens in a dialog that only its
 * close icon dismisses.
 */
package com.cylanor.mohentry.activites;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.adapter.StatusMasterAdapter;
import com.cylanor.mohentry.modelbean.ResidentBean;
import com.cylanor.mohentry.modelbean.StatusMasterBean;
import com.cylanor.mohentry.utils.AppController;
import com.cylanor.mohentry.utils.ConfigApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResidentImageViewActivity extends AppCompatActivity {

   private Bundle bundle;
   /**
    * The empty defaults only survive when no extras bundle is passed; otherwise each getString
    * replaces them with the bundle's value for that key.
    */
   private String resident_image, ResidentID,mobile_no, employer_id="",date_of_birth = "",gender = "", scan_status = "",scan_datetime = ""
    ,organisation = "",nfc_id, data_card_image,block,floor,room,country = "",address = "",zipcode = "", fin_no;

    Activity activity;

    /**
     * Kept in spinner order, so the position reported by onItemSelected indexes straight into this
     * list.
     */
    private ArrayList<StatusMasterBean> statusMasterBeanArrayList = new ArrayList<>();
    private ArrayList<ResidentBean> residentBeanArrayList = new ArrayList<>();
    /**
     * statusCodeStr holds the code of the selected status; it is empty until the spinner reports a
     * selection and is sent as scan_status.
     */
    private String imageURL = "", statusCodeStr = "";

    private String tag_residentstatusupdate = "resident_statusupdate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resident_image_view);

        activity = ResidentImageViewActivity.this;


        bundle = getIntent().getExtras();

        if(bundle != null)  {
            resident_image = bundle.getString("resident_image");
            data_card_image = bundle.getString("data_card_image");
            ResidentID = bundle.getString("resident_id");
            mobile_no = bundle.getString("mobile_no");
            employer_id = bundle.getString("employer_id");
            date_of_birth = bundle.getString("date_of_birth");
            gender = bundle.getString("gender");
            scan_status = bundle.getString("scan_status");
            scan_datetime = bundle.getString("scan_datetime");
            organisation = bundle.getString("organisation");
            nfc_id = bundle.getString("nfc_id");
            country = bundle.getString("country");
            address = bundle.getString("address");
            zipcode = bundle.getString("zipcode");

        }

        System.out.println("ResidentImageView res address "+address);

        ImageView residentuser_img = findViewById(R.id.residentuser_img);

        LinearLayout DatacardImage_llv = findViewById(R.id.DatacardImage_llv);

        TextView resident_tv = findViewById(R.id.resident_tv);
        TextView mobile_tv = findViewById(R.id.mobile_tv);
        TextView employerid_tv = findViewById(R.id.employerid_tv);
        TextView dob_tv = findViewById(R.id.dob_tv);
        TextView gender_tv = findViewById(R.id.gender_tv);
        TextView Scanstatus_tv = findViewById(R.id.Scanstatus_tv);
        TextView ScanDatetime_tv = findViewById(R.id.ScanDatetime_tv);
        TextView organisation_tv = findViewById(R.id.organisation_tv);
        TextView nfcid_tv = findViewById(R.id.nfcid_tv);
        TextView adderss_tv = findViewById(R.id.adderss_tv);

        AppCompatSpinner resident_statusspinner = findViewById(R.id.resident_statusspinner);

        TextView resident_statustv = findViewById(R.id.resident_statustv);

        try {

            // Each array element must have id, status, code, is_active, created_by and created_at;
            // a missing key throws and stops the loop, leaving the entries parsed so far in the
            // list.
            if (!TextUtils.isEmpty(ConfigApp.getValue(activity, ConfigApp.STATUSMASTER)) && !ConfigApp.getValue(activity, ConfigApp.STATUSMASTER).equalsIgnoreCase("")) {
                statusMasterBeanArrayList.clear();
                String arrayRes02 = ConfigApp.getValue(activity, ConfigApp.STATUSMASTER);
                JSONArray jsonArrayTwo = new JSONArray(arrayRes02);
                JSONObject jsonObjectTwo = new JSONObject();

                for (int i = 0; i < jsonArrayTwo.length(); i++) {
                    jsonObjectTwo = jsonArrayTwo.getJSONObject(i);
                    System.out.println("mohLoginReq arrayRes02 " + jsonObjectTwo.toString());

                    String id = jsonObjectTwo.getString("id");
                    String status  = jsonObjectTwo.getString("status");
                    String code  = jsonObjectTwo.getString("code");
                    String is_active  = jsonObjectTwo.getString("is_active");
                    String created_by  = jsonObjectTwo.getString("created_by");
                    String created_at  = jsonObjectTwo.getString("created_at");

                    final StatusMasterBean statusMasterBean = new StatusMasterBean(id,  status, code,is_active,created_by,created_at);

                    statusMasterBeanArrayList.add(statusMasterBean);

                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }


        // The adapter is attached only when at least one status was parsed; otherwise the spinner
        // has no items.
        if(!statusMasterBeanArrayList.isEmpty()) {
            StatusMasterAdapter statusMasterAdapter = new StatusMasterAdapter(activity, statusMasterBeanArrayList);
            resident_statusspinner.setAdapter(statusMasterAdapter);
        }

        // Each selection resets the label to "Update now" in white, clearing the green or accent
        // colour from an earlier update, and stores that position's code.
        resident_statusspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                resident_statustv.setText("Update now");
                resident_statustv.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                statusCodeStr = statusMasterBeanArrayList.get(i).getCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                statusCodeStr = "";
                resident_statustv.setText("Update now");
                resident_statustv.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            }
        });

        // Sends whatever statusCodeStr holds at click time, which is "" if the spinner never
        // reported a selection.
        resident_statustv.setOnClickListener(view -> {
            residentStatusUpdateReq(ResidentID,statusCodeStr, resident_statustv);

        });




        resident_tv.setText(ResidentID);
        mobile_tv.setText(mobile_no);
        employerid_tv.setText(employer_id);
        dob_tv.setText(date_of_birth);
        gender_tv.setText(gender);
        Scanstatus_tv.setText(scan_status);
        ScanDatetime_tv.setText(ConfigApp.parseDateandTime(scan_datetime));
        organisation_tv.setText(organisation);
        nfcid_tv.setText(nfc_id);

        // Each address part falls back to "-" when it is empty or the text "null"; for example
        // address "Blk 5", country "null" and zipcode "" give "Blk 5,-,-."
        String addressSTR = "-", countrySTR = "-", zipcodeSTR = "-";

        if(!TextUtils.isEmpty(address) && !address.equalsIgnoreCase("null"))  {
            addressSTR =  address ;
        }
        if(!TextUtils.isEmpty(country) && !country.equalsIgnoreCase("null"))  {
            countrySTR = country;
        }
        if(!TextUtils.isEmpty(zipcode) && !zipcode.equalsIgnoreCase("null"))  {
            zipcodeSTR = zipcode;
        }

        adderss_tv.setText(addressSTR+","+countrySTR+","+zipcodeSTR+".");

        // The dialog opens only when data_card_image has a value other than "null"; otherwise a
        // snackbar is anchored to the tapped layout.
        DatacardImage_llv.setOnClickListener(v -> {
            if(!TextUtils.isEmpty(data_card_image) && !data_card_image.equalsIgnoreCase("null"))  {
                residentImageViewDialog();
            }
            else  {
                Snackbar.make(DatacardImage_llv,"Data card not generated!",Snackbar.LENGTH_SHORT).show();
            }

        });



        // The placeholder icon is shown while the photo loads.
        Glide.with(activity).load(ConfigApp.IMAGEURL+ resident_image).placeholder(R.drawable.ic_user).into(residentuser_img);

        // These run after the setText calls above and replace a literal "null" value (ignoring
        // case) with "NA".
        if(ResidentID.equalsIgnoreCase("null"))  {
           resident_tv.setText("NA");
        }
        if(mobile_no.equalsIgnoreCase("null"))  {
            mobile_tv.setText("NA");
        }
        if(date_of_birth.equalsIgnoreCase("null"))  {
            dob_tv.setText("NA");
        }
        if(gender.equalsIgnoreCase("null"))  {
            gender_tv.setText("NA");
        }
        if(scan_status.equalsIgnoreCase("null"))  {
            Scanstatus_tv.setText("NA");
        }
        if(organisation.equalsIgnoreCase("null"))  {
            organisation_tv.setText("NA");
        }
        if(nfc_id.equalsIgnoreCase("null"))  {
            nfcid_tv.setText("NA");
        }
        if(employer_id.equalsIgnoreCase("null"))  {
            employerid_tv.setText("NA");
        }


    }

    /**
     * Shows "Updating..." on the given label, then posts resident_id and scan_status; here
     * error_code is read directly from the top level of the reply, with "0000" meaning success.
     */
    private void residentStatusUpdateReq(String resdntID, String scanstatusStr, TextView residentStatustextview) {

        try {

            residentStatustextview.setText("Updating...");
            residentStatustextview.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resident_id",resdntID);
            jsonObject.put("scan_status",scanstatusStr);

            System.out.println("residentStatusUpdateReq req : "+jsonObject.toString());


            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.POST, ConfigApp.RESIDENTSTATUS_UPDATEURL, jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                System.out.println("residentStatusUpdateReq res 1 : "+response.toString());


                                // "0000" sets "Updated" in green and any other code sets "Update
                                // Failed" in the accent colour; both paths toast the server's
                                // error_message.
                                if(response.getString("error_code").equalsIgnoreCase("0000"))  {
                                    residentStatustextview.setText("Updated");
                                    residentStatustextview.setTextColor(activity.getResources().getColor(R.color.colorGreen));
                                    Toast.makeText(activity,response.getString("error_message"),Toast.LENGTH_SHORT).show();

                                }
                                else   {
                                    residentStatustextview.setText("Update Failed");
                                    residentStatustextview.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                                    Toast.makeText(activity,response.getString("error_message"),Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                // A reply missing error_code or error_message is treated as a
                                // failed update.
                                e.printStackTrace();
                                residentStatustextview.setText("Update Failed");
                                residentStatustextview.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP failures also mark the label as failed, without a
                            // toast.
                            System.out.println("getresidentstatusReq error : "+error.toString());
                            VolleyLog.d("getresidentstatusReq: " + error.getMessage());
                            residentStatustextview.setText("Update Failed");
                            residentStatustextview.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                        }
                    }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Unlike the room requests, this header also declares the UTF-8 charset.
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }

            };



            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsObjRequest, tag_residentstatusupdate);

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the data-card layout and loads ConfigApp.IMAGEURL plus data_card_image into it.
     */
    private void residentImageViewDialog() {

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_data_card_image, null, false);

        ImageView close_img = dialogView.findViewById(R.id.close_img);

        ImageView resident_img = dialogView.findViewById(R.id.resident_img);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        // Back presses and outside touches cannot close the dialog, so the close icon below is the
        // only way out.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        Glide.with(activity).load(ConfigApp.IMAGEURL+ data_card_image).placeholder(R.drawable.ic_user).into(resident_img);
        System.out.println("residentFinTextSearchReq 3 : "+data_card_image);



        close_img.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();

    }


}
