/*
 * Decides whether to show a full-screen open ad each time the whole app returns to the foreground,
 * and shows it. The Application registers itself for activity callbacks, used only to remember the
 * last started activity, and as an observer of the process lifecycle. ON_STOP stores a timestamp
 * in private preferences. ON_START runs the checks in shouldSkipOpenAd and then one of three show
 * paths, chosen by the configured open ad type. startInitOpenAd must run first, after an activity
 * has started, or foreground events are ignored; tagged listeners hear just before an ad shows and
 * after it closes.
 */
package id.dalvaro.khanza.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import id.dalvaro.khanza.ad.openad.OpenAd;
import id.dalvaro.khanza.ad.openad.TimingOpenAds;
import id.dalvaro.khanza.core.AdsSettingsLoaderV2;
import id.dalvaro.khanza.core.Settings;
import id.dalvaro.khanza.core.Timing;
import id.dalvaro.khanza.core.activity.ActivityAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class IklanApp extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * One-shot switch: when shouldSkipOpenAd reaches its check, it skips that foreground ad and
     * resets this to false, so only the next ad is suppressed.
     */
    public static boolean temporaryOff = false;
    /**
     * Only read here: while true, shouldSkipOpenAd blocks the open ad so it cannot stack over
     * another full-screen ad.
     */
    public static boolean isFullScreenAdDisplaying = false;
    /**
     * Assigned in onCreate; holds the background timestamp and is also handed to Timing for the
     * minimum gap between open ads.
     */
    private SharedPreferences prefs;

    public interface ListenerOpenAd {
        void beforeAdShown();

        void onAdClosed();
    }

    static class ModelListenerOpenAd {
        ListenerOpenAd listenerOpenAd;
        String tag;

        public ModelListenerOpenAd(String tag, ListenerOpenAd listenerOpenAd) {
            this.tag = tag;
            this.listenerOpenAd = listenerOpenAd;
        }

        public String getTag() {
            return this.tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public ListenerOpenAd getListenerOpenAd() {
            return this.listenerOpenAd;
        }

        public void setListenerOpenAd(ListenerOpenAd listenerOpenAd) {
            this.listenerOpenAd = listenerOpenAd;
        }
    }

    /**
     * Returns the whole seconds since the last ON_STOP, or 0 if none was ever stored or parsing
     * fails. Both times pass through the same second-precision format, so sub-second parts are
     * dropped; leaving the app for 90 seconds yields 90.
     */
    @SuppressLint("SimpleDateFormat")
    private int getSecondsAtBackground() {
        int secondsAtBackground = 0;
        String dataAktifitas = this.prefs.getString("app_at_background", "kosong");
        if (dataAktifitas.equals("kosong")) {
            return 0;
        }
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            secondsAtBackground = (int) TimeUnit.SECONDS.convert(sdf.parse(now).getTime() - sdf.parse(dataAktifitas).getTime(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secondsAtBackground;
    }

    /**
     * Insertion order is notification order; tags are unique because addListenerOpenAd ignores a
     * repeated tag.
     */
    private final ArrayList<ModelListenerOpenAd> listeners = new ArrayList<>();

    /**
     * Only the exact strings beforeAdShown and onAdClosed do anything; any other event is a no-op,
     * and null entries are skipped.
     */
    final void notifyListeners(String event) {
        boolean beforeAdShown = event.equals("beforeAdShown");
        boolean onAdClosed = event.equals("onAdClosed");
        Iterator<ModelListenerOpenAd> it = this.listeners.iterator();
        while (it.hasNext()) {
            ModelListenerOpenAd listener = it.next();
            if (listener != null) {
                if (beforeAdShown) {
                    listener.getListenerOpenAd().beforeAdShown();
                } else if (onAdClosed) {
                    listener.getListenerOpenAd().onAdClosed();
                }
            }
        }
    }

    /**
     * Load results of the precached ad are deliberately ignored; show is simply attempted later.
     */
    private final OpenAd.ListenerLoad loadListener = new OpenAd.ListenerLoad() {
        public void onSukses() {
        }

        public void onGagal() {
        }
    };
    /**
     * Set by startInitOpenAd; until then onMoveToForeground returns at once.
     */
    private boolean initialized = false;
    /**
     * True from just before an ad is shown until its close callback, so a second ON_START in
     * between is skipped.
     */
    boolean openAdDisplaying = false;
    /**
     * Updated on every onActivityStarted, so it is the activity the user returns to; null until
     * the first activity starts.
     */
    private Activity currentActivity;
    /**
     * Precached ad; created by startInitOpenAd only when the type is not las, and reloaded after
     * each close.
     */
    TimingOpenAds timingOpenAds;

    /**
     * Returns true if the foreground ad must not be shown, logging the reason. Checks run in order
     * and stop at the first match, so temporaryOff is consumed only when all earlier checks pass.
     * The background check compares seconds away with the configured minimum: 30 seconds away
     * against a minimum of 60 skips the ad.
     */
    private boolean shouldSkipOpenAd() {
        if(Settings.disableAds && AdsSettingsLoaderV2.isDebug) {
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: ad disable from String.xml && isDebug=true");
            return true;
        }

        //Activity null
        if(null == currentActivity) {
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: current activity null, not load/show openAds");
            return true;
        }
        //Activity bukan instance dari ActivityAd
        if(!(currentActivity instanceof ActivityAd)) {
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: activity is not instance of IklanOpenAdActivity, not show openAds[1]");
            return true;
        }
        //app at background time < minOpenAdAtBackgroundTime
        if(getSecondsAtBackground() < Settings.getAdsModel(currentActivity).getSettings().getShow_open_ad_when_app_at_background_at_min_time()) {
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: terahir at background " + getSecondsAtBackground() + "<" + Settings.getAdsModel(currentActivity).getSettings().getShow_open_ad_when_app_at_background_at_min_time() +" not load and show open ad");
            return true;
        }
        //temporaryOff
        if(temporaryOff){
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: temporaryOff = true, not load/show openAds");
            Log.d(Settings.getTag(this), "IklanOpenAd set off temporary set to false");
            // Reset here so the suppression covers only this one return to the foreground.
            temporaryOff = false;
            return true;
        }
        //isFullScreenAdDisplaying
        if(isFullScreenAdDisplaying) {
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: isFullScreenAdDisplaying = true, not load/show openAds");
            return true;
        }
        //openAdDisplaying
        if(openAdDisplaying) {
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: openAdDisplaying = true, not load/show openAds");
            return true;
        }
        if(!OpenAd.isCanShowOpenAds()) {
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: canShowOpenAds false, not load/show openAds");
            return true;
        }
        if(!(currentActivity instanceof ActivityAd)) {
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: activity is not instance of IklanOpenAdActivity, not show openAds");
            return true;
        }
        if(currentActivity.isFinishing() || currentActivity.isDestroyed()) {
            Log.e(Settings.getTag(this), "OpenAds moveToForeGround: current activity not running, not display OpenAd");
            return true;
        }
        //Jeda waktu
        if(!Timing.bolehLoadCustom(prefs, "openAdApp", Settings.getAdsModel(currentActivity).getSettings().getOpen_ad_min_time())) {
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: IklanOpenAd jeda waktu : not load/show open ad");
            return true;
        }
        return false;
    }

    private void showOpenAd() {
        // Path for lap_no_timer: shows the precached ad at once, with no loading dialog or delay,
        // then reloads it for next time.
        if(shouldSkipOpenAd()) return;
        openAdDisplaying = true;
        notifyListeners("beforeAdShown");
        timingOpenAds.show(() -> {
            openAdDisplaying = false;
            notifyListeners("onAdClosed");
            timingOpenAds.reloadAd(loadListener);
        });
    }

    /**
     * Registration order matters only in that prefs must exist before the first ON_STOP or
     * ON_START reaches the observers.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        prefs = getSharedPreferences(
                "iklan_app_identifier", Context.MODE_PRIVATE);
    }


    /**
     * Runs when the last activity stops, not on each activity switch; the stored text is what
     * getSecondsAtBackground later parses with the same pattern.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @SuppressLint("SimpleDateFormat")
    protected void onMoveToBackground() {
        Log.d(Settings.getTag(this), "App in background");
        SharedPreferences.Editor editor = prefs.edit();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String formated = format.format(Calendar.getInstance().getTime());
        editor.putString("app_at_background", formated);
        editor.apply();
    }

    /**
     * Ignores a null listener and a null or empty tag. If the tag already exists the new listener
     * is dropped, keeping the first one registered.
     */
    public void addListenerOpenAd(String strTag, ListenerOpenAd listenerOpenAd) {
        boolean tagBaru = false;
        if (listenerOpenAd == null) {
            return;
        }
        if (strTag == null) {
            return;
        }
        if (strTag.isEmpty()) {
            return;
        }
        // Ends with tagBaru true only after scanning every entry without a tag match.
        Iterator<ModelListenerOpenAd> it = this.listeners.iterator();
        while (true) {
            if (!it.hasNext()) {
                tagBaru = true;
                break;
            } else if (it.next().getTag().equals(strTag)) {
                break;
            }
        }
        if (tagBaru) {
            this.listeners.add(new ModelListenerOpenAd(strTag, listenerOpenAd));
        }
    }

    /**
     * Removes every entry with the tag; a null, empty or unknown tag leaves the list unchanged.
     */
    public void unRegisterListenerOpenAdByTag(String strTag) {
        if (strTag != null && !strTag.isEmpty()) {
            ArrayList<ModelListenerOpenAd> listenerHapus = new ArrayList<>();
            Iterator<ModelListenerOpenAd> it = this.listeners.iterator();
            while (it.hasNext()) {
                ModelListenerOpenAd listener = it.next();
                if (listener.getTag().equals(strTag)) {
                    listenerHapus.add(listener);
                }
            }
            // Removal happens after iteration so the list is not modified while its iterator is in
            // use.
            for (ModelListenerOpenAd listener2 : listenerHapus) {
                this.listeners.remove(listener2);
            }
        }
    }

    /**
     * Reads settings through currentActivity, so call it once an activity has started. For type
     * las nothing is precached, since that path loads a fresh ad each time.
     */
    public void startInitOpenAd() {
        initialized = true;
        if (!Settings.getAdsModel(currentActivity).getSettings().getOpen_ad_type().equals("las")) {
            TimingOpenAds ads = new TimingOpenAds(currentActivity);
            timingOpenAds = ads;
            ads.load(loadListener);
        }
    }

    /**
     * Picks one of three paths by open ad type: las loads a new ad behind a loading dialog and
     * shows it one second after it loads; lap_no_timer uses showOpenAd; any other type shows the
     * dialog for one second, then the precached ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (!initialized) {
            Log.e(Settings.getTag(this), "OpenAds moveToForeGround: OpenAds is not init yet, not load/show open ad!");
            return;
        }
        if (Settings.getAdsModel(currentActivity).getSettings().getOpen_ad_type().equals("las")) {
            if(shouldSkipOpenAd()) return;
            openAdDisplaying = true;
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: activity is instance of IklanOpenAdActivity, showOpenAds : openAdLoadAndShow");
            ProgressDialog loadingDialog = new ProgressDialog(currentActivity);
            loadingDialog.setMessage("Loading Ad..");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            notifyListeners("beforeAdShown");
            // a fresh ad is loaded and shown once, without replacing the precached one
            TimingOpenAds ads = new TimingOpenAds(currentActivity);
            // On failure the flag is cleared and onAdClosed is still sent, so listeners paused by
            // beforeAdShown always resume.
            ads.load(new OpenAd.ListenerLoad() {
                @Override
                public void onSukses() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ads.show(() -> {
                                openAdDisplaying = false;
                                notifyListeners("onAdClosed");
                            });
                        }
                    }, 1000);
                }

                @Override
                public void onGagal() {
                    openAdDisplaying = false;
                    loadingDialog.dismiss();
                    notifyListeners("onAdClosed");
                }
            });
        }
        else if (Settings.getAdsModel(currentActivity).getSettings().getOpen_ad_type().equals("lap_no_timer")) {
            showOpenAd();
        } else {
            // Marked displaying before the dialog so a repeated ON_START during the one-second
            // wait is skipped.
            if(shouldSkipOpenAd()) return;
            openAdDisplaying = true;
            Log.d(Settings.getTag(this), "OpenAds moveToForeGround: activity is instance of IklanOpenAdActivity, showOpenAds : openAdLoadAndPrecache");
            ProgressDialog loadingDialog = new ProgressDialog(currentActivity);
            loadingDialog.setMessage("Loading Ad..");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            notifyListeners("beforeAdShown");
            // Shows the precached ad whether or not it finished loading; closing it triggers a
            // reload for the next return.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    timingOpenAds.show(() -> {
                        openAdDisplaying = false;
                        notifyListeners("onAdClosed");
                        timingOpenAds.reloadAd(loadListener);
                    });
                }
            }, 1000);
        }
    }

    /**
     * Only writes two log lines with the given id; nothing else is initialized.
     */
    public void initOneSignal(String oneSignalAppId) {
        Log.d(Settings.getTag(this), "Init onesignal with appid from json : " + oneSignalAppId);
        Log.e(Settings.getTag(this), "Lib onesignal tdk ditemukan, mengabaikan init onesignal!");
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Tracks the most recently started activity, which the ad checks and dialogs use as their
     * context.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
        Log.d(Settings.getTag(this), "IklanApp : Activity updated");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
