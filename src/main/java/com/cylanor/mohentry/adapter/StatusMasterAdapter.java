/*
 * Supplies spinner rows that each show one status's name from the given list. getCount follows the
 * list size, but getItem and getItemId carry no data. Callers must therefore map a selected
 * position back to the list themselves.
 */
package com.cylanor.mohentry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylanor.mohentry.R;
import com.cylanor.mohentry.modelbean.StatusMasterBean;

import java.util.ArrayList;

public class StatusMasterAdapter extends BaseAdapter {
    final private Context context;
    final private ArrayList<StatusMasterBean> statusMasterBeanArrayList;
    LayoutInflater inflater;

    public StatusMasterAdapter(Context applicationContext, ArrayList<StatusMasterBean> statusMasterBeanArrayList) {
        this.context = applicationContext;
        this.statusMasterBeanArrayList = statusMasterBeanArrayList;
    }
    @Override
    public int getCount() {
        return statusMasterBeanArrayList.size();
    }
    @Override
    public Object getItem(int i) {
        // Always returns null, so the spinner's selected item holds no status. Use the list at the
        // selected position instead.
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row view is inflated on every call, and the view passed in is replaced.
        // BaseAdapter's default getDropDownView calls this method, so dropdown rows use the same
        // layout.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.item_spinnerstatus, null);
        TextView names = view.findViewById(R.id.textView);
        names.setText(statusMasterBeanArrayList.get(i).getStatus());
        return view;
    }
}
