/*
 * First step of the online chain. Success reports true; any failure (bad URL, timeout, HTTP error
 * or unusable JSON) starts loadFromBackupServer with a BackupLoadListener. That listener keeps
 * this object so later steps can reach both the loader and the listener.
 */
package id.dalvaro.khanza.core;

class ServerLoadListener implements AdsSettingsLoaderV2.ListenerLoadData {
    final AdsSettingsLoaderV2.Listener listener;
    final AdsSettingsLoaderV2 loader;

    
    ServerLoadListener(AdsSettingsLoaderV2 loader,
                       AdsSettingsLoaderV2.Listener listener) {
        this.loader = loader;
        this.listener = listener;
    }
    public void onSukses() {
        listener.onInitComplete(true);
    }

    @Override
    public void onGagal() {
        loader.loadFromBackupServer(new BackupLoadListener(this));
    }
}
