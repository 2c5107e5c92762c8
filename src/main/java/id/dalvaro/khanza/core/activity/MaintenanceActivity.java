/*
 * Shows the maintenance layout. Both the close button and the back key go through onBackPressed,
 * which shows an interstitial and performs the normal back action only after it.
 */
package id.dalvaro.khanza.core.activity;

import android.os.Bundle;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.ad.inter.InterstitialAds;

/**
 * This activity function is to display an announcement
 * that the app is currently under maintenance for a while.
 */
public class MaintenanceActivity extends MainActivityAds {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);

        findViewById(R.id.btnCloseMainTenance).setOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        // show an interstitial before going back
        InterstitialAds.showNow(this, () -> {
            // Runs only from the interstitial callback, so the activity closes after the ad step
            // ends.
            super.onBackPressed();
        });
    }
}
