/*
 * Shows a dormitory's residents in a two-column grid, loaded from a server by Volley POST requests
 * in one of two modes: a paged listing filtered by block, floor and room, or a free-text search
 * with no paging. Both request methods share one resident list, clear it before sending, refill it
 * from the response's "user_data" array and then rebuild the grid adapter or show the no-data
 * text. pageNumber holds the current page for the listing and is changed only by the paging and
 * reset handlers. Launch extras can prefill the filter fields or start a text search straight
 * away.
 */
package com.cylanor.mohentry.activites;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.adapter.ResidentListRecyclerAdapter;
import com.cylanor.mohentry.modelbean.ResidentBean;
import com.cylanor.mohentry.utils.AppController;
import com.cylanor.mohentry.utils.ConfigApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResidentListActivity extends AppCompatActivity {
    /**
     * Used as the VolleyLog tag in both error listeners.
     */
    private static String TAG = ResidentListActivity.class.getSimpleName();
    private Activity activity;
    /**
     * Shared by both request methods: it is emptied when a request is sent and refilled in its
     * success callback, and its size also decides whether increaseInteger may move forward.
     */
    private ArrayList<ResidentBean> residentBeanArrayList = new ArrayList<ResidentBean>();
    private ResidentListRecyclerAdapter residentListRecyclerAdapter;
    private RecyclerView resident_recyclelview;
    /**
     * Shown for the paged listing and hidden after a successful or failed text search, then shown
     * again when the room filter is reset.
     */
    private LinearLayout decreaseinteger_number;
    private TextView nodata_tv, resdfinsearch_tv;
    private EditText block_ed, floor_ed, room_ed, finsearch_ed;
    private ImageView resident_searchimg, roomsearch_closeimg, finsearch_btnimg, finsearch_closeimg;
    /**
     * One-based number of the page shown by the listing. It is reset to 1 whenever a new filter or
     * reset reloads the list.
     */
    private int pageNumber = 1;
    private Bundle bundle;
    /**
     * Block and text start as empty strings, but a launch Bundle can set them to null when a key
     * is absent; TextUtils.isEmpty treats null and "" alike.
     */
    private String bundleBlockStr = "", bundleFloorStr, bundleRoomStr, bundleSearchbyText = "";
    /**
     * The room-filter panel and the text-search panel; the handlers below keep one visible and the
     * other gone.
     */
    private LinearLayout roomvisesearch_lv, searchfin_lv;
    TextView total_page;
    TextView integer_number;

    /**
     * Queue tag given to AppController for both the listing and the text-search request.
     */
    private String tag_residentlistreq = "residentlist_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residentlist);
        activity = ResidentListActivity.this;
        decreaseinteger_number = findViewById(R.id.decreaseinteger_number);
        roomvisesearch_lv = findViewById(R.id.roomvisesearch_lv);
        searchfin_lv = findViewById(R.id.searchfin_lv);


        resident_recyclelview = findViewById(R.id.resident_recyclelview);
        nodata_tv = findViewById(R.id.nodata_tv);

        block_ed = findViewById(R.id.block_ed);
        floor_ed = findViewById(R.id.floor_ed);
        room_ed = findViewById(R.id.room_ed);
        resident_searchimg = findViewById(R.id.resident_searchimg);
        roomsearch_closeimg = findViewById(R.id.roomsearch_closeimg);
        resdfinsearch_tv = findViewById(R.id.resdfinsearch_tv);
        finsearch_ed = findViewById(R.id.finsearch_ed);
        finsearch_btnimg = findViewById(R.id.finsearch_btnimg);
        finsearch_closeimg = findViewById(R.id.finsearch_closeimg);

        total_page=findViewById(R.id.Total_page);
        integer_number=findViewById(R.id.integer_number);

        // Starting state: room-filter panel shown, text panel hidden, and the close icon hidden
        // until the first request is sent.
        nodata_tv.setVisibility(View.GONE);
        roomvisesearch_lv.setVisibility(View.VISIBLE);
        searchfin_lv.setVisibility(View.GONE);

        roomsearch_closeimg.setVisibility(View.GONE);
        decreaseinteger_number.setVisibility(View.VISIBLE);

        // Reads the extras "block", "floor", "room" and "SEARCHBYTEXT", all optional.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            bundleBlockStr = bundle.getString("block");
            bundleFloorStr = bundle.getString("floor");
            bundleRoomStr = bundle.getString("room");
            bundleSearchbyText = bundle.getString("SEARCHBYTEXT");
        }
        // Floor and room are copied only when block is non-empty. Because getResidentListReq reads
        // the edit texts, the prefilled values become the filter of the first listing request.
        if(!TextUtils.isEmpty(bundleBlockStr)) {
            block_ed.setText(bundleBlockStr);
            floor_ed.setText(bundleFloorStr);
            room_ed.setText(bundleRoomStr);
        }
        // A search text from the launcher takes precedence, so no listing request is made at
        // startup in that case.
        if(!TextUtils.isEmpty(bundleSearchbyText)) {
            residentFinTextSearchReq(bundleSearchbyText);
        } else {
            // Without a connection only a toast is shown and the grid stays empty until the user
            // triggers a request.
            if (ConfigApp.isNetworkAvailable(activity))
                getResidentListReq("1");
            else
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }



        resident_searchimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Block is required for a filtered search; floor and room may stay empty and are
                // then left out of the request body.
                if(block_ed.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(activity, "Enter Block no", Toast.LENGTH_SHORT).show();
                } else {
                    // A new filter always starts from page 1, so a user on page 4 who searches
                    // block "A" gets page 1 of the block "A" results.
                    pageNumber = 1;
                    getResidentListReq("1");
                }
            }
        });
        finsearch_btnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty text is rejected; text made only of spaces passes and is sent as the
                // search key.
                if(TextUtils.isEmpty(finsearch_ed.getText().toString())||finsearch_ed.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(activity, "Enter the text", Toast.LENGTH_SHORT).show();
                } else {
                    residentFinTextSearchReq(finsearch_ed.getText().toString());
                }
            }
        });
        // Clears all three filter fields and reloads the unfiltered listing from page 1.
        roomsearch_closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resident_searchimg.setVisibility(View.VISIBLE);
                roomsearch_closeimg.setVisibility(View.GONE);
                decreaseinteger_number.setVisibility(View.VISIBLE);

                block_ed.setText("");
                floor_ed.setText("");
                room_ed.setText("");
                if (ConfigApp.isNetworkAvailable(activity)) {
                    pageNumber = 1;
                    getResidentListReq("1");
                } else
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Only switches panels; no request is sent until the search button is tapped.
        resdfinsearch_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roomvisesearch_lv.setVisibility(View.GONE);
                searchfin_lv.setVisibility(View.VISIBLE);
            }
        });
        // Returns to the room-filter panel, shows the paging row that a text search may have
        // hidden, clears the filters and reloads the unfiltered listing from page 1.
        finsearch_closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roomvisesearch_lv.setVisibility(View.VISIBLE);
                searchfin_lv.setVisibility(View.GONE);

                decreaseinteger_number.setVisibility(View.VISIBLE);
                block_ed.setText("");
                floor_ed.setText("");
                room_ed.setText("");
                if (ConfigApp.isNetworkAvailable(activity)) {
                    pageNumber = 1;
                    getResidentListReq("1");
                } else
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

        // Glide's disk cache must be cleared off the main thread, hence the separate thread.
        // Resident images are then fetched again rather than served from earlier cached copies.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(ResidentListActivity.this).clearDiskCache();
            }
        }).start();
    }
    // Only a full page of 20 residents can have a next page
    public void increaseInteger(View view) {
        // For example, on page 3 with 20 residents, page 4 is requested; with 13 residents nothing
        // happens.
        if(residentBeanArrayList.size()==20) {
            ++pageNumber;
            getResidentListReq(String.valueOf(pageNumber));
        }
    }
    /**
     * Never goes below page 1: from page 2 it requests "1", and on page 1 a tap does nothing.
     */
    public void decreaseInteger(View view) {
        if(pageNumber > 1) {
            --pageNumber;
            getResidentListReq(String.valueOf(pageNumber));
        }
    }

    /**
     * Builds a JSON body with the stored dormitory id, the page number as text and any non-empty
     * filters, then POSTs it to RESIDENTLISTURL. The success callback updates the page labels and
     * rebuilds the grid from the returned residents.
     */
    private void getResidentListReq(final String pageStr) {
        try {
            // The close icon appears as soon as any request is sent, giving the user a way back to
            // the unfiltered listing.
            roomsearch_closeimg.setVisibility(View.VISIBLE);
            // Cleared before sending, so a response replaces the previous page's rows instead of
            // adding to them.
            residentBeanArrayList.clear();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dormitary_id", ConfigApp.getValue(activity, ConfigApp.DORMID));
            // Sent as text, for example "3", exactly as passed in by the caller.
            jsonObject.put("page", pageStr);
            // Each filter key is added only when its field has text; with all three empty the
            // server receives just the dormitory id and page.
            if (!TextUtils.isEmpty(block_ed.getText().toString()))
                jsonObject.put("block", block_ed.getText().toString());
            if (!TextUtils.isEmpty(floor_ed.getText().toString()))
                jsonObject.put("floor", floor_ed.getText().toString());
            if (!TextUtils.isEmpty(room_ed.getText().toString()))
                jsonObject.put("room", room_ed.getText().toString());
            System.out.println("getResidentListReq req : " + jsonObject.toString());
            // The anonymous subclass overrides getHeaders to send a JSON content type.
            JsonObjectRequest objReqPO = new JsonObjectRequest(Request.Method.POST, ConfigApp.RESIDENTLISTURL,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray jArray = new JSONArray();
                        JSONObject jObject = new JSONObject();
                        System.out.println("getResidentListReq res 1 : " + response.toString());
                        // "0000" marks success; any other code shows the server's error_message
                        // and, with the list already cleared, leads to the no-data view.
                        if (response.getString("error_code").equalsIgnoreCase("0000")) {
                                // With total_pages "5" and pageStr "2" the labels read "2" and "
                                // of 5".
                                total_page.setText(" of " + response.getString("total_pages"));
                                integer_number.setText(pageStr);

                            // isNull is true both for a missing key and for JSON null; either way
                            // no rows are added and the no-data view is shown. The value is
                            // re-parsed from its string form, so it must be an array.
                            if (!response.isNull("user_data")) {
                                jArray = new JSONArray(response.getString("user_data"));
                                System.out.println("getcheckoutListReq res 2 : " + jArray.length());
                                for (int i = 0; i < jArray.length(); i++) {
                                    jObject = jArray.getJSONObject(i);
                                    System.out.println("getcheckoutListReq 3 : " + jObject.getString("resident_id"));
                                    // Every item must carry all eighteen keys; getString throws on
                                    // a missing one, jumping to the catch below. Rows added before
                                    // that stay in the list, but the grid and no-data views are
                                    // left untouched.
                                    ResidentBean residentBean = new ResidentBean(jObject.getString("resident_id"),
                                            jObject.getString("fin_no"),
                                            jObject.getString("name"),
                                            jObject.getString("resident_image"),
                                            jObject.getString("block"),
                                            jObject.getString("floor"),
                                            jObject.getString("room"),
                                            jObject.getString("mobile_no"),
                                            jObject.getString("employer_id"),
                                            jObject.getString("date_of_birth"),
                                            jObject.getString("country"),
                                            jObject.getString("zipcode"),
                                            jObject.getString("gender"),
                                            jObject.getString("scan_status"),
                                            jObject.getString("scan_datetime"),
                                            jObject.getString("organisation"),
                                            jObject.getString("nfc_id"),
                                            jObject.getString("data_card_image")
                                    );
                                    residentBeanArrayList.add(residentBean);
                                }
                            }
                        } else {
                            Toast.makeText(activity, response.getString("error_message"), Toast.LENGTH_SHORT).show();
                        }
                        // A new two-column layout manager and adapter are created on each response
                        // instead of updating the existing adapter.
                        if(!residentBeanArrayList.isEmpty()) {
                            nodata_tv.setVisibility(View.GONE);
                            resident_recyclelview.setVisibility(View.VISIBLE);
                            resident_recyclelview.setHasFixedSize(true);
                            resident_recyclelview.setLayoutManager(new GridLayoutManager(activity, 2));
                            residentListRecyclerAdapter = new ResidentListRecyclerAdapter(activity, residentBeanArrayList);
                            resident_recyclelview.setAdapter(residentListRecyclerAdapter);
                        } else {
                            // Shown for an empty result, an error code or an absent "user_data".
                            nodata_tv.setVisibility(View.VISIBLE);
                            resident_recyclelview.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        // A JSON error is only printed; the UI is left as the earlier steps set
                        // it.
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
            // Queued under the shared tag, the same one used by the text search.
            AppController.getInstance().addToRequestQueue(objReqPO, tag_residentlistreq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * POSTs the dormitory id and the search key to RESIDENTFINSEARCHURL with no page number; the
     * response is handled like the listing, except that the paging row is hidden because the
     * results are not paged.
     */
    private void residentFinTextSearchReq(final String searchkeyStr) {
        try {
            // Shows the close icon, whose handler clears the filters and reloads the unfiltered
            // listing.
            roomsearch_closeimg.setVisibility(View.VISIBLE);
            residentBeanArrayList.clear();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dormitary_id", ConfigApp.getValue(activity, ConfigApp.DORMID));
            jsonObject.put("search_key", searchkeyStr);
            System.out.println("residentFinTextSearchReq req : " + jsonObject.toString());
            JsonObjectRequest objReqPO = new JsonObjectRequest(Request.Method.POST, ConfigApp.RESIDENTFINSEARCHURL,
                    jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONArray jArray = new JSONArray();
                        JSONObject jObject = new JSONObject();
                        System.out.println("residentFinTextSearchReq res 1 : " + response.toString());
                        // pageNumber and the page labels are left unchanged here; only the paging
                        // row is hidden.
                        if (response.getString("error_code").equalsIgnoreCase("0000")) {
                            decreaseinteger_number.setVisibility(View.GONE);
                            if (!response.isNull("user_data")) {
                                jArray = new JSONArray(response.getString("user_data"));
                                System.out.println("residentFinTextSearchReq res 2 : " + jArray.length());
                                for (int i = 0; i < jArray.length(); i++) {
                                    jObject = jArray.getJSONObject(i);
                                    System.out.println("residentFinTextSearchReq 3 : " + jObject.getString("resident_id"));
                                    ResidentBean residentBean = new ResidentBean(jObject.getString("resident_id"),
                                            jObject.getString("fin_no"),
                                            jObject.getString("name"),
                                            jObject.getString("resident_image"),
                                            jObject.getString("block"),
                                            jObject.getString("floor"),
                                            jObject.getString("room"),
                                            jObject.getString("mobile_no"),
                                            jObject.getString("employer_id"),
                                            jObject.getString("date_of_birth"),
                                            jObject.getString("country"),
                                            jObject.getString("zipcode"),
                                            jObject.getString("gender"),
                                            jObject.getString("scan_status"),
                                            jObject.getString("scan_datetime"),
                                            jObject.getString("organisation"),
                                            jObject.getString("nfc_id"),
                                            jObject.getString("data_card_image")
                                    );
                                    residentBeanArrayList.add(residentBean);
                                }
                            }
                        } else {
                            // On an error code the paging row is shown again, so the user can go
                            // back to paging the previous listing.
                            decreaseinteger_number.setVisibility(View.VISIBLE);
                            Toast.makeText(activity, response.getString("error_message"), Toast.LENGTH_SHORT).show();
                        }

                        if(!residentBeanArrayList.isEmpty()) {
                            nodata_tv.setVisibility(View.GONE);
                            resident_recyclelview.setVisibility(View.VISIBLE);
                            resident_recyclelview.setHasFixedSize(true);
                            resident_recyclelview.setLayoutManager(new GridLayoutManager(activity, 2));
                            residentListRecyclerAdapter = new ResidentListRecyclerAdapter(activity, residentBeanArrayList);
                            resident_recyclelview.setAdapter(residentListRecyclerAdapter);
                        } else {
                            nodata_tv.setVisibility(View.VISIBLE);
                            resident_recyclelview.setVisibility(View.GONE);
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
                    // Unlike the listing's error listener, this one also hides the paging row.
                    decreaseinteger_number.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            // Same tag as the listing, so both kinds of request are grouped together in the queue.
            AppController.getInstance().addToRequestQueue(objReqPO, tag_residentlistreq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
