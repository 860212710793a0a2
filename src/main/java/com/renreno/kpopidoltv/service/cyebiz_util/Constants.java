package com.renreno.kpopidoltv.service.cyebiz_util;

import android.content.Context;

import java.util.concurrent.locks.ReentrantLock;

public class Constants {
	public static final boolean DEBUG = true;
	
	public static final int CONNECT_TIMEOUT = 15 * 3 * 1000;
    public static final int READ_TIMEOUT = 15 * 3 * 1000;

	public static final String TAG = "";

	public static final boolean isEncrypt = true;
	public static final boolean isDecrypt = true;

	public static String adbId = "";

	public static final String HOST_URL = "https://player.example/";
	public static final String API_HOST_URL = "https://player.example/api/";

	public static final String HOST_URL_YTPLAYER = HOST_URL + "YTplayer.php";
	public static final String HOST_URL_ADLIST = HOST_URL + "ad_list.php";
	public static final String HOST_URL_SEARCH = HOST_URL + "search.php";
	public static final String HOST_URL_YAK = HOST_URL + "yak.html";
	public static final String HOST_URL_PERSON = "http://terms.example/data_dev1/agreement/personal_ms_en.txt";

	public static Context currentContext = null;

	public static final String BESTFREEMUSICPLAYER_UPDATE_HEADER = "bestfreemusicplayer";
	public static final boolean BESTFREEMUSICPLAYER_UPDATE_USE = true;

	public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=com.renreno.kpopidoltv";

	public static final String INTENT_IS_RESTART_APP = "is_app_restart";
	public static final String INTENT_IS_RESTART_SERVICE = "is_app_service_restart";
	public static final String INTENT_IS_SEND_LANDSCAPE = "is_app_send_landscape";
	public static final String INTENT_IS_SEND_PORTRAIT = "is_app_send_portrait";
	public static final String INTENT_IS_SEND_KAKOLINK = "is_app_send_kakaolink";
	public static final String INTENT_IS_SEND_NOTI_TOP = "is_app_send_noti_top";
	public static final String INTENT_IS_SETTING_APP = "is_app_setting";

	public static boolean	isOverlayPermission = false;
	public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1;
	public static long	lAdViewPlayTime = 0L;

	public final static ReentrantLock g_lockAdOpenJob = new ReentrantLock();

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

	public static final String HOST_URL_WEBPLAYER = Constants.HOST_URL+"webplayer.php?ytid=%s";
	public static final String SUMRADIO_PREFERENCES_NAME = "";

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

	public static final String[] countryCode = {"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "kk", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
	};
	public static final String[] country = {"", "English", "Afrikaans", "",
			"", "Az\u0259rbaycan", "",
			"", "", "catal\u00e0",
			"Corsu", "", "", "dansk", "Deutsche",
			"", "Esperanto", "Espa\u00f1ol", "eesti", "Euskal",
			"", "Suomalainen", "fran\u00e7ais", "Frysk", "", "G\u00e0idhlig",
			"galego", "", "Hausa", "",
			"Hrvatski", "Magyar", "", "bahasa Indonesia", "icelandic",
			"italiano", "", "", "",
			"java", "", "",
			"", "", "Kurd\u00ee", "Kirghiz",
			"Latine", "", "Lietuvos", "Latvie\u0161u", "Malagasy", "Maori",
			"", "",
			"", "", "Malay", "Malti",
			"", "Nederlands", "norsk",
			"\u0a2a\u0a70\u0a1c\u0a3e\u0a2c\u0a40 \u0a26\u0a47", "Polskie", "",
			"Portugu\u00eas", "", "",
			"", "slovensk\u00fd", "Sloven\u0161\u010dina", "Samoa",
			"Shona", "Soomaali", "shqiptar", "", "Sesotho", "Sunda", "svenska",
			"Kiswahili", "",
			"\u0c35\u0c40\u0c30\u0c3f\u0c28\u0c3f \u0c24\u0c46\u0c32\u0c41\u0c17\u0c41",
			"", "", "Tagalog",
			"", "",
			"", "O'zbekiston", "Ti\u1ebfng Vi\u1ec7t", "", "",
			"", "", ""
	};

}
