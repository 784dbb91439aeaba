package com.renvaro.game;

import static com.renvaro.game.MainActivityTest.idle;
import static com.renvaro.game.MainActivityTest.sdk;
import static com.renvaro.game.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.obb.AlarmReceiver;
import com.raldenor.txsdk.obb.ObbDownloadService;
import com.raldenor.txsdk.res.DatabaseManager;
import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.CrashDialog;
import com.raldenor.txsdk.utils.CustomDialog;
import com.raldenor.txsdk.utils.MyMD5Util;
import com.renvaro.stub.ShellServer;
import com.renvaro.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShellResTest {
    final RecordingProxy proxy = new RecordingProxy();
    MainActivity host;

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Builds a bare GET request for the URL and passes it to the WebViewClient installed on the
     * game WebView; null means the client declined and the WebView would load from the network,
     * otherwise the body is read as UTF-8.
     */
    private String intercept(String url) throws Exception {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        WebResourceResponse response = shadowOf(sdk.gameController.getWebView()).getWebViewClient()
                .shouldInterceptRequest(sdk.gameController.getWebView(), request);
        if (response == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        response.getData().transferTo(out);
        return out.toString("UTF-8");
    }

    /**
     * Cached resources sit in the Downloads external directory under coreRes, each named by the
     * MD5 of its path without any query string.
     */
    private File disk(String name) {
        return new File(host.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "coreRes/" + MyMD5Util.getStrMD5(name));
    }

    @Test
    public void obbAndCoreResourcesThenTheCacheServesEachSource() throws Exception {
        // Makes this start expect the expansion file main.1.com.renvaro.game.obb; `finally` puts
        // back 0.
        ShellServer.obbVersion = 1;
        try {
            host = MainActivityTest.start(proxy).get();
            // a device creates the manifest's providers at start; Robolectric only when asked
            Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, "com.renvaro.game.com.liulishuo.okdownload");
            // Gives the OBB save path block counts in StatFs, so free-space queries there return
            // figures.
            org.robolectric.shadows.ShadowStatFs.registerStats(Helpers.getSaveFilePath(host), 1000, 1000, 1000);
            waitFor(() -> sdk.step.curr == 1);
            sdk.agreement.userAgreeHandler();
            sdk.permission.applyAllPermissionAndDo();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
            Dialog ask = ShadowDialog.getLatestDialog();
            // The whole message, including the size shown, must match.
            assertEquals("需要下载0MB游戏资源，是否下载？", ((TextView) ask.findViewById(R.id.message)).getText().toString());
            ask.findViewById(R.id.positiveTextView).performClick();
            waitFor(() -> sdk.step.curr == 8);
            File obb = new File(Helpers.getSaveFilePath(host), "main.1.com.renvaro.game.obb");
            assertEquals(ShellServer.obb().length, obb.length());
            // core resources copied from assets, their version kept: the same version again needs no copy
            assertTrue(disk("data/config.json").exists());
            assertFalse(DatabaseManager.getInstance().checkResVersion(1));

            // Each intercept below checks one source: null leaves the request to the network, and
            // text shows what the cache served.
            assertNull(intercept(ShellServer.CDN + "web.js?v=3"));
            assertEquals(ShellServer.CDN, RaldenorConfig.cdnUrl);
            assertEquals(new String(ShellServer.versionVs(), "UTF-8"), intercept(ShellServer.CDN + "res/version.vs?v=2"));
            assertEquals("logo bytes v2", intercept(ShellServer.CDN + "img/logo@5d1.png"));
            assertNull(intercept(ShellServer.CDN + "api/login"));
            // With the OBB turned off, config.json first comes from the copied core file, and once
            // that is deleted it comes from assets; both must equal the server's bytes.
            RaldenorConfig.isObbValid = false;
            String config = new String(ShellServer.cdn.get("data/config.json"), "UTF-8");
            assertEquals(config, intercept(ShellServer.CDN + "data/config.json?v=1")); // the copied core resource
            assertTrue(disk("data/config.json").delete());
            assertEquals(config, intercept(ShellServer.CDN + "data/config.json?v=1")); // assets/coreRes
            assertNull(intercept(ShellServer.CDN + "js/extra.json?v=2")); // not cached yet: the network
            // Fetches the remaining resources to disk. The short sleep and `idle` let completion
            // callbacks finish before the cache is asked again.
            MyResourceHelper.startUpAllDownloads();
            waitFor(() -> disk("js/extra.json").exists() && disk("img/logo.png").exists());
            Thread.sleep(100);
            idle();
            assertEquals("{\"extra\":true}", intercept(ShellServer.CDN + "js/extra.json?v=2"));
            // A path the server lacks is still left to the network.
            assertNull(intercept(ShellServer.CDN + "data/missing.json"));
        } finally {
            ShellServer.obbVersion = 0;
        }
    }

    @Test
    public void newerVersionCodeAsksThenDownloadsAndInstalls() throws Exception {
        // A higher version on the server makes start-up show an update dialog naming version
        // 1.1.1.
        ShellServer.apkVersion = 1;
        try {
            host = MainActivityTest.start(proxy).get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("[1.1.1]"));
            ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
            Intent install = null;
            // Polls up to 400 times with a 25 ms sleep, at least 10 s in all, skipping any started
            // activity that is not ACTION_VIEW.
            for (int i = 0; i < 400 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
                idle();
                install = shadowOf(host).getNextStartedActivity();
                Thread.sleep(25);
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertEquals("com.renvaro.game.fileProvider", install.getData().getAuthority());
            File apk = new File(host.getExternalCacheDir(), "raldenor_download/apk/update.apk");
            // The content URI holds the file's path relative to external storage, so its tail is
            // compared with the APK path after the storage root is cut off.
            assertTrue(install.getData().getPath().endsWith(apk.getPath().substring(Environment.getExternalStorageDirectory().getPath().length())));
            assertArrayEquals(ShellServer.apk, Files.readAllBytes(apk.toPath()));
        } finally {
            ShellServer.apkVersion = 0;
        }
    }

    @Test
    public void unreadableVersionCodeIsAnXmlErrorAndTheQueueStarts() throws Exception {
        // A version that cannot be read as a version code must give the fourth network-error
        // toast, and the step queue still starts.
        ShellServer.versionText = "1.1";
        try {
            host = MainActivityTest.start(proxy).get();
            waitFor(() -> sdk.step.curr == 1);
            assertEquals(host.getString(R.string.apk_update_net_err_4), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            ShellServer.versionText = null;
        }
    }

    @Test
    public void crashIsLoggedReportedAndShown() throws Exception {
        host = MainActivityTest.start(proxy).get();
        // Routes the crash report into the recorder.
        sdk.third.proxy = proxy;
        // Calls the installed handler directly instead of throwing, so the test thread survives;
        // the log file, the adapter call, a started activity and a server report must all follow.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(new String(Files.readAllBytes(new File(host.getExternalCacheDir(), "crashs/smjz_crash.log").toPath())).contains("boom"));
        assertTrue(proxy.calls.contains("crash:boom"));
        Intent shown = shadowOf(host).getNextStartedActivity();
        // Storage is marked mounted before CrashDialog is built from the intent the handler
        // started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CrashDialog dialog = Robolectric.buildActivity(CrashDialog.class, shown).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.textView3)).getText().toString().contains("boom"));
        waitFor(() -> ShellServer.reports.stream().anyMatch(r -> String.valueOf(r.get("err")).contains("boom")));

        // The alarm must restart the OBB download service.
        new AlarmReceiver().onReceive(host, new Intent());
        assertEquals(ObbDownloadService.class.getName(), shadowOf(host.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void obbOfTheWrongSizeIsAskedForAndThreeRefusalsAskToExit() throws Exception {
        ShellServer.obbVersion = 2;
        try {
            host = MainActivityTest.start(proxy).get();
            File wrong = new File(Helpers.getSaveFilePath(host), "main.2.com.renvaro.game.obb");
            // A three-byte file under the expected name stands for an OBB of the wrong size.
            Files.write(wrong.toPath(), new byte[] {1, 2, 3});
            sdk.agreement.userAgreeHandler();
            sdk.permission.applyAllPermissionAndDo();
            // Each refusal closes the dialog but keeps the queue at step 4. After the third
            // refusal, the exit prompt appears.
            for (int refusal = 1; refusal <= 3; refusal++) {
                waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().findViewById(R.id.negativeTextView).performClick();
                assertEquals(4, sdk.step.curr);
            }
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(host.getString(R.string.apk_exit_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // Refusing leaves the wrong file untouched at three bytes.
            assertEquals(3, wrong.length());
        } finally {
            ShellServer.obbVersion = 0;
        }
    }
}
