package id.dalvaro.khanza.example;

import android.content.Intent;
import android.os.Bundle;

import id.dalvaro.khanza.core.activity.SplashActivityAds;

/**
 * The example's launcher: fills the library's fields, loads the settings and then opens the intro
 * menu or the home screen as the settings say.
 */
public class SplashActivity extends SplashActivityAds {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings server; Runner points this setting at the server it starts on this machine.
        serverUrl = System.getProperty("example.serverUrl", "http://localhost:8080/");
        backupServerUrl = System.getProperty("example.backupServerUrl", "off");
        privacyPolicyUrl = "file:///android_asset/privacy.html";
        versionCOde = 1;
        appName = "Khanza Example";
        devName = "Khanza Developer";
        drawableIcon = android.R.drawable.sym_def_app_icon;
        isDebug = false;
        disableAds = false;
        doLoading();
    }

    @Override
    public void onLoadingFinish() {
        launchIntroMenuIfNecessary(new Intent(this, HomeActivity.class));
    }
}
