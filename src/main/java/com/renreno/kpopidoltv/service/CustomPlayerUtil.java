/*
 * Static helpers for the player: a clock formatter for millisecond times, edits to a URL's query
 * parameters and to its "#list_" fragment, and the device, account and language values either as
 * ContentValues or merged into a URL. The uuid comes from preferences and is created and saved on
 * first use; the account id is taken from the facebook key first, then the google key, and
 * decrypted. Both are then Base64 and URL encoded. Locales zh_rcn and zh_rtw, with either
 * separator, map to ZH-CN and ZH-TW. Existing query values are changed by plain text replacement
 * of "param=value".
 */
package com.renreno.kpopidoltv.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.renreno.kpopidoltv.R;
import com.renreno.kpopidoltv.service.cyebiz_util.CommonUtil;
import com.renreno.kpopidoltv.service.cyebiz_util.Constants;
import com.renreno.kpopidoltv.service.cyebiz_util.CryptUtil;

import java.net.URLEncoder;

public class CustomPlayerUtil {
    /**
     * 밀리초 시간 정보를 시:분:초 문자열로 변환하여 반환
     */
    public static String secondsToString(int pTime) {
        // Example: 3725000 ms gives 3725 s, so hour 1, then 125 s left gives minute 2 and second
        // 5, which is formatted "01:02:05". 65000 ms has no hours and gives "01:05".
        int hour = 0, minute = 0, second = pTime / 1000;
        if (second >= 3600) {
            hour = (second / 3600);
            second = second - (hour * 3600);
            minute = (second / 60);
            second = second - (minute * 60);
        } else {
            minute = (second / 60);
            second = second - (minute * 60);
        }

        if (hour > 0)
            return String.format("%s:%s:%s",
                    placeZeroIfNeede(hour),
                    placeZeroIfNeede(minute),
                    placeZeroIfNeede(second));
        else
            return String.format("%s:%s",
                    placeZeroIfNeede(minute),
                    placeZeroIfNeede(second));
    }

    private static String placeZeroIfNeede(int number) {
        return (number >= 10) ? Integer.toString(number) : String.format(
                "0%s", Integer.toString(number));
    }


    public static String changeQueryValue(String url, String param, String newValue) {
        boolean isFirst = false;
        // '?' missing or at index 0 means the new parameter starts the query with '?'; otherwise
        // it is joined with '&'.
        if (url.indexOf("?") <= 0) {
            isFirst = true;
        }

        Uri uri = Uri.parse(url);
        String value = uri.getQueryParameter(param);

        if (value == null || value.equals("")) {
            if (isFirst) {
                return url + "?" + param + "=" + newValue;
            } else {
                return url + "&" + param + "=" + newValue;
            }
        } else if (value.equals(newValue) == false) {
            // Every occurrence of the text "param=value" is replaced. Example: "v?p=1" with p set
            // to 2 becomes "v?p=2", while "v" becomes "v?p=2" through the append branch.
            url = url.replace(String.format("%s=%s", param, value), String.format("%s=%s", param, newValue));
            return url;
        } else {
            return url;
        }
    }

    /**
     * Makes sure the URL carries player=1, appending it when missing or replacing any other value.
     */
    public static String playerChekcParamate(String url) {
        Uri uri = Uri.parse(url);
        String value = uri.getQueryParameter("player");

        if (value == null || value.equals("")) {
            return changeQueryValue(url, "player", "1");
        } else if (value.equals("1") == false) {
            url = url.replace(String.format("%s=%s", "player", value), String.format("%s=%s", "player", "1"));
            return url;
        } else {
            return url;
        }
    }

    public static String changePlayerID(String url, String id, String newID) {

        // Runs before the id swap, so player=1 is added to the URL ahead of the fragment handling.
        url = playerChekcParamate(url);

        String idOld = String.format("#list_%s", id);
        String idNew = String.format("#list_%s", newID);
        String result = "";

        int sIdx = 0;
        int eIdx = 0;
        // Example with id "5" and newID "7": "x?player=1#list_5" loses "#list_5" and gets
        // "#list_7" appended. A URL with no "#list_" just gets "#list_7" appended; any other
        // "#list_" piece is cut up to the next '&' or the end before the new one is added.
        if (url.indexOf(idOld) > 0 && id != null && id.equals("") == false) {
            result = url.replace(idOld, "");
            result = result + idNew;

        } else if ((sIdx = url.indexOf("#list_")) <= 0) {
            result = url + idNew;
        } else {
            if ((eIdx = url.indexOf("&", sIdx + 1)) <= 0) {
                result = url.replace(String.format("%s", url.substring(sIdx)), "");
            } else {
                result = url.replace(String.format("%s", url.substring(sIdx, eIdx)), "");
            }

            result = result + idNew;
        }

        return result;
    }


    /**
     * Same as the three-argument form, but the caller supplies the current value and whether '?'
     * is still needed; only a missing value (null) appends the parameter, an empty one is replaced.
     */
    public static String changeQueryValue(String url, String param, String value, String newValue, boolean isFirst) {

        if (value == null) {
            if (isFirst) {
                return url + "?" + param + "=" + newValue;
            } else {
                return url + "&" + param + "=" + newValue;
            }
        } else if (value.equals(newValue) == false) {
            url = url.replace(String.format("%s=%s", param, value), String.format("%s=%s", param, newValue));
            return url;
        } else {
            return url;
        }
    }


    /**
     * Returns "" for a null or empty URL and for a missing or empty parameter, so callers never
     * get null.
     */
    public static String getQueryParaeter(String url, String param) {
        if (url == null || url.equals("")) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String value = uri.getQueryParameter(param);

        if (value == null || value.equals("")) {
            return "";
        }
        return value;
    }

    public static ContentValues getAppPramates(Context context, String key, String value) {
        ContentValues cVal = new ContentValues();

        String uuid = "";
        String googleid = "";

        // The caller's key/value pair goes in first; a key of "uuid", "google_id" or "lan" is
        // overwritten by the values below.
        cVal.put(key, value);
        uuid = CommonUtil.getKeyValue(context, Constants.PREF_KEY_SAVED_UUID, "");
        if (uuid == null || uuid.equals("")) {
            uuid = CommonUtil.getUniqueID(context);
            CommonUtil.setKeyValue(context, Constants.PREF_KEY_SAVED_UUID, uuid);
        }

        try {
            uuid = android.util.Base64.encodeToString(uuid.getBytes(), android.util.Base64.NO_WRAP);
            uuid = URLEncoder.encode(uuid);

        } catch (Exception ex) {
            uuid = "";
        }

        cVal.put("uuid", uuid);

        googleid = CommonUtil.getKeyValue(context, Constants.PREF_KEY_SAVED_FACEBOOKID, "");
        if (googleid == null || googleid.equals("")) {
            googleid = CommonUtil.getKeyValue(context, Constants.PREF_KEY_SAVED_GOGLEID, "");
        }

        // With no stored account id, google_id is put as "". If decryption or encoding yields an
        // empty value, no google_id key is added at all.
        if (googleid.equals("") == false) {
            googleid = CryptUtil.decryptData(googleid);
            if (googleid != null && googleid.equals("") == false) {
                try {
                    googleid = android.util.Base64.encodeToString(googleid.getBytes(), android.util.Base64.NO_WRAP);
                    googleid = URLEncoder.encode(googleid);

                } catch (Exception ex) {
                    googleid = "";
                }

                if (googleid.equals("") == false) {
                    cVal.put("google_id", googleid);
                }
            }
        } else {
            cVal.put("google_id", "");
        }


        String strLocale = CommonUtil.getKeyValue(context, Constants.PREF_KEY_SAVED_LOCALE, "");
        String strLocaleString = "";

        try {
            if (strLocale.equals("zh_rcn") || strLocale.equals("zh-rcn")) {
                strLocaleString = "ZH-CN";
            } else if (strLocale.equals("zh_rtw") || strLocale.equals("zh-rtw")) {
                strLocaleString = "ZH-TW";
            } else {
                strLocaleString = strLocale;
            }
            strLocaleString = URLEncoder.encode(strLocaleString);
            cVal.put("lan", strLocaleString);
        } catch (Exception ex) {
            cVal.put("lan", "");
        }

        return cVal;
    }

    /**
     * Returns "" for a null or empty URL. Otherwise it sets uuid, google_id and lan in the URL,
     * each added when missing or replaced when its value differs.
     */
    public static String getAddPath(String url, Context context) {
        String strReturn = "";
        if (url == null || url.equals("")) {
            return strReturn;
        }

        String uuid = "";
        String googleid = "";
        String originID = "";
        String originGoogleID = "";
        String lan = "";
        String strLocale = "";

        Uri uri = Uri.parse(url);

        originID = uri.getQueryParameter("uuid");
        originGoogleID = uri.getQueryParameter("google_id");
        // The URL holds both values URL encoded, as they are compared and replaced below.
        if (originID != null) originID = URLEncoder.encode(originID);
        if (originGoogleID != null) originGoogleID = URLEncoder.encode(originGoogleID);
        // Left decoded, unlike the two ids above, so the replacement text for lan matches only
        // values that have no URL-encoded characters.
        lan = uri.getQueryParameter("lan");

        boolean isFirst = false;
        if (url.indexOf("?") <= 0) {
            isFirst = true;
        }

        uuid = CommonUtil.getKeyValue(context, Constants.PREF_KEY_SAVED_UUID, "");
        if (uuid == null || uuid.equals("")) {
            uuid = CommonUtil.getUniqueID(context);
            CommonUtil.setKeyValue(context, Constants.PREF_KEY_SAVED_UUID, uuid);
        }

        try {
            uuid = android.util.Base64.encodeToString(uuid.getBytes(), android.util.Base64.NO_WRAP);
            uuid = URLEncoder.encode(uuid);

        } catch (Exception ex) {
            uuid = "";
        }

        strReturn = changeQueryValue(url, "uuid", originID, uuid, isFirst);
        // After the uuid step the URL already has a query, so later parameters are joined with
        // '&'.
        isFirst = false;


        googleid = CommonUtil.getKeyValue(context, Constants.PREF_KEY_SAVED_FACEBOOKID, "");
        if (googleid == null || googleid.equals("")) {
            googleid = CommonUtil.getKeyValue(context, Constants.PREF_KEY_SAVED_GOGLEID, "");
        }

        if (googleid.equals("") == false) {
            googleid = CryptUtil.decryptData(googleid);
            if (googleid != null && googleid.equals("") == false) {
                try {
                    googleid = android.util.Base64.encodeToString(googleid.getBytes(), android.util.Base64.NO_WRAP);
                    googleid = URLEncoder.encode(googleid);

                } catch (Exception ex) {
                    googleid = "";
                }

                if (googleid.equals("") == false) {
                    strReturn = changeQueryValue(strReturn, "google_id", originGoogleID, googleid, isFirst);
                }
            }
        } else {
            // With no account id, google_id is sent empty: appended when missing, else emptied.
            strReturn = changeQueryValue(strReturn, "google_id", originGoogleID, "", isFirst);
        }

        isFirst = false;

        String strLocaleString = "";
        strLocale = CommonUtil.getKeyValue(context, Constants.PREF_KEY_SAVED_LOCALE, "");

        try {
            if (strLocale.equals("zh_rcn") || strLocale.equals("zh-rcn")) {
                strLocaleString = "ZH-CN";
            } else if (strLocale.equals("zh_rtw") || strLocale.equals("zh-rtw")) {
                strLocaleString = "ZH-TW";
            } else {
                strLocaleString = strLocale;
            }
            strLocaleString = URLEncoder.encode(strLocaleString);
            // If anything in this block throws, the URL keeps its earlier lan value.
            strReturn = changeQueryValue(strReturn, "lan", lan, strLocaleString, isFirst);
        } catch (Exception ex) {

        }

        return strReturn;
    }

    /**
     * 앱 공유
     */
    public static void Share(Context context, String shareSubject, String shareMessage, String applink) {
        // First attempt: NEW_TASK is set on both the share intent and the chooser, so a
        // non-activity Context can start it.
        try {

            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("text/plain");

            // Add data to the intent, the receiving app will decide
            // what to do with it.
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage + "\r\n" + applink);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent i = Intent.createChooser(intent, context.getString(R.string.js_appshare));


            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(i);
        } catch (Exception e) {

            // The fallback builds the same share without NEW_TASK on the inner intent. An
            // exception thrown here reaches the caller.
            Intent intent = new Intent(Intent.ACTION_SEND);

            // Set the MIME type
            intent.setType("text/plain");

            // Add data to the intent, the receiving app will decide
            // what to do with it.
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage + "\r\n" + applink);
            Intent i = Intent.createChooser(intent, context.getString(R.string.js_appshare));

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(i);
        }
    }
}
