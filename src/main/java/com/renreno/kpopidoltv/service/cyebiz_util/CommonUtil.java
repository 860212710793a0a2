/*
 * Static helpers for an Android app: a preference store in which string values pass through
 * CryptUtil encryption on write and decryption on read, while int, boolean and long values are
 * stored as they are; manifest meta-data and version lookups; device identifier derivation; date,
 * size and path formatting; network checks; and intents that open browsers, stores, installers and
 * notifications. The methods keep no in-memory state between calls. Most preference methods
 * address one preference file, so a string saved by setKeyValue must be read back through a string
 * getKeyValue overload for decryption to apply, and getNetworkName caches its result there. The
 * path helpers build on getExternalStoragePath and getMyCachePath, and clearCacheDir depends on
 * the latter's path shape.
 */
package com.renreno.kpopidoltv.service.cyebiz_util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Browser;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;

public final class CommonUtil {
	/**
	 * Log tag used by several methods below.
	 */
	public static final String TAG = "###" + CommonUtil.class.getSimpleName() + "###";

	/**
	 * Returns true only for null or "", so a whitespace-only string counts as non-empty;
	 * isEmpty(String) gives the same results.
	 */
	public static boolean strIsEmpty(String str) {
		if (str == null || "".equals(str))
			return true;
		return false;
	}

	/**
	 * SD Card 여부 판별 함수
	 * 
	 * @return
	 */
	public static boolean availableSDCard(Context context) {
		// The context is not used; only the state string matters, and any state other than
		// MEDIA_MOUNTED, including a read-only mount, yields false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the app's own manifest meta-data and returns null when the package lookup fails, when
	 * there is no meta-data bundle, or when the key is absent.
	 */
	public static String getStringMetaData(Context context, String strKey) {
		try {
			ApplicationInfo ai;
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle bundle = ai.metaData;

			if (bundle != null) {
				return bundle.getString(strKey);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A key set to false and a missing key both give false, so callers cannot tell them apart.
	 */
	public static boolean getBooleanMetaData(Context context, String strKey) {
		try {
			ApplicationInfo ai;
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle bundle = ai.metaData;

			if (bundle != null) {
				return bundle.getBoolean(strKey);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * -1 comes back only when the lookup fails or there is no meta-data bundle; a bundle that
	 * lacks the key yields Bundle.getInt's default of 0.
	 */
	public static int getIntMetaData(Context context, String strKey) {
		try {
			ApplicationInfo ai;
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			Bundle bundle = ai.metaData;

			if (bundle != null) {
				return bundle.getInt(strKey);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Both limits are inclusive: for (3, 5) the span is 3, Math.random() * 3 lies in [0, 3),
	 * truncation gives 0 to 2, and adding 3 gives 3 to 5.
	 */
	public static int randomRange(int lowerLimit, int higherLimit) {
		return (int) (Math.random() * (higherLimit - lowerLimit + 1)) + lowerLimit;
	}

	/**
	 * Null or empty values are stored as "", and so are values whose encryption throws, because
	 * the exception is swallowed and strData keeps its initial value. commit() writes
	 * synchronously and returns whether the write succeeded; the class-level lock orders writers
	 * only within this process.
	 */
	public synchronized static boolean setKeyValue(Context context, String key, String value) {
		LOG.w("setKeyValue key : " + key);
		String strData = "";
		try {
			if (!isEmpty(value))
				strData = CryptUtil.encryptData(value);
		} catch (Exception e) {
		}

		SharedPreferences sp = context.getSharedPreferences("KpopIdolTv", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, strData);
		return editor.commit();
	}

	public synchronized static boolean setKeyValue(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences("KpopIdolTv", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public synchronized static boolean setKeyValue(Context context, String key, boolean value) {
		SharedPreferences sp = context.getSharedPreferences("KpopIdolTv", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	/**
	 * Unlike the other overloads, this one discards commit()'s result.
	 */
	public synchronized static void setKeyValue(Context context, String key, long value) {
		SharedPreferences sp = context.getSharedPreferences("KpopIdolTv", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * A missing key arrives as null and is treated as empty, so a missing key, an empty stored
	 * value and a failed decryption all give "".
	 */
	public synchronized static String getKeyValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("KpopIdolTv", Context.MODE_MULTI_PROCESS);
		String strData = sp.getString(key, null);

		try {
			if (!isEmpty(strData))
				strData = CryptUtil.decryptData(strData);
			else
				strData = "";
		} catch (Exception e) {
			strData = "";
		}

		return strData;
	}

	/**
	 * A missing key makes sp.getString return defValue, which is then passed to decryptData like a
	 * stored value; if that throws, the catch returns defValue unchanged. An empty or null default
	 * gives "" rather than null.
	 */
	public synchronized static String getKeyValue(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences("KpopIdolTv", Context.MODE_MULTI_PROCESS);
		String strData = sp.getString(key, defValue);

		try {
			if (!isEmpty(strData))
				strData = CryptUtil.decryptData(strData);
			else
				strData = "";
		} catch (Exception e) {
			strData = defValue;
		}

		return strData;
	}

	/**
	 * Reads the value unencrypted; the stored type must match, because SharedPreferences throws
	 * ClassCastException when the key holds a different type.
	 */
	public synchronized static int getKeyValue(Context context, String key, int defValue) {
		SharedPreferences sp = context.getSharedPreferences("KpopIdolTv", Context.MODE_MULTI_PROCESS);
		return sp.getInt(key, defValue);
	}

	public synchronized static Boolean getKeyValue(Context context, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences("KpopIdolTv", Context.MODE_MULTI_PROCESS);
		return sp.getBoolean(key, defValue);
	}

	/**
	 * Reads from a caller-named preference file rather than the shared one, and it is the only
	 * getter that is not synchronized.
	 */
	public static Boolean getKeyValue(Context context, String prefName, String key, boolean defValue) {
		SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
		return sp.getBoolean(key, defValue);
	}

	public synchronized static long getKeyValue(Context context, String key, long defValue) {
		SharedPreferences sp = context.getSharedPreferences("KpopIdolTv", Context.MODE_MULTI_PROCESS);
		return sp.getLong(key, defValue);
	}

	/**
	 * 현재 실행되는 Package Name Context ctx : 현재 Context
	 */

	public static String PackageName(Context ctx) {
		String packageName = null;

		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			packageName = pInfo.packageName;
		} catch (NameNotFoundException nnfe) {

		}
		LOG.w("test", "GetPackage Name : " + packageName);
		return packageName;
	}

	/**
	 * 현재 버전 확인하기
	 */
	public static int PackageVersion(Context ctx) {
		int version = 0;

		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			version = pInfo.versionCode;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Gives "" when the lookup throws.
	 */
	public static String PackageVersionName(Context ctx) {
		String version = "";

		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Adding 0x100 before hex conversion and dropping the first character pads each byte to two
	 * digits: byte 0x0A gives 266, "10a", then "0a"; byte -1 masks to 255, giving 511, "1ff", then
	 * "ff". The result is 32 lowercase hex characters. getBytes() uses the platform charset, and
	 * null input throws outside the catch.
	 */
	public static String testMD5(String val) {
		String ret = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(val.getBytes());
			byte[] b = md5.digest();

			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				strBuf.append(Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1));
			}
			ret = strBuf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * The context serves only as a null guard; the result is the MD5 hex of the ssid argument.
	 */
	public static String getSSID(Context ctx, String ssid) {
		if (ctx == null)
			return "";

		return testMD5(ssid);
	}

	/**
	 * Returns "" when any step throws, including a null MAC address on the tablet path.
	 */
	public static String getUniqueID(Context context) {
		if (context == null)
			return "";

		DeviceUuidFactory uid = new DeviceUuidFactory(context);

		// Tablet path: the device UUID and ANDROID_ID are joined with ':', and that string's
		// 32-bit hash becomes the high half of a new UUID while the MAC address hash becomes the
		// low half.
		if (CommonUtil.isTablet(context)) {
			try {
				WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				String macAddr = wifiInfo.getMacAddress();

				String id = uid.getDeviceUuid().toString();
				id = id + ":" + Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
				UUID deviceUuid = new UUID(id.hashCode(), macAddr.hashCode());
				return deviceUuid.toString();
			} catch (Exception e) {
				return "";
			}

		} else {
			// Phone path: the device UUID string's hash forms the high half, and the low half puts
			// the adbId hash in the upper 32 bits, OR-ed with the ANDROID_ID hash. The "" +
			// prefixes turn a null value into the text "null" rather than throwing.
			try {
				String m_szDevIDShort = "" + Constants.adbId;

				String m_szAndroidID = "" + Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);

				String m_uuidID = "" + uid.getDeviceUuid().toString();
				UUID deviceUuid = new UUID(m_uuidID.hashCode(),
						((long) m_szDevIDShort.hashCode() << 32) | m_szAndroidID.hashCode());

				return deviceUuid.toString();
			} catch (Exception e) {
				return "";
			}
		}
	}

	/**
	 * Returns the Wi-Fi MAC in lower case, or "" for a null context, a missing manager, a null or
	 * empty address, or any exception.
	 */
	public static String getMacAddress(Context context) {
		try {
			if (context != null) {
				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo wInfo = wifiManager.getConnectionInfo();
					String macAddress = wInfo.getMacAddress();
					if (macAddress != null) {
						if (!macAddress.equals("")) {
							macAddress = macAddress.toLowerCase();
							return macAddress;
						}
					}
				}
			}

		} catch (Exception e) {
			LOG.printStackTrace(e);
		}

		return "";
	}

	public static String getDate() {
		Calendar calendar = Calendar.getInstance();
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so 1 is added. Month and day are zero-padded, so
		// 2024-1-15 gives "20240115" and 2024-11-5 "20241105".
		strBuf.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1));
		strBuf.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
		LOG.w("test", "current Date:" + strBuf.toString());
		return strBuf.toString();
	}

	/**
	 * A non-empty value cached under PHONE_NETWORK is returned without querying the telephony
	 * service.
	 */
	public static String getNetworkName(Context context) {
		String networkName = "SK";
		String phoneNetwork = CommonUtil.getKeyValue(context, "PHONE_NETWORK");
		if (phoneNetwork != null && !"".equals(phoneNetwork)) {
			return phoneNetwork;
		}

		try {
			TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String telecomName = tManager.getNetworkOperatorName();
			// Operator names are matched by case-sensitive prefix; names starting with "KT" or
			// "oll" both map to KT, and anything unmatched maps to "".
			if (telecomName.startsWith("SK")) {
				networkName = "SK";
			} else if (telecomName.startsWith("LG")) {
				networkName = "LG";
			} else if (telecomName.startsWith("KT") || telecomName.startsWith("oll")) {
				networkName = "KT";
			} else {
				networkName = "";
			}

			// The mapped name is cached even when it is "", but the check above treats "" as
			// absent, so unmatched operators are queried again on every call.
			CommonUtil.setKeyValue(context, "PHONE_NETWORK", networkName);
		} catch (Exception e) {
			LOG.e("test", "통신사 정보를 가져오는데 실패.");
			return "";
		}
		return networkName;
	}

	/**
	 * Returns true when any one of the Wi-Fi, mobile or WiMAX networks reports connected; a null
	 * manager or null per-type info counts as not connected.
	 */
	public static boolean checkNetwork(Context ctx) {
		boolean wifiConnected = false;
		boolean mobilConnected = false;
		boolean mobilConnected_lte = false;

		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;

		// WIFI
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null) {
			info.isAvailable();
			wifiConnected = info.isConnected();
		}

		// MOBILE
		info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null) {
			info.isAvailable();
			mobilConnected = info.isConnected();
		}

		info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		if (info != null) {
			info.isAvailable();
			mobilConnected_lte = info.isConnected();
		}

		return (wifiConnected || mobilConnected || mobilConnected_lte);
	}

	/**
	 * isConnectedOrConnecting also accepts a connection still being set up, which is looser than
	 * the isConnected test in the overload above.
	 */
	public static boolean checkNetwork(Context context, int NetworkType) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getNetworkInfo(NetworkType);
		if (networkInfo != null) {
			return networkInfo.isConnectedOrConnecting();
		} else {
			return false;
		}
	}

	/**
	 * Each call creates its own formatter, so no SimpleDateFormat instance is shared between
	 * threads. The pattern yields 15 characters with no colons: eight date digits, an underscore
	 * and six 24-hour time digits, in the default time zone.
	 */
	public static String getDateTimeForFileName(long milSec) {
		SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return shortenedDateFormat.format(new Date(milSec)).toString();
	}

	public static String getDateTime(long milSec) {
		SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return shortenedDateFormat.format(new Date(milSec)).toString();
	}

	public static String getDateTime() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return shortenedDateFormat.format(calendar.getTime()).toString();
	}

	/**
	 * Returns -1 for null, empty or unparseable input. parse(String) reads from the start of the
	 * text, so anything after the seconds field is ignored.
	 */
	public static long getDateTime(String time) {
		if (time == null || "".equals(time))
			return -1;
		SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d1 = shortenedDateFormat.parse(time);
			return d1.getTime();
		} catch (Exception e) {

		}

		return -1;
	}

	/**
	 * Same parsing as getDateTime(String), but null replaces -1 for a missing or unparseable
	 * value.
	 */
	public static Date getDateObject(String time) {
		if (time == null || "".equals(time))
			return null;
		SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return shortenedDateFormat.parse(time);
		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * The date helpers down to getTime format the current local time with fixed patterns: getMonth
	 * and getHour give two zero-padded digits, getHour uses the 24-hour clock, and getTime gives
	 * six digits with no separators.
	 */
	public static String getToday() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return shortenedDateFormat.format(calendar.getTime()).toString();
	}

	public static String getYear() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("yyyy");
		return shortenedDateFormat.format(calendar.getTime()).toString();
	}

	public static String getMonth() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("MM");
		return shortenedDateFormat.format(calendar.getTime()).toString();
	}

	public static String getHour() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("HH");
		return shortenedDateFormat.format(calendar.getTime()).toString();
	}

	public static String getTime() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat shortenedDateFormat = new SimpleDateFormat("HHmmss");
		return shortenedDateFormat.format(calendar.getTime()).toString();
	}

	/**
	 * Remaps Calendar's numbering, where Sunday is 1 and Saturday is 7, to one where Monday is 1
	 * and Sunday is 7. For example, Wednesday has DAY_OF_WEEK 4 and yields "3".
	 */
	public static String getNumberOfDay() {
		Calendar cal = Calendar.getInstance();

		int wd = cal.get(Calendar.DAY_OF_WEEK);
		int nWeekDay = 1;
		switch (wd) {
		case Calendar.SUNDAY:
			nWeekDay = 7;
			break;
		case Calendar.MONDAY:
			nWeekDay = 1;
			break;
		case Calendar.TUESDAY:
			nWeekDay = 2;
			break;

		case Calendar.WEDNESDAY:
			nWeekDay = 3;
			break;
		case Calendar.THURSDAY:
			nWeekDay = 4;
			break;
		case Calendar.FRIDAY:
			nWeekDay = 5;
			break;
		case Calendar.SATURDAY:
			nWeekDay = 6;
			break;
		default:
			break;
		}

		return String.valueOf(nWeekDay);
	}

	// 3자리수마다 콤마(,)넣기
	public static String getCommaData(int resData) {
		// Grouping follows the default locale, so 1234567 becomes "1,234,567" in a locale that
		// groups with commas.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(3);
		String value = numberFormat.format(resData);
		return value;
	}

	/**
	 * Screen sizes are numbered 1 to 4 and only xlarge (4) has this bit set, so large screens
	 * return false.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Keeps the first two characters and masks the rest: "secret" becomes "se****". Inputs of one
	 * or two characters come back unchanged.
	 */
	public static String getDecodePasswordString(String strPass) {
		if (strPass == null || strPass.length() <= 0)
			return "";
		StringBuffer strBuffer = new StringBuffer();
		for (int i = 0; i < strPass.length(); i++) {
			if (i == 0 || i == 1)
				strBuffer.append(strPass.charAt(i));
			else
				strBuffer.append("*");
		}

		return strBuffer.toString();
	}

	/**
	 * Reinterprets a string whose characters each hold one raw byte as UTF-8: the two characters
	 * 0xC3 and 0xA9 become "é". Characters above U+00FF cannot be encoded in ISO-8859-1 and turn
	 * into '?' before decoding.
	 */
	public static String getUTF8String(String str) {
		if (str == null || str.length() <= 0)
			return "";

		byte[] data;
		try {
			data = str.getBytes("iso-8859-1");
			return new String(data, "UTF-8");
		} catch (Exception e) {
			LOG.e("test", "Character UTF8 Encoding failed.");
			return "";
		}
	}

	/**
	 * Uri 경로에서 마지막 세그먼트를 뺀 디렉토리 경로를 반환한다.
	 * 
	 * @param strUrl
	 * @return
	 */
	public static String getDirPathOnly(String strUrl) {
		try {
			List<String> pathSegments = Uri.parse(strUrl).getPathSegments();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < pathSegments.size() - 1; i++) {
				strBuf.append("/" + pathSegments.get(i));
			}
			return strBuf.toString();
		} catch (Exception e) {
			LOG.printStackTrace(e);
			return null;
		}
	}

	public static String getDirPathOnlyForUrl(String strUrl) {
		try {
			return strUrl.substring(0, strUrl.lastIndexOf("/"));
		} catch (Exception e) {
			LOG.printStackTrace(e);
			return null;
		}
	}

	public static boolean isEmpty(String str) {
		return str == null || "".equals(str) || str.length() == 0;
	}

	public static boolean isEmpty(String[] strs) {
		return strs == null || strs.length == 0;
	}

	/**
	 * -1 covers an empty path, a missing file and a directory, so it is distinct from a real
	 * zero-length file.
	 */
	public static long getFileLength(String sPathName) {
		if (CommonUtil.isEmpty(sPathName))
			return -1;

		File file = new File(sPathName);
		if (file.exists() && !file.isDirectory()) {
			return file.length();
		}
		return -1;
	}

	/**
	 * Recurses into subdirectories and adds up only file lengths; a missing directory gives 0.
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					size += getDirSize(files[i]);
				} else {
					size += files[i].length();
				}
			}
		}
		return size;
	}

	/**
	 * A directory at the path counts as absent, because isFile() must also hold.
	 */
	public static boolean existFile(String filePath) {
		// 실제 파일의 존재 여부 확인. true/false로 리턴
		try {
			if (CommonUtil.isEmpty(filePath)) {
				LOG.e("파일 패스가 비었습니다.");
				return false;
			}
			File newFile = new File(filePath);
			if (!newFile.exists() || !newFile.isFile()) {
				LOG.e(filePath + "파일이 존재하지 않거나 파일이 아닙니다.");
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}

		LOG.e("파일의 경로를 확인할 수 없습니다.");
		return false;
	}

	/**
	 * 내부 저장소 및 외부 저장소에 대한 저장 디렉토리 경로를 표시한다.
	 * 
	 */
	public static void getExternalStoragePath(Context context) {
		// Only logs each app-specific external files directory; nothing is returned.
		File[] dirList = ContextCompat.getExternalFilesDirs(context, null);
		File file = null;
		for (int i = 0; i < dirList.length; i++) {
			file = dirList[i];
			LOG.e(TAG, "FILE : " + file.getAbsolutePath());
		}
	}

	/**
	 * 전체경로를 상대경로로 변환하기. rootPath : "/mnt/sdcard" fullPath :
	 * "/mnt/sdcard/m_images/100.jpg" result : "m_images/100.jpg"
	 * 
	 * @param rootPath
	 * @param fullPath
	 * @return
	 */
	public static String transRelativePath(String rootPath, String fullPath) {
		// The containment test is a plain string prefix, not a match on whole path segments. Empty
		// inputs or a path outside the root give null, and a path equal to the root gives "".
		try {
			if (CommonUtil.isEmpty(rootPath) || CommonUtil.isEmpty(fullPath))
				return null;

			rootPath = rootPath.trim();
			fullPath = fullPath.trim();

			if (rootPath.equals(fullPath))
				return "";

			if (!fullPath.startsWith(rootPath)) {
				LOG.e(TAG, "rootPath : " + rootPath + "와 들어온 값 : " + fullPath + "값이 상이함.");
				return null;
			}
			String result = fullPath.substring(rootPath.length());
			// result cannot be empty here, because a path equal to the root already returned
			// above, so charAt(0) is in range.
			if (result.charAt(0) == '/')
				result = result.substring(1);
			return result;
		} catch (Exception e) {
			LOG.printStackTrace(e);
			return null;
		}
	}

	/**
	 * 외부 저장소 루트를 기준으로 전체경로를 상대경로로 변환하기. stripRootSlash 가 true 이면 앞의 '/' 를
	 * 제거한다. fullPath : "/mnt/sdcard/m_images/100.jpg" result :
	 * "m_images/100.jpg"
	 * 
	 * @return
	 */
	public static String transRelativePath(String fullPath, boolean stripRootSlash) {
		// Unlike the two-argument overload, a path outside the storage root comes back unchanged
		// rather than null. If fullPath equals the root, stripPath is "", so the stripping
		// branch's charAt(0) throws and null is returned, while the non-stripping branch returns
		// "".
		try {
			if (CommonUtil.isEmpty(fullPath))
				return null;
			String rootPath = CommonUtil.getExternalStoragePath();

			fullPath = fullPath.trim();

			if (!fullPath.startsWith(rootPath))
				return fullPath;

			String stripPath = fullPath.substring(rootPath.length());

			// With stripRootSlash false the leading '/' is kept, which is the form
			// transAsolutePath can rejoin directly.
			if (!stripRootSlash)
				return stripPath;

			if (stripPath.charAt(0) == '/')
				stripPath = stripPath.substring(1);
			return stripPath;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The root is joined with no separator, so relative input must begin with '/': "/a.jpg" yields
	 * root + "/a.jpg", but "a.jpg" would be glued to the root's last directory name.
	 */
	public static String transAsolutePath(String fullPath) {
		try {
			if (CommonUtil.isEmpty(fullPath))
				return null;
			String rootPath = CommonUtil.getExternalStoragePath();

			fullPath = fullPath.trim();

			if (fullPath.startsWith(rootPath))
				return fullPath;

			return rootPath + fullPath;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 현재 로케일의 언어가 한국어인지 확인한다.
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isKoreanLocale(Context ctx) {
		// Only the language code is compared, so "ko" with any country returns true; the country
		// values are only logged.
		Resources res = ctx.getResources();
		Configuration conf = res.getConfiguration();

		Locale locale = conf.locale;

		String strDisplayCountry = locale.getDisplayCountry();
		String strCountry = locale.getCountry();
		String strLanguage = locale.getLanguage();

		LOG.i(TAG, "strDisplayCountry :" + strDisplayCountry);
		LOG.i(TAG, "strCountry :" + strCountry);
		LOG.i(TAG, "strLanguage :" + strLanguage);

		if (strLanguage.equals("ko")) {
			LOG.w(TAG, "지원가능한 언어입니다. 언어:" + strLanguage);
			return true;
		} else {
			LOG.e(TAG, "현재 설정된 로케일에 지원하지 않는 언어입니다. 언어:" + strLanguage);
			return false;
		}
	}

	/**
	 * Returns null when the platform call throws.
	 */
	public static String getExternalStoragePath() {
		try {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Unlike getMyCachePath, the result ends with '/'. If getExternalCacheDir() returns null, the
	 * dereference throws, the catch logs it, and result is still null.
	 */
	public static String getExternalStorageCachePath(Context ctx, String subDirectory) {
		String result = null;
		if (ctx == null)
			return result;

		try {
			result = ctx.getExternalCacheDir().getAbsolutePath();
			if (null == result) {
				result = Environment.getExternalStorageDirectory().getAbsolutePath();

				if (null == result) {
					return null;
				} else {
					return result + "/Android/data/" + ctx.getPackageName() + "/cache/" + subDirectory + "/";
				}
			} else {
				return result + "/" + subDirectory + "/";
			}
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}

		return result;
	}

	/**
	 * Returns -1 for null, non-numeric or out-of-int-range text, so an input of "-1" cannot be
	 * told apart from a failure.
	 */
	public static int getStringToNumber(String strNum) {
		try {
			return Integer.parseInt(strNum);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Builds only the request line plus an optional Content-Length line, with no terminating blank
	 * line: GET "/p" with {a=1} gives "GET /p?a=1 HTTP/1.1\r\n". Values are not URL-encoded,
	 * HashMap order decides the parameter order, "?" is written even when params is empty, and
	 * Content-Length is added only when the method is exactly "POST".
	 */
	public static String genHttpHeader(String method, String path, HashMap<String, String> params,
			String contentLength) {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(method);
		strBuf.append(" " + path + "?");
		boolean first = true;
		for (String key : params.keySet()) {
			if (!first)
				strBuf.append("&");
			first = false;
			strBuf.append(key + "=" + String.valueOf(params.get(key)));
		}
		strBuf.append(" HTTP/1.1\r\n");
		if ("POST".equals(method)) {
			strBuf.append("Content-Length: " + contentLength + "\r\n");
		}
		LOG.w("KpopIdolTv", "generated http header : " + strBuf.toString());
		return strBuf.toString();
	}

	/**
	 * 바이트 사이즈를 읽기 쉬운 용량(Ex; 2.0MB)으로 반환.
	 *
	 * @param size
	 * @return
	 */
	public static String capacityFormatter(long size) {
		// digitGroups is floor(log base 1024 of size). For 1536 the log is about 1.06, giving 1
		// and 1536/1024 = "1.5KB"; for 1023 it is 0, giving "1,023B". The unit table covers groups
		// 0 to 4, that is sizes below 1024^5.
		if (size <= 0)
			return "0B";

		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math
				.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ units[digitGroups];
	}

	/**
	 * 초당 전송량 포매터
	 *
	 * @param size
	 * @return
	 */
	public static String transferRateFormatter(long size) {
		// Same scaling as capacityFormatter, with per-second units; zero or negative input returns
		// "0B" without "/s".
		if (size <= 0)
			return "0B";

		final String[] units = new String[] { "B/s", "KB/s", "MB/s", "GB/s", "TB/s" };
		int digitGroups = (int) (Math.log10(size) / Math
				.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ units[digitGroups];
	}

	public static String getLastFileName(String filename) {
		try {
			Uri uri = Uri.parse(filename);
			return uri.getLastPathSegment();
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Cuts at the last dot anywhere in the string: "a.b.mp4" gives "a.b" and ".nomedia" gives "".
	 * Pass a bare file name, since a dot in a directory name would also match.
	 */
	public static String getLastFileNameWithoutExt(String fileName) {
		try {
			if (CommonUtil.isEmpty(fileName))
				return "";

			int lastIndex = fileName.lastIndexOf(".");
			if (lastIndex == -1)
				return fileName;

			return fileName.substring(0, lastIndex);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
		return "";
	}

	/**
	 * fileName에 포함된 확장자명('.' 제외)을 반환한다.
	 * 
	 * @param fileName
	 * @return
	 */

	public static String getFileExtension(String fileName) {
		if (CommonUtil.isEmpty(fileName))
			return "";

		// The lookahead splits only at a dot followed by one or more non-dot characters up to the
		// end: "a.b.mp4" gives ["a.b", "mp4"]; "name." has no match, so the length is 1 and "" is
		// returned; ".nomedia" gives ["", "nomedia"], so "nomedia".
		String[] arSplit = fileName.split("\\.(?=[^\\.]+$)");

		if (arSplit.length != 2)
			return "";

		return arSplit[1];
	}

	/**
	 * Null is returned only for null input. A missing dot or a trailing dot yields "", and
	 * ".nomedia" yields "nomedia".
	 */
	public static String getFileExtensionOrNull(String fileName) {
		String ext = "";
		if (fileName == null)
			return null;
		int lastIndex = fileName.lastIndexOf(".");
		if (lastIndex >= 0)
			ext = fileName.substring(lastIndex + 1);
		else
			ext = "";
		return ext;
	}

	/**
	 * 해당 문자열을 double 로 변환할 수 있으면 return true. 변환할 수 없으면 return false.
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// Accepts whatever Double.parseDouble accepts, including surrounding whitespace, "NaN",
		// "Infinity", exponents such as "1e3" and a trailing "d" or "f". Null input throws
		// NullPointerException, which this catch does not handle.
		try {
			Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * 파일명으로 유효한 경우는 true. 파일명으로 유효하지 않는 경우는 false.<br/>
	 * 파일명으로 사용할 수 없는 문자열 "|", "/", "\\", "?", "*", "<", "\"", ":", ">", "#", "$",
	 * "&","'","+","!","=","@",",",";" // 확인하고자 하는 string이 1글자인 경우만 ".": 한 글자만 들어올 경우.
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean validFileName(String fileName) {
		char[] strInvalid = { '|', '/', '\\', '?', '*', '<', '"', ':', '>', '#', '$', '&', '\'', '+', '!', '=', '@',
				',', ';' };
		char[] strSingleInvalid = { '.' };
		StringBuffer strResult = new StringBuffer();

		if (fileName == null || fileName.length() == 0)
			return false;

		// Trimming happens before both checks, so surrounding spaces are neither rejected nor kept
		// in the tested name.
		fileName = fileName.trim();

		// A lone "." is rejected, but longer all-dot names such as ".." pass, because '.' is not
		// in the general list.
		if (fileName.length() == 1) {
			char singleChar = fileName.charAt(0);
			for (int j = 0; j < strSingleInvalid.length; j++) {
				if (singleChar == strSingleInvalid[j]) {
					return false;
				}
			}
		}

		for (int i = 0; i < fileName.length(); i++) {
			char currentChar = fileName.charAt(i);
			for (int j = 0; j < strInvalid.length; j++) {
				if (currentChar == strInvalid[j]) {
					LOG.e(TAG, "파일이름에 사용할 수 없는 문자열이 포함되어 있습니다. : " + currentChar);
					return false;
				}
			}
		}

		LOG.w(TAG, "파일이름 적합성 검사완료 : " + strResult.toString());
		return true;
	}

	/**
	 * No trailing separator is added, so an empty subDirectory yields a path ending in "/", which
	 * clearCacheDir relies on. Any exception, including a null external cache dir, gives null.
	 */
	public static String getMyCachePath(Context ctx, String subDirectory) {
		String cachePath = null;
		if (ctx == null)
			return null;

		try {
			cachePath = ctx.getExternalCacheDir().getAbsolutePath();
			if (cachePath == null) {
				cachePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				if (null == cachePath) {
					return null;
				} else {
					cachePath += "/Android/data/" + ctx.getPackageName() + "/cache/" + subDirectory;
				}
			} else {
				cachePath += "/" + subDirectory;
			}
		} catch (Exception e) {
			return null;
		}

		return cachePath;
	}

	/**
	 * 캐시 디렉토리 비우기.
	 * 
	 * @param context
	 */
	public static boolean clearCacheDir(Context context) {
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			// 외부 저장소를 사용 불가능한 경우에 false 리턴
			return false;
		}
		// 캐시 디렉토리 경로 받아오기
		String cacheDir = getMyCachePath(context, "");
		File cache = new File(cacheDir);
		File nomedia = new File(cacheDir + ".nomedia");

		// 캐시 디렉토리 안의 파일 지우기
		if (cache.exists()) {
			File[] list = cache.listFiles();
			// Clears two levels only: files inside each subdirectory are deleted before the
			// subdirectory itself, and a subdirectory that still holds folders stays because
			// deleting a non-empty directory fails. Failed deletions do not change the return
			// value.
			for (File f : list) {
				if (f.isDirectory()) {
					for (File ff : f.listFiles()) {
						if (ff.isFile()) {
							ff.delete();
						}
					}
					f.delete();
				} else {
					f.delete();
				}

				LOG.i("KpopIdolTv", String.valueOf(f.getAbsoluteFile()));
			}
		}

		// .nomedia 자동생성
		if (!nomedia.exists()) {
			if (cache.exists()) {
				try {
					nomedia.createNewFile();
				} catch (IOException e) {
					LOG.e("KpopIdolTv", "cache 디렉토리에 .nomedia 파일을 만드는데 실패");
					return false;
				}
				LOG.w("KpopIdolTv", "cache 디렉토리에 .nomedia 파일을 만들었습니다.");
			} else {
				// 디렉토리 자동 생성
				cache.mkdirs();
				try {
					nomedia.createNewFile();
				} catch (IOException e) {
					LOG.e("KpopIdolTv", "cache 디렉토리에 .nomedia 파일을 만드는데 실패");
					return false;
				}
				LOG.w("KpopIdolTv", "cache 디렉토리에 .nomedia 파일을 만들었습니다.");
			}
		}
		// 모두 성공한 경우는 true 를 리턴
		return true;
	}

	/**
	 * int형 버전을 String형태의 버전으로 변환하는 함수
	 * 
	 * @param version
	 * @return
	 */
	public static String convertVersionToVersionName(int version) {
		String strVersion = String.valueOf(version);
		StringBuffer strReturn = new StringBuffer();
		for (int i = 0; i < strVersion.length(); i++) {
			if (i != 0)
				strReturn.append(".");
			strReturn.append(strVersion.charAt(i));
		}

		return strReturn.toString();
	}

	/**
	 * @param activity
	 * @param strText
	 * @param isLong
	 */
	public static void viewToast(Context activity, String strText, boolean isLong) {
		if (isLong) {
			Toast.makeText(activity, strText, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, strText, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * From API 11 an explicit holo theme is applied; older versions use the default builder theme.
	 */
	public static AlertDialog.Builder getAlertDialogBuilder(Context context, boolean isDark) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (isDark)
				return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
			return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		}
		return new AlertDialog.Builder(context);
	}

	/**
	 * The context is cast to Activity so the installer result can reach onActivityResult; any
	 * other context type throws ClassCastException. uninstallPackage and openMarket share this
	 * requirement.
	 */
	public static void installPackage(Context context, String filePath, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	public static void uninstallPackage(Context context, String packageName, int requestCode) {
		Uri uri = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Tries a fixed browser package first. If that start throws, for example because the package
	 * is not installed, it retries with a plain ACTION_VIEW intent that sets no flags and no
	 * package. false is returned only for a null context or when both attempts fail.
	 */
	public static boolean openBrowser(Context context, String strUrl) {
		if (context != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(strUrl));

				/***** Force execution in Chrome browser. *****/
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_FROM_BACKGROUND);
				intent.setPackage("com.android.chrome");
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, "com.android.chrome");
				context.startActivity(intent);
			} catch (Exception ex) {
				LOG.printStackTrace(ex);

				try {
					Intent nIntent = new Intent(Intent.ACTION_VIEW);
					nIntent.setData(Uri.parse(strUrl));
					context.startActivity(nIntent);
				} catch (Exception ex1) {
					return false;
				}
			}

			return true;
		} else
			return false;
	}

	/**
	 * Opens the store details page through the market: scheme; a failure is only logged.
	 */
	public static void openMarket(Context context, String packageName, int Requestcode) {
		try {
			Uri url = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, url);
			((Activity) context).startActivityForResult(intent, Requestcode);
		} catch (Exception e) {
			LOG.printStackTrace(e);
		}
	}

	/**
	 * Targets an explicit store component with a custom action and passes the product path as a
	 * byte array extra; a missing app only produces a toast.
	 */
	public static void openTStoreMarket(Context context, String appID, int requestCode) {
		Intent tstoreIntent = new Intent();
		tstoreIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		tstoreIntent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
		tstoreIntent.setAction("COLLAB_ACTION");
		tstoreIntent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + appID + "/0").getBytes());
		tstoreIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

		try {
			((Activity) context).startActivityForResult(tstoreIntent, requestCode);
		} catch (Exception e) {
			Toast.makeText(context, "T Store가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Resolves the store through a custom MIME type rather than a component name; the extras carry
	 * the product id and flags.
	 */
	public static void openOlleMarket(Context context, String appID, int requestcode) {
		Intent olleIntent = new Intent(Intent.ACTION_VIEW);
		String contentType = "APPLICATION";
		olleIntent.setType("vnd.kt.olleh.storefront/" + "detail" + ".kt.olleh.storefront");
		olleIntent.putExtra("CONTENT_TYPE", contentType);
		olleIntent.putExtra("P_TYPE", "c");
		olleIntent.putExtra("P_ID", appID);
		olleIntent.putExtra("IS_ADULT", "");
		olleIntent.putExtra("CAT_TYPE", "");
		olleIntent.putExtra("IS_UPDATE", true);
		try {
			((Activity) context).startActivityForResult(olleIntent, requestcode);
		} catch (Exception e) {
			Toast.makeText(context, "Olleh 마켓이 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Targets an explicit store component and passes the package name as the PID extra.
	 */
	public static void openUPlusMarket(Context context, String strPackageName, int requestcode) {
		Intent intent = new Intent();

		intent.setClassName("android.lgt.appstore", "android.lgt.appstore.ExternalUpdate");
		intent.putExtra("PID", strPackageName);
		try {
			((Activity) context).startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			Toast.makeText(context, "U+ 앱마켓이 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Resolves the store through a custom URI scheme carrying the package name.
	 */
	public static void openNaverMarket(Context context, String strPackageName, int requestcode) {
		Uri uri = Uri.parse("appstore://store?originalProductId=" + strPackageName);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			((Activity) context).startActivityForResult(intent, requestcode);
		} catch (Exception e) {
			Toast.makeText(context, "네이버 앱스토어가 설치되어 있는지 확인해 주세요.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 알림을 보여주는 부분
	 * 
	 * @param smallIcon
	 * @param contentTitle
	 * @param contentText
	 * @param ticker
	 * @param autoCancel
	 * @param ongoing
	 * @param notifyID
	 * @param pi
	 */
	public static void showNotification(Context context, int smallIcon, String contentTitle, String contentText,
			String ticker, boolean autoCancel, boolean ongoing, int notifyID, PendingIntent pi) {
		// Posting again with the same notifyID replaces the shown notification, and
		// cancelNotification removes it by the same ID.
		if (context == null)
			return;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(smallIcon);
		mBuilder.setContentTitle(contentTitle);
		mBuilder.setContentText(contentText);
		mBuilder.setTicker(ticker);
		mBuilder.setAutoCancel(autoCancel);
		mBuilder.setOngoing(ongoing);
		mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		mBuilder.setContentIntent(pi);
		notificationManager.notify(notifyID, mBuilder.build());
	}

	/**
	 * 발행한 Notification을 취소하는 함수, Notification ID 값이 같아야 한다.
	 * 
	 * @param context
	 * @param nNotifyId
	 */
	public static void cancelNotification(Context context, int nNotifyId) {
		if (context == null)
			return;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(nNotifyId);
	}

	public static int getNotifyRandomID() {
		try {
			// nextInt(9999) gives 0 to 9998, so IDs range from 1 to 9999. The generator is seeded
			// with the current millisecond, so two calls in the same millisecond return the same
			// ID.
			int ID = new Random(System.currentTimeMillis()).nextInt(9999) + 1;
			System.out.println("notiID : " + ID);
			return ID;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 9999;
	}

	public static String getUpperTrimString(String str) {
		if (str == null || str.equals(""))
			return "";
		return str.trim().toUpperCase();
	}

	/**
	 * SD Card 여부 판별 함수
	 *
	 * @return
	 */
	public static boolean availableSDCard() {
		// Same test as the Context overload.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static Activity getActivityFromContext(Context context) {
		// A plain cast: an application context, or a wrapper around an activity, throws
		// ClassCastException.
		return (Activity) context;
	}

	/**
	 * Reads the "_data" column of the first row and returns null when the query returns no cursor
	 * or no rows. dumpCursor prints every row to standard output and restores the cursor position,
	 * so getString still reads the first row. The finally block closes the cursor on every path.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		final String column = "_data";
		final String[] projection = { column };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor == null || !cursor.moveToFirst())
				return null;
			DatabaseUtils.dumpCursor(cursor);
			return cursor.getString(cursor.getColumnIndexOrThrow(column));
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * URL 에 쓸 수 있도록 '+', '/', '=' 를 '-', '_', ',' 로 바꾼 Base64 인코딩.
	 */
	public static String Base64Encoding(Context context, String str) {
		String result = "";
		if (str == null)
			return "";
		try {
			// After standard Base64, '+', '/' and '=' are swapped for URL-friendly characters:
			// "ab" encodes to "YWI=" and is returned as "YWI,". The string's bytes use the
			// platform charset.
			result = new String(Base64.encodeBase64(str.getBytes())).replace('+', '-').replace('/', '_')
					.replace('=', ',');
		} catch (Exception e) {
		}
		return result;
	}

	public static String Base64Decoding(String str) {
		try {
			// Reverses the substitutions made by Base64Encoding before decoding; null or failing
			// input gives "".
			String normalized = str.replace('-', '+').replace('_', '/').replace(',', '=');
			return new String(Base64.decodeBase64(normalized.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * This dialog cannot be cancelled and shows a fixed message, while the two-argument overload
	 * is cancellable and sets no message.
	 */
	public static ProgressDialog getProgressDialog(Context context) {
		ProgressDialog dialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
			dialog.setMessage("please wait..");
			dialog.setCancelable(false);
		} else {
			dialog = new ProgressDialog(context);
			dialog.setMessage("please wait..");
			dialog.setCancelable(false);
		}
		return dialog;
	}

	/**
	 * 2초 뒤 앱이 다시 실행되도록 알람을 걸고 현재 프로세스를 종료한다.
	 */
	public static void restartApp(Activity activity) {
		// The alarm is held by the system, so it outlives System.exit. It uses RTC rather than
		// RTC_WAKEUP, so a sleeping device starts the app only once it wakes.
		Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		PendingIntent pi = PendingIntent.getActivity(activity.getBaseContext(), 0, launchIntent, 0);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, pi);
		activity.finish();
		System.exit(0);
	}

	public static ProgressDialog getProgressDialog(Context context, boolean isDark) {
		ProgressDialog dialog;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (isDark)
				dialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_DARK);
			else
				dialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
			dialog.setCancelable(true);
		} else {
			dialog = new ProgressDialog(context);
			dialog.setCancelable(true);
		}
		return dialog;
	}

	/**
	 * 최근 작업 목록에 해당 패키지가 있는지 확인
	 *
	 * @param ctx
	 * @param pkg
	 * @return
	 */

	public static boolean getAppRunCheck(Context ctx, String pkg) {
		// Scans at most 20 recent tasks and compares the package of each task's base component
		// with pkg; a null context, a null or empty pkg, or a null list gives false.
		if (ctx != null && pkg != null && !pkg.equals("")) {
			ctx.getPackageManager();
			ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RecentTaskInfo> apps = am.getRecentTasks(20, 0x10000000);
			if (apps == null)
				return false;
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).baseIntent.getComponent().getPackageName().equals(pkg))
					return true;
			}
		}
		return false;
	}

	public static void hideSoftKeyboard(Activity activity) {
		// Nothing happens when no view has focus, since there is no window token to hide from.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	public static void hideSoftKeyboard(Context context, IBinder binder) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(binder, 0);
	}

	public static void showSoftKeyboard(Context context, IBinder binder) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(binder, InputMethodManager.SHOW_FORCED);
	}

	public static int dipToint(Context context, float dip) {
		// applyDimension multiplies by the display density and the cast truncates: 10 dp at
		// density 1.75 is 17.5, giving 17, whereas DipToPixel rounds to 18. The int overload below
		// behaves the same.
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
		return pixel;
	}

	public static int dipToint(Context context, int dip) {
		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
		return pixel;
	}

	/**
	 * Rounds to the nearest pixel instead of truncating.
	 */
	public static int DipToPixel(Context con, float dipValue) {
		return Math.round(dipValue * con.getResources().getDisplayMetrics().density);
	}

	/**
	 * Returns the unrounded product, so fractional pixels are kept.
	 */
	public static float getFloatDipToPixel(Context con, float dipValue) {
		float pixel = dipValue * con.getResources().getDisplayMetrics().density;
		return pixel;
	}

	public static boolean isAlarmActivated(Context context, int ID, Intent intent) {
		// FLAG_NO_CREATE returns the existing PendingIntent or null, so nothing is created. A
		// match needs the same request code and an intent equal by Intent.filterEquals, which
		// ignores extras, and only service PendingIntents are found.
		PendingIntent pi = PendingIntent.getService(context, ID, intent, PendingIntent.FLAG_NO_CREATE);
		boolean isWorking = (pi != null);
		LOG.d(TAG, "[isAlarmActivated] " + isWorking + " - " + pi);
		return (pi != null);
	}

	public static String GetDomainNameFromUrl(String url) {
		String strDomain = null;

		if (url.startsWith("http://")) {
			String[] arStr = url.substring(7).split("/");
			strDomain = arStr[0];
		} else if (url.startsWith("https://")) {
			String[] arStr = url.substring(8).split("/");
			strDomain = arStr[0];
		}

		// Filtering.
		if (strDomain != null) {
			// Matching is by substring, so subdomains of the listed portal and search domains are
			// excluded too and yield null.
			if (strDomain.contains("daum.net") || strDomain.contains("naver.com") ||
					strDomain.contains("google.co.kr") || strDomain.contains("google.com") ||
					strDomain.contains("nate.com")) {
				LOG.e(TAG, "해당 도메인 " + strDomain + "은 제외합니다.");
				return null;
			}
		}

		return strDomain;
	}

	/**
	 * Determine the encoding of value.
	 *
	 * @param value
	 * @return
	 */
	public static String getDetectedCharset(String value) {
		// A charset is chosen when decoding and re-encoding with it reproduces the input exactly,
		// and UTF-8 is tried first. Input with spaces or lowercase hex escapes never matches,
		// since re-encoding gives '+' and uppercase hex. A malformed escape throws, which stops
		// the loop, so EUC-KR is not tried and null is returned.
		String strCharset[] = { "UTF-8", "EUC-KR" };
		for (int i = 0; i < strCharset.length; i++) {
			try {
				String tempValue = URLDecoder.decode(value, strCharset[i]);
				tempValue = URLEncoder.encode(tempValue, strCharset[i]);

				if (tempValue != null && tempValue.equals(value))
					return strCharset[i];
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return null;
	}
}
