/*
 * Fetches the raw settings JSON text from one of three places: the shared static Settings.json, a
 * private SharedPreferences entry, or an asset named after the package, which can optionally be
 * decrypted. Each getter returns null rather than an empty result. Reading from preferences also
 * fills Settings.json when it is empty, so later Settings reads succeed.
 * saveJsonToSharedPreference writes the same entry the preference getter reads.
 */
package id.dalvaro.khanza.core.jsonhelper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.tambahan.StringEncryption;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StringJsonReader extends JsonLog {
    private final Activity activity;
    public StringJsonReader(Activity activity){
        this.activity = activity;
    }

    public String getStringJsonFromSettings(){
        String response;
        // Null and empty both count as missing, so callers only ever get non-empty text or null.
        if (Settings.json != null && !Settings.json.isEmpty()){
            response = Settings.json;
        }else {
            Log.e("logadsjson", "getStringJsonFromSettings gagal karena data tidak ada di Settings.json");
            response = null;
        }

        return response;
    }

    public String getStringJsonFromSharedPreference(){
        String response;
        SharedPreferences resultPreferencesForJson = activity.getSharedPreferences("preferenceKeyForJson", 0);
        // The default is the text "null", so a missing entry and a stored literal "null" are both
        // treated as absent.
        String readResultPreferencesForJson = resultPreferencesForJson.getString("preferenceKeyDataForJson", "null");
        if (!readResultPreferencesForJson.isEmpty() && !readResultPreferencesForJson.equals("null")){
            response = readResultPreferencesForJson;
            // Fills the static copy only when it is empty; an existing Settings.json is never
            // overwritten by the stored one.
            if (Settings.json == null || Settings.json.isEmpty()){
                Settings.json = readResultPreferencesForJson;
            }
        }else{
            Log.e("logadsjson", "getStringJsonFromSharedPreference gagal karena data tidak ada di preference");
            response = null;
        }
        return response;
    }

    public void saveJsonToSharedPreference(String json){
        Log.i("logadsjson", "Menyimpan json ke sharedPreference..");
        SharedPreferences resultPreferencesForJson = activity.getSharedPreferences("preferenceKeyForJson", 0);
        SharedPreferences.Editor resultPreferenceEditor = resultPreferencesForJson.edit();
        resultPreferenceEditor.putString("preferenceKeyDataForJson", json);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the new value.
        resultPreferenceEditor.apply();
    }

    public String getStringJsonFromAssets(boolean decodeJson){
        String response;
        try {
            InputStream is = activity.getAssets().open(activity.getPackageName() + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String tempResponse = new String(buffer, StandardCharsets.UTF_8);
            if (decodeJson){
                String dataJson, appId;
                // Text containing the separator holds the encrypted JSON before it and an
                // encrypted package name after it. The decrypted name must equal this app's
                // package, or a RuntimeException propagates, since only IOException is caught.
                if (tempResponse.contains(":_epjson_:")){
                    dataJson = tempResponse.split(":_epjson_:")[0];
                    appId = tempResponse.split(":_epjson_:")[1];
                    tempResponse = StringEncryption.decrypt(dataJson);
                    if (!StringEncryption.decrypt(appId).equals(activity.getPackageName())){
                        throw new RuntimeException("The AppId from JSON is not match with the key used for encryption!");
                    }
                }else{
                    tempResponse = StringEncryption.decrypt(tempResponse);
                }
            }

            if (tempResponse.isEmpty()){
                Log.e("logadsjson", "getStringJsonFromAssets gagal karena response.isEmpty = true");
                response = null;
            }else{
                response = tempResponse;
            }

        }catch (IOException e){
            Log.e("logadsjson", "getStringJsonFromAssets gagal karena IOException: " + e.getMessage());
            response = null;
        }

        return response;
    }

}
