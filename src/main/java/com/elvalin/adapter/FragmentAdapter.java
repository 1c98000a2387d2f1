/*
 * Supplies the main pager's tabs. getItem builds a new generator fragment for a position, and
 * getPageTitle gives the matching label, both mapping positions 0 to 4 in the same order. The page
 * count comes from the constructor, not from the switches, so the caller decides how many pages
 * exist.
 */
package com.elvalin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvalin.randomgenerator.AbcdFragment;
import com.elvalin.randomgenerator.CastLotsFragment;
import com.elvalin.randomgenerator.DiceFragment;
import com.elvalin.randomgenerator.ListFragment;
import com.elvalin.randomgenerator.NumberFragment;
import com.elvalin.randomgenerator.YesNoFragment;

/**
 * Pages of the main pager, one fragment per generator tab.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Number of pages the pager asks for; set once by the caller and never changed here.
     */
    private int mCount;

    public FragmentAdapter(FragmentManager fm, int count) {
        super(fm);
        mCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position from 5 up falls to the default. A count of 7 would therefore show the
        // cast lots tab at both position 5 and position 6.
        switch (position) {
            case 0:
                return new NumberFragment();
            case 1:
                return new YesNoFragment();
            case 2:
                return new AbcdFragment();
            case 3:
                return new DiceFragment();
            case 4:
                return new ListFragment();
            default:
                return new CastLotsFragment();
        }
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Labels must keep the same order as getItem's cases, or a tab is titled with another
        // generator's name.
        switch (position) {
            case 0:
                return "Number";
            case 1:
                return "Yes/No";
            case 2:
                return "ABCD";
            case 3:
                return "Dice";
            case 4:
                return "List";
            default:
                return "Cast Lots";
        }
    }
}
