/*
 * Passes the primary server's parse outcome on to a load listener, logging a failed parse before
 * reporting onGagal.
 */
package id.dalvaro.khanza.core;

import android.util.Log;

class ServerJsonListener implements AdsSettingsLoaderV2.ListenerJson {
    final AdsSettingsLoaderV2.ListenerLoadData data;

    ServerJsonListener(AdsSettingsLoaderV2.ListenerLoadData data) {
        this.data = data;
    }

    @Override
    public void onGagalBacaJson() {
        Log.e(Settings.getTag("AdsSettingsLoaderV2"), "loadDataFromServer gagal json");
        data.onGagal();
    }

    @Override
    public void onSuksesBacaJson() {
        data.onSukses();
    }
}
