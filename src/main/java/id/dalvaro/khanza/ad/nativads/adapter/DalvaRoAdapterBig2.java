/*
 * Wraps an existing RecyclerView adapter and inserts an ad row after every itemInterval items;
 * Builder sets up the Param the adapter reads. Positions seen by the RecyclerView include the ad
 * rows. isAdSlot picks the ad rows, and every other position is shifted down by the number of ad
 * rows before it before being handed to WrapperAdapter, which forwards to the wrapped adapter. Ad
 * rows get their own view type, holder and id, and on bind they load a cached big ad whose kind
 * depends on a remote setting.
 */
package id.dalvaro.khanza.ad.nativads.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.ad.cachedad.CachedSwitchAdBig;
import id.dalvaro.khanza.ad.cachedad.CachedTimingNativeAdsBig;
import id.dalvaro.khanza.core.Constant;
import id.dalvaro.khanza.core.Settings;

/**
 * Adapter way to implementation ads banner in ListView
 */
public class DalvaRoAdapterBig2 extends WrapperAdapter {
    /**
     * View type of ad rows; the wrapped adapter must not use 900 itself, or onCreateViewHolder
     * would give its rows an ad holder.
     */
    public static final int TYPE_NATIVE_ADS = 900;
    private final Param param;

    private DalvaRoAdapterBig2(Param param) {
        super(param.adapter);
        this.param = param;
        validateParam();
        checkParam();
    }

    private void validateParam() {

    }

    private void checkParam() {

    }

    /**
     * A row is an ad when position + 1 is a multiple of itemInterval + 1; with the default
     * interval 4, positions 4, 9, 14 and so on are ads.
     */
    static boolean isAdSlot(DalvaRoAdapterBig2 adapter, int position) {
        return (position + 1) % (adapter.param.itemInterval + 1) == 0;
    }

    @Override
    public int getItemCount() {
        int originalCount = super.getItemCount();
        // Adds one ad row per full group of itemInterval items: 10 items with interval 4 give 12
        // rows with ads at 4 and 9, and 8 items give 10 rows ending in an ad at 9.
        return originalCount + (originalCount / param.itemInterval);
    }

    @Override
    public int getItemViewType(int position) {
        final boolean isAdSlot = isAdSlot(this, position);
        if (isAdSlot) {
            return TYPE_NATIVE_ADS;
        }
        // Subtracts the ad rows at or before this position to get the wrapped position; with
        // interval 4, position 10 maps to 10 - 11/5 = 8.
        return super.getItemViewType(position - (position + 1) / (param.itemInterval + 1));
    }

    @Override
    public long getItemId(int position) {
        // Each ad row gets an id of its own below NO_ID; other rows keep the wrapped item's id.
        if (isAdSlot(this, position)) return RecyclerView.NO_ID - 1 - position;
        return super.getItemId(position - ((position + 1) / (param.itemInterval + 1)));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (getItemViewType(position) == TYPE_NATIVE_ADS) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The holder's context comes from the parent at inflation and is cast to Activity, so
            // the list must live in an Activity. Both loaders get the cache key from row position
            // plus placer name, e.g. cached_adapter_big2_4HeavenAdsAdapterBig2.
            boolean switch_ad = Settings.getAdsModel((Activity) adViewHolder.context).getSettings().isEnable_banner_and_mrec_at_listview_ad();
            if (switch_ad) {
                CachedSwitchAdBig cachedSwitchAds = new CachedSwitchAdBig(
                        "cached_adapter_big2_" + position + param.placerName,
                        (Activity) adViewHolder.context,
                        adViewHolder.adsLayout,
                        param.placerName,
                        param.designLayout
                );
                // remove view saat gagal iklan di layout
                cachedSwitchAds.setListenerLoad(() -> {
                    // The listener runs later, when the holder may already show another row, so
                    // views are removed only while it still sits at the position it was bound for.
                    if (adViewHolder.getLayoutPosition() == position) adViewHolder.adsLayout.removeAllViews();
                });
                cachedSwitchAds.load();
            } else {
                // show ads nativ only
                CachedTimingNativeAdsBig cachedAdapterSliderNativeAdsBig = new CachedTimingNativeAdsBig(
                        "cached_adapter_big2_" + position + param.placerName,
                        (Activity) adViewHolder.context,
                        adViewHolder.adsLayout,
                        param.placerName,
                        param.designLayout
                );
                // remove view saat gagal iklan di layout
                cachedAdapterSliderNativeAdsBig.setListenerLoad(() -> {
                    if (adViewHolder.getLayoutPosition() == position) adViewHolder.adsLayout.removeAllViews();
                });

                cachedAdapterSliderNativeAdsBig.load();
            }

        } else {
            // Item rows pass the mapped position on, and WrapperAdapter binds them through the
            // wrapped adapter.
            super.onBindViewHolder(holder, position - (position + 1) / (param.itemInterval + 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NATIVE_ADS) {
            // AdViewHolder finds layAds inside this layout, and the ad loaders fill that
            // container.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wadah_native_ads, parent, false);
            return new AdViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adsLayout;
        Context context;

        AdViewHolder(View itemView) {
            super(itemView);
            this.adsLayout = itemView.findViewById(R.id.layAds);
            this.context = itemView.getContext();
        }
    }


    /**
     * Gives ad rows two spans and item rows one, so in a two-column grid each ad fills a whole
     * row.
     */
    class SpanLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            if (isAdSlot(DalvaRoAdapterBig2.this, position)) return 2;
            else return 1;
        }
    }

    public static class Builder {

        private final Param param;

        private Builder(Param param) {
            this.param = param;
        }

        public static Builder with(RecyclerView.Adapter adapter) {

            Param param = new Param();
            param.adapter = adapter;
            param.itemInterval = 4;

            return new Builder(param);
        }

        /**
         * Berapa item yang akan dibutuhkan untuk memunculkan iklan
         *
         * @param itemInterval item
         * @return Builder
         */
        public Builder addItemInterval(int itemInterval) {
            // Stored unchecked. The value must be at least 1, because getItemCount divides by it
            // and isAdSlot takes a remainder by itemInterval + 1.
            param.itemInterval = itemInterval;
            return this;
        }

        /**
         * @param designAd layout design iklan
         * @return Builder
         */
        public Builder addDesignAd(@LayoutRes int designAd) {
            // A value of Constant.default_layout leaves the layout unchanged, so the default
            // design_native_ads_big_2 is kept.
            if (designAd != Constant.default_layout) {
                param.designLayout = designAd;
            }
            return this;
        }

        /**
         * Optional nama penempatan iklan,
         * dipakai juga sebagai bagian dari kunci cache iklan
         *
         * @param placerName nama penempatan iklan
         * @return Builder
         */
        public Builder addPlacerName(String placerName) {
            // A null or empty name keeps the default placer name, which is also part of every
            // cache key.
            if (placerName == null || placerName.isEmpty()) return this;
            param.placerName = placerName;
            return this;
        }

        public Builder useSwitchAd() {
            return this;
        }

        public DalvaRoAdapterBig2 build() {
            // The adapter keeps the builder's Param object itself, so builder calls made after
            // build still change that adapter.
            return new DalvaRoAdapterBig2(param);
        }
    }

    static class Param {
        RecyclerView.Adapter adapter;
        int itemInterval;
        @LayoutRes
        int designLayout = R.layout.design_native_ads_big_2;
        String placerName = "HeavenAdsAdapterBig2";
    }
}
