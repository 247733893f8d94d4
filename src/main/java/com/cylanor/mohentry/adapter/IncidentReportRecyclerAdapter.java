/*
 * Lists incident reports from IncidentReportBean items, one row each with the user id, a date, a
 * time, a location and the report details. onCreateViewHolder inflates item_incidentreport, and
 * ViewHolder looks up its five text views once. onBindViewHolder fills them for a position and
 * passes the date and time through ConfigApp formatting helpers. getItemCount returns the size of
 * the list handed to the constructor, which the adapter keeps and reads on every call.
 */
package com.cylanor.mohentry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylanor.mohentry.R;
import com.cylanor.mohentry.modelbean.IncidentReportBean;
import com.cylanor.mohentry.utils.ConfigApp;

import java.util.ArrayList;

public class IncidentReportRecyclerAdapter extends RecyclerView.Adapter<IncidentReportRecyclerAdapter.ViewHolder> {
    private ArrayList<IncidentReportBean> incidentReportBeanArrayList = new ArrayList<>();
    private Context context;
    public IncidentReportRecyclerAdapter(Context context, ArrayList<IncidentReportBean> incidentReportBeanArrayList) {
        this.context = context;
        this.incidentReportBeanArrayList = incidentReportBeanArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_incidentreport, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        System.out.println("onBindViewHolder 01 : " + incidentReportBeanArrayList.get(position).getId());
        // The user id follows a fixed "UserID: " prefix, so a bean with user_id 42 shows "UserID:
        // 42".
        holder.increport_userid_tv.setText("UserID: "+incidentReportBeanArrayList.get(position).getUser_id());
        // Date and time come from separate bean fields, and each is formatted by its own ConfigApp
        // helper before display.
        holder.increport_datetv.setText(ConfigApp.parseDateToddMMyyyy(incidentReportBeanArrayList.get(position).getDate()));
        holder.increport_timetv.setText(ConfigApp.parseDateToTimehmma(incidentReportBeanArrayList.get(position).getTime()));
        // Location and details are shown as stored, with no formatting.
        holder.increport_locationtv.setText(incidentReportBeanArrayList.get(position).getLocation());
        holder.increport_reporttv.setText(incidentReportBeanArrayList.get(position).getDetails());
    }

    @Override
    public int getItemCount() {
        return incidentReportBeanArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView increport_userid_tv, increport_datetv, increport_timetv, increport_locationtv, increport_reporttv;

        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);

            increport_userid_tv = itemLayoutView.findViewById(R.id.increport_userid_tv);
            increport_datetv = itemLayoutView.findViewById(R.id.increport_datetv);
            increport_timetv = itemLayoutView.findViewById(R.id.increport_timetv);
            increport_locationtv = itemLayoutView.findViewById(R.id.increport_locationtv);
            increport_reporttv = itemLayoutView.findViewById(R.id.increport_reporttv);
        }
    }
}
