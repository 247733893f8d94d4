/*
 * Lets the user drill down through a dorm's blocks, floors and rooms in three horizontal lists,
 * then opens ResidentListActivity for the chosen room. onCreate loads the block list. If the
 * launching intent carries a "block" extra, it also loads that block's floors at once. Each tap
 * records the selection in a *TempStr field, clears the list below it and calls
 * reqResidentBlockFloorRoomData for the next level. A room tap passes all three selections on.
 * Every response is parsed into the three shared ArrayLists, and each non-empty list then gets a
 * fresh adapter.
 */
package com.cylanor.mohentry.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.cylanor.mohentry.adapter.HorizontalRecyclerAdapter;
import com.cylanor.mohentry.modelbean.BlockFloorRoomBean;
import com.cylanor.mohentry.utils.AppController;
import com.cylanor.mohentry.utils.ConfigApp;
import com.cylanor.mohentry.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DormManagementActivity extends AppCompatActivity {
    private String TAG = "DormManagementActivity";
    private Activity activity;
    /**
     * Header labels showing the current path as "BLOCK x", "FLOOR y" and "ROOM z"; the floor and
     * room labels are hidden until their level has been tapped.
     */
    private TextView block_mainlbtv,
            floor_mainlbtv,
            room_mainlbtv;
    private RecyclerView blockmain_recyclview,
            floormain_recyclview,
            roommain_recyclview;
    private HorizontalRecyclerAdapter blockHorizontalRecyclerAdapter;
    private HorizontalRecyclerAdapter floorHorizontalRecyclerAdapter;
    private HorizontalRecyclerAdapter roomHorizontalRecyclerAdapter;

    private Bundle bundle;

    /**
     * Backing lists for the three adapters. Responses only append to them, so the tap handlers
     * clear the floor and room lists before asking for new ones.
     */
    private ArrayList<BlockFloorRoomBean> blockArrayList = new ArrayList<>();
    private ArrayList<BlockFloorRoomBean> floorArrayList = new ArrayList<>();
    private ArrayList<BlockFloorRoomBean> roomArrayList = new ArrayList<>();

    private String bundleBlockStr = "";
    /**
     * Current block, floor and room selection. The room tap reads all three, so floorTempStr holds
     * whichever floor was tapped last.
     */
    private String blockTempStr ="";
    private String floorTempStr ="";
    private String roomTempStr ="";

    /**
     * Each request is queued under this tag plus its type, so a new request cancels the one of
     * the same type still running.
     */
    private String tag_blockfloorroomreq = "blockfloorroom_req";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dormmgmt);

        activity = this;

        block_mainlbtv = findViewById(R.id.block_mainlbtv);
        floor_mainlbtv = findViewById(R.id.floor_mainlbtv);
        room_mainlbtv = findViewById(R.id.room_mainlbtv);
        blockmain_recyclview = findViewById(R.id.blockmain_recyclview);
        floormain_recyclview = findViewById(R.id.floormain_recyclview);
        roommain_recyclview = findViewById(R.id.roommain_recyclview);

        // getString gives null when the "block" extra is absent; TextUtils.isEmpty below treats
        // null and "" alike, so no floor request is made in either case.
        bundle = getIntent().getExtras();
        if(bundle != null){
            blockTempStr = bundle.getString("block");
        }

        // The block list is requested on every start; the block, floor and room arguments are
        // empty because only dorm_id is sent for this type.
        reqResidentBlockFloorRoomData("", "", "", "BLOCK");

        if(!TextUtils.isEmpty(blockTempStr)){
            block_mainlbtv.setText("BLOCK " + blockTempStr);
            floor_mainlbtv.setVisibility(View.GONE);
            room_mainlbtv.setVisibility(View.GONE);
            roommain_recyclview.setVisibility(View.GONE);
            floorArrayList.clear();
            // This runs while the BLOCK request may still be pending; the two are tagged
            // "blockfloorroom_reqBLOCK" and "blockfloorroom_reqFLOOR", so neither cancels the
            // other.
            reqResidentBlockFloorRoomData(blockTempStr, "", "", "FLOOR");
        }

        // RecyclerItemClickListener reports the tapped adapter position, which indexes
        // blockArrayList directly.
        blockmain_recyclview.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                System.out.println("blockmain_recyclview 01 : " + blockArrayList.get(position).getIdStr());
                blockTempStr = blockArrayList.get(position).getId();
                block_mainlbtv.setText("BLOCK " + blockTempStr);
                floor_mainlbtv.setVisibility(View.GONE);
                room_mainlbtv.setVisibility(View.GONE);
                roommain_recyclview.setVisibility(View.GONE);

                // Emptying the floor list and notifying the existing adapter removes the old
                // block's floors from the screen until the new response arrives.
                floorArrayList.clear();
                if (floorHorizontalRecyclerAdapter != null) floorHorizontalRecyclerAdapter.notifyDataSetChanged();
                reqResidentBlockFloorRoomData(blockArrayList.get(position).getId(), "", "", "FLOOR");
            }
        }));

        floormain_recyclview.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                System.out.println("blockmain_recyclview 01 : " + floorArrayList.get(position).getIdStr());
                floorTempStr = floorArrayList.get(position).getId();
                block_mainlbtv.setText("BLOCK " + blockTempStr);
                floor_mainlbtv.setText("FLOOR " + floorTempStr);
                floor_mainlbtv.setVisibility(View.VISIBLE);
                room_mainlbtv.setVisibility(View.GONE);
                // The room list becomes visible only after a floor is chosen, while the room label
                // stays hidden until a room is tapped.
                roommain_recyclview.setVisibility(View.VISIBLE);

                roomArrayList.clear();
                if (roomHorizontalRecyclerAdapter != null) roomHorizontalRecyclerAdapter.notifyDataSetChanged();
                // blockTempStr still holds the block tapped earlier or passed in the intent, so
                // the room query stays under that block.
                reqResidentBlockFloorRoomData(blockTempStr, floorArrayList.get(position).getId(), "", "ROOM");
            }
        }));

        roommain_recyclview.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                System.out.println("blockmain_recyclview 01 : " + roomArrayList.get(position).getIdStr());
                roomTempStr = roomArrayList.get(position).getId();
                block_mainlbtv.setText("BLOCK " + blockTempStr);
                floor_mainlbtv.setText("FLOOR " + floorTempStr);
                room_mainlbtv.setText("ROOM " + roomTempStr);
                floor_mainlbtv.setVisibility(View.VISIBLE);
                room_mainlbtv.setVisibility(View.VISIBLE);

                // The selections travel as the "block", "floor" and "room" extras; "block" is the
                // same key this activity reads on start.
                Intent i = new Intent(activity,ResidentListActivity.class);
                i.putExtra("block",blockTempStr);
                i.putExtra("floor",floorTempStr);
                i.putExtra("room",roomTempStr);
                startActivity(i);
            }
        }));
    }

    /**
     * Builds a JSON body for one level, posts it, and on reply appends the returned values to the
     * lists. typeStr is matched ignoring case: "FLOOR" and "ROOM" switch the URL and add keys, and
     * any other value, such as "BLOCK", posts only dorm_id to GET_BLOCKURL. For example, ("A",
     * "3", "", "ROOM") sends {"dorm_id":…, "blk_no":"A", "floor_no":"3", "room_no":""} to
     * GET_ROOMURL.
     */
    private void reqResidentBlockFloorRoomData(String block, String floor, String room, String typeStr){
        try {
            JSONObject reqjsonObject = new JSONObject();
            String userUrl = ConfigApp.GET_BLOCKURL;
            reqjsonObject.put("dorm_id",  ConfigApp.getValue(activity, ConfigApp.DORMID));

            if(typeStr.equalsIgnoreCase("FLOOR")){
                userUrl = ConfigApp.GET_FLOORURL;
                reqjsonObject.put("blk_no",  block);
                reqjsonObject.put("floor_no",  floor);
            }

            if(typeStr.equalsIgnoreCase("ROOM")){
                userUrl = ConfigApp.GET_ROOMURL;
                reqjsonObject.put("blk_no",  block);
                reqjsonObject.put("floor_no",  floor);
                reqjsonObject.put("room_no",  room);
            }

            System.out.println("reqResidentBlockFloorRoomData req : " + reqjsonObject.toString());
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    userUrl, reqjsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                System.out.println("reqResidentBlockFloorRoomData res 1 : " + response.toString());
                                String errorcodeStr = response.getString("error_code");
                                // Only error_code "0000" counts as success, and any other code
                                // shows the server's error_message. On success, each of
                                // dorm_block, dorm_floor and dorm_room is read when present and
                                // non-null, whichever type was requested.
                                if (errorcodeStr.equalsIgnoreCase("0000")) {
                                    if(!response.isNull("dorm_block")){
                                        JSONArray residentlistJsonArray = new JSONArray(response.getString("dorm_block"));
                                        System.out.println("reqResidentBlockFloorRoomData res 2 : " + residentlistJsonArray.length());
                                        for (int i = 0; i < residentlistJsonArray.length(); i++) {
                                            System.out.println("reqResidentBlockFloorRoomData res 3 : " + residentlistJsonArray.get(i).toString());

                                            // Each raw value becomes a bean built from the value
                                            // and a label with the level word in front, so "2"
                                            // gives ("2", "BLOCK 2").
                                            BlockFloorRoomBean mainbean = new BlockFloorRoomBean(residentlistJsonArray.get(i).toString(),
                                                    "BLOCK " + residentlistJsonArray.get(i).toString());
                                            blockArrayList.add(mainbean);
                                        }
                                    }

                                    if(!response.isNull("dorm_floor")){
                                        JSONArray residentlistJsonArray = new JSONArray(response.getString("dorm_floor"));
                                        System.out.println("reqResidentBlockFloorRoomData res 6 : " + residentlistJsonArray.length());
                                        for (int i = 0; i < residentlistJsonArray.length(); i++) {
                                            System.out.println("reqResidentBlockFloorRoomData res 7 : " + residentlistJsonArray.get(i).toString());

                                            BlockFloorRoomBean mainbean = new BlockFloorRoomBean(residentlistJsonArray.get(i).toString(),
                                                    "FLOOR " + residentlistJsonArray.get(i).toString());
                                            floorArrayList.add(mainbean);
                                        }
                                    }

                                    if(!response.isNull("dorm_room")){
                                        JSONArray residentlistJsonArray = new JSONArray(response.getString("dorm_room"));
                                        System.out.println("reqResidentBlockFloorRoomData res 10 : " + residentlistJsonArray.length());
                                        for (int i = 0; i < residentlistJsonArray.length(); i++) {
                                            System.out.println("reqResidentBlockFloorRoomData res 11 : " + residentlistJsonArray.get(i).toString());

                                            BlockFloorRoomBean mainbean = new BlockFloorRoomBean(residentlistJsonArray.get(i).toString(),
                                                    "ROOM " + residentlistJsonArray.get(i).toString());
                                            roomArrayList.add(mainbean);
                                        }
                                    }
                                } else {
                                    Toast.makeText(activity, response.getString("error_message"), Toast.LENGTH_SHORT).show();
                                }

                                // This refresh runs after both success and error codes. Any
                                // non-empty list gets a new layout manager and adapter, so a list
                                // filled by an earlier response is rebuilt as well.
                                if (!blockArrayList.isEmpty()) {
                                    blockmain_recyclview.setLayoutManager(new LinearLayoutManager(DormManagementActivity.this
                                            , RecyclerView.HORIZONTAL, false));
                                    blockHorizontalRecyclerAdapter = new HorizontalRecyclerAdapter(
                                            activity, blockArrayList);
                                    blockmain_recyclview.setAdapter(blockHorizontalRecyclerAdapter);
                                }

                                if (!floorArrayList.isEmpty()) {
                                    floormain_recyclview.setLayoutManager(new LinearLayoutManager(DormManagementActivity.this
                                            , RecyclerView.HORIZONTAL, false));
                                    floorHorizontalRecyclerAdapter = new HorizontalRecyclerAdapter(
                                            activity, floorArrayList);
                                    floormain_recyclview.setAdapter(floorHorizontalRecyclerAdapter);
                                }

                                if (!roomArrayList.isEmpty()) {
                                    roommain_recyclview.setLayoutManager(new LinearLayoutManager(DormManagementActivity.this
                                            , RecyclerView.HORIZONTAL, false));
                                    roomHorizontalRecyclerAdapter = new HorizontalRecyclerAdapter(
                                            DormManagementActivity.this, roomArrayList);
                                    roommain_recyclview.setAdapter(roomHorizontalRecyclerAdapter);
                                }
                            } catch (
                                    JSONException e) {
                                // A malformed field ends parsing here and skips the adapter
                                // refresh. Beans added before the failure stay in the lists.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server failures are logged and shown; no retry is made.
                    System.out.println("getresidentListReq error : " + error.toString());
                    VolleyLog.d(TAG, "getresidentListReq: " + error.getMessage());
                    Toast.makeText(activity, "Could not reach the server", Toast.LENGTH_SHORT).show();
                }
            })

            {

                // Declares the body as UTF-8 JSON; JsonObjectRequest serialises reqjsonObject as
                // that body.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };

            AppController.getInstance().cancelPendingRequests(tag_blockfloorroomreq + typeStr);
            AppController.getInstance().addToRequestQueue(jsonObjReq,tag_blockfloorroomreq + typeStr);
        }
        catch(
                JSONException e)

        {
            // Reached only if putting a value into the request body fails, in which case no
            // request is queued.
            e.printStackTrace();
        }
    }
}
