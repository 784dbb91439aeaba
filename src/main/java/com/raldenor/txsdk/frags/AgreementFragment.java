/*
 * Shows the agreement text from the agreement.txt asset as HTML, with its links made clickable,
 * plus cancel and confirm buttons. Each URL span produced by the HTML parse is swapped for a
 * ClickableSpan that opens the XIEYI fragment through the shared FragmentManager rather than a
 * browser. Cancel asks the SDK to exit, and confirm hands off to the agreement controller taken
 * from the SDK singleton.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.AgreementController;
import com.raldenor.txsdk.utils.AssetFileUtils;
import com.raldenor.txsdk.utils.MyLogger;

public class AgreementFragment extends Fragment implements View.OnClickListener {

  private View view;
  /**
   * Read once, when the class loads, so the SDK singleton must already hold its agreement
   * controller by the time this fragment class is first touched.
   */
  private static AgreementController controller = RaldenorSDK.ins().agreement;

  /**
   * The argument is ignored; the method exists because FragmentManager.switchFragment builds
   * fragments by reflectively calling a static newInstance(String).
   */
  public static AgreementFragment newInstance(String param) {
    AgreementFragment fragment = new AgreementFragment();
    return fragment;
  }

  /**
   * Replaces one URLSpan with a ClickableSpan over the same start and end range. The URLSpan is
   * then removed, so a tap runs only the custom onClick below and does not open the URL.
   */
  private void setLinkClickable(
      final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
    int start = clickableHtmlBuilder.getSpanStart(urlSpan);
    int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
    int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    ClickableSpan clickableSpan =
        new ClickableSpan() {
          @Override
          public void onClick(View view) {
            String url = urlSpan.getURL();
            String name = AgreementFragment.class.getName();
            // Matching uses contains, so any href holding "xieyi1" opens page "1". The args string
            // is "1," followed by this class's full name; because args take part in
            // FragmentManager's duplicate check, pages 1 and 2 count as different switches.
            if (url.contains("xieyi1")) {
              FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI, "1," + name);
            } else if (url.contains("xieyi2")) {
              FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI, "2," + name);
            } else {
              MyLogger.i("click outside -------");
            }
          }

          @Override
          public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Link text is drawn in this fixed colour and without the underline that the base span
            // adds.
            ds.setColor(Color.parseColor("#FF9800"));
            ds.setUnderlineText(false);
          }
        };
    clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    clickableHtmlBuilder.removeSpan(urlSpan);
  }

  /**
   * Html.fromHtml returns an immutable Spanned. It is copied into a SpannableStringBuilder so its
   * spans can be replaced. Each URLSpan found over the whole text is then rewritten in place.
   */
  private CharSequence getClickableHtml(String html) {
    Spanned sequence = Html.fromHtml(html);
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sequence);
    URLSpan[] urlSpans =
        spannableStringBuilder.getSpans(0, sequence.length(), URLSpan.class);
    for (URLSpan urlSpan : urlSpans) {
      setLinkClickable(spannableStringBuilder, urlSpan);
    }
    return spannableStringBuilder;
  }

  private String readTxtContent() {
    java.util.List<String> contents =
        AssetFileUtils.readFileToString(RaldenorSDK.ins().getActivity(), "agreement.txt", null);
    // Lines are joined with no separator, so line breaks in the asset file are lost. Visible
    // breaks have to come from HTML tags inside the text.
    String content = String.join("", contents);
    return content;
  }

  /** 实例化时只会调用一次 */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyLogger.i("agree fragment creted !");
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    // Inflating through a cloned inflater applies the CustomDialog theme to this layout only.
    LayoutInflater localInflater =
        inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.CustomDialog));
    view = localInflater.inflate(R.layout.fragment_agree, container, false);
    ImageButton btn_cancel = view.findViewById(R.id.btn_agree_cancel);
    btn_cancel.setOnClickListener(this);
    ImageButton btn_confirm = view.findViewById(R.id.btn_agree_confirm);
    btn_confirm.setOnClickListener(this);
    TextView txt_content = view.findViewById(R.id.txt_agree_content);
    txt_content.setText(getClickableHtml(readTxtContent()));
    // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
    txt_content.setMovementMethod(LinkMovementMethod.getInstance());
    return this.view;
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.btn_agree_cancel) {
      RaldenorSDK.ins().reqExit();
    } else if (viewId == R.id.btn_agree_confirm) {
      controller.userAgreeHandler();
    }
  }
}
