/*
 * Shows an interstitial ad through a waterfall of ad networks read from the ads settings, trying
 * each entry until one loads and is shown. loadAndShowAd first decides whether this call should
 * show anything, using static counters in COUNTER mode or resetting them otherwise, then calls
 * realLoadAndShow. That method takes the next network name from getNextLoad, checks
 * Timing.bolehLoad, and calls loadAdmob or loadFan, whose failure callback calls realLoadAndShow
 * again for the next entry. A loaded ad is shown through showNow2. Closing, failing to show, or
 * running out of entries all end in onAdCloseAction. loadAndShowAd must create progressDialog
 * before realLoadAndShow or showNow2 use it.
 */
package id.dalvaro.khanza.ad.inter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.Constant;
import id.dalvaro.khanza.core.DisableAdsHelper;
import id.dalvaro.khanza.core.Iklan;
import id.dalvaro.khanza.core.InitAds;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;
import id.dalvaro.khanza.core.Timing;
import id.dalvaro.khanza.model.AdNetworkModel;
import id.dalvaro.khanza.tambahan.AppReview;

class TimingInterstitialLoadAndShow extends Iklan {

    /**
     * Preferences file passed to Timing.bolehLoad for each network name. It is kept apart from the
     * one used by the splash ad.
     */
    SharedPreferences prefs;
    /**
     * Static, so the count is shared by every instance and survives a change of activity. It
     * starts at 1 and counts COUNTER calls that are skipped before the initial interval is
     * reached.
     */
    private static int counterJedaAwalS = 1;
    /**
     * Static count of COUNTER calls made after the initial interval. It is tested against the
     * repeat interval.
     */
    private static int counterJedaS = 0;
    /**
     * Position of the next waterfall entry that getNextLoad returns. It is reset to 0 before each
     * new attempt to show.
     */
    int nextLoadIndex = 0;
    /**
     * Created anew by each loadAndShowAd call and left visible for the whole waterfall.
     */
    ProgressDialog progressDialog;
    /**
     * Stored by realLoadAndShow. The load callbacks use the listenerAd value that was passed to
     * them, not this field.
     */
    TimingInterstitialLoadAndShow.ListenerAd listenerAd;
    InterstitialAd fanInterstitialAd;

    public TimingInterstitialLoadAndShow(Activity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("timing_interstitial_load_and_show", Context.MODE_PRIVATE);
    }

    /**
     * Waits 1.5 s, then dismisses the dialog if it is showing and runs the show callback. Ticks
     * fire every second but do nothing, so only onFinish matters.
     */
    final void showNow2(String network, TimingInterstitialLoadAndShow.ListenerShowNow sn) {
        Log.d(Settings.getTag(this), "Showing interstitial => " + network);

        new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                sn.showNow();
            }
        }.start();
    }

    /**
     * Every way the flow can end arrives here. The caller's onAdClosed is passed to AppReview as
     * the action to run, so the caller resumes through the review handler rather than directly.
     */
    final void onAdCloseAction(TimingInterstitialLoadAndShow.ListenerAd listenerAd) {
        AppReview appReviewHandler = new AppReview(activity);
        appReviewHandler.showReviewWithActionCount(listenerAd::onAdClosed);
    }

    /**
     * Later dialogs, SDK loads and admob show calls all use the activity set here.
     */
    public void updateActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * Re-reads the inter_ad list on every call and returns the entry at nextLoadIndex, then
     * advances it. Example: for a list of two names, three calls return the first name, the second
     * name, then "no_load".
     */
    protected String getNextLoad() {
        String[] load = getArrLoad(Settings.getAdsModel(activity).getSettings().getInter_ad());

        if (load.length > nextLoadIndex) {
            String network = load[nextLoadIndex];
            nextLoadIndex++;

            return network;
        } else {
            return "no_load";
        }
    }


    /**
     * The new dialog is only built here; realLoadAndShow shows it once a real network is found.
     */
    public void loadAndShowAd(Activity activity, IklanInterstitial.When when, TimingInterstitialLoadAndShow.ListenerAd listenerAd) {
        updateActivity(activity);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading Ad..");
        progressDialog.setCancelable(false);

        if (when == IklanInterstitial.When.COUNTER) {
            Log.d(Settings.getTag(this), "tim" + Settings.getAdsModel(activity).getSettings().getInterval_awal_interstitial());
            // Example: with an initial interval of 3, the first two COUNTER calls are skipped as
            // the counter goes 1→2→3. The third call reaches the repeat-interval check.
            if (counterJedaAwalS < Settings.getAdsModel(activity).getSettings().getInterval_awal_interstitial()) {
                Log.d(Settings.getTag(this), "CounterJedaWal '" + counterJedaAwalS + "' < '" + Settings.getAdsModel(activity).getSettings().getInterval_awal_interstitial() + "' (interval awal), tdk tampil interstitial");
                // The skip path still ends through onAdCloseAction, so the caller is always told
                // to continue.
                counterJedaAwalS++;
                onAdCloseAction(listenerAd);
                return;
            } else {
                int interval = Settings.getAdsModel(activity).getSettings().getInterval_interstitial();
                // Example: with interval 3, counts 0, 3 and 6 show an ad; an interval of 0 shows
                // one on every call.
                if (interval != 0 && counterJedaS % interval != 0) {
                    Log.d(Settings.getTag(this), "CounterJeda '" + counterJedaS + "' % '" + interval + " != 0, tdk tampil interstitial");
                    onAdCloseAction(listenerAd);
                } else {
                    Log.d(Settings.getTag(this), "CounterJeda '" + counterJedaS + "' % '" + interval + " == 0, tampil interstitial");
                    // Restart the waterfall from its first entry for this attempt.
                    nextLoadIndex = 0;
                    realLoadAndShow(listenerAd);
                }
            }
            // Counted after the check on both the show path and the skip path, so the first call
            // past the initial interval sees 0 and shows.
            counterJedaS++;
        } else {
            // Any other mode shows at once and resets both counters, so the next COUNTER sequence
            // starts again from the initial interval.
            nextLoadIndex = 0;
            counterJedaAwalS = 1;
            counterJedaS = 0;
            realLoadAndShow(listenerAd);
        }
    }

    /**
     * Calls itself once per entry that fails, is disabled, or is not allowed by Timing, moving one
     * entry further each time. It stops when an ad loads or the list runs out.
     */
    public void realLoadAndShow(TimingInterstitialLoadAndShow.ListenerAd listenerAd) {
        this.listenerAd = listenerAd;

        String nextLoad = getNextLoad();
        // An empty name is treated the same as reaching the end of the list.
        if (nextLoad.equalsIgnoreCase("no_load") || nextLoad.isEmpty()) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.d(Settings.getTag(this), "Get Next Load -> not load ads");
            onAdCloseAction(listenerAd);
        } else {
            // Shown once at the first real entry. Later recursive calls find it already showing.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            AdNetworkModel networkModel = Settings.getAdNetworkModelFromName(nextLoad, activity);
            if (nextLoad.startsWith("admob")) {
                // If Timing refuses this network right now, no request is made and the next entry
                // is tried at once.
                if (Timing.bolehLoad(activity, prefs, nextLoad)) {
                    loadAdmob(networkModel, () -> {
                        realLoadAndShow(listenerAd);
                    });
                } else {
                    realLoadAndShow(listenerAd);
                }
            } else if (nextLoad.startsWith("fan")) {
                if (Timing.bolehLoad(activity, prefs, nextLoad)) {
                    loadFan(networkModel, () -> {
                        realLoadAndShow(listenerAd);
                    });
                } else {
                    realLoadAndShow(listenerAd);
                }
            } else {
                // An unrecognised name does not move on to the next entry. It ends the whole flow.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Log.e(Settings.getTag(this), "Next load tidak dikenal : " + nextLoad);
                onAdCloseAction(listenerAd);
            }
        }
    }


    /**
     * Reports failure at once when the ad is disabled, so the waterfall moves on. Otherwise a
     * TimeoutLoad with the model's load timeout reports failure when it expires. Every later SDK
     * callback checks isNotTimeOut, so a result that arrives after the timeout cannot advance the
     * waterfall a second time.
     */
    protected void loadFan(
            AdNetworkModel model,
            TimingInterstitialLoadAndShow.ListenerLoad loadListener
    ) {
        if (DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.INTERSTITIAL)) {
            loadListener.onGagal();
        } else {
            TimeoutLoad timeoutLoad = new TimeoutLoad(model.getLoad_time_out(), () -> {
                Log.d(Settings.getTag("TimingInterstitialLoadAndShow"), "Load and Show FAN -> time out");
                loadListener.onGagal();
            });

            // The load is only requested once InitAds reports that the network started.
            InitAds.init(model, activity, status -> {
                if (status) {

                    Log.d(Settings.getTag(this), "Load FAN -> " + model.getInter());

                    String placement;
                    // In debug mode a fixed placement string replaces the configured one.
                    if (AdsSettingsLoaderV2.isDebug) {
                        placement = "YOUR_PLACEMENT_ID";
                    } else {
                        placement = model.getInter();
                    }

                    // The FAN object is created on each load, so each FAN entry of the waterfall
                    // requests its own placement.
                    fanInterstitialAd = new InterstitialAd(activity, placement);


                    final InterstitialAdListener listener = new InterstitialAdListener() {

                        // Makes sure onGagal fires at most once for this listener, even if onError
                        // is called more than once.
                        boolean hasFailed;


                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Closing the FAN ad ends the flow the same way a skip does.
                            onAdCloseAction(listenerAd);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            if (timeoutLoad.isNotTimeOut()) {

                                Log.d(Settings.getTag("TimingInterstitialLoadAndShow"), "Load FAN : gagal -> " + adError.getErrorMessage());

                                if (!hasFailed) {
                                    loadListener.onGagal();
                                }
                                hasFailed = true;
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Shows only if the load beat the timeout. The show callback reads the
                            // fanInterstitialAd field when showNow2 runs it.
                            if (timeoutLoad.isNotTimeOut()) {
                                Log.d(Settings.getTag("TimingInterstitialLoadAndShow"), "Load FAN : sukses");
                                showNow2(
                                        model.getName(),
                                        () -> fanInterstitialAd.show()
                                );
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    };

                    fanInterstitialAd.loadAd(
                            fanInterstitialAd.buildLoadAdConfig()
                                    .withAdListener(listener)
                                    .build()
                    );

                } else {
                    // A failed init counts as a failed load unless the timeout has already
                    // reported one.
                    if (timeoutLoad.isNotTimeOut()) {
                        loadListener.onGagal();
                    }
                }
            });
        }
    }


    /**
     * Works the same way as loadFan, but through the Google Mobile Ads SDK: disabled check,
     * timeout guard, init, then load.
     */
    protected void loadAdmob(
            AdNetworkModel model,
            TimingInterstitialLoadAndShow.ListenerLoad loadListener
    ) {
        if (DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.INTERSTITIAL)) {
            loadListener.onGagal();
        } else {
            TimeoutLoad timeoutLoad = new TimeoutLoad(model.getLoad_time_out(), () -> {
                Log.d(Settings.getTag("TimingInterstitialLoadAndShow"), "Load and Show Admob -> time out");
                loadListener.onGagal();
            });

            InitAds.init(
                    model,
                    activity,
                    status -> {
                        if (status) {
                            Log.d(
                                    Settings.getTag(this),
                                    "Load admob -> " + model.getInter()
                            );

                            String unitId;
                            if (AdsSettingsLoaderV2.isDebug) {
                                // In debug mode a fixed unit id replaces the configured one.
                                unitId = "ca-app-pub-3940256099942544/1033173712";
                            } else {
                                unitId = model.getInter();
                            }


                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
                                // Keeps onGagal to at most one call per load attempt.
                                boolean hasFailed;

                                @Override
                                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                    if (timeoutLoad.isNotTimeOut()) {

                                        Log.d(Settings.getTag("TimingInterstitialLoadAndShow"), "Load admob : sukses");

                                        // Both a failure to show and a dismissal end the flow, so
                                        // the caller continues either way.
                                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                                                onAdCloseAction(listenerAd);
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                onAdCloseAction(listenerAd);
                                            }
                                        });

                                        showNow2(
                                                model.getName(),
                                                () -> interstitialAd.show(activity)
                                        );
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                    // A failure that comes after the timeout is ignored, because
                                    // the timeout has already moved the waterfall on.
                                    if (timeoutLoad.isNotTimeOut()) {

                                        Log.d(Settings.getTag("TimingInterstitialLoadAndShow"), "Load admob : gagal -> " + loadAdError.getMessage());

                                        if (!hasFailed) {
                                            loadListener.onGagal();
                                        }
                                        hasFailed = true;
                                    }
                                }
                            };

                            com.google.android.gms.ads.interstitial.InterstitialAd.load(
                                    activity,
                                    unitId,
                                    adRequest,
                                    callback
                            );

                        } else {
                            if (timeoutLoad.isNotTimeOut()) {
                                loadListener.onGagal();
                            }
                        }
                    }
            );
        }
    }


    /**
     * Shows the review prompt at once, without any ad or counter.
     */
    public void showReviewNow(Activity activity) {
        updateActivity(activity);
        AppReview appReviewHandler = new AppReview(activity);
        appReviewHandler.showReviewNow();
    }

    /**
     * The one end-of-flow callback, reached through onAdCloseAction.
     */
    public interface ListenerAd {
        void onAdClosed();
    }

    /**
     * Failure signal that moves the waterfall on. There is no success callback, because a loaded
     * ad is shown directly.
     */
    public interface ListenerLoad {
        void onGagal();
    }

    /**
     * Run by showNow2 after its delay to show the loaded ad.
     */
    public interface ListenerShowNow {
        void showNow();
    }
}
