/*
 * Turns a settings JSON string into a SettingsModel, one known key at a time. The constructor only
 * keeps the raw text, and all parsing happens in getSettingsModel. That method starts from a fresh
 * model's defaults and overwrites each field whose key, taken from the model's own key_* fields,
 * is present in the JSON. It logs every key with its final value through the helpers inherited
 * from JsonLog. Keys the JSON lacks keep the model's default, extra keys are ignored, and a
 * JSONException makes the whole call return null instead of a partly filled model.
 */
package id.dalvaro.khanza.core.jsonhelper;

import id.dalvaro.khanza.model.SettingsModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsJsonReader extends JsonLog {
    /**
     * Raw JSON text exactly as passed in. It is parsed anew on each getSettingsModel call, so two
     * calls give two independent models.
     */
    private final String json;
    /**
     * Stores the text without parsing it or checking for null, so problems only show up when
     * getSettingsModel runs.
     */
    public SettingsJsonReader(String json) { this.json = json; }
    /**
     * Returns a fully populated model, or null if the text is not a JSON object or a present key
     * holds a value its typed getter cannot convert. Each block below follows one pattern: test
     * has(key), read with getString, getInt or getBoolean to match the setter, then log the value
     * read back from the model. Blocks are independent of each other, so their order only affects
     * the order of log lines.
     */
    public SettingsModel getSettingsModel(){
        // Created before parsing so that its defaults fill every key the JSON omits.
        SettingsModel settings = new SettingsModel();
        try{
            JsonLog.logDebug("----BEGINING SETTING_JSON_READER LOG----");
            // Throws JSONException for text that is not a JSON object, which jumps straight to the
            // catch and yields null.
            JSONObject getJson = new JSONObject(json);
            // A present key overwrites the default; an absent one goes to the else branch, which
            // leaves the model untouched and only logs its current value.
            if (getJson.has(settings.key_app_id_onesignal)){
                settings.setApp_id_onesignal(getJson.getString(settings.key_app_id_onesignal));
                // Logs the value read back through the getter rather than the raw JSON, so the log
                // shows what the model holds after the setter ran.
                logAvailable(settings.key_app_id_onesignal, settings.getApp_id_onesignal());
            }else{
                // Here the logged value is simply the model's default, since nothing was set.
                logUnavailable(settings.key_app_id_onesignal, settings.getApp_id_onesignal());
            }

            if (getJson.has(settings.key_interval_interstitial)){
                // getInt accepts a JSON number or a numeric string: 30 and "30" both store 30, and
                // 2.9 is cut to 2. A non-numeric string throws, and the whole method then returns
                // null.
                settings.setInterval_interstitial(getJson.getInt(settings.key_interval_interstitial));
                logAvailable(settings.key_interval_interstitial, String.valueOf(settings.getInterval_interstitial()));
            }else{
                // String.valueOf is needed because the log helpers take text; the int default is
                // printed as a plain number.
                logUnavailable(settings.key_interval_interstitial, String.valueOf(settings.getInterval_interstitial()));
            }

            if (getJson.has(settings.key_enable_dialog_exit_ads)){
                // getBoolean accepts true/false literals and the strings "true"/"false" in any
                // letter case. Other values such as 1 or "yes" throw JSONException and discard
                // every key read so far.
                settings.setEnable_dialog_exit_ads(getJson.getBoolean(settings.key_enable_dialog_exit_ads));
                logAvailable(settings.key_enable_dialog_exit_ads, String.valueOf(settings.isEnable_dialog_exit_ads()));
            }else{
                logUnavailable(settings.key_enable_dialog_exit_ads, String.valueOf(settings.isEnable_dialog_exit_ads()));
            }

            if (getJson.has(settings.key_rate_dialog_count)){
                // Same integer conversion as key_interval_interstitial; the model's default stays
                // in place when the key is absent.
                settings.setRate_dialog_count(getJson.getInt(settings.key_rate_dialog_count));
                logAvailable(settings.key_rate_dialog_count, String.valueOf(settings.getRate_dialog_count()));
            }else{
                logUnavailable(settings.key_rate_dialog_count, String.valueOf(settings.getRate_dialog_count()));
            }

            if (getJson.has(settings.key_interval_awal_interstitial)){
                settings.setInterval_awal_interstitial(getJson.getInt(settings.key_interval_awal_interstitial));
                logAvailable(settings.key_interval_awal_interstitial, String.valueOf(settings.getInterval_awal_interstitial()));
            }else{
                logUnavailable(settings.key_interval_awal_interstitial, String.valueOf(settings.getInterval_awal_interstitial()));
            }

            if (getJson.has(settings.key_ad_network_order)){
                // Stored as a single string. This reader does not split or check its contents, so
                // its format matters only to whoever reads getAd_network_order.
                settings.setAd_network_order(getJson.getString(settings.key_ad_network_order));
                logAvailable(settings.key_ad_network_order, String.valueOf(settings.getAd_network_order()));
            }else{
                logUnavailable(settings.key_ad_network_order, String.valueOf(settings.getAd_network_order()));
            }

            if (getJson.has(settings.key_live_version_code)){
                // Only copied into the model here; no comparison with the installed app's version
                // happens in this class.
                settings.setLive_version_code(getJson.getInt(settings.key_live_version_code));
                logAvailable(settings.key_live_version_code, String.valueOf(settings.getLive_version_code()));
            }else{
                logUnavailable(settings.key_live_version_code, String.valueOf(settings.getLive_version_code()));
            }

            if (getJson.has(settings.key_init_ads_mode)){
                // String option stored verbatim; an empty string in the JSON replaces the default
                // just like any other value.
                settings.setInit_ads_mode(getJson.getString(settings.key_init_ads_mode));
                logAvailable(settings.key_init_ads_mode, String.valueOf(settings.getInit_ads_mode()));
            }else{
                logUnavailable(settings.key_init_ads_mode, String.valueOf(settings.getInit_ads_mode()));
            }

            if (getJson.has(settings.key_interstitial_type)){
                settings.setInterstitial_type(getJson.getString(settings.key_interstitial_type));
                logAvailable(settings.key_interstitial_type, String.valueOf(settings.getInterstitial_type()));
            }else{
                logUnavailable(settings.key_interstitial_type, String.valueOf(settings.getInterstitial_type()));
            }

            if (getJson.has(settings.key_app_live_store)){
                settings.setApp_live_store(getJson.getString(settings.key_app_live_store));
                logAvailable(settings.key_app_live_store, String.valueOf(settings.getApp_live_store()));
            }else{
                logUnavailable(settings.key_app_live_store, String.valueOf(settings.getApp_live_store()));
            }

            // The splash, banner, mrec, inter, native and open ad blocks are the same plain string
            // copy. Each is independent, so one missing key does not affect the others.
            if (getJson.has(settings.key_splash_ad)){
                settings.setSplash_ad(getJson.getString(settings.key_splash_ad));
                logAvailable(settings.key_splash_ad, String.valueOf(settings.getSplash_ad()));
            }else{
                logUnavailable(settings.key_splash_ad, String.valueOf(settings.getSplash_ad()));
            }

            if (getJson.has(settings.key_banner_ad)){
                settings.setBanner_ad(getJson.getString(settings.key_banner_ad));
                logAvailable(settings.key_banner_ad, String.valueOf(settings.getBanner_ad()));
            }else{
                logUnavailable(settings.key_banner_ad, String.valueOf(settings.getBanner_ad()));
            }

            if (getJson.has(settings.key_mrec_ad)){
                settings.setMrec_ad(getJson.getString(settings.key_mrec_ad));
                logAvailable(settings.key_mrec_ad, String.valueOf(settings.getMrec_ad()));
            }else{
                logUnavailable(settings.key_mrec_ad, String.valueOf(settings.getMrec_ad()));
            }

            if (getJson.has(settings.key_inter_ad)){
                settings.setInter_ad(getJson.getString(settings.key_inter_ad));
                logAvailable(settings.key_inter_ad, String.valueOf(settings.getInter_ad()));
            }else{
                logUnavailable(settings.key_inter_ad, String.valueOf(settings.getInter_ad()));
            }

            if (getJson.has(settings.key_native_ad)){
                settings.setNative_ad(getJson.getString(settings.key_native_ad));
                logAvailable(settings.key_native_ad, String.valueOf(settings.getNative_ad()));
            }else{
                logUnavailable(settings.key_native_ad, String.valueOf(settings.getNative_ad()));
            }

            if (getJson.has(settings.key_open_ad)){
                settings.setOpen_ad(getJson.getString(settings.key_open_ad));
                logAvailable(settings.key_open_ad, String.valueOf(settings.getOpen_ad()));
            }else{
                logUnavailable(settings.key_open_ad, String.valueOf(settings.getOpen_ad()));
            }

            if (getJson.has(settings.key_open_ad_min_time)){
                // Integer read as given. This class applies no range or sign check, so zero or
                // negative values pass through to the model unchanged.
                settings.setOpen_ad_min_time(getJson.getInt(settings.key_open_ad_min_time));
                logAvailable(settings.key_open_ad_min_time, String.valueOf(settings.getOpen_ad_min_time()));
            }else{
                logUnavailable(settings.key_open_ad_min_time, String.valueOf(settings.getOpen_ad_min_time()));
            }

            if (getJson.has(settings.key_inter_ad_show_now_min_time)){
                settings.setInter_ad_show_now_min_time(getJson.getInt(settings.key_inter_ad_show_now_min_time));
                logAvailable(settings.key_inter_ad_show_now_min_time, String.valueOf(settings.getInter_ad_show_now_min_time()));
            }else{
                logUnavailable(settings.key_inter_ad_show_now_min_time, String.valueOf(settings.getInter_ad_show_now_min_time()));
            }

            if (getJson.has(settings.key_shopee_aff)){
                // Copied as a string with no format check, like the ad keys above.
                settings.setShopee_aff(getJson.getString(settings.key_shopee_aff));
                logAvailable(settings.key_shopee_aff, String.valueOf(settings.getShopee_aff()));
            }else{
                logUnavailable(settings.key_shopee_aff, String.valueOf(settings.getShopee_aff()));
            }

            if (getJson.has(settings.key_banner_native_with_loading_indicator)){
                // As with every boolean key here, a flag sent as 0 or 1 instead of true/false
                // makes the whole read return null.
                settings.setBanner_native_with_loading_indicator(getJson.getBoolean(settings.key_banner_native_with_loading_indicator));
                logAvailable(settings.key_banner_native_with_loading_indicator, String.valueOf(settings.isBanner_native_with_loading_indicator()));
            }else{
                logUnavailable(settings.key_banner_native_with_loading_indicator, String.valueOf(settings.isBanner_native_with_loading_indicator()));
            }

            if (getJson.has(settings.key_add_intro_menu_activity)){
                settings.setAdd_intro_menu_activity(getJson.getBoolean(settings.key_add_intro_menu_activity));
                logAvailable(settings.key_add_intro_menu_activity, String.valueOf(settings.isAdd_intro_menu_activity()));
            }else{
                logUnavailable(settings.key_add_intro_menu_activity, String.valueOf(settings.isAdd_intro_menu_activity()));
            }

            if (getJson.has(settings.key_show_credit_info)){
                settings.setShow_credit_info(getJson.getBoolean(settings.key_show_credit_info));
                logAvailable(settings.key_show_credit_info, String.valueOf(settings.isShow_credit_info()));
            }else{
                logUnavailable(settings.key_show_credit_info, String.valueOf(settings.isShow_credit_info()));
            }

            if (getJson.has(settings.key_switch_ads_type)){
                settings.setSwitch_ads_type(getJson.getString(settings.key_switch_ads_type));
                logAvailable(settings.key_switch_ads_type, String.valueOf(settings.getSwitch_ads_type()));
            }else{
                logUnavailable(settings.key_switch_ads_type, String.valueOf(settings.getSwitch_ads_type()));
            }

            if (getJson.has(settings.key_init_all_ads_time)){
                // Integer copied as is; any unit or meaning is up to the code that reads
                // getInit_all_ads_time.
                settings.setInit_all_ads_time(getJson.getInt(settings.key_init_all_ads_time));
                logAvailable(settings.key_init_all_ads_time, String.valueOf(settings.getInit_all_ads_time()));
            }else{
                logUnavailable(settings.key_init_all_ads_time, String.valueOf(settings.getInit_all_ads_time()));
            }

            if (getJson.has(settings.key_show_open_ad_when_app_at_background_at_min_time)){
                settings.setShow_open_ad_when_app_at_background_at_min_time(getJson.getInt(settings.key_show_open_ad_when_app_at_background_at_min_time));
                logAvailable(settings.key_show_open_ad_when_app_at_background_at_min_time, String.valueOf(settings.getShow_open_ad_when_app_at_background_at_min_time()));
            }else{
                logUnavailable(settings.key_show_open_ad_when_app_at_background_at_min_time, String.valueOf(settings.getShow_open_ad_when_app_at_background_at_min_time()));
            }

            if (getJson.has(settings.key_use_temporary_disable_open_ad)){
                settings.setUse_temporary_disable_open_ad(getJson.getBoolean(settings.key_use_temporary_disable_open_ad));
                logAvailable(settings.key_use_temporary_disable_open_ad, String.valueOf(settings.isUse_temporary_disable_open_ad()));
            }else{
                logUnavailable(settings.key_use_temporary_disable_open_ad, String.valueOf(settings.isUse_temporary_disable_open_ad()));
            }

            if (getJson.has(settings.key_credit_link_when_click_open_browser)){
                settings.setCredit_link_when_click_open_browser(getJson.getBoolean(settings.key_credit_link_when_click_open_browser));
                logAvailable(settings.key_credit_link_when_click_open_browser, String.valueOf(settings.isCredit_link_when_click_open_browser()));
            }else{
                logUnavailable(settings.key_credit_link_when_click_open_browser, String.valueOf(settings.isCredit_link_when_click_open_browser()));
            }

            if (getJson.has(settings.key_hide_credit_button_when_app_not_live_playstore)){
                settings.setHide_credit_button_when_app_not_live_playstore(getJson.getBoolean(settings.key_hide_credit_button_when_app_not_live_playstore));
                logAvailable(settings.key_hide_credit_button_when_app_not_live_playstore, String.valueOf(settings.isHide_credit_button_when_app_not_live_playstore()));
            }else{
                logUnavailable(settings.key_hide_credit_button_when_app_not_live_playstore, String.valueOf(settings.isHide_credit_button_when_app_not_live_playstore()));
            }

            if (getJson.has(settings.key_open_ad_type)){
                // Another verbatim string. Because has() gates the read, a present key always
                // replaces the default, even when its value is empty.
                settings.setOpen_ad_type(getJson.getString(settings.key_open_ad_type));
                logAvailable(settings.key_open_ad_type, String.valueOf(settings.getOpen_ad_type()));
            }else{
                logUnavailable(settings.key_open_ad_type, String.valueOf(settings.getOpen_ad_type()));
            }

            if (getJson.has(settings.key_enable_cached_ad)){
                settings.setEnable_cached_ad(getJson.getBoolean(settings.key_enable_cached_ad));
                logAvailable(settings.key_enable_cached_ad, String.valueOf(settings.isEnable_cached_ad()));
            }else{
                logUnavailable(settings.key_enable_cached_ad, String.valueOf(settings.isEnable_cached_ad()));
            }

            if (getJson.has(settings.key_make_app_crash)){
                // Flags are copied without interpretation. Nothing in this reader acts on them, so
                // their effect depends entirely on the code that consumes the model.
                settings.setMake_app_crash(getJson.getBoolean(settings.key_make_app_crash));
                logAvailable(settings.key_make_app_crash, String.valueOf(settings.isMake_app_crash()));
            }else{
                logUnavailable(settings.key_make_app_crash, String.valueOf(settings.isMake_app_crash()));
            }

            if (getJson.has(settings.key_make_app_under_maintenance)){
                settings.setMake_app_under_maintenance(getJson.getBoolean(settings.key_make_app_under_maintenance));
                logAvailable(settings.key_make_app_under_maintenance, String.valueOf(settings.isMake_app_under_maintenance()));
            }else{
                logUnavailable(settings.key_make_app_under_maintenance, String.valueOf(settings.isMake_app_under_maintenance()));
            }

            if (getJson.has(settings.key_redirect_app_to)){
                // Stored verbatim as a string; its form is not validated here.
                settings.setRedirect_app_to(getJson.getString(settings.key_redirect_app_to));
                logAvailable(settings.key_redirect_app_to, String.valueOf(settings.getRedirect_app_to()));
            }else{
                logUnavailable(settings.key_redirect_app_to, String.valueOf(settings.getRedirect_app_to()));
            }

            if (getJson.has(settings.key_enable_banner_and_mrec_at_listview_ad)){
                settings.setEnable_banner_and_mrec_at_listview_ad(getJson.getBoolean(settings.key_enable_banner_and_mrec_at_listview_ad));
                logAvailable(settings.key_enable_banner_and_mrec_at_listview_ad, String.valueOf(settings.isEnable_banner_and_mrec_at_listview_ad()));
            }else{
                logUnavailable(settings.key_enable_banner_and_mrec_at_listview_ad, String.valueOf(settings.isEnable_banner_and_mrec_at_listview_ad()));
            }

            if (getJson.has(settings.key_make_app_blank)){
                settings.setMake_app_blank(getJson.getBoolean(settings.key_make_app_blank));
                logAvailable(settings.key_make_app_blank, String.valueOf(settings.isMake_app_blank()));
            }else{
                logUnavailable(settings.key_make_app_blank, String.valueOf(settings.isMake_app_blank()));
            }

            // The locale list is the only array value. It is copied element by element into a new
            // ArrayList, so the model gets its own list rather than the JSON array.
            if (getJson.has(settings.key_list_locale)){
                ArrayList<String> listLocale = new ArrayList<>();
                // getJSONArray is called on every pass, including the length check. If the value
                // is not an array it throws and the method returns null. For a two-entry array the
                // loop runs twice and copies both; an empty array leaves an empty list, which
                // still replaces the default.
                for (int x = 0; x < getJson.getJSONArray(settings.key_list_locale).length(); x++) {
                    // Elements are added in array order, so index x in the JSON ends up at index x
                    // in the list.
                    listLocale.add(getJson.getJSONArray(settings.key_list_locale).getString(x));
                }
                settings.setList_locale(listLocale);
                logAvailable(settings.key_list_locale, String.valueOf(settings.getList_locale()));
            }else{
                // If the model holds no list, String.valueOf logs the text null instead of
                // throwing.
                logUnavailable(settings.key_list_locale, String.valueOf(settings.getList_locale()));
            }

            if (getJson.has(settings.key_make_app_crash_with_list_locale)){
                // Read after the locale list, but the two blocks do not depend on each other; this
                // reader sets each value independently.
                settings.setMake_app_crash_with_list_locale(getJson.getBoolean(settings.key_make_app_crash_with_list_locale));
                logAvailable(settings.key_make_app_crash_with_list_locale, String.valueOf(settings.isMake_app_crash_with_list_locale()));
            }else{
                logUnavailable(settings.key_make_app_crash_with_list_locale, String.valueOf(settings.isMake_app_crash_with_list_locale()));
            }

            if (getJson.has(settings.key_enable_activity_maintenance_with_ads)){
                settings.setEnable_activity_maintenance_with_ads(getJson.getBoolean(settings.key_enable_activity_maintenance_with_ads));
                logAvailable(settings.key_enable_activity_maintenance_with_ads, String.valueOf(settings.isEnable_activity_maintenance_with_ads()));
            }else{
                logUnavailable(settings.key_enable_activity_maintenance_with_ads, String.valueOf(settings.isEnable_activity_maintenance_with_ads()));
            }

            if (getJson.has(settings.key_make_app_crash_when_app_not_live_at_play_store)){
                // Boolean copied like the other flags; its combination with the live-version and
                // store keys is left to the model's consumers.
                settings.setMake_app_crash_when_app_not_live_at_play_store(getJson.getBoolean(settings.key_make_app_crash_when_app_not_live_at_play_store));
                logAvailable(settings.key_make_app_crash_when_app_not_live_at_play_store, String.valueOf(settings.isMake_app_crash_when_app_not_live_at_play_store()));
            }else{
                logUnavailable(settings.key_make_app_crash_when_app_not_live_at_play_store, String.valueOf(settings.isMake_app_crash_when_app_not_live_at_play_store()));
            }

            // Only reached when every key parsed, so a log without this end marker means the read
            // was aborted by an exception.
            JsonLog.logDebug("----END SETTING_JSON_READER LOG----");
        }catch (JSONException e){
            // Any JSONException discards the partly filled model, and callers must treat null as
            // unreadable settings. Only JSONException is caught; any other runtime exception
            // leaves this method.
            settings = null;
        }
        // The result is either the fully processed model or null after a parse failure, never a
        // half-filled one.
        return settings;
    }
}
