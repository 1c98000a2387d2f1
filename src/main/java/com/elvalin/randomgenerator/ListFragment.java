/*
 * Holds up to 100 typed entries and draws one at random, either with repeats or without repeats
 * until every non-empty entry has been drawn once. onCreateView finds the widgets, fills two
 * fixed-size lists with empty strings, attaches the adapter and starts loading the banner and
 * interstitial ads. The click handlers in onEventForWidget then drive onRandomList, which relies
 * on onCheckListView and onFillData. The no-repeat round state (mVector, mCount, mNumber) is
 * shared across clicks and is reset by toggling the checkbox, by the back button and by rows being
 * cleared mid-round.
 */
package com.elvalin.randomgenerator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elvalin.adapter.ListviewAdapter;
import com.elvalin.common.RandomCommon;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class ListFragment extends Fragment {

	private ImageView mImgListBack;
	private ImageView mImgListRandom;
	private ListView mLstInput;
	private TextView mTxtLstResult;
	private TextView mTxtNotify;
	private CheckBox mChkListRepeat;
	private LinearLayout mLnlListBack;
	private LinearLayout mLnlListGenerator;
	private LinearLayout mLnlAdView;
	private AdView mAdView;

	private ListviewAdapter mListAdapter;

	private View mView;
	private InputMethodManager mInputMethodManager;
	private Random mRandom;
	/**
	 * Raw Vector of the indices into mArrListData already drawn this no-repeat round; mPos is
	 * autoboxed, so contains compares by value.
	 */
	private Vector mVector;
	private ArrayList<String> mArrList;
	private ArrayList<String> mArrListData;

	private int mPos;
	/**
	 * Count of non-empty entries found by the last onFillData call, used as the bound for nextInt.
	 */
	private int mNumber;
	/**
	 * Cycles through 1 to 4 to pick the result background.
	 */
	private int mManyTime;
	/**
	 * Draws made in the current no-repeat round; it matches the size of mVector.
	 */
	private int mCount;
	/**
	 * Click counter that decides when an interstitial is attempted.
	 */
	private int mCountAds;

	/**
	 * Both lists always hold exactly this many entries, and an empty string marks a blank row.
	 */
	private final int DEFAULT_LIST = 100;

	private InterstitialAd mInterstitialAd;

	public ListFragment() {
	}

	private void onAdsFullView() {
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(getString(R.string.ads_full));

		AdRequest adRequestFull = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequestFull);
	}

	/**
	 * Ends a finished round: clears the drawn indices and swaps the back panel for the generator
	 * panel. If an ad is loaded, this reset waits until the ad is closed and the next ad is
	 * requested; otherwise it happens at once.
	 */
	private void showInterstitial() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					mInterstitialAd.loadAd(new AdRequest.Builder().build());
					mVector = new Vector();
					mLnlListBack.setVisibility(View.GONE);
					mLnlListGenerator.setVisibility(View.VISIBLE);
					mCount = 0;
				}
			});
		} else {
			mVector = new Vector();
			mLnlListBack.setVisibility(View.GONE);
			mLnlListGenerator.setVisibility(View.VISIBLE);
			mCount = 0;

		}
	}

	/**
	 * Shows a loaded interstitial and requests the next one after it closes; it leaves the draw
	 * state unchanged.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, container, false);

		mLstInput = (ListView) v.findViewById(R.id.lst_list_display);
		mChkListRepeat = (CheckBox) v.findViewById(R.id.chk_list_repeat);
		mImgListRandom = (ImageView) v.findViewById(R.id.img_list_generator);
		mTxtLstResult = (TextView) v.findViewById(R.id.txt_list_result);
		mTxtNotify = (TextView) v.findViewById(R.id.txt_list_notify);
		mLnlListBack = (LinearLayout) v.findViewById(R.id.lnl_list_back);
		mLnlListGenerator = (LinearLayout) v
				.findViewById(R.id.lnl_list_generator);
		mLnlAdView = (LinearLayout) v.findViewById(R.id.lnl_list_ad_view);
		mImgListBack = (ImageView) v.findViewById(R.id.img_list_back);

		mView = getActivity().getWindow().getDecorView().getRootView();
		mInputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mAdView = (AdView) v.findViewById(R.id.ad_view_list);

		mTxtNotify.setTypeface(Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/BaseFutara.ttf"));
		mChkListRepeat.setTypeface(Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/BaseFutara.ttf"));
		mTxtLstResult.setTypeface(Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/BaseFutara.ttf"));
		mTxtLstResult.setSelected(true);

		if (RandomCommon.isNetworkAvailable(getActivity())) {
			mLnlAdView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			mLnlAdView.setVisibility(View.GONE);
		}

		// Prefilling 100 empty strings keeps get(i) valid for every i below DEFAULT_LIST, so
		// onCheckListView and onFillData can scan the whole fixed range.
		mArrList = new ArrayList<String>(DEFAULT_LIST);
		mArrListData = new ArrayList<String>(DEFAULT_LIST);
		for (int i = 0; i < DEFAULT_LIST; i++) {
			mArrList.add("");
			mArrListData.add("");
		}
		mListAdapter = new ListviewAdapter(getActivity(), mArrList);
		mLstInput.setAdapter(mListAdapter);
		mListAdapter.notifyDataSetChanged();
		mRandom = new Random();
		mVector = new Vector();
		mManyTime = 0;
		mPos = 0;
		mCount = 0;
		mCountAds = 0;
		mTxtLstResult.setBackgroundResource(R.drawable.border_display_common);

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
		mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
	}

	private void onEventForWidget() {
		mChkListRepeat
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Switching mode discards the current round, so indices drawn before the
						// switch do not count toward the next no-repeat round.
						onDisplayAdsSet();
						mVector = new Vector();
						mCount = 0;
					}
				});

		mImgListRandom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				++mManyTime;
				// Example: a fifth click takes the value from 4 to 5, and it is set back to 1.
				mManyTime = mManyTime > 4 ? 1 : mManyTime;
				mInputMethodManager.hideSoftInputFromWindow(
						mView.getWindowToken(), 0);
				++mCountAds;
				// Example: 100 becomes 101 and wraps to 0. Even values attempt an ad, so 100 and
				// then 0 both trigger one.
				mCountAds = mCountAds > 100 ? 0 : mCountAds;
				if (mCountAds % 2 == 0) {
					onDisplayAdsSet();
				}
				onRandomList();
			}
		});

		mImgListBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showInterstitial();
			}
		});

	}

	private void onRandomList() {
		boolean checkList = onCheckListView(mArrList, DEFAULT_LIST);
		if (checkList) {
			if (mChkListRepeat.isChecked()) {
				// Retries until it lands on a non-empty row. The loop ends because checkList
				// proved that at least one row is filled. With 3 filled rows out of 100, it takes
				// about 33 tries on average.
				do {
					mPos = mRandom.nextInt(DEFAULT_LIST);
				} while (mArrList.get(mPos).equals(""));
				mTxtLstResult.setText(mArrList.get(mPos));
			} else {
				// Recompacting on every click means rows edited between draws change mNumber at
				// once.
				onFillData(mArrList);
				// Rows cleared mid-round can leave no undrawn index, so a new round starts.
				if (mCount >= mNumber) {
					mVector = new Vector();
					mCount = 0;
				}
				boolean flagCheck;
				do {
					flagCheck = false;
					// The reset above keeps mCount below mNumber, so at least one index in range
					// is still free and the retry loop ends. Example: with mNumber 3 and mVector
					// {0, 2}, it retries until it draws 1.
					mPos = mRandom.nextInt(mNumber);
					if (!mVector.contains(mPos)) {
						++mCount;
						mVector.add(mPos);
						mTxtLstResult.setText(mArrListData.get(mPos));
						// After every index has been drawn, the generator is hidden and only the
						// back button (showInterstitial) starts a new round.
						if (mCount == mNumber) {
							mLnlListGenerator.setVisibility(View.GONE);
							mLnlListBack.setVisibility(View.VISIBLE);
						}
					} else {
						flagCheck = true;
					}
				} while (flagCheck);
			}
		} else {
			Toast.makeText(getActivity(), "Please input data for list",
					Toast.LENGTH_LONG).show();
		}
		// cycle the result background colour on each click
		switch (mManyTime) {
		case 1:
			mTxtLstResult.setBackgroundResource(R.drawable.border_number_one);
			break;
		case 2:
			mTxtLstResult.setBackgroundResource(R.drawable.border_number_two);
			break;
		case 3:
			mTxtLstResult.setBackgroundResource(R.drawable.border_number_three);
			break;
		case 4:
			mTxtLstResult.setBackgroundResource(R.drawable.border_number_four);
			break;
		}
	}

	/**
	 * Returns true at the first non-empty entry among the first numberOfItem entries. If all are
	 * empty it returns false, and onRandomList shows a toast instead of drawing.
	 */
	private boolean onCheckListView(ArrayList<String> arrStr, int numberOfItem) {
		for (int i = 0; i < numberOfItem; i++) {
			if (!arrStr.get(i).equals("")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the non-empty entries, in order, to the front of mArrListData. Example: rows "a", "",
	 * "b" give data[0]="a", data[1]="b" and mNumber=2. Slots from mNumber onward keep older
	 * values, but nextInt(mNumber) never reaches them.
	 */
	private void onFillData(ArrayList<String> arrStr) {
		mNumber = 0;
		for (int i = 0; i < DEFAULT_LIST; i++) {
			if (!arrStr.get(i).equals("")) {
				mArrListData.set(mNumber, arrStr.get(i));
				mNumber += 1;
			}
		}
	}
}
