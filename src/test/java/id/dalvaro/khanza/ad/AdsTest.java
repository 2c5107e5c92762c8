/*
 * Drives each ad widget of the library against settings built with LibraryTest's helpers, with
 * AdMob listed before Audience Network. Each test hosts a fresh ActivityAd, applies settings,
 * starts loads into LinearLayout containers and runs the looper for a second. It then checks which
 * network's view class fills the container, what text the view shows, or how many failure
 * callbacks fired. Cached widgets are checked for reuse by key, for moving a view between
 * containers and for reporting one failure each. The RecyclerView adapters are checked for item
 * count, view types, ids and their ad rows.
 */
package id.dalvaro.khanza.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;

import id.dalvaro.khanza.LibraryTest;
import id.dalvaro.khanza.R;
import id.dalvaro.khanza.ad.banner.TimingIklanBanner;
import id.dalvaro.khanza.ad.banner.TimingIklanMrec;
import id.dalvaro.khanza.ad.cachedad.CachedSwitchAd;
import id.dalvaro.khanza.ad.cachedad.CachedSwitchAdBig;
import id.dalvaro.khanza.ad.cachedad.CachedTimingNativeAds;
import id.dalvaro.khanza.ad.cachedad.CachedTimingNativeAdsBig;
import id.dalvaro.khanza.ad.nativads.TimingNativeAds;
import id.dalvaro.khanza.ad.nativads.TimingNativeAdsBig;
import id.dalvaro.khanza.ad.nativads.TimingNativeAdsMedium;
import id.dalvaro.khanza.ad.nativads.adapter.DalvaRoAdapter;
import id.dalvaro.khanza.ad.nativads.adapter.DalvaRoAdapterBig;
import id.dalvaro.khanza.ad.nativads.adapter.DalvaRoAdapterBig2;
import id.dalvaro.khanza.ad.nativads.switchads.SwitchAd;
import id.dalvaro.khanza.ad.nativads.switchads.SwitchAdBig;
import id.dalvaro.khanza.ad.nativads.switchads.SwitchAdBig2;
import id.dalvaro.khanza.core.activity.ActivityAd;

import org.json.JSONObject;
import org.junit.Test;

/** Banners, MRECs, native designs, switch ads, cached ads and list adapters over the waterfall. */
public class AdsTest extends LibraryTest {
    /**
     * Replaced on every container() call, so a container made earlier stays in an older activity.
     */
    private ActivityAd activity;

    /**
     * Each call builds a new host, applies the settings with it and makes the new container that
     * host's content view.
     */
    private LinearLayout container(String settingsJson) {
        activity = host();
        apply(activity, settingsJson);
        LinearLayout container = new LinearLayout(activity);
        activity.setContentView(container);
        return container;
    }

    private static JSONObject admob(String id) {
        return network("admob", 60, id);
    }

    private static JSONObject fan(String id) {
        return network("fan", 40, id);
    }

    private static View only(LinearLayout container) {
        // Exactly one child is required, so a fallback that leaves two views, or none, fails here.
        assertEquals(1, container.getChildCount());
        return container.getChildAt(0);
    }

    @Test
    public void bannerFillsAndMovesDownTheOrder() {
        // With AdMob's id good, AdMob fills first even though Audience Network's id would also
        // fill.
        LinearLayout admobFills = container(ads(json(), admob(ADMOB_OK), fan(FAN_OK)));
        new TimingIklanBanner(activity, admobFills, "home").load();
        run(1);
        assertEquals(com.google.android.gms.ads.AdView.class, only(admobFills).getClass());

        // AdMob's id fails, so the banner moves on to Audience Network, and its texts contain the
        // FAN_OK id.
        LinearLayout fanFills = container(ads(json(), admob(ADMOB_BAD), fan(FAN_OK)));
        new TimingIklanBanner(activity, fanFills, "home2").load();
        run(1);
        assertEquals(com.facebook.ads.AdView.class, only(fanFills).getClass());
        assertTrue(texts(fanFills).contains(FAN_OK));

        // With both ids failing, the container is left empty and set to INVISIBLE, not GONE.
        LinearLayout noneFills = container(ads(json(), admob(ADMOB_BAD), fan(FAN_BAD)));
        new TimingIklanBanner(activity, noneFills, "home3").load();
        run(1);
        assertEquals(0, noneFills.getChildCount());
        assertEquals(View.INVISIBLE, noneFills.getVisibility());

        // The counter is a one-element array so the lambda can change it. Exactly one failure
        // callback is expected when the only network fails.
        int[] failed = new int[1];
        TimingIklanBanner told = new TimingIklanBanner(activity, container(ads(json(), admob(ADMOB_BAD))), "home4");
        told.setListenerLoadBanner(() -> failed[0]++);
        told.load();
        run(1);
        assertEquals(1, failed[0]);
    }

    @Test
    public void mrecFillsAndMovesDownTheOrder() {
        LinearLayout fanFills = container(ads(json(), admob(ADMOB_BAD), fan(FAN_OK)));
        new TimingIklanMrec(activity, fanFills, "home").load();
        run(1);
        com.facebook.ads.AdView mrec = (com.facebook.ads.AdView) only(fanFills);
        // Each network's MREC size is checked: RECTANGLE_HEIGHT_250 for Audience Network and
        // MEDIUM_RECTANGLE for AdMob.
        assertEquals(com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250, mrec.getAdSize());

        LinearLayout admobFills = container(ads(json(), admob(ADMOB_OK), fan(FAN_OK)));
        new TimingIklanMrec(activity, admobFills, "home2").load();
        run(1);
        assertEquals(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, ((com.google.android.gms.ads.AdView) only(admobFills)).getAdSize());

        int[] failed = new int[1];
        // Both networks fail, but the listener is expected to fire once for the whole order, not
        // once for each network.
        TimingIklanMrec told = new TimingIklanMrec(activity, container(ads(json(), admob(ADMOB_BAD), fan(FAN_BAD))), "home3");
        told.setListenerLoadBanner(() -> failed[0]++);
        told.load();
        run(1);
        assertEquals(1, failed[0]);
    }

    /** Each design filled by AdMob, then by Audience Network when AdMob fails. */
    @Test
    public void nativeAdsFillTheirDesigns() {
        // Runs every design twice: first with AdMob filling, then with AdMob failing and Audience
        // Network filling. Titles are checked to end with the filling network's id.
        for (boolean fanFills : new boolean[]{false, true}) {
            String settings = fanFills ? ads(json(), admob(ADMOB_BAD), fan(FAN_OK)) : ads(json(), admob(ADMOB_OK), fan(FAN_OK));
            String headline = fanFills ? FAN_OK : ADMOB_OK;

            LinearLayout small = container(settings);
            new TimingNativeAds(activity, small, "small", R.layout.design_native_ads_small).load();
            LinearLayout big = container(settings);
            new TimingNativeAdsBig(activity, big, "big", R.layout.design_native_ads_big).load();
            LinearLayout big2 = container(settings);
            // The second big design uses the same class with another layout. It is checked for the
            // headline view and for the id appearing somewhere in its texts.
            new TimingNativeAdsBig(activity, big2, "big2", R.layout.design_native_ads_big_2).load();
            run(1);
            assertTrue(((TextView) only(small).findViewById(R.id.adTitle)).getText().toString().endsWith(headline));
            assertTrue(((TextView) only(big).findViewById(R.id.ad_headline_big)).getText().toString().endsWith(headline));
            assertNotNull(only(big2).findViewById(R.id.ad_headline_big));
            assertTrue(texts(big2).contains(headline));
        }
        // The medium design is AdMob's alone.
        LinearLayout medium = container(ads(json(), admob(ADMOB_OK)));
        new TimingNativeAdsMedium(activity, medium, "medium", R.layout.design_native_ads_medium).load();
        run(1);
        // The cast succeeds only when AdMob's NativeAdView itself is the container's single child.
        NativeAdView view = (NativeAdView) only(medium);
        assertEquals("Open", ((TextView) view.findViewById(R.id.btnCallToAction)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.adTitle)).getText().toString().endsWith(ADMOB_OK));
    }

    /** AdMob's native id fails and its banner id fills; Audience Network fills either. */
    private LinearLayout switchContainer(String type) throws Exception {
        // put returns the same entry, so only AdMob's native_ad id is overwritten. AdMob natives
        // then fail while AdMob banners and every Audience Network slot fill.
        return container(ads(json("switch_ads_type", type), admob(ADMOB_OK).put("native_ad", ADMOB_BAD), fan(FAN_OK)));
    }

    @Test
    public void switchAdsFollowTheirType() throws Exception {
        LinearLayout linear = switchContainer("native_banner_linear");
        new SwitchAd(activity, linear, "linear", R.layout.design_native_ads_small).load();
        run(1);
        // native_banner_linear tries natives on every network before any banner, so Audience
        // Network's native wins over AdMob's banner.
        assertTrue("natives of every network first", texts(linear).contains(FAN_OK));
        assertTrue(only(linear) instanceof NativeAdView);

        LinearLayout mix = switchContainer("native_banner_mix");
        new SwitchAd(activity, mix, "mix", R.layout.design_native_ads_small).load();
        run(1);
        // In mix mode, AdMob's banner is tried right after AdMob's native fails, before Audience
        // Network is reached.
        assertEquals("each network's banner before the next network", com.google.android.gms.ads.AdView.class, only(mix).getClass());

        LinearLayout bannerFirst = switchContainer("banner_native_linear");
        new SwitchAd(activity, bannerFirst, "banner", R.layout.design_native_ads_small).load();
        run(1);
        assertEquals(com.google.android.gms.ads.AdView.class, only(bannerFirst).getClass());

        // only_native with both ids failing is expected to report failure exactly once.
        LinearLayout onlyNative = container(ads(json("switch_ads_type", "only_native"), admob(ADMOB_BAD), fan(FAN_BAD)));
        int[] failed = new int[1];
        SwitchAd none = new SwitchAd(activity, onlyNative, "none", R.layout.design_native_ads_small);
        none.setListenerLoad(() -> failed[0]++);
        none.load();
        run(1);
        assertEquals(1, failed[0]);

        LinearLayout big = switchContainer("native_banner_linear");
        new SwitchAdBig(activity, big, "big", -876123).load();
        LinearLayout big2 = switchContainer("banner_native_mix");
        new SwitchAdBig2(activity, big2, "big2", -876123).load();
        run(1);
        assertNotNull(only(big).findViewById(R.id.ad_headline_big));
        // banner_native_mix starts with AdMob's banner, which fills.
        assertEquals(com.google.android.gms.ads.AdView.class, only(big2).getClass());
    }

    private int nativeLoads() {
        int loads = 0;
        for (String tag : new String[]{"logads_NativeAds", "logads_NativeAdsBig"}) {
            // Only AdMob loads whose id begins with "ca-app" are counted, which the ADMOB_OK id
            // does and ADMOB_BAD does not.
            for (String message : logs(tag)) if (message.startsWith("Load admob -> ca-app")) loads++;
        }
        return loads;
    }

    @Test
    public void cachedAdsAreReusedByKey() {
        LinearLayout first = container(ads(json(), admob(ADMOB_OK)));
        LinearLayout second = new LinearLayout(activity);
        new CachedSwitchAd("home", activity, first, "home", R.layout.design_native_ads_small).load();
        run(1);
        ViewGroup ad = (ViewGroup) only(first);
        assertNotNull(find(ad, NativeAdView.class));
        new CachedSwitchAd("home", activity, second, "home", R.layout.design_native_ads_small).load();
        run(1);
        // The second load under key "home" takes the same view out of the first container and into
        // the second, without a new AdMob load.
        assertSame(ad, only(second));
        assertEquals(0, first.getChildCount());
        assertEquals(1, nativeLoads());

        // The four calls under key "list" add two AdMob loads to the earlier one, for 3 in all.
        // first is empty again here because its view moved to second.
        new CachedTimingNativeAds("list", activity, first, "list", R.layout.design_native_ads_small).load();
        new CachedTimingNativeAdsBig("list", activity, new LinearLayout(activity), "list", R.layout.design_native_ads_big).load();
        run(1);
        new CachedTimingNativeAds("list", activity, second, "list", R.layout.design_native_ads_small).load();
        new CachedTimingNativeAdsBig("list", activity, new LinearLayout(activity), "list", R.layout.design_native_ads_big).load();
        run(1);
        assertNotNull(find(second, NativeAdView.class));
        assertEquals(3, nativeLoads());
    }

    @Test
    public void cachedAdsReportAFailureDuringLoadOnce() throws Exception {
        // Here must_live_at_play_store is on, and freshProcess set
        // AppLiveAtStore.lastCheckAppLiveAtStoreStatus to false. The test expects each of the four
        // cached kinds to report failure exactly once: 4 in all.
        LinearLayout box = container(ads(json(), admob(ADMOB_OK).put("must_live_at_play_store", true)));
        int[] failed = new int[1];
        CachedSwitchAd switchAd = new CachedSwitchAd("s", activity, box, "s", R.layout.design_native_ads_small);
        switchAd.setListenerLoad(() -> failed[0]++);
        switchAd.load();
        CachedSwitchAdBig switchAdBig = new CachedSwitchAdBig("sb", activity, box, "sb", R.layout.design_native_ads_big);
        switchAdBig.setListenerLoad(() -> failed[0]++);
        switchAdBig.load();
        CachedTimingNativeAds nativeAds = new CachedTimingNativeAds("n", activity, box, "n", R.layout.design_native_ads_small);
        nativeAds.setListenerLoad(() -> failed[0]++);
        nativeAds.load();
        CachedTimingNativeAdsBig nativeAdsBig = new CachedTimingNativeAdsBig("nb", activity, box, "nb", R.layout.design_native_ads_big);
        nativeAdsBig.setListenerLoad(() -> failed[0]++);
        nativeAdsBig.load();
        run(1);
        assertEquals(4, failed[0]);
    }

    /**
     * Lets the loop treat the four cached kinds alike. The tag serves as both the cache key and
     * the placement name.
     */
    private interface Show {
        void show(String tag, LinearLayout container);
    }

    @Test
    public void cachedAdsSwappedBetweenContainersEachShowTheOther() {
        LinearLayout first = container(ads(json(), admob(ADMOB_OK)));
        LinearLayout second = new LinearLayout(activity);
        Show[] kinds = {
                (tag, box) -> new CachedSwitchAd(tag, activity, box, tag, R.layout.design_native_ads_small).load(),
                (tag, box) -> new CachedSwitchAdBig(tag, activity, box, tag, R.layout.design_native_ads_big).load(),
                (tag, box) -> new CachedTimingNativeAds(tag, activity, box, tag, R.layout.design_native_ads_small).load(),
                (tag, box) -> new CachedTimingNativeAdsBig(tag, activity, box, tag, R.layout.design_native_ads_big).load()};
        for (Show kind : kinds) {
            kind.show("a", first);
            kind.show("b", second);
            run(1);
            View a = only(first);
            View b = only(second);
            // The swap is checked without running the looper, so each cached view must move to its
            // new container within load itself.
            kind.show("b", first);
            kind.show("a", second);
            assertSame(b, only(first));
            assertSame(a, only(second));
        }
    }

    /** A plain adapter of numbered rows. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override public int getItemCount() { return 7; }
        @Override public long getItemId(int position) { return 100 + position; }
        @Override public int getItemViewType(int position) { return position; }
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
        }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }
    }

    @Test
    public void adaptersPutAnAdRowAfterEveryInterval() {
        // Runs each adapter once with an id that fills and once with one that fails.
        for (String adId : new String[]{ADMOB_OK, ADMOB_BAD}) {
            putsAnAdRowAfterEveryInterval(adId);
        }
    }

    private void putsAnAdRowAfterEveryInterval(String adId) {
        container(ads(json(), admob(adId)));
        RecyclerView.Adapter<?>[] adapters = {
                DalvaRoAdapter.Builder.with(new Rows()).addItemInterval(3).addPlacerName(adId.equals(ADMOB_OK) ? "filled" : "failed").build(),
                DalvaRoAdapterBig.Builder.with(new Rows()).addItemInterval(3).addPlacerName(adId.equals(ADMOB_OK) ? "filled" : "failed").build(),
                DalvaRoAdapterBig2.Builder.with(new Rows()).addItemInterval(3).addPlacerName(adId.equals(ADMOB_OK) ? "filled" : "failed").build()};
        for (RecyclerView.Adapter<?> adapter : adapters) {
            // With interval 3 and 7 rows, ad rows take positions 3 and 7 with type 900, so 7 + 2 =
            // 9 items. Position 5 maps to row 4 and position 8 to row 6.
            assertEquals(9, adapter.getItemCount());
            assertEquals(900, adapter.getItemViewType(3));
            assertEquals(900, adapter.getItemViewType(7));
            assertEquals(4, adapter.getItemViewType(5));
            assertEquals(6, adapter.getItemViewType(8));
            adapter.setHasStableIds(true);
            // Position 5 holds row 4, so its id is 100 + 4 = 104. Ad rows get ids below NO_ID (-1)
            // that differ from one another.
            assertEquals("the wrapped item's id", 104, adapter.getItemId(5));
            assertTrue(adapter.getItemId(3) < RecyclerView.NO_ID && adapter.getItemId(3) != adapter.getItemId(7));

            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            activity.setContentView(list);
            // The list is measured and laid out at 1080 by 20000 so that all nine rows are bound
            // at once, including the ad row at position 3.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            run(1);
            RecyclerView.ViewHolder adRow = list.findViewHolderForAdapterPosition(3);
            if (adId.equals(ADMOB_OK)) {
                assertNotNull(find(adRow.itemView, NativeAdView.class));
            } else {
                assertEquals("a row whose ads all failed is emptied", 0, ((ViewGroup) adRow.itemView.findViewById(R.id.layAds)).getChildCount());
            }
            // The row after the first ad row is the wrapped row 3, and it holds no ad view.
            assertEquals("row 3", ((TextView) list.findViewHolderForAdapterPosition(4).itemView).getText().toString());
            assertNull(find(list.findViewHolderForAdapterPosition(4).itemView, NativeAdView.class));
        }
    }
}
