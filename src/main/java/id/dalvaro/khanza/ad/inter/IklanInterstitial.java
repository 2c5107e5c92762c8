/*
 * Loads and shows interstitials from AdMob or FAN, taking networks in the order of the list that
 * getArrLoad builds from the inter_ad setting. load walks that list with loadIndex and passes
 * itself as the failure callback, so a disabled network, a failed init, a load error or a timeout
 * moves on to the next entry. The walk stops at the first network that loads or is already ready.
 * show uses a second cursor, jenisIndex, to pick the first ready network, applies the initial and
 * between-ad intervals on COUNTER calls, and then displays the ad. Every path of show ends in
 * onAdCloseAction, at once or when the ad closes, and dismissals, show failures and nothing-ready
 * calls restart the load walk through reload.
 */
package id.dalvaro.khanza.ad.inter;

import android.app.Activity;
import android.app.ProgressDialog;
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
import id.dalvaro.khanza.model.AdNetworkModel;
import id.dalvaro.khanza.tambahan.AppReview;

public class IklanInterstitial extends Iklan {
    /**
     * Cursor into the network list for the load walk; getNextLoad advances it and only reload sets
     * it back to 0.
     */
    int loadIndex=0;
    /**
     * Cursor into the same list for finding a ready network to show; getJenisIklan sets it back to
     * 0 before every return, so each search starts from the first entry.
     */
    int jenisIndex=0;
    /**
     * Set through setInterstitialType; showNow2 calls equalsIgnoreCase on it, so it must be set
     * before the first show reaches a display.
     */
    private String interstitialType;
    private boolean startAppready;
    private boolean applovinReady;
    private boolean maxReady;
    /**
     * True after an AdMob load succeeds, even a late one; cleared when a load fails, when showing
     * fails and when the ad is dismissed.
     */
    boolean admobReady;
    private boolean ironReady;
    private boolean smatooReady;
    /**
     * FAN counterpart of admobReady: set on load, cleared on load error and on dismissal.
     */
    boolean fanReady;
    private boolean vungleReady;
    private boolean unityReady;
    /**
     * Latest AdMob ad handed over by the load callback; a later failed load sets it to null.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    /**
     * Created on the first successful FAN init and reused by later loads, so it keeps the
     * placement id and activity of that first creation.
     */
    private InterstitialAd fanInterstitialAd;

    public IklanInterstitial(Activity activity) {
        super(activity);
    }

    /**
     * Returns the entry at jenisIndex and advances the cursor, or "no_iklan" once it is past the
     * end of the list.
     */
    private String getNextJenisIklan() {
        String[] arrLoad = getArrLoad(Settings.getAdsModel(activity).getSettings().getInter_ad());
        if (arrLoad.length>jenisIndex) {
            String jenis = arrLoad[jenisIndex];
            jenisIndex+=1;
            return jenis;
        }
        else {
            return "no_iklan";
        }
    }

    /**
     * Recursive search for the first ready network: an admob or fan entry that is not ready makes
     * it recurse to the next entry. Example: with the list admob, fan and only FAN loaded, the
     * first call sees admob not ready, recurses, finds fan ready and returns it with jenisIndex
     * back at 0.
     */
    private String getJenisIklan() {
        String jenis = getNextJenisIklan();

        if (jenis.startsWith("admob")) {
            if (interstitialAd!=null && admobReady) {
                jenisIndex = 0;
                return jenis;
            } else {
                return getJenisIklan();
            }
        } else if (jenis.startsWith("fan")) {
            if (fanInterstitialAd!=null && fanInterstitialAd.isAdLoaded() && fanReady) {
                jenisIndex = 0;
                return jenis;
            } else {
                return getJenisIklan();
            }
        } else {
            // "no_iklan" lands here, and so does an entry that names neither network, so entries
            // after such an entry are never searched.
            jenisIndex = 0;
            return "ad_disable";
        }
    }

    /**
     * COUNTER calls since the last NOW call; compared with interval_awal_interstitial to hold back
     * the first ad.
     */
    int counter = 0;
    /**
     * Counts COUNTER calls after the initial interval; an ad is attempted when it is a multiple of
     * the between-ad interval.
     */
    int jedaCounter = 0;
    /**
     * For "lap" a non-cancelable dialog is shown for the countdown below, then
     * the ad. Other types show at once.
     */
    private void showNow2(String jenisIklan, ListenerShowNow listener) {
        Log.d(Settings.getTag(this),"Showing interstitial '"+interstitialType+"' => "+jenisIklan);
        if (interstitialType.equalsIgnoreCase("lap")) {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("Loading Ads..");
            dialog.setCancelable(false);
            dialog.show();
            // The one-second ticks are ignored; after 1.5 seconds onFinish closes the dialog and
            // runs the display.
            new CountDownTimer(1500L, 1000L) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    dialog.dismiss();
                    listener.showNow();
                }
            }.start();
        }
        else {
            listener.showNow();
        }
    }

    /**
     * The caller's close callback runs only from onReviewClosed, so every closed or skipped ad
     * passes through the AppReview step before the caller continues.
     */
    final void onAdCloseAction(ListenerAd listenerAd) {
        new AppReview(activity).showReviewWithActionCount(new AppReview.ListenerReview() {
            @Override
            public void onReviewClosed() {
                listenerAd.onAdClosed();
            }
        });
    }

    public void updateActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInterstitialType(String type) {
        this.interstitialType = type;
    }

    /**
     * Same walk as getNextJenisIklan but on loadIndex; past the end it returns "no_load", which
     * matches neither branch of load, so the chain stops there.
     */
    protected String getNextLoad() {
        String[] arrLoad = getArrLoad(Settings.getAdsModel(activity).getSettings().getInter_ad());
        if (arrLoad.length>loadIndex) {
            String load = arrLoad[loadIndex];
            loadIndex+=1;
            return load;
        }
        else {
            return "no_load";
        }
    }

    /**
     * One step of the fallback chain. Example: with the list admob, fan and AdMob failing, this
     * call takes admob and moves loadIndex to 1; the failure calls load again, which takes fan and
     * moves it to 2; if FAN fails too, the next call gets "no_load" and nothing more is loaded.
     */
    public void load() {
        // ambil load berdasarkan getNextLoad()
        final String load = getNextLoad();
        final AdNetworkModel adNetworkModel = Settings.getAdNetworkModelFromName(load, activity);

        // load ad
        if (load.startsWith("admob")) {
            loadAdmob(adNetworkModel, this::load);
        }
        else if (load.startsWith("fan")) {
            loadFan(adNetworkModel, this::load);
        }
    }

    /**
     * Both cursors must be reset, otherwise the walk would resume past networks already tried and
     * stop at "no_load".
     */
    protected void reload() {
        // reset
        loadIndex=0;
        jenisIndex=0;

        load();
    }

    /**
     * Only failures are reported to listenerLoad: a disabled network, a failed init, a timeout or
     * a load error. A success, or an ad that is already loaded and ready, reports nothing, which
     * ends the load chain.
     */
    protected void loadFan(AdNetworkModel adNetworkModel, ListenerLoad listenerLoad) {
        // disable ad
        if (DisableAdsHelper.isAdDisable(activity,adNetworkModel, Constant.AdsType.INTERSTITIAL)) {
            listenerLoad.onGagal();
            return;
        }

        // sudah loaded dan ready, no load, anggap load sukses
        if (fanInterstitialAd!=null && fanInterstitialAd.isAdLoaded() && fanReady) {
            Log.d(Settings.getTag(this),"FAN Ready : not load -> dianggap load sukses");
            return;
        }

        // load custom timeout
        final TimeoutLoad timeoutLoad = new TimeoutLoad(adNetworkModel.getLoad_time_out(), new TimeoutLoad.ListenerTimeOut() {
            @Override
            public void onTimeOut() {
                Log.e(Settings.getTag(IklanInterstitial.this),"Load and Precache FAN -> time out");
                // A timeout counts as failure, so the chain moves on even though this FAN request
                // keeps running.
                listenerLoad.onGagal();
            }
        });

        // init and do load FAN
        InitAds.init(adNetworkModel, activity, new InitAds.ListenerInit() {
            @Override
            public void onInitComplete(boolean isSuccess) {
                if (isSuccess) {
                    Log.d(Settings.getTag(IklanInterstitial.this),"Load FAN -> "+adNetworkModel.getInter());
                    // set placement id
                    String placementID;
                    // In debug builds the configured placement id is replaced by a fixed one.
                    if (AdsSettingsLoaderV2.isDebug) {
                        placementID = "YOUR_PLACEMENT_ID";
                    } else {
                        placementID = adNetworkModel.getInter();
                    }

                    // Only built when null, so later loads reuse the same object and ignore a
                    // changed placement id.
                    if (fanInterstitialAd ==null) fanInterstitialAd =new InterstitialAd(activity,placementID);
                    // set listener
                    // FAN load listener for one load attempt. It also routes dismissal to listenerFan.
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        // Keeps one attempt from reporting its failure twice.
                        boolean errorReported;

                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        // Dismissal goes to listenerFan, which show assigns just before
                        // displaying; while it is null nothing happens here.
                        public void onInterstitialDismissed(Ad ad) {
                            if (listenerFan != null) {
                                listenerFan.onAdClosed();
                            }

                        }

                        public void onError(Ad ad, AdError adError) {
                            // Errors after the timeout are ignored, because onTimeOut has already
                            // reported the failure.
                            if (timeoutLoad.isNotTimeOut()) {
                                Log.d(Settings.getTag("IklanInterstitial"), "Load FAN : gagal -> " + adError.getErrorMessage());
                                fanReady = false;
                                if (!this.errorReported) {
                                    listenerLoad.onGagal();
                                }

                                this.errorReported = true;
                            }

                        }

                        public void onAdLoaded(Ad ad) {
                            timeoutLoad.isNotTimeOut();
                            // Set even after a timeout, so a late load still leaves FAN ready for
                            // the next show.
                            fanReady = true;
                            Log.d(Settings.getTag("IklanInterstitial"), "Load FAN : sukses");
                        }

                        public void onAdClicked(Ad ad) {
                        }

                        public void onLoggingImpression(Ad ad) {
                        }
                    };

                    // load now!
                    fanInterstitialAd.loadAd(
                            fanInterstitialAd.buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
                                    .build());
                } else {
                    // init gagal
                    if (timeoutLoad.isNotTimeOut()) listenerLoad.onGagal();
                }
            }
        });
    }

    /**
     * AdMob counterpart of loadFan with the same reporting rule; a success stores the loaded ad in
     * interstitialAd instead of calling listenerLoad.
     */
    protected void loadAdmob(AdNetworkModel adNetworkModel, ListenerLoad listenerLoad) {
        // disable ad
        if (DisableAdsHelper.isAdDisable(activity,adNetworkModel,Constant.AdsType.INTERSTITIAL)) {
            listenerLoad.onGagal();
            return;
        }

        // sudah loaded dan ready, no load, anggap load sukses
        if (interstitialAd!=null && admobReady) {
            Log.d(Settings.getTag(this),"Admob Ready : not load -> dianggap load sukses");
            return;
        }

        // custom timeout
        final TimeoutLoad timeoutLoad = new TimeoutLoad(adNetworkModel.getLoad_time_out(), new TimeoutLoad.ListenerTimeOut() {
            @Override
            public void onTimeOut() {
                Log.e(Settings.getTag(IklanInterstitial.this),"Load and Precache Admob -> time out");
                listenerLoad.onGagal();
            }
        });

        // init dan load admob
        InitAds.init(adNetworkModel, activity, new InitAds.ListenerInit() {
            @Override
            public void onInitComplete(boolean isSuccess) {
                if (isSuccess) {
                    Log.d(Settings.getTag(IklanInterstitial.this),"Load admob -> "+adNetworkModel.getInter());

                    // set ad unit id
                    String adUnitId;
                    // Debug builds use a fixed unit id instead of the configured one.
                    if (AdsSettingsLoaderV2.isDebug) {
                        adUnitId = "ca-app-pub-3940256099942544/1033173712";
                    } else {
                        adUnitId = adNetworkModel.getInter();
                    }

                    AdRequest adRequest = new AdRequest.Builder().build();

                    // load admob
                    // AdMob load callback for one attempt. It stores the loaded ad on this IklanInterstitial.
                    InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
                        boolean errorReported;

                        public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                            timeoutLoad.isNotTimeOut();
                            Log.d(Settings.getTag("IklanInterstitial"), "Load admob : sukses");
                            admobReady = true;
                            // Stored even after a timeout, so a late ad still becomes showable.
                            interstitialAd = loadedAd;
                        }

                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            if (timeoutLoad.isNotTimeOut()) {
                                // A failed load drops any ad kept from before, so AdMob is not
                                // picked until a new load succeeds.
                                interstitialAd = null;
                                Log.d(Settings.getTag("IklanInterstitial"), "Load admob : gagal -> " + loadAdError.getMessage());
                                admobReady = false;
                                if (!this.errorReported) {
                                    listenerLoad.onGagal();
                                }

                                this.errorReported = true;
                            }

                        }
                    };
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(activity,adUnitId, adRequest, interstitialAdLoadCallback);
                } else {
                    // init gagal
                    if (timeoutLoad.isNotTimeOut()) listenerLoad.onGagal();
                }
            }
        });
    }

    /* Internal Ad Listeners */
    ListenerAd adListener;
    /**
     * Set at show time and invoked by the FAN load listener when the FAN ad is dismissed.
     */
    ListenerAd listenerFan;


    /* PUBLIC FUNCTION */
    public void show(Activity activity, When when, ListenerAd listenerAd) {
        updateActivity(activity);
        this.adListener = listenerAd;
        // Picked before the interval checks, so a nothing-ready result triggers reload even on
        // calls the intervals skip.
        final String jenisIklan = getJenisIklan();
        final int jedaJikaAtas = getJedaAntarInterstitial();

        // disable ads for debugging
        if (Settings.disableAds && AdsSettingsLoaderV2.isDebug) {
            // Needs both the disable flag and debug mode; no counter changes on this path.
            Log.d(Settings.getTag(this),"DisableAds");
            onAdCloseAction(listenerAd);
        }
        else {
            // jenis iklan
            if (jenisIklan.equals("ad_disable")) {
                Log.d(Settings.getTag(this), "Jenis iklan : semua iklan interstitial tidak ada yang ready -> reload");
                reload();
            }

            // when
            if (when== When.COUNTER) {
                // jeda awal
                counter++;
                // Calls below the initial interval close at once without an ad. Example: with
                // interval_awal_interstitial 3, calls 1 and 2 return here and call 3 is the first
                // that may show.
                if (counter<Settings.getAdsModel(activity).getSettings().getInterval_awal_interstitial()) {
                    Log.d(Settings.getTag(this), "CounterJedaWal '"+counter+"' < '"+Settings.getAdsModel(activity).getSettings().getInterval_awal_interstitial()+"' (interval awal), tdk tampil interstitial");
                    onAdCloseAction(listenerAd);
                    return;
                }
                else {
                    // jeda antar interstitial
                    if (counter != Settings.getAdsModel(activity).getSettings().getInterval_awal_interstitial()) jedaCounter++;
                    // An interval of 0 shows one on every call.
                    if (jedaJikaAtas != 0 && jedaCounter%jedaJikaAtas != 0 && counter !=Settings.getAdsModel(activity).getSettings().getInterval_awal_interstitial()) {
                        Log.d(Settings.getTag(this), "CounterJedas '"+jedaCounter+"' % '"+jedaJikaAtas+"' ("+jenisIklan+") != 0, tdk tampil interstitial");
                        onAdCloseAction(listenerAd);
                        return;
                    }
                    else {
                        // The call that reaches the initial interval always goes on to show
                        // without counting. Example with initial 3, between 2 and an ad always
                        // ready: call 3 shows with jedaCounter 0, call 4 makes it 1 and skips,
                        // call 5 makes it 2 and shows, call 6 skips.
                        if (counter !=Settings.getAdsModel(activity).getSettings().getInterval_awal_interstitial()) Log.d(Settings.getTag(this), "CounterJedas '"+jedaCounter+"' % '"+jedaJikaAtas+"' ("+jenisIklan+") == 0, tampil interstitial..");
                    }
                }
            }
            else {
                // iklan ini harus tampil, jedanya di reset
                counter=0;
                // The next COUNTER call counts from 1 again and waits out the initial interval
                // once more.
                jedaCounter =0;
            }

            // tampilin iklannya
            if (!jenisIklan.equals("ad_disable")) {
                Log.d(Settings.getTag(this), "Showing " + jenisIklan);
                if (jenisIklan.startsWith("admob")) {
                    if (interstitialAd != null && admobReady) {
                        // Dismissal and show failure both clear admobReady, go through
                        // onAdCloseAction and restart the load walk, so the same loaded ad is not
                        // picked again.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                                admobReady = false;
                                Log.d(Settings.getTag(this), "Tampil interstitial " + jenisIklan + " : gagal -> " + adError.getMessage());
                                onAdCloseAction(listenerAd);
                                reload();
                            }

                            public void onAdDismissedFullScreenContent() {
                                admobReady = false;
                                onAdCloseAction(listenerAd);
                                reload();
                            }
                        });

                        showNow2(jenisIklan, new ListenerShowNow() {
                            @Override
                            public void showNow() {
                                interstitialAd.show(activity);
                            }
                        });
                        // Returning here leaves jedaCounter untouched; the caller learns of the
                        // close only through the callback set above.
                        return;
                    }
                } else if (jenisIklan.startsWith("fan")) {
                    if (fanInterstitialAd!=null && fanInterstitialAd.isAdLoaded() && fanReady) {
                        showNow2(jenisIklan, new ListenerShowNow() {
                            @Override
                            public void showNow() {
                                // Assigned only when the display actually runs, so for "lap" it is
                                // in place after the countdown; the FAN load listener calls it on
                                // dismissal.
                                listenerFan =new ListenerAd() {
                                    @Override
                                    public void onAdClosed() {
                                        fanReady = false;
                                        onAdCloseAction(listenerAd);
                                        reload();
                                    }
                                };
                                fanInterstitialAd.show();
                            }

                        });
                        return;
                    }
                } else {
                    reload();
                    onAdCloseAction(listenerAd);
                }
                jedaCounter = 0;
            } else {
                onAdCloseAction(listenerAd);
                // Set to -1 so the increment below leaves it at 0; after a call with nothing
                // ready, the next COUNTER call starts the between-ad count from 1.
                jedaCounter = -1;
            }
            jedaCounter++;
        }
    }

    /**
     * Opens the review prompt directly, with no ad and no counter change.
     */
    public void showReviewNow(Activity activity) {
        updateActivity(activity);
        AppReview appReview = new AppReview(activity);
        appReview.showReviewNow();
    }

    /**
     * Close callback of show; onAdCloseAction calls it after the review step.
     */
    public interface ListenerAd {
        void onAdClosed();
    }

    /**
     * Failure callback of one network load; load passes itself here to move down the list.
     */
    public interface ListenerLoad {
        void onGagal();
    }

    /**
     * Deferred display that showNow2 runs at once or after the lap countdown.
     */
    public interface ListenerShowNow {
        void showNow();
    }

    /**
     * NOW skips and resets the interval counters; COUNTER applies them.
     */
    public enum When {
        NOW,
        COUNTER
    }
}
