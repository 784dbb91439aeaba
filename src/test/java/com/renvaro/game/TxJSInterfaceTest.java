package com.renvaro.game;

import static com.renvaro.game.MainActivityTest.idle;
import static com.renvaro.game.MainActivityTest.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.RelativeLayout;

import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.TxJSInterface;
import com.raldenor.txsdk.controller.TxGameData;
import com.raldenor.txsdk.webView.RaldenorWebView;
import com.renvaro.stub.ShellServer;
import com.renvaro.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TxJSInterfaceTest {
    /**
     * Stands in for the channel proxy and logs each forwarded call as a string; calls is the same
     * list, kept under a shorter name for the assertions.
     */
    final RecordingProxy recorder = new RecordingProxy();
    final List<String> calls = recorder.calls;

    private TxJSInterface page() throws Exception {
        StandInServer.start();
        MainActivity host = MainActivityTest.start().get();
        sdk.agreement.userAgreeHandler();
        sdk.permission.applyAllPermissionAndDo();
        MainActivityTest.waitFor(() -> sdk.step.curr == 8);
        RelativeLayout root = host.findViewById(R.id.mylayout);
        return (TxJSInterface) shadowOf((RaldenorWebView) root.getChildAt(0)).getJavascriptInterface("txApp");
    }

    @Test
    public void pageCallsReachTheirActions() throws Exception {
        TxJSInterface txApp = page();
        RaldenorWebView web = sdk.gameController.getWebView();
        // The JSON's channel_id arrives in the account under the key "channel", and cdn is copied
        // to RaldenorConfig.cdnUrl. The reply goes back to the page as a loaded script URL that
        // calls sendEnterLoginBack with currencyCode USD.
        txApp.enterLogin("{\"account\":\"u1\",\"agent\":3,\"cdn\":\"https://cdn.sample-host.example/g/\",\"channel_id\":7}");
        idle();
        assertEquals("u1", TxGameData.getIns().account.getString("account"));
        assertEquals(3, TxGameData.getIns().account.getInt("agent"));
        assertEquals(7, TxGameData.getIns().account.getInt("channel"));
        assertEquals("https://cdn.sample-host.example/g/", RaldenorConfig.cdnUrl);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("TxGame.sendEnterLoginBack({\"currencyCode\":\"USD\"})"));
        // The saved file holds the text after the data URL's comma, "iVBORw0KGgo=", as text rather
        // than decoded bytes.
        txApp.txSavaGameScreen("shot.png", "data:image/png;base64,iVBORw0KGgo=");
        idle();
        File shot = new File(web.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "shot.png"); // the game's files
        assertEquals("iVBORw0KGgo=", new String(Files.readAllBytes(shot.toPath()), "UTF-8"));
        // Message code 3 shows the text as a toast, code 1 opens the wait dialog and code 2 hides
        // it again.
        txApp.postMessage(3, "hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        txApp.postMessage(1, "login");
        idle();
        assertNotNull(sdk.base.waitDialog);
        assertTrue(sdk.base.waitDialog.isShowing());
        txApp.postMessage(2, "");
        idle();
        assertTrue(!sdk.base.waitDialog.isShowing());
        txApp.exitApp();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The browser link starts an ACTION_VIEW intent straight away, so no idle is needed before
        // reading it.
        txApp.txLinkToBrowserURL("https://www.sample-studio.example/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(sdk.getActivity()).getNextStartedActivity().getAction());
        // The background is hidden first so that a later VISIBLE can only come from
        // backToLogin("false"). Its UI work runs only once idle() drains the main looper after
        // join().
        sdk.base.bgImage.setVisibility(android.view.View.INVISIBLE);
        Thread bridge = new Thread(() -> txApp.backToLogin("false")); // the page's calls come on the bridge thread
        bridge.start();
        bridge.join();
        idle();
        assertEquals(android.view.View.VISIBLE, sdk.base.bgImage.getVisibility());
        // With the recorder installed, askPay, loginout and backToLogin("true") are forwarded in
        // call order as "pay:<argument>", "loginOut" and "preSDKLogin".
        sdk.third.proxy = recorder;
        txApp.askPay("order-1");
        txApp.loginout();
        txApp.backToLogin("true");
        idle();
        assertEquals(List.of("pay:order-1", "loginOut", "preSDKLogin"), calls);
        assertEquals("yd", txApp.getPayFlag());
        assertEquals("Android", txApp.os()); // the bare values, no JSON quotes
        assertEquals("webview", txApp.browser());
        sdk.third.proxy = null;
        txApp.uploadLog();
        // This polls up to 100 times at 100 ms, about 10 s, for the first report the log upload
        // sends to the shell server.
        for (int i = 0; i < 100 && ShellServer.reports.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("log", ShellServer.reports.get(0).get("type"));
        assertEquals("renvaro", ShellServer.reports.get(0).get("plat"));
    }

    /**
     * Handlers are registered for codes 1003, 1010, 1009, 7 and 8. Legacy types 3, 5 and 6 reach
     * m1003, m1010 and m1009, while types 7 and 8 reach nothing, even though 7 and 8 are
     * registered. The method map and proxy are reset before the assertion, so the shared
     * controller is cleared whether or not it passes.
     */
    @Test
    public void legacyTypesAreMappedBeforeForwarding() throws Exception {
        TxJSInterface txApp = page();
        sdk.third.proxy = recorder;
        for (int code : new int[] {1003, 1010, 1009, 7, 8}) {
            sdk.gameController.registJSEvent(code, "m" + code);
        }
        txApp.txDoSomethingWithArgs(3, "a");
        txApp.txDoSomethingWithArgs(5, "b");
        txApp.txDoSomethingWithArgs(6, "c");
        txApp.txDoSomethingWithArgs(7, "d");
        txApp.txDoSomethingWithArgs(8, "e");
        sdk.gameController.methodMap.clear();
        sdk.third.proxy = null;
        assertEquals(List.of("m1003:a", "m1010:b", "m1009:c"), calls);
    }
}
