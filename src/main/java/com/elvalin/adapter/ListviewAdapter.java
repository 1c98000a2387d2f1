/*
 * Shows the caller's string list as one EditText row per entry and copies each edit straight back
 * into that list, so the list holds what the rows show. Rows are recycled through a ViewHolder
 * whose position is reset on every getView. The single TextWatcher attached when a row is inflated
 * reads that position to find the entry to overwrite.
 */
package com.elvalin.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.elvalin.randomgenerator.R;

import java.util.ArrayList;

/**
 * One editable row per list entry. Typed text is written back into the list at the row's index.
 */
public class ListviewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's own list; this adapter replaces entries in place and never adds or removes any.
     */
    private ArrayList<String> mArrList;

    public ListviewAdapter(Context context, ArrayList<String> arrList) {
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
        // Row ids are just the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a newly inflated row gets a watcher; a reused row keeps the one it has, so watchers
        // never pile up on a view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_input, parent, false);
            holder = new ViewHolder();
            holder.mEdtInput = (EditText) convertView.findViewById(R.id.edt_list_input);
            holder.mEdtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // write to the row this view shows now
                    mArrList.set(holder.mPosition, s.toString());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // set the position first, so setText writes the row's own entry back
        holder.mPosition = position;
        holder.mEdtInput.setText(mArrList.get(position));
        return convertView;
    }

    /**
     * Per-row state kept in the view's tag: the row's EditText and the list index it currently
     * shows.
     */
    private static class ViewHolder {
        private EditText mEdtInput;
        private int mPosition;
    }
}
