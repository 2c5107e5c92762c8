/*
 * Builds fallback AdsModel objects with an empty ad network list. getDefaultAdsModel relies on the
 * defaults SettingsModel sets itself. getDefaultAdsModel2 sets each listed setting explicitly.
 * MyJsonReader uses getDefaultAdsModel as its last fallback when no JSON source can be read
 * outside debug mode.
 */
package id.dalvaro.khanza.core.jsonhelper;

import id.dalvaro.khanza.model.AdsModel;
import id.dalvaro.khanza.model.SettingsModel;

import java.util.ArrayList;

public class DefaultAdsModel {

    /**
     * Settings here keep whatever defaults SettingsModel starts with. Only the empty network list
     * is set.
     */
    public AdsModel getDefaultAdsModel() {
        AdsModel adsModel = new AdsModel();
        SettingsModel settingsModel = new SettingsModel();
        adsModel.setSettings(settingsModel);
        // An empty list rather than null lets null checks on getAd_network pass, and loops over it
        // find no networks.
        adsModel.setAd_network(new ArrayList<>());
        return adsModel;
    }

    /**
     * Returns a new model on each call. Every listed setting is set explicitly instead of left to
     * SettingsModel's own defaults, and the network list is again empty.
     */
    public AdsModel getDefaultAdsModel2() {
        AdsModel adsModel = new AdsModel();
        SettingsModel settingsModel = new SettingsModel();
        settingsModel.setApp_id_onesignal("off");
        settingsModel.setInterval_interstitial(3);
        settingsModel.setEnable_dialog_exit_ads(false);
        settingsModel.setRate_dialog_count(5);
        settingsModel.setInterval_awal_interstitial(-1);
        settingsModel.setAd_network_order("big_order");
        settingsModel.setLive_version_code(-1);
        settingsModel.setInit_ads_mode("all");
        settingsModel.setInterstitial_type("lap_no_timer");
        settingsModel.setApp_live_store("auto");
        settingsModel.setSplash_ad("auto");
        settingsModel.setBanner_ad("auto");
        settingsModel.setMrec_ad("auto");
        settingsModel.setInter_ad("auto");
        settingsModel.setNative_ad("auto");
        settingsModel.setOpen_ad("auto");
        settingsModel.setOpen_ad_min_time(0);
        settingsModel.setInter_ad_show_now_min_time(0);
        settingsModel.setShopee_aff("off");
        settingsModel.setBanner_native_with_loading_indicator(false);
        settingsModel.setAdd_intro_menu_activity(false);
        settingsModel.setShow_credit_info(false);
        settingsModel.setSwitch_ads_type("native_banner_linear");
        settingsModel.setInit_all_ads_time(2);
        settingsModel.setShow_open_ad_when_app_at_background_at_min_time(0);
        settingsModel.setUse_temporary_disable_open_ad(false);
        settingsModel.setCredit_link_when_click_open_browser(false);
        // Unlike the other flags in this method, this one is set to true.
        settingsModel.setHide_credit_button_when_app_not_live_playstore(true);
        adsModel.setSettings(settingsModel);
        adsModel.setAd_network(new ArrayList<>());
        return adsModel;
    }

}
