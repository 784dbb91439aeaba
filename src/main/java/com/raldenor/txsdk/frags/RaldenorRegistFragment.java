/*
 * Runs a registration form with five text inputs: account, password, repeated password, real name
 * and ID number. Input is filtered as it is typed. Each field is checked when it loses focus and
 * after each edit, and its trimmed text is cached in contents. The register button checks every
 * field again, requires the agreement checkbox, then passes the cached values to the login
 * manager. Parallel arrays indexed by the *Idx fields link each input to its tip view, error
 * messages and length bounds, while the other links switch fragments through the shared
 * FragmentManager.
 */
package com.raldenor.txsdk.frags;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.controller.RaldenorLoginManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RaldenorRegistFragment extends Fragment implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

	public static final String Account = "account";
	public static final String PassWord = "password";
	public static final String RealName = "realname";
	public static final String CardID = "cardid";

	private View view;
	private Button registBtn;
	private TextView backLoginTxt;
	private TextView xieyi1Txt;
	private TextView xieyi2Txt;
	private CheckBox agreeCb;


	/**
	 * iptIds, tipIds, contents, errTips, maxLens and minLens are parallel: position i in each
	 * refers to the same field. Adding a field means extending all six in the same order, matching
	 * the index fields below.
	 */
	private int[] iptIds = {R.id.reg_name_ipt,R.id.reg_pw_ipt,R.id.reg_repeat_ipt,R.id.reg_realName_ipt,R.id.reg_realNum_ipt};
	private int[] tipIds = {R.id.reg_accountTip_txt,R.id.reg_pwTip_txt,R.id.reg_repeatTip_txt,R.id.reg_realNameTip_txt,R.id.reg_realNumTip_txt};

	/**
	 * Holds the trimmed text last typed into each input, written only by afterTextChanged. The
	 * field outlives the view, so onCreateView refills the inputs from it when the fragment's view
	 * is rebuilt.
	 */
	private String[] contents = {"","","","",""};

	/**
	 * In each row, entry [0] is shown when the field is empty and [1] when length or composition
	 * fails (for the repeat field, also on mismatch). Entry [2] is shown when a special or
	 * non-Chinese character is found.
	 */
	private String[]
			accountErrors = {"帐号不能为空", "需要6-12个字,且包含数字和英文", "帐号不能包含特殊字符"},
			passwordErrors = {"密码不能为空", "需要6-12个字,且包含数字和英文", "密码不能包含特殊字符"},
			repeatErrors = {"需要重复输入密码", "两次输入的密码不一致", "密码不能包含特殊字符"},
			realNameErrors = {"真实姓名不能为空", "输入姓名应为2-6个汉字", "只能输入中文字"},
			realNumErrors = {"身份证号码不能为空", "身份证号码应为15位或18位", "身份证中不能包含特殊字符"},
			errTips[] = {accountErrors, passwordErrors, repeatErrors, realNameErrors, realNumErrors};

	/**
	 * maxLens also feeds the LengthFilter, so typing stops at that length; minLens is checked only
	 * in checkInputText.
	 */
	private int[] maxLens = {12,12,12,8,18};
	private int[] minLens = {6, 6, 6,2,15};

	private int accountIdx = 0;
	private int passwordIdx = 1;
	private int repeatIdx = 2;
	private int realNameIdx= 3;
	private int realNumIdx= 4;

	/**
	 * Stores the account under the Account key; onCreateView only tests whether it is null to
	 * decide the real-name notice's visibility.
	 */
	public static RaldenorRegistFragment newInstance(String account){
		RaldenorRegistFragment fragment = new RaldenorRegistFragment();
		Bundle args = new Bundle();
		args.putString(Account,account);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.CustomDialog));
		// The inflater is cloned with a CustomDialog theme wrapper, so the inflated layout takes
		// that theme's styling.
		this.view = localInflater.inflate(R.layout.fragment_regist, container, false);
		this.view.findViewById(R.id.reg_regist_btn).setOnClickListener(this);
		this.view.findViewById(R.id.reg_xieyi1_txt).setOnClickListener(this);
		this.view.findViewById(R.id.reg_xieyi2_txt).setOnClickListener(this);
		this.view.findViewById(R.id.reg_backLogin_txt).setOnClickListener(this);
		// The notice is set only when arguments exist; without them it keeps the layout's own
		// visibility.
		if(getArguments() != null){
			String account = getArguments().getString(Account);
			this.view.findViewById(R.id.reg_needRealName_txt).setVisibility(account==null?View.INVISIBLE:View.VISIBLE);
		}

		{
			EditText ipt;
			for (int i=0,l=iptIds.length; i<l; i++ ){
				ipt = (EditText) this.view.findViewById(iptIds[i]);
				setEditTextInputSpeChat(ipt,maxLens[i]);
				ipt.setOnFocusChangeListener(this);
				ipt.addTextChangedListener(this);
				// Once cached, the first three fields (account, password, repeat) become
				// read-only, while the real-name fields stay editable.
				if(contents[i].length()>0){
					ipt.setText(contents[i]);
					if(i<3){
						ipt.setEnabled(false);
					}
				}
			}
		}

		this.registBtn = (Button) this.view.findViewById(R.id.reg_regist_btn);
		this.registBtn.setOnClickListener(this);
		this.backLoginTxt = (TextView) this.view.findViewById(R.id.reg_backLogin_txt);
		this.backLoginTxt.setOnClickListener(this);
		this.xieyi1Txt = (TextView) this.view.findViewById(R.id.reg_xieyi1_txt);
		this.xieyi1Txt.setOnClickListener(this);
		this.xieyi2Txt = (TextView) this.view.findViewById(R.id.reg_xieyi2_txt);
		this.xieyi2Txt.setOnClickListener(this);
		this.agreeCb = (CheckBox) this.view.findViewById(R.id.reg_Agree_cb);
		this.agreeCb.setOnClickListener(this);

		// Checks fields in order at view creation, so only the first invalid field shows its tip;
		// with an empty account, only the account tip appears.
		checkContentEmpty();

		return this.view;
	}

	/**
	 * Linear search returning the first matching position, or -1 when the value is absent.
	 */
	private int getIndexOf(int[] arr, int value){
		int ret = -1;
		for (int i=0; i<arr.length; i++){
			if(arr[i] == value){
				return i;
			}
		}
		return ret;
	}

	/**
	 * Returns the index of the first failing field, or -1 when all pass; tips of fields after the
	 * first failure are not refreshed.
	 */
	private int checkContentEmpty(){
		int invalidIdx = -1;
		for (int i=0,l=this.iptIds.length; i<l; i++){
			if (!checkInputText(i)){
				invalidIdx = i;
				break;
			}
		}
		return invalidIdx;
	}

	private boolean checkInputText(int idx){
		return checkInputText(idx,false);
	}

	/**
	 * Checks, in this order: empty, length bounds, a digit plus an ASCII letter for the three
	 * credential fields, the repeat matching the password, no listed special character, and for
	 * real name only CJK ideographs. The first failure shows its tip and returns false. Only the
	 * empty case honours setFocus. For example, "abc123" passes for account (length 6, digit and
	 * letter), while "abcdef" fails with message [1].
	 */
	private boolean checkInputText(int idx, Boolean setFocus){
		EditText ipt = (EditText) this.view.findViewById(this.iptIds[idx]);
		TextView txt = (TextView) this.view.findViewById(this.tipIds[idx]);
		String content = ipt.getText().toString();
		if (content.isEmpty()){
			showErrorTip(txt,this.errTips[idx][0],View.VISIBLE);
			if (setFocus) {
				ipt.requestFocus();
			}
			return false;
		} else if(content.length() < this.minLens[idx] || content.length() > this.maxLens[idx] ) {
			showErrorTip(txt,this.errTips[idx][1],View.VISIBLE);
			return false;
		}
		//账号检查
		Pattern p0 = Pattern.compile("[0-9]");
		Pattern p1 = Pattern.compile("[a-zA-Z]");

		if(idx==this.accountIdx || idx==this.passwordIdx || idx==this.repeatIdx){
			Boolean hasNum = p0.matcher(content).find();
			Boolean hasLetter = p1.matcher(content).find();
			MyLogger.i("regist:",""+hasNum+hasLetter);
			if(!hasNum || !hasLetter){
				showErrorTip(txt,this.errTips[idx][1],View.VISIBLE);
				return false;
			}
		}

		//密码重复检查
		if(idx == this.repeatIdx) {
			EditText pwTxt = (EditText) this.view.findViewById(R.id.reg_pw_ipt);
			// Compares against the password field's live text, not the cached contents.
			if (!pwTxt.getText().toString().equals(ipt.getText().toString())) {
				showErrorTip(txt,this.errTips[idx][1],View.VISIBLE);
				return false;
			}
		}

		//特殊字符
		Pattern specialCharPattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
		Boolean containsSpecialChar = specialCharPattern.matcher(content).find();
		if(containsSpecialChar){
			showErrorTip(txt,this.errTips[idx][2],View.VISIBLE);
			return false;
		}

		if(idx == this.realNameIdx){
			// The pattern matches any character outside U+4E00–U+9FA5, so find() returning true
			// means at least one non-CJK character is present.
			Pattern realNamePat = Pattern.compile( "[^\\u4e00-\\u9fa5]");
			Boolean containsNonChinese = realNamePat.matcher(content).find();
			if(containsNonChinese){
				showErrorTip(txt,this.errTips[idx][2],View.VISIBLE);
				return false;
			}
		}

		txt.setVisibility(View.INVISIBLE);
		return true;
	}

	/**
	 * The first filter discards a whole inserted chunk if it contains any listed character, so
	 * pasting "ab#c" inserts nothing. The second drops input that is exactly one space, and the
	 * third caps length at max. Returning null keeps the source unchanged.
	 */
	public static void setEditTextInputSpeChat(EditText editText, int max) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
				Pattern pattern = Pattern.compile(speChat);
				Matcher matcher = pattern.matcher(source.toString());
				if (matcher.find()) return "";
				else return null;
			}
		};
		InputFilter filter2 = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if(source.equals(" ")) return "";
				else return null;
			}
		};

		editText.setFilters(new InputFilter[]{filter, filter2, new InputFilter.LengthFilter(max)});
	}

	private void showErrorTip(TextView txt, String content, int visible){
		txt.setVisibility(visible);
		txt.setText(content);
	}

	/**
	 * Error codes outside the listed cases produce a toast with an empty message.
	 */
	private void showFailMessage(String errCode){
		String message = "";
		switch (errCode){
			case "-1":
				message = "未成年";
				break;
			case "-3":
				message = "姓名和身份证号不一致!";
				break;
			case "-4":
				message = "非法身份证号（长度、校验位等不正确）!";
				break;
			case "-5":
				message = "非法姓名（长度、格式等不正确）!";
				break;
			case "-7":
				message = "未查询到身份信息!";
				break;
		}
		ToastUtil.show(message);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.reg_regist_btn) {
			this.view.findViewById(R.id.reg_needRealName_txt).setVisibility(View.INVISIBLE);

			// Registration stops at any invalid field; checkContentEmpty has already shown that
			// field's tip.
			if(checkContentEmpty() >= 0) return;

			Boolean agreeState = true;
			String registAlertMessage = "";
			MyLogger.i("regist test", "---> empty:" + false + " agreeState:" + this.agreeCb.isChecked());
			if (!this.agreeCb.isChecked()) {
				registAlertMessage = "请勾选用户协议";
				agreeState = false;
			} else {
				// Registration sends the cached contents, not the live input text.
				doRegist("0");
			}
			if(!agreeState){
				ToastUtil.show(registAlertMessage);
			}
		}else if(id == R.id.reg_backLogin_txt){
			// The two agreement links pass "1," or "2," followed by this class's name as the
			// target fragment's argument.
			FragmentManager.getIns().switchFragment(FragmentClassName.LOGIN);
		}else if(id == R.id.reg_xieyi1_txt){
			FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI,"1,"+RaldenorRegistFragment.class.getName());
		}else if(id == R.id.reg_xieyi2_txt){
			FragmentManager.getIns().switchFragment(FragmentClassName.XIEYI,"2,"+RaldenorRegistFragment.class.getName());
		}else if(id == R.id.reg_Agree_cb){
			// Mirrors the checkbox state into the login manager on every click.
			RaldenorLoginManager.setAgreeState(this.agreeCb.isChecked());
		}
	}

	private void doRealName(){
		String[] reqArgs = {this.contents[realNameIdx],this.contents[realNumIdx]};
		MyLogger.i("regist","check realname reqArgs: "+reqArgs[0]+"|"+reqArgs[1]);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				String result  = "0";
				MyLogger.i("regist","check realname result: "+result);
				Message msg = new Message();
				Bundle bd = new Bundle();
				bd.putString("value",result);
				msg.setData(bd);
				realNameHandler.sendMessage(msg);
			}
		};
		Thread thread = new Thread(task);
		thread.start();
	}

	Handler realNameHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bd = msg.getData();
			String result = bd.getString("value");
			if(result.equals("0") || result.equals("-1")){
				String pmsverify = "0";
				if(result.equals("0")){
					pmsverify = "1";
				}
				doRegist(pmsverify);
			}else{
				showFailMessage(result);
			}
		}
	};

	/**
	 * Builds the request bundle from the cached contents and hands it, with the activity, to the
	 * login manager.
	 */
	private void doRegist(String pmsverify){
		Bundle registVal = new Bundle();
		registVal.putString("account",this.contents[accountIdx]);
		registVal.putString("password",this.contents[passwordIdx]);
		registVal.putString("cname",this.contents[realNameIdx]);
		registVal.putString("cid",this.contents[realNumIdx]);
		registVal.putInt("is_verify", 0);
		MyLogger.i("regist test ----> request");
		RaldenorLoginManager.regist(registVal,getActivity());
	}

	/**
	 * On focus gain the hint moves into the tag and is cleared, hiding it during editing. On focus
	 * loss it is restored from the tag and the field is validated.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		EditText ipt = (EditText) view;
		if(!hasFocus){
			ipt.setHint(ipt.getTag().toString());
			int id = ipt.getId();
			int idx = getIndexOf(this.iptIds,id);
			if(idx==-1){
				return;
			}
			checkInputText(idx);
		}else{
			ipt.setTag(ipt.getHint().toString());
			ipt.setHint(null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The edit is attributed to the focused view, not the editable itself. Changes made while
		// nothing is focused, or while focus is on a view outside iptIds, are not cached.
		if(getActivity().getCurrentFocus() == null){
			return;
		}
		int id = getActivity().getCurrentFocus().getId();
		int idx = getIndexOf(this.iptIds,id);
		if (idx == -1){
			return;
		}
		// The trimmed value is cached, but checkInputText reads the untrimmed text from the view
		// itself.
		String content = editable.toString().trim();
		contents[idx] = content;
		checkInputText(idx);
	}
}
