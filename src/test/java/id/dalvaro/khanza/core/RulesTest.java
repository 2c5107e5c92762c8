/*
 * Tests the rules that the ad jobs rest on, each against settings applied to a host screen. These
 * rules are JSON parsing with its defaults, the fallback model, network ordering, the disable
 * checks, per-network load timing and SDK start-up flags. Most cases change static switches such
 * as isDebug, versionCodeLocale or disableAds and then read the helper that depends on them. The
 * switches that a test sets back by hand are restored before the next check.
 */
package id.dalvaro.khanza.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import id.dalvaro.khanza.LibraryTest;
import id.dalvaro.khanza.core.activity.ActivityAd;
import id.dalvaro.khanza.core.jsonhelper.MyJsonReader;
import id.dalvaro.khanza.model.AdNetworkModel;
import id.dalvaro.khanza.model.AdsModel;
import id.dalvaro.khanza.model.SettingsModel;
import id.dalvaro.khanza.tambahan.AppLiveAtStore;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The rules the jobs rest on: parsing, network order, disabling, timing, SDK start-up. */
public class RulesTest extends LibraryTest {

    @Test
    public void parsingFillsDefaultsAndRejectsIncompleteFiles() {
        // Only interval_interstitial and a network name are given. Everything else takes its
        // default: interstitial_type "lap_no_timer", open_ad_type "lap", rate_dialog_count 5,
        // load_time_out 8 and banner "off". interval_awal_interstitial copies the interval, giving
        // 4.
        AdsModel model = new MyJsonReader().getAdsModelFromJson(ads(json("interval_interstitial", 4), json("name", "admob")));
        SettingsModel settings = model.getSettings();
        assertEquals("lap_no_timer", settings.getInterstitial_type());
        assertEquals("lap", settings.getOpen_ad_type());
        assertEquals("auto", settings.getBanner_ad());
        assertEquals(5, settings.getRate_dialog_count());
        assertEquals("interval_awal -1 falls back to the interval", 4, settings.getInterval_awal_interstitial());
        assertTrue(settings.isEnable_cached_ad());
        AdNetworkModel network = model.getAd_network().get(0);
        assertEquals("off", network.getBanner());
        assertFalse(network.isBanner_on());
        assertEquals(8, network.getLoad_time_out());
        assertTrue(network.isMust_live_at_play_store());

        MyJsonReader reader = new MyJsonReader();
        // A file lacking either the ads object, its settings or its ad_network is rejected with
        // null, as is text that is not JSON.
        assertNull(reader.getAdsModelFromJson("{\"settings\": {}}"));
        assertNull(reader.getAdsModelFromJson("{\"ads\": {\"ad_network\": []}}"));
        assertNull(reader.getAdsModelFromJson("{\"ads\": {\"settings\": {}}}"));
        assertNull(reader.getAdsModelFromJson("not json"));
    }

    @Test
    public void withNothingReadableReleaseUsesTheDefaultModelAndDebugNone() {
        ActivityAd activity = host();
        // With no settings readable, a release build gets a default model with no networks. A
        // debug build gets null instead.
        AdsModel fallback = Settings.getAdsModel(activity);
        assertNotNull(fallback);
        assertTrue(fallback.getAd_network().isEmpty());
        assertEquals("lap_no_timer", fallback.getSettings().getInterstitial_type());
        AdsSettingsLoaderV2.isDebug = true;
        assertNull(Settings.getAdsModel(activity));
    }

    @Test
    public void networkOrderFollowsValuesAndDropsUnknownNames() {
        ActivityAd activity = host();
        apply(activity, ads(json(), network("admob", 10, ADMOB_OK), network("fan", 50, FAN_OK),
                network("admob2", 0, ADMOB_OK), network("adcolony", 99, "x")));
        // Networks are ordered by value, highest first: fan at 50 comes before admob at 10. admob2
        // and adcolony do not appear.
        assertEquals("fan->admob", Settings.urutanAds);

        Iklan iklan = new Iklan(activity);
        // getArrLoad keeps that order for "auto", moves a named network to the front, and leaves
        // the order as it is for a name that is not in the list.
        assertArrayEquals(new String[]{"fan", "admob"}, iklan.getArrLoad("auto"));
        assertArrayEquals(new String[]{"admob", "fan"}, iklan.getArrLoad("admob"));
        assertArrayEquals("a name not in the order is not added", new String[]{"fan", "admob"}, iklan.getArrLoad("max"));

        // percent_order picks the order at random, so it is drawn 20 times. Each draw must hold
        // exactly admob and fan; fann with value 0 and typo never appear.
        for (int draw = 0; draw < 20; draw++) {
            apply(activity, ads(json("ad_network_order", "percent_order"), network("admob", 60, ADMOB_OK),
                    network("fan", 40, FAN_OK), network("fann", 0, FAN_OK), network("typo", 50, "x")));
            String[] order = Settings.urutanAds.split("->");
            assertEquals(2, order.length);
            assertEquals(new HashSet<>(Arrays.asList("admob", "fan")), new HashSet<>(Arrays.asList(order)));
        }
    }

    @Test
    public void disableRules() throws Exception {
        ActivityAd activity = host();
        JSONObject admob = network("admob", 10, ADMOB_OK).put("banner", "off");
        apply(activity, ads(json("live_version_code", 5), admob));
        AdNetworkModel model = Settings.getAdNetworkModelFromName("admob", activity);

        // A null network model always counts as disabled, and a slot set to "off" disables only
        // that ad type.
        assertTrue(DisableAdsHelper.isAdDisable(activity, null, Constant.AdsType.BANNER));
        assertTrue("slot off", DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.BANNER));
        assertFalse(DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.INTERSTITIAL));
        assertFalse(DisableAdsHelper.isInitDisable(activity, model));

        // With live_version_code 5, a local version of 5 keeps ads on and 6 turns them off. 0 is
        // set again so that later checks are not affected.
        Settings.versionCodeLocale = 5;
        assertFalse("the live version itself keeps ads", DisableAdsHelper.isInitDisable(activity, model));
        Settings.versionCodeLocale = 6;
        assertTrue("a build newer than the live one", DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.INTERSTITIAL));
        Settings.versionCodeLocale = 0;

        // disableAds is honoured only while isDebug is true.
        Settings.disableAds = true;
        assertFalse("disableAds counts in debug only", DisableAdsHelper.isInitDisable(activity, model));
        AdsSettingsLoaderV2.isDebug = true;
        assertTrue(DisableAdsHelper.isInitDisable(activity, model));
        Settings.disableAds = false;
        AdsSettingsLoaderV2.isDebug = false;

        // must_live_at_play_store disables ads until the last store check has reported the app as
        // live.
        model.setMust_live_at_play_store(true);
        assertTrue("must be live, is not", DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.NATIVE));
        AppLiveAtStore.lastCheckAppLiveAtStoreStatus = true;
        assertFalse(DisableAdsHelper.isAdDisable(activity, model, Constant.AdsType.NATIVE));

        // An app id of "off" stops the SDK from starting. So does turning off every ad type,
        // including the splash ad.
        model.setAppId_appKey_publisherId_gameId("off");
        assertTrue(DisableAdsHelper.isInitDisable(activity, model));
        model.setAppId_appKey_publisherId_gameId("app");
        model.setInter("off");
        model.setNative_ad("off");
        model.setOpen_ad("off");
        model.setMrec("off");
        model.setSplash_ad(false);
        assertTrue("every type off", DisableAdsHelper.isInitDisable(activity, model));
    }

    @Test
    public void timingKeepsEachNetworksMinimumGap() throws Exception {
        ActivityAd activity = host();
        apply(activity, ads(json(), network("admob", 10, ADMOB_OK).put("min_time", 60), network("fan", 5, FAN_OK)));
        SharedPreferences prefs = activity.getSharedPreferences("timing_test", 0);
        // admob's min_time of 60 lets the first load through and refuses the second one right
        // after it. fan has no min_time and is allowed twice.
        assertTrue("first load", Timing.bolehLoad(activity, prefs, "admob"));
        assertFalse("within min_time", Timing.bolehLoad(activity, prefs, "admob"));
        assertTrue(Timing.bolehLoad(activity, prefs, "fan"));
        assertTrue("min_time 0", Timing.bolehLoad(activity, prefs, "fan"));
        assertEquals(59, Iklan.getJedaWaktu(activity, "unknown"));

        // A stored time long past allows the load and records the current time, so the next call
        // within 60 is refused.
        prefs.edit().putString("openAd", "01/01/2020 00:00:00").apply();
        assertTrue("long ago", Timing.bolehLoadCustom(prefs, "openAd", 60));
        assertFalse("just now", Timing.bolehLoadCustom(prefs, "openAd", 60));
    }

    @Test
    public void sdkStartUpFlagsPerNetwork() throws Exception {
        ActivityAd activity = host();
        apply(activity, ads(json(), network("admob", 10, ADMOB_OK).put("init_wait", true),
                network("fan", 5, FAN_OK).put("appId_appKey_publisherId_gameId", "off")));
        boolean[] done = new boolean[1];
        // With init_wait, the result is not known when initAllAds returns. It arrives once the
        // loop runs, leaving admob started, with a result and no longer waiting.
        InitAds.initAllAds(activity, 1, result -> done[0] = result);
        assertFalse(done[0]);
        run(2);
        assertTrue(done[0]);
        assertTrue(InitAdsHelper.isInit("admob"));
        assertTrue(InitAdsHelper.isResult("admob"));
        assertFalse(InitAdsHelper.isWait("admob"));
        assertFalse("disabled network never started", InitAdsHelper.isInit("fan"));

        // After freshProcess resets the start-up state, every init call reports true. That
        // includes the repeated call and fan, which must be live, yet fan is not started.
        freshProcess();
        apply(activity, ads(json(), network("admob", 10, ADMOB_OK), network("fan", 5, FAN_OK).put("must_live_at_play_store", true)));
        Set<String> results = new HashSet<>();
        InitAds.init(Settings.getAdNetworkModelFromName("admob", activity), activity, ok -> results.add("admob " + ok));
        InitAds.init(Settings.getAdNetworkModelFromName("fan", activity), activity, ok -> results.add("fan " + ok));
        InitAds.init(Settings.getAdNetworkModelFromName("fan", activity), activity, ok -> results.add("fan again " + ok));
        assertEquals(new HashSet<>(Arrays.asList("admob true", "fan true", "fan again true")), results);
        assertFalse("a network that must be live is not started", InitAdsHelper.isInit("fan"));
    }
}
