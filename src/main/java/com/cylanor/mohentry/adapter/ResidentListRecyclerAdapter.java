/*
 * Binds a list of resident records to rows that show room, floor, block, name, ID number and a
 * circular photo, and turns taps on a row into actions. Tapping the ID number copies it to the
 * clipboard, and tapping the row opens ResidentImageViewActivity with the resident's fields as
 * intent extras. Each bind also rebuilds the shared status list from the JSON stored under
 * ConfigApp.STATUSMASTER. That list fills a spinner in a status dialog. The spinner's selection is
 * kept in statusCodeStr and is then sent with the resident ID as a JSON POST to the status-update
 * URL, and the result is shown in the dialog's status label.
 */
package com.cylanor.mohentry.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.activites.ResidentImageViewActivity;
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

public class ResidentListRecyclerAdapter extends RecyclerView.Adapter<ResidentListRecyclerAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's own list. The adapter therefore holds a
     * reference rather than a copy, and the item count and every bind read the caller's current
     * contents.
     */
    private ArrayList<ResidentBean> residentBeanArrayList = new ArrayList<>();
    private Context context;
    /**
     * Each row tap sets this to the full image address, or to empty when the resident has no
     * image. The dialog reads it when choosing between the photo and the placeholder.
     */
    private String imageURL = "";

    /**
     * Holds the status code last picked in the dialog spinner and is read when the status label is
     * tapped. Because it is a field, a value can carry over from an earlier selection.
     */
    private String statusCodeStr = "";
    /**
     * The tag under which status-update requests are added to the AppController queue.
     */
    private String tag_residentstatusupdate = "resident_statusupdate";

    /**
     * Holds the status choices parsed from stored JSON during binding. Spinner positions index
     * this list directly because StatusMasterAdapter shows the same list in the same order.
     */
    private ArrayList<StatusMasterBean> statusMasterBeanArrayList = new ArrayList<>();

    public ResidentListRecyclerAdapter(Context context, ArrayList<ResidentBean> residentBeanArrayList) {
        this.context = context;
        this.residentBeanArrayList = residentBeanArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_residentlist, null);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        System.out.println("onBindViewHolder 01 : "+residentBeanArrayList.get(position).getRoom()+" - "+residentBeanArrayList.get(position).getFloor()+" - "+residentBeanArrayList.get(position).getBlock());

        // Each location label gets a fixed prefix, so a room value of 12 shows as "Room 12".
        holder.batch_roomcounttv.setText("Room " + residentBeanArrayList.get(position).getRoom());
        holder.batch_floorcounttv.setText("Floor " + residentBeanArrayList.get(position).getFloor());
        holder.batch_blockcounttv.setText("Block " + residentBeanArrayList.get(position).getBlock());

        holder.resident_nametv.setText(residentBeanArrayList.get(position).getName());
        holder.resident_fintv.setText(residentBeanArrayList.get(position).getFin_no());

        System.out.println("getResident_image 01 : " + ConfigApp.IMAGEURL + residentBeanArrayList.get(position).getResident_image());

        // An image name counts as absent when it is empty or is the text "null" in any letter
        // case. For example, "null" leads to the ic_user placeholder, while "a.jpg" loads
        // ConfigApp.IMAGEURL followed by "a.jpg".
        if (!TextUtils.isEmpty(residentBeanArrayList.get(position).getResident_image()) && !residentBeanArrayList.get(position).getResident_image().equalsIgnoreCase("null")) {

            // The disk cache and the memory cache are both skipped, so every bind fetches the
            // image again rather than showing an earlier copy stored under the same address.
            Glide.with(context).load(ConfigApp.IMAGEURL + residentBeanArrayList.get(position).getResident_image()).circleCrop().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(holder.resident_img);
        } else {
            Glide.with(context).load(R.drawable.ic_user).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(holder.resident_img);
        }

        // The listener captures the position from bind time but reads the list only when clicked,
        // so it copies whatever record sits at that index then.
        holder.resident_fintv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("androidID", residentBeanArrayList.get(position).getFin_no());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied!", Toast.LENGTH_SHORT).show();

            }
        });

        holder.resident_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This applies the same empty-or-"null" rule as the photo above. The result goes
                // into the shared imageURL field rather than into the intent.
                if (!TextUtils.isEmpty(residentBeanArrayList.get(position).getResident_image()) && !residentBeanArrayList.get(position).getResident_image().equalsIgnoreCase("null")) {
                    imageURL = ConfigApp.IMAGEURL + residentBeanArrayList.get(position).getResident_image();
                }else{
                    imageURL = "";
                }

                // Each value is passed under a fixed key string, so renaming a key changes what
                // the opened screen receives.
                Intent residentDetailsIntent = new Intent(context, ResidentImageViewActivity.class);
                residentDetailsIntent.putExtra("name", residentBeanArrayList.get(position).getName());
                residentDetailsIntent.putExtra("fin_no", residentBeanArrayList.get(position).getFin_no());
                residentDetailsIntent.putExtra("resident_id", residentBeanArrayList.get(position).getResident_id());

                residentDetailsIntent.putExtra("mobile_no",residentBeanArrayList.get(position).getMobile_no());
                residentDetailsIntent.putExtra("employer_id", residentBeanArrayList.get(position).getEmployer_id());
                residentDetailsIntent.putExtra("date_of_birth", residentBeanArrayList.get(position).getDate_of_birth());
                residentDetailsIntent.putExtra("country", residentBeanArrayList.get(position).getCountry());
                residentDetailsIntent.putExtra("address", residentBeanArrayList.get(position).getAddress());
                residentDetailsIntent.putExtra("zipcode", residentBeanArrayList.get(position).getZipcode());
                residentDetailsIntent.putExtra("gender", residentBeanArrayList.get(position).getGender());
                residentDetailsIntent.putExtra("scan_status", residentBeanArrayList.get(position).getScan_status());
                residentDetailsIntent.putExtra("scan_datetime", residentBeanArrayList.get(position).getScan_datetime());
                residentDetailsIntent.putExtra("data_card_image", residentBeanArrayList.get(position).getdata_card_image());
                residentDetailsIntent.putExtra("resident_image", residentBeanArrayList.get(position).getResident_image());
                residentDetailsIntent.putExtra("nfc_id", residentBeanArrayList.get(position).getNfc_id());
                residentDetailsIntent.putExtra("organisation", residentBeanArrayList.get(position).getOrganisation());

                context.startActivity(residentDetailsIntent);
                System.out.println("mohLoginReq arrayRes02 " + position);
            }
        });

        // The status list is rebuilt on every bind, so a change to the stored JSON shows up the
        // next time a row is bound.
        try {
            if (!TextUtils.isEmpty(ConfigApp.getValue(context, ConfigApp.STATUSMASTER)) && !ConfigApp.getValue(context, ConfigApp.STATUSMASTER).equalsIgnoreCase("")) {
                // Clearing first matters because each bind appends every entry again. Without it,
                // binding three rows against two stored statuses would leave six entries.
                statusMasterBeanArrayList.clear();

                JSONArray jsonArrayTwo = new JSONArray(ConfigApp.getValue(context, ConfigApp.STATUSMASTER));
                JSONObject jsonObjectTwo = new JSONObject();

                for (int i = 0; i < jsonArrayTwo.length(); i++) {
                    jsonObjectTwo = jsonArrayTwo.getJSONObject(i);
                    System.out.println("mohLoginReq arrayRes02 " + jsonObjectTwo.toString());

                    // getString throws JSONException when any of the six keys is missing. The
                    // catch below then stops the loop, and only the entries parsed before the
                    // failing one stay in the list.
                    StatusMasterBean statusMasterBean = new StatusMasterBean(jsonObjectTwo.getString("id"), jsonObjectTwo.getString("status"), jsonObjectTwo.getString("code"), jsonObjectTwo.getString("is_active"), jsonObjectTwo.getString("created_by"), jsonObjectTwo.getString("created_at"));

                    statusMasterBeanArrayList.add(statusMasterBean);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // Row count follows the resident list, so an empty list shows no rows.
        return residentBeanArrayList.size();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets values on
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView batch_roomcounttv, batch_floorcounttv, batch_blockcounttv, resident_nametv, resident_fintv;
        private ImageView resident_img;
        private LinearLayout resident_lv;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            batch_roomcounttv = itemLayoutView.findViewById(R.id.batch_roomcounttv);
            batch_floorcounttv = itemLayoutView.findViewById(R.id.batch_floorcounttv);
            batch_blockcounttv = itemLayoutView.findViewById(R.id.batch_blockcounttv);
            resident_nametv = itemLayoutView.findViewById(R.id.resident_nametv);
            resident_fintv = itemLayoutView.findViewById(R.id.resident_fintv);

            resident_img = itemLayoutView.findViewById(R.id.resident_img);

            resident_lv = itemLayoutView.findViewById(R.id.resident_lv);


        }
    }

    /**
     * Builds a dialog with the resident's name, ID number, photo, status spinner and status label.
     * Picking a status stores its code, and tapping the label sends it for this resident ID.
     */
    private void residentImageViewDialog(String name, String finStr, String imgUrl, String resdentID) {
        View alertLayout = LayoutInflater.from(context).inflate(R.layout.dialog_imageresident, null, false);
        final TextView resident_nametv = alertLayout.findViewById(R.id.resident_nametv);
        final TextView resident_fintv = alertLayout.findViewById(R.id.resident_fintv);
        final ImageView close_img = alertLayout.findViewById(R.id.close_img);
        final ImageView resident_img = alertLayout.findViewById(R.id.resident_img);

        final AppCompatSpinner resident_statusspinner = alertLayout.findViewById(R.id.resident_statusspinner);

        final TextView resident_statustv = alertLayout.findViewById(R.id.resident_statustv);

        AlertDialog.Builder builderAlert = new AlertDialog.Builder(context);
        builderAlert.setView(alertLayout);
        final AlertDialog alertDialog = builderAlert.create();
        // With cancelling turned off for both back and outside taps, close_img is the only way
        // this code dismisses the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        System.out.println("residentImageViewDialog 01 : " + statusMasterBeanArrayList.size());

        // When the list is empty, the spinner gets no adapter and fires no selection callbacks.
        // statusCodeStr then keeps whatever value it last held.
        if (!statusMasterBeanArrayList.isEmpty()) {
            StatusMasterAdapter statusMasterAdapter = new StatusMasterAdapter(context, statusMasterBeanArrayList);

            resident_statusspinner.setAdapter(statusMasterAdapter);
        }

        resident_nametv.setText(name);
        resident_fintv.setText(finStr);

        if (!TextUtils.isEmpty(imageURL)) {
            Glide.with(context).load(imgUrl).into(resident_img);
        } else {
            resident_img.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_user));
        }

        resident_statusspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Any selection resets the label to "Update now" in white, which clears an earlier
                // "Updated" or "Update Failed" result.
                resident_statustv.setText("Update now");
                resident_statustv.setTextColor(context.getResources().getColor(R.color.colorWhite));

                // The position maps straight to the list because the spinner adapter shows
                // statusMasterBeanArrayList in order.
                statusCodeStr = statusMasterBeanArrayList.get(position).getCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                statusCodeStr = "";
                resident_statustv.setText("Update now");
                resident_statustv.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
        });

        resident_statustv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code sent is the value held at tap time, which comes from the last spinner
                // selection.
                residentStatusUpdateReq(resdentID, statusCodeStr, resident_statustv);

            }
        });

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        alertDialog.show();

    }

    /**
     * Posts the resident ID and status code as JSON and reports progress and the outcome through
     * the given label. The label changes to "Updating..." at once, then to "Updated" in green or
     * "Update Failed" in the accent colour.
     */
    private void residentStatusUpdateReq(String resdntID, String scanstatusStr, final TextView residentStatustextview) {
        try {
            residentStatustextview.setText("Updating...");
            residentStatustextview.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resident_id", resdntID);
            jsonObject.put("scan_status", scanstatusStr);

            System.out.println("residentStatusUpdateReq req : " + jsonObject.toString());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ConfigApp.RESIDENTSTATUS_UPDATEURL, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        System.out.println("residentStatusUpdateReq res 1 : " + response.toString());

                        // Success is recognised only when error_code is "0000" in any letter case.
                        // Any other code is treated as a failure, and the server's error_message
                        // is shown as a toast in both cases.
                        if (response.getString("error_code").equalsIgnoreCase("0000")) {
                            residentStatustextview.setText("Updated");
                            residentStatustextview.setTextColor(context.getResources().getColor(R.color.colorGreen));

                            Toast.makeText(context, response.getString("error_message"), Toast.LENGTH_SHORT).show();


                        } else {
                            residentStatustextview.setText("Update Failed");
                            residentStatustextview.setTextColor(context.getResources().getColor(R.color.colorAccent));
                            Toast.makeText(context, response.getString("error_message"), Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        // This runs when error_code or error_message is missing. The label shows
                        // failure, and no toast appears because the message could not be read.
                        e.printStackTrace();

                        residentStatustextview.setText("Update Failed");
                        residentStatustextview.setTextColor(context.getResources().getColor(R.color.colorAccent));

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network or HTTP errors land here, and the label is set to failure without a
                    // toast.
                    System.out.println("getresidentstatusReq error : " + error.toString());

                    VolleyLog.d("getresidentstatusReq: " + error.getMessage());

                    residentStatustextview.setText("Update Failed");
                    residentStatustextview.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }
            }) {

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Declares the body as UTF-8 JSON to match the JSONObject sent.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_residentstatusupdate);
        } catch (JSONException e) {
            // put is declared to throw JSONException. If that happens, no request is queued and
            // the label stays at "Updating...".
            e.printStackTrace();
        }
    }


}
