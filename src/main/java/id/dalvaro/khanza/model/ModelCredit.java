/*
 * Holds two strings read from a JSON object under the keys "webPage" and "rawContentUrl", each "-"
 * until set. getModelCreditFromJson fills this same instance and returns it. If the text is not
 * valid JSON or a key is missing, it logs the error and returns null.
 */
package id.dalvaro.khanza.model;

import android.util.Log;

import id.dalvaro.khanza.core.Settings;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelCredit implements Serializable {

    private String webPage="-";
    private String rawContentUrl="-";

    public ModelCredit getModelCreditFromJson(String json){
        ModelCredit modelCredit=null;
        try {
            JSONObject jo=new JSONObject(json);
            // The keys are read in order, so if "webPage" succeeds but "rawContentUrl" fails,
            // webPage is already changed even though null is returned.
            setWebPage(jo.getString("webPage"));
            setRawContentUrl(jo.getString("rawContentUrl"));
            modelCredit=this;
        } catch (JSONException e) {
            Log.e(Settings.getTag(this), "Error saat baca json ModelCredit.java " + e.getMessage());
        }
        return modelCredit;
    }

    public ModelCredit() {
    }

    public String getWebPage() {
        return webPage;
    }

    public void setWebPage(String webPage) {
        this.webPage = webPage;
    }

    public String getRawContentUrl() {
        return rawContentUrl;
    }

    public void setRawContentUrl(String rawContentUrl) {
        this.rawContentUrl = rawContentUrl;
    }
}
