package com.elvalin.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.elvalin.randomgenerator.R;

import java.util.ArrayList;

/**
 * Items of the dice count spinner: each shows its number, for the list and the drop-down alike.
 */
public class SpinnerAdapter extends ArrayAdapter<Integer> {

    public SpinnerAdapter(Context context, ArrayList<Integer> arrNumber) {
        super(context, R.layout.item_spinner_dice, R.id.txt_spinner_dice_number, arrNumber);
    }
}
