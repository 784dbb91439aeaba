/*
 * Robolectric tests of YDToolTest's subject, YDTool: its sensitive-word check, privacy-switch
 * queries, notice lookup and notice dialog, plus the application and channel set at startup. Each
 * asynchronous call answers through one listener that appends "code message" to results. next()
 * pumps the main looper until the oldest answer can be taken. setUp starts StandInServer and
 * resets YdServer before every test, so switches one test sets are gone in the next.
 */
package com.bravitor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YDToolTest {

    /**
     * Answers are kept in arrival order and next() removes from the front, so each assertion
     * consumes exactly one answer.
     */
    private final List<String> results = new ArrayList<>();
    private final OnResultListener listener = (code, msg) -> results.add(code + " " + msg);

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        YdServer.reset();
    }

    /**
     * Tries up to 500 rounds of idling the main looper and then sleeping 20 ms, about 10 seconds
     * in all. If nothing arrived, remove(0) on the empty list throws IndexOutOfBoundsException and
     * fails the test.
     */
    private String next() throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return results.remove(0);
    }

    @Test
    public void appStartRunsTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YDApplication);
        assertSame(RuntimeEnvironment.getApplication(), YDApplication.ydApplication);
        assertEquals("yd", SdkConfig.CHANNEL);
    }

    @Test
    public void sensitiveWordCheck() throws Exception {
        YDTool tool = YDTool.getInstance();
        // The key YdServer holds for app 10001. A wrong key still answers code 0, but with a
        // message starting "check fail:".
        String key = YdServer.apps.get("10001");
        tool.isSensitiveWords("10001", key, "hello", listener);
        assertEquals("0 check success", next());
        tool.isSensitiveWords("10001", key, "no cheat here", listener);
        assertEquals("1 check success", next());
        tool.isSensitiveWords("10001", "wrong-key", "hello", listener);
        assertTrue(next().startsWith("0 check fail:"));
        // 301 characters is refused with -1, and so is empty text.
        tool.isSensitiveWords("10001", key, "x".repeat(301), listener);
        assertEquals("-1 words is too long", next());
        tool.isSensitiveWords("10001", key, "", listener);
        assertEquals("-1 words is empty", next());
    }

    @Test
    public void privacySwitchesAndNotice() throws Exception {
        YDTool.getInstance().getPrivacyCheckInfo("10001", "", "yd", listener);
        assertEquals("0 status close", next());
        // Setting switch 2 to 1 in YdServer turns the reported status from closed (0) to open (1).
        YdServer.agreeSwitches.put(2, 1);
        YDTool.getInstance().getPrivacyCheckInfo("10001", "", "yd", listener);
        assertEquals("1 status open", next());
        YDTool.getInstance().getPrivacyInfo("", "", "yd", listener);
        assertEquals("-1 appId is empty", next());
        // The notice URL carries the app id in its file name and the channel as a query parameter.
        // With agreeSwitches cleared there is no agreement data, and the call answers -1.
        YDTool.getNoticeInfo("10001", "", "yd", listener);
        assertEquals("1 https://www.sample-studio.example/notice/10001.html?channel=yd", next());
        YdServer.agreeSwitches.clear();
        YDTool.getNoticeInfo("10001", "", "yd", listener);
        assertEquals("-1 agreeInfos null", next());
    }

    /**
     * Opens the notice dialog on a fresh activity, checks that its WebView loaded the given URL,
     * then clicks close and expects the dialog dismissed. The view ids differ by orientation, so
     * each test passes its own pair.
     */
    private void showNotice(int webId, int closeId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDTool.showNoticeDialog(activity, "https://www.sample-studio.example/notice/10001.html");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(webId);
        assertEquals("https://www.sample-studio.example/notice/10001.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(dialog.findViewById(closeId));
        dialog.findViewById(closeId).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noticeDialogPortrait() {
        showNotice(R.id.zz_xx_xnnotice_p, R.id.zz_xx_xnxclose_p);
    }

    @Test
    @Config(qualifiers = "land")
    public void noticeDialogLandscape() {
        showNotice(R.id.zz_xx_notice, R.id.zz_xx_xclose);
    }
}
