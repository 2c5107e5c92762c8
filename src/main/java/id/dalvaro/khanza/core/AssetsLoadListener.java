/*
 * Final step of the online fallback chain. It reaches the original listener through
 * BackupLoadListener and ServerLoadListener, reporting true if the asset parsed and false if every
 * source failed.
 */
package id.dalvaro.khanza.core;

class AssetsLoadListener implements AdsSettingsLoaderV2.ListenerLoadData {
    final BackupLoadListener parent;

    AssetsLoadListener(BackupLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSukses() {
        parent.parent.listener.onInitComplete(true);
    }

    @Override

    public void onGagal() {
        parent.parent.listener.onInitComplete(false);
    }
}
