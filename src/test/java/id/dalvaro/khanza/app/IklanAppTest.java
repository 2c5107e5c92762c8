/*
 * Checks the app-open ads that IklanApp shows when the process returns to the foreground, along
 * with its tagged listeners and the switches that skip a return. Before each test the process
 * lifecycle is reset and started by hand. Each case then registers a recording listener through
 * app, applies settings, calls startInitOpenAd and runs the loop so an ad can load. It then leaves
 * and returns through the screen's lifecycle. Results come from fullScreenAdsShown and from the
 * events list that the listener fills.
 */
package id.dalvaro.khanza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import id.dalvaro.khanza.LibraryTest;
import id.dalvaro.khanza.ad.openad.OpenAd;
import id.dalvaro.khanza.ad.openad.TimingOpenAds;
import id.dalvaro.khanza.core.activity.ActivityAd;
import id.dalvaro.khanza.core.activity.BlankActivity;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** App-open ads: IklanApp on the process's return to the foreground, its listeners and skips. */
public class IklanAppTest extends LibraryTest {
    /**
     * Listener callbacks in the order they arrive. JUnit makes a new test instance for each test,
     * so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The process lifecycle that Android starts through lifecycle-process's provider; the host
     * here starts no providers, so the test does. Its counters start from a process with nothing
     * on screen.
     */
    @Before
    public void processLifecycle() throws Exception {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        // The process owner is one instance kept across tests, so its started and resumed counters
        // are set back to 0 by reflection. Leftover counts would otherwise hide the stop that
        // marks going to the background.
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            Field field = ProcessLifecycleOwner.class.getDeclaredField(counter);
            field.setAccessible(true);
            field.setInt(owner, 0);
        }
        // Applications of earlier tests stay registered with the process-wide owner.
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        observers.setAccessible(true);
        List<LifecycleObserver> stale = new ArrayList<>();
        for (Map.Entry<LifecycleObserver, ?> entry : (Iterable<Map.Entry<LifecycleObserver, ?>>) observers.get(registry)) {
            // Only the current Application stays registered. Applications from earlier tests would
            // also react to a return and could show ads of their own.
            if (entry.getKey() != RuntimeEnvironment.getApplication()) stale.add(entry.getKey());
        }
        stale.forEach(registry::removeObserver);
        // Running the initializer provider ties the process owner to the current Application,
        // whose activity lifecycle then drives it.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /**
     * Registers the recording listener under the tag "test". A later listener added with the same
     * tag is refused, so this one stays.
     */
    private IklanApp app(String openAdType) {
        IklanApp app = (IklanApp) RuntimeEnvironment.getApplication();
        app.addListenerOpenAd("test", new IklanApp.ListenerOpenAd() {
            @Override public void beforeAdShown() { events.add("beforeAdShown"); }
            @Override public void onAdClosed() { events.add("onAdClosed"); }
        });
        return app;
    }

    /**
     * use_temporary_disable_open_ad is on so that setOpenAdOffTemporary takes effect, and the one
     * admob network fills.
     */
    private static String settings(String openAdType) {
        return ads(json("open_ad_type", openAdType, "use_temporary_disable_open_ad", true, "rate_dialog_count", -1),
                network("admob", 10, ADMOB_OK));
    }

    /** Leaves the app and comes back, as the process lifecycle reports it. */
    private static void leaveAndReturn(ActivityController<ActivityAd> screen) {
        // Stopping the screen sends the process to the background, and restart with resume brings
        // it back. The run calls give the background step, and then the ad's show and close, time
        // to finish.
        screen.pause().stop();
        run(2);
        screen.restart().resume();
        run(4);
    }

    @Test
    public void precachedAdAfterADialog() {
        showsAnAppOpenAdOnReturnAndSkipsOnceAfterLeavingOnPurpose("lap");
    }

    @Test
    public void precachedAdAtOnce() {
        showsAnAppOpenAdOnReturnAndSkipsOnceAfterLeavingOnPurpose("lap_no_timer");
    }

    @Test
    public void freshAdOnEachReturn() {
        showsAnAppOpenAdOnReturnAndSkipsOnceAfterLeavingOnPurpose("las");
    }

    private void showsAnAppOpenAdOnReturnAndSkipsOnceAfterLeavingOnPurpose(String type) {
        {
            IklanApp app = app(type);
            ActivityController<ActivityAd> screen = Robolectric.buildActivity(ActivityAd.class).setup();
            apply(screen.get(), settings(type));
            app.startInitOpenAd();
            run(2);

            // The first return shows one ad, with beforeAdShown reported before onAdClosed.
            leaveAndReturn(screen);
            assertEquals(type, 1, fullScreenAdsShown());
            assertEquals(type, List.of("beforeAdShown", "onAdClosed"), events);

            // Leaving on purpose skips exactly the next return and clears temporaryOff, so the
            // return after that shows the second ad.
            screen.get().setOpenAdOffTemporary();
            leaveAndReturn(screen);
            assertEquals(type + ": skipped once", 1, fullScreenAdsShown());
            assertFalse(type, IklanApp.temporaryOff);
            leaveAndReturn(screen);
            assertEquals(type, 2, fullScreenAdsShown());
            screen.pause().stop().destroy();
            run(2);
        }
    }

    @Test
    public void reloadReportsItsOwnOutcome() {
        ActivityController<ActivityAd> controller = Robolectric.buildActivity(ActivityAd.class).setup();
        ActivityAd screen = controller.get();
        apply(screen, ads(json(), network("admob", 10, ADMOB_OK)));
        TimingOpenAds openAds = new TimingOpenAds(screen);
        OpenAd.ListenerLoad recording = new OpenAd.ListenerLoad() {
            @Override public void onSukses() { events.add("loaded"); }
            @Override public void onGagal() { events.add("failed"); }
        };
        // The first load fills. The settings are then swapped for networks that all fail, and
        // reloadAd must report only its own failure rather than repeat the earlier success.
        openAds.load(recording);
        run(2);
        apply(screen, ads(json(), network("admob", 10, ADMOB_BAD), network("fan", 5, FAN_BAD)));
        openAds.reloadAd(recording);
        run(4);
        assertEquals(List.of("loaded", "failed"), events);
        controller.pause().stop();
        run(2);
    }

    @Test
    public void onlyActivityAdScreensGetAppOpenAds() {
        IklanApp app = app("lap");
        ActivityController<BlankActivity> screen = Robolectric.buildActivity(BlankActivity.class).setup();
        apply(screen.get(), settings("lap"));
        app.startInitOpenAd();
        run(2);
        screen.pause().stop();
        run(2);
        screen.restart().resume();
        run(4);
        // A BlankActivity in the foreground gets no ad and no listener call, even though the
        // settings allow ads.
        assertEquals(0, fullScreenAdsShown());
        assertEquals(List.of(), events);
        screen.pause().stop();
        run(2);
    }

    @Test
    public void listenersOnePerTagAndSkipRules() {
        IklanApp app = app("lap");
        List<String> second = new ArrayList<>();
        IklanApp.ListenerOpenAd other = new IklanApp.ListenerOpenAd() {
            @Override public void beforeAdShown() { second.add("beforeAdShown"); }
            @Override public void onAdClosed() { second.add("onAdClosed"); }
        };
        // The "test" tag already has a listener, and an empty tag, a null tag and a null listener
        // are all refused. So beforeAdShown reaches only the first listener, and an unknown event
        // name reaches none.
        app.addListenerOpenAd("test", other);
        app.addListenerOpenAd("", other);
        app.addListenerOpenAd(null, other);
        app.addListenerOpenAd("other", null);
        app.notifyListeners("beforeAdShown");
        app.notifyListeners("somethingElse");
        assertEquals(List.of("beforeAdShown"), events);
        assertEquals("a tag keeps its first listener", List.of(), second);
        // Once "other" is registered and "test" is removed, onAdClosed goes to the second listener
        // only.
        app.addListenerOpenAd("other", other);
        app.unRegisterListenerOpenAdByTag("test");
        app.notifyListeners("onAdClosed");
        assertEquals(List.of("beforeAdShown"), events);
        assertEquals(List.of("onAdClosed"), second);

        ActivityController<ActivityAd> screen = Robolectric.buildActivity(ActivityAd.class).setup();
        // A show_open_ad_when_app_at_background_at_min_time of 60 is longer than the short absence
        // in leaveAndReturn, so nothing shows.
        apply(screen.get(), ads(json("show_open_ad_when_app_at_background_at_min_time", 60), network("admob", 10, ADMOB_OK)));
        app.startInitOpenAd();
        run(2);
        leaveAndReturn(screen);
        assertEquals("back before the minimum time away", 0, fullScreenAdsShown());

        apply(screen.get(), settings("lap"));
        // While another full-screen ad is flagged as on screen, the return is skipped.
        IklanApp.isFullScreenAdDisplaying = true;
        leaveAndReturn(screen);
        assertEquals("another full-screen ad is up", 0, fullScreenAdsShown());
        IklanApp.isFullScreenAdDisplaying = false;
        // dontShowOpenAdsNextForeGround skips one return, and the return after it shows this
        // test's first ad.
        id.dalvaro.khanza.ad.openad.OpenAd.dontShowOpenAdsNextForeGround = true;
        leaveAndReturn(screen);
        assertEquals(0, fullScreenAdsShown());
        leaveAndReturn(screen);
        assertEquals(1, fullScreenAdsShown());
        screen.pause().stop();
        run(2);
    }
}
