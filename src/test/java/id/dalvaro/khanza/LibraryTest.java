/*
 * Base class for the library's Robolectric tests. Before each test it resets the library's static
 * state, partly through reflection on private fields named as strings, so that every test starts
 * the way a fresh process would. The helpers build settings JSON and feed it through the loader's
 * private parse method, as a downloaded file would be. They also host ads in an ActivityAd,
 * advance the main looper's clock in 100 ms steps, read logs and view texts, and run a local HTTP
 * server whose status and body can be changed and which records each request path.
 */
package id.dalvaro.khanza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import id.dalvaro.khanza.ad.openad.OpenAd;
import id.dalvaro.khanza.app.IklanApp;
import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.InitAds;
import id.dalvaro.khanza.core.InitAdsHelper;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.activity.ActivityAd;
import id.dalvaro.khanza.core.activity.SplashActivityAds;
import id.dalvaro.khanza.core.jsonhelper.MyJsonReader;
import id.dalvaro.khanza.tambahan.AppLiveAtStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: a fresh process's library state before each test, settings JSON built from
 * parts, the main looper run with its clock advancing, and a settings server on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LibraryTest {
    /**
     * In AdsTest's assertions the _OK ids are the ones that fill and the _BAD ids are the ones
     * that fail, for each network.
     */
    public static final String ADMOB_OK = "ca-app-pub-1234567890123456/1234567890";
    public static final String ADMOB_BAD = "admob-unit-typo";
    public static final String FAN_OK = "1234567890_987654321";
    public static final String FAN_BAD = "fan-placement-typo";

    /**
     * Fields are reached by name, so renaming any of them in the library makes this throw
     * NoSuchFieldException and fails every test.
     */
    @Before
    public void freshProcess() throws Exception {
        ShadowLog.clear();
        set(MyJsonReader.class, "cachedAdsModel", null);
        set(InitAds.class, "initDone", false);
        // get returns the static collection itself, so clearing it here empties the library's own
        // copy.
        for (String pairs : new String[]{"waitPairs", "initPairs", "resultPairs"}) {
            ((Collection<?>) get(InitAdsHelper.class, pairs)).clear();
        }
        set(Class.forName("id.dalvaro.khanza.ad.inter.InterstitialWrapper"), "instance", null);
        set(Class.forName("id.dalvaro.khanza.ad.inter.TimingInterstitialLoadAndShow"), "counterJedaAwalS", 1);
        set(Class.forName("id.dalvaro.khanza.ad.inter.TimingInterstitialLoadAndShow"), "counterJedaS", 0);
        ((Collection<?>) get(Class.forName("id.dalvaro.khanza.ad.cachedad.CachedAds"), "cacheModels")).clear();
        // Public statics are assigned directly. backupServerUrl gets the string "null", not a null
        // reference.
        Settings.disableAds = false;
        Settings.backupServerUrl = "null";
        Settings.urutanAds = "";
        Settings.versionCodeLocale = 0;
        Settings.json = null;
        AdsSettingsLoaderV2.isDebug = false;
        AppLiveAtStore.lastCheckAppLiveAtStoreStatus = false;
        IklanApp.temporaryOff = false;
        IklanApp.isFullScreenAdDisplaying = false;
        OpenAd.dontShowOpenAdsNextForeGround = false;
        SplashActivityAds.intentMainActivity = null;
        SplashActivityAds.isServerUrlEncrypted = false;
        SplashActivityAds.isJsonFromServerEncrypted = false;
        SplashActivityAds.isJsonFromAssetsEncrypted = false;
        // Test mode is switched off so that a test which turns it on does not carry it into the
        // next test.
        com.facebook.ads.AdSettings.setTestMode(false);
        // TestSplash goes back to "off" for both servers and to a package with a settings asset,
        // so each test sets up the servers it needs.
        TestSplash.server = "off";
        TestSplash.backup = "off";
        TestSplash.withoutAsset = false;
    }

    // ---- settings JSON

    /** A network entry whose every ad slot uses the given id. */
    public static JSONObject network(String name, int value, String id) {
        // Every slot gets the same id and the app id is "app-" plus the name. The defaults are:
        // not required at the store, load timeout 8, min time 0 and no init wait. Callers override
        // a key with put, as AdsTest's switchContainer does for native_ad.
        return json("name", name, "value", value, "appId_appKey_publisherId_gameId", "app-" + name,
                "banner", id, "mrec", id, "inter", id, "native_ad", id, "open_ad", id,
                "must_live_at_play_store", false, "load_time_out", 8, "min_time", 0, "init_wait", false);
    }

    public static JSONObject json(Object... keysAndValues) {
        try {
            JSONObject object = new JSONObject();
            // Keys and values alternate. json("a", 1, "b", true) gives {"a":1,"b":true}. An odd
            // count throws ArrayIndexOutOfBoundsException, and a key that is not a String throws
            // ClassCastException.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return object;
        } catch (JSONException e) {
            // Rethrown unchecked so that callers can nest json calls inside expressions without a
            // throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    /** The settings file: {"ads": {"settings": ..., "ad_network": [...]}}. */
    public static String ads(JSONObject settings, JSONObject... networks) {
        JSONArray list = new JSONArray();
        for (JSONObject network : networks) list.put(network);
        // ads(json(), network(...)) gives {"ads":{"settings":{},"ad_network":[{...}]}}, and with
        // no networks the array is empty.
        return json("ads", json("settings", settings, "ad_network", list)).toString();
    }

    /** Reads settings the way the loader does with a file it fetched: parsed, stored, ordered. */
    public static void apply(Activity activity, String json) {
        try {
            Class<?> listenerType = AdsSettingsLoaderV2.ListenerJson.class;
            // parseJson is private, so it is looked up with its exact parameter list. A change to
            // that signature throws NoSuchMethodException, which is wrapped below.
            Method parse = AdsSettingsLoaderV2.class.getDeclaredMethod("parseJson", boolean.class, String.class, listenerType);
            parse.setAccessible(true);
            // The check right after invoke relies on the listener being called before parseJson
            // returns. A failure callback, or no callback, leaves the flag false and throws.
            boolean[] read = new boolean[1];
            parse.invoke(new AdsSettingsLoaderV2(activity, false), false, json, new AdsSettingsLoaderV2.ListenerJson() {
                @Override public void onGagalBacaJson() {}
                @Override public void onSuksesBacaJson() { read[0] = true; }
            });
            if (!read[0]) throw new IllegalArgumentException("settings not read: " + json);
        } catch (ReflectiveOperationException e) {
            // Lookup and access errors, and exceptions thrown inside parseJson, arrive wrapped as
            // ReflectiveOperationException and are rethrown as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    // ---- running

    /** An ActivityAd screen to host ads. */
    public static ActivityAd host() {
        // setup() brings the activity to resumed, so content views set on it are attached to its
        // window.
        return Robolectric.buildActivity(ActivityAd.class).setup().get();
    }

    /** Runs the main looper for the given seconds of its clock, letting other threads answer. */
    public static void run(double seconds) {
        // The condition never holds, so this always spends the whole time.
        until(() -> false, seconds);
    }

    /** Runs the main looper until the condition holds, at most the given seconds of its clock. */
    public static void until(BooleanSupplier done, double seconds) {
        // The step count is rounded up to whole tenths. seconds = 1.5 gives 15 steps, and 0.25
        // gives steps 0, 1 and 2, which is 300 ms of clock. The 2 ms sleep gives other threads
        // real time to post their results.
        for (int step = 0; step < seconds * 10 && !done.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matches the tag exactly and keeps the messages in log order.
            if (item.tag.equals(tag)) messages.add(item.msg);
        }
        return messages;
    }

    /** How many full-screen ads the stand-ins showed. */
    public static int fullScreenAdsShown() {
        // Counts every message containing " shown: " under those two tags. A test that expects one
        // full-screen ad expects exactly one such line.
        int shown = 0;
        for (String tag : new String[]{"AdMobStandIn", "AudienceNetworkStandIn"}) {
            for (String message : logs(tag)) {
                if (message.contains(" shown: ")) shown++;
            }
        }
        return shown;
    }

    /** The visible texts of a view tree, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // An invisible view returns nothing, and neither do its children. A visible TextView with
        // empty text still adds an empty line.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog or the latest one has been dismissed, so callers can
        // use contains without a null check.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The first view of the given class in a tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first in child order, and the root itself counts, so the first match in document
        // order is returned.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- a settings server on this machine

    public static class Server implements AutoCloseable {
        private final HttpServer server;
        /**
         * volatile because the server's handler thread reads these fields while the test thread
         * sets them.
         */
        public volatile int status = 200;
        public volatile String body = "";
        public final List<String> requests = new ArrayList<>();

        public Server() throws Exception {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                // The handler runs on the server's thread, so additions are made under the list's
                // lock.
                synchronized (requests) {
                    requests.add(exchange.getRequestURI().getPath());
                }
                // Status and body are read on each request, so a change affects only the requests
                // that come after it.
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }

        public String url() {
            // Uses the port picked when the server was bound. The trailing slash lets callers
            // append a file name.
            return "http://localhost:" + server.getAddress().getPort() + "/";
        }

        @Override
        public void close() {
            // A delay of 0 stops the server without waiting for exchanges still in progress.
            server.stop(0);
        }
    }

    // ---- reflection on the library's process-wide state

    static Object get(Class<?> type, String name) throws Exception {
        // Static fields only, since the value is read from null. Private fields are made
        // accessible first.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
