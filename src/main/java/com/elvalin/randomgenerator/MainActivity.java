/*
 * Runs the main screen: a custom action bar, a tabbed ViewPager of fragments, a menu and an about
 * dialog, a rate dialog on back, interstitial ads and in-app purchases. onCreate builds things in
 * a fixed order. The custom action bar view comes first, then widget lookup and billing objects,
 * then listeners, then a two-second splash through PreloadAsync, and last the interstitial ad.
 * Every menu item except Donate first calls onDisplayAdsSet, which shows the ad only if it has
 * loaded and reloads it once it is closed. Payment and BillingManager are both handed this
 * activity as their callback, which is how onSuccess and onFail are reached.
 */
package com.elvalin.randomgenerator;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elvalin.adapter.FragmentAdapter;
import com.elvalin.common.BillingManager;
import com.elvalin.common.BillingProvider;
import com.elvalin.common.Payment;

/**
 * Implementing BillingProvider lets code holding this activity reach its BillingManager through
 * getBillingManager.
 */
public class MainActivity extends AppCompatActivity  implements Payment.OnCallback, BillingProvider{

    private ImageView mImgActionBar;
    private ImageView mImgRandomBar;
    private TextView mTxtActionBar;
    /**
     * Custom action bar view set in onActionBarCustom. The bar's image and text widgets are looked
     * up inside it rather than in the activity layout, so it must be set before onGetWidget runs.
     */
    private View mView;
    /**
     * The menu, about and rate dialog widget fields are reassigned every time their dialog is
     * built, so they always refer to the views of the most recently shown dialog.
     */
    private LinearLayout mLnlDonate;
    private LinearLayout mLnlRate;
    private LinearLayout mLnlShare;
    private LinearLayout mLnlMore;
    private LinearLayout mLnlAbout;
    private LinearLayout mLnlExit;
    private TextView mTxtDonate;
    private TextView mTxtRate;
    private TextView mTxtShare;
    private TextView mTxtMore;
    private TextView mTxtAbout;
    private TextView mTxtExit;
    private LinearLayout mLnlOk;
    private TextView mTxtAboutApp;
    private TextView mTxtAboutName;
    private TextView mTxtAboutDev;
    private TextView mTxtAboutVer;
    private TextView mTxtAboutOk;
    private ViewPager mViewPagerMain;
    private LinearLayout mLnlLoadBackground;
    private PagerTabStrip mPagerTab;
    private FragmentAdapter mFrgAdapter;

    // dialog
    private TextView mTxtDialogInfoTitle;
    private TextView mTxtDialogInfoContent;
    private Button mBtnDialogInfoRate;
    private Button mBtnDialogInfoLater;

    // image zoom animation
    private Animation zoomin;
    private Animation zoomout;
    /**
     * Set to true when the random icon is tapped, and both animation listeners check it before
     * restarting each other. Nothing in this class sets it back to false, so the pulse stays
     * stopped for the rest of the activity's life.
     */
    private boolean chkClick;

    /**
     * BillingManager is built around the Payment instance, so Payment must exist first;
     * onGetWidget wires both with this activity as their callback.
     */
    private Payment mPayment;
    private BillingManager mBillingManager;

    // Adsfulscreen
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters here. onGetWidget reads the mView that onActionBarCustom sets, and
        // onEventForWidget attaches listeners to the widgets that onGetWidget found. PreloadAsync
        // toggles the pager and the load background, so it must follow the lookup.
        onActionBarCustom();
        onGetWidget();
        onEventForWidget();
        new PreloadAsync().execute();

        // The interstitial is created last. onDisplayAdsSet dereferences it, but only from click
        // handlers, which cannot fire before onCreate returns.
        onAdsFullView();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here; it only opens the rate dialog, whose buttons send
        // the task to the background instead.
        onShowRate();
    }

    // Load Screen full Ads
    private void onAdsFullView(){
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource. Loading is asynchronous, so isLoaded stays
        // false until the request completes, and clicks before then show no ad.
        mInterstitialAd.setAdUnitId(getString(R.string.ads_full));
        final AdRequest adRequestFull = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestFull);
    }

    private void onActionBarCustom(){
        // Only the custom view is displayed, and the zero elevation removes the shadow under the
        // bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setCustomView(R.layout.action_bar_custom);
        mView = getSupportActionBar().getCustomView();
    }

    private void onGetWidget(){
        mImgActionBar = (ImageView) mView.findViewById(R.id.img_action_bar);
        mImgRandomBar = (ImageView) mView.findViewById(R.id.img_random);
        mTxtActionBar = (TextView) mView.findViewById(R.id.txt_action_bar);
        mViewPagerMain = (ViewPager) findViewById(R.id.viewpager_main);
        mLnlLoadBackground = (LinearLayout) findViewById(R.id.lnl_load_background);
        mPagerTab = (PagerTabStrip) findViewById(R.id.tab_main_layout);
        mPagerTab.setTextColor(Color.WHITE);
        mPagerTab.setTabIndicatorColor(Color.WHITE);
        mPagerTab.setPadding(0,0,0,10);
        mPagerTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        mFrgAdapter = new FragmentAdapter(getSupportFragmentManager(),6);
        mViewPagerMain.setAdapter(mFrgAdapter);
        // An offscreen limit of 6 makes ViewPager keep up to six pages on either side of the
        // current one alive, so swiping does not destroy and recreate those fragments.
        mViewPagerMain.setOffscreenPageLimit(6);

        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomout = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        chkClick = false;
        // Starts the first zoom-in. The listeners that keep alternating zoom-in and zoom-out are
        // attached later in onCreate, which is still before this animation can end on a later
        // frame.
        mImgRandomBar.startAnimation(zoomin);

        mPayment = new Payment(this,this);
        mPayment.setmCallback(this);
        mBillingManager = new BillingManager(this,mPayment);
        mBillingManager.setmCallback(this);
    }

    private void onEventForWidget(){
        mImgActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the action bar image shows the interstitial if one is loaded, then
                // builds a fresh menu dialog on every tap.
                onDisplayAdsSet();

                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Window requires requestFeature to run before setContentView adds content. The
                // transparent background lets the layout's own shape show instead of the default
                // dialog frame.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_menu);
                dialog.getWindow().getAttributes().windowAnimations = R.style.my_dialog_anim;

                mLnlDonate = (LinearLayout) dialog.findViewById(R.id.lnl_menu_donate);
                mLnlRate = (LinearLayout) dialog.findViewById(R.id.lnl_menu_rate);
                mLnlShare = (LinearLayout) dialog.findViewById(R.id.lnl_menu_share);
                mLnlMore = (LinearLayout) dialog.findViewById(R.id.lnl_menu_more);
                mLnlAbout = (LinearLayout) dialog.findViewById(R.id.lnl_menu_about);
                mLnlExit = (LinearLayout) dialog.findViewById(R.id.lnl_menu_exit);

                mTxtDonate = (TextView) dialog.findViewById(R.id.txt_menu_donate);
                mTxtRate = (TextView) dialog.findViewById(R.id.txt_menu_rate);
                mTxtShare = (TextView) dialog.findViewById(R.id.txt_menu_share);
                mTxtMore = (TextView) dialog.findViewById(R.id.txt_menu_more);
                mTxtAbout = (TextView) dialog.findViewById(R.id.txt_menu_about);
                mTxtExit = (TextView) dialog.findViewById(R.id.txt_menu_exit);

                // set custom font
                mTxtDonate.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
                mTxtRate.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
                mTxtShare.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
                mTxtMore.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
                mTxtAbout.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
                mTxtExit.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));

                mLnlDonate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Donate is the only menu item that skips onDisplayAdsSet. It hands
                        // straight to BillingManager.buyItem with 0, the same call the random icon
                        // makes.
                        dialog.dismiss();
                        // billing
                        mBillingManager.buyItem(0);

                    }
                });

                mLnlRate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDisplayAdsSet();

                        dialog.dismiss();
                        onRateForApp();
                    }
                });

                mLnlShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDisplayAdsSet();

                        dialog.dismiss();
                        onShareThisApp();
                    }
                });

                mLnlMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDisplayAdsSet();

                        dialog.dismiss();
                        onMoreApp();
                    }
                });

                mLnlAbout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDisplayAdsSet();

                        dialog.dismiss();
                        onAboutApp();
                    }
                });

                mLnlExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDisplayAdsSet();

                        // Exit closes the menu and leaves the app.
                        dialog.dismiss();
                        // finish leads to onDestroy, which lets the BillingManager release what it
                        // holds.
                        finish();
                    }
                });

                dialog.show();
            }
        });

        // set custom
        mTxtActionBar.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Montague.ttf"));

        // zoom in / zoom out loop until the icon is clicked
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Each animation starts the other when it ends, forming an endless pulse. Once
                // chkClick is true, the chain stops at the next end.
                if(!chkClick)
                    mImgRandomBar.startAnimation(zoomout);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                if(!chkClick)
                    mImgRandomBar.startAnimation(zoomin);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        mImgRandomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon stops the pulse for good and starts the same purchase as the
                // menu's Donate item.
                mImgRandomBar.clearAnimation();
                chkClick = true;
                mBillingManager.buyItem(0);
            }
        });

    }

    // Write Rate for app
    private void onRateForApp(){
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it.
        // NEW_DOCUMENT together with MULTIPLE_TASK opens the page as a separate task instead of
        // inside this one.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        }catch (ActivityNotFoundException e){
            // When no app handles market URIs, startActivity throws ActivityNotFoundException. The
            // same details page is then opened as a web URL, which a browser can handle.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    // Share this app
    private void onShareThisApp(){
        try {
            Intent intentShare = new Intent(Intent.ACTION_SEND);
            intentShare.setType("text/plain");
            intentShare.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
            // The message is a short recommendation line followed by the web store link for this
            // package, each padded with blank lines.
            String sAux = "\nLet me recommend you this application\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id="+getPackageName()+"\n\n";
            intentShare.putExtra(Intent.EXTRA_TEXT, sAux);
            // The chooser lets the user pick any app that accepts a text/plain send. Any exception
            // along the way is caught and only turned into a string, so a failure shows nothing to
            // the user.
            startActivity(Intent.createChooser(intentShare, "Share via"));
        }catch(Exception e){
            e.toString();
        }
    }

    // more app
    private void onMoreApp(){
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Sample Studio")));
    }

    // about app
    private void onAboutApp(){

        // Built fresh on each call with the same window setup as the menu. Only the OK row closes
        // it in code, showing the ad first if one is loaded.
        final Dialog dialogAbout = new Dialog(this);
        dialogAbout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAbout.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialogAbout.setContentView(R.layout.activity_about);
        dialogAbout.getWindow().getAttributes().windowAnimations = R.style.my_dialog_anim;

        mLnlOk = (LinearLayout) dialogAbout.findViewById(R.id.lnl_about_ok);
        mTxtAboutApp = (TextView) dialogAbout.findViewById(R.id.txt_about_app);
        mTxtAboutName = (TextView) dialogAbout.findViewById(R.id.txt_about_name);
        mTxtAboutDev = (TextView) dialogAbout.findViewById(R.id.txt_about_dev);
        mTxtAboutVer = (TextView) dialogAbout.findViewById(R.id.txt_about_version);
        mTxtAboutOk = (TextView) dialogAbout.findViewById(R.id.txt_about_ok);

        // set custom font
        mTxtAboutApp.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
        mTxtAboutName.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
        mTxtAboutDev.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
        mTxtAboutVer.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
        mTxtAboutOk.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));

        mLnlOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisplayAdsSet();
                dialogAbout.dismiss();
            }
        });

        dialogAbout.show();
    }

    /**
     * Functions for inApp purchase
     */
    @Override
    protected void onDestroy() {
        // Lets BillingManager release what it holds before the activity itself is torn down; the
        // null check skips this if the manager was never created.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // 0: billing client response OK
        if (mBillingManager != null
                && mBillingManager.getBillingClientResponseCode()
                == 0) {
            // Purchases are queried again on every return to the foreground, but only while the
            // billing client reports code 0. With any other code the query is skipped until a
            // later resume.
            mBillingManager.queryPurchases();
        }
    }

    @Override
    public void onSuccess(int types) {
        // The success toast is posted with runOnUiThread, so this callback works from whatever
        // thread calls it. The types value is not used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, "Buy Success", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onFail(int types) {
        // Shows the failure toast whatever the types value is.
        Toast.makeText(this, "Buy Fail", Toast.LENGTH_LONG).show();
    }

    @Override
    public BillingManager getBillingManager() {
        // Returns the manager created in onGetWidget, so it is non-null once onCreate has run.
        return mBillingManager;
    }

    /**
     * Rate dialog shown on back press; either button moves the app to the back
     */
    private void onShowRate(){

        // A new rate dialog is built on each back press, and its widget fields are overwritten
        // each time.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate_app);
        dialog.getWindow().getAttributes().windowAnimations = R.style.my_dialog_anim;

        mTxtDialogInfoTitle = (TextView) dialog.findViewById(R.id.txt_rate_title);
        mTxtDialogInfoContent = (TextView) dialog.findViewById(R.id.txt_dialog_rate_content);
        mBtnDialogInfoRate = (Button) dialog.findViewById(R.id.btn_dialog_rate_ok);
        mBtnDialogInfoLater = (Button) dialog.findViewById(R.id.btn_dialog_rate_later);
        // set custom font
        mTxtDialogInfoTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
        mTxtDialogInfoContent.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Roboto.ttf"));
        mBtnDialogInfoRate.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
        mBtnDialogInfoLater.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BaseFutara.ttf"));
        // ScrollingMovementMethod lets the content text scroll inside its TextView if it overflows
        // the dialog.
        mTxtDialogInfoContent.setMovementMethod(new ScrollingMovementMethod());

        mTxtDialogInfoContent.setText("Please rate 5 stars for the app to support the developer.\n"+ "Thanks you so much!");
        mBtnDialogInfoRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rate opens the store page without an ad, then sends the task to the back rather
                // than finishing, so the activity stays alive for a later return.
                onRateForApp();
                dialog.dismiss();

                moveTaskToBack(true);
            }
        });

        mBtnDialogInfoLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later shows the ad if one is loaded, then also moves the task back. Passing true
                // makes moveTaskToBack work even when this activity is not the root of its task.
                onDisplayAdsSet();
                dialog.dismiss();
                moveTaskToBack(true);
            }
        });

        dialog.show();
    }

    private void onDisplayAdsSet(){
        // If the ad has not loaded yet, nothing happens and the caller carries on without an ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // onAdClosed fires only when the user closes the ad, so setting the listener right
            // after show still catches it. The reload prepares a fresh ad for the next call, and
            // each call sets a new listener that does the same.
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());

                }
            });
        }
    }
    /**
     * load preload
     */
    class PreloadAsync extends AsyncTask<String, Integer,Boolean>{

        /**
         * Splash phase: onPreExecute runs on the UI thread before the background wait, hiding the
         * action bar and pager behind the loading background. onPostExecute reverses this on the
         * UI thread once doInBackground returns.
         */
        @Override
        protected void onPreExecute() {
            getSupportActionBar().hide();
            mViewPagerMain.setVisibility(View.GONE);
            mLnlLoadBackground.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            getSupportActionBar().show();
            mLnlLoadBackground.setVisibility(View.GONE);
            mViewPagerMain.setVisibility(View.VISIBLE);
            super.onPostExecute(aBoolean);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try{
                // The only background work is a 2000 ms sleep, so the splash lasts about two
                // seconds. An interrupt ends the wait early and is just printed.
                Thread.sleep(2000);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }
}
