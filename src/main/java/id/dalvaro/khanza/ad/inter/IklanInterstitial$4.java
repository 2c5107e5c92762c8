package id.dalvaro.khanza.ad.inter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import id.dalvaro.khanza.core.Settings;

/**
 * AdMob show callback. Show failure and dismissal end the same way.
 */
class IklanInterstitial$4 extends FullScreenContentCallback {
   final IklanInterstitial iklanInterstitial;
   final String jenisIklan;
   final IklanInterstitial$ListenerAd listenerAd;

   IklanInterstitial$4(IklanInterstitial iklanInterstitial, String jenisIklan, IklanInterstitial$ListenerAd listenerAd) {
      this.iklanInterstitial = iklanInterstitial;
      this.jenisIklan = jenisIklan;
      this.listenerAd = listenerAd;
   }

   public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
      // Clearing ready first makes loadAdmob fetch a new ad on reload instead of returning early.
      this.iklanInterstitial.admobReady = false;
      Log.d(Settings.getTag(this), new StringBuilder().append("Tampil interstitial ").append(this.jenisIklan).append(" : gagal -> ").append(adError.getMessage()).toString());
      this.iklanInterstitial.onAdCloseAction(this.listenerAd);
      this.iklanInterstitial.reload();
   }

   public void onAdDismissedFullScreenContent() {
      this.iklanInterstitial.admobReady = false;
      // The caller is notified before reloading, so its flow does not wait on the network.
      this.iklanInterstitial.onAdCloseAction(this.listenerAd);
      this.iklanInterstitial.reload();
   }
}
