package com.u8.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvaro.game.MainActivity;
import com.renvaro.game.R;
import com.renvaro.stub.StandInServer;
import com.renvaro.stub.YdServer;
import com.u8.sdk.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PrivacyactivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        YdServer.reset();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // This runs up to 500 rounds of 20 ms, about 10 s, and idles the main looper each round so
        // that posted callbacks run. The final assertion fails the test if the condition never
        // held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private Activity launch() throws Exception {
        Activity activity = Robolectric.buildActivity(Privacyactivity.class).setup().get();
        // The launch ends in one of two ways: a dialog appears, or the activity finishes straight
        // away.
        await(() -> ShadowDialog.getLatestDialog() != null || activity.isFinishing());
        return activity;
    }

    private String lastInitRequest() {
        // This keeps the last request with the init path, or null when none was made.
        String last = null;
        for (String r : server.requests) {
            last = r.contains("/api/v3/init/data") ? r : last;
        }
        return last;
    }

    @Test
    public void consentThenGameHost() throws Exception {
        Activity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertTrue(activity.findViewById(R.id.gameprivacy_img) != null);
        // The init query carries appID 10001, channelid yd, platform 2 and type 1.
        assertTrue(lastInitRequest().endsWith("?appID=10001&channelid=yd&platform=2&type=1"));

        // Agreeing with the box unticked gives only a toast and starts nothing.
        dialog.findViewById(R.id.btn_agree).performClick();
        assertEquals("请勾选用户协议和隐私协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((CheckBox) dialog.findViewById(R.id.cb_protocol)).setChecked(true);
        dialog.findViewById(R.id.btn_agree).performClick();
        // Agreeing with the box ticked stores is_agree as true, starts MainActivity, then finishes
        // the screen and closes the dialog.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_agree", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing() && !dialog.isShowing());
        MainActivity host = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(host.findViewById(R.id.mylayout) != null);
    }

    @Test
    public void agreementKeysOpenTheirPagesAndRefuseEnds() throws Exception {
        Activity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView keys = dialog.findViewById(R.id.tv_protocol_checkbox);
        // The spans run in order agreement, then privacy. Each opens WebviewActivity with its page
        // in the "url" extra, which the web view loads; the close button finishes it.
        ClickableSpan[] spans = ((Spanned) keys.getText()).getSpans(0, keys.length(), ClickableSpan.class);
        String[] pages = {"agreement", "privacy"};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(keys);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals("https://www.sample-studio.example/privacy/" + pages[i] + ".html", page.getStringExtra("url"));
            WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
            WebView view = web.findViewById(R.id.webview_contenter);
            assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
            web.findViewById(R.id.webview_close_btn).performClick();
            assertTrue(web.isFinishing());
        }
        // Refusing finishes the screen without starting another.
        dialog.findViewById(R.id.btn_refuse).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void assertStraightToGame(Activity activity) {
        // No dialog is ever created on this path; the game starts and the launch screen finishes.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchOffOrNoDataStartsTheGameAtOnce() throws Exception {
        // Setting switch 1 to 0, clearing all switches and removing the app each send the player
        // straight to the game.
        YdServer.agreeSwitches.put(1, 0);
        assertStraightToGame(launch());
        YdServer.agreeSwitches.clear();
        assertStraightToGame(launch());
        YdServer.apps.clear();
        assertStraightToGame(launch());
    }

    @Test
    public void alreadyAgreedAsksNothing() throws Exception {
        // commit() writes the flag at once, and the request log is cleared, so a null init request
        // shows the server was never asked.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_agree", true).commit();
        server.requests.clear();
        assertStraightToGame(launch());
        assertNull(lastInitRequest());
    }

    @Test
    public void channelFallsBackToMetaDataThenApkEntry() throws Exception {
        // With CHANNEL empty, the manifest meta-data yd_channelId is used first. Without it, the
        // name after "YDChannel_" in a META-INF entry of the APK at sourceDir is used.
        SdkConfig.CHANNEL = "";
        YdServer.agreeSwitches.put(1, 0);
        Bundle meta = new Bundle();
        meta.putString("yd_channelId", "meta01");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.renvaro.game").applicationInfo.metaData = meta;
        launch();
        // The trailing "&" makes the check match the whole value.
        assertTrue(lastInitRequest().contains("channelid=meta01&"));

        meta.remove("yd_channelId");
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/YDChannel_apk02"));
        }
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        launch();
        assertTrue(lastInitRequest().contains("channelid=apk02&"));
    }
}
