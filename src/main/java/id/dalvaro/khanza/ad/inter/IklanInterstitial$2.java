package id.dalvaro.khanza.ad.inter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;

/**
 * AdMob load callback for one attempt. It stores the loaded ad on the owning IklanInterstitial.
 */
class IklanInterstitial$2 extends InterstitialAdLoadCallback {
   final IklanInterstitial iklanInterstitial;
   final TimeoutLoad loadTimeout;
   final IklanInterstitial$ListenerLoad listenerLoad;
   boolean errorReported;

   IklanInterstitial$2(IklanInterstitial iklanInterstitial, TimeoutLoad loadTimeout, IklanInterstitial$ListenerLoad listenerLoad) {
      super();
      this.iklanInterstitial = iklanInterstitial;
      this.loadTimeout = loadTimeout;
      this.listenerLoad = listenerLoad;
   }

   public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
      // The result is ignored: a late success still stores the ad and sets admobReady.
      this.loadTimeout.isNotTimeOut();
      Log.d(Settings.getTag("IklanInterstitial"), "Load admob : sukses");
      this.iklanInterstitial.admobReady = true;
      this.iklanInterstitial.interstitialAd = interstitialAd;
   }

   public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
      if (this.loadTimeout.isNotTimeOut()) {
         // The stale ad is cleared only when the failure arrived within the timeout.
         this.iklanInterstitial.interstitialAd = null;
         Log.d(Settings.getTag("IklanInterstitial"), new StringBuilder().append("Load admob : gagal -> ").append(loadAdError.getMessage()).toString());
         this.iklanInterstitial.admobReady = false;
         if (!this.errorReported) {
            this.listenerLoad.onGagal();
         }

         this.errorReported = true;
      }

   }
}
