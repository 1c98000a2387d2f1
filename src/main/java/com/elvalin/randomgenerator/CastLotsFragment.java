/*
 * Runs a lot-drawing game: the user sets how many cells there are and how many are marked, each
 * generator tap hides that many marks at random positions in a grid, and tapping cells reveals
 * them. Two text watchers keep Total within 1 to 99 and Marked within 1 to Total minus 1. The
 * generator tap clears per-draw state and rechecks Marked, then onRandomCastLots builds mArrList,
 * which the grid adapter shows and the item-click handler updates. When loaded, the interstitial
 * is shown on every second generator tap and on each tap of an unmarked cell.
 */
package com.elvalin.randomgenerator;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elvalin.adapter.GridviewAdapter;
import com.elvalin.common.RandomCommon;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class CastLotsFragment extends Fragment {

    private EditText mEdtTotal;
    private EditText mEdtMarked;
    private GridView mGrdDisplay;
    private TextView mTxtTotal;
    private TextView mTxtMarked;
    private ImageView mImgCastLotsGenerator;
    private LinearLayout mLnlAdView;

    private AdView mAdView;

    private Random mRandom;
    private GridviewAdapter mGrdAdapter;
    /**
     * One code per cell: 0 hidden unmarked, 1 hidden marked, 10 revealed marked, 20 revealed
     * unmarked.
     */
    private ArrayList<Integer> mArrList;
    /**
     * Indexes already marked in the current draw, used to reject repeat picks; a raw Vector of
     * boxed Integers.
     */
    private Vector mVector;

    private int mTotal;
    private int mMarked;
    /**
     * Marked cells revealed in the current draw; compared with mMarked to detect that all marks
     * were found.
     */
    private int mCountYes;
    private int mCountAds;

    private InterstitialAd mInterstitialAd;
    private InputMethodManager mInputMethodManager;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cast_lots, container, false);

        mGrdDisplay = (GridView) v.findViewById(R.id.grd_cast_lots_result);
        mEdtTotal = (EditText) v.findViewById(R.id.edt_cast_lots_total);
        mEdtMarked = (EditText) v.findViewById(R.id.edt_cast_lots_marked);
        mTxtTotal = (TextView) v.findViewById(R.id.txt_cast_lots_total);
        mTxtMarked = (TextView) v.findViewById(R.id.txt_cast_lots_marked);
        mImgCastLotsGenerator = (ImageView) v.findViewById(R.id.img_cast_lots_generator);
        mLnlAdView = (LinearLayout) v.findViewById(R.id.lnl_cast_lots_ad_view);
        mView = getActivity().getWindow().getDecorView().getRootView();
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mAdView = (AdView) v.findViewById(R.id.ad_view_cast_lots);

        mEdtTotal.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto.ttf"));
        mEdtMarked.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto.ttf"));
        mTxtTotal.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));
        mTxtMarked.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));

        //Ads Banner View
        if (RandomCommon.isNetworkAvailable(getActivity())) {
            mLnlAdView.setVisibility(View.VISIBLE);
            final AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mLnlAdView.setVisibility(View.GONE);
        }

        // Zeroed on every view creation; the generator tap zeroes them again before each draw.
        mTotal = 0;
        mMarked = 0;
        mCountAds = 0;

        mRandom = new Random();

        onEventForWidget();
        onAdsFullView();

        return v;
    }

    @Override
    public void onDestroyView() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Creates the single interstitial reused here and starts its first load; both the generator
     * tap and cell taps call isLoaded on it, so it must exist before any tap.
     */
    private void onAdsFullView() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ads_full));

        final AdRequest adRequestFull = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestFull);
    }

    /**
     * Shows the interstitial only if a load has finished; closing it starts a new load for the
     * next call.
     */
    private void onDisplayAdsSet() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the fragment pauses.
        mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    private void onEventForWidget() {
        onCheckLimitNumber(mEdtTotal);
        onCheckLimitMarked(mEdtMarked);

        mImgCastLotsGenerator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountAds++;
                mCountYes = 0;
                mTotal = 0;
                mMarked = 0;
                // A fresh Vector per draw, so picks from an earlier draw do not count as taken.
                // Reusing it could leave fewer than Marked free indexes and the pick loop would
                // not end.
                mVector = new Vector();
                mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                // Wraps after 100 back to 0; ads are tried on even values, so on every second tap.
                mCountAds = mCountAds <= 100 ? mCountAds : 0;
                if (mCountAds % 2 == 0) {
                    onDisplayAdsSet();
                }
                // Marked's check runs again against the Total this draw uses. With Total empty,
                // the draw's own toast asks for it.
                if (!mEdtTotal.getText().toString().equals("")) {
                    mEdtMarked.setText(mEdtMarked.getText());
                }
                onRandomCastLots();
            }
        });

        mGrdDisplay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only codes 1 and 0 react. Revealed cells (10, 20) match neither branch, so a
                // second tap on a cell changes nothing and is not counted again.
                if (mArrList.get(position) == 1) {
                    mCountYes++;
                    mArrList.set(position, 10);
                    ((TextView) ((LinearLayout) view).getChildAt(0)).setBackgroundResource(R.drawable.border_cast_lots_yes_no);
                    ((TextView) ((LinearLayout) view).getChildAt(0)).setText("YES");
                    // When the last mark is found, every still-hidden unmarked cell is set to 20.
                    // Example: Total 5, Marked 2; after the second YES, the three cells left at 0
                    // become 20.
                    if (mCountYes == mMarked) {
                        for (int k = 0; k < mTotal; k++) {
                            if (mArrList.get(k) == 0) {
                                mArrList.set(k, 20);
                                ((TextView) ((LinearLayout) view).getChildAt(0)).setBackgroundResource(R.drawable.border_cast_lots_yes_no);
                            }
                        }
                    }
                } else if (mArrList.get(position) == 0) {
                    // Tapping an unmarked cell tries an interstitial, on top of the generator's
                    // every-second-tap rule.
                    onDisplayAdsSet();
                    mArrList.set(position, 20);
                    ((TextView) ((LinearLayout) view).getChildAt(0)).setBackgroundResource(R.drawable.border_cast_lots_yes_no);
                }
                // Redraws the grid after either branch.
                mGrdAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onRandomCastLots() {
        // Both fields are needed. If Total is empty its toast wins, even when Marked is empty too;
        // the Marked toast appears only when Total is given.
        if (!mEdtTotal.getText().toString().equals("") && !mEdtMarked.getText().toString().equals("")) {
            mTotal = Integer.parseInt(mEdtTotal.getText().toString());
            mMarked = Integer.parseInt(mEdtMarked.getText().toString());

            // The capacity only reserves space; the loop below fills the list to Total zeros.
            mArrList = new ArrayList<Integer>(mTotal);
            for (int i = 0; i < mTotal; i++) {
                mArrList.add(i, 0);
            }

            boolean flagCheck;

            // k advances only when a new index is found; the inner loop repeats picks that land on
            // an index already in mVector. Marked is at most Total minus 1, so a free index always
            // remains. Example: Total 4, Marked 2, picks 3, 3, 0 mark cells 3 and 0 after three
            // picks.
            for (int k = 0; k < mMarked; ) {
                do {
                    flagCheck = false;
                    int castLots = mRandom.nextInt(mTotal);
                    if (!mVector.contains(castLots)) {
                        k++;
                        mVector.add(castLots);
                        mArrList.set(castLots, 1);
                    } else {
                        flagCheck = true;
                    }
                } while (flagCheck);
            }

            // A new adapter per draw replaces the previous grid.
            mGrdAdapter = new GridviewAdapter(getActivity(), mArrList);
            mGrdDisplay.setAdapter(mGrdAdapter);
        } else if (mEdtTotal.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please input Total Items", Toast.LENGTH_LONG).show();
        } else if (mEdtMarked.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please input Marked Items", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps Total within 1 to 99. Clearing the field fires this watcher again with empty text,
     * whose parse failure is caught, and the length check then skips a second toast.
     */
    private void onCheckLimitNumber(final EditText edtNumber) {
        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int getNum = Integer.parseInt(s.toString());
                    if (getNum < 1 || getNum > 99) {
                        Toast.makeText(getActivity(), "Please input a number between 1 and 99", Toast.LENGTH_LONG).show();
                        edtNumber.setText("");
                    }
                } catch (Exception e) {
                    // Digits past int's range do not parse, and are cleared as out of range too.
                    if (s.length() > 0) {
                        Toast.makeText(getActivity(), "Please input a number between 1 and 99", Toast.LENGTH_LONG).show();
                        edtNumber.setText("");
                    }
                }
            }
        });
    }

    /**
     * Marked must be between 1 and Total minus 1, so at least one cell stays unmarked. Total 10
     * allows 1 to 9, and Total 1 allows nothing, so any entry is cleared. The check runs when this
     * field changes and again before each draw, so a Total lowered afterwards is checked too.
     */
    private void onCheckLimitMarked(final EditText edtNumber) {
        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // With Total empty, any change to Marked, clearing included, shows this toast
                    // and leaves Marked as it is.
                    if (mEdtTotal.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "Please input Total Items before", Toast.LENGTH_LONG).show();
                    } else {
                        // The upper bound is Total minus 1; for example, with Total 10, Marked 10
                        // is cleared and 9 is kept.
                        int total = Integer.parseInt(mEdtTotal.getText().toString()) - 1;
                        // Empty Marked text fails to parse and is caught; the length check below
                        // then does nothing.
                        int getNum = Integer.parseInt(s.toString());
                        if (getNum < 1 || getNum > total) {
                            Toast.makeText(getActivity(), "Please input a number between 1 and " + total, Toast.LENGTH_LONG).show();
                            edtNumber.setText("");
                        }
                    }
                } catch (Exception e) {
                    // Digits past int's range do not parse, and are cleared too.
                    if (s.length() > 0) {
                        // Cleared without a toast, unlike the Total watcher's catch.
                        edtNumber.setText("");
                    }
                }
            }
        });
    }
}
