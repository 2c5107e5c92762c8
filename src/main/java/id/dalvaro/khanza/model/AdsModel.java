/*
 * Groups one SettingsModel with a list of AdNetworkModel entries. Both fields stay null until
 * their setters run, and the list is stored and returned by reference.
 */
package id.dalvaro.khanza.model;

import java.util.List;

public class AdsModel {

    private SettingsModel settings;
    private List<AdNetworkModel> ad_network;

    public AdsModel() {
    }

    public void setSettings(SettingsModel settings) {
        this.settings = settings;
    }

    public void setAd_network(List<AdNetworkModel> ad_network) {
        this.ad_network = ad_network;
    }

    public SettingsModel getSettings() {
        return settings;
    }

    public List<AdNetworkModel> getAd_network() {
        return ad_network;
    }
}
