/*
 * Mutable holder pairing an ad name string with a boolean result flag; both come from the
 * constructor and can be replaced later through the setters.
 */
package id.dalvaro.khanza.model.initads;

public class PairResult {
    private String adsName;
    private boolean result;

    public PairResult(String adsName, boolean result) {
        this.adsName = adsName;
        this.result = result;
    }

    public String getAdsName() {
        return adsName;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
