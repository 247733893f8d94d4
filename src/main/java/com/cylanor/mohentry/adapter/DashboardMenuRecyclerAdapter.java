/*
 * Shows a list of DashboardMenuBean items as rows, each with a type text, a label text and an icon
 * taken from a drawable resource id held in the bean. RecyclerView calls onCreateViewHolder to
 * inflate item_dashboardmenu, and ViewHolder looks up its views once. It then calls
 * onBindViewHolder to fill those views for a position, and getItemCount to learn how many
 * positions exist.
 */
package com.cylanor.mohentry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylanor.mohentry.R;
import com.cylanor.mohentry.modelbean.DashboardMenuBean;

import java.util.ArrayList;

public class DashboardMenuRecyclerAdapter extends RecyclerView.Adapter<DashboardMenuRecyclerAdapter.ViewHolder> {
    private ArrayList<DashboardMenuBean> dashboardMenuBeanArrayList = new ArrayList<>();
    private Context context;
    /**
     * The field keeps the caller's list itself rather than a copy, so getItemCount and every bind
     * read whatever that list holds at the time.
     */
    public DashboardMenuRecyclerAdapter(Context context, ArrayList<DashboardMenuBean> dashboardMenuBeanArrayList) {
        this.context = context;
        this.dashboardMenuBeanArrayList = dashboardMenuBeanArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dashboardmenu, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        System.out.println("onBindViewHolder 01 : " + dashboardMenuBeanArrayList.get(position).getType());
        holder.type_tv.setText(dashboardMenuBeanArrayList.get(position).getType());
        holder.label_tv.setText(dashboardMenuBeanArrayList.get(position).getLabel());
        // The bean's drawable value is used as a resource id, so it must name an existing drawable
        // or the lookup throws.
        holder.menulabel_img.setImageDrawable(context.getResources().getDrawable(dashboardMenuBeanArrayList.get(position).getDrawable()));
    }

    @Override
    public int getItemCount() {
        return dashboardMenuBeanArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView type_tv, label_tv;
        private ImageView menulabel_img;
        private LinearLayout dashboardmenu_lv;

        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);

            type_tv = itemLayoutView.findViewById(R.id.type_tv);
            label_tv = itemLayoutView.findViewById(R.id.label_tv);
            menulabel_img = itemLayoutView.findViewById(R.id.menulabel_img);
            dashboardmenu_lv = itemLayoutView.findViewById(R.id.dashboardmenu_lv);
        }
    }
}
