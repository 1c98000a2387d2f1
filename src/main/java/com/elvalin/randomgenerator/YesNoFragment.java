/*
 * Draws a series of random yes/no answers whose length the user enters, from 1 to 99, showing a
 * yes or no image for each tap and, when the series ends, a summary of the totals. onCreateView
 * binds the views, loads a banner only when a network is available, zeroes the counters, wires the
 * listeners and starts loading an interstitial ad. Each generator tap hides the keyboard, tries
 * the interstitial on every second tap and calls onRandomYesNo, which advances mCountYesNo and
 * mYes. Reaching the entered count swaps the generator panel for the back panel, and the back
 * button resets both counters and restores the generator panel.
 */
package com.elvalin.randomgenerator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elvalin.common.RandomCommon;

import java.util.Random;

public class YesNoFragment extends Fragment {
    private AdView mAdView;
    private LinearLayout mLnlAdView;
    private InterstitialAd mInterstitialAd;

    private EditText mEdtNumber;
    private TextView mTxtNumber;
    private ImageView mImgYesNo;
    private ImageView mImgYesNoGenerator;
    private LinearLayout mLnlYesNoBack;
    private LinearLayout mLnlYesNoGenerator;
    private ImageView mImgYesNoBack;
    private TextView mTxtYesNoSum;
    private View mView;
    private InputMethodManager mInputMethodManager;
    private Random mRandomYesNo;
    /**
     * Last draw: 1 for yes, 2 for no.
     */
    private int mYesNo;
    /**
     * Target series length, read from the field again on each draw.
     */
    private int mNumberOf;
    /**
     * Draws made in the current series.
     */
    private int mCountYesNo;
    /**
     * Yes draws in the current series; the no count is derived as mCountYesNo - mYes.
     */
    private int mYes;
    /**
     * Generator taps counted for ad pacing; it wraps back to 0 once it passes 100.
     */
    private int mCountAds;


    /**
     * Must run before either show method, because both call isLoaded on mInterstitialAd;
     * onCreateView calls it last.
     */
    private void onAdsFullView() {
        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ads_full));

        // Create ad request.
        AdRequest adRequestFull = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequestFull);

    }

    /*
     * Function for display full advertisement
     */
    private void showInterstitial() {
        // Resets the series counters and panels; the reset waits for onAdClosed when an ad is
        // shown and happens at once otherwise.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Set after show(), this listener replaces any one from onDisplayAdsSet; reloading
            // keeps an ad ready for the next show.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mCountYesNo = 0;
                    mYes = 0;
                    mLnlYesNoBack.setVisibility(View.GONE);
                    mLnlYesNoGenerator.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mCountYesNo = 0;
            mYes = 0;
            mLnlYesNoBack.setVisibility(View.GONE);
            mLnlYesNoGenerator.setVisibility(View.VISIBLE);
        }
    }

    /*
     * Function for display full advertisement if it is loaded
     */
    private void onDisplayAdsSet() {
        // Does nothing if no ad has finished loading.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // for display ads again
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // add views
        View v = inflater.inflate(R.layout.fragment_yes_no, container, false);

        mEdtNumber = (EditText) v.findViewById(R.id.edt_yes_no_number);
        mTxtNumber = (TextView) v.findViewById(R.id.txt_yes_no_number);
        mImgYesNo = (ImageView) v.findViewById(R.id.img_yes_no);
        mImgYesNoGenerator = (ImageView) v.findViewById(R.id.img_yes_no_generator);
        mLnlYesNoBack = (LinearLayout) v.findViewById(R.id.lnl_yes_no_back);
        mLnlYesNoGenerator = (LinearLayout) v.findViewById(R.id.lnl_yes_no_generator);
        mImgYesNoBack = (ImageView) v.findViewById(R.id.img_yes_no_back);
        mTxtYesNoSum = (TextView) v.findViewById(R.id.txt_yes_no_sum);

        // Root view of the window, whose token is used to hide the keyboard.
        mView = getActivity().getWindow().getDecorView().getRootView();
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        mAdView = (AdView) v.findViewById(R.id.ad_view_yes_no);
        mLnlAdView = (LinearLayout) v.findViewById(R.id.lnl_yes_no_ad_view);

        //paint font for views
        mEdtNumber.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto.ttf"));
        mTxtNumber.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));
        mTxtYesNoSum.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));
        //check is network connected
        if (RandomCommon.isNetworkAvailable(getActivity())) {
            // connected
            mLnlAdView.setVisibility(View.VISIBLE);
            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            // none connected
            mLnlAdView.setVisibility(View.GONE);
        }

        // Fresh series; mNumberOf is overwritten from the field on each draw anyway.
        mNumberOf = 0;
        mCountYesNo = 0;
        mYes = 0;
        mCountAds = 0;
        // Neutral image until the first draw.
        mImgYesNo.setImageResource(R.drawable.border_display_common);
        mRandomYesNo = new Random();
        onEventForWidget();

        onAdsFullView();
        return v;
    }


    /*
     * Function destroyView
     */
    public void onDestroyView() {
        // Releases the banner before the view hierarchy is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment pauses.
        mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    /*
     * Function for create event click of widgets
     */
    private void onEventForWidget() {
        mImgYesNoGenerator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                mCountAds++;
                // The count 101 wraps to 0, and ads are tried on even counts, so taps 100 and 101
                // both try one before every second tap again.
                mCountAds = mCountAds > 100 ? 0 : mCountAds;
                if (mCountAds % 2 == 0) {
                    onDisplayAdsSet();
                }
                onRandomYesNo();
            }
        });

        mImgYesNoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
            }
        });

        // Only the count field takes input, so it is the only field watched.
        onCheckLimitNumber(mEdtNumber);
    }


    private void onRandomYesNo() {
        Animation animationText = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        // Animates on every tap, even when the field is empty and only a toast follows.
        mImgYesNo.startAnimation(animationText);

        // The watcher clears text that fails to parse or lies outside 1 to 99, so non-empty text
        // here parses to such a number.
        if (!(mEdtNumber.getText().toString().equals(""))) {
            mCountYesNo++;
            // Read on every click, so the series ends when the count reaches whatever the field
            // holds at that moment, also when the target was lowered below the draws made.
            mNumberOf = Integer.parseInt(mEdtNumber.getText().toString());
            //check 1: yes ,  2: no
            mYesNo = mRandomYesNo.nextInt(2) + 1;
            switch (mYesNo) {
                case 1:
                    // Only yes draws are counted; no draws follow from the total.
                    mYes++;
                    mImgYesNo.setImageResource(R.drawable.img_yes);
                    break;
                case 2:
                    mImgYesNo.setImageResource(R.drawable.img_no);
                    break;
            }
            // The series ends once the count reaches the target.
            if (mCountYesNo >= mNumberOf) {
                mLnlYesNoGenerator.setVisibility(View.GONE);
                mLnlYesNoBack.setVisibility(View.VISIBLE);
                // No = draws - yes. For example, 10 draws with 4 yes show "Sum: 10 - Yes: 4 - No:
                // 6".
                mTxtYesNoSum.setText("Sum: " + mCountYesNo + " - Yes: " + mYes + " - No: " + (mCountYesNo - mYes));
            }
        } else {
            // With an empty field no draw is counted and the counters stay unchanged.
            Toast.makeText(getActivity(), "Please input Number of Random Generate", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Function for check number limit input
     */
    private void onCheckLimitNumber(final EditText edtNumber) {
        // Clearing the text inside afterTextChanged runs it again with empty text, which throws in
        // parseInt and is then skipped by the length check.
        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //check number input is valid
                try {
                    int getNum = Integer.parseInt(s.toString());
                    // Zero is rejected, so a series always has at least one draw; for example, 0
                    // or 100 clears the field.
                    if (getNum < 1 || getNum > 99) {
                        // display message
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

}
