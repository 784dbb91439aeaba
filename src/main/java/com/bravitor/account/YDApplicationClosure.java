package com.bravitor.account;

import android.text.TextUtils;
import android.util.Log;

import com.u8.control.MiitHelper;
import com.bravitor.account.util.PreferenceUtils;

class YDApplicationClosure implements MiitHelper.AppIdsUpdater
{
	final YDApplication application;

	 YDApplicationClosure(final YDApplication application)
	{
		this.application = application;
	}

	@Override
	public void OnIdsAvalid(String ids)
	{
		if (!TextUtils.isEmpty(ids))
		{
			Log.e("hz", "oaid: " + ids);
			PreferenceUtils.setPrefString("oaid", ids);
		}
	}
}
