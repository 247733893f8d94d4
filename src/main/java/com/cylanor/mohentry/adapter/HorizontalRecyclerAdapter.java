/*
 * Shows BlockFloorRoomBean items as rows that each carry one text, the bean's id string.
 * onCreateViewHolder inflates item_blockfloorroom, and ViewHolder caches its one text view.
 * onBindViewHolder writes the id string for a position, and getItemCount gives the size of the
 * list passed in.
 */
package com.cylanor.mohentry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylanor.mohentry.R;
import com.cylanor.mohentry.modelbean.BlockFloorRoomBean;

import java.util.ArrayList;

public class HorizontalRecyclerAdapter extends RecyclerView.Adapter<HorizontalRecyclerAdapter.ViewHolder> {
    private ArrayList<BlockFloorRoomBean> blockFloorRoomBeanArrayList = new ArrayList<>();
    private Context context;
    /**
     * Holds the caller's list itself; an empty list gives a row count of zero and no binds.
     */
    public HorizontalRecyclerAdapter(Context context, ArrayList<BlockFloorRoomBean> blockFloorRoomBeanArrayList) {
        this.context = context;
        this.blockFloorRoomBeanArrayList = blockFloorRoomBeanArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_blockfloorroom, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        System.out.println("onBindViewHolder 01 : " + blockFloorRoomBeanArrayList.get(position).getIdStr());
        // Only getIdStr is shown in the row; the print above logs the same value for each bind.
        holder.bfr_nametv.setText(blockFloorRoomBeanArrayList.get(position).getIdStr());
    }

    @Override
    public int getItemCount() {
        return blockFloorRoomBeanArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView bfr_nametv;

        public ViewHolder(final View itemLayoutView) {
            super(itemLayoutView);

            bfr_nametv = itemLayoutView.findViewById(R.id.bfr_nametv);
        }
    }
}
