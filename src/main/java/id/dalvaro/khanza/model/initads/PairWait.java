/*
 * Mutable holder pairing an ad name with a boolean wait flag, given at construction and changeable
 * afterwards through plain getters and setters.
 */
package id.dalvaro.khanza.model.initads;

public class PairWait {
    private String adsName;
    private boolean wait;

    public PairWait(String adsName, boolean wait) {
        this.adsName = adsName;
        this.wait = wait;
    }

    public String getAdsName() {
        return adsName;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

    public boolean isWait() {
        return wait;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }
}
