/*
 * Shows a modal consent dialog whose theme, layouts, drawable, color, strings and view ids are all
 * looked up by name in the host app's package at runtime. The constructor picks a portrait or
 * landscape layout, blocks cancelling, shows the dialog and then wires its views. initView turns
 * two key phrases of the checkbox text into colored, 14dp, clickable links. The links, the refuse
 * and agree buttons and the back key each forward to the one OnClickListener, and none of these
 * handlers dismisses the dialog itself.
 */
package com.u8.control;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 隐私弹窗
 */
public class PrivacyDialog extends Dialog {

    /**
     * Stays null until setOnClickListener is called. Every handler reads it at click time, so a
     * listener set after construction still works, and clicks made before one is set are ignored.
     */
    private OnClickListener onClickListener = null;

    public PrivacyDialog(Context context) {
        // getIdentifier returns 0 when the named style is missing.
        super(context, context.getResources().getIdentifier("PrivacyThemeDialogYd", "style", context.getPackageName()));
        Configuration mConfiguration = context.getResources().getConfiguration();
        // Orientation is read once here, so rotating while the dialog is shown does not swap the
        // layout.
        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            setContentView(context.getResources().getIdentifier("dialog_privacy_port", "layout", context.getPackageName()));
        } else {
            setContentView(context.getResources().getIdentifier("dialog_privacy_land", "layout", context.getPackageName()));
        }
        // Touching outside does nothing. The back key reaches the onBackPressed override below
        // instead of cancelling the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(getResourcesId("transparent_bg", "drawable", context));
        // The dialog appears before initView attaches the text spans and click handlers.
        show();

        initView(context);
    }

    /**
     * Resolves in the calling context's package and returns 0 when no resource matches.
     */
    private int getResourcesId(String resname, String restype, Context context) {
        return context.getResources().getIdentifier(resname, restype, context.getPackageName());
    }

    private void initView(Context context) {

        // Holds a color resource id, not a color value; each span resolves it with getColor.
        int privacyColor = getResourcesId("colorBlue", "color", context);

        TextView tvProtocolMain = findViewById(getResourcesId("tv_protocol_main", "id", context));
        // Lets long main text scroll inside its own TextView.
        tvProtocolMain.setMovementMethod(ScrollingMovementMethod.getInstance());

        final CheckBox checkBox = findViewById(getResourcesId("cb_protocol", "id", context));
        TextView tvProtocolCheckbox = findViewById(getResourcesId("tv_protocol_checkbox", "id", context));
        TextView btnRefuse = findViewById(getResourcesId("btn_refuse", "id", context));
        TextView btnAgree = findViewById(getResourcesId("btn_agree", "id", context));

        String protocol_checkbox_content = context.getResources().getString(getResourcesId("protocol_checkbox_content", "string", context));
        String privacy_tips_key1 = context.getResources().getString(getResourcesId("privacy_tips_key1", "string", context));
        String privacy_tips_key2 = context.getResources().getString(getResourcesId("privacy_tips_key2", "string", context));

        // Both keys must occur in the checkbox text, or indexOf gives -1 and the span range is
        // invalid. Only the first occurrence is marked; for "Agree to A and B" with key1 "A", the
        // span runs from 9 to 10.
        int key1Start = protocol_checkbox_content.indexOf(privacy_tips_key1);
        int key2Start = protocol_checkbox_content.indexOf(privacy_tips_key2);

        SpannableString spannableString = new SpannableString(protocol_checkbox_content);
        //设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(privacyColor)), key1Start, key1Start + privacy_tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(privacyColor)), key2Start, key2Start + privacy_tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), key1Start, key1Start + privacy_tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), key2Start, key2Start + privacy_tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置文字点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onProtocol();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super skips the default link color and underline, so the
                // ForegroundColorSpan color shows without an underline.
                ds.setUnderlineText(false);
            }
        }, key1Start, key1Start + privacy_tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onPrivacy();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, key2Start, key2Start + privacy_tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Hides the highlight that would otherwise flash behind a link when it is tapped.
        tvProtocolCheckbox.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, taps on the ClickableSpans are not delivered.
        tvProtocolCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocolCheckbox.setText(spannableString);

        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onRefuse();
                }
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // Passes the checkbox state at the moment of the click; the listener decides
                    // what an unchecked agree means.
                    onClickListener.onAgree(checkBox.isChecked());
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        if (onClickListener != null) {
            onClickListener.onBackPressed();
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public interface OnClickListener {
        void onProtocol();

        void onPrivacy();

        void onRefuse();

        void onAgree(boolean isCheck);

        void onBackPressed();
    }


}
