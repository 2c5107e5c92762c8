/*
 * Handles the backup-server outcome. Success reports true to the original listener; failure asks
 * the loader for the bundled asset, wrapping itself in AssetsLoadListener.
 */
package id.dalvaro.khanza.core;

class BackupLoadListener implements AdsSettingsLoaderV2.ListenerLoadData {
    final ServerLoadListener parent;

    BackupLoadListener(ServerLoadListener parent) {
        this.parent = parent;
    }
    @Override
    public void onSukses() {
        parent.listener.onInitComplete(true);
    }

    @Override
    public void onGagal() {
        parent.loader.loadFromAssets(new AssetsLoadListener(this));
    }
}
