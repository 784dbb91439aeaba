package com.renvaro.game;

import static com.bravitor.account.BraviTorSDKTest.await;
import static com.renvaro.game.MainActivityTest.idle;
import static com.renvaro.game.MainActivityTest.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bravitor.account.activity.LoginSDKActivity;
import com.pgame.sdkall.QYManager;
import com.raldenor.txsdk.TxJSInterface;
import com.renvaro.stub.StandInServer;
import com.renvaro.stub.YdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shell's channel adapter over the YD SDK, through the host as the app joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class YDThirdProxyTest {
    MainActivity host;

    /** Starts the host with the YD server in the given mode and runs the queue past the agreement and permissions. */
    private void start(int sdkFlag) throws Exception {
        StandInServer.start();
        YdServer.reset();
        YdServer.app("10001").sdkFlag = sdkFlag;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        QYManager.getInstace().events.clear();
        host = MainActivityTest.start().get();
        assertEquals("", sdk.third.getEnterLink()); // before the login
        sdk.agreement.userAgreeHandler();
        sdk.permission.applyAllPermissionAndDo();
        idle();
    }

    private TxJSInterface txApp() {
        return (TxJSInterface) shadowOf(sdk.gameController.getWebView()).getJavascriptInterface("txApp");
    }

    private String loaded() {
        return sdk.gameController.getWebView() == null ? null : shadowOf(sdk.gameController.getWebView()).getLastLoadedUrl();
    }

    private <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    private View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    @Test
    public void ownLoginCancelledWaitsAtTheLoginButtonThenLogsIn() throws Exception {
        YdServer.Account a = new YdServer.Account();
        a.uid = "900001";
        a.userName = "player01";
        a.passwd = "e10adc3949ba59abbe56e057f20f883e"; // md5("123456")
        a.tel = "13800000001";
        a.token = "t0";
        start(1);
        YdServer.accounts.put(a.uid, a);
        LoginSDKActivity login = next(LoginSDKActivity.class);
        login.onBackPressed(); // the player closes the login
        idle();
        assertEquals(View.VISIBLE, sdk.base.loginBtn.getVisibility());
        assertEquals(View.VISIBLE, sdk.base.bgImage.getVisibility());
        assertEquals("", sdk.third.getEnterLink());
        sdk.base.loginBtn.performClick();
        idle();
        login = next(LoginSDKActivity.class);
        ((TextView) view(login, "yd_commonlogin_username")).setText("player01");
        ((TextView) view(login, "yd_commonlogin_password")).setText("123456");
        view(login, "yd_login_common_btn").performClick();
        await(() -> sdk.third.isSignIn);
        assertEquals("900001", sdk.third.loginUser.getString("account"));
        await(() -> loaded() != null);
        Uri door = Uri.parse(loaded());
        assertEquals("/door/index.html", door.getPath());
        assertEquals(a.token, door.getQueryParameter("token"));
    }

    @Test
    public void channelLoginLoadsTheDoorUrlForTheAccount() throws Exception {
        start(2);
        await(() -> loaded() != null);
        Uri door = Uri.parse(loaded());
        YdServer.Account a = YdServer.accounts.get(door.getQueryParameter("uid"));
        assertNotNull(a);
        assertEquals("https://game.sample-host.example/door/index.html", loaded().substring(0, loaded().indexOf('?')));
        assertTrue(a.userName.startsWith("yd_qy_user_"));
        assertEquals(a.token, door.getQueryParameter("token"));
        assertEquals("yd", door.getQueryParameter("channelId"));
        assertTrue(QYManager.getInstace().events.contains("login"));
    }
}
