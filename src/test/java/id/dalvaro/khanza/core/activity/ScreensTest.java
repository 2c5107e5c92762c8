/*
 * Robolectric tests that drive the library's screens through ad settings and check what each
 * screen shows and which activity it opens next. Each test applies settings with the shared test
 * base's apply, ads, json and network helpers, builds the screen with Robolectric and lets time
 * pass with run. It then reads started intents, dialogs and view trees.
 * SplashActivityAds.intentMainActivity is static: the splash routing writes it and the intro
 * menu's Start button reads it, so the tests set or clear it before relying on it.
 */
package id.dalvaro.khanza.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

import id.dalvaro.khanza.LibraryTest;
import id.dalvaro.khanza.R;
import id.dalvaro.khanza.TestSplash;
import id.dalvaro.khanza.app.IklanApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The library's screens: launch routing, the intro menu, the exit dialogs, the maintenance screen. */
public class ScreensTest extends LibraryTest {

    /**
     * Pops the next intent the activity started and returns its target class name. Each call
     * consumes one intent, so calls must follow the order of the starts. If nothing was started,
     * getNextStartedActivity gives null and this throws a NullPointerException.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchRoutingFollowsTheSettings() {
        TestSplash splash = Robolectric.buildActivity(TestSplash.class).setup().get();
        Intent home = new Intent(splash, BlankActivity.class);

        // With both maintenance and the intro menu on, maintenance takes precedence, and the home
        // intent is not stored in the static field.
        apply(splash, ads(json("enable_activity_maintenance_with_ads", true, "add_intro_menu_activity", true), network("admob", 10, ADMOB_OK)));
        splash.launchIntroMenuIfNecessary(home);
        assertEquals(MaintenanceActivity.class.getName(), started(splash));
        assertNull(SplashActivityAds.intentMainActivity);

        // With only the intro menu on, the menu opens with "Test App" as its app_name extra. The
        // very same home intent object is kept for the menu's Start button.
        apply(splash, ads(json("add_intro_menu_activity", true), network("admob", 10, ADMOB_OK)));
        splash.launchIntroMenuIfNecessary(home);
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroMenuActivityAd.class.getName(), intro.getComponent().getClassName());
        assertEquals("Test App", intro.getStringExtra("app_name"));
        assertSame(home, SplashActivityAds.intentMainActivity);

        // The custom variant starts the given intent in place of the library's own intro menu.
        Intent custom = new Intent(splash, MainActivityAds.class);
        splash.launchIntroMenuIfNecessaryWithCustomIntroMenu(custom, home);
        assertEquals(MainActivityAds.class.getName(), started(splash));

        // With the intro menu off, home opens directly with onesignal_data set to "kosong". The
        // custom variant then ignores its custom intent and also goes straight home.
        apply(splash, ads(json("add_intro_menu_activity", false), network("admob", 10, ADMOB_OK)));
        splash.launchIntroMenuIfNecessary(home);
        Intent direct = shadowOf(splash).getNextStartedActivity();
        assertEquals(BlankActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("kosong", direct.getStringExtra("onesignal_data"));
        splash.launchIntroMenuIfNecessaryWithCustomIntroMenu(custom, home);
        assertEquals(BlankActivity.class.getName(), started(splash));
    }

    /**
     * Preset the main intent to BlankActivity as the splash screen would leave it, and pass the
     * name and icon extras the menu reads. use_temporary_disable_open_ad is on here. run(3) gives
     * the native ad load time before the caller asserts.
     */
    private static IntroMenuActivityAd intro(String nativeId) {
        apply(host(), ads(json("use_temporary_disable_open_ad", true), network("admob", 10, nativeId)));
        SplashActivityAds.intentMainActivity = new Intent().setClassName("id.dalvaro.khanza", BlankActivity.class.getName());
        Intent intent = new Intent().putExtra("app_name", "My App").putExtra("drawable_icon", android.R.drawable.sym_def_app_icon);
        IntroMenuActivityAd menu = Robolectric.buildActivity(IntroMenuActivityAd.class, intent).setup().get();
        run(3);
        return menu;
    }

    @Test
    public void introMenuShowsTitleAdAndButtons() {
        IntroMenuActivityAd menu = intro(ADMOB_OK);
        assertEquals("My App", menu.getTextViewIntroMenuToolbar().getText().toString());
        assertNotNull(find(menu.getLayAdsIntroMenu(), NativeAdView.class));

        // More Apps sets IklanApp.temporaryOff and opens the Play developer page built from
        // AdsSettingsLoaderV2.devName. Rate and Share both point at this package's details page.
        menu.getBtnMoreAppIntroMenu().performClick();
        assertTrue(IklanApp.temporaryOff);
        assertEquals("https://play.google.com/store/apps/developer?id=" + id.dalvaro.khanza.core.AdsSettingsLoaderV2.devName,
                shadowOf(menu).getNextStartedActivity().getDataString());
        menu.getBtnRateAppIntroMenu().performClick();
        assertEquals("https://play.google.com/store/apps/details?id=id.dalvaro.khanza", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.getBtnShareAppIntroMenu().performClick();
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=id.dalvaro.khanza"));

        // Start launches the stored main intent, BlankActivity here, and finishes the menu.
        menu.getBtnStartAppIntroMenu().performClick();
        assertEquals(BlankActivity.class.getName(), started(menu));
        assertTrue(menu.isFinishing());

        // A menu restored without the splash screen: Start goes through the launcher instead.
        IntroMenuActivityAd restored = intro(ADMOB_OK);
        SplashActivityAds.intentMainActivity = null;
        restored.getBtnStartAppIntroMenu().performClick();
        assertEquals(TestSplash.class.getName(), started(restored));
        assertTrue(restored.isFinishing());
    }

    @Test
    public void introMenuShowsTheIconWhenEveryAdFails() {
        // When the native ad fails, the ad container holds a single child, and it is the icon view
        // found by R.id.imgIcon itself.
        IntroMenuActivityAd menu = intro(ADMOB_BAD);
        LinearLayout ads = menu.getLayAdsIntroMenu();
        assertEquals(1, ads.getChildCount());
        assertSame(menu.findViewById(R.id.imgIcon), ads.getChildAt(0));
    }

    @Test
    public void backShowsTheExitDialogWithAnAdOrTheConfirmation() {
        // With exit ads on, Back opens a dialog whose container carries a native ad and a visible
        // divider, and Yes finishes the activity.
        apply(host(), ads(json("enable_dialog_exit_ads", true), network("admob", 10, ADMOB_OK)));
        MainActivityAds main = Robolectric.buildActivity(MainActivityAds.class).setup().get();
        run(3);
        main.onBackPressed();
        View exit = ShadowDialog.getLatestDialog().findViewById(R.id.wadahDialogAdsExit);
        assertNotNull(find(exit, NativeAdView.class));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.viewGaris).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(main.isFinishing());

        // With exit ads off, Back shows only the text confirmation. The activity stays open
        // because no button is pressed.
        apply(host(), ads(json("enable_dialog_exit_ads", false), network("admob", 10, ADMOB_OK)));
        MainActivityAds plain = Robolectric.buildActivity(MainActivityAds.class).setup().get();
        run(1);
        plain.onBackPressed();
        assertTrue(dialogTexts().contains("Exit Confirmation!"));
        assertFalse(plain.isFinishing());
    }

    @Test
    public void maintenanceCloseShowsTheInterstitialThenGoesBack() {
        // With lap_no_timer, Close first shows the interstitial: no dialog appears until run(1),
        // then exactly one full-screen ad has been shown and the exit confirmation is up.
        apply(host(), ads(json("interstitial_type", "lap_no_timer"), network("admob", 10, ADMOB_OK)));
        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        run(2);
        assertTrue(texts(maintenance.getWindow().getDecorView()).contains("under maintenance"));
        maintenance.findViewById(R.id.btnCloseMainTenance).performClick();
        assertEquals("no back step before the ad closes", "", dialogTexts());
        run(1);
        assertEquals(1, fullScreenAdsShown());
        assertTrue(dialogTexts().contains("Exit Confirmation!"));
    }
}
