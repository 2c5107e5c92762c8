/*
 * Used on the offline path: the asset load's success or failure maps straight to
 * onInitComplete(true or false), with no fallback.
 */
package id.dalvaro.khanza.core;

class DirectLoadListener implements AdsSettingsLoaderV2.ListenerLoadData {
    final AdsSettingsLoaderV2.Listener listener;

    DirectLoadListener(AdsSettingsLoaderV2.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onSukses() {
        listener.onInitComplete(true);
    }

    @Override
    public void onGagal() {
        listener.onInitComplete(false);
    }
}
