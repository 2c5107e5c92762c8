/*
 * Decides whether ads from one network are off, for the network as a whole at init time or for one
 * ad format. Both checks share a block of shared rules: a null model, a local version code above a
 * configured live version code, the debug-only disable switch and an app id of "off". After that,
 * isInitDisable checks the play-store rule and then counts formats through isAdDisable, and
 * isAdDisable checks the per-format flag from JSON and then the same play-store rule. The first
 * rule that matches logs its reason and returns true.
 */
package id.dalvaro.khanza.core;

import android.app.Activity;
import android.util.Log;

import id.dalvaro.khanza.model.AdNetworkModel;
import id.dalvaro.khanza.tambahan.AppLiveAtStore;

public class DisableAdsHelper {

    /**
     * True when the network should not be initialised at all: a shared rule matches, or every
     * AdsType is off for it.
     */
    public static boolean isInitDisable(Activity activity, AdNetworkModel adNetworkModel) {
        if (adNetworkModel == null) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), "[INIT_ADS] => is disable because AdNetworkModel=null");
            return true;
        }
        // A live_version_code of -1 turns this check off. With live 10 and local 11, the build is
        // newer than the live one and ads stay off.
        if (Settings.getAdsModel(activity).getSettings().getLive_version_code() != -1 && Settings.versionCodeLocale > Settings.getAdsModel(activity).getSettings().getLive_version_code()) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[INIT_ADS] => is disable because localVersionCOde is > than liveVersionCode");
            return true;
        }
        // The strings.xml switch only counts in debug builds; in release it is ignored.
        if (Settings.disableAds && AdsSettingsLoaderV2.isDebug) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[INIT_ADS] => is disable because set from strings.xml && isDebug = true");
            return true;
        }
        if (adNetworkModel.getAppId_appKey_publisherId_gameId().equals("off")) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[INIT_ADS] => is disable because appId = 'off'");
            return true;
        }
        // The play-store rule is skipped in debug builds, so debug testing sees ads even before
        // the app is live.
        if (adNetworkModel.isMust_live_at_play_store() && !AppLiveAtStore.lastCheckAppLiveAtStoreStatus && !AdsSettingsLoaderV2.isDebug) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[INIT_ADS] => is disable because from json set must_live_at_store & applive = false & isDebug = false");
            return true;
        }
        // The shared rules have already passed here, so the count reflects each format's own JSON
        // flag; only when all six formats are off does init get skipped.
        int count = 0;
        for (Constant.AdsType adsType : Constant.AdsType.values()) {
            if (isAdDisable(activity, adNetworkModel, adsType)) {
                count++;
            }
        }
        if (count == Constant.AdsType.values().length) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[INIT_ADS] => is disable because all ads turned off");
            return true;
        }
        return false;
    }

    /**
     * True when one format of this network must not be shown: a shared rule matches, the format's
     * JSON flag is off, or the play-store rule applies.
     */
    public static boolean isAdDisable(Activity activity, AdNetworkModel adNetworkModel, Constant.AdsType adsType) {
        if (adNetworkModel == null) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), "[" + adsType + "] => is disable because AdNetworkModel=null");
            return true;
        }
        if (Settings.getAdsModel(activity).getSettings().getLive_version_code() != -1 && Settings.versionCodeLocale > Settings.getAdsModel(activity).getSettings().getLive_version_code()) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[" + adsType + "] => is disable because localVersionCOde is > than liveVersionCode");
            return true;
        }
        if (Settings.disableAds && AdsSettingsLoaderV2.isDebug) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[" + adsType + "] => is disable because set from strings.xml && isDebug = true");
            return true;
        }
        if (adNetworkModel.getAppId_appKey_publisherId_gameId().equals("off")) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[" + adsType + "] => is disable because appId = 'off'");
            return true;
        }
        // Each AdsType has its own flag in the model; with OPEN_AD off and BANNER on, only OPEN_AD
        // returns true here.
        switch (adsType) {
            case BANNER:
                if (!adNetworkModel.isBanner_on()) {
                    Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[" + adsType + "] => is disable because set from json");
                    return true;
                }
                break;
            case MREC:
                if (!adNetworkModel.isMrec_on()) {
                    Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[" + adsType + "] => is disable because set from json");
                    return true;
                }
                break;
            case INTERSTITIAL:
                if (!adNetworkModel.isInter_on()) {
                    Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[" + adsType + "] => is disable because set from json");
                    return true;
                }
                break;
            case NATIVE:
                if (!adNetworkModel.isNative_ad_on()) {
                    Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[" + adsType + "] => is disable because set from json");
                    return true;
                }
                break;
            case OPEN_AD:
                if (!adNetworkModel.isOpen_ad_on()) {
                    Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[" + adsType + "] => is disable because set from json");
                    return true;
                }
                break;
            case SPLASH_AD:
                if (!adNetworkModel.isSplash_ad()) {
                    Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[" + adsType + "] => is disable because set from json");
                    return true;
                }
                break;
        }
        // Checked after the format flag, so a format that is off in JSON logs that reason rather
        // than this one.
        if (adNetworkModel.isMust_live_at_play_store() && !AppLiveAtStore.lastCheckAppLiveAtStoreStatus && !AdsSettingsLoaderV2.isDebug) {
            Log.e(Settings.getTag(DisableAdsHelper.class.getSimpleName()), adNetworkModel.getName() + "[" + adsType + "] => is disable because from json set must_live_at_store & applive = false & isDebug = false");
            return true;
        }
        return false;
    }
}
