/*
 * Decides whether an ad of a given type may load again, from how many seconds have passed since
 * the last allowed load. The last load time is kept as a "dd/MM/yyyy HH:mm:ss" string in the given
 * SharedPreferences under the ad type key, and is rewritten with the current time only when a load
 * is allowed. bolehLoadCustom takes the minimum gap from its caller, while bolehLoad asks
 * Iklan.getJedaWaktu for it.
 */
package id.dalvaro.khanza.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Timing {
    @SuppressLint("SimpleDateFormat")
    public static boolean bolehLoadCustom(SharedPreferences pref, String adsType, int jedaWaktuCustom) {
        String getLastLoad = pref.getString(adsType, "kosong");

        // No stored time yet means the first load of this type is always allowed, and its time is
        // recorded as the start of the next gap.
        if (getLastLoad.equals("kosong")){
            Log.d(Settings.getTag("TimingCustom"), "JedaWaktu "+ adsType +" kosong, load " + adsType);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(adsType, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            editor.apply();
            return true;
        }

        // Formatting now and parsing it back drops the milliseconds, so both times compare at
        // whole-second precision in the default time zone.
        String currentTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date d1;
        Date d2;

        int getTimming = 0;

        try {
            d1 = formatter.parse(currentTime);
            d2 = formatter.parse(getLastLoad);

            // Example: stored 10:00:00 and now 10:01:30 give 90000 ms, converted to 90 seconds; a
            // clock set back before the stored time gives a negative gap, which never meets a
            // positive minimum.
            long diff = d1.getTime() - d2.getTime();
            getTimming = (int) TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a 60 second gap, the 90 seconds above pass and the stored time resets to now, so
        // the next load must wait another 60 seconds.
        if (getTimming >= jedaWaktuCustom){
            Log.d(Settings.getTag("TimingCustom"), "JedaWaktu "+ getTimming + ">=" + jedaWaktuCustom +", load " + adsType);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(adsType, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            editor.apply();
            return true;
        }

        Log.d(Settings.getTag("TimingCustom"), "JedaWaktu "+ getTimming + "<" + jedaWaktuCustom +", tidak load " + adsType);
        return false;
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean bolehLoad(Activity activity, SharedPreferences pref, String adsType) {
        String getLastLoad = pref.getString(adsType, "kosong");

        if (getLastLoad.equals("kosong")){
            Log.d(Settings.getTag("Timing"), "JedaWaktu "+ adsType +" kosong, load " + adsType);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(adsType, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            editor.apply();
            return true;
        }

        String currentTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date d1;
        Date d2;

        int getTimming = 0;

        try {
            d1 = formatter.parse(currentTime);
            d2 = formatter.parse(getLastLoad);

            long diff = d1.getTime() - d2.getTime();
            getTimming = (int) TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getTimming >= Iklan.getJedaWaktu(activity, adsType)){
            Log.d(Settings.getTag("Timing"), "JedaWaktu "+ getTimming + ">=" + Iklan.getJedaWaktu(activity, adsType) +", load " + adsType);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(adsType, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            editor.apply();
            return true;
        }

        Log.d(Settings.getTag("Timing"), "JedaWaktu "+ getTimming + "<" + Iklan.getJedaWaktu(activity, adsType) +", tidak load " + adsType);
        return false;
    }
}
