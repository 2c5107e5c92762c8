/*
 * Iklan holds helpers shared by the ad-showing code that runs on an activity. It works out the
 * order of networks to try from the configured chain, looks up the minimum interval and the gap
 * between interstitials from the loaded settings, and keeps a static flag that is true while a
 * full-screen ad is on screen. It also puts a sized "Loading ad..." placeholder into a container,
 * matching the slot of the requested banner or native format, and computes the adaptive banner
 * size that placeholder uses for admob banners. A short delay helper runs a callback after 500 ms
 * on a Handler.
 */
package id.dalvaro.khanza.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.app.IklanApp;
import id.dalvaro.khanza.model.AdNetworkModel;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

public class Iklan {
    public Activity activity;

    public Iklan(Activity activity) {
        this.activity = activity;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, usually the main thread.
     */
    private void delay(ListenerDelay listenerDelay) {
        Handler handler = new Handler();
        handler.postDelayed(listenerDelay::onDelayComplete, 500);
    }

    // Order of networks to load, with the requested network moved to the front
    private String[] getArrLoad2(String firstAdsName) {
        List<String> listAdsName = new ArrayList<>();
        // The name must be one of the chain's entries. With urutanAds "admob->fan->max" and
        // "fan", the result is [fan, admob, max]. A name absent from the chain is not added, which
        // leaves the chain unchanged.
        if (Arrays.asList(Settings.urutanAds.split("->")).contains(firstAdsName)) {
            listAdsName.add(firstAdsName);
        }
        for (String networkName : Settings.urutanAds.split("->")) {
            if (!networkName.equals(firstAdsName)) {
                listAdsName.add(networkName);
            }
        }
        return listAdsName.toArray(new String[0]);
    }

    /**
     * Matches by prefix, so "admob_inter" takes admob's min_time; the first network in ad_network
     * order that is a prefix wins. Returns 59 when no name matches.
     */
    public static int getJedaWaktu(Activity activity, String adsNameLoaded) {
        for (AdNetworkModel adNetworkModel : Settings.getAdsModel(activity).getAd_network()) {
            if (adsNameLoaded.startsWith(adNetworkModel.getName())) {
                return adNetworkModel.getMin_time();
            }
        }
        return 59;
    }

    /**
     * The flag is static, so it is shared by every Iklan instance and by IklanApp.
     */
    protected void onFullScreenAdDisplaying() {
        IklanApp.isFullScreenAdDisplaying = true;
    }

    protected void onFullScreenAdClosed() {
        IklanApp.isFullScreenAdDisplaying = false;
    }

    /**
     * "auto" keeps the configured chain as is; any other value is moved to the front via
     * getArrLoad2.
     */
    protected String[] getArrLoad(String urutan) {
        if (urutan.equals("auto")) {
            return Settings.urutanAds.split("->");
        }
        return getArrLoad2(urutan);
    }

    protected int getJedaAntarInterstitial() {
        return Settings.getAdsModel(activity).getSettings().getInterval_interstitial();
    }

    /**
     * Builds a placeholder that fills the ad slot until the real ad arrives, then swaps it in for
     * whatever the container held. The default size is screen width by default_ads_height, kept
     * when xmlName matches no branch, such as null.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    protected void addLoadingViewIndicatorIfNecessary(AdNetworkModel adNetworkModel, BannerType xmlName, LinearLayout whereViewWillBeAdd) {
        // init view
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int defaultViewWidth = displayMetrics.widthPixels;
        int defaultViewHeight = activity.getResources().getDimensionPixelSize(R.dimen.default_ads_height);
        LinearLayout loadingView = new LinearLayout(activity);
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView.setOrientation(LinearLayout.HORIZONTAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setBackground(activity.getDrawable(R.drawable.border));
        // The settings flag picks a spinner plus label, with a start margin between them, or the
        // label alone.
        if (Settings.getAdsModel(activity).getSettings().isBanner_native_with_loading_indicator()) {
            ProgressBar progressBar = new ProgressBar(activity);
            loadingView.addView(progressBar);
            TextView progressBarText = new TextView(activity);
            progressBarText.setText("Loading ad...");
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            param.setMarginStart(activity.getResources().getDimensionPixelSize(R.dimen.margin10dp));
            progressBarText.setLayoutParams(param);
            loadingView.addView(progressBarText);
        } else {
            TextView progressBarText = new TextView(activity);
            progressBarText.setText("Loading ad...");
            loadingView.addView(progressBarText);
        }
        // fix width ad for size banner
        if (xmlName == BannerType.BANNER) {
            defaultViewWidth = displayMetrics.widthPixels;
            defaultViewHeight = activity.getResources().getDimensionPixelSize(R.dimen.banner_small_height);
            // Admob banners use the adaptive height from getAdSize so the placeholder matches the
            // banner that replaces it.
            if (adNetworkModel.getName().startsWith(Constant.admob)) {
                defaultViewHeight = getAdSize(activity).getHeightInPixels(activity);
            }
        } else if (xmlName == BannerType.MREC) {
            // MREC is the only format given a fixed width from dimens; the others span the screen
            // width.
            defaultViewWidth = activity.getResources().getDimensionPixelSize(R.dimen.banner_mrec_width);
            defaultViewHeight = activity.getResources().getDimensionPixelSize(R.dimen.banner_mrec_height);
        } else if (xmlName == BannerType.NATIVE_SMALL) {
            defaultViewWidth = displayMetrics.widthPixels;
            defaultViewHeight = activity.getResources().getDimensionPixelSize(R.dimen.native_small_height);
        } else if (xmlName == BannerType.NATIVE_MEDIUM) {
            defaultViewWidth = displayMetrics.widthPixels;
            defaultViewHeight = activity.getResources().getDimensionPixelSize(R.dimen.native_medium_height);
        } else if (xmlName == BannerType.NATIVE_BIG) {
            defaultViewWidth = displayMetrics.widthPixels;
            defaultViewHeight = activity.getResources().getDimensionPixelSize(R.dimen.native_big_height);
        } else if (xmlName == BannerType.NATIVE_BIG_2) {
            defaultViewWidth = displayMetrics.widthPixels;
            defaultViewHeight = activity.getResources().getDimensionPixelSize(R.dimen.native_big_new_height);
        }
        // These are minimums, set so the container keeps the ad's height while loading and the
        // layout does not jump.
        loadingView.setMinimumWidth(defaultViewWidth);
        loadingView.setMinimumHeight(defaultViewHeight);
        // Clearing first makes sure the placeholder replaces a previous ad or placeholder rather
        // than stacking beside it.
        whereViewWillBeAdd.removeAllViews();
        whereViewWillBeAdd.addView(loadingView);
    }

    protected AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Converts pixels to dp, as the adaptive size expects: 1080 px at density 2.75 gives 392
        // dp after the int cast.
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                adWidth);
    }

    /**
     * Picks the placeholder size in addLoadingViewIndicatorIfNecessary; each value has its own
     * height dimen there.
     */
    public enum BannerType {
        BANNER, NATIVE_SMALL, NATIVE_MEDIUM, MREC, NATIVE_BIG, NATIVE_BIG_2
    }

    /**
     * Callback for delay, run once about 500 ms after it is posted.
     */
    public interface ListenerDelay {
        void onDelayComplete();
    }
}
