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
 * Cells of the cast lots grid. States: 0 and 1 hidden, 10 revealed marked, 20 revealed unmarked.
 */
public class GridviewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<Integer> mArrList;

    public GridviewAdapter(Context context, ArrayList<Integer> arrList) {
        mInflater = LayoutInflater.from(context);
        mArrList = arrList;
    }

    @Override
    public int getCount() {
        return mArrList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_cast_lots, parent, false);
        }
        TextView txtCell = (TextView) convertView.findViewById(R.id.txt_grid_cast_lots);
        switch (mArrList.get(position)) {
            case 10:
                txtCell.setText("YES");
                txtCell.setBackgroundResource(R.drawable.border_cast_lots_yes_no);
                break;
            case 20:
                txtCell.setText("" + (position + 1));
                txtCell.setBackgroundResource(R.drawable.border_cast_lots_yes_no);
                break;
            default:
                // 0 and 1 look the same until tapped
                txtCell.setText("" + (position + 1));
                txtCell.setBackgroundResource(R.drawable.border_cast_lots_hidden);
                break;
        }
        return convertView;
    }
}
