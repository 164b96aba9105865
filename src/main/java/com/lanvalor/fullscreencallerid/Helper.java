package com.lanvalor.fullscreencallerid;

import android.graphics.Typeface;

/**
 * Values that the screens share: the asset font, the store and share texts, and the number that
 * OutgoingCallService hands to Outgoing.
 */
public class Helper {

	public static String FontStylsh = LittlePrincessHelper.aller_font_path;

	public static String package_name = LittlePrincessHelper.rate_url + "com.lanvalor.fullscreencallerid";
	public static String account_string = LittlePrincessHelper.more_url;
	public static String share_string = "See every caller full screen, with the photo you choose for them: ";

	public static String phone = "";
	public static Typeface txtface;

}
