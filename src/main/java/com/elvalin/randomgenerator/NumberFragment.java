/*
 * Draws random whole numbers between two user-entered bounds and shows each draw in a result box
 * whose border cycles through six styles, either freely or without repeats. onCreateView binds the
 * views, loads a banner only when a network is available, zeroes the counters, wires the listeners
 * and starts loading an interstitial ad. Each generator tap calls onRandomNumber, which reads both
 * fields, orders them and draws. In no-repeat mode the drawn values build up in mVector until
 * every value in the range is used, and then the generator panel is swapped for the back panel.
 * Tapping either bound field, toggling the repeat option or pressing back clears that history.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import java.util.Vector;

public class NumberFragment extends Fragment {
    private AdView mAdView;
    private LinearLayout mLnlAdView;
    private InterstitialAd mInterstitialAd;
    private EditText mEdtFrom;
    private EditText mEdtTo;
    private CheckBox mChkRepeat;
    private TextView mTxtFrom;
    private TextView mTxtTo;
    private TextView mTxtNotify;
    private ImageView mImgGenerator;
    private ImageView mImgBack;
    private TextView mTxtDisplay;
    private LinearLayout mLnlBack;
    private LinearLayout mLnlGenerator;
    private View mView;
    private InputMethodManager mInputMethodManager;
    private Random mRandomNumber;
    private int mFromNumber;
    private int mToNumber;
    /**
     * Last value drawn; it is shown as text in mTxtDisplay.
     */
    private int mNumberDisplay;
    /**
     * Tap counter that cycles from 1 to 6 and picks the result border; it stays 0 until the first
     * tap.
     */
    private int mManyTime;
    /**
     * Values already drawn in the current no-repeat series, held as boxed Integers; it is replaced
     * with a new Vector on every reset rather than cleared.
     */
    private Vector mVector;
    /**
     * Size of the inclusive range, max - min + 1, recomputed on each draw.
     */
    private int mNumber;
    /**
     * Distinct values drawn so far in the no-repeat series; the series is complete when this
     * equals mNumber.
     */
    private int mCount;
    /**
     * Generator taps counted for ad pacing; it wraps back to 0 once it passes 100.
     */
    private int mCountAds;


    /**
     * Creates the interstitial and starts its first load; it must run before showInterstitial or
     * onDisplayAdsSet, because both call isLoaded on mInterstitialAd.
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
        // Resets the no-repeat series and swaps the back panel for the generator panel; when an ad
        // is ready the reset waits until the ad is closed, otherwise it happens at once.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Attached after show(), this listener replaces any listener set earlier by
            // onDisplayAdsSet, so closing this ad both reloads it and resets the series.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // An interstitial is shown once per load, so a new request is made as soon as
                    // it closes.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mVector = new Vector<>();
                    mLnlBack.setVisibility(View.GONE);
                    mLnlGenerator.setVisibility(View.VISIBLE);
                    mNumber = 0;
                    mCount = 0;
                }
            });
        } else {
            mVector = new Vector<>();
            mLnlBack.setVisibility(View.GONE);
            mLnlGenerator.setVisibility(View.VISIBLE);
            mNumber = 0;
            mCount = 0;
        }
    }

    /*
     * Function for display full advertisement if it is loaded
     */
    private void onDisplayAdsSet() {
        // Does nothing if no ad has finished loading, and no new load is requested in that case.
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

        View v = inflater.inflate(R.layout.fragment_number, container, false);
        mEdtFrom = (EditText) v.findViewById(R.id.edt_number_from);
        mEdtTo = (EditText) v.findViewById(R.id.edt_number_to);
        mChkRepeat = (CheckBox) v.findViewById(R.id.chk_number_repeat);
        mTxtFrom = (TextView) v.findViewById(R.id.txt_number_from);
        mTxtTo = (TextView) v.findViewById(R.id.txt_number_to);
        mTxtNotify = (TextView) v.findViewById(R.id.txt_number_notify);
        mImgGenerator = (ImageView) v.findViewById(R.id.img_number_generator);
        mImgBack = (ImageView) v.findViewById(R.id.img_number_back);
        mTxtDisplay = (TextView) v.findViewById(R.id.txt_number_result);
        mLnlBack = (LinearLayout) v.findViewById(R.id.lnl_number_back);
        mLnlGenerator = (LinearLayout) v.findViewById(R.id.lnl_number_generator);
        mLnlAdView = (LinearLayout) v.findViewById(R.id.lnl_number_ad_view);

        // Root view of the activity window; its token lets the keyboard be hidden no matter which
        // field has focus.
        mView = getActivity().getWindow().getDecorView().getRootView();
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mAdView = (AdView) v.findViewById(R.id.ad_view_number);

        //paint font for views
        mEdtFrom.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto.ttf"));
        mEdtTo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto.ttf"));
        mTxtFrom.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));
        mTxtTo.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));
        mChkRepeat.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));
        mTxtDisplay.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));
        mTxtNotify.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));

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

        // Starting state: empty history and no draws; a mManyTime of 0 means the first tap picks
        // border one.
        mVector = new Vector();
        mRandomNumber = new Random();
        mNumberDisplay = 0;
        mManyTime = 0;
        mNumber = 0;
        mCount = 0;
        mCountAds = 0;

        // Neutral border until the first draw picks one of the six numbered borders.
        mTxtDisplay.setBackgroundResource(R.drawable.border_display_common);
        onEventForWidget();

        onAdsFullView();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard when the fragment leaves the foreground.
        mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    /*
     * Function destroyView
     */
    public void onDestroyView() {
        // The banner is destroyed before the view hierarchy is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroyView();
    }

    /*
     * Function for create event click of widgets
     */
    private void onEventForWidget() {
        mImgGenerator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap counts toward ad pacing, whether or not the draw succeeds.
                mCountAds++;
                // for display 6 colors
                mManyTime++;
                // For example, the seventh tap makes 7, which wraps to 1, so the borders repeat
                // every six taps.
                mManyTime = mManyTime > 6 ? 1 : mManyTime;
                mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                // Both fields lose focusability so the keyboard stays closed; tapping a field
                // restores it.
                mEdtFrom.setFocusable(false);
                mEdtTo.setFocusable(false);
                // call advertisement
                mCountAds = mCountAds > 100 ? 0 : mCountAds;
                if (mCountAds % 2 == 0) {
                    onDisplayAdsSet();
                }
                // The ad show call comes first, so the result is updated behind the ad.
                onRandomNumber();
            }
        });

        mEdtFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the focusability that the generator tap removed, then focuses the
                // field.
                mEdtFrom.setFocusableInTouchMode(true);
                mEdtFrom.setFocusable(true);
                mEdtFrom.requestFocus();
                // if edit text click, clear vector
                mVector = new Vector();
                // mCount must be reset together with mVector so that the check mCount == mNumber
                // counts only the new series.
                mCount = 0;
            }
        });

        mEdtTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdtTo.setFocusableInTouchMode(true);
                mEdtTo.setFocusable(true);
                mEdtTo.requestFocus();
                // if edit text click, clear vector
                mVector = new Vector();
                mCount = 0;
            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // event click back
                showInterstitial();
            }
        });

        // Changing the repeat option starts a new series and tries to show an ad regardless of the
        // tap count.
        mChkRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onDisplayAdsSet();
                mVector = new Vector();
                mCount = 0;
            }
        });

        // Each bound field gets its own range watcher.
        onCheckLimitNumber(mEdtFrom);
        onCheckLimitNumber(mEdtTo);
    }

    /*
     * Function for getting random number every time user click tag image
     */
    private void onRandomNumber() {
        // The fade plays on every tap, including taps that only produce a toast.
        Animation animationText = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        mTxtDisplay.startAnimation(animationText);

        // The range watchers clear any text that does not parse or lies outside 0 to 1000000, so
        // non-empty text here parses to such a number.
        if (!(mEdtFrom.getText().toString().equals("")) && !(mEdtTo.getText().toString().equals(""))) {

            mFromNumber = Integer.parseInt(mEdtFrom.getText().toString());
            mToNumber = Integer.parseInt(mEdtTo.getText().toString());

            // The bounds may be entered in either order; for example, From 10 and To 3 give min 3,
            // max 10 and mNumber 8.
            int min = (mFromNumber > mToNumber) ? mToNumber : mFromNumber;
            int max = (mFromNumber > mToNumber) ? mFromNumber : mToNumber;
            mNumber = (max - min) + 1;
            // check allow repeat
            if (mChkRepeat.isChecked()) {
                // Equal bounds give the single value min without drawing.
                if (min == max) {
                    mNumberDisplay = min;
                } else {
                    // nextInt(mNumber) yields 0 to mNumber-1, so adding min covers min to max
                    // inclusive; for 3 to 10, the draws 0 to 7 map to 3 to 10.
                    mNumberDisplay = mRandomNumber.nextInt(mNumber) + min;
                }

            } else {
                // Draws repeat until one is not in mVector; with k of n values already used, each
                // draw succeeds with chance (n-k)/n.
                do {
                    mNumberDisplay = mRandomNumber.nextInt(mNumber) + min;
                    // draw again until the number has not been shown yet
                    if (!mVector.contains(mNumberDisplay)) {
                        mCount++;
                        mVector.add(mNumberDisplay);
                        // if all number display: mLnlGenerator gone, mLnlBack display
                        if (mCount == mNumber) {
                            mLnlGenerator.setVisibility(View.GONE);
                            mLnlBack.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                } while (true);
            }
            // The only caller sets mManyTime to 1 to 6 before this runs, so exactly one border
            // case applies.
            switch (mManyTime) {
                case 1:
                    mTxtDisplay.setBackgroundResource(R.drawable.border_number_one);
                    break;
                case 2:
                    mTxtDisplay.setBackgroundResource(R.drawable.border_number_two);
                    break;
                case 3:
                    mTxtDisplay.setBackgroundResource(R.drawable.border_number_three);
                    break;
                case 4:
                    mTxtDisplay.setBackgroundResource(R.drawable.border_number_four);
                    break;
                case 5:
                    mTxtDisplay.setBackgroundResource(R.drawable.border_number_five);
                    break;
                case 6:
                    mTxtDisplay.setBackgroundResource(R.drawable.border_number_six);
                    break;
            }
            // display value number to result
            mTxtDisplay.setText(mNumberDisplay + "");

        } else {
            // When both fields are empty, only the From message is shown.
            if (mEdtFrom.getText().toString().equals("")) {
                Toast.makeText(getActivity(), "Please input Number in From ", Toast.LENGTH_LONG).show();
            } else {
                if (mEdtTo.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please input Number in To ", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /*
     * Function for check number limit input
     */
    private void onCheckLimitNumber(final EditText edtNumber) {
        // The check runs after every edit; clearing the text runs afterTextChanged again with
        // empty text, which throws in parseInt but is skipped by the length check.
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
                    // Keeps each input within 0..1000000, so max - min + 1 stays far from int
                    // overflow. Digits past int's range do not parse, and are cleared below.
                    if (getNum < 0 || getNum > 1000000) {
                        // display message
                        Toast.makeText(getActivity(), "Please input a number between 0 and 1000000", Toast.LENGTH_LONG).show();
                        edtNumber.setText("");
                    }
                } catch (Exception e) {
                    // Text that does not parse, such as a lone minus sign, lands here and is
                    // cleared; empty text also throws but is left alone.
                    if (s.length() > 0) {
                        Toast.makeText(getActivity(), "Please input a number between 0 and 1000000", Toast.LENGTH_LONG).show();
                        edtNumber.setText("");
                    }
                }
            }
        });
    }
}
