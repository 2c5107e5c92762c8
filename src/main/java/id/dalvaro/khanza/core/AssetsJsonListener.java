/*
 * Passes parseJson's outcome for the bundled asset on to a load listener: a failed read goes
 * straight to onGagal, and a successful one is logged first.
 */
package id.dalvaro.khanza.core;

import android.util.Log;

class AssetsJsonListener implements AdsSettingsLoaderV2.ListenerJson {
    final AdsSettingsLoaderV2.ListenerLoadData data;

    AssetsJsonListener(AdsSettingsLoaderV2.ListenerLoadData data) {
        this.data = data;
    }

    @Override
    public void onGagalBacaJson() {
        data.onGagal();
    }

    @Override
    public void onSuksesBacaJson() {
        Log.d(Settings.getTag("AdsSettingsLoaderV2"), "loadDataFromAssets : sukses");
        data.onSukses();
    }
}
