/*
 * Builds the example's home screen in code as a vertical column holding a banner container, a
 * welcome text and a native container. It then starts a banner load into the top container and a
 * switch ad load into the bottom one, both under the placement name "HomeActivity".
 */
package id.dalvaro.khanza.example;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.ad.banner.TimingIklanBanner;
import id.dalvaro.khanza.ad.nativads.switchads.SwitchAd;
import id.dalvaro.khanza.core.activity.MainActivityAds;

/** The example's home screen: a banner on top and a native ad below its text. */
public class HomeActivity extends MainActivityAds {
    LinearLayout bannerContainer;
    LinearLayout nativeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        bannerContainer = new LinearLayout(this);
        bannerContainer.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Welcome to the Khanza example home screen.");
        nativeContainer = new LinearLayout(this);
        nativeContainer.setOrientation(LinearLayout.VERTICAL);
        // Runner's view dump prints the content description of an ad view's parent, so these
        // labels show which container each ad landed in.
        bannerContainer.setContentDescription("banner container");
        nativeContainer.setContentDescription("native container");
        root.addView(bannerContainer);
        root.addView(text);
        root.addView(nativeContainer);
        setContentView(root);

        new TimingIklanBanner(this, bannerContainer, "HomeActivity").load();
        // The switch ad is given the small native design's layout to fill when a native ad is
        // shown.
        new SwitchAd(this, nativeContainer, "HomeActivity", R.layout.design_native_ads_small).load();
    }
}
