package com.brisafen.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.crescentmoongames.morphite.ywl.R;

public class PackageUtils {

    /** Whether the game that this app carries is installed. */
    public static boolean isGameInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(context.getString(R.string.crack_sdk_game_pkg), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Asks Android to uninstall the package. */
    public static void uninstallPackage(Context context, String packageName) {
        start(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    /** Opens the phone's app market. */
    public static void launchMarket(Context context) {
        start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET));
    }

    /** Opens the app through its launch intent; does nothing when it has none. */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(context, intent);
        }
    }

    static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
