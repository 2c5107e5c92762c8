/*
 * Requests a fixed group of Android runtime permissions together and reports one outcome for the
 * whole group to a PermissionListener. requestPermission checks every permission and then does one
 * of three things: it asks the system directly, explains first in a rationale dialog, or sends the
 * user to the app's settings screen. The host activity must forward onRequestPermissionsResult and
 * onActivityResult to the two matching setOn methods, which turn those results into listener
 * calls. A listener must be set before any of these three methods runs. State shared across calls
 * is the permission group, the settings-wait flag and one shared-preferences flag per group.
 */
package id.dalvaro.khanza;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.Arrays;

public class RuntimePermission {

    /**
     * Each constant pairs the platform permission name at index 0, which is what gets checked and
     * requested, with a label at index 1 that appears only in the numbered list of the dialogs.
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
     * Reports on the whole group: granted only when every permission in it is held. Dismissing the
     * exit dialog calls neither method.
     */
    public interface PermissionListener {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    private Activity activity;
    private String[][] permissions;
    private PermissionListener permissionListener;
    /**
     * Passed to requestPermissions; setOnRequestPermissionsResult ignores results with any other
     * code, so permission results meant for other components pass through.
     */
    private int requestCode=102;
    private int activityResultCode=103;
    /**
     * When true, the exit dialog offers Cancel instead of Close App and leaves the activity
     * running.
     */
    private boolean allowNotGrant;
    /**
     * Set only when the settings screen is opened, so a result with the settings code that arrives
     * before that triggers no listener call.
     */
    private boolean waitingForSettings=false;

    /**
     * Each element must be a two-entry array like the constants above, because index 0 and index 1
     * are read later. With no elements, requestPermission finds nothing missing and reports
     * granted.
     */
    public RuntimePermission(Activity activity, String[]... permissions){
        this.activity=activity;
        this.permissions=permissions;
    }

    /**
     * Keeps the order given, e.g. {CAMERA, RECORD_AUDIO} gives [android.permission.CAMERA,
     * android.permission.RECORD_AUDIO]; that order also shapes the preference key.
     */
    private String[] getPermissionNames(){
        String[] p=new String[permissions.length];
        for(int i=0;i< permissions.length;i++){
            p[i]=permissions[i][0];
        }
        return p;
    }

    /**
     * The positive button runs requestPermission again, so the user can loop through the prompts
     * until all are granted or the app is left.
     */
    private void showExitDialog(){
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        ad.setTitle("Permissions Required!");
        ad.setMessage("Without required permissions this app cannot start normally");
        ad.setPositiveButton("Grant Permissions", (dialog, which) -> {
            dialog.dismiss();
            requestPermission();
        });
        ad.setNegativeButton(!allowNotGrant?"Close App":"Cancel", (dialog, which) -> {
            dialog.dismiss();
            if(!allowNotGrant){
                activity.finish();
            }
        });
        ad.show();
    }

    public void setAllowNotGrant(boolean value){
        allowNotGrant=value;
    }

    /**
     * Call from the activity's onActivityResult. The settings screen returns no grant data, so
     * every permission is checked again here, and the result is granted only if none is missing.
     */
    public void setOnActivityResult(int requestCode){
        if(permissionListener==null) throw new IllegalStateException("PermissionListener masih bernilai null");
        if(requestCode==activityResultCode){
            if(waitingForSettings){
                boolean anyMissing=false;
                for(String s: getPermissionNames()){
                    if(ActivityCompat.checkSelfPermission(activity,s)!= PackageManager.PERMISSION_GRANTED){
                        anyMissing=true;
                        break;
                    }
                }
                if(!anyMissing) permissionListener.onPermissionGranted();
                else permissionListener.onPermissionDenied();
            }
        }
    }
    /**
     * Must be forwarded from the activity's onRequestPermissionsResult. An empty grantResults
     * array, from an interrupted request, reports denied.
     */
    public void setOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(permissionListener==null) throw new IllegalStateException("PermissionListener masih bernilai null");
        // Every entry of grantResults must be granted. The permissions argument is not consulted.
        if(requestCode==this.requestCode){
            boolean allGranted = grantResults.length > 0;
            for(int i: grantResults){
                if(i != PackageManager.PERMISSION_GRANTED){ allGranted = false; break; }
            }
            if(allGranted) permissionListener.onPermissionGranted();
            else permissionListener.onPermissionDenied();
        }
    }

    /**
     * Must be called before requestPermission or either result method; each of them throws
     * IllegalStateException while the listener is null.
     */
    public void setPermissionListener(PermissionListener pl){
        permissionListener=pl;
    }

    /**
     * When something is missing, the path is chosen in this order: a rationale dialog if one is
     * due for any permission, a settings dialog if this group was asked before, otherwise the
     * plain system prompt. The listener is called directly only when nothing is missing, or below
     * API 23, where permissions are granted at install.
     */
    public void requestPermission(){
        if(permissionListener==null) throw new IllegalStateException("PermissionListener masih bernilai null");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean anyMissing=false;
            for(String perm: getPermissionNames()){
                if(ActivityCompat.checkSelfPermission(activity,perm)!= PackageManager.PERMISSION_GRANTED){
                    anyMissing=true;
                    break;
                }
            }
            if(anyMissing){
                // One key per permission set, so a set never asked before gets the system prompt.
                String pref = "preferenceKey" + Arrays.toString(getPermissionNames());
                boolean showRationale=false;
                for(String perm: getPermissionNames()){
                    if(ActivityCompat.shouldShowRequestPermissionRationale(activity,perm)){
                        showRationale=true;
                        break;
                    }
                }
                // The system reports a rationale after a denial that was not permanent, so this
                // dialog re-asks through the normal prompt.
                if (showRationale) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(activity);
                    ab.setTitle("Need Multiple Permissions");
                    StringBuilder msg=new StringBuilder();
                    msg.append("This app needs some permissions, if one or more permissions is not granted, the app can't run normally. So Please grant all requested permissions listed bellow: \n");
                    // Numbers the labels from 1, e.g. "1. Camera" then "2. Record Audio".
                    for(int i=0;i<permissions.length;i++){
                        msg.append(i+1).append(". ").append(permissions[i][1]).append("\n");
                    }
                    ab.setMessage(msg.toString());
                    ab.setPositiveButton("Grant", (dialog, which) -> {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity, getPermissionNames(), requestCode);
                    });
                    ab.setNegativeButton("Cancel", (dialog, which) -> {
                        dialog.dismiss();
                        showExitDialog();
                    });
                    ab.show();
                } else if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(pref, false)) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(activity);
                    ab.setTitle("Need Multiple Permissions");
                    StringBuilder msg=new StringBuilder();
                    msg.append("This app needs some permissions, if one or more permissions is not granted, the app can't run normally. So Please grant all requested permissions listed bellow: \n");
                    for(int i=0;i<permissions.length;i++){
                        msg.append(i+1).append(". ").append(permissions[i][1]).append("\n");
                    }
                    ab.setMessage(msg.toString());
                    ab.setPositiveButton("Grant", (dialog, which) -> {
                        dialog.cancel();
                        // Set before launching, so setOnActivityResult knows the returning result
                        // belongs to this trip to settings.
                        waitingForSettings=true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent,activityResultCode);
                        Toast.makeText(activity, "Go to 'Permissions' to Grant Requested Permissions", Toast.LENGTH_LONG).show();
                    });
                    ab.setNegativeButton("Cancel", (dialog, which) -> {
                        dialog.dismiss();
                        showExitDialog();
                    });
                    ab.show();
                } else {
                    // First request for this group with no rationale due; the outcome arrives
                    // through setOnRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity, getPermissionNames(), requestCode);
                }
                // Saved after the first pass whichever branch ran, so a later call for the same
                // permissions without rationale takes the settings path.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(pref, true).apply();
            } else permissionListener.onPermissionGranted();
        } else {
            permissionListener.onPermissionGranted();
        }
    }
}
