/*
 * Drives InstallActivity under Robolectric through each path of the installer: the checks, an
 * already installed game with its uninstall dialog, the copy with pause and continue, and the
 * install result. The copy posts each step 1 ms ahead, so step() runs one 8192-byte buffer at a
 * time. AppHost's helpers stand in for the SD card's free space and Android's package installer.
 * Each test builds a fresh screen, whose onCreate re-inits the shared installer and drops any copy
 * left open.
 */
package com.brisafen.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brisafen.android.util.GameInstaller;
import com.crescentmoongames.morphite.ywl.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {

    /**
     * The package name the app's resources give the game under test; the uninstall and launch
     * asserts compare against it.
     */
    private static final String PKG = "com.example.samplegame";

    private ActivityController<InstallActivity> controller;

    @After
    public void closeScreen() {
        controller.destroy();
    }

    @Test
    public void screenShowsTheGameAndTheCheckRows() {
        start();
        assertEquals("示例游戏\n版本：1.0    大小：36K", text(R.id.game_info));
        assertEquals("系统版本：Android 5.0及以上", text(R.id.check_sdk).trim());
        assertEquals("存储空间：36K以上", text(R.id.check_storage).trim());
    }

    @Test
    public void installedGameOffersToUninstallIt() {
        // 1 << 20 is 1,048,576 bytes, well above the 36K asset, so storage passes; installing
        // first makes the check report the game instead of starting the copy.
        AppHost.setFreeSpace(1 << 20);
        AppHost.installGame();
        start();
        assertEquals("已安装了该游戏，请卸载后操作", text(R.id.notice));
        assertEquals("安装", text(R.id.button));

        click(R.id.button);
        // One dialog button only closes it; the other must start an ACTION_DELETE for the game's
        // package.
        tap(ShadowDialog.getLatestDialog(), "再等等");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(R.id.button);
        tap(ShadowDialog.getLatestDialog(), "卸载原有版本");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:" + PKG), uninstall.getData());
    }

    @Test
    public void tooLittleSpaceFailsUntilTheCheckFindsSpace() {
        // No free space is registered here, so the storage row fails and no copy starts.
        start();
        assertEquals(R.drawable.success, icon(R.id.check_sdk));
        assertEquals(R.drawable.fail, icon(R.id.check_storage));
        assertEquals("空间不足，请清理后重试", text(R.id.notice));
        assertEquals("再次检测", text(R.id.button));

        AppHost.setFreeSpace(1 << 20);
        // With room made, the button reruns the check; both rows pass, the copy starts and the
        // button hides.
        click(R.id.button);
        assertEquals(R.drawable.success, icon(R.id.check_storage));
        assertEquals(View.INVISIBLE, view(R.id.button).getVisibility());
    }

    @Test
    public void tooLowAnAndroidVersionIsNamedFirst() {
        start();
        int sdk = Build.VERSION.SDK_INT;
        // Level 20 is one below Android 5.0's level 21, the minimum the row names; it is restored
        // even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 20);
        try {
            click(R.id.button);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(R.drawable.fail, icon(R.id.check_sdk));
        // Space is still missing too, yet the notice names the version.
        assertEquals(R.drawable.fail, icon(R.id.check_storage));
        assertEquals("系统版本过低，无法安装", text(R.id.notice));
        assertEquals("再次检测", text(R.id.button));
    }

    @Test
    public void moreGamesOpensTheMarket() {
        start();
        click(R.id.more_games);
        assertTrue(nextStarted().getSelector().hasCategory(Intent.CATEGORY_APP_MARKET));
    }

    @Test
    public void copyShowsRisingProgressAndEndsInTheInstallRequest() throws Exception {
        AppHost.setFreeSpace(1 << 20);
        start();
        List<String> progress = new ArrayList<String>();
        // Peeking leaves the install intent for assertInstallRequestForTheWholeCopy to take.
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            step();
            progress.add(text(R.id.notice));
        }
        // Each step adds one 8192-byte buffer of the roughly 36K asset, about 22 points: four full
        // buffers, then the rest reaches 100.0%, and the end-of-stream read requests the install.
        assertEquals("[已安装22.0%，请稍后..., 已安装43.9%，请稍后..., 已安装65.9%，请稍后..., "
                + "已安装87.8%，请稍后..., 已安装100.0%，请稍后..., 正在安装游戏中，请稍后...]", progress.toString());
        assertInstallRequestForTheWholeCopy();
    }

    @Test
    public void pauseStopsTheCopyAndContinueGoesOnFromThere() throws Exception {
        AppHost.setFreeSpace(1 << 20);
        start();
        step();
        step();
        // After two steps (43.9%) the button pauses; the one-second wait then proves no step runs,
        // because onGameStopped cleared the handler's queue.
        click(R.id.button);
        assertEquals("已暂停安装，点击继续安装...", text(R.id.notice));
        assertEquals("继续安装", text(R.id.button));
        long copied = GameInstaller.getInstance().getApkFile().length();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(copied, GameInstaller.getInstance().getApkFile().length());

        // Continuing keeps the open streams, so the next step reaches 65.9% instead of restarting.
        click(R.id.button);
        step();
        assertEquals("已安装65.9%，请稍后...", text(R.id.notice));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertInstallRequestForTheWholeCopy();
    }

    @Test
    public void installResultOffersToRetryOrToOpenTheGame() {
        AppHost.setFreeSpace(1 << 20);
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        nextStarted();
        // Pause and resume run onResume; the game isn't installed, so the pending request is
        // reported as failed and the button offers a retry.
        controller.pause().resume();
        assertEquals("重新安装", text(R.id.button));

        click(R.id.button);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // Stands in for the installer finishing before the user returns.
        AppHost.installGame();
        controller.pause().resume();
        assertEquals("安装成功", text(R.id.notice));
        assertEquals("打开游戏", text(R.id.button));

        click(R.id.button);
        Intent launch = nextStarted();
        assertEquals(PKG, launch.getComponent().getPackageName());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    private void assertInstallRequestForTheWholeCopy() throws Exception {
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File copy = new File(install.getData().getPath());
        assertEquals(GameInstaller.getInstance().getApkFile(), copy);
        try (InputStream apk = RuntimeEnvironment.getApplication().getAssets().open("game.apk")) {
            assertArrayEquals(apk.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }

    private void start() {
        controller = Robolectric.buildActivity(InstallActivity.class).setup();
    }

    /** Lets one step of the copy run. */
    private static void step() {
        // 1 ms matches the copy's step delay, so exactly one step falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int icon(int id) {
        return shadowOf(((TextView) view(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<View>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
