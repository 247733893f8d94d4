/*
 * Shows one card per RoommanagementBean block, giving its booked, total and available room counts
 * as text, as three progress bars and as a pie chart. onBindViewHolder writes the counts as text
 * and starts a background thread that posts them to the progress bars on progressHandler's thread.
 * It then parses the counts and has the ViewHolder configure the chart and load one slice per
 * nonzero count. CustomPercentFormatter labels each slice with its whole-number value and leaves
 * zero values blank. The counts arrive as strings in the bean and must parse as decimal integers,
 * or the bind throws.
 */
package com.cylanor.mohentry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.modelbean.RoommanagementBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PiechartHorizontalRecyclerAdapter extends RecyclerView.Adapter<PiechartHorizontalRecyclerAdapter.ViewHolder> {
    private Typeface tf;
    private ArrayList<RoommanagementBean> RoomArrayList = new ArrayList<>();
    private Context context;
    /**
     * These fields hold the counts of whichever row was bound last; each bind overwrites them
     * before passing them to loadPieChartData.
     */
    int Total_int=0,Booked_int=0,Available_int=0;
    private ArrayList<PieEntry> piechat_entries = new ArrayList<>();
    /**
     * Created with no Looper argument, the handler posts to the thread that constructs the
     * adapter, and that is where the progress bars are updated.
     */
    Handler progressHandler = new Handler();
    public PiechartHorizontalRecyclerAdapter(Context context, ArrayList<RoommanagementBean> roomArrayList) {
        this.context = context;
        this.RoomArrayList = roomArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_managementroom, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        System.out.println("onBindViewHolder 01 : " + RoomArrayList.get(position).getBlk_no());
        holder.bookedcttv.setText(RoomArrayList.get(position).getBooked_rooms());
        holder.totaletv.setText(RoomArrayList.get(position).getTotal_rooms());
        holder.availabletv.setText(RoomArrayList.get(position).getAvailable_rooms());

        // Background loop that pushes the room counts to the progress bars on the main thread
        new Thread(new Runnable() {
            public void run() {
                // Each bind counts its own ticks, so a card bound later still gets its bars filled.
                for (int tick = 0; tick < 100; tick++) {
                    // Every tick posts the same three setProgress calls, so the bars reach their
                    // values on the first tick; the 100 ticks, 100 ms apart, keep reapplying them
                    // for about ten seconds.
                    progressHandler.post(new Runnable() {
                        public void run() {
                            // A holder rebound to another row belongs to that row's own loop now.
                            if (holder.getLayoutPosition() != position) return;
                            // Each count is parsed again here, on the handler's thread, from the
                            // bean at this position.
                            holder.bookedprgbar.setProgress(Integer.parseInt(RoomArrayList.get(position).getBooked_rooms()));
                            holder.totalprgbar.setProgress(Integer.parseInt(RoomArrayList.get(position).getTotal_rooms()));
                            holder.availableprgbar.setProgress(Integer.parseInt(RoomArrayList.get(position).getAvailable_rooms()));
                        }
                    });
                    // An interrupted sleep only prints the stack trace, and the loop goes on to
                    // its next tick.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        // The counts must be decimal integer strings: "12" parses to 12, while an empty or
        // non-numeric value throws NumberFormatException and stops the bind.
        Booked_int = Integer.parseInt(RoomArrayList.get(position).getBooked_rooms());
        Total_int =Integer.parseInt(RoomArrayList.get(position).getTotal_rooms());
        Available_int = Integer.parseInt(RoomArrayList.get(position).getAvailable_rooms());

        // The chart's center text names the block, for example "BLOCK" over "A" when blk_no is
        // "A"; the data call that follows sets the slices and starts the animation.
        holder.setupPieChart(RoomArrayList.get(position).getBlk_no());
        holder.loadPieChartData(Booked_int,Total_int,Available_int);


    }

    @Override
    public int getItemCount() {
        return RoomArrayList.size();
    }

    /**
     * Formats slice values as whole numbers with grouping, so 1234.0 shows as "1,234".
     */
    public static class CustomPercentFormatter implements IValueFormatter {
        private DecimalFormat mFormat;

        /**
         * Uses the fixed pattern "###,###,##0", which rounds to a whole number and groups
         * thousands.
         */
        public CustomPercentFormatter(PieChart room_chart) {
            mFormat = new DecimalFormat("###,###,##0");
        }

        public CustomPercentFormatter(DecimalFormat format) {
            mFormat = format;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Hide labels for empty slices
            if (value == 0.0f)
                return "";
            return mFormat.format(value);
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Typeface tf;
        private TextView bookedcttv, totaletv, availabletv;
        private PieChart Room_chart;
        private ProgressBar bookedprgbar, totalprgbar, availableprgbar;

        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);

            bookedcttv = itemLayoutView.findViewById(R.id.bookedcttv);
            totaletv = itemLayoutView.findViewById(R.id.totaletv);
            availabletv = itemLayoutView.findViewById(R.id.availabletv);
            Room_chart = itemLayoutView.findViewById(R.id.shn_chart);
            bookedprgbar = itemLayoutView.findViewById(R.id.bookedprgbar);
            totalprgbar = itemLayoutView.findViewById(R.id.totalprgbar);
            availableprgbar = itemLayoutView.findViewById(R.id.availableprgbar);

            // SRC_IN paints white only where each progress drawable already has pixels, so the
            // bars keep their shape and turn white.
            bookedprgbar.getProgressDrawable().setColorFilter(
                    Color.WHITE, PorterDuff.Mode.SRC_IN);

            totalprgbar.getProgressDrawable().setColorFilter(
                    Color.WHITE, PorterDuff.Mode.SRC_IN);

            availableprgbar.getProgressDrawable().setColorFilter(
                    Color.WHITE, PorterDuff.Mode.SRC_IN);

        }

        /**
         * Configures how the chart looks; the legend is set up and then disabled, so its position
         * settings have no visible effect while it stays off.
         */
        private void setupPieChart(String blk_no){
            Room_chart.setDrawHoleEnabled(true);
            Room_chart.setUsePercentValues(true);
            Room_chart.setEntryLabelTextSize(12f);
            Room_chart.setEntryLabelColor(Color.WHITE);
            Room_chart.setCenterText("BLOCK\n"+blk_no);
            Room_chart.setCenterTextSize(14f);
            Room_chart.getDescription().setEnabled(false);
            Room_chart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);
            Legend l = Room_chart.getLegend();
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            l.setOrientation(Legend.LegendOrientation.VERTICAL);
            l.setDrawInside(false);
            l.setEnabled(false);

        }
        /**
         * Builds one slice per nonzero count, in the order booked, total, available. For counts 3,
         * 10 and 7 the chart gets three slices of 3, 10 and 7, while for 0, 10 and 10 the booked
         * slice is left out. If all three counts are zero, the data set has no entries.
         */
        private void loadPieChartData(int Booked_int, int Total_int,int Available_int) {
            ArrayList<PieEntry> entries = new ArrayList<>();

            if (Booked_int != 0)
            {
                entries.add(new PieEntry(Booked_int,"Booked"));
            }
            if (Total_int != 0)
            {
                entries.add(new PieEntry(Total_int,"Total"));
            }
            if (Available_int != 0)
            {
                entries.add(new PieEntry(Available_int,"Available"));
            }

            PieDataSet dataSet = new PieDataSet(entries, "Room Occupancy Report");

            PieData data = new PieData(dataSet);
            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
            data.setValueFormatter(new CustomPercentFormatter(Room_chart));
            data.setValueTextSize(14f);
            data.setValueTextColor(Color.WHITE);
            data.setValueTypeface(tf);
            // Passing null clears any slice left highlighted from an earlier bind of this holder.
            Room_chart.highlightValues(null);

            Room_chart.setUsePercentValues(true);
            Room_chart.getDescription().setEnabled(false);
            Room_chart.setExtraOffsets(5, 10, 5, 5);

            Room_chart.setDragDecelerationFrictionCoef(0.95f);
            // setData attaches the new slices, and invalidate asks the view to redraw with them.
            Room_chart.setData(data);
            Room_chart.invalidate();

            Room_chart.setDrawHoleEnabled(true);
            Room_chart.setHoleColor(Color.WHITE);
            Room_chart.setTransparentCircleColor(Color.WHITE);

            Room_chart.setDrawHoleEnabled(true);
            Room_chart.setHoleColor(Color.WHITE);
            Room_chart.setTransparentCircleColor(Color.WHITE);
            // The transparent ring uses alpha 110 out of 255. With a hole radius of 58 and a ring
            // radius of 61, both in percent of the pie radius, it shows as a thin band just
            // outside the hole.
            Room_chart.setTransparentCircleAlpha(110);
            Room_chart.setHoleRadius(58f);
            Room_chart.setTransparentCircleRadius(61f);
            Room_chart.setDrawCenterText(true);

            Room_chart.animateY(1400, Easing.EaseInOutQuad);
            // These value-line and position settings change the same dataSet the chart already
            // holds, so they take effect on the next draw.
            dataSet.setValueLinePart1OffsetPercentage(80f);
            dataSet.setValueLinePart1Length(0.3f);
            dataSet.setValueLinePart2Length(0.5f);
            Room_chart.setUsePercentValues(false);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        }
    }
}
