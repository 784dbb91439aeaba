package com.renvaro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.IThirdProxy;
import com.raldenor.txsdk.controller.IStepHandler;
import com.raldenor.txsdk.frags.AgreementFragment;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.frags.PermissionFragment;
import com.raldenor.txsdk.frags.RaldenorXieyiFragment;
import com.raldenor.txsdk.utils.TxSharedPreference;
import com.raldenor.txsdk.webView.RaldenorWebView;
import com.renvaro.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One instance for the whole test JVM, so every static field start() touches carries over
     * between tests.
     */
    static RaldenorSDK sdk = RaldenorSDK.ins();

    /** The shell lives as long as its process; each test starts the host as a fresh process would. */
    static ActivityController<MainActivity> start() {
        return start(null);
    }

    static ActivityController<MainActivity> start(IThirdProxy proxy) {
        // The SDK's storage checks must see a mounted card.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // -1 means no step has begun; the wait below relies on it.
        sdk.step.curr = -1;
        for (IStepHandler h : sdk.step.stepMap.values()) {
            // Every handler goes back to state 0 so old completions cannot skip steps.
            h.setState(0);
        }
        sdk.permission.hadGetAllPermission = false;
        sdk.third.proxy = proxy;
        RaldenorConfig.mainObbSize = 0L;
        RaldenorConfig.isObbValid = RaldenorConfig.isMainObbValied = false;
        RaldenorConfig.cdnUrl = "";
        try {
            // These singletons are set to null so nothing from the last test's run is reused.
            for (String[] f : new String[][] {{"res.MyResourceHelper", "s_instance"}, {"res.DatabaseManager", "instance"}}) {
                java.lang.reflect.Field field = Class.forName("com.raldenor.txsdk." + f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            // Private fields are set to the values each test expects at the start.
            for (Object[] f : new Object[][] {{sdk.obb, "isIgnoreWifiDownloadTips", false}, {sdk.obb, "refuseTime", 3},
                    {sdk.permission, "checker", null}, {sdk.permission, "_repeat", 2}}) {
                java.lang.reflect.Field field = f[0].getClass().getDeclaredField((String) f[1]);
                field.setAccessible(true);
                field.set(f[0], f[2]);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test rather than leaving stale state.
            throw new AssertionError(e);
        }
        if (sdk.base.main != null) {
            sdk.gameController.onActivityDestroyed(sdk.base.main); // the last test's host is gone with its process
        }
        // Cleared so curr() reports only this test's fragments.
        FragmentManager.getIns().curr = null;
        FragmentManager.getIns().currName = "";
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        // the queue starts once the version XML is read, or the update is asked for
        waitFor(() -> sdk.step.curr != -1 || org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        return host;
    }

    /** Runs the main looper until done, for the work on other threads (HTTP, the resource copy, the OBB download). */
    static void waitFor(java.util.function.BooleanSupplier done) {
        // At most 400 rounds: 400 × 25 ms gives 10 s on the app's clock and at least as long in
        // real time for the other threads.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25)); // the app's clock runs too
            try {
                // The real sleep lets background threads progress while the looper clock moves.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs any work posted by the last round before the final check.
        idle();
        // Fails here if the 400 rounds ran out.
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        // Runs only the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object curr() {
        return FragmentManager.getIns().curr;
    }

    @Before
    public void server() throws Exception {
        // Started before each test because start() already makes HTTP requests.
        StandInServer.start();
    }

    @Test
    public void queueRunsAgreementAndPermissionToTheWebGame() {
        MainActivity host = start().get();
        assertTrue(curr() instanceof AgreementFragment);
        for (String[] link : new String[][] {{"《用户协议》", "本协议是您"}, {"《隐私协议》", "我们会收集"}}) {
            TextView content = host.findViewById(com.raldenor.txsdk.R.id.txt_agree_content);
            // One past the opening bracket, so the offset falls inside the link text.
            int off = content.getText().toString().indexOf(link[0]) + 1;
            // as LinkMovementMethod does: the first ClickableSpan at the tapped character
            ((Spanned) content.getText()).getSpans(off, off, ClickableSpan.class)[0].onClick(content);
            idle();
            assertTrue(curr() instanceof RaldenorXieyiFragment);
            TextView terms = host.findViewById(com.raldenor.txsdk.R.id.xieyi_content_txt);
            assertTrue(terms.getText().toString().contains(link[1]));
            host.findViewById(com.raldenor.txsdk.R.id.xieyi_close_iv).performClick();
            idle();
            assertTrue(curr() instanceof AgreementFragment);
        }
        host.findViewById(com.raldenor.txsdk.R.id.btn_agree_confirm).performClick();
        idle();
        // The agreement is stored under a key ending in the package name.
        assertEquals("1", TxSharedPreference.get("agreement_notice_com.renvaro.game"));
        assertTrue(curr() instanceof PermissionFragment);
        host.findViewById(com.raldenor.txsdk.R.id.btn_permi_confirm).performClick();
        waitFor(() -> sdk.step.curr == 8);
        RelativeLayout root = host.findViewById(R.id.mylayout);
        assertTrue(root.getChildAt(0) instanceof RaldenorWebView);
        assertNotNull(shadowOf((RaldenorWebView) root.getChildAt(0)).getJavascriptInterface("txApp"));
    }

    @Test
    public void queueRunsInOrderAndGoesBack() {
        start();
        // The default queue from config, with 6 where the login test puts 7.
        assertEquals(java.util.Arrays.asList("1", "2", "3", "4", "5", "6", "8"), sdk.step.steps);
        sdk.agreement.userAgreeHandler();
        sdk.permission.applyAllPermissionAndDo();
        waitFor(() -> sdk.step.curr == 8);
        assertEquals(2, sdk.third.getState());
        sdk.step.backToStep(6); // absolute: steps from 6 on run again
        // Going back is posted, so nothing changes until the looper runs.
        assertEquals(2, sdk.third.getState());
        idle();
        assertEquals(8, sdk.step.curr);
        sdk.step.backToStep(-1); // relative: one step back from 8 is 6
        idle();
        assertEquals(8, sdk.step.curr);
        assertEquals(1, sdk.gameController.getState());
    }

    @Test
    public void anAdapterSetAfterTheChannelStepIsInitedAndLogsIn() {
        start();
        // With no adapter the channel step still ends.
        sdk.third.proxy = null; // the adapter comes late
        sdk.agreement.userAgreeHandler();
        sdk.permission.applyAllPermissionAndDo();
        waitFor(() -> sdk.step.curr == 8);
        RecordingProxy late = new RecordingProxy();
        sdk.third.setProxy(late);
        // Only preSDKLogin is recorded; initSDK answers without recording.
        assertEquals(java.util.List.of("preSDKLogin"), late.calls);
    }

    @Test
    public void configCheckNamesEachMissingKey() {
        start();
        // A copy so the shared static map is restored even if an assertion fails.
        java.util.HashMap<String, String> saved = new java.util.HashMap<>(InitConfig.settingMap);
        try {
            assertTrue(InitConfig.check());
            for (String key : new String[] {"GAME_DOOR_URL", "QUEUE_START", "GAME_REPORT_ERROR_URL", "LANGUAGE_SETTING"}) {
                InitConfig.settingMap.put(key, "");
                assertFalse(key, InitConfig.check());
                // Restored before the next key, so only one key is empty at a time.
                InitConfig.settingMap.put(key, saved.get(key));
            }
        } finally {
            InitConfig.settingMap.putAll(saved);
        }
    }

    @Test
    public void nobleAgreementCancelAsksToExitAndAStoredAgreementSkipsTheStep() {
        MainActivity host = start().get();
        host.findViewById(com.raldenor.txsdk.R.id.btn_agree_cancel).performClick();
        idle();
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Switched here and set back in the finally block to the name the other tests use.
        InitConfig.settingMap.put("GAME_PLAT_NAME", "noble");
        try {
            // The shown fragment is cleared so doing() puts up the noble page.
            FragmentManager.getIns().clearFragment();
            sdk.agreement.doing();
            idle();
            assertTrue(curr() instanceof com.raldenor.txsdk.frags.NobleAgreeFragment);
            host.findViewById(com.raldenor.txsdk.R.id.cb_agreeN_1).performClick();
            idle();
            assertEquals("1", TxSharedPreference.get("agreement_notice_com.renvaro.game"));
            // Ticking the box stores the agreement and moves the queue on to step 2.
            assertEquals(2, sdk.step.curr);
            sdk.agreement.doing(); // stored: passes at once
            assertEquals(2, sdk.agreement.getState());
        } finally {
            InitConfig.settingMap.put("GAME_PLAT_NAME", "renvaro");
        }
    }
}
