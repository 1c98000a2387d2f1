/*
 * Draws random answers A to D, one per tap, until the user's chosen number of draws is reached,
 * then swaps the generator panel for a summary of how often each letter came up. onCreateView
 * binds the views, loads the banner only when the network is up, zeroes the counters, wires the
 * listeners and creates the interstitial. The tap handler, onRandomAbcd and the back handler share
 * the counters mCountAbcd, mA, mB and mC, and only the back path resets them. A text watcher keeps
 * the draw count field empty or within 1 to 99.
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

public class AbcdFragment extends Fragment {
    private EditText mEdtAbcdNumber;
    private TextView mTxtAbcdNumber;
    private ImageView mImgAbcd;
    private ImageView mImgAbcdGenerator;
    private LinearLayout mLnlAbcdBack;
    private LinearLayout mLnlAbcdGenerator;
    private LinearLayout mLnlAdView;
    private ImageView mImgAbcdBack;
    private TextView mTxtAbcdSum;

    /**
     * Draws made in the current round; compared against the target in onRandomAbcd.
     */
    private int mCountAbcd;
    /**
     * Generator taps, wrapped back to 0 after 100; every even value tries an interstitial.
     */
    private int mCountAds;
    /**
     * Per-letter tallies for A, B and C; D is never stored and is derived from the draw count in
     * the summary.
     */
    private int mA, mB, mC;
    private int mNumberOf;
    private int mAbcd;

    private Random mRandomAbcd;
    private AdView mAdView;

    private InterstitialAd mInterstitialAd;
    private InputMethodManager mInputMethodManager;
    private View mView;


    /**
     * Creates the single interstitial this fragment reuses and starts its first load. Both ad
     * helpers call isLoaded on it, so it must exist before any tap; onCreateView creates it before
     * returning the view.
     */
    private void onAdsFullView() {
        //Ads Full
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ads_full));

        final AdRequest adRequestFull = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestFull);
    }

    /**
     * Shows the interstitial only if a load has finished; otherwise nothing happens and nothing is
     * retried. Closing it starts a new load so a later call can show one. Each show installs a new
     * listener, replacing the one from any earlier show.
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

    /**
     * Ends the round. With an ad loaded, the reset waits until the user closes the ad, so the
     * summary stays behind it; otherwise the reset runs at once. Both paths zero the same counters
     * and bring back the generator panel.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    mCountAbcd = 0;
                    mA = 0;
                    mB = 0;
                    mC = 0;

                    mLnlAbcdBack.setVisibility(View.GONE);
                    mLnlAbcdGenerator.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mCountAbcd = 0;
            mA = 0;
            mB = 0;
            mC = 0;

            mLnlAbcdBack.setVisibility(View.GONE);
            mLnlAbcdGenerator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_abcd, container, false);

        mEdtAbcdNumber = (EditText) v.findViewById(R.id.edt_abcd_number);
        mTxtAbcdNumber = (TextView) v.findViewById(R.id.txt_abcd_number);
        mImgAbcd = (ImageView) v.findViewById(R.id.img_abcd);
        mImgAbcdGenerator = (ImageView) v.findViewById(R.id.img_abcd_generator);
        mLnlAbcdBack = (LinearLayout) v.findViewById(R.id.lnl_abcd_back);
        mLnlAbcdGenerator = (LinearLayout) v.findViewById(R.id.lnl_abcd_generator);
        mLnlAdView = (LinearLayout) v.findViewById(R.id.lnl_abcd_ad_view);
        mImgAbcdBack = (ImageView) v.findViewById(R.id.img_abcd_back);
        mTxtAbcdSum = (TextView) v.findViewById(R.id.txt_abcd_sum);
        // The activity's root view; its window token is what the keyboard-hiding calls need.
        mView = getActivity().getWindow().getDecorView().getRootView();
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mAdView = (AdView) v.findViewById(R.id.ad_view_abcd);

        mEdtAbcdNumber.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto.ttf"));
        mTxtAbcdNumber.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));
        mTxtAbcdSum.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));

        //Ads Banner View
        if (RandomCommon.isNetworkAvailable(getActivity())) {
            mLnlAdView.setVisibility(View.VISIBLE);
            final AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mLnlAdView.setVisibility(View.GONE);
        }

        // Zeroed on every view creation, so a recreated view starts a fresh round.
        mNumberOf = 0;
        mCountAbcd = 0;
        mCountAds = 0;
        mA = 0;
        mB = 0;
        mC = 0;

        //Declare mRandomAbcd
        mRandomAbcd = new Random();

        // Placeholder frame shown before the first draw.
        mImgAbcd.setImageResource(R.drawable.border_display_common);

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

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the fragment pauses, using the root view's window
        // token.
        mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    private void onEventForWidget() {
        mImgAbcdGenerator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountAds++;
                mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                // Example: taps 1 to 100 keep their count, tap 101 wraps to 0, which is even, so
                // ads are tried on taps 100, 101 and then 103.
                mCountAds = mCountAds <= 100 ? mCountAds : 0;
                if (mCountAds % 2 == 0) {
                    onDisplayAdsSet();
                }
                // The draw runs whether or not an ad was shown.
                onRandomAbcd();
            }
        });

        mImgAbcdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
            }
        });

        onCheckLimitNumber(mEdtAbcdNumber);
    }

    private void onRandomAbcd() {
        // The fade plays on every tap, even when the field is empty and no draw happens.
        Animation animationText = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        mImgAbcd.startAnimation(animationText);

        // Whatever remains in the field parses to 1..99, because the watcher clears anything else,
        // so parseInt below gets valid digits.
        if (!mEdtAbcdNumber.getText().toString().equals("")) {
            mCountAbcd++;
            // The target is re-read on every click. The summary appears once the count reaches it,
            // also when it was lowered below the draws made.
            mNumberOf = Integer.parseInt(mEdtAbcdNumber.getText().toString());
            // nextInt(4) yields 0..3 and the +1 maps it to 1..4 with equal chance; D (4) is drawn
            // but not tallied.
            mAbcd = mRandomAbcd.nextInt(4) + 1;
            switch (mAbcd) {
                case 1:
                    mA++;
                    mImgAbcd.setImageResource(R.drawable.img_answer_a);
                    break;
                case 2:
                    mB++;
                    mImgAbcd.setImageResource(R.drawable.img_answer_b);
                    break;
                case 3:
                    mC++;
                    mImgAbcd.setImageResource(R.drawable.img_answer_c);
                    break;
                case 4:
                    mImgAbcd.setImageResource(R.drawable.img_answer_d);
                    break;
                default:
                    break;
            }
            // Once the target is reached the generator panel is hidden, so no further draws happen
            // until the back action resets the round. Example: target 3, the third tap shows the
            // summary.
            if (mCountAbcd >= mNumberOf) {
                mLnlAbcdGenerator.setVisibility(View.GONE);
                mLnlAbcdBack.setVisibility(View.VISIBLE);
                // D equals the draws minus A, B and C, e.g. 10 draws with A:3, B:2, C:4 gives D:1.
                mTxtAbcdSum.setText("Sum:" + mCountAbcd + " - A:" + mA + " - B:" + mB + " - C:" + mC + " - D:" + (mCountAbcd - mA - mB - mC));
            }

        } else {
            Toast.makeText(getActivity(), "Please input Number of Random Generate", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Installs the range check on the draw count field. Only afterTextChanged does work.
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
                    // Accepted range is 1 to 99. Clearing the field fires this watcher again with
                    // empty text, whose parse exception is swallowed. Digits past int's range
                    // do not parse either, and are cleared below.
                    if (getNum < 1 || getNum > 99) {
                        Toast.makeText(getActivity(), "Please input a number between 1 and 99", Toast.LENGTH_LONG).show();
                        edtNumber.setText("");
                    }
                } catch (Exception e) {
                    // An empty field also fails to parse; the length check keeps clearing the
                    // field from raising a second toast.
                    if (s.length() > 0) {
                        Toast.makeText(getActivity(), "Please input a number between 1 and 99", Toast.LENGTH_LONG).show();
                        edtNumber.setText("");
                    }
                }
            }
        });
    }
}
