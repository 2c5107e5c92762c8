/*
 * Requests one Android runtime permission at a time through the AndroidX activity-result API and
 * runs a listener once that permission is held. startPermission stores the permission and
 * listener. It then calls the listener, shows a dialog pointing to the app's settings screen when
 * a rationale is due, or launches the system prompt. The launcher callback registered in the
 * constructor handles the prompt's answer. A denial produces no callback: the user sees a toast
 * and, while a rationale is due, the flow re-enters startPermission.
 */
package id.dalvaro.khanza;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class RuntimePermissionV2 {

    /**
     * Same name-and-label pairs as in RuntimePermission. startPermission takes a single name, so a
     * caller passes index 0 of a pair.
     */
    public static final String[] READ_CALENDAR = {Manifest.permission.READ_CALENDAR,"Read Calendar"};
    public static final String[] WRITE_CALENDAR = {Manifest.permission.WRITE_CALENDAR,"Write Calendar"};
    public static final String[] CAMERA = {Manifest.permission.CAMERA,"Camera"};
    public static final String[] READ_CONTACTS = {Manifest.permission.READ_CONTACTS,"Read Contact"};
    public static final String[] WRITE_CONTACTS= {Manifest.permission.WRITE_CONTACTS,"Write Contact"};
    public static final String[] GET_ACCOUNTS = {Manifest.permission.GET_ACCOUNTS,"Get Account"};
    public static final String[] ACCESS_FINE_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,"Access Fine Location"};
    public static final String[] ACCESS_COARSE_LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,"Access Coarse Location"};
    public static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO,"Record Audio"};
    public static final String[] READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE,"Read Phone State"};
    public static final String[] READ_PHONE_NUMBERS = {Manifest.permission.READ_PHONE_NUMBERS,"Read Phone Number"};
    public static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE,"Call Phone"};
    public static final String[] ANSWER_PHONE_CALLS = {Manifest.permission.ANSWER_PHONE_CALLS,"Answer Phone Calls"};
    public static final String[] READ_CALL_LOG = {Manifest.permission.READ_CALL_LOG,"Read Call Log"};
    public static final String[] WRITE_CALL_LOG = {Manifest.permission.WRITE_CALL_LOG,"Write Call Log"};
    public static final String[] ADD_VOICEMAIL = {Manifest.permission.ADD_VOICEMAIL,"Add Voice Mail"};
    public static final String[] USE_SIP = {Manifest.permission.USE_SIP,"Use  SIP"};
    public static final String[] PROCESS_OUTGOING_CALLS = {Manifest.permission.PROCESS_OUTGOING_CALLS,"Process Outgoing Calls"};
    public static final String[] BODY_SENSORS = {Manifest.permission.BODY_SENSORS,"Body Sensors"};
    public static final String[] SEND_SMS = {Manifest.permission.SEND_SMS,"Send SMS"};
    public static final String[] RECEIVE_SMS = {Manifest.permission.RECEIVE_SMS,"Receive SMS"};
    public static final String[] READ_SMS = {Manifest.permission.READ_SMS,"Read SMS"};
    public static final String[] RECEIVE_WAP_PUSH = {Manifest.permission.RECEIVE_WAP_PUSH,"Receive Wap Push"};
    public static final String[] RECEIVE_MMS = {Manifest.permission.RECEIVE_MMS,"Receive MMS"};
    public static final String[] READ_EXTERNAL_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,"Read External Storage"};
    public static final String[] WRITE_EXTERNAL_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,"Write External Storage"};

    /**
     * Called only once the permission is held; there is no denial callback.
     */
    public interface PermissionListener {
        void afterPermission();
    }

    final AppCompatActivity activity;
    private final ActivityResultLauncher<String> permissionLauncher;
    private PermissionListener listener;
    /**
     * Holds the last permission passed to startPermission. The launcher callback reads it and the
     * listener, so a second call before the prompt answers replaces both.
     */
    private String permission;

    /**
     * Registers the launcher at construction, so the object must be created before the activity
     * reaches STARTED, as AndroidX requires for registerForActivityResult.
     */
    public RuntimePermissionV2(AppCompatActivity activity){
        this.activity = activity;
        permissionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), isGranted -> {
                    if (isGranted) {
                        if(listener!=null){
                            listener.afterPermission();
                        }
                    } else {
                        Toast.makeText(activity, "Please allow permission", Toast.LENGTH_SHORT).show();
                        // Asked again only while a rationale is due: a permanent denial shows none,
                        // and a new request would be refused at once, again and again.
                        if (activity.shouldShowRequestPermissionRationale(permission)) {
                            // With a rationale due, this re-entry lands in the dialog branch of
                            // startPermission, so the user is offered the settings screen rather
                            // than a second prompt.
                            startPermission(permission,listener);
                        }
                    }
        });
    }
    /**
     * Stores the permission and listener so the launcher callback can reuse them. Below API 23
     * permissions are granted at install, so the listener runs at once.
     */
    public void startPermission(String permission, PermissionListener listener){
        this.listener = listener;
        this.permission = permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                if (listener != null) {
                    listener.afterPermission();
                }
            } else {
                // The dialog cannot be dismissed with Back or an outside tap; its only button
                // opens the app details settings.
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Permission");
                    builder.setMessage("You need to grant the " + permission + " permission for use our application");
                    builder.setCancelable(false);
                    builder.setPositiveButton("I UNDERSTAND", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Open Setting permission
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            // Launched with startActivity, so no result returns. The listener runs
                            // only if startPermission is called again and finds the permission
                            // granted.
                            activity.startActivity(intent);
                        }
                    });
                    builder.show();
                } else {
                    // No rationale is due here, which covers both a first request and a permanent
                    // denial. After a permanent denial the callback reports denied at once and
                    // shows only the toast.
                    permissionLauncher.launch(permission);
                }
            }
        } else if (listener != null) {
            listener.afterPermission();
        }
    }
}
