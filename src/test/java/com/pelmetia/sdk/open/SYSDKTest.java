package com.pelmetia.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmetia.sdk.certification.alert.SYCertificationDialog;
import com.pelmetia.sdk.core.SYApplication;
import com.pelmetia.sdk.core.activity.SYPayActivity;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.renvaro.stub.StandInServer;
import com.renvaro.stub.SyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = SYApplication.class)
public class SYSDKTest {

    /** The README's example: the game's part. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final SYSDK sdk = SYSDK.getInstance();
            sdk.onCreate(this);
            sdk.setSdkResultListener(new BaseSdkResult() {
                @Override
                public void onInitSuccess() {
                    sdk.login(GameActivity.this);
                }

                @Override
                public void onLoginSuccess(String token) {
                    SYRoleInfo role = new SYRoleInfo();
                    role.setRoleId("1001");
                    role.setRoleName("剑客");
                    role.setServerId("1");
                    role.setServerName("一区");
                    role.setRoleLevel("1");
                    role.setFightValue("0");
                    sdk.submitRoleInfo(role, GameActivity.this);
                }

                @Override
                public void onSetRoleInfoSuccess() {
                    SYOrderInfo order = new SYOrderInfo();
                    order.setCpOrderId("cp-1");
                    order.setRoleId("1001");
                    order.setRoleName("剑客");
                    order.setServerId("1");
                    order.setServerName("一区");
                    order.setMoney("6.00");
                    order.setProductId("gem60");
                    order.setProductName("60钻石");
                    order.setProductDesc("60颗钻石");
                    sdk.pay(order, GameActivity.this);
                }
            });
            sdk.initSdk(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            SYSDK.getInstance().onResume(this);
        }
    }

    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        for (String[] f : new String[][]{{"com.pelmetia.sdk.open.SYSDK", "sdk"},
                {"com.pelmetia.sdk.flaot.FloatUtils", "floatUtils"},
                {"com.pelmetia.sdk.certification.SYCertification", "syCertification"},
                {"com.pelmetia.sdk.core.model.manage.UserInfoManage", "instance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static View view(Fragment fragment, String name) {
        return fragment.getView().findViewById(fragment.getResources().getIdentifier(name, "id", "com.renvaro.game"));
    }

    static void type(Fragment fragment, String name, String text) {
        ((TextView) view(fragment, name)).setText(text);
    }

    Fragment shown(final String tag) throws InterruptedException {
        await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    Intent started(Class<?> type) throws InterruptedException {
        final Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void readmeExampleRegistersCertifiesReportsTheRoleAndOpensThePayPage() throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Fragment login = shown("SYLoginDialog");
        view(login, "sy_login_register").performClick();
        await(() -> login.isRemoving() || !login.isAdded());
        Fragment register = shown("SYLoginDialog");
        type(register, "sy_register_name", "player01");
        type(register, "sy_register_pwd", "secret1");
        view(register, "sy_register_submit").performClick();
        await(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof SYCertificationDialog);
        Fragment certification = activity.getFragmentManager().findFragmentById(android.R.id.content);
        type(certification, "sy_certification_name", "张三");
        type(certification, "sy_certification_number", "110101199003070000");
        view(certification, "sy_certification_submit").performClick();
        Fragment money = shown("SYMoneyDialog");
        view(money, "sy_pay_submit").performClick();
        Intent pay = started(SYPayActivity.class);
        assertTrue(pay.getStringExtra("data").contains("wechat"));
        assertEquals("cp-1", ((SYOrderInfo) pay.getSerializableExtra("orderInfo")).getCpOrderId());
        assertTrue(SyServer.orders.get(pay.getStringExtra("ordernumber")).endsWith("/cp-1/6.00/1"));
        assertEquals("一区/剑客", SyServer.roles.get("player01"));
        assertNotNull(Robolectric.buildActivity(SYPayActivity.class, pay).setup().get());
    }
}
