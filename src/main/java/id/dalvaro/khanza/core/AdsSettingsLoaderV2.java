/*
 * Loads the ad configuration JSON and reports to the caller once two parallel tasks have finished:
 * a store-live check and the configuration load. loadData runs the GDPR request first, then
 * startLoading starts AppLiveAtStore.check alongside either a server load or, with no network, a
 * direct asset load. The server load falls back to the backup server and then to the bundled asset
 * through ServerLoadListener, BackupLoadListener and AssetsLoadListener. Each successful source
 * goes through parseJson, which decrypts if needed, validates the JSON, stores it in Settings,
 * sets the live override, may start OneSignal and builds the ad-network order in
 * Settings.urutanAds. tryFinish counts the two completions; on the second it applies the server
 * switches, optionally initializes all ads, and calls the listener.
 */
package id.dalvaro.khanza.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import id.dalvaro.khanza.app.IklanApp;
import id.dalvaro.khanza.core.activity.BlankActivity;
import id.dalvaro.khanza.core.activity.SplashActivityAds;
import id.dalvaro.khanza.core.jsonhelper.MyJsonReader;
import id.dalvaro.khanza.gdpr.GDPR;
import id.dalvaro.khanza.model.AdNetworkModel;
import id.dalvaro.khanza.model.AdsModel;
import id.dalvaro.khanza.model.IklanModel;
import id.dalvaro.khanza.tambahan.AppLiveAtStore;
import id.dalvaro.khanza.tambahan.StringEncryption;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AdsSettingsLoaderV2 {
    public static String devName = "Awesome Developer";
    public static boolean isDebug = false;

    /**
     * Static copy of the primary server URL, written together with serverUrl in setServerUrl so it
     * can be read without an instance.
     */
    public static String serverUrls;

    private final Activity activity;

    /**
     * Stays "auto" until parseJson replaces it with the settings' app_live_store value; tryFinish
     * treats "true" and "false" as forced store-live status, and any other value as no override
     * unless isDebug is set.
     */
    private String appLiveOverride = "auto";
    private String serverUrl;
    /**
     * True when one of the sources was loaded and parsed, false when all of them failed; this is
     * the value handed to the caller's listener.
     */
    private boolean liveStatus = false;
    private String privacyPolicyUrl;

    /**
     * Counts the two completions (store check and settings load); tryFinish acts only when it
     * reaches exactly 2. Nothing here resets it, so call startLoading once per instance.
     */
    int completedChecks = 0;
    /**
     * Set only by checkNetwork in the constructor; it picks the server or asset path and drives
     * the no-internet dialog in tryFinish.
     */
    private boolean connected = false;

    public void setVersionCode(int versionCode) {
        Settings.versionCodeLocale = versionCode;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setMaxSdkKey(String key) {

    }

    public void setDisableAds(boolean disableAds) {
        Settings.disableAds = disableAds;
    }

    public void setBackupServerUrl(String url) {
        Settings.backupServerUrl = url;
    }

    public void setServerUrl(String url) {
        serverUrl = url;
        serverUrls = url;
    }

    public void setDevName(String devName) {
        AdsSettingsLoaderV2.devName = devName;
    }

    public interface Listener {
        void onInitComplete(boolean isAppLive);
    }

    public interface ListenerJson {
        void onGagalBacaJson();
        void onSuksesBacaJson();
    }

    public interface ListenerLoadData {
        void onSukses();
        void onGagal();
    }

    /**
     * privacyPolicyUrl is read here, and serverUrl is read later by loadFromServer when connected,
     * so both setters must be called before loadData; startLoading runs only from the GDPR
     * onSelesai callback.
     */
    public void loadData(String adid, AdsSettingsLoaderV2.Listener listener) {
        final GDPR clsGdpr = new GDPR(activity, adid, privacyPolicyUrl);
        clsGdpr.request(new GDPR.ListenerGdpr() {
            @Override
            public void onSelesai() {
                startLoading(listener);
            }
        });
    }

    /**
     * Returns false when the "status" key was never stored in the "applivestore" preferences.
     */
    public static boolean appPernahLiveStore(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("applivestore", 0);
        return prefs.getBoolean("status", false);
    }

    /**
     * isDebug is static, so this constructor changes the debug flag for every instance and for
     * tryFinish's override logic.
     */
    public AdsSettingsLoaderV2(Activity activity, boolean isDebug) {
        AdsSettingsLoaderV2.isDebug = isDebug;
        // Only a warning: loading continues, but parseJson casts the Application to IklanApp when
        // OneSignal is enabled, which fails without it.
        if (!(activity.getApplication() instanceof IklanApp)) {
            Toast.makeText(activity, "IklanApp not set at Manifest!!!", Toast.LENGTH_LONG).show();
            Log.e(Settings.getTag(this), "IklanApp not set at Manifest!!!");
        }
        this.activity = activity;
        // Connectivity is sampled once here, so a network change between construction and loading
        // is not seen.
        checkNetwork(activity);
    }

    final void startLoading(final AdsSettingsLoaderV2.Listener listener) {
        AppLiveAtStore.check(activity, new AppLiveAtStore.Listener() {
            @Override
            public void onCheckComplete() {
                tryFinish(listener);
            }
        });

        // Records whether any source succeeded, then counts as the second completion alongside the
        // store check.
        AdsSettingsLoaderV2.Listener myListener = new AdsSettingsLoaderV2.Listener() {
            @Override
            public void onInitComplete(boolean isAppLive) {
                liveStatus = isAppLive;
                tryFinish(listener);
            }
        };

        // Online starts the server, then backup, then asset chain; offline goes straight to the
        // asset with no fallback.
        if (connected) {
            loadFromServer(new ServerLoadListener(this, myListener));
        } else {
            Log.e(Settings.getTag(this), "Load AdsSettingLoader from asset because not connected to the internet");
            loadFromAssets(new DirectLoadListener(myListener));
        }

        // baca file asset json, untuk cek keberadaan nya
        try {
            // This probe only warns about a missing asset. It runs after loading has started;
            // offline, loadFromAssets has already read or failed on the same file synchronously.
            activity.getAssets().open(activity.getPackageName() + ".json").close();
        } catch (IOException e) {
            Log.e(Settings.getTag(this), "Asset JSON file tidak ditemukan!!");
            Toast.makeText(activity, "Asset not found : " + activity.getPackageName() + ".json", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Synchronized so the increment and the == 2 test cannot interleave if the two completions
     * arrive on different threads.
     */
    private synchronized void tryFinish(AdsSettingsLoaderV2.Listener listener) {
        completedChecks++;
        // continue only once both the store check and the settings load have finished
        if (completedChecks == 2) {
            // The server value wins over the real store status: for example, app_live_store
            // "false" with a real status of true leaves lastCheckAppLiveAtStoreStatus false.
            // Without an override, debug mode forces it to true.
            if(appLiveOverride.equals("true")){
                Log.d(Settings.getTag(this), "AppLive set override 'true' -> applive sesungguhnya = " + AppLiveAtStore.lastCheckAppLiveAtStoreStatus);
                AppLiveAtStore.lastCheckAppLiveAtStoreStatus = true;
            }else if(appLiveOverride.equals("false")){
                Log.d(Settings.getTag(this), "AppLive set override 'false' -> applive sesungguhnya = " + AppLiveAtStore.lastCheckAppLiveAtStoreStatus);
                AppLiveAtStore.lastCheckAppLiveAtStoreStatus = false;
            }else {
                if(isDebug){
                    Log.d(Settings.getTag(this), "AppLive set override 'true' because isDebug=true -> applive sesungguhnya = " + AppLiveAtStore.lastCheckAppLiveAtStoreStatus);
                    AppLiveAtStore.lastCheckAppLiveAtStoreStatus = true;
                }
            }
            // The switches run in a fixed order, and each one that crashes, redirects or finishes
            // the activity returns before the caller's listener is called. A crash flag therefore
            // beats every later switch.
            if(Settings.getAdsModel(activity).getSettings().isMake_app_crash()){
                throw new IllegalArgumentException("App is trying to access json from server, but currently server denied with exception, please check server configuration!");
            }
            // The redirect applies only when the value is not "off" and starts with "http"; any
            // other value falls through to the next check.
            if(!Settings.getAdsModel(activity).getSettings().getRedirect_app_to().equals("off")){
                if(Settings.getAdsModel(activity).getSettings().getRedirect_app_to().startsWith("http")){
                    Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( Settings.getAdsModel(activity).getSettings().getRedirect_app_to() ) );
                    activity.startActivity( browse );
                    activity.finish();
                    return;
                }
            }
            // The dialog cannot be cancelled, and its only button finishes the activity, so the
            // app stops here without calling the listener.
            if(Settings.getAdsModel(activity).getSettings().isMake_app_under_maintenance()){
                new AlertDialog.Builder(activity)
                        .setTitle("Under Maintenance!")
                        .setMessage("Sorry, but the server is currently under maintenance. Please try re opening the app later!")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        })

                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .show();
                return;
            }
            if(Settings.getAdsModel(activity).getSettings().isMake_app_blank())
            {
                Intent intent = new Intent(activity, BlankActivity.class);
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            // Compares the device country code, such as "ID", case-insensitively with each entry
            // of list_locale; the first match throws.
            if(Settings.getAdsModel(activity).getSettings().isMake_app_crash_with_list_locale())
            {
                String currLocale = activity.getResources().getConfiguration().locale.getCountry();
                for(String serverLocale : Settings.getAdsModel(activity).getSettings().getList_locale()){
                    if(currLocale.equalsIgnoreCase(serverLocale)){
                        throw new IllegalStateException("Not correct server response, crash because locale list set! -> currLocale = " + currLocale + ", serverLocale = " + serverLocale);
                    }
                }

            }
            // Offline shows a blocking dialog instead of crashing; online it throws only if the
            // store status, after the overrides above, is false. An override of "true" or debug
            // mode therefore skips the crash.
            if(Settings.getAdsModel(activity).getSettings().isMake_app_crash_when_app_not_live_at_play_store()){
                if(!connected) {
                    new AlertDialog.Builder(activity)
                            .setTitle("No Internet!")
                            .setMessage("Sorry, but the app need to connect to the internet to working properly!")

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.finish();
                                }
                            })

                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setCancelable(false)
                            .show();
                    return;
                }else if(!AppLiveAtStore.lastCheckAppLiveAtStoreStatus){
                    throw new IllegalArgumentException("App is trying to access json from server, but currently server denied with exception because app not live, please check server configuration!");
                }
            }
            // preload all ads if mode == initialize all
            if (Settings.getAdsModel(activity).getSettings().getInit_ads_mode().equals("all")) {
                InitAds.initAllAds(activity, Settings.getAdsModel(activity).getSettings().getInit_all_ads_time(), new InitAds.ListenerInit() {
                    @Override
                    public void onInitComplete(boolean lanjut) {
                        listener.onInitComplete(liveStatus);
                    }
                });
            }else{
                listener.onInitComplete(liveStatus);
            }
        }
    }

    /**
     * Counts as connected only when an active network exists and reports both connected and
     * available; no active network yields false.
     */
    private void checkNetwork(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected() && activeNetwork.isAvailable();

        connected = isConnected;
    }

    /**
     * A URL that does not start with "http" counts as an immediate failure, so ServerLoadListener
     * moves straight to the backup server.
     */
    private void loadFromServer(final AdsSettingsLoaderV2.ListenerLoadData data) {
        // Instantiate the RequestQueue.

        if (!serverUrl.startsWith("http")) {
            Log.e(Settings.getTag(this), "ServerUrl tidak diawali http, skip dan anggap load gagal..!");
            data.onGagal();
            return;
        }
        // Created with 15, against 10 for the backup. When it fires, the failure path runs, and
        // later replies are dropped by the isNotTimeOut checks below.
        final TimeoutLoad timeout = new TimeoutLoad(15, new TimeoutLoad.ListenerTimeOut() {
            @Override
            public void onTimeOut() {
                Log.e(Settings.getTag("AdsSettingsLoaderV2"), "Get loadDataFromServer : TimeOut");
                data.onGagal();
            }
        });

        RequestQueue queue = Volley.newRequestQueue(activity);
        Log.d(Settings.getTag(this), "Get loadDataFromServer : " + serverUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, serverUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (timeout.isNotTimeOut()) {
                            Log.d(Settings.getTag("AdsSettingsLoaderV2"), "loadDataFromServer sukses");
                            // Whether the server body is encrypted comes from the static
                            // SplashActivityAds.isJsonFromServerEncrypted.
                            parseJson(SplashActivityAds.isJsonFromServerEncrypted, response, new ServerJsonListener(data));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (timeout.isNotTimeOut()) {
                    Log.e(Settings.getTag("AdsSettingsLoaderV2"), "loadDataFromServer gagal");
                    data.onGagal();
                }
            }
        });

        // Caching is turned off so each start fetches the current configuration rather than a
        // stored reply.
        stringRequest.setShouldCache(false);
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Same flow as loadFromServer but against Settings.backupServerUrl, so setBackupServerUrl must
     * be called first. A failure here leads to the bundled asset via BackupLoadListener.
     */
    final void loadFromBackupServer(final AdsSettingsLoaderV2.ListenerLoadData data) {
        // Instantiate the RequestQueue.
        if (!Settings.backupServerUrl.startsWith("http")) {
            Log.e(Settings.getTag(this), "BackupServerUrl tidak diawali http, skip dan anggap load gagal..!");
            data.onGagal();
            return;
        }
        final TimeoutLoad timeout = new TimeoutLoad(10, new TimeoutLoad.ListenerTimeOut() {
            @Override
            public void onTimeOut() {
                Log.e(Settings.getTag("AdsSettingsLoaderV2"), "Get loadDataFromBackupServer : TimeOut");
                data.onGagal();
            }
        });

        RequestQueue queue = Volley.newRequestQueue(activity);
        Log.d(Settings.getTag("AdsSettingsLoaderV2"), "Get loadDataFromBackupServer : " + Settings.backupServerUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Settings.backupServerUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This success line is logged before the timeout check, so it also appears
                        // for a late reply that is then discarded.
                        Log.d(Settings.getTag("AdsSettingsLoaderV2"), "loadDataFromBackupServer sukses");
                        if (timeout.isNotTimeOut()) {
                            parseJson(SplashActivityAds.isJsonFromServerEncrypted, response, new BackupJsonListener(data));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (timeout.isNotTimeOut()) {
                    Log.e(Settings.getTag("AdsSettingsLoaderV2"), "loadDataFromBackupServer gagal");
                    data.onGagal();
                }
            }
        });

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Runs synchronously on the calling thread. The buffer is sized from available(), then decoded
     * as UTF-8 and parsed with the assets encryption flag. Only IOException is caught and reported
     * as onGagal; exceptions thrown by parseJson propagate.
     */
    final void loadFromAssets(final AdsSettingsLoaderV2.ListenerLoadData data) {
        Log.d(Settings.getTag("AdsSettingsLoaderV2"), "Get loadDataFromAssets : " + activity.getPackageName() + ".json");
        String meta = null;
        try {
            InputStream is = activity.getAssets().open(activity.getPackageName() + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            meta = new String(buffer, StandardCharsets.UTF_8);
            parseJson(SplashActivityAds.isJsonFromAssetsEncrypted, meta, new AssetsJsonListener(data));
        } catch (IOException ex) {
            Log.d(Settings.getTag("AdsSettingsLoaderV2"), "loadDataFromAssets IOException: " + ex.getMessage());
            data.onGagal();
        }
    }

    /**
     * An encrypted payload is either "data:_epjson_:appid", where both halves are decrypted and
     * the app id must equal the package name or a RuntimeException is thrown, or a single
     * encrypted string. A missing model, settings or ad_network reports failure so the next source
     * is tried.
     */
    private void parseJson(boolean isJsonEncrypted, String meta, AdsSettingsLoaderV2.ListenerJson listener){
        if (isJsonEncrypted) {
            if(meta.contains(":_epjson_:")){
                String gabungan1 = meta.split(":_epjson_:")[0];
                String gabungan2 = meta.split(":_epjson_:")[1];

                meta = StringEncryption.decrypt(gabungan1);
                String appid = StringEncryption.decrypt(gabungan2);

                if(!appid.equals(activity.getPackageName())){
                    throw new RuntimeException("The AppId from JSON is not match with the key used for encryption!");
                }

            }else{
                meta = StringEncryption.decrypt(meta);
            }

        }

        MyJsonReader jsonReader = new MyJsonReader();
        AdsModel adsModelFromServer = jsonReader.getAdsModelFromJson(meta);

        // jika gagal membaca json, silahkan load dari asset folder
        if (adsModelFromServer == null) {
            listener.onGagalBacaJson();
            return;
        }

        // jika object setting di json asset kosong, maka data tdk perlu di lanjut, dan silahkan load dari asset foder
        if (adsModelFromServer.getSettings() == null) {
            listener.onGagalBacaJson();
            return;
        }

        // jika ad network kosong, maka data tdk perlu dilanjut, dan silahkan load dari asset folder
        if (adsModelFromServer.getAd_network() == null) {
            listener.onGagalBacaJson();
            return;
        }

        Log.d(Settings.getTag("AdsSettingsLoaderV2"), "Baca json sukses,, init beberapa variabel yg di perlukan..");

        // set jsonAsetAds singleton
        Settings.setJson(activity, meta);

        // override app live from server configuration
        appLiveOverride = adsModelFromServer.getSettings().getApp_live_store();

        // Setting opsi kemungkinan untuk memakai onesignal
        if (!adsModelFromServer.getSettings().getApp_id_onesignal().equals("off")) {
            Log.d(Settings.getTag(this), "OneSignal set TRUE/ENABLE from json");

            IklanApp app = (IklanApp) activity.getApplication();
            app.initOneSignal(adsModelFromServer.getSettings().getApp_id_onesignal());

        } else {
            Log.d(Settings.getTag(this), "OneSignal set FALSE/DISABLE from json");
        }

        // Setting urutan ads di json
        List<AdNetworkModel> list = adsModelFromServer.getAd_network();

        // cek setting diatas, jika setting ad_network_order = percent_order
        if (adsModelFromServer.getSettings().getAd_network_order().equals("percent_order")) {
            Log.d(Settings.getTag(this), "Urutan ads percent_order dipilih, adnetwork akan diurutkan berdasarkan persentase kemungkinan");
            ArrayList<IklanModel> urutanAds = new ArrayList<IklanModel>();

            for (AdNetworkModel adNetworkModel : list) {

                // Only networks with a positive value and a known name prefix take part in either
                // ordering.
                if (adNetworkModel.getValue() > 0) {
                    if(isKnownAdNetwork(adNetworkModel.getName())) {
                        IklanModel iklanModel = new IklanModel(adNetworkModel.getName(), adNetworkModel.getValue());
                        urutanAds.add(iklanModel);
                    }
                }
            }

            String urutan = "";
            int size = urutanAds.size();
            // This is a weighted random order without replacement. For example, with admob 60, fan
            // 30 and max 10 the total is 100; a draw of 75 passes the cumulative 60 and stops at
            // 90, so fan comes first. The next draw is over the remaining 70.
            for (int j = 0; j < size; j++) {
                // cari nilai random dari kemungkinan diatas
                int randomNum = 0;
                for (IklanModel iklan : urutanAds) {
                    randomNum += iklan.getKemungkinan();
                }
                Random rand = new Random();
                // The total is positive here because every kept value is above 0; with an empty
                // list the outer loop never runs and urutan stays "".
                randomNum = rand.nextInt(randomNum);

                int totalKemungkinan = 0;
                int indexRandom = -1;

                for (int i = 0; i < urutanAds.size(); i++) {
                    totalKemungkinan += urutanAds.get(i).getKemungkinan();
                    if (randomNum < totalKemungkinan) {
                        indexRandom = i;
                        break;
                    }
                }
                if (urutan.equals("")) {
                    urutan = urutanAds.get(indexRandom).getNama();
                } else {
                    urutan += "->" + urutanAds.get(indexRandom).getNama();
                }
                // Removing the pick means each network appears once and later draws use the
                // smaller total.
                urutanAds.remove(indexRandom);
            }
            Settings.urutanAds = urutan;
        } else {
            // Sorted from highest to lowest value. Collections.sort is stable, so ties keep the
            // JSON order; for example, admob 60, max 10, fan 30 gives "admob->fan->max".
            Log.d(Settings.getTag(this), "Urutan ads big_order dipilih, adnetwork akan diurutkan value terbesar ke terendah");

            ArrayList<IklanModel> urutanAds = new ArrayList<IklanModel>();

            for (AdNetworkModel adNetworkModel : list) {

                if (adNetworkModel.getValue() > 0) {
                    if(isKnownAdNetwork(adNetworkModel.getName())) {
                        IklanModel iklanModel = new IklanModel(adNetworkModel.getName(), adNetworkModel.getValue());
                        urutanAds.add(iklanModel);
                    }
                }
            }

            // urutkan
            Collections.sort(urutanAds, new KemungkinanComparator());
            String urutan = "";
            for (IklanModel iklan : urutanAds) {
                if (urutan.equals("")) {
                    urutan = iklan.getNama();
                } else {
                    urutan += "->" + iklan.getNama();
                }
            }
            Settings.urutanAds = urutan;
        }

        Log.d(Settings.getTag(this), "Urutan ads : " + Settings.urutanAds);

        listener.onSuksesBacaJson();
    }

    /**
     * This is a prefix match, so names such as "admob2" or "fan_bidding" are accepted; other names
     * are logged and left out of the order.
     */
    private boolean isKnownAdNetwork(String name){
        if(name.startsWith("max")){
            return true;
        }

        if(name.startsWith("admob")){
            return true;
        }

        if(name.startsWith("fan")){
            return true;
        }

        if(name.startsWith("applovin")){
            return true;
        }

        Log.e(Settings.getTag(this),"AdNetwork : '" + name + "' tidak dikenal, kemungkinan typo??");

        return false;
    }


}
