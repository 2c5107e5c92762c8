package id.dalvaro.khanza.core;

import android.app.Activity;

import id.dalvaro.khanza.core.jsonhelper.MyJsonReader;
import id.dalvaro.khanza.core.jsonhelper.StringJsonReader;
import id.dalvaro.khanza.model.AdNetworkModel;
import id.dalvaro.khanza.model.AdsModel;

/**
 * Process-wide static configuration filled in at startup; the fields are read directly by other
 * classes.
 */
public class Settings {
    public static boolean disableAds; // Disable All Ads

    public static String backupServerUrl = "null";

    /**
     * Ordered list of network names kept as one string; membership checks use String.contains.
     */
    public static String urutanAds = "";

    public static int versionCodeLocale;

    public static String json;

    /**
     * Get Setting Ads Model
     * @param activity Activity
     * @return Setting Ads
     */
    public static AdsModel getAdsModel(Activity activity) {
        // A new reader is made on every call, so each loop over the networks reads the model
        // again.
        MyJsonReader myJsonReader = new MyJsonReader();
        return myJsonReader.getAdsModel(activity);
    }

    /**
     * Get Model from name
     * @param name nama
     * @param activity Activity
     * @return Model | null
     */
    public static AdNetworkModel getAdNetworkModelFromName(String name, Activity activity){
        for(AdNetworkModel m : Settings.getAdsModel(activity).getAd_network()) {
            if (m.getName().equals(name)) return m;
        }
        // Returns null when no network has exactly this name; callers must check for it.
        return null;
    }

    /**
     * get Average TimeOut Load
     * @param activity A
     * @return number
     */
    public static int getAverageTimeOutLoad(Activity activity){
        int avg = 0;

        int number = 0;
        for(AdNetworkModel m : Settings.getAdsModel(activity).getAd_network()) {
            avg += m.getLoad_time_out();
            number++;
        }

        // Twice the integer mean plus 10 s, e.g. timeouts of 5 and 8 give 13/2 = 6, then 6*2+10 =
        // 22. An empty network list divides by zero.
        return  (avg / number) * 2 + 10;
    }

    /**
     * Save json to local
     * @param activity Activity
     * @param json String
     */
    public static void setJson(Activity activity, String json) {
        // Persisted first, so the stored copy and the in-memory copy end up the same.
        new StringJsonReader(activity).saveJsonToSharedPreference(json);
        Settings.json = json;
    }

    /**
     * Cara bikin LogCat tag untuk Ads
     * @param clazz obj
     * @return "logads_" + NameClass
     */
    public static String getTag(Object clazz) {
        // Strings are used as the tag name directly; other objects use their simple class name.
        if (clazz instanceof String) return "logads_" + clazz;
        return "logads_" + clazz.getClass().getSimpleName();
    }
}
