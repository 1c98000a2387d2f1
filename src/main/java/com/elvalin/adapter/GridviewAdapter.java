/*
 * Renders the cast lots grid from a list of integer cell states, numbering each cell by its
 * position. getView lets ArrayAdapter inflate or reuse the cell, then overwrites its text and
 * background from the state, so the list alone decides what every cell shows.
 */
package com.elvalin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elvalin.randomgenerator.R;

import java.util.ArrayList;

/**
 * Cells of the cast lots grid. States: 0 and 1 hidden, 10 revealed marked, 20 revealed unmarked.
 */
public class GridviewAdapter extends ArrayAdapter<Integer> {

    public GridviewAdapter(Context context, ArrayList<Integer> arrList) {
        super(context, R.layout.item_grid_cast_lots, R.id.txt_grid_cast_lots, arrList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter first writes the item's value into the text view; each case below
        // overwrites it, so the raw state number never appears.
        View cell = super.getView(position, convertView, parent);
        TextView txtCell = (TextView) cell.findViewById(R.id.txt_grid_cast_lots);
        // The Integer item is unboxed for the switch, so a null entry in the list would throw
        // here.
        switch (getItem(position)) {
            case 10:
                txtCell.setText("YES");
                txtCell.setBackgroundResource(R.drawable.border_cast_lots_yes_no);
                break;
            case 20:
                // A revealed unmarked cell keeps its one-based number, so position 4 shows "5",
                // but takes the revealed border.
                txtCell.setText("" + (position + 1));
                txtCell.setBackgroundResource(R.drawable.border_cast_lots_yes_no);
                break;
            default:
                // 0 and 1 look the same until tapped
                txtCell.setText("" + (position + 1));
                txtCell.setBackgroundResource(R.drawable.border_cast_lots_hidden);
                break;
        }
        return cell;
    }
}
