/*
 * Shows one row per block-floor-room record. Each row has a block label made from the record's id
 * with a "Block " prefix, and a total taken directly from its idStr text. The adapter holds the
 * caller's list itself rather than a copy, so the row count always follows that list's size.
 */
package com.cylanor.mohentry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylanor.mohentry.R;
import com.cylanor.mohentry.modelbean.BlockFloorRoomBean;

import java.util.ArrayList;

public class RoomOccupancyRecyclerAdapter extends RecyclerView.Adapter<RoomOccupancyRecyclerAdapter.ViewHolder> {

    private ArrayList<BlockFloorRoomBean> blockFloorRoomBeanArrayList = new ArrayList<BlockFloorRoomBean>();
    private Context context;

    public RoomOccupancyRecyclerAdapter(Context context, ArrayList<BlockFloorRoomBean> blockFloorRoomBeanArrayList) {
        this.context = context;
        this.blockFloorRoomBeanArrayList = blockFloorRoomBeanArrayList;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_roomoccupancy, null);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        System.out.println("onBindViewHolder 01 : " + blockFloorRoomBeanArrayList.get(position).getIdStr());

        // For example, an id of 3 shows as "Block 3". The value is concatenated as it is, with no
        // formatting.
        holder.block_tv.setText("Block " + blockFloorRoomBeanArrayList.get(position).getId());
        // The total is shown exactly as stored in idStr, with no counting done here.
        holder.total_tv.setText(blockFloorRoomBeanArrayList.get(position).getIdStr());
    }

    @Override
    public int getItemCount() {
        return blockFloorRoomBeanArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView block_tv, total_tv;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            block_tv = itemLayoutView.findViewById(R.id.block_tv);
            total_tv = itemLayoutView.findViewById(R.id.total_tv);


        }
    }

}
