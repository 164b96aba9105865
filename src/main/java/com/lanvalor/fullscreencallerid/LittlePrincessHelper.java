/*
 * Holds app-wide settings as static fields on the Application subclass: remote addresses for
 * home-screen content and store pages, image name patterns and counts, storage and font file
 * names, and mutable values that screens share, such as a chosen photo path, contact details and
 * saved volumes.
 */
package com.lanvalor.fullscreencallerid;

import android.app.Application;

public class LittlePrincessHelper extends Application {

	public static String home_static_right_url 	 = "http://apps.example/2016/ExampleStudio/PhotoCallerID/home_static_right.php";
	public static String home_static_left_url 	 = "http://apps.example/2016/ExampleStudio/PhotoCallerID/home_static_left.php";
	public static String home_top_app_url		 = "http://apps.example/ExampleStudio/PhotoCallerID/photocalleridhometopapp.php";


	public static String more_url 				 = "https://play.google.com/store/apps/developer?id=Example+Studio";
	/**
	 * Ends in "id=", so a package name must be appended to form a complete store address.
	 */
	public static String rate_url				 = "https://play.google.com/store/apps/details?id=";


	public static String select_photo_path;

	public static String photo_path 			 = "";
	public static boolean openfromcontact 		 = false;



	public static int total_bg					 = 10;
	public static String bg_img_prefix			 = "bg_";

	/**
	 * Pairs with the prefixes below: with 10 themes and "theme_call_", names run from theme_call_1
	 * to theme_call_10, the same set the incoming screen picks from by theme number.
	 */
	public static int total_theme					 = 10;
	public static String theme_bg_img_prefix		 = "theme_";
	public static String theme_receive_img_prefix 	 = "theme_call_";
	public static String theme_end_img_prefix		 = "theme_end_";

	public static String Folder_Name			 = "PhotoCallerID";

	public static String camera_cropphoto_name	 = "cameracropped.jpg";
	public static String gallery_cropphoto_name	 = "gallerycropped.jpg";

	public static String aller_font_path		 = "appfonts.otf";
	public static String roboto_font_path		 = "appfonts.otf";

	public static String contact_name,contact_no;

	public static int currentMusicVolume,currentRingVolume;

}
