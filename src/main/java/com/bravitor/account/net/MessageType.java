/*
 * Groups the integer codes used to name kinds of account requests, each a distinct value from 0 to
 * 13; the class is final and holds only constants.
 */
package com.bravitor.account.net;

/**
 * Codes are listed out of numeric order, so check every value before adding one to avoid reusing a
 * number.
 */
public final class MessageType {

	public static final int BIND_GAME_USERID = 6;
	public static final int DEVICE_ACTIVE = 7;
	public static final int GETCODE = 3;
	public static final int LOGIN = 0;
	public static final int QUICK_REGIST = 4;
	public static final int REALNAME = 9;
	public static final int REGIST = 1;
	public static final int REQUEST_ADV_INFO = 8;
	public static final int RETRIEVE = 2;
	public static final int RETRIEVE_GETCODE = 5;
	public static final int SHARE = 12;
	public static final int TELRIGIST = 11;
	public static final int VERIFICATION = 10;
	public static final int ANNOUNCEMENT = 13;
}
