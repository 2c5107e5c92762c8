/*
 * Wraps another RecyclerView adapter and slots one ad row after every interval items, translating
 * each list position into the wrapped adapter's position for normal rows. getItemCount,
 * getItemViewType, getItemId and onBindViewHolder share the same arithmetic on param.interval, so
 * they must change together. Ad rows are created by onCreateViewHolder as AdViewHolder and filled
 * in onBindViewHolder by a cached ad object chosen from the ads settings. Builder collects the
 * wrapped adapter, interval, layout and placer name into a Param, which is the adapter's only
 * state.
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

import java.util.Objects;

import id.dalvaro.khanza.R;
import id.dalvaro.khanza.ad.cachedad.CachedSwitchAd;
import id.dalvaro.khanza.ad.cachedad.CachedTimingNativeAds;
import id.dalvaro.khanza.core.Constant;
import id.dalvaro.khanza.core.Settings;

public class DalvaRoAdapter extends WrapperAdapter {

    /**
     * Must differ from every view type the wrapped adapter returns, because onCreateViewHolder and
     * onBindViewHolder route by this value alone.
     */
    public static final int TYPE_NATIVE_ADS = 900;
    private final Param param;

    private DalvaRoAdapter(@NonNull Param param) {
        super(param.adapter);
        this.param = param;
        validateParam();
        checkParamNull();
    }

    private void validateParam() {
        Objects.requireNonNull(param);
    }

    private void checkParamNull() {
        Objects.requireNonNull(param);
    }

    static boolean isAdPosition(DalvaRoAdapter adapter, int position) {
        // Same test as getItemViewType: with interval 4, positions 4, 9 and 14 are ads.
        return (position + 1) % (adapter.param.interval + 1) == 0;
    }

    @Override
    public int getItemCount() {
        int recyclerViewItemSize = super.getItemCount();
        // One ad per full group of interval items, e.g. 10 items with interval 4 give 10 + 2 = 12
        // rows; interval must be non-zero or this division throws ArithmeticException.
        int extraSpace = recyclerViewItemSize / param.interval;
        return recyclerViewItemSize + extraSpace;
    }

    @Override
    public int getItemViewType(int position) {
        boolean isAdPosition = (position + 1) % (param.interval + 1) == 0;
        if (isAdPosition) return TYPE_NATIVE_ADS;
        // Subtracts the ads before this position: with interval 4, position 5 maps to 5 - 6/5 = 4
        // and position 11 to 11 - 2 = 9.
        int newPosition = position - ((position + 1) / (param.interval + 1));
        return super.getItemViewType(newPosition);
    }

    @Override
    public long getItemId(int position) {
        // Each ad row gets an id of its own below NO_ID; other rows keep the wrapped item's id.
        if (isAdPosition(this, position)) return RecyclerView.NO_ID - 1 - position;
        return super.getItemId(position - ((position + 1) / (param.interval + 1)));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (getItemViewType(position) == TYPE_NATIVE_ADS) {
            // The cast holds because onCreateViewHolder returns an AdViewHolder for this view
            // type; the context casts below require the list to be hosted by an Activity.
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            boolean showBannerAdapter = Settings.getAdsModel((Activity) adViewHolder.context)
                    .getSettings()
                    .isEnable_banner_and_mrec_at_listview_ad();
            if (showBannerAdapter) {
                // A new ad object is made on every bind, keyed by position and placer name so each
                // ad slot has its own key.
                CachedSwitchAd cachedSwitchAd = new CachedSwitchAd(
                        "cached_adapter_" + position + param.placerName,
                        (Activity) adViewHolder.context,
                        adViewHolder.adContainer,
                        param.placerName,
                        param.layoutRes
                );
                // When every ad fails, the row's container is emptied and the row shrinks away; the
                // list keeps its items. A late failure spares a holder now showing another row.
                cachedSwitchAd.setListenerLoad(() -> {
                    if (adViewHolder.getLayoutPosition() == position) adViewHolder.adContainer.removeAllViews();
                });
                cachedSwitchAd.load();
            } else {
                CachedTimingNativeAds adsCached = new CachedTimingNativeAds(
                        "cached_adapter_" + position + param.placerName,
                        (Activity) adViewHolder.context,
                        adViewHolder.adContainer,
                        param.placerName,
                        param.layoutRes
                );
                adsCached.setListenerLoad(() -> {
                    if (adViewHolder.getLayoutPosition() == position) adViewHolder.adContainer.removeAllViews();
                });
                adsCached.load();
            }
        } else {
            int newPosition = position - ((position + 1) / (param.interval + 1));
            super.onBindViewHolder(holder, newPosition);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NATIVE_ADS) {
            // Every ad row uses the same container layout; param.layoutRes is only handed to the
            // ad objects.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wadah_native_ads, parent, false);
            return new AdViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adContainer;
        Context context;

        AdViewHolder(View itemView) {
            super(itemView);
            // The ad objects fill layAds; context is kept for the settings lookup and Activity
            // casts in onBindViewHolder.
            adContainer = itemView.findViewById(R.id.layAds);
            context = itemView.getContext();
        }
    }

    private static class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        SpanSizeLookup() {
            throw new NullPointerException();
        }

        @Override
        public int getSpanSize(int position) {
            // No adapter is passed here, so this call always fails
            DalvaRoAdapter.isAdPosition(null, position);
            throw new NullPointerException();
        }
    }

    private static class Param {
        int interval;
        @LayoutRes
        int layoutRes = R.layout.design_native_ads_small;
        String placerName = "DalvaRoAdapter";
        RecyclerView.Adapter adapter;

        private Param() {
        }
    }

    public static class Builder {

        private final Param param;

        private Builder(Param param) {
            this.param = param;
        }

        public static Builder with(@NonNull RecyclerView.Adapter adapter) {
            Param param = new Param();
            param.adapter = adapter;
            // The default interval of 4 stays unless addItemInterval replaces it.
            param.interval = 4;
            return new Builder(param);
        }

        public Builder addItemInterval(int interval) {
            param.interval = interval;
            return this;
        }

        public Builder addDesignAd(@LayoutRes int layoutRes) {
            // Any layout id except Constant.default_layout replaces the default design.
            if (layoutRes != Constant.default_layout) {
                param.layoutRes = layoutRes;
            }
            return this;
        }

        public Builder addPlacerName(String placerName) {
            // Null or empty names keep the default placer name, which also forms part of the ad
            // keys.
            if (placerName != null && !placerName.isEmpty()) {
                param.placerName = placerName;
            }
            return this;
        }

        @Deprecated
        public Builder useSwitchAd() {
            return this;
        }

        public DalvaRoAdapter build() {
            return new DalvaRoAdapter(this.param);
        }
    }
}
