// Small replacement for RateThisApp (com.kobakei.ratethisapp), which the registry does not serve:
// counts launches and keeps the install date in SharedPreferences, and once both the days since
// install and the launch count reach the Config, shows a rate dialog (rate / later / no). "Rate"
// opens the app's store page; "rate" and "no" stop the dialog for good, "later" starts counting
// again from now.
package com.kobakei.ratethisapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class RateThisApp {

    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static Config config = new Config(7, 10);

    private RateThisApp() {
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    /** Call once per launch: stores the install date on the first call and counts the launch. */
    public static void onCreate(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (!pref.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /** Shows the rate dialog, themed with themeId, if both thresholds are reached. */
    public static boolean showRateDialogIfNeeded(Context context, int themeId) {
        if (shouldShowRateDialog(context)) {
            showRateDialog(context, themeId);
            return true;
        }
        return false;
    }

    private static boolean shouldShowRateDialog(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        long installDate = pref.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        boolean daysReached =
                System.currentTimeMillis() - installDate >= config.installDays * DAY_MILLIS;
        boolean launchesReached = pref.getInt(KEY_LAUNCH_TIMES, 0) >= config.launchTimes;
        return daysReached && launchesReached;
    }

    private static void showRateDialog(final Context context, int themeId) {
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        new AlertDialog.Builder(context, themeId)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you take a moment to rate it?")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
                        String packageName = context.getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit()
                                .putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                                .putInt(KEY_LAUNCH_TIMES, 0)
                                .apply();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .show();
    }

    /**
     * Holds only the two thresholds, and the dialog texts are fixed in showRateDialog; the
     * library's Config can also set the dialog texts and the store URL.
     */
    public static class Config {
        private final int installDays;
        private final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }
}
