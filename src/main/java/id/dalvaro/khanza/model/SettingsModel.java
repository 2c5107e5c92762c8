/*
 * Holds app-wide settings, each with a default: interstitial intervals and ordering, per-format
 * mode strings that start as "auto", timing thresholds, credit and maintenance switches, and a
 * locale list. As in AdNetworkModel, each private setting has a public key_ String whose text
 * equals the setting's name. Most getters return the stored value unchanged. getRate_dialog_count
 * and getInterval_awal_interstitial both treat -1 as special, and the fallback is resolved when
 * the getter is called, so the order of setter calls does not matter.
 */
package id.dalvaro.khanza.model;

import java.util.ArrayList;
import java.util.List;

public class SettingsModel {

    /**
     * Returned unchanged by getApp_id_onesignal; nothing here checks its format.
     */
    private String app_id_onesignal="YOUR_ONESIGNAL_APP_ID";
    public String key_app_id_onesignal="app_id_onesignal";

    /**
     * Default 3. Besides its own getter, this is what getInterval_awal_interstitial returns while
     * interval_awal_interstitial is -1, so changing it also changes that result.
     */
    private int interval_interstitial=3;
    public String key_interval_interstitial="interval_interstitial";

    private boolean enable_dialog_exit_ads =false;
    public String key_enable_dialog_exit_ads="enable_dialog_exit_ads";

    /**
     * Default 5. A stored -1 is read back as 999999; any other value, including 0 or other
     * negatives, is returned unchanged.
     */
    private int rate_dialog_count=5;
    public String key_rate_dialog_count="rate_dialog_count";

    /**
     * -1 means there is no separate value, and the getter falls back to interval_interstitial, so
     * with both defaults it returns 3.
     */
    private int interval_awal_interstitial=-1;
    public String key_interval_awal_interstitial="interval_awal_interstitial";

    /**
     * Default "big_order"; stored and returned as a raw string with no check against a fixed set
     * of values.
     */
    private String ad_network_order="big_order";
    public String key_ad_network_order="ad_network_order";

    /**
     * Default -1. Unlike rate_dialog_count, its getter does not map -1, so callers see -1 until
     * setLive_version_code runs.
     */
    private int live_version_code=-1;
    public String key_live_version_code="live_version_code";

    private String init_ads_mode="all";
    public String key_init_ads_mode="init_ads_mode";

    /**
     * Default "lap_no_timer"; open_ad_type below defaults to the shorter "lap".
     */
    private String interstitial_type="lap_no_timer";
    public String key_interstitial_type="interstitial_type";

    private String open_ad_type="lap";
    public String key_open_ad_type="open_ad_type";

    /**
     * This field and the six per-format strings after it all default to "auto" and are returned
     * exactly as stored.
     */
    private String app_live_store="auto";
    public String key_app_live_store="app_live_store";


    /**
     * A String here, while AdNetworkModel keeps its own splash_ad as a boolean; the two
     * key_splash_ad fields share the same text "splash_ad".
     */
    private String splash_ad="auto";
    public String key_splash_ad="splash_ad";

    private String banner_ad="auto";
    public String key_banner_ad="banner_ad";

    private String mrec_ad="auto";
    public String key_mrec_ad="mrec_ad";


    private String inter_ad="auto";
    public String key_inter_ad="inter_ad";

    /**
     * Shares the key text "native_ad" with AdNetworkModel's field of that name, but here the
     * default is "auto" rather than "off", and no getter tests for "off".
     */
    private String native_ad="auto";
    public String key_native_ad="native_ad";

    private String open_ad="auto";
    public String key_open_ad="open_ad";


    /**
     * This and inter_ad_show_now_min_time default to 0 and are returned unchanged; no range check
     * rejects negatives.
     */
    private int open_ad_min_time=0;
    public String key_open_ad_min_time="open_ad_min_time";


    private int inter_ad_show_now_min_time=0;
    public String key_inter_ad_show_now_min_time="inter_ad_show_now_min_time";

    /**
     * Default "off", but no getter here interprets that value, unlike AdNetworkModel's is..._on
     * methods.
     */
    private String shopee_aff="off";
    public String key_shopee_aff="shopee_aff";

    /**
     * Default false. Most booleans in this class start false; only
     * hide_credit_button_when_app_not_live_playstore and enable_cached_ad start true.
     */
    private boolean banner_native_with_loading_indicator=false;
    public String key_banner_native_with_loading_indicator="banner_native_with_loading_indicator";

    private boolean add_intro_menu_activity=false;
    public String key_add_intro_menu_activity="add_intro_menu_activity";

    private boolean show_credit_info=false;
    public String key_show_credit_info="show_credit_info";

    /**
     * Default "native_banner_linear", returned as stored.
     */
    private String switch_ads_type="native_banner_linear";
    public String key_switch_ads_type="switch_ads_type";

    /**
     * Default 3, returned unchanged by getInit_all_ads_time.
     */
    private int init_all_ads_time=3;
    public String key_init_all_ads_time="init_all_ads_time";

    /**
     * Default 0; its getter returns the raw int with no adjustment.
     */
    private int show_open_ad_when_app_at_background_at_min_time=0;
    public String key_show_open_ad_when_app_at_background_at_min_time="show_open_ad_when_app_at_background_at_min_time";

    private boolean use_temporary_disable_open_ad=false;
    public String key_use_temporary_disable_open_ad="use_temporary_disable_open_ad";

    private boolean credit_link_when_click_open_browser=false;
    public String key_credit_link_when_click_open_browser="credit_link_when_click_open_browser";

    /**
     * One of only two booleans here that default to true; the other is enable_cached_ad.
     */
    private boolean hide_credit_button_when_app_not_live_playstore=true;
    public String key_hide_credit_button_when_app_not_live_playstore="hide_credit_button_when_app_not_live_playstore";

    private boolean enable_cached_ad=true;
    public String key_enable_cached_ad="enable_cached_ad";

    /**
     * This flag and the related switches through make_app_crash_with_list_locale stay false or
     * "off" until setters change them; the class only stores and returns them.
     */
    private boolean make_app_crash=false;
    public String key_make_app_crash="make_app_crash";


    private boolean make_app_under_maintenance=false;
    public String key_make_app_under_maintenance="make_app_under_maintenance";

    /**
     * A String, not a boolean: it defaults to "off" and any value passed to the setter is stored
     * as given.
     */
    private String redirect_app_to="off";
    public String key_redirect_app_to="redirect_app_to";

    private boolean make_app_blank=false;
    public String key_make_app_blank="make_app_blank";

    private boolean enable_activity_maintenance_with_ads=false;
    public String key_enable_activity_maintenance_with_ads="enable_activity_maintenance_with_ads";

    private boolean make_app_crash_when_app_not_live_at_play_store=false;
    public String key_make_app_crash_when_app_not_live_at_play_store="make_app_crash_when_app_not_live_at_play_store";

    /**
     * Starts as an empty ArrayList, so getList_locale returns an empty list rather than null
     * unless setList_locale(null) is called.
     */
    private List<String> list_locale=new ArrayList<>();
    public String key_list_locale="list_locale";

    private boolean make_app_crash_with_list_locale=false;
    public String key_make_app_crash_with_list_locale="make_app_crash_with_list_locale";

    private boolean enable_banner_and_mrec_at_listview_ad =false;
    public String key_enable_banner_and_mrec_at_listview_ad ="enable_banner_and_mrec_at_listview_ad";

    public boolean isMake_app_crash_when_app_not_live_at_play_store() {
        return make_app_crash_when_app_not_live_at_play_store;
    }

    public boolean isEnable_activity_maintenance_with_ads() {
        return enable_activity_maintenance_with_ads;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this model's state.
     */
    public List<String> getList_locale() {
        return list_locale;
    }

    public boolean isMake_app_crash_with_list_locale() {
        return make_app_crash_with_list_locale;
    }

    public boolean isMake_app_blank() {
        return make_app_blank;
    }

    public boolean isEnable_banner_and_mrec_at_listview_ad() {
        return enable_banner_and_mrec_at_listview_ad;
    }

    public void setMake_app_under_maintenance(boolean make_app_under_maintenance) {
        this.make_app_under_maintenance = make_app_under_maintenance;
    }

    public String getRedirect_app_to() {
        return redirect_app_to;
    }

    public void setRedirect_app_to(String redirect_app_to) {
        this.redirect_app_to = redirect_app_to;
    }

    public boolean isEnable_cached_ad() {
        return enable_cached_ad;
    }

    public String getOpen_ad_type() {
        return open_ad_type;
    }

    public boolean isHide_credit_button_when_app_not_live_playstore() {
        return hide_credit_button_when_app_not_live_playstore;
    }

    public boolean isCredit_link_when_click_open_browser() {
        return credit_link_when_click_open_browser;
    }

    public boolean isUse_temporary_disable_open_ad() {
        return use_temporary_disable_open_ad;
    }

    public int getShow_open_ad_when_app_at_background_at_min_time() {
        return show_open_ad_when_app_at_background_at_min_time;
    }

    public boolean isEnable_dialog_exit_ads() {
        return enable_dialog_exit_ads;
    }

    public int getInit_all_ads_time() {
        return init_all_ads_time;
    }

    public String getSwitch_ads_type() {
        return switch_ads_type;
    }

    public String getAd_network_order() {
        return ad_network_order;
    }

    public String getApp_id_onesignal() {
        return app_id_onesignal;
    }

    public boolean isShow_credit_info() {
        return show_credit_info;
    }

    public boolean isAdd_intro_menu_activity() {
        return add_intro_menu_activity;
    }

    public int getOpen_ad_min_time() {
        return open_ad_min_time;
    }

    public int getInter_ad_show_now_min_time() {
        return inter_ad_show_now_min_time;
    }

    public boolean isBanner_native_with_loading_indicator() {
        return banner_native_with_loading_indicator;
    }

    public String getShopee_aff() {
        return shopee_aff;
    }

    public String getApp_live_store() {
        return app_live_store;
    }

    public int getLive_version_code() {
        return live_version_code;
    }

    public String getInit_ads_mode() {
        return init_ads_mode;
    }

    public String getInterstitial_type() {
        return interstitial_type;
    }

    /**
     * For example, a stored 5 gives 5, a stored -1 gives 999999, and a stored 0 gives 0; only
     * exactly -1 is mapped.
     */
    public int getRate_dialog_count(){
        if (rate_dialog_count==-1){
            return 999999;
        }
        return rate_dialog_count;
    }
    public String getSplash_ad() {
        return splash_ad;
    }

    public String getBanner_ad() {
        return banner_ad;
    }

    public String getMrec_ad() {
        return mrec_ad;
    }

    public String getInter_ad() {
        return inter_ad;
    }

    public String getNative_ad() {
        return native_ad;
    }

    public String getOpen_ad() {
        return open_ad;
    }

    /**
     * With the defaults (-1 and 3) this returns 3. After setInterval_awal_interstitial(1) it
     * returns 1. While the value is still -1, setInterval_interstitial(4) makes this return 4.
     */
    public int getInterval_awal_interstitial() {
        if (interval_awal_interstitial==-1){
            return interval_interstitial;
        }
        return interval_awal_interstitial;
    }

    public int getInterval_interstitial() {
        return interval_interstitial;
    }



    public void setMake_app_crash_when_app_not_live_at_play_store(boolean make_app_crash_when_app_not_live_at_play_store) {
        this.make_app_crash_when_app_not_live_at_play_store = make_app_crash_when_app_not_live_at_play_store;
    }

    public void setEnable_activity_maintenance_with_ads(boolean enable_activity_maintenance_with_ads) {
        this.enable_activity_maintenance_with_ads = enable_activity_maintenance_with_ads;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show
     * through getList_locale.
     */
    public void setList_locale(List<String> list_locale) {
        this.list_locale = list_locale;
    }

    public void setMake_app_crash_with_list_locale(boolean make_app_crash_with_list_locale) {
        this.make_app_crash_with_list_locale = make_app_crash_with_list_locale;
    }

    public void setMake_app_blank(boolean make_app_blank) {
        this.make_app_blank = make_app_blank;
    }

    public void setEnable_banner_and_mrec_at_listview_ad(boolean enable_banner_and_mrec_at_listview_ad) {
        this.enable_banner_and_mrec_at_listview_ad = enable_banner_and_mrec_at_listview_ad;
    }

    public boolean isMake_app_crash() {
        return make_app_crash;
    }

    public void setMake_app_crash(boolean make_app_crash) {
        this.make_app_crash = make_app_crash;
    }

    public boolean isMake_app_under_maintenance() {
        return make_app_under_maintenance;
    }

    public void setEnable_cached_ad(boolean enable_cached_ad) {
        this.enable_cached_ad = enable_cached_ad;
    }

    public void setOpen_ad_type(String open_ad_type) {
        this.open_ad_type = open_ad_type;
    }

    public void setApp_id_onesignal(String app_id_onesignal) {
        this.app_id_onesignal = app_id_onesignal;
    }

    public void setInterval_interstitial(int interval_interstitial) {
        this.interval_interstitial = interval_interstitial;
    }

    public void setEnable_dialog_exit_ads(boolean enable_dialog_exit_ads) {
        this.enable_dialog_exit_ads = enable_dialog_exit_ads;
    }

    /**
     * Stores the raw value, so -1 is kept as -1 here and mapped to 999999 only when read.
     */
    public void setRate_dialog_count(int rate_dialog_count) {
        this.rate_dialog_count = rate_dialog_count;
    }

    /**
     * Storing -1 restores the fallback to interval_interstitial on the next read.
     */
    public void setInterval_awal_interstitial(int interval_awal_interstitial) {
        this.interval_awal_interstitial = interval_awal_interstitial;
    }

    public void setAd_network_order(String ad_network_order) {
        this.ad_network_order = ad_network_order;
    }

    public void setLive_version_code(int live_version_code) {
        this.live_version_code = live_version_code;
    }

    public void setInit_ads_mode(String init_ads_mode) {
        this.init_ads_mode = init_ads_mode;
    }

    public void setInterstitial_type(String interstitial_type) {
        this.interstitial_type = interstitial_type;
    }

    /**
     * Stored as given; like the other mode strings, there is no check against "auto" or any other
     * value.
     */
    public void setApp_live_store(String app_live_store) {
        this.app_live_store = app_live_store;
    }


    public void setSplash_ad(String splash_ad) {
        this.splash_ad = splash_ad;
    }

    public void setBanner_ad(String banner_ad) {
        this.banner_ad = banner_ad;
    }

    public void setMrec_ad(String mrec_ad) {
        this.mrec_ad = mrec_ad;
    }

    public void setInter_ad(String inter_ad) {
        this.inter_ad = inter_ad;
    }

    public void setNative_ad(String native_ad) {
        this.native_ad = native_ad;
    }

    public void setOpen_ad(String open_ad) {
        this.open_ad = open_ad;
    }

    public void setOpen_ad_min_time(int open_ad_min_time) {
        this.open_ad_min_time = open_ad_min_time;
    }

    public void setInter_ad_show_now_min_time(int inter_ad_show_now_min_time) {
        this.inter_ad_show_now_min_time = inter_ad_show_now_min_time;
    }

    public void setShopee_aff(String shopee_aff) {
        this.shopee_aff = shopee_aff;
    }

    public void setBanner_native_with_loading_indicator(boolean banner_native_with_loading_indicator) {
        this.banner_native_with_loading_indicator = banner_native_with_loading_indicator;
    }

    public void setAdd_intro_menu_activity(boolean add_intro_menu_activity) {
        this.add_intro_menu_activity = add_intro_menu_activity;
    }

    public void setShow_credit_info(boolean show_credit_info) {
        this.show_credit_info = show_credit_info;
    }

    public void setSwitch_ads_type(String switch_ads_type) {
        this.switch_ads_type = switch_ads_type;
    }

    public void setInit_all_ads_time(int init_all_ads_time) {
        this.init_all_ads_time = init_all_ads_time;
    }

    public void setShow_open_ad_when_app_at_background_at_min_time(int show_open_ad_when_app_at_background_at_min_time) {
        this.show_open_ad_when_app_at_background_at_min_time = show_open_ad_when_app_at_background_at_min_time;
    }

    public void setUse_temporary_disable_open_ad(boolean use_temporary_disable_open_ad) {
        this.use_temporary_disable_open_ad = use_temporary_disable_open_ad;
    }

    public void setCredit_link_when_click_open_browser(boolean credit_link_when_click_open_browser) {
        this.credit_link_when_click_open_browser = credit_link_when_click_open_browser;
    }

    public void setHide_credit_button_when_app_not_live_playstore(boolean hide_credit_button_when_app_not_live_playstore) {
        this.hide_credit_button_when_app_not_live_playstore = hide_credit_button_when_app_not_live_playstore;
    }
}
