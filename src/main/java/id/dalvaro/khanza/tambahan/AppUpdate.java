/*
 * Asks Play for this app's update state and, when an update is available and an immediate update
 * is allowed, shows a non-cancelable dialog offering to install it. Choosing yes starts the
 * immediate update flow with request code 1231, whose result comes back to the activity's result
 * callback under that code; choosing no only closes the dialog. Nothing happens when no update is
 * available, when only a flexible update is allowed, or when the info request fails, since only a
 * success listener is attached.
 */
package id.dalvaro.khanza.tambahan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentSender;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdate {
    final Activity activity;

    public AppUpdate(Activity activity) {
        this.activity = activity;
    }

    public void update() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        // Requests the current update state from Play.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Other states, such as no update or an update already in progress, fall through
            // silently.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // When only a flexible update is allowed, no dialog is shown.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    new AlertDialog.Builder(activity)
                            .setTitle("Update Available")
                            .setMessage("Great news, new version available at Play Store, do you want to install update now?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        appUpdateManager.startUpdateFlowForResult(
                                                // Pass the info returned by 'getAppUpdateInfo()'.
                                                appUpdateInfo,
                                                // or 'AppUpdateType.FLEXIBLE' for flexible updates.
                                                AppUpdateType.IMMEDIATE,
                                                // The current activity making the update request.
                                                activity,
                                                // Include a request code to later monitor this update request.
                                                1231);
                                    } catch (IntentSender.SendIntentException e) {
                                        // A failure to launch the flow is only printed; the dialog
                                        // has already closed, so the user sees nothing.
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_info).show();
                }
            }
        });
    }
}
