/*
 * Turns JSON array text into a list of AdNetworkModel objects, one per array element, in array
 * order. For each element it checks every key named by the model's key_ fields. A present key is
 * copied into the model with a typed getter. A missing key keeps the value the new model already
 * holds. Both outcomes are logged through the JsonLog helpers. Any JSONException ends the whole
 * call with null instead of a partial list.
 */
package id.dalvaro.khanza.core.jsonhelper;

import id.dalvaro.khanza.model.AdNetworkModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdNetworkJsonReader extends JsonLog {

    /**
     * The raw text is only stored here. Bad JSON surfaces as a null result from
     * getListAdNetworkModel, not as an error at construction.
     */
    private String json;

    public AdNetworkJsonReader(String json) {
        this.json = json;
    }

    /**
     * Parses the stored text on every call and caches nothing. "[]" yields an empty list. Text
     * that is not a JSON array, such as "{}", throws and returns null.
     */
    public List<AdNetworkModel> getListAdNetworkModel() {
        try {
            JSONArray ja = new JSONArray(json);
            List<AdNetworkModel> ls = new ArrayList<>();
            for (int i = 0; i < ja.length(); i++) {
                // A fresh model is made for each element, so a key missing from one element never
                // inherits a value from the element before it.
                AdNetworkModel model = new AdNetworkModel();
                // The call throws when an element is not an object, for example a bare number, and
                // that discards every model already built.
                JSONObject jo = ja.getJSONObject(i);

                logDebug("\n");
                logDebug("----BEGINING AD_NETWORK_JSON_READER----");

                // Each block follows the same pattern: has checks that the key is present, and the
                // typed getter may still throw on a wrong type. The unavailable branch logs the
                // model's current value, which is the default it keeps.
                if (jo.has(model.key_name)) {
                    model.setName(jo.getString(model.key_name));
                    logAvailable(model.key_name, model.getName());
                } else {
                    logUnavailable(model.key_name, model.getName());
                }

                if (jo.has(model.key_value)) {
                    // getInt accepts a number, or a string that org.json can parse as a number.
                    // Any other value, such as "abc", throws and makes the whole list null.
                    model.setValue(jo.getInt(model.key_value));
                    logAvailable(model.key_value, String.valueOf(model.getValue()));
                } else {
                    logUnavailable(model.key_value, String.valueOf(model.getValue()));
                }

                if (jo.has(model.key_appId_appKey_publisherId_gameId)) {
                    // This single string field holds whichever network identifier the JSON
                    // supplies under this key.
                    model.setAppId_appKey_publisherId_gameId(jo.getString(model.key_appId_appKey_publisherId_gameId));
                    logAvailable(model.key_appId_appKey_publisherId_gameId, String.valueOf(model.getAppId_appKey_publisherId_gameId()));
                } else {
                    logUnavailable(model.key_appId_appKey_publisherId_gameId, String.valueOf(model.getAppId_appKey_publisherId_gameId()));
                }

                if (jo.has(model.key_banner)) {
                    model.setBanner(jo.getString(model.key_banner));
                    logAvailable(model.key_banner, String.valueOf(model.getBanner()));
                } else {
                    logUnavailable(model.key_banner, String.valueOf(model.getBanner()));
                }

                if (jo.has(model.key_mrec)) {
                    model.setMrec(jo.getString(model.key_mrec));
                    logAvailable(model.key_mrec, String.valueOf(model.getMrec()));
                } else {
                    logUnavailable(model.key_mrec, String.valueOf(model.getMrec()));
                }

                if (jo.has(model.key_inter)) {
                    model.setInter(jo.getString(model.key_inter));
                    logAvailable(model.key_inter, String.valueOf(model.getInter()));
                } else {
                    logUnavailable(model.key_inter, String.valueOf(model.getInter()));
                }

                if (jo.has(model.key_native_ad)) {
                    model.setNative_ad(jo.getString(model.key_native_ad));
                    logAvailable(model.key_native_ad, String.valueOf(model.getNative_ad()));
                } else {
                    logUnavailable(model.key_native_ad, String.valueOf(model.getNative_ad()));
                }

                if (jo.has(model.key_open_ad)) {
                    model.setOpen_ad(jo.getString(model.key_open_ad));
                    logAvailable(model.key_open_ad, String.valueOf(model.getOpen_ad()));
                } else {
                    logUnavailable(model.key_open_ad, String.valueOf(model.getOpen_ad()));
                }

                if (jo.has(model.key_splash_ad)) {
                    // getBoolean accepts true or false, or the strings "true" and "false". A value
                    // such as 1 throws.
                    model.setSplash_ad(jo.getBoolean(model.key_splash_ad));
                    logAvailable(model.key_splash_ad, String.valueOf(model.isSplash_ad()));
                } else {
                    logUnavailable(model.key_splash_ad, String.valueOf(model.isSplash_ad()));
                }

                if (jo.has(model.key_must_live_at_play_store)) {
                    model.setMust_live_at_play_store(jo.getBoolean(model.key_must_live_at_play_store));
                    logAvailable(model.key_must_live_at_play_store, String.valueOf(model.isMust_live_at_play_store()));
                } else {
                    logUnavailable(model.key_must_live_at_play_store, String.valueOf(model.isMust_live_at_play_store()));
                }

                if (jo.has(model.key_load_time_out)) {
                    // The number is stored as read, with no range check, so zero or negative
                    // values pass through unchanged.
                    model.setLoad_time_out(jo.getInt(model.key_load_time_out));
                    logAvailable(model.key_load_time_out, String.valueOf(model.getLoad_time_out()));
                } else {
                    logUnavailable(model.key_load_time_out, String.valueOf(model.getLoad_time_out()));
                }

                if (jo.has(model.key_min_time)) {
                    model.setMin_time(jo.getInt(model.key_min_time));
                    logAvailable(model.key_min_time, String.valueOf(model.getMin_time()));
                } else {
                    logUnavailable(model.key_min_time, String.valueOf(model.getMin_time()));
                }

                if (jo.has(model.key_init_wait)) {
                    model.setInit_wait(jo.getBoolean(model.key_init_wait));
                    logAvailable(model.key_init_wait, String.valueOf(model.isInit_wait()));
                } else {
                    logUnavailable(model.key_init_wait, String.valueOf(model.isInit_wait()));
                }

                if (jo.has(model.key_splash_ad_mode)) {
                    model.setSplash_ad_mode(jo.getString(model.key_splash_ad_mode));
                    logAvailable(model.key_splash_ad_mode, String.valueOf(model.getSplash_ad_mode()));
                } else {
                    logUnavailable(model.key_splash_ad_mode, String.valueOf(model.getSplash_ad_mode()));
                }

                if (jo.has(model.key_open_ad_mode)) {
                    model.setOpen_ad_mode(jo.getString(model.key_open_ad_mode));
                    logAvailable(model.key_open_ad_mode, String.valueOf(model.getOpen_ad_mode()));
                } else {
                    logUnavailable(model.key_open_ad_mode, String.valueOf(model.getOpen_ad_mode()));
                }

                logDebug("----END AD_NETWORK_JSON_READER----");
                logDebug("\n");

                // A model is added only after every key has been handled, so the list never
                // contains a half-read element.
                ls.add(model);
            }
            return ls;
        } catch (JSONException e) {
            // Null here means the whole array failed to read, and callers must check for it.
            return null;
        }
    }

}
