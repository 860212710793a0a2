/*
 * Collects app-wide settings in static fields: network timeouts, server URLs built from one base
 * address, intent extra keys, shared-preference keys, service command codes, song category keys,
 * and parallel tables of language codes and display names. Most fields are compile-time constants,
 * but several are mutable statics that any class can read or overwrite, so they act as
 * process-wide shared state. Preference keys and intent extras are matched by their string
 * contents, so changing a string cuts off data stored or sent under the old one.
 */
package com.renreno.kpopidoltv.service.cyebiz_util;

import android.content.Context;

import java.util.concurrent.locks.ReentrantLock;

public class Constants {
	public static final boolean DEBUG = true;
	
	/**
	 * 15 * 3 * 1000 = 45000 milliseconds, that is 45 seconds, and the read timeout below uses the
	 * same product.
	 */
	public static final int CONNECT_TIMEOUT = 15 * 3 * 1000;
    public static final int READ_TIMEOUT = 15 * 3 * 1000;

	public static final String TAG = "";

	public static final boolean isEncrypt = true;
	public static final boolean isDecrypt = true;

	public static String adbId = "";

	public static final String HOST_URL = "https://player.example/";
	public static final String API_HOST_URL = "https://player.example/api/";

	/**
	 * These four URLs are concatenated from HOST_URL when the class initializes, so editing
	 * HOST_URL moves them all; API_HOST_URL and HOST_URL_PERSON are separate literals and do not
	 * follow it.
	 */
	public static final String HOST_URL_YTPLAYER = HOST_URL + "YTplayer.php";
	public static final String HOST_URL_ADLIST = HOST_URL + "ad_list.php";
	public static final String HOST_URL_SEARCH = HOST_URL + "search.php";
	public static final String HOST_URL_YAK = HOST_URL + "yak.html";
	public static final String HOST_URL_PERSON = "http://terms.example/data_dev1/agreement/personal_ms_en.txt";

	public static Context currentContext = null;

	public static final String BESTFREEMUSICPLAYER_UPDATE_HEADER = "bestfreemusicplayer";
	public static final boolean BESTFREEMUSICPLAYER_UPDATE_USE = true;

	public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.renreno.kpopidoltv";

	/**
	 * Keys for intent extras; sender and receiver match on the string value, not the constant
	 * name.
	 */
	public static final String INTENT_IS_RESTART_APP = "is_app_restart";
	public static final String INTENT_IS_RESTART_SERVICE = "is_app_service_restart";
	public static final String INTENT_IS_SEND_LANDSCAPE = "is_app_send_landscape";
	public static final String INTENT_IS_SEND_PORTRAIT = "is_app_send_portrait";
	public static final String INTENT_IS_SEND_KAKOLINK = "is_app_send_kakaolink";
	public static final String INTENT_IS_SEND_NOTI_TOP = "is_app_send_noti_top";
	public static final String INTENT_IS_SETTING_APP = "is_app_setting";

	public static boolean	isOverlayPermission = false;
	/**
	 * Request code for the overlay permission request; the result is recognized by comparing the
	 * returned request code against this value.
	 */
	public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1;
	public static long	lAdViewPlayTime = 0L;

	/**
	 * One lock shared by the whole process; being reentrant, it lets the thread that holds it lock
	 * again, and each lock() needs its own unlock() before another thread can enter.
	 */
	public final static ReentrantLock g_lockAdOpenJob = new ReentrantLock();

	/**
	 * The field is named FIND but the stored key is PREF_KEY_PLAYER_CONFIG_INIT; preferences are
	 * looked up by that string, so renaming the field is harmless, while editing the string loses
	 * access to saved values.
	 */
	public static final String PREF_KEY_FIND_CONFIG_INIT  = "PREF_KEY_PLAYER_CONFIG_INIT";
	public static final String PREF_KEY_SETTING_PUSH = "SETTING_PUSH";
	public static final String PREF_KEY_SETTING_BATTRY = "SETTING_BATTRY";
	public static final String PREF_KEY_SETTING_3GLTE = "SETTING_3GLTE";
	public static final String PREF_KEY_SETTING_ALARM = "SETTING_ALARM";
	public static final String PREF_KEY_SETTING_NEW_VERSION = "PREF_KEY_SETTING_NEW_VERSION";

	public static final String PREF_KEY_SAVED_FACEBOOKID = "SAVED_FACEBOOK";
	public static final String PREF_KEY_SAVED_GOGLEID = "SAVED_GOGLEID";
	public static final String PREF_KEY_SAVED_LOCALE = "SAVED_LOCALE";
	public static final String PREF_KEY_SAVED_UUID = "SAVED_UUID";

	public static final String PREF_KEY_SETTING_SHUTDOWN_TIME = "PREF_KEY_SETTING_SHUTDOWN_TIME";
	public static final String PREF_KEY_SHUTDOWN_TIME_STATE = "PREF_KEY_SHUTDOWN_TIME_STATE";

	/**
	 * Format string with one %s slot; String.format(HOST_URL_WEBPLAYER, "abc") yields HOST_URL
	 * followed by webplayer.php?ytid=abc.
	 */
	public static final String HOST_URL_WEBPLAYER = Constants.HOST_URL+"webplayer.php?ytid=%s";
	public static final String SUMRADIO_PREFERENCES_NAME = "";

	/**
	 * Extra key carrying one of the codes below; NONE is -1 and the other commands run from 1 to
	 * 5, leaving 0 unused.
	 */
	public final static String RADIO_SERVICE_COMMAND = "RADIO_SERVICE_COMMAND";
	public final static int RADIO_SERVICE_COMMAND_NONE		= -1;
	public final static int RADIO_SERVICE_COMMAND_PLAY		= 1;
	public final static int RADIO_SERVICE_COMMAND_RETRY	= 2;
	public final static int RADIO_SERVICE_COMMAND_RESUME	= 3;
	public final static int RADIO_SERVICE_COMMAND_PAUSE	= 4;
	public final static int RADIO_SERVICE_COMMAND_STOP		= 5;

	public final static int RADIO_SERVICE_NOTI_ID	= 8009;

	public static String g_strlocale="";

	public static final int NEW_SONG_KEY = 1;
	public static final int POPULAR_SONG_KEY = 2;
	public static final int GENRE_SONG_KEY = 3;
	public static final int FAVORITE_SONG_KEY = 4;
	public static final int PUBLIC_ALBUM_SONG_KEY = 5;
	public static final int SEARCH_SONG_KEY = 6;

	public static boolean	 g_adWaitCheck = false;
	public static long g_adshowLastTime = 0;
	public static int g_adshowtime = 10;

	public static boolean	isFinshButtonClose = false;
	public static boolean isNotAdmobFullPop = false;

	public static int systemUiVisibility = 0;

	/**
	 * Parallel to country: both arrays hold 94 entries, so one index picks a code and its display
	 * name together, as index 1 pairs "en" with "English". Adding or removing an entry in only one
	 * array shifts every later pair.
	 */
	public static final String[] countryCode = {
			"ko", "en", "af", "am", "ar", "az", "be", "bg", "bn", "ca", "co", "cs", "cy", "da", "de", "el",
			"eo", "es", "et", "eu", "fa", "fi", "fr", "fy", "ga", "gd", "gl", "gu", "ha", "hi", "hr", "hu",
			"hy", "id", "is", "it", "iw", "ja", "ji", "jw", "ka", "kk", "km", "kn", "ku", "ky", "la", "lb",
			"lt", "lv", "mg", "mi", "mk", "ml", "mn", "mr", "ms", "mt", "ne", "nl", "no", "pa", "pl", "ps",
			"pt", "ro", "ru", "si", "sk", "sl", "sm", "sn", "so", "sq", "sr", "st", "su", "sv", "sw", "ta",
			"te", "tg", "th", "tl", "tr", "uk", "ur", "uz", "vi", "xh", "yo", "zh_rcn", "zh_rtw", "zu"
	};
	public static final String[] country = {
			"\ud55c\uad6d\uc5b4", "English", "Afrikaans", "\u12a0\u121b\u122d\u129b",
			"\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "Az\u0259rbaycan",
			"\u0411\u0435\u043b\u0430\u0440\u0443\u0441\u043a\u0430\u044f",
			"\u0411\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438", "\u09ac\u09be\u0982\u09b2\u09be",
			"catal\u00e0", "Corsu", "\u010ce\u0161tina", "Cymraeg", "dansk", "Deutsche",
			"\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", "Esperanto", "Espa\u00f1ol", "eesti",
			"Euskal", "\u0641\u0627\u0631\u0633\u06cc", "Suomalainen", "fran\u00e7ais", "Frysk", "Gaeilge",
			"G\u00e0idhlig", "galego", "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0", "Hausa",
			"\u0939\u093f\u0928\u094d\u0926\u0940", "Hrvatski", "Magyar",
			"\u0540\u0561\u0575\u0565\u0580\u0565\u0576", "bahasa Indonesia", "icelandic", "italiano",
			"\u05e2\u05d1\u05e8\u05d9\u05ea", "\u65e5\u672c\u8a9e", "\u05d9\u05d9\u05b4\u05d3\u05d9\u05e9",
			"java", "\u10e5\u10d0\u10e0\u10d7\u10e3\u10da\u10d8",
			"\u049a\u0430\u0437\u0430\u049b \u0442\u0456\u043b\u0456", "\u1781\u17d2\u1798\u17c2\u179a",
			"\u0c95\u0ca8\u0ccd\u0ca8\u0ca1", "Kurd\u00ee", "Kirghiz", "Latine", "L\u00ebtzebuergesch",
			"Lietuvos", "Latvie\u0161u", "Malagasy", "Maori",
			"\u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0441\u043a\u0438",
			"\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02", "\u041c\u043e\u043d\u0433\u043e\u043b",
			"\u092e\u0930\u093e\u0920\u0940", "Malay", "Malti", "\u0928\u0947\u092a\u093e\u0932\u0940",
			"Nederlands", "norsk", "\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40 \u0a26\u0a47", "Polskie",
			"\u067e\u069a\u062a\u0648", "Portugu\u00eas", "Rom\u00e2n\u0103",
			"\u0420\u0443\u0441\u0441\u043a\u0438\u0439", "\u0dc3\u0dd2\u0d82\u0dc4\u0dbd",
			"slovensk\u00fd", "Sloven\u0161\u010dina", "Samoa", "Shona", "Soomaali", "shqiptar",
			"\u0421\u0440\u043f\u0441\u043a\u0438", "Sesotho", "Sunda", "svenska", "Kiswahili",
			"\u0ba4\u0bae\u0bbf\u0bb4\u0bcd",
			"\u0c35\u0c40\u0c30\u0c3f\u0c28\u0c3f \u0c24\u0c46\u0c32\u0c41\u0c17\u0c41",
			"\u0422\u043e\u04b7\u0438\u043a\u04e3", "\u0e44\u0e17\u0e22", "Tagalog", "T\u00fcrk\u00e7e",
			"\u0423\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430", "\u0627\u0631\u062f\u0648",
			"O'zbekiston", "Ti\u1ebfng Vi\u1ec7t", "isiXhosa", "Yor\u00f9b\u00e1",
			"\u7b80\u4f53\u4e2d\u6587", "\u7e41\u9ad4\u4e2d\u6587", "isiZulu"
	};

}
