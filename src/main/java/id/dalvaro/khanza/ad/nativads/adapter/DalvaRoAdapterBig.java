/*
 * Inserts big native ad rows into another RecyclerView adapter's list, one after each group of
 * interval items, and shifts positions of normal rows back to the wrapped adapter's indexes. The
 * position arithmetic on param.interval is repeated in getItemCount, getItemViewType, getItemId
 * and onBindViewHolder and has to stay identical across them. onCreateViewHolder gives ad rows an
 * AdViewHolder, and onBindViewHolder loads a big cached ad into it, picking the switch or timing
 * variant from the ads settings. Builder fills the Param that holds all of the adapter's
 * configuration.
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
import id.dalvaro.khanza.ad.cachedad.CachedSwitchAdBig;
import id.dalvaro.khanza.ad.cachedad.CachedTimingNativeAdsBig;
import id.dalvaro.khanza.core.Constant;
import id.dalvaro.khanza.core.Settings;

public class DalvaRoAdapterBig extends WrapperAdapter {

    /**
     * onCreateViewHolder and onBindViewHolder treat any row of this type as an ad, so the wrapped
     * adapter must not use 900.
     */
    public static final int TYPE_NATIVE_ADS = 900;
    private final Param param;

    private DalvaRoAdapterBig(@NonNull Param param) {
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

    static boolean isAdPosition(DalvaRoAdapterBig adapter, int position) {
        // With interval 3, (position + 1) % 4 is zero at positions 3, 7 and 11.
        return (position + 1) % (adapter.param.interval + 1) == 0;
    }

    @Override
    public int getItemCount() {
        int recyclerViewItemSize = super.getItemCount();
        // Integer division drops a partial group: 8 items with interval 3 give 8 + 2 = 10 rows. A
        // zero interval makes this throw ArithmeticException.
        int extraSpace = recyclerViewItemSize / param.interval;
        return recyclerViewItemSize + extraSpace;
    }

    @Override
    public int getItemViewType(int position) {
        boolean isAdPosition = (position + 1) % (param.interval + 1) == 0;
        if (isAdPosition) return TYPE_NATIVE_ADS;
        // Counts the ads before the position: with interval 3, position 4 becomes 4 - 5/4 = 3, the
        // item right after the first ad.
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
            // onCreateViewHolder made this holder an AdViewHolder; the ad objects also need the
            // holder's context to be an Activity.
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // Read on every bind, so a settings change affects ad rows bound afterwards.
            boolean showBannerAdapter = Settings.getAdsModel((Activity) adViewHolder.context)
                    .getSettings()
                    .isEnable_banner_and_mrec_at_listview_ad();
            if (showBannerAdapter) {
                // Each bind makes a fresh ad object whose key joins position and placer name.
                CachedSwitchAdBig cachedSwitchAdBig = new CachedSwitchAdBig(
                        "cached_adapter_big_" + position + param.placerName,
                        (Activity) adViewHolder.context,
                        adViewHolder.adContainer,
                        param.placerName,
                        param.layoutRes
                );
                // When every ad fails, the row's container is emptied and the row shrinks away; the
                // list keeps its items. A late failure spares a holder now showing another row.
                cachedSwitchAdBig.setListenerLoad(() -> {
                    if (adViewHolder.getLayoutPosition() == position) adViewHolder.adContainer.removeAllViews();
                });
                cachedSwitchAdBig.load();
            } else {
                CachedTimingNativeAdsBig adsCached = new CachedTimingNativeAdsBig(
                        "cached_adapter_big" + position + param.placerName,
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
            // param.layoutRes goes to the ad objects, not to this row layout.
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
            // layAds is the container the ad objects draw into.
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
            DalvaRoAdapterBig.isAdPosition(null, position);
            throw new NullPointerException();
        }
    }

    private static class Param {
        int interval;
        @LayoutRes
        int layoutRes = R.layout.design_native_ads_big;
        String placerName = "DalvaRoAdapterBig";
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
            // Interval defaults to 4 until addItemInterval changes it.
            param.interval = 4;
            return new Builder(param);
        }

        public Builder addItemInterval(int interval) {
            param.interval = interval;
            return this;
        }

        public Builder addDesignAd(@LayoutRes int layoutRes) {
            // The single value Constant.default_layout leaves the default big design in place.
            if (layoutRes != Constant.default_layout) {
                param.layoutRes = layoutRes;
            }
            return this;
        }

        public Builder addPlacerName(String placerName) {
            // Empty or null names are ignored, keeping "DalvaRoAdapterBig".
            if (placerName != null && !placerName.isEmpty()) {
                param.placerName = placerName;
            }
            return this;
        }

        public Builder useSwitchAd() {
            // Has no effect; the ad class is chosen per bind from the settings flag.
            return this;
        }

        public DalvaRoAdapterBig build() {
            return new DalvaRoAdapterBig(this.param);
        }
    }
}
