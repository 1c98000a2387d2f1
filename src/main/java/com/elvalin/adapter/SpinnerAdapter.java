package com.elvalin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalin.randomgenerator.R;

import java.util.ArrayList;

/**
 * Items of the dice count spinner. BaseAdapter's drop-down view reuses getView.
 */
public class SpinnerAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<Integer> mArrNumber;

    public SpinnerAdapter(Context context, ArrayList<Integer> arrNumber) {
        mInflater = LayoutInflater.from(context);
        mArrNumber = arrNumber;
    }

    @Override
    public int getCount() {
        return mArrNumber.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrNumber.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_spinner_dice, parent, false);
        }
        TextView txtNumber = (TextView) convertView.findViewById(R.id.txt_spinner_dice_number);
        txtNumber.setText("" + mArrNumber.get(position));
        return convertView;
    }
}
