/*
 * Static logging helpers for the JSON readers, all under the "logadsjson" tag so their output can
 * be filtered together. A found key is logged at info level, a missing key at error level with the
 * default value kept, and separators at debug level.
 */
package id.dalvaro.khanza.core.jsonhelper;

import android.util.Log;

public class JsonLog {

    protected static void logAvailable(String i, String j) {
        Log.i("logadsjson", i + ": 'tersedia' -> 'value' : " + j);
    }

    protected static void logUnavailable(String i, String j) {
        Log.e("logadsjson", i + ": 'tidak tersedia' -> menggunakan 'default value' : " + j);
    }

    protected static void logDebug(String j) {
        Log.d("logadsjson", j);
    }

}
