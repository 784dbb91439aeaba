package com.bravitor.account;

class YDAccountClosure5x1 implements Runnable
{
	final ExitClickListener listener;

	 YDAccountClosure5x1(final ExitClickListener listener)
	{
		this.listener = listener;
	}
	@Override
	 public void run()
	{
		try
		{
			Thread.sleep(500);
			YDAccount.ydActivity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			listener.myDialog.dismiss();
		}
		catch (Exception e)
		{
			e.getLocalizedMessage();
		}
	}
}
