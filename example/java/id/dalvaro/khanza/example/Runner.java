/*
 * Starts a loopback HTTP server that answers any path ending in the example's settings file name
 * with that asset, and every other path with 404. It publishes the server's port through the
 * example.serverUrl system property and then runs the nested Robolectric test through JUnitCore.
 * The test drives the app: it waits for the consent dialog, presses Agree, and follows up to three
 * started activities. On each new screen it waits for the ad placeholders to clear, prints the
 * visible texts and ad views, and presses the intro menu's Start button when there is one. At the
 * end it prints log lines whose tag starts with logads_ or ends with StandIn, and the process
 * exits with 0 only when the test passed.
 */
package id.dalvaro.khanza.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the example app on Robolectric, the Android host here: serves the example's settings on
 * localhost, launches SplashActivity with IklanApp as the application, lets the main looper run,
 * and prints what each screen shows, then the library's log lines.
 */
public class Runner {
    public static void main(String[] args) throws Exception {
        byte[] json = Files.readAllBytes(Paths.get("example/assets/id.dalvaro.khanza.example.json"));
        // Port 0 asks the system for a free port, which is read back when the URL property is
        // built below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            System.out.println("[server] GET " + path);
            // Only the end of the path is checked, so the settings file is served under any
            // directory prefix the app asks for.
            boolean found = path.endsWith("/id.dalvaro.khanza.example.json");
            byte[] body = found ? json : "not found".getBytes();
            // The length is the body's byte count and is never 0, so each response is sent with a
            // fixed length.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // This must be set before the test runs, because SplashActivity reads it in onCreate and
        // otherwise falls back to port 8080.
        System.setProperty("example.serverUrl", "http://localhost:" + server.getAddress().getPort() + "/");
        // JUnitCore runs Start under RobolectricTestRunner, which supplies the Android environment
        // that a plain main method lacks.
        Result result = new JUnitCore().run(Start.class);
        server.stop(0);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code reflects the test result, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app's start, run inside Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() {
            // Clears earlier entries so that the final dump holds only this run's log lines.
            ShadowLog.clear();
            // setup() takes the splash through create, start and resume, which sets its fields and
            // calls doLoading.
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // Waits up to 5 seconds of looper clock for a dialog. If none appears, the next lines
            // throw and the test fails.
            run(() -> ShadowDialog.getLatestDialog() != null, 5);
            Dialog consent = ShadowDialog.getLatestDialog();
            print("Consent dialog", consent.getWindow().getDecorView());
            System.out.println("> pressing Agree");
            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            Activity current = splash.get();
            // At most three screen changes are followed. The loop ends sooner when no activity
            // starts within 60 seconds of looper time, or when the shown screen has no Start
            // button.
            for (int screen = 0; screen < 3; screen++) {
                // from and shown are effectively final copies of current, which the lambdas need
                // because current is reassigned on every pass.
                Activity from = current;
                run(() -> shadowOf(from).peekNextStartedActivity() != null, 60);
                // peek only looks at the queued intent, while get removes it, so the same intent
                // is not followed twice.
                Intent next = shadowOf(from).getNextStartedActivity();
                if (next == null) break;
                System.out.println("> " + from.getClass().getSimpleName() + " starts " + next.getComponent().getShortClassName());
                // Robolectric does not launch started activities by itself, so the intent is built
                // and set up by hand.
                current = launch(next);
                Activity shown = current;
                // Until the ads have answered: no "Loading ad..." placeholder left on the screen.
                run(() -> !text(shown.getWindow().getDecorView()).contains("Loading ad..."), 30);
                // A condition that never holds makes this run a full extra second, 10 steps of 100
                // ms, before the screen is printed.
                run(() -> false, 1);
                print(current.getClass().getSimpleName(), current.getWindow().getDecorView());
                // The id comes from the library's R, so only a screen that inflates the intro menu
                // layout has this button.
                View start = current.findViewById(id.dalvaro.khanza.R.id.btnStartAppIntroMenu);
                if (start == null) break;
                System.out.println("> pressing Start");
                start.performClick();
            }

            System.out.println("== Log");
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // Keeps the library's logads_ tags and the tags ending in StandIn, and drops all
                // others.
                if (item.tag.startsWith("logads_") || item.tag.endsWith("StandIn")) {
                    System.out.println(item.tag + ": " + item.msg);
                }
            }
        }

        @SuppressWarnings("unchecked")
        private static Activity launch(Intent intent) {
            try {
                // The class is loaded from the intent's component name. An unknown name becomes an
                // unchecked exception that fails the test.
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                return Robolectric.buildActivity(type, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Runs the main looper, advancing its clock, until the condition holds or seconds pass on it. */
        private static void run(BooleanSupplier done, int seconds) {
            // The condition is checked before each step, so one that already holds costs nothing.
            // Each step advances the looper clock by 100 ms and sleeps 10 ms of real time so that
            // other threads can answer. For example, seconds = 5 allows at most 50 steps.
            for (int step = 0; step < seconds * 10 && !done.getAsBoolean(); step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        private static void print(String title, View root) {
            System.out.println("== " + title);
            System.out.print(text(root));
        }

        /** The texts of a view tree, and each ad view with the containers it sits in. */
        private static String text(View view) {
            StringBuilder out = new StringBuilder();
            collect(view, out);
            return out.toString();
        }

        private static void collect(View view, StringBuilder out) {
            // An invisible or gone view is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            String type = view.getClass().getName();
            // Views from the AdMob and Audience Network packages are listed by class name,
            // followed by the parent's content description or else the resource entry name of its
            // id. An AdMob view in HomeActivity's top container ends with "in banner container".
            if (type.startsWith("com.google.android.gms.ads.") || type.startsWith("com.facebook.ads.")) {
                View parent = (View) view.getParent();
                String where = parent.getContentDescription() != null ? " in " + parent.getContentDescription()
                        : parent.getId() != View.NO_ID ? " in " + view.getResources().getResourceEntryName(parent.getId()) : "";
                out.append("  [ad view ").append(type).append(where).append("]\n");
            }
            // Empty texts are skipped. Button extends TextView, so buttons are printed with a
            // marker in front.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(view instanceof Button ? "  (button) " : "  ").append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), out);
                }
            }
        }
    }
}
