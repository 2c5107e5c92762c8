/*
 * Base activity that prepares an exit dialog and chooses between two exit prompts on back.
 * onCreate starts the interstitial setup, then after 500 ms builds the ad exit dialog without
 * showing it. The four exit fields are set only by that delayed build, and only when the settings
 * enable exit-dialog ads. onBackPressed shows that dialog when all four fields exist, and
 * otherwise shows a plain confirmation dialog. A back press in the first half second therefore
 * gets the plain dialog. setCustomLayoutNativeAd only takes effect if it is called before the
 * delayed build runs.
 */
package id.dalvaro.khanza.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.ad.inter.InterstitialAds;
import id.dalvaro.khanza.ad.nativads.switchads.SwitchAdBig;
import id.dalvaro.khanza.core.Constant;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.tambahan.AffManager;

/**
 * Base activity that sets up interstitial ads and shows an exit dialog
 * (optionally with a native ad) when back is pressed.
 */
public class MainActivityAds extends ActivityAd {

    private View exitAdsView;
    private AlertDialog exitAdsDialog;
    private LinearLayout exitAdsContainer;
    private View exitAdsDivider;

    /**
     * Default passed to SwitchAdBig when no custom layout has been set.
     */
    @LayoutRes
    private int customLayoutNativeAd = Constant.default_layout;

    /**
     * Builds the dialog and starts loading its ad, but does not show it. Calling this again
     * replaces all four fields with new instances.
     */
    final void showExitAdsDialog() {
        if (Settings.getAdsModel(this).getSettings().isEnable_dialog_exit_ads()) {
            ViewGroup viewParent = (ViewGroup) this.findViewById(android.R.id.content);

            // The content view is passed only for layout parameters. Because attachToRoot is
            // false, the dialog view is not added to the activity.
            exitAdsView = LayoutInflater.from(this).inflate(R.layout.dialog_exit_ads, viewParent, false);
            exitAdsView.findViewById(R.id.btnYes).setOnClickListener(view -> {
                MainActivityAds.this.finish();
            });
            exitAdsView.findViewById(R.id.btnCancel).setOnClickListener(view -> {
                exitAdsDialog.dismiss();
            });

            exitAdsContainer = (LinearLayout) exitAdsView.findViewById(R.id.wadahDialogAdsExit);
            exitAdsDivider = exitAdsView.findViewById(R.id.viewGaris);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(exitAdsView);
            exitAdsDialog = builder.create();

            // The ad loads into the container while the dialog is hidden, so it may already be
            // filled by the time back is pressed.
            new SwitchAdBig(this, exitAdsContainer, "MainActivityAds", customLayoutNativeAd).load();
        }
    }

    private void showExitConfirmation() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit Confirmation!")
                .setMessage("Are you sure you want to close this app?")
                .setPositiveButton("Yes", (dialogInterface, i) -> {
                    MainActivityAds.this.finish();
                    // The activity is finished first, and then AffManager.tampilkanAff is called
                    // with this activity.
                    new AffManager(this).tampilkanAff();
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Interstitials are started right away, before the delayed dialog build.
        InterstitialAds.initiateInterstitialAds(this);

        // Prepare the exit dialog and its ad after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showExitAdsDialog();
            }
        }, 500);
    }

    /**
     * Sets the layout used for the native ad in the exit dialog.
     */
    public void setCustomLayoutNativeAd(@LayoutRes int layout) {
        this.customLayoutNativeAd = layout;
    }

    @Override
    public void onBackPressed() {
        // The null checks cover both cases where the dialog was never built: the setting was off
        // at build time, or the delay has not yet passed.
        if (Settings.getAdsModel(this).getSettings().isEnable_dialog_exit_ads() && exitAdsContainer != null && exitAdsDialog != null && exitAdsDivider != null) {
            // If no ad view was added to the container, the divider is hidden so it does not sit
            // above empty space.
            if (exitAdsContainer.getChildCount() == 0)
                exitAdsDivider.setVisibility(View.GONE);

            exitAdsDialog.show();
        } else {
            showExitConfirmation();
        }
    }
}
