package id.dalvaro.khanza.ad.inter;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;

/**
 * FAN load listener for one load attempt. It also routes dismissal to listenerFan.
 */
class IklanInterstitial$1 implements InterstitialAdListener {
   final IklanInterstitial iklanInterstitial;
   final TimeoutLoad loadTimeout;
   final IklanInterstitial$ListenerLoad listenerLoad;
   /**
    * Guarantees at most one onGagal per attempt, even if errors repeat.
    */
   boolean errorReported;

   IklanInterstitial$1(IklanInterstitial iklanInterstitial, TimeoutLoad loadTimeout, IklanInterstitial$ListenerLoad listenerLoad) {
      this.iklanInterstitial = iklanInterstitial;
      this.loadTimeout = loadTimeout;
      this.listenerLoad = listenerLoad;
   }

   public void onInterstitialDisplayed(Ad ad) {
   }

   public void onInterstitialDismissed(Ad ad) {
      if (this.iklanInterstitial.listenerFan != null) {
         this.iklanInterstitial.listenerFan.onAdClosed();
      }

   }

   public void onError(Ad ad, AdError adError) {
      // Errors after a timeout are ignored, because the timeout has already advanced the chain.
      if (this.loadTimeout.isNotTimeOut()) {
         Log.d(Settings.getTag("IklanInterstitial"), new StringBuilder().append("Load FAN : gagal -> ").append(adError.getErrorMessage()).toString());
         this.iklanInterstitial.fanReady = false;
         if (!this.errorReported) {
            this.listenerLoad.onGagal();
         }

         this.errorReported = true;
      }

   }

   public void onAdLoaded(Ad ad) {
      // The result is ignored, so a load that succeeds after its timeout still marks FAN as ready.
      this.loadTimeout.isNotTimeOut();
      this.iklanInterstitial.fanReady = true;
      Log.d(Settings.getTag("IklanInterstitial"), "Load FAN : sukses");
   }

   public void onAdClicked(Ad ad) {
   }

   public void onLoggingImpression(Ad ad) {
   }
}
