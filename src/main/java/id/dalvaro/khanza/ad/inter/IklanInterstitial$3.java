package id.dalvaro.khanza.ad.inter;

import android.app.ProgressDialog;
import android.os.CountDownTimer;

/**
 * One-shot 1.5-second delay. Ticks at 1000 ms are ignored.
 */
class IklanInterstitial$3 extends CountDownTimer {
   final ProgressDialog dialog;
   final IklanInterstitial$ListenerShowNow listener;

   IklanInterstitial$3(ProgressDialog dialog, IklanInterstitial$ListenerShowNow listener) {
      super(1500L, 1000L);
      this.dialog = dialog;
      this.listener = listener;
   }

   public void onTick(long l) {
   }

   public void onFinish() {
      // The dialog is dismissed before the ad shows, so it does not stay behind the ad.
      this.dialog.dismiss();
      this.listener.showNow();
   }
}
