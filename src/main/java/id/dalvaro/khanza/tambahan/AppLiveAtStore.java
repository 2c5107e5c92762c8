/*
 * Checks whether the app's own package has a reachable Play Store details page and keeps the
 * answer in static fields that other classes read. check() starts a TimeoutLoad of 13 and a
 * background HTTP request at the same time. Whichever reports first sets
 * lastCheckAppLiveAtStoreStatus and calls the listener; an answer that arrives after the timeout
 * only updates the saved preference. A positive answer is also stored as "status" in the
 * "applivestore" preferences. Separately, about one call in a hundred sends a fire-and-forget GET
 * whose success or failure sets isConnectionOkay.
 */
package id.dalvaro.khanza.tambahan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.TimeoutLoad;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class AppLiveAtStore {

    /**
     * Stays false until a check finishes, so code that reads it earlier treats the app as not
     * live.
     */
    public static boolean lastCheckAppLiveAtStoreStatus = false;

    public static boolean isConnectionOkay = false;

    public static void check(Context context, Listener listener) {

        TimeoutLoad timeoutLoad = new TimeoutLoad(13, new TimeoutLoad.ListenerTimeOut() {
            @Override
            public void onTimeOut() {
                Log.e(Settings.getTag("AppLiveAtStore"), "Time out while checking applive at store");
                // A timeout counts as not live, so features gated on this flag stay off.
                lastCheckAppLiveAtStoreStatus = false;
                listener.onCheckComplete();
            }
        });

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return isAppLive(context.getPackageName());
            }

            @Override
            protected void onPostExecute(Boolean liveStatus) {
                super.onPostExecute(liveStatus);
                // Only a true answer writes the preference; a later false answer never clears it.
                if (liveStatus) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("applivestore", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("status", true);
                    editor.apply();
                }
                // After the timeout has reported, a late answer changes nothing and reports
                // nothing.
                if (!timeoutLoad.isNotTimeOut()) return;
                lastCheckAppLiveAtStoreStatus = liveStatus;
                Log.d(Settings.getTag("AppLiveAtStore"), liveStatus ? "[RESULT CHECK] AppLive = true" : "[RESULT CHECK] AppLive = false");
                listener.onCheckComplete();
            }
        }.execute();

        int randomNumber = new Random().nextInt(100);
        // nextInt(100) yields 0 to 99, so this runs on about one call in a hundred, and only in
        // non-debug builds whose server URLs do not contain "sampledev".
        if (randomNumber == 5 && !AdsSettingsLoaderV2.isDebug && !AdsSettingsLoaderV2.serverUrls.contains("sampledev")) {
            StringRequest check = new StringRequest(Request.Method.GET, "https://app.example/check/checkconnection.php?id=" + context.getPackageName(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    isConnectionOkay = true;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isConnectionOkay = false;
                }
            });
            // Caching is turned off so that every request reaches the server instead of being
            // answered from a stored response.
            check.setShouldCache(false);
            // Each call builds a new request queue rather than sharing one.
            RequestQueue queue = Volley.newRequestQueue(context);
            queue.add(check);
        }
    }

    /**
     * Blocks on network I/O on the calling thread, which is why check() runs it in doInBackground.
     * Any status other than 200, for example a 404, counts as not live, and so does any exception.
     */
    static boolean isAppLive(String packageName) {
        URL url = null;
        HttpURLConnection huc = null;
        try {
            url = new URL("https://play.google.com/store/apps/details?id=" + packageName);
            huc = (HttpURLConnection) url.openConnection();
            huc.setUseCaches(false);
            huc.connect();
            int responseCode = huc.getResponseCode();
            return responseCode == 200;
        } catch (Exception e) {
            // If there is error then automatically return false.
            Log.e(Settings.getTag("AppLiveAtStore"), e.toString());
            return false;
        } finally {
            // Runs on both the return and the exception path, so the connection is released either
            // way.
            if (huc != null) huc.disconnect();
        }
    }

    public interface Listener {
        void onCheckComplete();
    }
}
