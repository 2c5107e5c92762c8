/*
 * Counts app opens and user actions in the "reviewPreference" preferences and uses those counts to
 * decide when to ask the user to rate the app. Each construction records one open and, if the last
 * Play Store liveness check passed, asynchronously prepares an in-app review. Every show method
 * first shows a non-cancelable dialog. When the user agrees, it launches the in-app review if one
 * has been prepared, and otherwise opens the app's store page. Because preparation is
 * asynchronous, a show call made soon after construction may fall back to the store page.
 */
package id.dalvaro.khanza.tambahan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.core.Settings;

public class AppReview {

    private final Activity activity;
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;
    /**
     * A single editor is created once and reused by every counter update.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    String totalKey = "total";
    String totalActionKey = "totalAction";

    public AppReview(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences("reviewPreference", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Each construction counts as one open, so creating this object twice in one launch counts
        // two opens.
        addAppOpenCount();

        if (AppLiveAtStore.lastCheckAppLiveAtStoreStatus) {
            requestReview();
        }
    }

    private void requestReview() {
        reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        // On failure reviewInfo stays null, and the show methods fall back to openPlayStore.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });
    }

    private void openPlayStore() {
        String packageName = activity.getPackageName();
        try {
            // The market scheme is handled by a store app; when none can take it, the same page
            // opens as a web URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void showRateDialog(ListenerDialog listenerDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.title_dialog_rate))
                .setMessage(activity.getString(R.string.desc_dialog_rate))
                .setPositiveButton(activity.getString(R.string.ok_dialog_rate), (dialog, id) -> {
                    listenerDialog.onDialogClosed(true);
                    dialog.dismiss();
                })
                .setNegativeButton(activity.getString(R.string.no_dialog_rate), (dialog, id) -> {
                    listenerDialog.onDialogClosed(false);
                    dialog.dismiss();
                })
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_info);
        builder.show();
    }

    public void addAppOpenCount() {
        // The default of -1 makes the first recorded open store 0, so the count reaches n on the
        // (n+1)th construction.
        int prefCount = preferences.getInt(totalKey, -1);
        editor.putInt(totalKey, ++prefCount);
        editor.apply();
    }

    public int getAppOpenCount() {
        // Returns -1 when no open has been recorded yet.
        return preferences.getInt(totalKey, -1);
    }

    public void addAppActionCount() {
        // Starts from 0, so the first action stores 1.
        int totalAction = preferences.getInt(totalActionKey, 0);
        editor.putInt(totalActionKey, ++totalAction);
        editor.apply();
    }

    public int getAppActionCount() {
        return preferences.getInt(totalActionKey, 0);
    }

    /**
     * The dialog appears only on the action whose count exactly equals the configured value; with
     * a value of 5 it shows on the fifth call and never again. The listener is called on every
     * path, and after a launched review only once the launch task completes.
     */
    public void showReviewWithActionCount(final ListenerReview listenerReview) {
        int totalAction = Settings.getAdsModel(activity).getSettings().getRate_dialog_count();
        addAppActionCount();
        if (getAppActionCount() == totalAction) {
            showRateDialog(dialogClosed -> {
                if (dialogClosed) {
                    if (reviewInfo != null) {
                        Task<Void> launchTask = reviewManager.launchReviewFlow(activity, reviewInfo);
                        launchTask.addOnCompleteListener(task -> {
                            listenerReview.onReviewClosed();
                        });
                    } else {
                        openPlayStore();
                        listenerReview.onReviewClosed();
                    }
                } else {
                    listenerReview.onReviewClosed();
                }
            });
        } else {
            listenerReview.onReviewClosed();
        }
    }

    /**
     * Uses the same exact match against the open count, so with the -1 start, openCount 2 matches
     * on the third open; this variant has no callback.
     */
    public void showReviewWithAppOpenCount(int openCount) {
        if (getAppOpenCount() == openCount) {
            showRateDialog(dialogClosed -> {
                if (dialogClosed) {
                    if (reviewInfo != null) {
                        Task<Void> launchTask = reviewManager.launchReviewFlow(activity, reviewInfo);
                        launchTask.addOnCompleteListener(task -> {

                        });
                    } else {
                        openPlayStore();
                    }
                }
            });
        }
    }

    /**
     * Shows the dialog without checking any counter.
     */
    public void showReviewNow() {
        showRateDialog(dialogClosed -> {
            if (dialogClosed) {
                if (reviewInfo != null) {
                    Task<Void> launchTask = reviewManager.launchReviewFlow(activity, reviewInfo);
                    launchTask.addOnCompleteListener(task -> {
                    });
                } else {
                    openPlayStore();
                }
            }
        });
    }

    public interface ListenerDialog {
        void onDialogClosed(boolean agree);
    }

    public interface ListenerReview {
        void onReviewClosed();
    }
}
