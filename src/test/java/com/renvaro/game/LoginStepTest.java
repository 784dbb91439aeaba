/*
 * Drives the built-in account flow end to end in Robolectric: a step queue containing "7" stops at
 * the login page, and the test walks to the register page, opens and closes both agreement links,
 * and submits forms that fail in turn on field rules, password repeat and the agreement box. A
 * minor's registration leaves the controller in state 1, a wrong password is refused, and an
 * adult's registration moves the queue to step 8 with state 2. The helpers share the `host`
 * activity and call `idle()` after each click so that queued UI work lands before the assertions.
 */
package com.renvaro.game;

import static com.renvaro.game.MainActivityTest.curr;
import static com.renvaro.game.MainActivityTest.idle;
import static com.renvaro.game.MainActivityTest.sdk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.controller.RaldenorLoginManager;
import com.raldenor.txsdk.frags.RaldenorLoginFragment;
import com.raldenor.txsdk.frags.RaldenorRegistFragment;
import com.raldenor.txsdk.frags.RaldenorXieyiFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginStepTest {
    /**
     * Set at the start of the test; every helper reads it.
     */
    MainActivity host;

    /**
     * Fills one input as a user would, focusing it first so that code reading the focused view
     * sees this field.
     */
    private void type(int id, String text) {
        EditText edit = host.findViewById(id);
        edit.requestFocus();
        shadowOf(host).setCurrentFocus(edit); // Robolectric's Activity.getCurrentFocus() answers only this
        edit.setText(text);
    }

    private String tip(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Fills all five fields in form order, clicks register, then runs posted work so that tips and
     * toasts are in place before any check.
     */
    private void register(String name, String pw, String repeat, String realName, String realNum) {
        type(R.id.reg_name_ipt, name);
        type(R.id.reg_pw_ipt, pw);
        type(R.id.reg_repeat_ipt, repeat);
        type(R.id.reg_realName_ipt, realName);
        type(R.id.reg_realNum_ipt, realNum);
        host.findViewById(R.id.reg_regist_btn).performClick();
        idle();
    }

    @Test
    public void registerValidatesThenSignInChecksStoredAccounts() {
        host = MainActivityTest.start().get();
        RaldenorLoginManager.signInState = false;
        sdk.step.steps = java.util.Arrays.asList("1", "2", "3", "4", "5", "7", "8"); // a queue that lists the own login
        sdk.agreement.userAgreeHandler();
        sdk.permission.applyAllPermissionAndDo();
        MainActivityTest.waitFor(() -> curr() instanceof RaldenorLoginFragment);
        // The login page shows while the step counter is 7; the queue has no "6".
        assertEquals(7, sdk.step.curr);
        host.findViewById(R.id.login_regist_txt).performClick();
        idle();
        assertTrue(curr() instanceof RaldenorRegistFragment);
        for (int link : new int[] {R.id.reg_xieyi1_txt, R.id.reg_xieyi2_txt}) {
            host.findViewById(link).performClick();
            idle();
            assertTrue(curr() instanceof RaldenorXieyiFragment);
            host.findViewById(R.id.xieyi_close_iv).performClick(); // back to the register page
            idle();
            assertTrue(curr() instanceof RaldenorRegistFragment);
        }
        // Every rule fails at once: a name without digits, a three-letter password and a
        // non-Chinese real name, so three tips fill.
        register("abcdef", "abc", "abd", "Tom", "123");
        assertEquals("需要6-12个字,且包含数字和英文", tip(R.id.reg_accountTip_txt));
        assertEquals("需要6-12个字,且包含数字和英文", tip(R.id.reg_pwTip_txt));
        assertEquals("只能输入中文字", tip(R.id.reg_realNameTip_txt));
        // Only the repeated password differs here, so only the repeat tip is checked.
        register("player01", "secret99", "secret98", "张三", "110101199001011234");
        assertEquals("两次输入的密码不一致", tip(R.id.reg_repeatTip_txt));
        register("player01", "secret99", "secret99", "张三", "110101201501011234");
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) host.findViewById(R.id.reg_Agree_cb)).setChecked(true);
        host.findViewById(R.id.reg_regist_btn).performClick();
        idle();
        // a minor's ID number: the age tip shows and the step waits
        assertEquals(host.getString(R.string.apk_login_young), ShadowToast.getTextOfLatestToast());
        assertEquals(1, sdk.loginController.getState());
        // Cleared again, so the check after the wrong-password attempt sees only what that attempt
        // sets.
        RaldenorLoginManager.signInState = false;
        sdk.loginController.toLogin();
        idle();
        type(R.id.login_name_ipt, "player01");
        // player01 was registered above with "secret99", so this password must be refused.
        type(R.id.login_pw_ipt, "secret00");
        host.findViewById(R.id.login_signin_btn).performClick();
        idle();
        assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!RaldenorLoginManager.signInState);
        // an adult's ID number: the sign-in ends the step and the web game runs
        sdk.loginController.toRegist();
        idle();
        ((CheckBox) host.findViewById(R.id.reg_Agree_cb)).setChecked(true);
        register("player02", "secret99", "secret99", "张三", "110101199001011234");
        MainActivityTest.waitFor(() -> sdk.step.curr == 8);
        assertEquals(2, sdk.loginController.getState());
        // The actual string is the failure message; only the time value may vary.
        assertTrue(sdk.loginController.loginArgs, sdk.loginController.loginArgs.matches("account=player02&extend=&fcm=1&server_id=1&time=\\d+"));
    }
}
