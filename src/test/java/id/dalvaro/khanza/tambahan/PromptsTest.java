/*
 * Robolectric tests for the credits and privacy dialogs, the rate and update prompts, and the two
 * runtime permission helpers. Most tests start from screen(), which applies the given settings
 * plus an admob network to the shared host activity. They then act on a helper and check dialogs,
 * started intents or listener calls. The permission tests play the system's part: they read the
 * last request from the activity's shadow and reply through answer(). The order of request, answer
 * and grant in each test selects the path under test.
 */
package id.dalvaro.khanza.tambahan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import id.dalvaro.khanza.LibraryTest;
import id.dalvaro.khanza.R;
import id.dalvaro.khanza.RuntimePermission;
import id.dalvaro.khanza.RuntimePermissionV2;
import id.dalvaro.khanza.core.Credits;
import id.dalvaro.khanza.core.activity.ActivityAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Credits and privacy dialogs, the review and update prompts, and runtime permissions. */
public class PromptsTest extends LibraryTest {

    /**
     * Settings come as alternating keys and values, as in screen("rate_dialog_count", 2), handed
     * as they are to json. With no arguments, only the network is set.
     */
    private ActivityAd screen(Object... settings) {
        ActivityAd activity = host();
        apply(activity, ads(json(settings), network("admob", 10, ADMOB_OK)));
        return activity;
    }

    @Test
    public void creditsFromAnAssetAndOverHttpAndThePrivacyDialog() throws Exception {
        // Credits are on, the button stays visible even when the app is not live on the Play
        // Store, and links open in the browser.
        ActivityAd activity = screen("show_credit_info", true, "hide_credit_button_when_app_not_live_playstore", false,
                "credit_link_when_click_open_browser", true);
        Button credit = new Button(activity);
        // The dialog is only checked after the button is clicked. Its content comes from
        // credit.json in the app's assets.
        new Credits(activity, credit).showCreditDialog("file:///android_asset/credit.json");
        credit.performClick();
        assertTrue(dialogTexts().contains("example.org/credits.txt"));
        ShadowDialog.getLatestDialog().findViewById(R.id.txtLinkWebPage).performClick();
        assertEquals("https://example.org/credits", shadowOf(activity).getNextStartedActivity().getDataString());

        // The list variant fetches JSON from a local test server. The dialog and its RecyclerView
        // appear asynchronously, so until polls for them. The three URLs in the body give three
        // adapter items.
        try (Server server = new Server()) {
            server.body = "{\"listCreditUrl\": [\"example.org/icons\", \"example.org/sounds\", \"example.org/fonts\"]}";
            Button list = new Button(activity);
            new Credits(activity, list).showCreditDialogList(server.url() + "credits.json");
            list.performClick();
            until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recycleListCreditUrl) != null, 10);
            RecyclerView links = ShadowDialog.getLatestDialog().findViewById(R.id.recycleListCreditUrl);
            assertEquals(3, links.getAdapter().getItemCount());
        }

        Button hidden = new Button(activity);
        // With show_credit_info off, the constructor alone hides the button, with no show call
        // needed.
        apply(activity, ads(json("show_credit_info", false), network("admob", 10, ADMOB_OK)));
        new Credits(activity, hidden);
        assertEquals(android.view.View.GONE, hidden.getVisibility());

        // The privacy dialog's WebView loads privacy.html from the assets.
        new Credits(activity).showPrivacyPolicy();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacy.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void ratePromptAtTheCountedActionAndItsAnswers() {
        // With rate_dialog_count 2, the first counted action gives no dialog and runs its callback
        // at once. The second shows the rate dialog and holds its callback until an answer.
        ActivityAd activity = screen("rate_dialog_count", 2);
        List<String> closed = new ArrayList<>();
        AppReview review = new AppReview(activity);
        review.showReviewWithActionCount(() -> closed.add("first"));
        assertEquals(List.of("first"), closed);
        assertEquals("", dialogTexts());

        review.showReviewWithActionCount(() -> closed.add("second"));
        assertTrue(dialogTexts().contains(activity.getString(R.string.title_dialog_rate)));
        assertEquals(1, closed.size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive answer and a short run, the held callback runs and this package's
        // Play details page opens.
        run(0.1);
        assertEquals(List.of("first", "second"), closed);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("details?id=id.dalvaro.khanza"));

        // With a count of 1, the dialog appears on the first action. Negative runs the callback,
        // which lands at index 2 after "first" and "second", and starts no activity.
        ActivityAd other = screen("rate_dialog_count", 1);
        new AppReview(other).showReviewWithActionCount(() -> closed.add("no"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(0.1);
        assertEquals("no", closed.get(2));
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void updatePromptAsksPlayAndShowsNothingHere() {
        ActivityAd activity = screen();
        new AppUpdate(activity).update();
        // run(2) gives the asynchronous Play request time to finish and log before the checks.
        run(2);
        // Play's library answered: no Play Store on this host, so no update to offer.
        assertTrue(logs("PlayCore").stream().anyMatch(message -> message.contains("AppUpdateService")));
        assertEquals("", dialogTexts());
        assertFalse(activity.isFinishing());
    }

    /** The system's answer to a permission request, which also ends the request in flight. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) throws Exception {
        // Activity sets this private flag when a request goes out and clears it only on the
        // platform's own result path. Calling onRequestPermissionsResult directly skips that path.
        // Without this reset, the next requestPermissions call would be turned away as a second
        // request in flight.
        Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        pending.setAccessible(true);
        pending.setBoolean(activity, false);
        // Sends one result, for the first permission only, which matches the single-permission
        // requests in these tests.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void runtimePermissionReportsGrantedAndDenied() throws Exception {
        ActivityAd activity = screen();
        List<String> results = new ArrayList<>();
        RuntimePermission.PermissionListener listener = new RuntimePermission.PermissionListener() {
            @Override public void onPermissionGranted() { results.add("granted"); }
            @Override public void onPermissionDenied() { results.add("denied"); }
        };
        RuntimePermission permission = new RuntimePermission(activity, RuntimePermission.CAMERA);
        permission.setPermissionListener(listener);
        permission.requestPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The denial reaches the activity. Through setOnRequestPermissionsResult it also reaches
        // the helper, which adds "denied". After the grant, the next request reports "granted",
        // one entry each.
        answer(activity, asked, PackageManager.PERMISSION_DENIED);
        permission.setOnRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        permission.requestPermission();
        assertEquals(List.of("denied", "granted"), results);

        // Another set, never asked before, gets the system's prompt and not the way to settings.
        RuntimePermission other = new RuntimePermission(activity, RuntimePermission.RECORD_AUDIO);
        other.setPermissionListener(listener);
        // RECORD_AUDIO being the last requested permission shows that a new system request went
        // out.
        other.requestPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void runtimePermissionV2ReportsGrantedAndAsksAgainWhenDenied() throws Exception {
        ActivityController<ActivityAd> controller = Robolectric.buildActivity(ActivityAd.class).create();
        // The helper takes the activity after create() and before start() and resume(). The test
        // then uses that same instance.
        RuntimePermissionV2 permission = new RuntimePermissionV2(controller.get());
        ActivityAd activity = controller.start().resume().get();
        // Counts runs of the on-granted callback. It is an array so the lambdas can change it.
        int[] after = new int[1];
        permission.startPermission(Manifest.permission.RECORD_AUDIO, () -> after[0]++);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);

        // Denied once: asked again through the dialog that leads to the app's settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // Denied while a rationale applies: the callback does not run, and the dialog with "I
        // UNDERSTAND" opens.
        answer(activity, asked, PackageManager.PERMISSION_DENIED);
        assertEquals(0, after[0]);
        assertTrue(dialogTexts().contains("I UNDERSTAND"));

        // Denied for good: no rationale, and no new request that the system would refuse at once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        // With the rationale off, the helper still sends a fresh request, which is a different
        // PermissionsRequest object. Denying it sends no further request, so that same object
        // stays last.
        permission.startPermission(Manifest.permission.RECORD_AUDIO, () -> after[0]++);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertTrue(again != asked);
        answer(activity, again, PackageManager.PERMISSION_DENIED);
        assertSame("not asked again", again, shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once granted, startPermission runs the callback directly, so the count goes from 0 to 1.
        permission.startPermission(Manifest.permission.RECORD_AUDIO, () -> after[0]++);
        assertEquals(1, after[0]);
    }
}
