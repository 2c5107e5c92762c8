/*
 * Splash screen base. A subclass fills the public fields, calls doLoading, and overrides
 * onLoadingFinish to choose a launch method. doLoading reads the encryption flags from an optional
 * asset and turns serverUrl and backupServerUrl into per-package addresses. It then hands
 * everything to AdsSettingsLoaderV2. On success it starts the open-ad setup and an optional splash
 * ad before calling onLoadingFinish; on failure it shows an error dialog. The static
 * intentMainActivity is shared with IntroMenuActivityAd.
 */
package id.dalvaro.khanza.core.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import id.dalvaro.khanza.ad.inter.SplashAd;
import id.dalvaro.khanza.ad.inter.TimingSplashAd;
import id.dalvaro.khanza.app.IklanApp;
import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.tambahan.AssetsFileScanner;
import id.dalvaro.khanza.tambahan.StringEncryption;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash activity that loads the ad settings and then forwards the user.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivityAds extends AppCompatActivity {
	/**
	 * Set by both launch methods before the intro menu starts. IntroMenuActivityAd's Start button
	 * reads it.
	 */
	public static Intent intentMainActivity;
	/**
	 * Default false and overwritten only by keys found in the config asset. Being static, the
	 * values persist for the process once set.
	 */
	public static boolean
			isServerUrlEncrypted = false,
			isJsonFromServerEncrypted = false,
			isJsonFromAssetsEncrypted = false;

	/**
	 * These must be set before doLoading. serverUrl and backupServerUrl are used without null
	 * checks, while a null devName becomes an empty string.
	 */
	public boolean isDebug;
	public int versionCOde;
	public String serverUrl;
	public String backupServerUrl;
	public String privacyPolicyUrl;
	public String maxSdkKey;
	public boolean disableAds;
	public String appName;
	public String devName;
	public int drawableIcon;

	/**
	 * Marker value that means no data. doLoading replaces it with a non-null "onesignal_data"
	 * extra, and any other value skips the splash ad.
	 */
	protected String oneSignalData = "kosong";

	/**
	 * The base version only logs, and back is disabled, so without an override the splash stays
	 * open after loading.
	 */
	public void onLoadingFinish(){
		Log.e(Settings.getTag(this), "Warning : onLoadingFinish() not implemented yet!");
	}

	/**
	 * Opens the Maintenance Activity, the given intro menu or the home activity,
	 * depending on the Settings.
	 *
	 * @param intentIntro Intent for your custom design intro menu activity.
	 * @param intentHome  Intent of the home activity.
	 */
	public void launchIntroMenuIfNecessaryWithCustomIntroMenu(Intent intentIntro, Intent intentHome) {
		// Maintenance mode takes precedence, and neither the intro nor the home intent is started.
		if (Settings.getAdsModel(SplashActivityAds.this).getSettings().isEnable_activity_maintenance_with_ads()) {
			startActivity(new Intent(SplashActivityAds.this, MaintenanceActivity.class));
			finish();
		} else {
			// Stored before the intro starts so that the intro's Start button can open home later.
			intentMainActivity = intentHome;

			if (Settings.getAdsModel(SplashActivityAds.this).getSettings().isAdd_intro_menu_activity()) {
				// Uses the same extra keys that IntroMenuActivityAd reads. Unlike
				// launchIntroMenuIfNecessary, this version does not pass "onesignal_data".
				intentIntro.putExtra("app_name", appName);
				intentIntro.putExtra("drawable_icon", drawableIcon);
				startActivity(intentIntro);
				finish();
			} else {
				startActivity(intentHome);
				finish();
			}
		}
	}

	/**
	 * Opens the Maintenance Activity, the Intro Menu Activity or the home activity,
	 * depending on the Settings.
	 *
	 * @param intentHome Intent of the home activity.
	 */
	public void launchIntroMenuIfNecessary(Intent intentHome) {
		if (Settings.getAdsModel(SplashActivityAds.this).getSettings().isEnable_activity_maintenance_with_ads()) {
			startActivity(new Intent(SplashActivityAds.this, MaintenanceActivity.class));
			finish();
		} else {
			intentMainActivity = intentHome;

			// Opens the built-in IntroMenuActivityAd with the stored data. Without an intro, only
			// the home intent carries "onesignal_data".
			if (Settings.getAdsModel(SplashActivityAds.this).getSettings().isAdd_intro_menu_activity()) {
				Intent intent = new Intent(SplashActivityAds.this, IntroMenuActivityAd.class);
				intent.putExtra("onesignal_data", oneSignalData);
				intent.putExtra("app_name", appName);
				intent.putExtra("drawable_icon", drawableIcon);
				startActivity(intent);
				finish();
			} else {
				intentHome.putExtra("onesignal_data", oneSignalData);
				startActivity(intentHome);
				finish();
			}
		}
	}

	/**
	 * Loads the ad settings using the values set in the fields above,
	 * then shows the splash ad and calls onLoadingFinish().
	 */
	public void doLoading(){
		// check is serverUrl & json is encrypted or not
		List<String> list = AssetsFileScanner.scanWithFormat(this, "", ".json");

		// Only an asset named exactly heaven_encrypt_config.json among the root .json assets is
		// read. If it is absent, all three flags keep their current values.
		for (String string : list) {
			if (string.equals("heaven_encrypt_config.json")) {
				try {
					InputStream inputStream = getAssets().open("heaven_encrypt_config.json");
					byte[] buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					inputStream.close();

					String json = new String(buffer, StandardCharsets.UTF_8);
					// A missing "encrypt_config" object throws JSONException. It is caught and
					// printed, leaving the flags unchanged.
					JSONObject jObjSettings = (new JSONObject(json)).getJSONObject("encrypt_config");

					if (jObjSettings.has("set_server_url_encrypted")) {
						isServerUrlEncrypted = jObjSettings.getBoolean("set_server_url_encrypted");
					}

					if (jObjSettings.has("set_json_from_server_encrypted")) {
						isJsonFromServerEncrypted = jObjSettings.getBoolean("set_json_from_server_encrypted");
					}

					if (jObjSettings.has("set_json_from_assets_encrypted")) {
						isJsonFromAssetsEncrypted = jObjSettings.getBoolean("set_json_from_assets_encrypted");
					}
				} catch (IOException | JSONException e) {
					e.printStackTrace();
				}

				// The name is unique, so scanning further is pointless.
				break; // make the for loop break to speed up the process
			}
		}

		if (getIntent().getStringExtra("onesignal_data") != null) {
			oneSignalData = getIntent().getStringExtra("onesignal_data");
		}

		AdsSettingsLoaderV2 adsSettingsLoaderV2 = new AdsSettingsLoaderV2(SplashActivityAds.this, isDebug);

		if (devName != null) {
			adsSettingsLoaderV2.setDevName(devName);
		} else {
			adsSettingsLoaderV2.setDevName("");
		}

		// Worked trace for package p: "x" becomes "x/" and then "x/p.json", while "x/p.json" is
		// cut to "x/" and also becomes "x/p.json". Either input yields the same address. The
		// replace removes every occurrence of p.json, not only a trailing one.
		if (isServerUrlEncrypted) {
			serverUrl = serverUrl.replace(getPackageName() + ".json", "");

			// With the ":_epjson_:" separator, part 0 is the address and part 1 is an app id, both
			// passed through StringEncryption.decrypt. An app id that differs from the package
			// name throws and stops loading.
			if (serverUrl.contains(":_epjson_:")) {
				String encryptedServerUrl = serverUrl.split(":_epjson_:")[0];
				String encryptedServerUrlPackageId = serverUrl.split(":_epjson_:")[1];

				serverUrl = StringEncryption.decrypt(encryptedServerUrl);
				String serverUrlAppId = StringEncryption.decrypt(encryptedServerUrlPackageId);

				if (!serverUrlAppId.equals(getPackageName())) {
					throw new RuntimeException("The AppId from serverUrl is not match with the key used for encryption!");
				}
			} else {
				serverUrl = StringEncryption.decrypt(serverUrl);
			}

			if (!serverUrl.endsWith("/")) {
				serverUrl = serverUrl + "/";
			}

			serverUrl = serverUrl + getPackageName() + ".json";
		} else {
			serverUrl = serverUrl.replace(getPackageName() + ".json", "");

			if (!serverUrl.endsWith("/")) {
				serverUrl = serverUrl + "/";
			}

			serverUrl = serverUrl + getPackageName() + ".json";
		}


		if (isServerUrlEncrypted) {
			// Same steps as serverUrl, but the per-package suffix is ".php" instead of ".json".
			backupServerUrl = backupServerUrl.replace(getPackageName() + ".php", "");

			if (backupServerUrl.contains(":_epjson_:")) {
				String encryptedServerUrl = backupServerUrl.split(":_epjson_:")[0];
				String encryptedServerUrlPackageId = backupServerUrl.split(":_epjson_:")[1];

				backupServerUrl = StringEncryption.decrypt(encryptedServerUrl);
				String serverUrlAppId = StringEncryption.decrypt(encryptedServerUrlPackageId);

				if (!serverUrlAppId.equals(getPackageName())) {
					throw new RuntimeException("The AppId from backupServerUrl is not match with the key used for encryption!");
				}
			} else {
				backupServerUrl = StringEncryption.decrypt(backupServerUrl);
			}

			if (!backupServerUrl.endsWith("/")) {
				backupServerUrl = backupServerUrl + "/";
			}

			backupServerUrl = backupServerUrl + getPackageName() + ".php";
		} else {
			backupServerUrl = backupServerUrl.replace(getPackageName() + ".php", "");

			if (!backupServerUrl.endsWith("/")) {
				backupServerUrl = backupServerUrl + "/";
			}

			backupServerUrl = backupServerUrl + getPackageName() + ".php";
		}

		adsSettingsLoaderV2.setVersionCode(versionCOde);
		adsSettingsLoaderV2.setServerUrl(serverUrl);
		adsSettingsLoaderV2.setBackupServerUrl(backupServerUrl);
		adsSettingsLoaderV2.setPrivacyPolicyUrl(privacyPolicyUrl);
		adsSettingsLoaderV2.setMaxSdkKey(maxSdkKey);
		adsSettingsLoaderV2.setDisableAds(disableAds);

		// The callback receives a single success flag, and every path ends either in
		// onLoadingFinish or in the error dialog.
		adsSettingsLoaderV2.loadData(appName, isLoadingDataSuccess -> {

			if (isLoadingDataSuccess) {
				((IklanApp) SplashActivityAds.this.getApplication()).startInitOpenAd();

				// The timed splash ad runs only when no "onesignal_data" arrived. onGagal and the
				// end of show both lead to onLoadingFinish, so a failed ad still moves on.
				if (oneSignalData.equals("kosong")) {
					TimingSplashAd timingSplashAd = new TimingSplashAd(SplashActivityAds.this);
					timingSplashAd.load(new SplashAd.ListenerLoad() {

						@Override
						public void onGagal() {
							onLoadingFinish();
						}

						@Override
						public void onSukses() {
							timingSplashAd.show(() -> {
								onLoadingFinish();
							});
						}
					});
				} else {
					Log.d(Settings.getTag(SplashActivityAds.this), "SplashAd disable karena OneSignalData != kosong");
					onLoadingFinish();
				}
			} else {
				// On failure, the dialog's Ok finishes the splash, and no launch method is called.
				new AlertDialog.Builder(SplashActivityAds.this)
						.setTitle("Server Error!")
						.setMessage("The server currently unable to handle your request, please try again later")
						.setPositiveButton("Ok", (dialogInterface, i) -> {
							SplashActivityAds.this.finish();
						})
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			}
		});
	}

	/**
	 * While loading runs, the activity ends only through the error dialog's Ok or a launch
	 * method's finish.
	 */
	@Override
	public void onBackPressed() {
		// back is disabled on the splash screen
	}
}
