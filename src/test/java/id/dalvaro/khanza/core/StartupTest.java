/*
 * Runs SplashActivityAds.doLoading through TestSplash against local HTTP servers, from the consent
 * dialog to the finish. It covers the server, the backup server and the encrypted asset as
 * settings sources, in that order, along with the maintenance, blank-app and redirect switches.
 * start drives a launch and waits until it either finishes, is finishing or shows the server error
 * dialog. splash.finished counts finishes, so a launch that stops at a dialog or a switch stays at
 * 0. The store lookup timeout and StringEncryption are checked on their own.
 */
package id.dalvaro.khanza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import id.dalvaro.khanza.LibraryTest;
import id.dalvaro.khanza.TestSplash;
import id.dalvaro.khanza.ad.inter.SplashAd;
import id.dalvaro.khanza.core.activity.ActivityAd;
import id.dalvaro.khanza.core.activity.BlankActivity;
import id.dalvaro.khanza.core.activity.SplashActivityAds;
import id.dalvaro.khanza.tambahan.AppLiveAtStore;
import id.dalvaro.khanza.tambahan.StringEncryption;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** SplashActivityAds.doLoading: consent, the settings sources in turn, and the startup switches. */
public class StartupTest extends LibraryTest {

    /**
     * Settings with one admob network that fills, plus the given settings keys.
     */
    private static String settings(Object... keysAndValues) {
        return ads(json(keysAndValues), network("admob", 10, ADMOB_OK));
    }

    /** Starts the launcher and loads; the consent question was answered before unless asked. */
    private static TestSplash start(boolean answerConsent) {
        TestSplash splash = Robolectric.buildActivity(TestSplash.class).setup().get();
        splash.doLoading();
        // The consent dialog is only answered when it is asked; later launches in the same test
        // pass false because the earlier answer is kept.
        if (answerConsent) {
            run(0.5);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Waits up to 30 for the launch to end in one of three ways: a finish, the activity
        // finishing, or the server error dialog.
        until(() -> splash.finished > 0 || splash.isFinishing() || dialogTexts().contains("Server Error!"), 30);
        run(1);
        return splash;
    }

    @Test
    public void loadsFromServerAfterConsentAndFinishesOnce() throws Exception {
        try (Server server = new Server()) {
            server.body = settings("app_live_store", "true", "init_ads_mode", "manual", "splash_ad", "admob");
            TestSplash.server = server.url();
            Dialog consent;
            TestSplash splash = Robolectric.buildActivity(TestSplash.class).setup().get();
            splash.doLoading();
            run(0.5);
            consent = ShadowDialog.getLatestDialog();
            // The consent dialog shows the app's name, and nothing finishes before it is answered.
            assertTrue(texts(consent.getWindow().getDecorView()).contains("Test App"));
            assertEquals(0, splash.finished);

            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            until(() -> splash.finished > 0, 30);
            run(2);

            assertEquals(1, splash.finished);
            // Settings are requested from the package's .json path. The splash ad is shown before
            // the single finish, and the consent answer is stored as personalized_ads.
            assertEquals("/id.dalvaro.khanza.json", server.requests.get(0));
            assertEquals("app_live_store", "true", Settings.getAdsModel(splash).getSettings().getApp_live_store());
            assertEquals("the splash ad was shown before finishing", 1, fullScreenAdsShown());
            assertTrue(splash.getSharedPreferences("gdpr_consent", 0).getBoolean("personalized_ads", false));
        }
    }

    @Test
    public void interstitialModeSplashAdIsShown() throws Exception {
        try (Server server = new Server()) {
            JSONObject admob = network("admob", 10, ADMOB_OK).put("splash_ad_mode", "interstitial");
            server.body = ads(json("init_ads_mode", "manual", "splash_ad", "admob"), admob);
            TestSplash.server = server.url();
            TestSplash splash = start(true);
            assertEquals(1, splash.finished);
            // In interstitial mode the splash ad is shown as an interstitial, which is counted
            // from the log lines under that tag.
            assertEquals(1, logs("AdMobStandIn").stream().filter(m -> m.startsWith("InterstitialAd shown")).count());
        }
        // A second AdMob entry while an interstitial is held: that counts as loaded.
        ActivityAd host = host();
        apply(host, ads(json("splash_ad", "auto"), network("admob", 10, ADMOB_OK).put("splash_ad_mode", "interstitial"),
                network("admob_b", 5, ADMOB_OK).put("splash_ad_mode", "interstitial")));
        SplashAd splashAd = new SplashAd(host);
        int[] loaded = new int[1];
        SplashAd.ListenerLoad counting = new SplashAd.ListenerLoad() {
            @Override public void onGagal() {}
            @Override public void onSukses() { loaded[0]++; }
        };
        splashAd.load(counting);
        run(2);
        // The second load goes to admob_b while admob's interstitial is still held, and it is
        // still reported as a success, so loaded reaches 2.
        splashAd.load(counting);
        run(2);
        assertEquals(2, loaded[0]);
    }

    /** The store lookup answers after its timeout already let loading go on. */
    @Test
    public void storeLookupAfterItsTimeoutReportsNothing() throws Exception {
        List<Runnable> lookups = new ArrayList<>();
        // Store lookups are queued instead of run, so the timeout can fire first.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        int closedPort;
        // Port 0 picks a free port, which is closed again when the try ends, so the proxy pointing
        // to it refuses every connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The lookup's connection is refused here, with no call leaving this machine.
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        try {
            AdsSettingsLoaderV2.isDebug = true;
            int[] completed = new int[1];
            AppLiveAtStore.check(host(), () -> completed[0]++);
            // Running 14 lets the lookup's timeout report completion once.
            run(14);
            assertEquals("the timeout reported", 1, completed[0]);
            // Running the lookup afterwards must not report completion a second time.
            lookups.forEach(Runnable::run);
            run(1);
            assertEquals(1, completed[0]);
        } finally {
            // The proxy and the executor are restored even if an assertion fails, so later tests
            // are not affected.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void fallsBackToBackupServerThenToEncryptedAsset() throws Exception {
        try (Server server = new Server(); Server backup = new Server()) {
            // The server answers 500, so settings come from the backup's .php path, which gives
            // rate_dialog_count 3.
            server.status = 500;
            backup.body = settings("rate_dialog_count", 3, "init_ads_mode", "manual");
            TestSplash.server = server.url();
            TestSplash.backup = backup.url();
            TestSplash splash = start(true);
            assertEquals(1, splash.finished);
            assertEquals("/id.dalvaro.khanza.php", backup.requests.get(0));
            assertEquals(3, Settings.getAdsModel(splash).getSettings().getRate_dialog_count());

            // When the backup also fails, the encrypted asset is used, and its rate_dialog_count
            // is 7.
            backup.status = 404;
            TestSplash fromAsset = start(false);
            assertEquals(1, fromAsset.finished);
            // The asset is AES-encrypted, as heaven_encrypt_config.json says.
            assertTrue(SplashActivityAds.isJsonFromAssetsEncrypted);
            assertEquals(7, Settings.getAdsModel(fromAsset).getSettings().getRate_dialog_count());
        }
    }

    @Test
    public void withNothingToLoadShowsServerError() {
        // With no asset and no server, loading ends at the server error dialog and never finishes.
        TestSplash.withoutAsset = true;
        TestSplash splash = start(true);
        assertEquals(0, splash.finished);
        assertTrue(dialogTexts().contains("Server Error!"));
    }

    @Test
    public void startupSwitches() throws Exception {
        try (Server server = new Server()) {
            TestSplash.server = server.url();
            // The maintenance switch stops at its dialog without finishing.
            server.body = settings("init_ads_mode", "manual", "make_app_under_maintenance", true);
            TestSplash maintenance = start(true);
            assertEquals(0, maintenance.finished);
            assertTrue(dialogTexts().contains("Under Maintenance!"));

            // make_app_blank finishes the launcher and opens BlankActivity, whose content holds no
            // text.
            server.body = settings("init_ads_mode", "manual", "make_app_blank", true);
            TestSplash blank = start(false);
            assertEquals(0, blank.finished);
            assertTrue(blank.isFinishing());
            Intent blankScreen = shadowOf(blank).getNextStartedActivity();
            assertEquals(BlankActivity.class.getName(), blankScreen.getComponent().getClassName());
            BlankActivity empty = Robolectric.buildActivity(BlankActivity.class, blankScreen).setup().get();
            assertEquals("", texts(empty.findViewById(android.R.id.content)));

            // redirect_app_to opens the given address in a VIEW intent instead of finishing.
            server.body = settings("init_ads_mode", "manual", "redirect_app_to", "https://example.org/moved");
            TestSplash redirected = start(false);
            assertEquals(0, redirected.finished);
            Intent browse = shadowOf(redirected).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browse.getAction());
            assertEquals("https://example.org/moved", browse.getDataString());
        }
    }

    @Test
    public void stringEncryptionRoundTripsAndRejectsOtherText() {
        String secret = "{\"ads\":1}";
        assertEquals(secret, StringEncryption.decrypt(StringEncryption.encrypt(secret)));
        // Text that is not encrypted decrypts to "-".
        assertEquals("-", StringEncryption.decrypt("plain text"));
    }
}
