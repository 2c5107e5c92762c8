/* Stand-in for the Audience Network (Facebook) ads SDK: only the members this library calls; not the real service. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {}

    public static AudienceNetworkInitSettingsBuilder buildInitSettings(Context context) {
        return new AudienceNetworkInitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult initResult);
    }

    public interface InitResult {
        boolean isSuccess();

        String getMessage();
    }

    public static class AudienceNetworkInitSettingsBuilder {
        private InitListener listener;

        public AudienceNetworkInitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Always reports success and does nothing without a listener. The real SDK initializes
         * either way and can report failure.
         */
        public void initialize() {
            InitListener current = listener;
            if (current == null) return;
            StandIn.post(() -> current.onInitialized(new InitResult() {
                @Override public boolean isSuccess() { return true; }
                @Override public String getMessage() { return "initialized"; }
            }));
        }
    }
}
