package id.dalvaro.khanza;

import android.os.Bundle;

import id.dalvaro.khanza.core.activity.SplashActivityAds;

/** The launcher of the test app: sets the library's fields as an app does and counts finishes. */
public class TestSplash extends SplashActivityAds {
    public static String server = "off";
    public static String backup = "off";
    /** An app whose package ships no settings asset. */
    public static boolean withoutAsset;
    public int finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverUrl = server;
        backupServerUrl = backup;
        privacyPolicyUrl = "https://example.org/privacy";
        appName = "Test App";
        devName = "Test Dev";
        versionCOde = 1;
        drawableIcon = android.R.drawable.sym_def_app_icon;
    }

    @Override
    public void onLoadingFinish() {
        finished++;
    }

    @Override
    public String getPackageName() {
        return withoutAsset ? "id.dalvaro.khanza.missing" : super.getPackageName();
    }
}
