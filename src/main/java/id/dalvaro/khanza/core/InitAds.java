package id.dalvaro.khanza.core;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import id.dalvaro.khanza.model.AdNetworkModel;
import id.dalvaro.khanza.tambahan.AppLiveAtStore;

/**
 * Static coordinator that starts the ad SDKs once per process; per-network state lives in
 * InitAdsHelper under the keys "admob" and "fan", shared by every call.
 */
public class InitAds {
    private static boolean initDone = false;

    public interface ListenerInit {
        void onInitComplete(boolean result);
    }

    /**
     * Always ends by calling init.onInitComplete(true), either at once when ads are disabled in
     * debug, or after timeOutSecond seconds regardless of whether any SDK finished; the
     * per-network outcome is not passed to the caller.
     */
    public static void initAllAds(final Activity activity, final int timeOutSecond, final ListenerInit init) {

        // Check apakah disableAds true
        if (Settings.disableAds && AdsSettingsLoaderV2.isDebug) {
            Log.e(Settings.getTag("InitAds"), "Init All Ads network : disable ads from strings.xml and isDebug=true");
            init.onInitComplete(true);
            return;
        }

        Log.d(Settings.getTag("InitAds"), "Init All Ads network...");

        // Hasil init di sini tidak dipakai, jadi ini cuma template callback saja
        ListenerInit listenerInit = success -> { };

        // initialize ads network sesuai dengan yg ada di settings
        boolean firstAdmobInit = true;
        // Only networks whose name appears in Settings.urutanAds are started; the check is a
        // substring test, so a name contained inside another listed name also passes.
        for(AdNetworkModel m : Settings.getAdsModel(activity).getAd_network()) {
            // Check if bisa init
            if (!Settings.urutanAds.contains(m.getName())) continue;
            // Disable wait dulu
            InitAdsHelper.setWait(m.getName(), false);

            // init admob
            if (m.getName().startsWith("admob")) {
                // kalau first init admob
                if (firstAdmobInit) {
                    // Only the first admob entry triggers a start, because MobileAds.initialize is
                    // process-wide; later admob entries are skipped here.
                    initAdmob(m, activity, listenerInit);
                    firstAdmobInit = false;
                }
            }
            else if (m.getName().startsWith("fan")) {
                // Every fan entry calls initFan, but after the first one InitAdsHelper reports
                // "fan" as already started, so later calls only report the stored result.
                initFan(m, activity, listenerInit);
            }
        }

        // Set before any SDK reports back, so init() from here on skips every network and reports
        // true at once.
        initDone = true;

        // callback setelah timeOutSecond detik
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fires on the thread that created the Handler, so initAllAds must be called from
                // a thread with a Looper, normally the main thread.
                init.onInitComplete(true);
            }
        }, timeOutSecond * 1000L);
    }

    /**
     * Starts the Google Mobile Ads SDK once and reports the stored result on later calls. With
     * init_wait the result comes later through a polling timer; without it, success is recorded
     * before the SDK finishes.
     */
    static void initAdmob(final AdNetworkModel m, final Activity activity, final ListenerInit init) {

        // Cek apakah mk init disable
        if (DisableAdsHelper.isInitDisable(activity, m)) {
            // tidak init
            init.onInitComplete(false);
            return;
        }

        /* Cek apakah app live */
        boolean live = !m.isMust_live_at_play_store() || AppLiveAtStore.lastCheckAppLiveAtStoreStatus;

        // Cek apakah ini berhak menunggu untuk init dengan sukses
        // atau break dan menganggap init berhasil
        if (m.isInit_wait()) {
            // isWaitInitAdmob = true
            InitAdsHelper.setWait("admob", true);

            // Cek apakah sudah initialize
            if (InitAdsHelper.isInit("admob")) {
                // Sudah sukses init, tidak perlu nunggu lagi
                InitAdsHelper.setWait("admob", false);
                // sukses init sebelumnya?
                init.onInitComplete(InitAdsHelper.isResult("admob"));
                return;
            }

            // Cek apakaj likve at store
            if (live || AdsSettingsLoaderV2.isDebug) {
                // belum init
                // real init admob
                Log.d(Settings.getTag("InitAds"), "RealInit Admob");

                // The callback sets init, result and wait for "admob"; the timer below polls those
                // flags.
                MobileAds.initialize(activity, InitAds::onAdmobInitStatus);

                // Buat count down untuk listener
                // berapa lama ads timout
                new CountDownTimer((m.getLoad_time_out() * 1000L), 100) {
                    public void onTick(long millisUntilFinished) {
                        // kalau sudah init
                        if (InitAdsHelper.isInit("admob")) {
                            // sukses init sebelumnya?
                            init.onInitComplete(InitAdsHelper.isResult("admob"));
                            // Cancelling stops further ticks and onFinish, so the listener is
                            // called only once on this path.
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        // On timeout "admob" is marked as started but the result stays as stored,
                        // false unless the SDK callback already ran; no later call starts the SDK
                        // again.
                        Log.e(Settings.getTag("InitAds"), "RealInit TimeOut -> admob");
                        // Tandai admob sudah init
                        InitAdsHelper.setInit("admob", true);
                        // Tandai admob sudah tidak wait lagi
                        InitAdsHelper.setWait("admob", false);

                        // sukses init sebelumnya?
                        init.onInitComplete(InitAdsHelper.isResult("admob"));
                    }
                }.start();
            } else {
                // karena not live, tandai admob sudah init tapi gagal
                InitAdsHelper.setInit("admob", true);
                // Recording a failed start means later calls report false without trying again
                // until the flags are reset.
                InitAdsHelper.setResult("admob", false);
                // Tandai ini sudah tidak wait lagi
                InitAdsHelper.setWait("admob", false);
                // anggap init selesai
                init.onInitComplete(false);
            }
        } else {
            // isWaitInitAdmob = false

            // Cek apakah sudah init
            if (InitAdsHelper.isInit("admob")) {
                // Sukses init sebelumnya?
                init.onInitComplete(InitAdsHelper.isResult("admob"));
                return;
            }

            // Cek apakah bisa init, cuma bisa init admob kalau sudah live
            // kalau belum live, tandai init gagal
            if (live || AdsSettingsLoaderV2.isDebug) {
                // real init admob
                Log.d(Settings.getTag("InitAds"), "RealInit Admob Without wait");

                // The real outcome is ignored; success is recorded at once even though the SDK is
                // still starting.
                MobileAds.initialize(activity, initializationStatus -> { /*Empty*/ });

                // Tandai admob sudah init dan result success
                InitAdsHelper.setInit("admob", true);

                InitAdsHelper.setResult("admob", true);

                // success
                init.onInitComplete(true);
            } else {
                // Tandai init gagal
                InitAdsHelper.setInit("admob", true);
                InitAdsHelper.setResult("admob", false);
                // anggap init selesai
                init.onInitComplete(false);
            }
        }
    }

    /**
     * Same flow as initAdmob for Audience Network, using the "fan" key and the SDK debugger and
     * test mode in debug builds.
     */
    static void initFan(final AdNetworkModel m, final Activity activity, final ListenerInit init) {

        // Cek apakah mk init disable
        if (DisableAdsHelper.isInitDisable(activity, m)) {
            // tidak init
            init.onInitComplete(false);
            return;
        }

        /* Cek apakah app live */
        boolean live = !m.isMust_live_at_play_store() || AppLiveAtStore.lastCheckAppLiveAtStoreStatus;

        // Cek apakah ini berhak menunggu untuk init dengan sukses
        // atau break dan menganggap init berhasil
        if (m.isInit_wait()) {
            // isWaitInitFan = true
            InitAdsHelper.setWait("fan", true);

            // Cek apakah sudah initialize
            if (InitAdsHelper.isInit("fan")) {
                // Sudah sukses init, tidak perlu nunggu lagi
                InitAdsHelper.setWait("fan", false);
                // sukses init sebelumnya?
                init.onInitComplete(InitAdsHelper.isResult("fan"));
                return;
            }

            // Cek apakaj likve at store
            if (live || AdsSettingsLoaderV2.isDebug) {
                // belum init
                // real init fan
                Log.d(Settings.getTag("InitAds"), "RealInit Fan");

                if (AdsSettingsLoaderV2.isDebug){
                    // Debug only, so release builds never request test ads.
                    AdSettings.turnOnSDKDebugger(activity);
                    // IMPORTANT: Set the test mode ONLY for debug builds.
                    AdSettings.setTestMode(true);
                }
                // onFanInitResult marks success whatever the InitResult says, so a failed SDK
                // start is still recorded as success.
                AudienceNetworkAds.buildInitSettings(activity)
                        .withInitListener(InitAds::onFanInitResult)
                        .initialize();

                // Buat count down untuk listener
                // berapa lama ads timout
                new CountDownTimer((m.getLoad_time_out() * 1000L), 100) {
                    public void onTick(long millisUntilFinished) {
                        // kalau sudah init
                        if (InitAdsHelper.isInit("fan")) {
                            // sukses init sebelumnya?
                            init.onInitComplete(InitAdsHelper.isResult("fan"));
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        Log.e(Settings.getTag("InitAds"), "RealInit TimeOut -> fan");
                        // Tandai fan sudah init
                        InitAdsHelper.setInit("fan", true);
                        // Tandai fan sudah tidak wait lagi
                        InitAdsHelper.setWait("fan", false);

                        // sukses init sebelumnya?
                        init.onInitComplete(InitAdsHelper.isResult("fan"));
                    }
                }.start();
            } else {
                // karena not live, tandai fan sudah init tapi gagal
                InitAdsHelper.setInit("fan", true);
                InitAdsHelper.setResult("fan", false);
                // Tandai ini sudah tidak wait lagi
                InitAdsHelper.setWait("fan", false);
                // anggap init selesai
                init.onInitComplete(false);
            }
        } else {
            // isWaitInitFan = false

            // Cek apakah sudah init
            if (InitAdsHelper.isInit("fan")) {
                // Sukses init sebelumnya?
                init.onInitComplete(InitAdsHelper.isResult("fan"));
                return;
            }

            // Cek apakah bisa init, cuma bisa init fan kalau sudah live
            // kalau belum live, tandai init gagal
            if (live || AdsSettingsLoaderV2.isDebug) {
                // real init fan
                Log.d(Settings.getTag("InitAds"), "RealInit Fan without wait");

                if (AdsSettingsLoaderV2.isDebug){
                    AdSettings.turnOnSDKDebugger(activity);
                    // IMPORTANT: Set the test mode ONLY for debug builds.
                    AdSettings.setTestMode(true);
                }
                AudienceNetworkAds.buildInitSettings(activity)
                        .withInitListener(result -> { /*Empty*/ })
                        .initialize();

                // Tandai fan sudah init dan result success
                InitAdsHelper.setInit("fan", true);

                InitAdsHelper.setResult("fan", true);

                // success
                init.onInitComplete(true);
            } else {
                // Tandai init gagal
                InitAdsHelper.setInit("fan", true);
                InitAdsHelper.setResult("fan", false);
                // anggap init selesai
                init.onInitComplete(false);
            }
        }
    }

    /**
     * Per-network entry point. Once initAllAds has run, or when the network is disabled, it
     * reports true without starting anything.
     */
    public static void init(final AdNetworkModel m, final Activity activity, final ListenerInit init) {
        // Cek apakah mk init disable
        if (DisableAdsHelper.isInitDisable(activity, m) || initDone) {
            // tidak init
            init.onInitComplete(true);
            return;
        }

        // The wait flag is looked up under "admob" or "fan", the names initAdmob and initFan set it
        // under, so names with a suffix wait for their SDK too.
        String adsName = m.getName();
        if (adsName.startsWith("admob")) {
            // JIKA waitInitAdmob = true
            if (InitAdsHelper.isWait("admob")) {
                // tunggu sampai tidak wait lagi atau timeout, lalu init
                new CountDownTimer(( m.getLoad_time_out() * 1000L + 100), 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!InitAdsHelper.isWait("admob")) {
                            initAdmob(m, activity, init);
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        Log.e(Settings.getTag("InitAds"), "Wait Init TimeOut -> " + adsName);
                        initAdmob(m, activity, init);
                    }
                }.start();
            } else {
                initAdmob(m, activity, init);
            }
            return;
        }

        if (adsName.startsWith("fan")) {
            // JIKA waitInitFan = true
            if (InitAdsHelper.isWait("fan")) {
                new CountDownTimer((m.getLoad_time_out() * 1000L + 100), 100) {
                    public void onTick(long millisUntilFinished) {
                        if (!InitAdsHelper.isWait("fan")) {
                            initFan(m, activity, init);
                            this.cancel();
                        }
                    }

                    public void onFinish() {
                        Log.d(Settings.getTag("InitAds"), "Wait Init TimeOut -> " + adsName);
                        initFan(m, activity, init);
                    }
                }.start();
            } else {
                initFan(m, activity, init);
            }
            return;
        }


        Log.e(Settings.getTag("InitAds"), "Init ads failed :" +
                " AdsType '" + adsName + "' tidak dikenali");
        // Only names beginning with "admob" or "fan" are handled; any other name reports false.
        init.onInitComplete(false);
    }

    /**
     * Records success on any InitResult, without checking whether the start succeeded.
     */
    private static void onFanInitResult(AudienceNetworkAds.InitResult initResult) {
        Log.d(Settings.getTag("InitAds"), "RealInit Fan : sukses");
        // Tandai fan sudah init
        InitAdsHelper.setInit("fan", true);
        // Result sukses
        InitAdsHelper.setResult("fan", true);
        // Tandai fan sudah tidak wait lagi
        InitAdsHelper.setWait("fan", false);
    }

    private static void onAdmobInitStatus(InitializationStatus initializationStatus) {
        Log.d(Settings.getTag("InitAds"), "RealInit Admob : sukses");
        // Tandai admob sudah init
        InitAdsHelper.setInit("admob", true);
        // Result sukses
        InitAdsHelper.setResult("admob", true);
        // Tandai admob sudah tidak wait lagi
        InitAdsHelper.setWait("admob", false);
    }
}
