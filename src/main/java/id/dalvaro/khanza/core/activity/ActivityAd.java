/*
 * Base of the screens that get app-open ads: IklanApp shows an app-open ad on return to the
 * foreground only while the current activity is an ActivityAd.
 */
package id.dalvaro.khanza.core.activity;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import id.dalvaro.khanza.app.IklanApp;
import id.dalvaro.khanza.core.Settings;

public class ActivityAd extends AppCompatActivity {

    /**
     * Call before sending the user out of the app (store page, share), so that coming back does
     * not bring an app-open ad. Takes effect only when the settings' use_temporary_disable_open_ad
     * is on; IklanApp consumes the skip on the next return.
     */
    public void setOpenAdOffTemporary() {
        if (Settings.getAdsModel(this).getSettings().isUse_temporary_disable_open_ad()) {
            Log.d(Settings.getTag(this), "IklanOpenAd set off temporary set to true");
            IklanApp.temporaryOff = true;
        }
    }
}
