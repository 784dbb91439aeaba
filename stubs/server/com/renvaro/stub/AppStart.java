package com.renvaro.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): starts the stand-in server, launches the app's MAIN/LAUNCHER activity under
 * Robolectric as the launcher would, and follows it screen by screen, printing what each one shows.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renvaro.game");
        Activity activity = build(launch);
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        screen(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView(), "  ");
            int agree = id(activity, "btn_agree");
            System.out.println("> tap 同意 without ticking the box");
            dialog.findViewById(agree).performClick();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            System.out.println("> tick the box, tap 同意");
            ((CheckBox) dialog.findViewById(id(activity, "cb_protocol"))).setChecked(true);
            dialog.findViewById(agree).performClick();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("[finished] " + activity.getClass().getName() + ": " + activity.isFinishing());
        if (next != null) {
            game(build(next));
        }
    }

    /** The game host: the shell's agreement and permission steps, the YD login, then the web game on the door URL. */
    private static void game(Activity host) throws Exception {
        waitFor(() -> false, 20);
        screen(host);
        System.out.println("> tap 同意 (agreement)");
        host.findViewById(id(host, "btn_agree_confirm")).performClick();
        waitFor(() -> false, 20);
        screen(host);
        System.out.println("> tap 确定, allow the system's permission request");
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        host.findViewById(id(host, "btn_permi_confirm")).performClick();
        Intent[] login = new Intent[1];
        waitFor(() -> (login[0] = shadowOf(host).getNextStartedActivity()) != null, 500);
        if (login[0] == null) {
            screen(host);
            return;
        }
        Activity yd = build(login[0]);
        screen(yd);
        System.out.println("> tap 快速注册 (quick registration)");
        yd.findViewById(id(yd, "yd_login_tourist_btn")).performClick();
        waitFor(() -> yd.findViewById(id(yd, "yd_bind_no")) != null || yd.isFinishing(), 500);
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        if (!yd.isFinishing()) {
            screen(yd);
            System.out.println("> tap the skip button (bind the phone later)");
            yd.findViewById(id(yd, "yd_bind_no")).performClick();
        }
        WebView web = ((ViewGroup) host.findViewById(id(host, "mylayout"))).getChildAt(0) instanceof WebView
                ? (WebView) ((ViewGroup) host.findViewById(id(host, "mylayout"))).getChildAt(0) : null;
        waitFor(() -> web != null && shadowOf(web).getLastLoadedUrl() != null, 500);
        System.out.println("[finished] " + yd.getClass().getName() + ": " + yd.isFinishing());
        System.out.println("[web game] " + (web == null ? "none" : "loads " + shadowOf(web).getLastLoadedUrl()));
        screen(host);
    }

    /** Idles the main looper (20 ms a round) until the condition holds or the rounds are used up. */
    private static void waitFor(Callable<Boolean> condition, int rounds) throws Exception {
        for (int i = 0; i < rounds && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity build(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void screen(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** One line per view with an id or text: class, id name, text. */
    private static void print(View view, String indent) {
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + (id.isEmpty() && text.isEmpty() ? "" : "  "));
            }
        }
    }
}
