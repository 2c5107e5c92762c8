/*
 * Produces the AdsModel of settings plus ad network list from JSON. parseAdsModel needs an "ads"
 * object holding a "settings" object and an "ad_network" array, and delegates each part to its own
 * reader. getAdsModel first returns a static cached model. Otherwise it tries three JSON sources
 * in a fixed order and falls back to a default model or null. getAdsModelFromJson and the first
 * source both refresh the shared cache.
 */
package id.dalvaro.khanza.core.jsonhelper;

import android.app.Activity;
import android.util.Log;

import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.activity.SplashActivityAds;
import id.dalvaro.khanza.model.AdNetworkModel;
import id.dalvaro.khanza.model.AdsModel;
import id.dalvaro.khanza.model.SettingsModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonReader extends JsonLog {

    /**
     * Static, so one cached model is shared by every instance and activity. Results from the
     * second and third sources are not stored here, so later calls read the sources again.
     */
    private static AdsModel cachedAdsModel;

    /**
     * Returns null, and logs why, at the first missing key or failed sub-reader. A model is built
     * only when both settings and the network list were read.
     */
    private static AdsModel parseAdsModel(String jsonString) {
        // Null or empty text returns null without a log line.
        if (jsonString == null || jsonString.isEmpty()) return null;
        String ads = "ads";
        String settings = "settings";
        String ad_network = "ad_network";
        try {
            JSONObject jo = new JSONObject(jsonString);
            if (!jo.has(ads)) {
                Log.e("logadsjson", "Gagal baca json : key '" + ads + "' tidak ditemukan");
                return null;
            }
            JSONObject obj_ads = jo.getJSONObject(ads);
            if (!obj_ads.has(settings)) {
                Log.e("logadsjson", "Gagal baca json : key '" + settings + "' tidak ditemukan");
                return null;
            }
            JSONObject obj_settings = obj_ads.getJSONObject(settings);
            // The settings object is written back to text because SettingsJsonReader takes a
            // string.
            SettingsModel settingsModel = new SettingsJsonReader(obj_settings.toString()).getSettingsModel();
            if (settingsModel == null) {
                Log.e("logadsjson", "Gagal baca json : getSettingsModel == null");
                return null;
            }
            if (!obj_ads.has(ad_network)) {
                Log.e("logadsjson", "Gagal baca json : key '" + ad_network + "' tidak ditemukan");
                return null;
            }
            JSONArray obj_ad_network = obj_ads.getJSONArray(ad_network);
            // A null list means at least one network element failed to read, so the whole model is
            // rejected.
            List<AdNetworkModel> listAdNetworkModel = new AdNetworkJsonReader(obj_ad_network.toString()).getListAdNetworkModel();
            if (listAdNetworkModel == null) {
                Log.e("logadsjson", "Gagal baca json : getListAdNetworkModel == null");
                return null;
            }
            Log.i("logadsjson", "Baca json sukses!");
            AdsModel adsModel = new AdsModel();
            adsModel.setSettings(settingsModel);
            adsModel.setAd_network(listAdNetworkModel);
            return adsModel;
        } catch (JSONException e) {
            Log.e("logadsjson", "Gagal baca json : " + e.getMessage());
            return null;
        }
    }

    /**
     * Parses the given text and, on success, replaces the shared cache. Later getAdsModel calls
     * then return this model without reading any source. A failed parse leaves the cache
     * unchanged.
     */
    public AdsModel getAdsModelFromJson(String jsonString) {
        if (jsonString == null || jsonString.isEmpty()) return null;
        AdsModel adsModel = parseAdsModel(jsonString);
        if (adsModel != null) {
            cachedAdsModel = adsModel;
            return adsModel;
        }
        return null;
    }

    public AdsModel getAdsModel(Activity activity) {
        // The cache is used only when the model and both of its parts are non-null. Otherwise the
        // sources are read again.
        if (cachedAdsModel != null &&
                cachedAdsModel.getSettings() != null &&
                cachedAdsModel.getAd_network() != null) {
            return cachedAdsModel;
        }

        // Reader Priority 1 :  getStringJsonFromSettings();
        StringJsonReader stringJsonReader = new StringJsonReader(activity);
        // A null string skips to the next source. A string that fails to parse also falls through
        // rather than stopping the search.
        String jsonString1 = stringJsonReader.getStringJsonFromSettings();
        if (jsonString1 != null) {
            Log.d("logadsjson", "JsonReader sukses mendapatkan JsonString dari getStringJsonFromSettings, mencoba membaca json..");
            AdsModel adsModel1 = parseAdsModel(jsonString1);
            if (adsModel1 != null) {
                cachedAdsModel = adsModel1;
                return adsModel1;
            }
        }

        // Reader Priority 2 :  getStringJsonFromSharedPreference();
        String jsonString2 = stringJsonReader.getStringJsonFromSharedPreference();
        if (jsonString2 != null) {
            Log.d("logadsjson", "JsonReader sukses mendapatkan JsonString dari getStringJsonFromSharedPreference, mencoba membaca json..");
            AdsModel adsModel2 = parseAdsModel(jsonString2);
            if (adsModel2 != null) {
                return adsModel2;
            }
        }

        // Reader Priority 3 :  getStringJsonFromAssets();
        String jsonString3 = stringJsonReader.getStringJsonFromAssets(SplashActivityAds.isJsonFromAssetsEncrypted);
        if (jsonString3 != null) {
            Log.d("logadsjson", "JsonReader sukses mendapatkan JsonString dari getStringJsonFromAssets, mencoba membaca json..");
            AdsModel adsModel3 = parseAdsModel(jsonString3);
            if (adsModel3 != null) {
                return adsModel3;
            }
        }

        // When all three sources fail, non-debug mode returns a default model with an empty
        // network list. Debug mode returns null, so callers must handle null.
        if (!AdsSettingsLoaderV2.isDebug) {
            Log.e("logadsjson", "JsonReader gagal mendapatkan dr 3 metode && isDebug=false, AdsModel akan menggunakan DefaultAdsModel.java");
            return new DefaultAdsModel().getDefaultAdsModel();
        } else {
            Log.e("logadsjson", "JsonReader gagal mendapatkan dr 3 metode && isDebug=true, AdsModel bernilai null agar menampilkan alertdialog");
            return null;
        }
    }

}
