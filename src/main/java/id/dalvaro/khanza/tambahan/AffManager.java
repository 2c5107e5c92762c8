/*
 * Opens the affiliate link from the loaded ad settings at most once per seven days, and only when
 * the Shopee package is installed and the last Play Store liveness check passed. The date of the
 * last opening is kept as a dd/MM/yyyy string under "waktu" in the "shopeePreference" preferences.
 * A missing value means the link has not been opened yet, so it opens at once and today is stored.
 * Otherwise the stored day and today are parsed with the same pattern, and their difference in
 * whole days decides whether to open again. Because it reads
 * AppLiveAtStore.lastCheckAppLiveAtStoreStatus, calling it before a check has completed sees false
 * and does nothing.
 */
package id.dalvaro.khanza.tambahan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import id.dalvaro.khanza.core.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AffManager {
    private Activity activity;
    private String shopeePackageName = "com.shopee.id";

    public AffManager(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("SimpleDateFormat")
    public void tampilkanAff() {
        String affShopee = Settings.getAdsModel(activity).getSettings().getShopee_aff();
        // Only a value starting with "http" counts as a link; any other value, such as an empty
        // setting, skips everything.
        if (affShopee.startsWith("http")) {
            boolean shopeeInstalled = false;
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, leaving
                // the flag false; when the package is present, the flag takes the last liveness
                // result instead of plain true.
                activity.getPackageManager().getPackageInfo(shopeePackageName, PackageManager.GET_ACTIVITIES);
                shopeeInstalled = AppLiveAtStore.lastCheckAppLiveAtStoreStatus;
            } catch (PackageManager.NameNotFoundException e) {
                // Shopee is not installed
            }
            if (shopeeInstalled) {
                String time = "waktu";
                SharedPreferences sharedPreferences = activity.getSharedPreferences("shopeePreference", Context.MODE_PRIVATE);
                SharedPreferences.Editor sEditor = sharedPreferences.edit();
                Log.d(Settings.getTag(this), "shopee installed");

                // "kosong" is the marker for no stored date yet.
                String timeShared = sharedPreferences.getString(time, "kosong");
                Log.d(Settings.getTag(this), "timeShared = " + timeShared);

                if (timeShared.equals("kosong")) {
                    Log.d(Settings.getTag(this), "timeShared.equals(\"kosong\"), buka affShopee & atur preference");
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(affShopee)));
                    sEditor.putString(time, new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()));
                    sEditor.apply();
                } else {
                    String date = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
                    Log.d(Settings.getTag(this), "timeShared tidak kosong = " + date);
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                    // The default here is never used in practice, because this branch runs only
                    // after a stored value was found above.
                    String oldDate = sharedPreferences.getString(time, new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()));

                    long dateDifference = 0;
                    try {
                        Date date1 = dateFormat.parse(date);
                        Date oldDate1 = dateFormat.parse(oldDate);
                        // Both parsed dates are midnight of their day, so the gap is whole days; a
                        // date stored seven days before today gives 7. convert truncates, so a gap
                        // one hour short of seven days, as across a daylight-saving change, counts
                        // as 6.
                        long difference = date1.getTime() - oldDate1.getTime();
                        dateDifference = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    int dateCompare = (int) dateDifference;
                    Log.d(Settings.getTag(this), "dateDifference = " + dateCompare);

                    // Seven or more days reopen the link and restart the count from today; a
                    // stored date later than today gives a negative count and never reopens until
                    // that day has passed.
                    if (dateCompare >= 7) {
                        Log.d(Settings.getTag(this), "dateDifference >=7, buka shopee & atur preference ");
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(affShopee)));
                        sEditor.putString(time, new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime()));
                        sEditor.apply();
                    }
                }
            }
        }
    }
}
