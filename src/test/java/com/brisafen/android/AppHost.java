/*
 * Runs the installer interactively on a desktop JVM: one JUnit test under Robolectric builds
 * InstallActivity, then loops over commands read from standard input. After each command the main
 * looper is drained, and any activity the app started becomes a pending request that pauses the
 * screen. Then the screen is printed again. Accept, decline and back resume the screen only while
 * a request is pending, and that resume is when InstallActivity's onResume hands on the install
 * result.
 */
package com.brisafen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisafen.android.drawable.RotatingDrawable;
import com.crescentmoongames.morphite.ywl.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start here. Robolectric is its host: this launches InstallActivity as Android's
 * launcher would and plays the phone's part (SD card, package installer, other apps). It prints the
 * screen, then reads a user's commands, one a line:
 * tap TEXT (the visible view whose text starts with TEXT), wait MS, accept or decline (Android's
 * install or uninstall question), back (return to the app), space BYTES (the SD card's free space),
 * sdk LEVEL (the phone's Android version), restart (the app anew), shot FILE (a PNG of the screen),
 * quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        // The loop runs as a JUnit test so that Robolectric's runner sets up the Android
        // environment; failures are only printed, and the process exits with 0 either way.
        for (Failure failure : JUnitCore.runClasses(AppHost.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(0);
    }

    /** Android's package installer: installs the game with a launcher activity. */
    static void installGame() {
        // Registers the package under the name the app looks for, plus a MainActivity with a
        // MAIN/LAUNCHER filter, so both the installed check and the launch intent find it.
        Application app = RuntimeEnvironment.getApplication();
        String pkg = app.getString(R.string.crack_sdk_game_pkg);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Sets the SD card's free space. */
    static void setFreeSpace(long bytes) {
        // Rounds down to whole blocks and registers them as total, free and available, so the
        // check sees the given bytes less any part block.
        int blocks = (int) (bytes / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    private ActivityController<InstallActivity> controller;
    /**
     * The activity the app last started that the user hasn't answered yet; null while the screen
     * is in front.
     */
    private Intent request;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the host disk's usable space; the space command can change it later.
        setFreeSpace(Environment.getExternalStorageDirectory().getUsableSpace());
        controller = Robolectric.buildActivity(InstallActivity.class).setup();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
            // Splits off only the first word, so a tap text may contain spaces.
            String[] words = line.trim().split(" ", 2);
            String arg = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "tap":
                    TextView view = null;
                    for (TextView shown : texts(dialogOrScreen(), new ArrayList<TextView>())) {
                        if (view == null && shown.getText().toString().startsWith(arg)) {
                            view = shown;
                        }
                    }
                    if (view == null) {
                        System.out.println("nothing shows " + arg);
                    } else {
                        view.performClick();
                    }
                    break;
                case "wait":
                    // Advances the looper's clock, running any copy steps that fall due in that
                    // span.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
                    break;
                case "accept":
                    if (request != null && Intent.ACTION_DELETE.equals(request.getAction())) {
                        // A delete request carries package:NAME, and its scheme-specific part is
                        // the name to remove; any other pending request counts as the game's
                        // install.
                        shadowOf(app.getPackageManager()).removePackage(request.getData().getSchemeSpecificPart());
                    } else if (request != null) {
                        installGame();
                    }
                    // falls through: Android returns to the app
                case "decline":
                case "back":
                    // Only a pending request resumes the screen, so back with nothing open does
                    // nothing; the resume runs onResume, which reports an install request's
                    // result.
                    if (request != null) {
                        request = null;
                        controller.resume();
                    }
                    break;
                case "restart":
                    // The new screen's onCreate re-inits the shared installer, dropping any copy
                    // in progress.
                    controller.pause().stop().destroy();
                    controller = Robolectric.buildActivity(InstallActivity.class).setup();
                    break;
                case "space":
                    setFreeSpace(Long.parseLong(arg));
                    break;
                case "sdk":
                    // Changes the static level for the next check, not the result already shown.
                    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Integer.parseInt(arg));
                    break;
                case "shot":
                    View root = dialogOrScreen().getRootView();
                    // Draws the root at its laid-out size; PNG is lossless, so the quality of 100
                    // has no effect.
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    try (FileOutputStream png = new FileOutputStream(new File(arg))) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                    }
                    break;
                default:
                    System.out.println("unknown command: " + line);
            }
            // Runs only what is due now, so a copy step posted ahead still needs a wait.
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every started activity and pauses the screen as Android does when another app
            // comes forward; if several started, the last becomes the request.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("Android opens: " + started.getAction() + " " + started.toUri(0));
                controller.pause();
                request = started;
            }
            show();
        }
    }

    private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays latest after it is dismissed, so it counts only while showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View dialogOrScreen() {
        Dialog dialog = showingDialog();
        // A showing dialog covers the screen, so taps and shots go to it.
        return dialog != null ? dialog.getWindow().getDecorView() : controller.get().findViewById(android.R.id.content);
    }

    private void show() {
        System.out.println("----");
        print(controller.get().findViewById(android.R.id.content));
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("-- dialog --");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View root) {
        for (TextView view : texts(root, new ArrayList<TextView>())) {
            Drawable icon = view.getCompoundDrawables()[0];
            // The left compound drawable marks a check row: spinning while the check runs, the
            // success image when it passed, any other image as failed.
            String mark = icon == null ? "" : icon instanceof RotatingDrawable ? "[checking] "
                    : shadowOf(icon).getCreatedFromResId() == R.drawable.success ? "[ok] " : "[failed] ";
            System.out.println(mark + view.getText() + (view.isClickable() ? "  <tap>" : ""));
        }
    }

    /** The visible views that show a text, in the order of the screen. */
    private static List<TextView> texts(View view, List<TextView> into) {
        // Skips hidden subtrees, so only what the user could see is printed or tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Only leaf views with text are kept, in depth-first child order.
            into.add((TextView) view);
        }
        return into;
    }
}
