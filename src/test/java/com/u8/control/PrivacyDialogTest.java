/*
 * Robolectric tests of PrivacyDialog shown over a bare activity. They check that the agree button
 * with the box unticked and ticked, the refuse button, both text links and the back key each reach
 * the listener, in that order. A second test checks that a landscape configuration still gives a
 * layout with the agree button. open() attaches a listener that records each callback, and id()
 * resolves view ids by name.
 */
package com.u8.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * No show() call is made here; the first test expects the dialog to be showing already, so the
     * constructor shows it.
     */
    private PrivacyDialog open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialog dialog = new PrivacyDialog(activity);
        dialog.setOnClickListener(new PrivacyDialog.OnClickListener() {
            public void onProtocol() { calls.add("protocol"); }
            public void onPrivacy() { calls.add("privacy"); }
            public void onRefuse() { calls.add("refuse"); }
            public void onAgree(boolean isCheck) { calls.add("agree " + isCheck); }
            public void onBackPressed() { calls.add("back"); }
        });
        return dialog;
    }

    private int id(PrivacyDialog dialog, String name) {
        // Ids are resolved against the "com.renvaro.game" package, not the dialog context's own
        // package name.
        return dialog.getContext().getResources().getIdentifier(name, "id", "com.renvaro.game");
    }

    @Test
    public void buttonsAndKeysReachTheListener() {
        PrivacyDialog dialog = open();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(id(dialog, "tv_protocol_main")));
        // Agree is clicked before and after the box is ticked, and the listener receives the box
        // state each time: false, then true.
        dialog.findViewById(id(dialog, "btn_agree")).performClick();
        ((CheckBox) dialog.findViewById(id(dialog, "cb_protocol"))).setChecked(true);
        dialog.findViewById(id(dialog, "btn_agree")).performClick();
        dialog.findViewById(id(dialog, "btn_refuse")).performClick();
        TextView keys = dialog.findViewById(id(dialog, "tv_protocol_checkbox"));
        // The links are clicked in text order, giving protocol and then privacy.
        for (ClickableSpan span : ((Spanned) keys.getText()).getSpans(0, keys.length(), ClickableSpan.class)) {
            span.onClick(keys);
        }
        // The back key is only reported; the dialog stays open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("agree false", "agree true", "refuse", "protocol", "privacy", "back"), calls);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeUsesTheLandLayout() {
        PrivacyDialog dialog = open();
        assertFalse(dialog.getContext().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_PORTRAIT);
        assertNotNull(dialog.findViewById(id(dialog, "btn_agree")));
    }
}
