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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elvalin.adapter.SpinnerAdapter;
import com.elvalin.common.RandomCommon;

import java.util.ArrayList;
import java.util.Random;

/**
 * This fragment rolls 1..6 dice and shows each face and their sum. One or two dice use the first
 * row; three to six use the second row. An interstitial is shown on some rolls and on count
 * changes.
 */
public class DiceFragment extends Fragment {

	/**
	 * Khai báo các đối tượng của layout.
	 */
	private Spinner mSpnNumber;
	private TextView mTxtDiceSum;
	private TextView mTxtNumber;
	private LinearLayout mLnlDiceFirst;
	private LinearLayout mLnlDiceSecond;
	private ImageView mImgDiceGenerator;
	private ImageView mImgFirstOne;
	private ImageView mImgFirstTwo;
	private ImageView mImgSecondOne;
	private ImageView mImgSecondTwo;
	private ImageView mImgSecondThree;
	private ImageView mImgSecondFour;
	private ImageView mImgSecondFive;
	private ImageView mImgSecondSix;
	private RelativeLayout mRlnFirstTwo;
	private RelativeLayout mRlnSecondThree;
	private RelativeLayout mRlnSecondFive;
	private RelativeLayout mRlnSecondSix;
	private LinearLayout mLnlAdView;
	
	private View mView;
	private InputMethodManager mInputMethodManager;
	
	/**
	 * Khởi tạo Adapter cho Spinner.
	 */
	private SpinnerAdapter mAdapterNumber;
	
	/**
	 * Khởi tạo mảng để chứa các số của xúc xắc.
	 */
	private ArrayList<Integer> mArrNumber;
	
	/**
	 * Khởi tạo biến cho số xúc xắc và tổng các giá trị trên xúc xắc.
	 */
	private int mNumberDice;
	private int mSumDice;
	
	/**
	 * Khai báo các Dice cho mỗi trường hợp.
	 */
	private AdView mAdView;
	private Integer[] mDiceOne;
	private Integer[] mDiceTwo;
	private Integer[] mDiceThree;
	private Integer[] mDiceFour;
	private Integer[] mDiceFive;
	private Integer[] mDiceSix;
	
	/**
	 * Khai báo biến dùng trong việc random dice.
	 */
	private Random mRandomDice;
	
	/**
	 * Khai báo Ads để hiển thị phương thức Full View.
	 * Đếm biến để hiển thị Ads Full View.
	 */
	private InterstitialAd mInterstitialAd;
	private int mCountAds;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		/**
		 * Thêm View layout cho Dice Fragment.
		 */
		View v = inflater.inflate(R.layout.fragment_dice, container, false);
		
		mSpnNumber = (Spinner) v.findViewById(R.id.spn_dice_number);
		mTxtDiceSum = (TextView) v.findViewById(R.id.txt_dice_sum);
		mTxtNumber = (TextView) v.findViewById(R.id.txt_dice_number);
		mLnlDiceFirst = (LinearLayout) v.findViewById(R.id.lnl_dice_row_first);
		mLnlDiceSecond = (LinearLayout) v.findViewById(R.id.lnl_dice_row_second);
		mImgDiceGenerator = (ImageView) v.findViewById(R.id.img_dice_generator);
		mImgFirstOne = (ImageView) v.findViewById(R.id.img_dice_row_first_one);
		mImgFirstTwo = (ImageView) v.findViewById(R.id.img_dice_row_first_two);
		mImgSecondOne = (ImageView) v.findViewById(R.id.img_dice_row_second_one);
		mImgSecondTwo = (ImageView) v.findViewById(R.id.img_dice_row_second_two);
		mImgSecondThree = (ImageView) v.findViewById(R.id.img_dice_row_second_three);
		mImgSecondFour = (ImageView) v.findViewById(R.id.img_dice_row_second_four);
		mImgSecondFive = (ImageView) v.findViewById(R.id.img_dice_row_second_five);
		mImgSecondSix = (ImageView) v.findViewById(R.id.img_dice_row_second_six);
		mRlnFirstTwo = (RelativeLayout) v.findViewById(R.id.rln_dice_row_first_two);
		mRlnSecondThree = (RelativeLayout) v.findViewById(R.id.rln_dice_row_second_three);
		mRlnSecondFive = (RelativeLayout) v.findViewById(R.id.rln_dice_row_second_five);
		mRlnSecondSix = (RelativeLayout) v.findViewById(R.id.rln_dice_row_second_six);
		mLnlAdView = (LinearLayout) v.findViewById(R.id.lnl_dice_ad_view);
		
		/**
		 * Khởi tạo đối tượng View, InputMethodManager để ẩn KeyBoard.
		 */
		mView = getActivity().getWindow().getDecorView().getRootView();
		// The keyboard is hidden through the activity's root view token, so this works whichever
		// view holds focus.
		mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window pans instead of resizing when the keyboard appears, which keeps the dice
		// layout at its size.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		/**
		 * Khởi tạo Ads View.
		 */
		mAdView = (AdView) v.findViewById(R.id.ad_view_dice);
		
		/**
		 * Thiết lập Font chữ cho TextView.
		 */
		mTxtNumber.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));
		mTxtDiceSum.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/BaseFutara.ttf"));
		
		/**
		 * Kiểm tra trạng thái của Internet để hiển thị Ads View.
		 */
		if (RandomCommon.isNetworkAvailable(getActivity())) {
			// The banner is requested only when a network is available; otherwise its container is
			// removed from layout.
			mLnlAdView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			mLnlAdView.setVisibility(View.GONE);
		}

		/**
		 * Khởi tạo đối tượng Random cho việc trộn Dice.
		 */
		mRandomDice = new Random();
		
		/**
		 * Khởi tạo mảng và đối tượng để liên kết dữ liệu từ mảng vào Spinner.
		 */
		mArrNumber = new ArrayList<>();
		
		/**
		 * Gán biến cho số xúc xắc và tổng số.
		 */
		mNumberDice = 1;
		// mNumberDice starts at 1 to match the spinner's first item until a selection sets it.
		mSumDice = 0;
		
		/**
		 * Đếm biến để hiển thị Ads Full View.
		 */
		mCountAds = 0;
		
		
		/**
		 * Thêm dữ liệu vào mảng các giá trị trên xúc xắc để liên kết dữ liệu bằng Adapter.
		 */
		for (int i=1; i<=6; i++) {
			// The spinner lists dice counts 1..6.
			mArrNumber.add(i);
		}
		
		/**
		 * Tạo Adapter cho Spinner số xúc xắc.
		 */
		mAdapterNumber = new SpinnerAdapter(getActivity(), mArrNumber);
		mSpnNumber.setAdapter(mAdapterNumber);
		
		/**
		 * Khởi tạo các sự kiện cho các đối tượng của Widget.
		 */
		onEventForWidget();
		
		/**
		 * Phương thức để Ads.
		 */
		onAdsFullView();
		
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();

		/**
		 * Đóng phím ảo.
		 */
		mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
	}
	
	@Override
	public void onDestroyView() {
		
		/**
		 * Phương thức thực thi khi thoát Fragment, khi đó thực hiện phương thức
		 * hủy Ad View.
		 */
		if (mAdView != null) {
			// The banner is destroyed before the base class tears down the view.
			mAdView.destroy();
		}
		super.onDestroyView();
	}
	
	/**
	 * Phương thức đăng ký Full View.
	 */
	private void onAdsFullView() {

		/**
		 * Đăng ký Full View cho quảng cáo.
		 */
		mInterstitialAd = new InterstitialAd(getActivity());

		/**
		 * Đăng ký ID Full View.
		 */
		mInterstitialAd.setAdUnitId(getString(R.string.ads_full));
		AdRequest adRequestFull = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequestFull);
	}

	/**
	 * Phương thức thực thi để hiển thị Full View.
	 */
	private void onDisplayAdsSet() {
		// If no interstitial is loaded yet, the call does nothing and the roll goes on.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
			// The listener is set only after a successful show and replaces any earlier one. On
			// close, it requests the next interstitial so a later call finds one loaded.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					mInterstitialAd.loadAd(new AdRequest.Builder().build());
				}
			});
		}
	}
	
	/**
	 * Phương thức bắt sự kiện cho các đối tượng của Widget.
	 */
	private void onEventForWidget() {

		/**
		 * Bắt sự kiện cho ImageView Dice Generator.
		 */
		mImgDiceGenerator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), 0);
				
				/**
				 * Reset Tổng số tính được.
				 */
				mSumDice = 0;
				
				/**
				 * Đếm biến Ads Full View.
				 */
				mCountAds++;
				
				/**
				 * Kiểm tra biến đếm Ads, nếu lớn hơn 100 thì reset lại biến đếm.
				 */
				mCountAds = mCountAds > 100 ? 0: mCountAds;
				// The counter stays within 0..100, so it cannot overflow. An interstitial is tried
				// on every even value: taps 2, 4, ... 100, and again on the tap after 100, which
				// wraps to 0.
				if (mCountAds % 2 == 0) {
					onDisplayAdsSet();
				}
				
				/**
				 * Xây dựng thuật toán để xử lý phương thức Random.
				 */
				switch (mNumberDice) {
				case 1: {

					/**
					 * Khởi tạo mảng dữ liệu khi xảy ra sự kiện với 1 xúc xắc.
					 */
					mDiceOne = new Integer[1];
					
					/**
					 * Tiến hành thực thi phương pháp Random.
					 */
					onRandomDice(mNumberDice, mDiceOne);

					/**
					 * Tính tổng các giá trị trên xúc xắc.
					 */
					mSumDice = mDiceOne[0];

					/**
					 * Thiết lập Drawable cho ImageView.
					 */
					onGetDrawableFromDice(mImgFirstOne, mDiceOne[0]);
					break;
				}

				case 2: {
					mDiceTwo = new Integer[2];
					onRandomDice(mNumberDice, mDiceTwo);
					// The sum ranges from 2 to 12 here. With six dice it reaches at most 6 * 6 =
					// 36.
					mSumDice = mDiceTwo[0] + mDiceTwo[1];
					onGetDrawableFromDice(mImgFirstOne, mDiceTwo[0]);
					onGetDrawableFromDice(mImgFirstTwo, mDiceTwo[1]);
					break;
				}

				case 3: {
					mDiceThree = new Integer[3];
					onRandomDice(mNumberDice, mDiceThree);
					mSumDice = mDiceThree[0] + mDiceThree[1] + mDiceThree[2];
					// With three dice, the second row uses slots one, two and four while slot
					// three stays hidden. These slots must match the visibility set for case 3 in
					// the spinner listener.
					onGetDrawableFromDice(mImgSecondOne, mDiceThree[0]);
					onGetDrawableFromDice(mImgSecondTwo, mDiceThree[1]);
					onGetDrawableFromDice(mImgSecondFour, mDiceThree[2]);
					break;
				}

				case 4: {
					mDiceFour = new Integer[4];
					onRandomDice(mNumberDice, mDiceFour);
					mSumDice = mDiceFour[0] + mDiceFour[1] + mDiceFour[2] + mDiceFour[3];
					// Four dice use slots one, two, four and five, matching case 4 of the spinner
					// listener, where only slot five's container is made visible.
					onGetDrawableFromDice(mImgSecondOne, mDiceFour[0]);
					onGetDrawableFromDice(mImgSecondTwo, mDiceFour[1]);
					onGetDrawableFromDice(mImgSecondFour, mDiceFour[2]);
					onGetDrawableFromDice(mImgSecondFive, mDiceFour[3]);
					break;
				}

				case 5: {
					mDiceFive = new Integer[5];
					onRandomDice(mNumberDice, mDiceFive);
					mSumDice = mDiceFive[0] + mDiceFive[1] + mDiceFive[2] + mDiceFive[3] + mDiceFive[4];
					onGetDrawableFromDice(mImgSecondOne, mDiceFive[0]);
					onGetDrawableFromDice(mImgSecondTwo, mDiceFive[1]);
					onGetDrawableFromDice(mImgSecondThree, mDiceFive[2]);
					onGetDrawableFromDice(mImgSecondFour, mDiceFive[3]);
					onGetDrawableFromDice(mImgSecondFive, mDiceFive[4]);
					break;
				}

				case 6: {
					mDiceSix = new Integer[6];
					onRandomDice(mNumberDice, mDiceSix);
					mSumDice = mDiceSix[0] + mDiceSix[1] + mDiceSix[2] + mDiceSix[3] + mDiceSix[4] + mDiceSix[5];
					onGetDrawableFromDice(mImgSecondOne, mDiceSix[0]);
					onGetDrawableFromDice(mImgSecondTwo, mDiceSix[1]);
					onGetDrawableFromDice(mImgSecondThree, mDiceSix[2]);
					onGetDrawableFromDice(mImgSecondFour, mDiceSix[3]);
					onGetDrawableFromDice(mImgSecondFive, mDiceSix[4]);
					onGetDrawableFromDice(mImgSecondSix, mDiceSix[5]);
					break;
				}

				default:
					break;
				}

				// The empty-string prefix turns the sum into text; passing the int straight to
				// setText would be read as a string resource ID instead.
				mTxtDiceSum.setText("" + mSumDice);
			}
		});
		
		mSpnNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// This also runs for the spinner's initial selection. It shows nothing unless the
				// interstitial has already loaded.
				onDisplayAdsSet();
				// The sum and every visible slot are cleared to the blank border, so faces from an
				// earlier count never show next to the new layout.
				mTxtDiceSum.setText("");
				
				// Spinner items are 1..6 at positions 0..5, so position + 1 is the chosen dice
				// count.
				switch (position + 1) {
				case 1: {
					mNumberDice = 1;
					mLnlDiceSecond.setVisibility(View.GONE);
					mLnlDiceFirst.setVisibility(View.VISIBLE);
					mRlnFirstTwo.setVisibility(View.GONE);
					mImgFirstOne.setImageResource(R.drawable.border_display_common);
					break;
				}

				case 2: {
					mNumberDice = 2;
					mLnlDiceSecond.setVisibility(View.GONE);
					mLnlDiceFirst.setVisibility(View.VISIBLE);
					mRlnFirstTwo.setVisibility(View.VISIBLE);
					mImgFirstOne.setImageResource(R.drawable.border_display_common);
					mImgFirstTwo.setImageResource(R.drawable.border_display_common);
					break;
				}

				case 3: {
					mNumberDice = 3;
					mLnlDiceFirst.setVisibility(View.GONE);
					mLnlDiceSecond.setVisibility(View.VISIBLE);
					mRlnSecondThree.setVisibility(View.GONE);
					mRlnSecondFive.setVisibility(View.GONE);
					mRlnSecondSix.setVisibility(View.GONE);
					mImgSecondOne.setImageResource(R.drawable.border_display_common);
					mImgSecondTwo.setImageResource(R.drawable.border_display_common);
					mImgSecondFour.setImageResource(R.drawable.border_display_common);
					break;
				}

				case 4: {
					mNumberDice = 4;
					mLnlDiceFirst.setVisibility(View.GONE);
					mLnlDiceSecond.setVisibility(View.VISIBLE);
					mRlnSecondThree.setVisibility(View.GONE);
					mRlnSecondFive.setVisibility(View.VISIBLE);
					mRlnSecondSix.setVisibility(View.GONE);
					mImgSecondOne.setImageResource(R.drawable.border_display_common);
					mImgSecondTwo.setImageResource(R.drawable.border_display_common);
					mImgSecondFour.setImageResource(R.drawable.border_display_common);
					mImgSecondFive.setImageResource(R.drawable.border_display_common);
					break;
				}

				case 5: {
					mNumberDice = 5;
					mLnlDiceFirst.setVisibility(View.GONE);
					mLnlDiceSecond.setVisibility(View.VISIBLE);
					mRlnSecondThree.setVisibility(View.VISIBLE);
					mRlnSecondFive.setVisibility(View.VISIBLE);
					mRlnSecondSix.setVisibility(View.GONE);
					mImgSecondOne.setImageResource(R.drawable.border_display_common);
					mImgSecondTwo.setImageResource(R.drawable.border_display_common);
					mImgSecondThree.setImageResource(R.drawable.border_display_common);
					mImgSecondFour.setImageResource(R.drawable.border_display_common);
					mImgSecondFive.setImageResource(R.drawable.border_display_common);
					break;
				}

				case 6: {
					mNumberDice = 6;
					mLnlDiceFirst.setVisibility(View.GONE);
					mLnlDiceSecond.setVisibility(View.VISIBLE);
					mRlnSecondThree.setVisibility(View.VISIBLE);
					mRlnSecondFive.setVisibility(View.VISIBLE);
					mRlnSecondSix.setVisibility(View.VISIBLE);
					mImgSecondOne.setImageResource(R.drawable.border_display_common);
					mImgSecondTwo.setImageResource(R.drawable.border_display_common);
					mImgSecondThree.setImageResource(R.drawable.border_display_common);
					mImgSecondFour.setImageResource(R.drawable.border_display_common);
					mImgSecondFive.setImageResource(R.drawable.border_display_common);
					mImgSecondSix.setImageResource(R.drawable.border_display_common);
					break;
				}

				default:
					break;
				}
			}
			

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
	}

	/**
	 * Phương thức Random Dice.
	 * @param numberDice: số lượng xúc sắc.
	 * @param arrDice: mảng dữ liệu lưu trữ Dice ngẫu nhiên.
	 */
	private void onRandomDice(int numberDice, Integer[] arrDice) {
		for (int i=1; i<=numberDice; i++) {
			// nextInt(6) gives 0..5, so each die is 1..6. arrDice must hold at least numberDice
			// entries.
			arrDice[i-1] = mRandomDice.nextInt(6) + 1;
		}
	}
	
	/**
	 * Phương thức thực thi cho các Drawable.
	 * @param imgDice: Image hiển thị Dice.
	 * @param dice: Giá trị Dice.
	 */
	private void onGetDrawableFromDice(ImageView imgDice, int dice) {
		// Values outside 1..6 leave the image unchanged.
		switch (dice) {
		case 1: {
			imgDice.setImageResource(R.drawable.img_dice_one);
			break;
		}

		case 2: {
			imgDice.setImageResource(R.drawable.img_dice_two);
			break;
		}

		case 3: {
			imgDice.setImageResource(R.drawable.img_dice_three);
			break;
		}

		case 4: {
			imgDice.setImageResource(R.drawable.img_dice_four);
			break;
		}

		case 5: {
			imgDice.setImageResource(R.drawable.img_dice_five);
			break;
		}

		case 6: {
			imgDice.setImageResource(R.drawable.img_dice_six);
			break;
		}

		default:
			break;
		}
	}
	
}
