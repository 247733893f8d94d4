/*
 * Lists devices from DeviceDetialBean items, one row per device showing its LAN id, a "Last seen"
 * time and an online or offline status. onCreateViewHolder inflates item_devicemanagement, and
 * ViewHolder caches the row's four views. onBindViewHolder fills them from the bean at the
 * position and picks the status text, colors and status image from device_status. Each bind and
 * getItemCount read the list passed to the constructor directly.
 */
package com.cylanor.mohentry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cylanor.mohentry.R;
import com.cylanor.mohentry.modelbean.DeviceDetialBean;
import com.cylanor.mohentry.utils.ConfigApp;

import java.util.ArrayList;

public class DeviceMgmtRecyclerAdapter extends RecyclerView.Adapter<DeviceMgmtRecyclerAdapter.ViewHolder> {
    private ArrayList<DeviceDetialBean> deviceDetialBeanArrayList = new ArrayList<>();
    private Context context;
    public DeviceMgmtRecyclerAdapter(Context context, ArrayList<DeviceDetialBean> deviceDetialBeanArrayList) {
        this.context = context;
        this.deviceDetialBeanArrayList = deviceDetialBeanArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_devicemanagement, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        System.out.println("onBindViewHolder 01 : " + deviceDetialBeanArrayList.get(position).getDevice_id());
        // Prefixes the raw LAN id, so a bean with lanId 3 shows "LAN 3".
        holder.devicemgmt_lanIdtv.setText("LAN "+deviceDetialBeanArrayList.get(position).getLanId());
        // The formatted updated_at goes on a second line under "Last seen"; the formatting itself
        // is left to ConfigApp.parseDateandddMMyyyy.
        holder.devicemgmt_dateandtime.setText("Last seen\n "+ConfigApp.parseDateandddMMyyyy(deviceDetialBeanArrayList.get(position).getUpdated_at()));
        // The match ignores case, so "active" or "Active" also counts as ACTIVE; any other value,
        // including an empty string, takes the offline branch. device_status must not be null,
        // since equalsIgnoreCase is called on it.
        if (deviceDetialBeanArrayList.get(position).getDevice_status().equalsIgnoreCase("ACTIVE"))
        {
            holder.devicemgmt_statustv.setText("ACTIVE");
            holder.devicemgmt_statustv.setTextColor(context.getResources().getColor(R.color.colorGreen));
            holder.devicemgmt_dateandtime.setTextColor(context.getResources().getColor(R.color.colorGreen));
            Glide.with(context).load(R.raw.greenonline).into(holder.devicemgmt_statusimg);
        }
        else
        {
            // Both branches set the text, both colors and the image, so a recycled holder never
            // keeps the other state's look from an earlier row.
            holder.devicemgmt_statustv.setText("OFFLINE");
            holder.devicemgmt_statustv.setTextColor(context.getResources().getColor(R.color.red));
            holder.devicemgmt_dateandtime.setTextColor(context.getResources().getColor(R.color.red));
            Glide.with(context).load(R.raw.redoffline).into(holder.devicemgmt_statusimg);
        }
    }

    @Override
    public int getItemCount() {
        return deviceDetialBeanArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView devicemgmt_lanIdtv, devicemgmt_statustv,devicemgmt_dateandtime;
        private ImageView devicemgmt_statusimg;

        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);

            devicemgmt_lanIdtv = itemLayoutView.findViewById(R.id.devicemgmt_lanIdtv);
            devicemgmt_statustv = itemLayoutView.findViewById(R.id.devicemgmt_statustv);
            devicemgmt_dateandtime = itemLayoutView.findViewById(R.id.devicemgmt_dateandtime);
            devicemgmt_statusimg = itemLayoutView.findViewById(R.id.devicemgmt_statusimg);

        }
    }
}
