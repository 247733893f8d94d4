/*
 * Shows DeviceVisedReportBean items as tiles, each with a label, a count, an image and a
 * background. The colors and drawables all come from resource ids stored in the bean.
 * onCreateViewHolder inflates item_deviceinfobyreport, and ViewHolder finds the four views once.
 * onBindViewHolder fills them for a position, and getItemCount reports the size of the list the
 * constructor was given.
 */
package com.cylanor.mohentry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylanor.mohentry.R;
import com.cylanor.mohentry.modelbean.DeviceVisedReportBean;

import java.util.ArrayList;

public class DeviceVisedReportRecyclerAdapter extends RecyclerView.Adapter<DeviceVisedReportRecyclerAdapter.ViewHolder> {
    private ArrayList<DeviceVisedReportBean> deviceVisedReportBeanArrayList = new ArrayList<>();
    private Context context;
    /**
     * The field keeps the caller's list itself, so items the caller adds later are counted by
     * getItemCount.
     */
    public DeviceVisedReportRecyclerAdapter(Context context, ArrayList<DeviceVisedReportBean> deviceVisedReportBeanArrayList) {
        this.context = context;
        this.deviceVisedReportBeanArrayList = deviceVisedReportBeanArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deviceinfobyreport, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        System.out.println("onBindViewHolder 01 : " + deviceVisedReportBeanArrayList.get(position).getDeviceLabel());
        // Every bind sets all five properties, the two texts, the label color, the image and the
        // background, so a recycled tile takes on the new item's look completely.
        holder.deviceinfo_labeltv.setText(deviceVisedReportBeanArrayList.get(position).getDeviceLabel());
        holder.deviceinfo_counttv.setText(deviceVisedReportBeanArrayList.get(position).getDeviceCount());
        // getLabelColor is used as a color resource id, not as a color value, and is resolved
        // through the context's resources.
        holder.deviceinfo_labeltv.setTextColor(context.getResources().getColor(deviceVisedReportBeanArrayList.get(position).getLabelColor()));
        // The image and background values are drawable resource ids; an id with no matching
        // drawable makes the lookup throw.
        holder.deviceinfo_img.setImageDrawable(context.getResources().getDrawable(deviceVisedReportBeanArrayList.get(position).getDeviceImage()));
        holder.deviceinfo_rlt.setBackground(context.getResources().getDrawable(deviceVisedReportBeanArrayList.get(position).getDeviceBackground()));
    }

    @Override
    public int getItemCount() {
        return deviceVisedReportBeanArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView deviceinfo_labeltv, deviceinfo_counttv;
        private ImageView deviceinfo_img;
        private RelativeLayout deviceinfo_rlt;

        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);

            deviceinfo_labeltv = itemLayoutView.findViewById(R.id.deviceinfo_labeltv);
            deviceinfo_counttv = itemLayoutView.findViewById(R.id.deviceinfo_counttv);
            deviceinfo_img = itemLayoutView.findViewById(R.id.deviceinfo_img);
            deviceinfo_rlt = itemLayoutView.findViewById(R.id.deviceinfo_rlt);
        }
    }
}
