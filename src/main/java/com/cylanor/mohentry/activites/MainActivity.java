/*
 * Builds the dashboard screen. It reads cached dorm figures through ConfigApp to fill three pie
 * gauges. It also reads a cached JSON array of per-block totals to fill a line chart and an
 * occupancy list. Two Volley POST requests, each sending the cached dorm id, fetch the block list
 * and per-block room counts; their listeners fill blockArrayList and roomArrayList and attach
 * horizontal adapters when those lists hold entries. Clicks on the block list, the four-item menu
 * grid and the search button open other activities. Chart setup relies on typefaces loaded earlier
 * in onCreate, and click handlers index the same lists their adapters were given.
 */
package com.cylanor.mohentry.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import az.plainpie.PieView;
import az.plainpie.animation.PieAngleAnimation;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.adapter.DashboardMenuRecyclerAdapter;
import com.cylanor.mohentry.adapter.HorizontalRecyclerAdapter;
import com.cylanor.mohentry.adapter.PiechartHorizontalRecyclerAdapter;
import com.cylanor.mohentry.adapter.RoomOccupancyRecyclerAdapter;
import com.cylanor.mohentry.modelbean.BlockFloorRoomBean;
import com.cylanor.mohentry.modelbean.DashboardMenuBean;
import com.cylanor.mohentry.modelbean.RoommanagementBean;
import com.cylanor.mohentry.utils.AppController;
import com.cylanor.mohentry.utils.ConfigApp;
import com.cylanor.mohentry.utils.MyMarkerView;
import com.cylanor.mohentry.utils.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard activity; every view lookup, cached-value read and request starts from onCreate, and
 * the rest of the work happens in listeners and request callbacks.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Tag passed to VolleyLog.d by both request error listeners.
     */
    private static String TAG = MainActivity.class.getSimpleName();
    /**
     * Set to this in onCreate so anonymous listeners and request callbacks can use the activity as
     * a Context without qualifying MainActivity.this.
     */
    private Activity activity;
    private TextView mainqr_androididtv,occupancy_intv,occupancy_outtv,occupancy_totaltv,
    dormname_tv, block_mainlbtv;
    private EditText finsearch_ed;
    private ImageView mainqr_aidcopy,finsearch_btnimg,logout_img;
    private RecyclerView roommanage_recyclview,blockmain_recyclview, dbordmenu_gridrlw, roomoccupancy_recycleview;
    /**
     * Filled by the block request's response, one entry per element of dorm_block. The block
     * list's click handler uses the clicked position as an index here, so order must match the
     * adapter built from this same list.
     */
    private ArrayList<BlockFloorRoomBean> blockArrayList = new ArrayList<>();
    /**
     * Filled by the room management response, one bean per block object, and handed to the
     * pie-chart horizontal adapter.
     */
    private ArrayList<RoommanagementBean> roomArrayList = new ArrayList<>();
    /**
     * Built once in onCreate from the cached ROOMOCCUPANCY array; getId holds the block and
     * getIdStr holds its total. setData and setBubbleData parse these as an integer x value and a
     * float y value.
     */
    private ArrayList<BlockFloorRoomBean> blockTotalResidentArrayList = new ArrayList<>();
    private HorizontalRecyclerAdapter blockHorizontalRecyclerAdapter;
    private PiechartHorizontalRecyclerAdapter roomHorizontalRecyclerAdapter;
    private RoomOccupancyRecyclerAdapter roomOccupancyRecyclerAdapter;
    private ArrayList<DashboardMenuBean> dashboardMenuBeanArrayList = new ArrayList<>();
    private DashboardMenuRecyclerAdapter dashboardMenuRecyclerAdapter;
    /**
     * Holds the block id of the last clicked block item; it feeds both the label text and the
     * extra passed to DormManagementActivity.
     */
    private String blockTempStr = "";
    /**
     * Scratch values reused by the three percentage calculations in onCreate; each calculation
     * overwrites all three before use, so no result carries over between gauges.
     */
    private float total = 0, valueA = 0, valueB = 0;
    private PieView pieview_in,pieview_out,pieview_total;
    private LineChart linechart;
    /**
     * Both typefaces are loaded from assets in onCreate before any chart or axis setup reads them;
     * chart methods called earlier would pass null typefaces.
     */
    protected Typeface tfRegular;
    protected Typeface tfLight;
    /**
     * One tag shared by both Volley requests, so anything acting on the queue by tag affects both
     * at once.
     */
    private String tag_blockfloorroomreq = "blockfloorroom_req";

    /**
     * Wires up the whole screen in a fixed order: view lookups first, since every later step
     * touches these fields, then typefaces, menu, gauges, cached chart data, listeners and finally
     * the two network requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        mainqr_androididtv = findViewById(R.id.mainqr_androididtv);
        mainqr_aidcopy = findViewById(R.id.mainqr_aidcopy);
        logout_img = findViewById(R.id.logout_img);
        finsearch_ed = findViewById(R.id.finsearch_ed);
        finsearch_btnimg = findViewById(R.id.finsearch_btnimg);
        dormname_tv = findViewById(R.id.dormname_tv);
        occupancy_intv = findViewById(R.id.occupancy_intv);
        occupancy_outtv = findViewById(R.id.occupancy_outtv);
        occupancy_totaltv = findViewById(R.id.occupancy_totaltv);
        roommanage_recyclview = findViewById(R.id.roommanage_recyclview);
        blockmain_recyclview = findViewById(R.id.blockmain_recyclview);
        roomoccupancy_recycleview = findViewById(R.id.roomoccupancy_recycleview);
        dbordmenu_gridrlw = findViewById(R.id.dbordmenu_gridrlw);
        block_mainlbtv = findViewById(R.id.block_mainlbtv);
        pieview_in = findViewById(R.id.pieview_in);
        pieview_out = findViewById(R.id.pieview_out);
        pieview_total = findViewById(R.id.pieview_total);
        linechart = findViewById(R.id.linechart);

        // Shows the device's Android ID. The copy button below copies the same value, fetched
        // again rather than read from this view.
        mainqr_androididtv.setText(ConfigApp.getAndroidID(activity));
        tfRegular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");

        finsearch_ed.setTypeface(tfRegular);

        // Must run after dbordmenu_gridrlw is assigned above, because it attaches the layout
        // manager and adapter to that view.
        setDashboardMenu();

        dormname_tv.setText(ConfigApp.getValue(activity,ConfigApp.ORGNAME));

        // Each gauge gets its own colour resource: yellow for in, primary for out, green for
        // total.
        pieview_in.setPercentageBackgroundColor(getResources().getColor(R.color.colorYellow));
        pieview_out.setPercentageBackgroundColor(getResources().getColor(R.color.colorPrimary));
        pieview_total.setPercentageBackgroundColor(getResources().getColor(R.color.colorGreen));

        // Percentage = count / total residents * 100. For example, 45 in with 60 residents gives
        // 75. A zero total, or a count that does not parse, gives 0.
        try {
            // Any parse failure, including a missing or non-numeric cached value, lands in the
            // broad catch below and leaves this gauge at 0 percent.
            valueA = Float.valueOf(ConfigApp.getValue(activity,ConfigApp.OCCUPANCYIN));
            valueB = Float.valueOf(ConfigApp.getValue(activity,ConfigApp.TOTALRESDNTCT));
            total = valueB == 0 ? 0 : valueA / valueB * 100;
            System.out.println("Calculation 01 : "+total);
        }catch (Exception e){
            total = 0;
            e.printStackTrace();
        }
        pieview_in.setPercentage(total);

        try {
            valueA = Float.valueOf(ConfigApp.getValue(activity,ConfigApp.OCCUPANCYOUT));
            valueB = Float.valueOf(ConfigApp.getValue(activity,ConfigApp.TOTALRESDNTCT));
            total = valueB == 0 ? 0 : valueA / valueB * 100;
            System.out.println("Calculation 02 : "+total);
        }catch (Exception e){
            total = 0;
            e.printStackTrace();
        }
        pieview_out.setPercentage(total);

        try {
            // Both operands read the same cached total, so the result is 100 whenever the total
            // parses and is non-zero: for example 60 / 60 * 100 = 100. A zero total gives 0.
            valueA = Float.valueOf(ConfigApp.getValue(activity,ConfigApp.TOTALRESDNTCT));
            valueB = Float.valueOf(ConfigApp.getValue(activity,ConfigApp.TOTALRESDNTCT));
            total = valueB == 0 ? 0 : valueA / valueB * 100;
            System.out.println("Calculation 03 : "+total);
        }catch (Exception e){
            total = 0;
            e.printStackTrace();
        }
        pieview_total.setPercentage(total);

        // The gauge centres show the raw cached counts as text, while the arc length uses the
        // percentages computed above; the two can disagree if a count does not parse.
        pieview_in.setInnerText(ConfigApp.getValue(activity,ConfigApp.OCCUPANCYIN));
        pieview_out.setInnerText(ConfigApp.getValue(activity,ConfigApp.OCCUPANCYOUT));
        pieview_total.setInnerText(ConfigApp.getValue(activity,ConfigApp.TOTALRESDNTCT));

        // Each gauge gets its own PieAngleAnimation instance bound to that view; all three start
        // at once and share the same duration.
        PieAngleAnimation animation1 = new PieAngleAnimation(pieview_in);
        animation1.setDuration(7000);//This is the duration of the animation in millis
        pieview_in.startAnimation(animation1);

        PieAngleAnimation animation2 = new PieAngleAnimation(pieview_out);
        animation2.setDuration(7000);//This is the duration of the animation in millis
        pieview_out.startAnimation(animation2);

        PieAngleAnimation animation3 = new PieAngleAnimation(pieview_total);
        animation3.setDuration(7000);//This is the duration of the animation in millis
        pieview_total.startAnimation(animation3);

        try{
            // TextUtils.isEmpty covers both null and a zero-length string, so the JSON parse below
            // only runs on a non-empty cached value.
            if (!TextUtils.isEmpty(ConfigApp.getValue(activity,ConfigApp.ROOMOCCUPANCY))
                    && !ConfigApp.getValue(activity,ConfigApp.ROOMOCCUPANCY).equalsIgnoreCase("")){
                // The cached value must be a JSON array of objects, each with "block" and "total".
                // A missing key, a malformed array or a block or total that is not a number ends
                // this whole try. In that case neither the chart nor the occupancy list is set up.
                JSONArray jsonArrayTwo = new JSONArray(ConfigApp.getValue(activity,ConfigApp.ROOMOCCUPANCY));
                for (int i= 0; i < jsonArrayTwo.length();i++){
                    // getJSONObject throws a JSONException when an element is not an object, which
                    // ends parsing through the catch below with only the earlier entries added.
                    JSONObject jsonObjectTwo = jsonArrayTwo.getJSONObject(i);
                    System.out.println("MainActivity arrayRes02 "+ jsonObjectTwo.toString());
                    // getString returns numbers as their text, so the cached array may hold block
                    // and total either as JSON numbers or as strings.
                    BlockFloorRoomBean blockFloorRoomBean = new BlockFloorRoomBean(
                            jsonObjectTwo.getString("block"),
                            jsonObjectTwo.getString("total")
                    );
                    blockTotalResidentArrayList.add(blockFloorRoomBean);
                }
                // Runs even when the array was empty, which configures the chart with a dataset
                // that has no entries. The occupancy list below is attached only when at least one
                // block was read.
                lineGraphView();
                if (!blockTotalResidentArrayList.isEmpty()){
                    // Horizontal scrolling, not reversed: entries appear left to right in cached
                    // array order.
                    RecyclerView.LayoutManager mLayoutManager02 = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                    roomoccupancy_recycleview.setLayoutManager(mLayoutManager02);
                    roomOccupancyRecyclerAdapter = new RoomOccupancyRecyclerAdapter(activity, blockTotalResidentArrayList);
                    roomoccupancy_recycleview.setAdapter(roomOccupancyRecyclerAdapter);
                }
            }

        }catch (JSONException | NumberFormatException j){
            j.printStackTrace();
        }

        // Copies the Android ID to the system clipboard under the label androidID and confirms
        // with a short toast.
        mainqr_aidcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService (Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText ("androidID", ConfigApp.getAndroidID(activity));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Copied!", Toast.LENGTH_SHORT).show();
            }
        });

        finsearch_btnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; whitespace such as a single space passes both
                // checks and is sent as the search text.
                if (!TextUtils.isEmpty(finsearch_ed.getText().toString())
                        && !finsearch_ed.getText().toString().equalsIgnoreCase("")){
                    Intent intent = new Intent(activity, ResidentListActivity.class);
                    // ResidentListActivity receives the raw field text under the SEARCHBYTEXT
                    // extra; the menu's View Residents item starts the same activity without this
                    // extra.
                    intent.putExtra("SEARCHBYTEXT", finsearch_ed.getText().toString());
                    startActivity(intent);
                }else {
                    Toast.makeText(activity, "Enter the text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        logout_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; nothing changes unless Yes is chosen.
                logout();
            }
        });

        // With type BLOCK only dorm_id is sent, so the empty block, floor and room strings are
        // unused on this call.
        reqResidentBlockFloorRoomData("","","","BLOCK");
        // Both requests are queued back to back and complete in any order; each fills its own list
        // and view, so neither depends on the other.
        roommanagement();

        // The position comes from the touched row and is used directly as an index into
        // blockArrayList, so the list must not change between binding and a click.
        blockmain_recyclview.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Prints the display label, such as BLOCK 3, while the id used below is the plain
                // value, such as 3.
                System.out.println("blockmain_recyclview 01 : "+blockArrayList.get(position).getIdStr());

                blockTempStr = blockArrayList.get(position).getId();
                block_mainlbtv.setText("BLOCK "+blockTempStr);
                Intent intent = new Intent(activity, DormManagementActivity.class);
                intent.putExtra("block", blockTempStr);
                startActivity(intent);
                // Fires a FLOOR request for the clicked block with an empty floor number. Its
                // response goes through the same handler as the initial request, which reads
                // dorm_block and appends any entries to blockArrayList.
                reqResidentBlockFloorRoomData(blockArrayList.get(position).getId(),"","", "FLOOR");
            }
        }));

        // Menu entries are matched by their type string, ignoring case; a type not listed here
        // does nothing when tapped.
        dbordmenu_gridrlw.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                System.out.println("dbordmenu_gridrlw 01 : "+dashboardMenuBeanArrayList.get(position).getType());
                if (dashboardMenuBeanArrayList.get(position).getType().equalsIgnoreCase("QRCODE")){
                    Intent i = new Intent(activity, QRCodeGenActivity.class);
                    startActivity(i);
                }else if (dashboardMenuBeanArrayList.get(position).getType().equalsIgnoreCase("VIEWRESIDENT")){
                    Intent i = new Intent(activity, ResidentListActivity.class);
                    startActivity(i);
                }else if (dashboardMenuBeanArrayList.get(position).getType().equalsIgnoreCase("DEVICEMGMT")){
                    Intent i = new Intent(activity, DeviceManagementActivity.class);
                    startActivity(i);
                }else if (dashboardMenuBeanArrayList.get(position).getType().equalsIgnoreCase("INCIDENTREPORT")){
                    Intent i = new Intent(activity, IncidentReportActivity.class);
                    startActivity(i);
                }
            }
        }));
    }

    /**
     * Shows a Yes/No dialog. Yes closes this activity, overwrites ConfigApp.USERLOGGED with an
     * empty string and opens LoginActivity; No only dismisses the dialog.
     */
    private void logout(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage("Are you sure you want to Logout ?");
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finish only marks the activity to close after this callback returns, so
                        // the toast, stored value and new intent below still run with activity as
                        // their Context.
                        MainActivity.this.finish();
                        Toast.makeText(activity, "Logged out", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        ConfigApp.putValue(activity, ConfigApp.USERLOGGED,"");
                        startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Applies a second chart style to the same linechart: drag, scale and pinch are enabled, the
     * left axis gets 10 percent top and bottom padding, both axes are hidden and X grid lines are
     * drawn at the bottom. It then calls setBubbleData.
     */
    private void bubbleGraphView(){

        linechart.getDescription().setEnabled(false);
        linechart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        linechart.setDrawGridBackground(true);
        linechart.setTouchEnabled(true);

        // enable scaling and dragging
        linechart.setDragEnabled(true);
        linechart.setScaleEnabled(true);

        // Raises the chart's value-drawing limit by 5 above its current value, so value labels
        // stay visible with up to that many more entries on screen.
        linechart.setMaxVisibleValueCount(linechart.getMaxVisibleCount() + 5);
        linechart.setPinchZoom(true);


        Legend l = linechart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setTypeface(tfLight);

        YAxis yl = linechart.getAxisLeft();
        yl.setTypeface(tfLight);
        yl.setDrawGridLines(false);
        yl.setSpaceTop(10f);
        yl.setSpaceBottom(10f);
        yl.setDrawZeroLine(false);

        linechart.getAxisRight().setEnabled(false);
        linechart.getAxisLeft().setEnabled(false);

        XAxis xl = linechart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTypeface(tfLight);
        xl.setDrawGridLines(true);

        setBubbleData();
    }

    /**
     * Each block becomes one BubbleEntry whose x is the block number, y is the total and bubble
     * size is again the block number. For example, block 2 with total 40 gives x 2, y 40, size 2.
     * The entries go into a single styled BubbleDataSet.
     */
    private void setBubbleData() {
        ArrayList<BubbleEntry> values1 = new ArrayList<>();
        ArrayList<BubbleEntry> values2 = new ArrayList<>();
        ArrayList<BubbleEntry> values3 = new ArrayList<>();

        for (int i = 0; i < blockTotalResidentArrayList.size(); i++) {
            // Integer.parseInt throws NumberFormatException for a non-numeric block id, ending the
            // method before any chart call.
            int xVal = Integer.parseInt(blockTotalResidentArrayList.get(i).getId());
            float val = Float.valueOf(blockTotalResidentArrayList.get(i).getIdStr());

            values1.add(new BubbleEntry(xVal, val, xVal));
        }

        BubbleData data = new BubbleData();
        BubbleDataSet set1 = new BubbleDataSet(values1, "Room Occupancy");
        set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(Color.BLACK);
        set1.setHighlightCircleWidth(1.5f);
        set1.setDrawValues(false);
        data.addDataSet(set1);

        // invalidate requests a redraw of linechart with whatever data it currently holds.
        linechart.invalidate();
    }

    /**
     * Configures the chart for display only: touch stays on so taps highlight points and show the
     * marker, while drag, scale and pinch are off. Both Y axes are hidden, the left axis starts at
     * 0, and setData then supplies the entries.
     */
    private void lineGraphView(){
        linechart.setBackgroundColor(activity.getResources().getColor(R.color.lightgray2));

        // no description text
        linechart.getDescription().setEnabled(false);

        // enable touch gestures
        linechart.setTouchEnabled(true);

        linechart.setDrawGridBackground(false);

        linechart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The marker view is tied to this chart so that it can draw itself at the highlighted
        // entry.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(linechart);
        linechart.setMarker(mv);

        linechart.setDragEnabled(false);
        linechart.setScaleEnabled(false);
        linechart.setPinchZoom(false);
        // Animates X over 7000 ms and Y over 3000 ms; the later animateX call after setData starts
        // a new X animation on the chart.
        linechart.animateXY(7000, 3000);

        linechart.getAxisRight().setEnabled(false);
        linechart.getAxisLeft().setEnabled(false);

        Legend l = linechart.getLegend();
        // Word wrap lets a long legend wrap onto more lines instead of running off the bottom
        // edge.
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        YAxis yl = linechart.getAxisLeft();
        yl.setTypeface(tfLight);
        yl.setDrawGridLines(false);
        // Fixing the left axis minimum at 0 keeps the Y scale starting at zero. The fill formatter
        // in setData reads this minimum, so filled areas reach down to 0.
        yl.setAxisMinimum(0f);

        XAxis xAxis = linechart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Granularity 1 stops the X axis from labelling fractional positions between whole block
        // numbers.
        xAxis.setGranularity(1f);
        xAxis.setTypeface(tfLight);
        xAxis.setDrawGridLines(true);

        setData();
        linechart.animateX(linechart.getMaxVisibleCount() + 5);


    }

    /**
     * Turns blockTotalResidentArrayList into one point per block, with x as the block number and y
     * as its total. Each getId() must parse as an integer and each getIdStr() as a float; the
     * handler in onCreate catches their NumberFormatException.
     */
    private void setData(){
        ArrayList<Entry> values = new ArrayList<>();
        System.out.println("setData 01 : "+blockTotalResidentArrayList.size());
        for (int i = 0; i < blockTotalResidentArrayList.size(); i++) {
            float val = Float.valueOf(blockTotalResidentArrayList.get(i).getIdStr());
            int xVal = Integer.parseInt(blockTotalResidentArrayList.get(i).getId());
            values.add(new Entry(xVal, val));
        }

        LineDataSet set1;

        // When the chart already holds data, only the first dataset's values are replaced.
        // Notifying the dataset, then the data object, then the chart, in that order, makes the
        // chart recompute its bounds before the next draw.
        if (linechart.getData() != null &&
                linechart.getData().getDataSetCount() > 0) {
            // The cast assumes dataset 0 is a LineDataSet, which holds for data this method built
            // in the else branch.
            set1 = (LineDataSet) linechart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            linechart.getData().notifyDataChanged();
            linechart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, "Room Occupancy");

            set1.setDrawIcons(false);

            // draw dashed line
            set1.enableDashedLine(10f, 5f, 0f);

            // black lines and points
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);

            // line thickness and point size
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);

            // draw points with a hole
            set1.setDrawCircleHole(true);

            // customize legend entry
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(18.f);

            // text size of values
            set1.setValueTextSize(18.f);

            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setDrawFilled(true);
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return linechart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create an empty data object
            LineData data = new LineData();

            // This dataset shares the same values list and draws a smooth cubic-Bezier line in
            // magenta with red points. It shows value labels at 14 using the regular typeface, and
            // is the one passed to the chart in the LineData below.
            LineDataSet set = new LineDataSet(values, "Room Occupancy");
            set.setDrawFilled(true);
            set.setColor(Color.MAGENTA);
            set.setLineWidth(1.5f);
            set.setCircleColor(Color.RED);
            set.setCircleRadius(5f);
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setDrawValues(true);
            set.setValueTextSize(14f);
            set.setValueTypeface(tfRegular);

            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_red);
                set.setFillDrawable(drawable);
            } else {
                set.setFillColor(Color.MAGENTA);
            }


            // Binds the set to the left axis, so its Y range follows the left axis settings,
            // including the 0 minimum, even though that axis is hidden.
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            data.addDataSet(set);

            // set data
            linechart.setData(data);

        }
    }

    /**
     * Posts one of three requests chosen by type, ignoring case. FLOOR uses GET_FLOORURL with
     * blk_no and floor_no, and ROOM uses GET_ROOMURL and also sends room_no. BLOCK, or any other
     * value, uses GET_BLOCKURL with dorm_id only. The response listener always reads dorm_block
     * into blockArrayList.
     */
    private void reqResidentBlockFloorRoomData(final String blockStr, final String floorStr, final String roomStr, final String type){
        try {
            JSONObject jsonObject = new JSONObject();
            String urlStr = ConfigApp.GET_BLOCKURL;
            jsonObject.put("dorm_id", ConfigApp.getValue(activity,ConfigApp.DORMID));

            if (type.equalsIgnoreCase("FLOOR")){
                urlStr = ConfigApp.GET_FLOORURL;
                jsonObject.put("blk_no", blockStr);
                jsonObject.put("floor_no", floorStr);
            }
            if (type.equalsIgnoreCase("ROOM")){
                urlStr = ConfigApp.GET_ROOMURL;
                jsonObject.put("blk_no", blockStr);
                jsonObject.put("floor_no", floorStr);
                jsonObject.put("room_no", roomStr);
            }

            System.out.println("reqResidentBlockFloorRoomData req : "+jsonObject.toString());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlStr, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                System.out.println("reqResidentBlockFloorRoomData res 1 : "+response.toString());

                                // Error code 0000 means success; for any other code the server's
                                // error_message is toasted. A missing error_code or error_message
                                // throws a JSONException and ends the handler in the catch below.
                                if (response.getString("error_code").equalsIgnoreCase("0000")) {
                                    if (!response.isNull("dorm_block")){
                                        // getString returns the array's JSON text, which is parsed
                                        // again here. Each element's text becomes the id and BLOCK
                                        // plus that text the label. For example, [1,2] gives ids 1
                                        // and 2 with labels BLOCK 1 and BLOCK 2.
                                        JSONArray jsonArray = new JSONArray(response.getString("dorm_block"));
                                        System.out.println("reqResidentBlockFloorRoomData res 2 : "+jsonArray.length());
                                        for (int i= 0; i < jsonArray.length();i++){
                                            System.out.println("reqResidentBlockFloorRoomData res 3 : "+jsonArray.get(i).toString());
                                            BlockFloorRoomBean blockFloorRoomBean = new BlockFloorRoomBean(
                                                    jsonArray.get(i).toString(),
                                                    "BLOCK "+jsonArray.get(i).toString()
                                            );
                                            // The list is never cleared, so each successful
                                            // response appends to the entries from earlier
                                            // responses, and the adapter rebuilt below shows all
                                            // of them.
                                            blockArrayList.add(blockFloorRoomBean);
                                        }
                                    }

                                }else{
                                    Toast.makeText(activity,response.getString("error_message"), Toast.LENGTH_SHORT).show();
                                }

                                // This check sits outside the success branch, so a failed response
                                // still re-attaches a new adapter over any blocks gathered
                                // earlier. A JSONException inside the loop skips this step.
                                if (!blockArrayList.isEmpty()){
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                                    blockmain_recyclview.setLayoutManager(mLayoutManager);
                                    blockHorizontalRecyclerAdapter = new HorizontalRecyclerAdapter(activity, blockArrayList);
                                    blockmain_recyclview.setAdapter(blockHorizontalRecyclerAdapter);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Logs and toasts the same message for every Volley error, whether a timeout,
                    // an HTTP error status or no connection.
                    System.out.println("getresidentListReq error : "+error.toString());
                    VolleyLog.d(TAG, "getresidentListReq: " + error.getMessage());
                    Toast.makeText(activity, "Could not reach the server", Toast.LENGTH_SHORT).show();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> headers = new HashMap<String, String>();
                    headers.put("Content-Type","application/json; charset=UTF-8");
                    return headers;
                }
            };

            // Queued through the app-wide controller under the shared request tag; the listeners
            // above run when Volley delivers the response.
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_blockfloorroomreq);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Posts the cached dorm_id to GET_ROOMMANAGEMENTURL and reads per-block room counts. Unlike
     * the block request, it checks no error_code and only looks for the block key.
     */
    private void roommanagement(){
        try {
            JSONObject jsonObject = new JSONObject();
            String urlStr = ConfigApp.GET_ROOMMANAGEMENTURL;
            jsonObject.put("dorm_id", ConfigApp.getValue(activity,ConfigApp.DORMID));

            System.out.println("reqroommanagement req : "+jsonObject.toString());

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlStr, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                System.out.println("reqroommanagement res 1 : "+response.toString());

                                if (!response.isNull("block")){
                                    // Each element is turned back into text and parsed as an
                                    // object. It must carry blk_no, booked_rooms, total_rooms and
                                    // available_rooms; a missing key throws a JSONException that
                                    // keeps earlier entries but skips the adapter setup below.
                                    JSONArray jsonArray = new JSONArray(response.getString("block"));
                                    System.out.println("reqResidentBlockFloorRoomData res 2 : "+jsonArray.length());
                                    for (int i= 0; i < jsonArray.length();i++){
                                        System.out.println("reqroommanagement res 3 : "+jsonArray.get(i).toString());
                                        JSONObject resJObject = new JSONObject(jsonArray.get(i).toString());
                                        RoommanagementBean blockFloorRoomBean = new RoommanagementBean(
                                                resJObject.getString("blk_no"),
                                                resJObject.getString("booked_rooms"),
                                                resJObject.getString("total_rooms"),
                                                resJObject.getString("available_rooms")
                                        );
                                        // roomArrayList is never cleared, so a repeated call would
                                        // append duplicate blocks.
                                        roomArrayList.add(blockFloorRoomBean);
                                    }
                                }

                                // The adapter is attached only when at least one block was parsed;
                                // otherwise the list view keeps whatever it had.
                                if (!roomArrayList.isEmpty()){
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
                                    roommanage_recyclview.setLayoutManager(mLayoutManager);
                                    roomHorizontalRecyclerAdapter = new PiechartHorizontalRecyclerAdapter(activity, roomArrayList);
                                    roommanage_recyclview.setAdapter(roomHorizontalRecyclerAdapter);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("getresidentListReq error : "+error.toString());
                    VolleyLog.d(TAG, "getresidentListReq: " + error.getMessage());
                    Toast.makeText(activity, "Could not reach the server", Toast.LENGTH_SHORT).show();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> headers = new HashMap<String, String>();
                    headers.put("Content-Type","application/json; charset=UTF-8");
                    return headers;
                }
            };

            // Uses the same tag as the block request, so the two requests are grouped together in
            // the queue.
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, tag_blockfloorroomreq);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Adds four fixed menu entries in display order, each with a type string, a two-line label and
     * an icon. It then shows them in a two-column grid, giving two rows of two.
     */
    private void setDashboardMenu(){
        // The type strings here must match those in the grid click handler in onCreate, which
        // compares them ignoring case to choose the activity to open.
        dashboardMenuBeanArrayList.add(new DashboardMenuBean("QRCODE",
                "OR Code\nGenerator", R.drawable.ic_qrcodegen));
        dashboardMenuBeanArrayList.add(new DashboardMenuBean("VIEWRESIDENT",
                "View\nResidents", R.drawable.ic_regmanual));
        dashboardMenuBeanArrayList.add(new DashboardMenuBean("DEVICEMGMT",
                "Manage\nDevice", R.drawable.ic_facial_recognition));
        dashboardMenuBeanArrayList.add(new DashboardMenuBean("INCIDENTREPORT",
                "Incident\nReport", R.drawable.ic_incident_report));

        if (!dashboardMenuBeanArrayList.isEmpty()){
            // Two columns, so positions 0 and 1 fill the first row and 2 and 3 the second; the
            // click handler uses the same positions to index this list.
            dbordmenu_gridrlw.setLayoutManager(new GridLayoutManager(activity, 2));
            dashboardMenuRecyclerAdapter = new DashboardMenuRecyclerAdapter(activity, dashboardMenuBeanArrayList);
            dbordmenu_gridrlw.setAdapter(dashboardMenuRecyclerAdapter);
        }
    }

}
