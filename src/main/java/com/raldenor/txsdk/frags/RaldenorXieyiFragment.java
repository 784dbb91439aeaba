/*
 * Shows one of three bundled text documents in a dialog-themed fragment, with the page number
 * choosing both the title and the asset file. newInstance packs a "page,from" string into the
 * arguments, onCreate parses them into fields, and onCreateView reads the asset and renders it as
 * HTML with web links and scrolling. The close button either clears the fragments or switches to
 * the one named by from, so instances must be built through newInstance for getArguments to be
 * non-null.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.AssetFileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RaldenorXieyiFragment extends Fragment implements View.OnClickListener {
	
	private View view;
	private String from;
	private int xieyiPage;
	
	/**
	 * For "2,login" page is "2" and from is "login"; for "3" from stays ""; an empty input splits
	 * into one empty element, so page becomes "", which onCreate maps to 0.
	 */
	public static RaldenorXieyiFragment newInstance(String bundleVal){
		RaldenorXieyiFragment fragment = new RaldenorXieyiFragment();
		String[] bundleList = bundleVal.split(",");
		String page = "0";
		String backTo = "";
		if (bundleList.length >= 1){
			page = bundleList[0];
		}
		if (bundleList.length >= 2){
			backTo = bundleList[1];
		}
		Bundle args = new Bundle();
		args.putString("xieyiPage",page);
		args.putString("from",backTo);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String page = getArguments().getString("xieyiPage");
		// An empty page maps to 0, which, like 1 or any value besides 2 and 3, selects the default
		// title and file; a non-numeric page makes parseInt throw.
		this.xieyiPage = "".equals(page) ? 0 : Integer.parseInt(page);
		this.from = getArguments().getString("from");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.CustomDialog));
		// attachToRoot is false because the fragment machinery attaches the returned view itself.
		this.view = localInflater.inflate(R.layout.fragment_xieyi, container, false);
		this.view.findViewById(R.id.xieyi_close_iv).setOnClickListener(this);
		TextView txt = (TextView) this.view.findViewById(R.id.xieyi_title_txt);
		txt.setText(this.getTitleStr());
		String content = readTxtContent();
		TextView contentTxt = (TextView) this.view.findViewById(R.id.xieyi_content_txt);
		contentTxt.setAutoLinkMask(Linkify.WEB_URLS);
		contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The parts were joined with no separator, so visible line breaks must come from HTML tags
		// in the file.
		contentTxt.setText(Html.fromHtml(content));
		return this.view;
	}

	/**
	 * Concatenates the UTF-8 lines without newlines, parses them as JSON and returns the "content"
	 * field; any encoding, read or parse failure falls through to the fixed fallback string.
	 */
	public String readJsonContent(){
		try {
			String fileName = this.getFileName();
			MyLogger.i("xieyi","xieyi page :"+fileName);
	        AssetManager am = getActivity().getAssets();
	        InputStream is = am.open(fileName);
	        InputStreamReader isr = new InputStreamReader(is,"UTF-8");
	        BufferedReader br = new BufferedReader(isr);
	        StringBuilder builder = new StringBuilder();
	        String line;
	        while((line = br.readLine()) != null) {
	            builder.append(line);
	        }
	        br.close();
	        isr.close();
	        JSONObject jsonObject = new JSONObject(builder.toString());
	        String content = jsonObject.getString("content");
	        Log.i("TESTJSON", "content=" + content);
	        return content;
	    } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
		return "未知内容";
	}
	
	public String readTxtContent(){
		String fileName = this.getFileName();
		// Reads through the SDK's activity rather than this fragment's, so it works only while
		// that activity is set.
		String content = String.join("",AssetFileUtils.readFileToString(RaldenorSDK.ins().getActivity(),fileName,null));
		return content;
	}

	private String getTitleStr(){
		String ret = "用户协议";
		// Must stay in step with getFileName: pages 2 and 3 are matched in both, and every other
		// page gets the defaults.
		switch (this.xieyiPage){
			case 2:
				ret = "隐私协议";
				break;
			case 3:
				ret = "适龄提示";
				break;
		}
		return ret;
	}

	private String getFileName(){
		String fileName = "xieyi.txt";
		switch (this.xieyiPage){
			case 2:
				fileName = "xieyi2.txt";
				break;
			case 3:
				fileName = "age.txt";
				break;
		}
		return fileName;
	}

	/**
	 * Copies 4 KB chunks until read returns 0 or -1, then decodes all the bytes at once as UTF-8.
	 */
	private String loadTextFile(InputStream inputStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4*1024];
		int length;
		while((length = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, length);
		}
		return new String(outputStream.toByteArray(), "UTF8");
	}


	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.xieyi_close_iv) {
			// from is never null when created through newInstance, which stores "" when no target
			// was given.
			if (this.from.isEmpty() ) {
				FragmentManager.getIns().clearFragment();
			} else {
				FragmentManager.getIns().switchFragment(this.from);
			}
		}
	}
}
