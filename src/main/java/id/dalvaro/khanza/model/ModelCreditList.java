/*
 * Holds a list of strings read from the "listCreditUrl" array of a JSON object.
 * getModelCreditListFromJson builds a fresh list, stores it and returns this instance only when
 * the list is non-empty. If the text is not valid JSON or the array is missing, it logs the error
 * and returns null.
 */
package id.dalvaro.khanza.model;

import android.util.Log;

import id.dalvaro.khanza.core.Settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelCreditList implements Serializable {

    /**
     * Null until setListCreditUrl or a successful parse assigns it.
     */
    private List<String> listCreditUrl;


    public ModelCreditList getModelCreditListFromJson(String json){
        ModelCreditList mcl=null;
        try {
            JSONObject jo=new JSONObject(json);
            JSONArray array=jo.getJSONArray("listCreditUrl");
            List<String> urls=new ArrayList<>();
            for (int i=0; i< array.length(); i++){
                urls.add(array.getString(i));
            }
            // An empty array leaves listCreditUrl untouched and returns null:
            // {"listCreditUrl":["a","b"]} yields a two-element list and this instance, while
            // {"listCreditUrl":[]} yields null.
            if (urls.size()>0){
                setListCreditUrl(urls);
                mcl=this;
            }
        } catch (JSONException e) {
            Log.e(Settings.getTag(this), "Error saat baca json ModelCreditList.java " + e.getMessage());
        }
        return mcl;
    }

    public ModelCreditList() {
    }

    public List<String> getListCreditUrl() {
        return listCreditUrl;
    }

    public void setListCreditUrl(List<String> listCreditUrl) {
        this.listCreditUrl = listCreditUrl;
    }
}
