/*
 * Consent request made before any ad loads. The first time, a dialog names the app and asks whether
 * the user agrees to personalised ads, with a button that opens the privacy policy when it is an
 * http(s) address. The answer is kept in SharedPreferences, so later starts skip the dialog.
 */
package id.dalvaro.khanza.gdpr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import id.dalvaro.khanza.core.Settings;

public class GDPR {
    private final Activity activity;
    private final String adid;
    private final String privacyPolicyUrl;
    private final SharedPreferences prefs;

    public interface ListenerGdpr {
        void onSelesai();
    }

    public GDPR(Activity activity, String adid, String privacyPolicyUrl) {
        this.activity = activity;
        this.adid = adid;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.prefs = activity.getSharedPreferences("gdpr_consent", Activity.MODE_PRIVATE);
    }

    /**
     * onSelesai comes once the user has answered, or at once when the answer was given before.
     */
    public void request(ListenerGdpr listener) {
        if (prefs.contains("personalized_ads")) {
            Log.d(Settings.getTag(this), "Consent given before : personalized_ads = " + prefs.getBoolean("personalized_ads", false));
            listener.onSelesai();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage((adid == null ? "This app" : adid) + " shows ads to stay free. Do you agree to see ads personalised to your interests? Otherwise you will see ads that are not personalised.")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> answer(true, listener))
                .setNegativeButton("No, thanks", (dialog, which) -> answer(false, listener));
        boolean hasPolicy = privacyPolicyUrl != null && privacyPolicyUrl.matches("(?i)https?://.+");
        if (hasPolicy) {
            builder.setNeutralButton("Privacy Policy", null);
        }
        AlertDialog dialog = builder.show();
        if (hasPolicy) {
            // Set after show so that opening the policy leaves the question open.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v ->
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl))));
        }
    }

    private void answer(boolean personalized, ListenerGdpr listener) {
        prefs.edit().putBoolean("personalized_ads", personalized).apply();
        Log.d(Settings.getTag(this), "Consent answered : personalized_ads = " + personalized);
        listener.onSelesai();
    }
}
