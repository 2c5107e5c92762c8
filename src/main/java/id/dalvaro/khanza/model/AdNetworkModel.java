/*
 * Holds the settings for one ad network. Each ad format is stored as a String, and the exact
 * literal "off" marks that format as disabled; the booleans and int timings are returned exactly
 * as stored. Each private setting has a public key_ String whose text is the setting's own name.
 * The is..._on getters derive on/off state from the stored string. Every other getter returns the
 * raw value. The defaults set at declaration apply until a setter replaces them.
 */
package id.dalvaro.khanza.model;

public class AdNetworkModel {

    /**
     * Default "tidak_diketahui" until setName runs.
     */
    private String name="tidak_diketahui";
    /**
     * Each key_ field is public and holds text equal to the name of the field just above it;
     * nothing in this class reads them.
     */
    public String key_name="name";

    /**
     * Default 0; no range check, so any int a setter passes is kept.
     */
    private int value=0;
    public String key_value="value";

    /**
     * Defaults to "off" like the format strings, but no is..._on test exists for this field.
     */
    private String appId_appKey_publisherId_gameId="off";
    public String key_appId_appKey_publisherId_gameId="appId_appKey_publisherId_gameId";

    /**
     * Each format string defaults to "off". Its is..._on getter treats exactly "off" as disabled
     * and anything else, even an empty string, as enabled.
     */
    private String banner="off";
    public String key_banner="banner";

    private String mrec="off";
    public String key_mrec="mrec";



    private String inter="off";
    public String key_inter="inter";

    private String native_ad="off";
    public String key_native_ad="native_ad";

    private String open_ad="off";
    public String key_open_ad="open_ad";

    /**
     * A boolean rather than a format string, so there is no "off" test. It defaults to true, as do
     * must_live_at_play_store and init_wait.
     */
    private boolean splash_ad=true;
    public String key_splash_ad="splash_ad";

    private boolean must_live_at_play_store=true;
    public String key_must_live_at_play_store="must_live_at_play_store";

    /**
     * Default 8, returned unchanged by getLoad_time_out; zero or negative values pass through
     * untouched.
     */
    private int load_time_out=8;
    public String key_load_time_out="load_time_out";

    private int min_time=0;
    public String key_min_time="min_time";

    private boolean init_wait=true;
    public String key_init_wait="init_wait";

    /**
     * This and open_ad_mode both default to "open_ad" and are returned exactly as stored.
     */
    private String splash_ad_mode="open_ad";
    public String key_splash_ad_mode="splash_ad_mode";

    private String open_ad_mode="open_ad";
    public String key_open_ad_mode="open_ad_mode";

    public AdNetworkModel() {
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setAppId_appKey_publisherId_gameId(String appId_appKey_publisherId_gameId) {
        this.appId_appKey_publisherId_gameId = appId_appKey_publisherId_gameId;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setMrec(String mrec) {
        this.mrec = mrec;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public void setNative_ad(String native_ad) {
        this.native_ad = native_ad;
    }

    public void setOpen_ad(String open_ad) {
        this.open_ad = open_ad;
    }

    public void setSplash_ad(boolean splash_ad) {
        this.splash_ad = splash_ad;
    }

    public void setMust_live_at_play_store(boolean must_live_at_play_store) {
        this.must_live_at_play_store = must_live_at_play_store;
    }

    public void setLoad_time_out(int load_time_out) {
        this.load_time_out = load_time_out;
    }

    public void setMin_time(int min_time) {
        this.min_time = min_time;
    }

    public void setInit_wait(boolean init_wait) {
        this.init_wait = init_wait;
    }

    public void setSplash_ad_mode(String splash_ad_mode) {
        this.splash_ad_mode = splash_ad_mode;
    }

    public void setOpen_ad_mode(String open_ad_mode) {
        this.open_ad_mode = open_ad_mode;
    }

    public String getSplash_ad_mode() {
        return splash_ad_mode;
    }

    public String getOpen_ad_mode() {
        return open_ad_mode;
    }

    public int getLoad_time_out() {
        return load_time_out;
    }

    /**
     * Calls equals on the field itself, so the comparison is case-sensitive: "off" gives false,
     * "OFF" gives true. If setNative_ad(null) was called, this throws NullPointerException.
     */
    public boolean isNative_ad_on(){
        if (native_ad.equals("off")){
            return false;
        }
        return true;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public String getAppId_appKey_publisherId_gameId() {
        return appId_appKey_publisherId_gameId;
    }

    public String getBanner() {
        return banner;
    }

    public String getMrec() {
        return mrec;
    }

    public String getInter() {
        return inter;
    }

    public String getNative_ad() {
        return native_ad;
    }

    public String getOpen_ad() {
        return open_ad;
    }

    public int getMin_time() {
        return min_time;
    }

    public boolean isInit_wait() {
        return init_wait;
    }

    /**
     * Same rule as isNative_ad_on: for example "" or "on" gives true, and only "off" gives false.
     */
    public boolean isBanner_on(){
        if (banner.equals("off")){
            return false;
        }else{
            return true;
        }
    }

    public boolean isMrec_on(){
        if (mrec.equals("off")){
            return false;
        }else{
            return true;
        }
    }

    public boolean isSplash_ad() {
        return splash_ad;
    }

    public boolean isInter_on(){
        if (inter.equals("off")){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Uses the same exact "off" comparison, and is independent of open_ad_mode.
     */
    public boolean isOpen_ad_on(){
        if (open_ad.equals("off")){
            return false;
        }else{
            return true;
        }
    }

    public boolean isMust_live_at_play_store() {
        return must_live_at_play_store;
    }
}
