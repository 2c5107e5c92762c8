/*
 * Mutable holder pairing an ad name with a boolean init flag, set by the constructor and
 * changeable through plain getters and setters.
 */
package id.dalvaro.khanza.model.initads;

public class PairInit {
    private String adsName;
    private boolean init;

    public PairInit(String adsName, boolean init) {
        this.adsName = adsName;
        this.init = init;
    }

    public String getAdsName() {
        return adsName;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }
}
