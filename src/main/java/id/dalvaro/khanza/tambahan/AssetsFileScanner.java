/*
 * Lists file names in an APK assets directory, either all of them or only those ending with a
 * given suffix; both methods log an IOException and return an empty list instead of throwing.
 */
package id.dalvaro.khanza.tambahan;

import android.content.Context;
import android.util.Log;

import id.dalvaro.khanza.core.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssetsFileScanner {

    public static List<String> scan(Context context, String path) {
        String[] assetList;
        List<String> allAssets = new ArrayList<>();

        try {
            assetList = context.getAssets().list(path);
            // Copying into an ArrayList gives the caller a list it can add to or remove from,
            // which Arrays.asList alone would not allow.
            allAssets = new ArrayList<>(Arrays.asList(assetList));
        } catch (IOException e) {
            Log.e(Settings.getTag("AssetsFileScanner"), "Error reading assets path =" + path + " ->" + e.getMessage());
        }

        return allAssets;
    }

    public static List<String> scanWithFormat(Context context, String directoryName, String format) {
        String[] assetList;
        try {
            assetList = context.getAssets().list(directoryName);
            List<String> allAssets = new ArrayList<>();
            for (String name : assetList) {
                // The suffix match is case-sensitive: a format of ".png" keeps "a.png" but drops
                // "a.PNG".
                if (name.endsWith(format)) {
                    allAssets.add(name);
                }
            }

            return allAssets;
        } catch (IOException e) {
            Log.e(Settings.getTag("AssetsFileScanner"), "Error reading assets path =" + directoryName + " ->" + e.getMessage());
            return new ArrayList<>();
        }
    }
}
