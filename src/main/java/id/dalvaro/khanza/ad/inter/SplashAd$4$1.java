package id.dalvaro.khanza.ad.inter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import id.dalvaro.khanza.core.Settings;

/**
 * App-open load result. Each flag limits its listener call to one, and results after the timeout
 * are ignored.
 */
class SplashAd$4$1 extends AppOpenAd.AppOpenAdLoadCallback {
    boolean failed = false;
    boolean reported = false;
    final SplashAd$4 initListener;

    SplashAd$4$1(SplashAd$4 initListener) {
        this.initListener = initListener;
    }

    @Override
    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        if (this.initListener.timeoutLoad.isNotTimeOut()) {
            this.initListener.splashAd.appOpenAd = appOpenAd;
            Log.d(Settings.getTag(this), "Load admob : sukses");
            if (!this.reported) {
                this.initListener.listener.onSukses();
            }
            this.reported = true;
        }
    }

    /**
     * Clearing appOpenAd makes show fall through to the next network.
     */
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        if (this.initListener.timeoutLoad.isNotTimeOut()) {
            this.initListener.splashAd.appOpenAd = null;
            Log.d(Settings.getTag(this), "Load admob : gagal -> " + loadAdError.getMessage());
            if (!this.failed) {
                this.initListener.listener.onGagal();
            }
            this.failed = true;
        }
    }
}
