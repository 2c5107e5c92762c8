/*
 * Full-screen intro menu shown between the splash screen and the home screen, inheriting the exit
 * and interstitial handling of MainActivityAds. It reads two extras, "app_name" and
 * "drawable_icon", which SplashActivityAds puts on the intent. It then loads a large native ad
 * into layAdsIntroMenu, and if every ad source fails it shows the icon in that space instead.
 * Start reads the static SplashActivityAds.intentMainActivity, falling back to the app's launch
 * intent when it is unset. The three other buttons call setOpenAdOffTemporary before starting an
 * outside intent. All view fields are assigned in onCreate, so the getters return null before it
 * has run.
 */
package id.dalvaro.khanza.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.ad.nativads.switchads.SwitchAdBig;
import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.Constant;

public class IntroMenuActivityAd extends MainActivityAds {
	protected RelativeLayout rootViewIntroMenu;
	protected LinearLayout toolbarIntroMenuRoot;
	protected TextView textViewIntroMenuToolbar;
	protected LinearLayout layAdsIntroMenu;
	protected ImageView imgIcon;
	protected LinearLayout buttonContainerIntroMenu,btnStartAppIntroMenu,btnMoreAppIntroMenu,btnRateAppIntroMenu,btnShareAppIntroMenu;
	protected ImageView imgViewStartAppIntroMenu,imgViewMoreAppIntroMenu,imgViewRateAppIntroMenu,imgViewShareAppIntroMenu;
	protected TextView textViewStartAppIntroMenu,textViewMoreAppIntroMenu,textViewRateAppIntroMenu,textViewShareAppIntroMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_menu_design);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		rootViewIntroMenu = (RelativeLayout) this.findViewById(R.id.rootViewIntroMenu);
		toolbarIntroMenuRoot = (LinearLayout) this.findViewById(R.id.toolbarIntroMenuRoot);
		textViewIntroMenuToolbar = (TextView) this.findViewById(R.id.textViewIntroMenuToolbar);

		// A missing extra falls back to a fixed title, so the toolbar is never left empty.
		if(getIntent().getStringExtra("app_name") == null){
			textViewIntroMenuToolbar.setText("Awesome Apps");
		} else{
			textViewIntroMenuToolbar.setText(getIntent().getStringExtra("app_name"));
		}

		layAdsIntroMenu = (LinearLayout) this.findViewById(R.id.layAdsIntroMenu);
		imgIcon = (ImageView) findViewById(R.id.imgIcon);
		// The tag string names the caller for SwitchAdBig. The last argument is the same value
		// MainActivityAds uses as its default customLayoutNativeAd.
		SwitchAdBig switchAdBig = new SwitchAdBig(this, layAdsIntroMenu, "IntroMenuActivityAd", Constant.default_layout);
		switchAdBig.setListenerLoad(new SwitchAdBig.ListenerLoad() {
			@Override
			public void onAllAdsFailedToLoad() {
				// -511 is only the default returned when "drawable_icon" is absent. It marks "no
				// icon" because a real resource id is expected to differ from it.
				int icon = getIntent().getIntExtra("drawable_icon",-511);
				// Whatever the ad loader left in the container is cleared first, so the icon is
				// the only child.
				layAdsIntroMenu.removeAllViews();
				if(icon != -511){
					// show the app icon in place of the ad
					imgIcon.setImageResource(icon);
					layAdsIntroMenu.addView(imgIcon);
				}else{
					// INVISIBLE rather than GONE, so the empty ad area still keeps its space in
					// the layout.
					layAdsIntroMenu.setVisibility(View.INVISIBLE);
				}
			}
		});
		switchAdBig.load();

		buttonContainerIntroMenu = (LinearLayout) this.findViewById(R.id.buttonContainerIntroMenu);
		btnStartAppIntroMenu = (LinearLayout) this.findViewById(R.id.btnStartAppIntroMenu);
		imgViewStartAppIntroMenu = (ImageView) this.findViewById(R.id.imgViewStartAppIntroMenu);
		textViewStartAppIntroMenu = (TextView) this.findViewById(R.id.textViewStartAppIntroMenu);
		btnMoreAppIntroMenu = (LinearLayout) this.findViewById(R.id.btnMoreAppIntroMenu);
		imgViewMoreAppIntroMenu = (ImageView) this.findViewById(R.id.imgViewMoreAppIntroMenu);
		textViewMoreAppIntroMenu = (TextView) this.findViewById(R.id.textViewMoreAppIntroMenu);
		btnRateAppIntroMenu = (LinearLayout) this.findViewById(R.id.btnRateAppIntroMenu);
		imgViewRateAppIntroMenu = (ImageView) this.findViewById(R.id.imgViewRateAppIntroMenu);
		textViewRateAppIntroMenu = (TextView) this.findViewById(R.id.textViewRateAppIntroMenu);
		btnShareAppIntroMenu = (LinearLayout) this.findViewById(R.id.btnShareAppIntroMenu);
		imgViewShareAppIntroMenu = (ImageView) this.findViewById(R.id.imgViewShareAppIntroMenu);
		textViewShareAppIntroMenu = (TextView) this.findViewById(R.id.textViewShareAppIntroMenu);

		// Start opens whatever home intent the splash screen stored and closes this menu, so back
		// from home does not return here. If the static field was never set (a restored process,
		// or no splash), the app's launcher screen starts instead and loads the settings again.
		btnStartAppIntroMenu.setOnClickListener(v -> {
			Intent home = SplashActivityAds.intentMainActivity != null ? SplashActivityAds.intentMainActivity
					: getPackageManager().getLaunchIntentForPackage(getPackageName());
			if (home != null) startActivity(home);
			finish();
		});

		btnMoreAppIntroMenu.setOnClickListener(v -> {
			// setOpenAdOffTemporary is called before each action that leaves the app, and before
			// starting the outside intent.
			setOpenAdOffTemporary();
			// Opens the Google Play developer page named by the static
			// AdsSettingsLoaderV2.devName. The splash screen sets this to an empty string when no
			// devName was given.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + AdsSettingsLoaderV2.devName)));
		});

		btnRateAppIntroMenu.setOnClickListener(v -> {
			setOpenAdOffTemporary();
			// Opens this app's own Google Play page, built from the running package name.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		});

		// Sends a plain-text message containing this app's Google Play address through the system
		// share chooser.
		btnShareAppIntroMenu.setOnClickListener(v -> {
			setOpenAdOffTemporary();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(
					Intent.EXTRA_TEXT,
					"I have found this awesome app, you can download at : https://play.google.com/store/apps/details?id=" + getPackageName());
			intent.setType("text/plain");
			startActivity(intent);
		});
	}

	/**
	 * These getters expose the views bound in onCreate, so callers can restyle the menu after it
	 * is created.
	 */
	public RelativeLayout getRootViewIntroMenu() {
		return rootViewIntroMenu;
	}

	public LinearLayout getToolbarIntroMenuRoot() {
		return toolbarIntroMenuRoot;
	}

	public TextView getTextViewIntroMenuToolbar() {
		return textViewIntroMenuToolbar;
	}

	public LinearLayout getLayAdsIntroMenu() {
		return layAdsIntroMenu;
	}

	public LinearLayout getButtonContainerIntroMenu() {
		return buttonContainerIntroMenu;
	}

	public LinearLayout getBtnStartAppIntroMenu() {
		return btnStartAppIntroMenu;
	}

	public ImageView getImgViewStartAppIntroMenu() {
		return imgViewStartAppIntroMenu;
	}

	public TextView getTextViewStartAppIntroMenu() {
		return textViewStartAppIntroMenu;
	}

	public LinearLayout getBtnMoreAppIntroMenu() {
		return btnMoreAppIntroMenu;
	}

	public ImageView getImgViewMoreAppIntroMenu() {
		return imgViewMoreAppIntroMenu;
	}

	public TextView getTextViewMoreAppIntroMenu() {
		return textViewMoreAppIntroMenu;
	}

	public LinearLayout getBtnRateAppIntroMenu() {
		return btnRateAppIntroMenu;
	}

	public ImageView getImgViewRateAppIntroMenu() {
		return imgViewRateAppIntroMenu;
	}

	public TextView getTextViewRateAppIntroMenu() {
		return textViewRateAppIntroMenu;
	}

	public LinearLayout getBtnShareAppIntroMenu() {
		return btnShareAppIntroMenu;
	}

	public ImageView getImgViewShareAppIntroMenu() {
		return imgViewShareAppIntroMenu;
	}

	public TextView getTextViewShareAppIntroMenu() {
		return textViewShareAppIntroMenu;
	}
}
