/*
 * Runs a floating video player as an overlay window owned by a service that is both started and
 * bound: a web view loads a player page, the page reports its state back through a JavaScript
 * bridge, and the service drives it by loading javascript: URLs. Every control path becomes a
 * Message funnelled through one PlayerChangeEventsHandler, which keeps the playlist cursor, seek
 * bars, notification and play/pause icons in step; these paths are overlay buttons, notification
 * buttons, headset and Bluetooth broadcasts and page events. The overlay switches between full,
 * medium, small and landscape layouts by rebuilding WindowManager.LayoutParams and resizing the
 * same inflated views. A bound client must call setInterface before a "player" start intent
 * arrives, because onStartCommand reads the playlist and locale through it. Stop tears down the
 * window, handler, timers and receivers in one pass.
 */
package com.renreno.kpopidoltv.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.renreno.kpopidoltv.R;
import com.renreno.kpopidoltv.model.entity.VideoEntity;
import com.renreno.kpopidoltv.model.entity.VideoResponseEntity;
import com.renreno.kpopidoltv.model.repository.VideoRepository;
import com.renreno.kpopidoltv.service.cyebiz_util.CommonUtil;
import com.renreno.kpopidoltv.service.cyebiz_util.Constants;
import com.renreno.kpopidoltv.service.data.PlayItems;
import com.renreno.kpopidoltv.service.data.YouTubePlayerStatus;
import com.renreno.kpopidoltv.service.data.YouTubeWebPlayerEventsStatus;
import com.renreno.kpopidoltv.service.receiver.CallCheckReceiver;
import com.renreno.kpopidoltv.service.receiver.OnLock_BroadcastReceiver;
import com.renreno.kpopidoltv.service.web.ChangeEventsMessageObject;
import com.renreno.kpopidoltv.service.web.MySubWebViewClientEx;
import com.renreno.kpopidoltv.service.web.ProgressBarWebChromeClientEx;
import com.renreno.kpopidoltv.util.Util;
import com.renreno.kpopidoltv.view.activities.MainActivity;
import com.renreno.kpopidoltv.view.adapter.GeneralVideoRvAdapter;
import com.renreno.kpopidoltv.view.adapter.interfaces.OnClickPlayItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;

public class PlayerService extends Service implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ProgressBarWebChromeClientEx.CloseView_ProgressBarWebChromeClientEx, MySubWebViewClientEx.MySubWebViewClientEx_Interface {

    /**
     * These five mode values are what nCurrentScreenMode holds and what
     * getWindowManagerLayoutParams switches on. Touch, back-key and rotation handling all branch
     * on them.
     */
    public final static int PORTRAIT_FULL_SCREEN = 0;       // 전체 화면 보기

    public final static int PORTRAIT_MID_SCREEN = 1;        // 중간 크기 보기

    public final static int PORTRAIT_SMALL_SCREEN = 2;      // 작은 크기 보기

    public final static int LANDSCAPE_SMALL_SCREEN = 3;     // 가로 작은 보기

    public final static int LANDSCAPE_FULL_SCREEN = 4;      // 전체 가로 보기

    /**
     * Set in onCreate and cleared in onDestroy. Being static, it is how the notification and
     * bookmark code reach a Context. showPlayNotification returns early while it is null.
     */
    public static Context context;

    /**
     * Static so that the nested receivers, the JavaScript bridge and outside callers of
     * PlayToPause can all post to it. It exists only between CreateOver, which creates a fresh
     * instance, and Stop, which sets it to null.
     */
    public static PlayerChangeEventsHandler playChangeEventsHandlers;

    /**
     * Obtained in CreateOver and, if still null, in getWindowManagerLayoutParams. Stop sets it to
     * null, and runnablePlayer and runnableHide treat null as the sign that the overlay has gone.
     */
    WindowManager wm = null;                // 윈도우 매니저
    /**
     * Root of the inflated overlay that is added to the window manager. Every layout change ends
     * with updateViewLayout on this view, and most cross-thread UI updates are posted to it.
     */
    View activityView = null;               // 서비스 레이아웃

    /**
     * Shared window layout for the overlay. Mode methods replace it with a fresh object from
     * getWindowManagerLayoutParams, then adjust x, y and screenOrientation before calling
     * updateViewLayout.
     */
    private WindowManager.LayoutParams params;      // 서비스 레이아웃 파라미터

    FrameLayout wrapper;
    RelativeLayout serviceplaylayout;
    RelativeLayout playboxFrame;
    RelativeLayout fullPlayboxFrame;
    LinearLayout miniboxtitle;
    ImageButton idplayerhome;
    ImageButton idplayersmall;
    ImageButton idplayerclose;
    RelativeLayout miniboxplayer;
    PullToRefreshWebView playWebView;
    WebView playChildWeb;
    LinearLayout miniboxcontor;
    Button iminiseekbartimehd;
    ImageButton iminiseekbartimesize;
    SeekBar idminiboxseekbar;
    TextView idminiboxseekbartimecur;
    TextView idminiboxseekbartimelast;
    ImageButton idplayerplay;
    ImageButton idplayerpre;
    ImageButton idplayernext;
    ImageButton idplayerbattery;
    LinearLayout fulltitlebarlayout;
    TextView idfulltitlebartext;
    TextView idfulltitlebarname;
    ImageButton idfulltitlebarbattery;
    ImageButton idfulltitlebartime;
    RecyclerView rvVideoList;
    GeneralVideoRvAdapter adapterRvVideoList;
    ImageButton idbookmarkweb;
    ImageButton idshareweb;
    Button ifullseekbartimehd;
    ImageButton ifullseekbartimesize;
    SeekBar idfullseekbar;
    TextView ifullseekbartimecur;
    TextView idfullseekbartimelast;
    ImageButton idfullplayerrandom;
    ImageButton idfullplayermic;
    ImageButton idfullplayerplay;
    ImageButton idfullplayerpre;
    ImageButton idfullplayernext;
    ImageButton idfullplayerrepeat;
    RelativeLayout land_controllayut;
    SeekBar landidminiboxseekbar;
    TextView landidminiboxseekbartimecur;
    TextView landidminiboxseekbartimelast;
    Button landiminiseekbartimehd;
    ImageButton landidplayerplay;
    ImageButton landidplayerpre;
    ImageButton landidplayernext;
    ImageButton landiminiseekbartimesize;
    RelativeLayout land_titlelayut;
    TextView idlandtitlebartext;
    TextView idlandtitlebarname;
    RelativeLayout land_vollayut;
    TextView idlandvolbartext;

    /**
     * True from CreateOver until the first playing event from the page. While it holds, touches on
     * the web view in the two full modes are returned unhandled so the page itself receives them.
     */
    boolean isInitPlay = false;             // 첫 재생 전 상태 여부

    boolean isplayuseMode = false;       // 조작 사용 여부

    /**
     * Starts true; CreateOver clears it once the overlay is built, and Stop sets it again as its
     * first step. onStartCommand uses it to choose between building a new overlay and handing a
     * new list to the running one. The receivers, the "resume" intent and the end-of-video
     * auto-advance all ignore events while it is true.
     */
    boolean isStopMode = true;              // 플레이어 상태 검사

    private int fullsizeX = 0;              // 폰 넓이 픽셀
    private int fullsizeY = 0;              // 폰 높이 픽셀

    /**
     * Player size read right after the first updateViewLayout in CreateOver.
     * onConfigurationChanged writes it back to the web view when the device returns to portrait.
     */
    private int curfullsizeX = 0;              // 처음 모드 넓이 픽셀
    private int curfullsizeY = 0;              // 처음 모드 높이 픽셀

    private int transversemodeHight = 0;

    /**
     * Set in CreateOver to 30 dp in pixels. Medium mode uses the full value as the title bar
     * height; the small modes use half of it.
     */
    private int minititleY = 0;             // 미니 타이틀 높이

    /**
     * Upper bounds for the window's x and y, recomputed for each mode by the setMax… methods. -1
     * means not yet computed, which MoveTouch checks on the first ACTION_DOWN. optimizePosition
     * clamps params into the range 0 to these values.
     */
    private int MAX_X = -1;            // 이동가능한 위치 넓이
    private int MAX_Y = -1;            // 이동가능한 위치 높이

    /**
     * Raw screen coordinates of the last ACTION_DOWN. The landscape volume gesture also measures
     * its vertical swipe from START_Y.
     */
    private float START_X, START_Y;     // 터치 위치 포인트 처음
    /**
     * Window position at ACTION_DOWN. A drag places the window at this value plus the finger's
     * offset from START_X/START_Y, so the window follows the finger without accumulating rounding
     * drift.
     */
    private int PREV_X, PREV_Y;         // 터치 위치 포인트 이전

    /**
     * Set to true on the web view's ACTION_UP when the accumulated movement is small enough to
     * count as a tap. It is reset on ACTION_DOWN and by a long click.
     */
    private boolean onTouchMove = false;        // 서비스 이동 외 실행 용

    /**
     * Running totals of the absolute offset from the touch start, added on every ACTION_MOVE. They
     * decide both whether a drag has begun (more than 1 px) and whether the gesture still counts
     * as a tap (45 px or less in total).
     */
    private int movecountcheckerx = 0;      // 이동 체크용 실행
    private int movecountcheckery = 0;      // 이동 체크용 실행

    /**
     * Player size taken from the inflated layout in CreateOver, with a MATCH_PARENT width replaced
     * by the display width. The height is the base for every mini size: 0.64/0.36 of it for the
     * small window and 1.28/0.72 for the sleep window.
     */
    private int playwebParamsX = 0;     // 플레이어 넓이
    private int playwebParamsY = 0;     // 플레이어 높이

    /**
     * Width of serviceplaylayout as inflated. Medium and full modes restore it after the small
     * modes shrink that layout to the player width.
     */
    private int playTitelLayParamsX = 0;

    private ViewGroup.LayoutParams playwebMiniParams;       // 최소화 플레이어 파라미터

    /**
     * Every mode method sets this before resizing views, because touch handling, back-key handling
     * and rotation handling read it to decide what to do.
     */
    int nCurrentScreenMode = 0;     // 현재 플레이어 화면 모드

    /**
     * Toggled by the three HD buttons. It only changes their text colour and decides which quality
     * command is sent; CreateOver resets it to false for each new overlay.
     */
    boolean isbHdMode = false;      // HD 모드

    /**
     * Set when landscape full view is requested or the device reports landscape, and cleared on
     * return to portrait. While it is true, the back key, back handling and the size buttons
     * restore portrait before anything else.
     */
    boolean isLandscafe = false;    // 화면 가로 세로 모드


    /**
     * Cleared when a new overlay starts and each time the page reports that its player is ready.
     */
    YouTubeWebPlayerEventsStatus webEventsStatus = new YouTubeWebPlayerEventsStatus();      // 웹 플레이어 이벤트 상태 분석
    /**
     * Playlist and cursor shared by all paths. onStartCommand and message 99 replace its list,
     * message 98 moves its index, and NEXT, PREVIEW and REPLAY read it to pick the video to load.
     */
    PlayItems playListItems = new PlayItems();      // 플레이 동영상 리스트
    private int mPlayIndex = 0;                    // 실행 리스트 인덱스 번호
    /**
     * Mirror of the web player's status, its position and maximum in seconds, and the loaded video
     * id. It is updated from page events and read by every control that toggles play or pause.
     */
    YouTubePlayerStatus playerStatus = new YouTubePlayerStatus();                       // 플레이어 상태 검증

    /**
     * Cleared when the home or recent-apps key closes system dialogs. The home button and taps on
     * the mini window relaunch the app's current activity only while it is false, and then set it
     * back to true.
     */
    boolean bMainPageFront = true;      // 메인페이지 앞에 있는지 여부

    boolean bisLongTouch = false;      // 롱터치 상태 검증

    /**
     * Set by the bound client through setInterface. onStartCommand, setLocale,
     * getFindCurrentActivite and getCurrentActiviteClass call it directly, so it must be set
     * before a "player" intent arrives.
     */
    private AlwaysInterface ai;              // 서비스에서 액티비티 이벤트 접근용


    /**
     * Side-menu layer that showMenu and closeMenu toggle; sideLayout is where addSideView puts the
     * sleep-timer view.
     */
    ViewGroup viewLayout;
    ViewGroup sideLayout;
    activitySleeptimer sidebar = null;

    int songType = 1;       // 음악 카테고리 변수

    /**
     * onStartTrackingTouch and onStopTrackingTouch set and clear it. onProgressChanged only sends
     * seek requests while it is true, so the programmatic setProgress calls from
     * SeekBarChangeRunnable never cause a seek.
     */
    boolean bSeekBarTouch = false;      // 시크바 스크롤 중 시간 값 설정이 변경 되지 않도록 유지용

    /**
     * CreateOver registers each receiver only while its field is null, and Stop unregisters and
     * nulls it, so starting a second session never registers a receiver twice.
     */
    private BroadcastReceiver mPowerReceiver = null; // 절전 모드 방송용 리시버

    private CallCheckReceiver mCallReceiver;        // 전화 수신 방송용 수신기

    /**
     * When true, getCurrentActiviteClass returns MainActivity and getFindCurrentActivite returns
     * null instead of asking the bound client.
     */
    private boolean isMainApplicationClose = false;     // 플레이어 실행시 메인 UI 실행 화면이 작동 체크용

    /**
     * Passed in by the start intent and used as the device id of the synthetic touch events that
     * StartButtonClickHandler dispatches to the web view.
     */
    private int deviceID = 0;       // 터치 유지용 디바이스 ID 값

    /**
     * Created with no explicit looper while the service object is constructed on the main thread,
     * so the sleep, hide and autoplay runnables all run on the main thread.
     */
    private Handler handlerSleep = new Handler();       // 슬립 실행 핸들러
    /**
     * Last sleep delay in milliseconds, or 0 when none is set. btnSetSleep posts a new stop only
     * when the chosen delay differs from this value.
     */
    private int nSleepTimer = 0;

    private Handler handlerHide = new Handler();        // Hide 실행 핸들러
    /**
     * Hide deadline for the landscape controls in epoch milliseconds; -1 keeps them shown and 0
     * means idle. It is read and written under hideLock.
     */
    private long nHideTimer = 0;
    private final ReentrantLock hideLock = new ReentrantLock();

    /**
     * Runs runnablePlayer, which retries starting playback with synthetic taps until playerStatus
     * reports playing.
     */
    Handler handlerPlayer = new Handler();        // 자동 재생 시도 핸들러

    /**
     * System UI flags saved just before immersive landscape mode is entered, restored when the
     * device turns back to portrait.
     */
    private int statusBarOption;        // 화면 전체 사용 고정 관련 저장 해두고 복귀용

    /**
     * Read by the "resume" intent. With the default 0 the elapsed time is the whole epoch time, so
     * resume restores full screen unless a landscape back press happened within the last few
     * seconds.
     */
    private long landtosmalltime = 0;   //가로방향 전체모드에서 세로방향작은모드로의 변환시간을 보관한다.

    /**
     * Both broadcast receivers are created and registered in CreateOver and unregistered in Stop.
     */
    HeadSetReceiver headSetReceiver = null;         // 이어폰을 뽑으면 자동 정지 수신 받도록 설정

    BluetoothsStateReceiver bluetoothsStateReceiver = null;     // 블루투스가 끊어지면 자동 정지 수신 받도록 설정

    /**
     * The bound client must call this before it starts the service with type "player";
     * onStartCommand reads the playlist through it.
     */
    public void setInterface(AlwaysInterface ai) {
        this.ai = ai;
    }

    public boolean isPlayerStatusPlay() {
        return playerStatus.isPlay();
    }

    /**
     * Returns isStopMode, so it is true both before the first overlay has been built and after
     * Stop.
     */
    public boolean isServiceViewGone() {
        return isStopMode;
    }

    public boolean getServiceMiniMidume()                   //현재 플레이서비스의 창모양이 중간 크기인가를 돌려준다.
    {
        if (nCurrentScreenMode == PORTRAIT_MID_SCREEN) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getServiceMiniSmall() {
        if (nCurrentScreenMode == PORTRAIT_SMALL_SCREEN || nCurrentScreenMode == LANDSCAPE_SMALL_SCREEN) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Public route to Stop, which removes the overlay and ends the session rather than just
     * pausing.
     */
    public void closePlay() {
        Stop();
    }

    /**
     * Sends a PAUSE request only while playerStatus says playing. The status itself changes later,
     * when the page reports the paused state back through the bridge.
     */
    public void PlayToPause() {
        if (playerStatus.isPlay()) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.PAUSE);
            playChangeEventsHandlers.sendMessage(msg);
        }
    }


    public void setMainApplicationClose()           // 플레이어 실행시 메인 UI 실행 화면이 작동 안되게 결정 하는 용
    {
        isMainApplicationClose = true;
    }

    public void setMainApplicationOpen()           // 플레이어 실행시 메인 UI 실행 화면이 작동 되게 결정 하는 용
    {
        isMainApplicationClose = false;
    }


    /**
     * Looks up a drawable by name in this package, or uses the application icon when the name is
     * empty. If the package lookup fails, the initial value is returned unchanged; getIdentifier
     * yields 0 for an unknown name.
     */
    public static int getIconResource(@NonNull Context context, @Nullable String icon) {
        int resources = 0xffffffff;

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Resources apkRes = pm.getResourcesForApplication(info);
            if (!CommonUtil.isEmpty(icon))
                resources = apkRes.getIdentifier(icon, "drawable", context.getPackageName());
            else
                resources = info.icon;

        } catch (PackageManager.NameNotFoundException e) {

        }

        return resources;
    }

    /**
     * Resolves a named colour resource to its ARGB value. An empty name or a failed package lookup
     * leaves the result at 0.
     */
    public static int getIconBackgroundColor(@NonNull Context context, @Nullable String color) {
        int resources = 0;

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Resources apkRes = pm.getResourcesForApplication(info);
            if (!CommonUtil.isEmpty(color))
                resources = ContextCompat.getColor(context, apkRes.getIdentifier(color, "color", context.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {

        }
        return resources;
    }

    /***
     * 실행 창 정보 고정 표시
     *
     * @param icon
     * @param icon_img_url
     * @param title
     * @param status
     * @param ticker
     */
    public void showPlayNotification(int icon, String icon_img_url, String title, String status, String ticker) {
        // Builds the ongoing player notification (id 8009) from a custom RemoteViews layout and
        // promotes the service to the foreground with it. Each call first cancels the previous
        // notification, so at most one is shown. With a thumbnail URL, the notification is first
        // posted without the image; startForeground runs again once Glide delivers the bitmap or
        // clears the load.
        if (context == null) {
            return;
        }

        cancelNotification(context, 8009);

        // Tapping the notification reopens the activity the bound client reports as current, or
        // MainActivity when the main application is marked closed. The intent carries the
        // is_app_send_noti_top extra.
        final Intent i = new Intent(context, getCurrentActiviteClass());
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        i.putExtra("is_app_send_noti_top", true);

        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_UPDATE_CURRENT updates the extras of an existing pending intent with request code
        // 8010 instead of creating a second one.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
                8010,
                i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteRoot = new RemoteViews(getPackageName(), R.layout.play_remoteview); // 메인

        remoteRoot.setImageViewResource(R.id.ivNotiChannel, R.drawable.icon);
        remoteRoot.setTextViewText(R.id.txNotiTitle, new SpannableString(Html.fromHtml(title)));
        remoteRoot.setTextViewText(R.id.txNotiStatus, status);

        // Pause is shown while playing and resume while paused or stopped. For any other status
        // both buttons keep the visibility defined in the layout.
        if (playerStatus.isPlay()) {
            remoteRoot.setViewVisibility(R.id.btnNotiResume, View.GONE);
            remoteRoot.setViewVisibility(R.id.btnNotiPause, View.VISIBLE);
            remoteRoot.setImageViewResource(R.id.ivNotiChannel, R.drawable.icon);
        } else if (playerStatus.isPause()) {
            remoteRoot.setViewVisibility(R.id.btnNotiResume, View.VISIBLE);
            remoteRoot.setViewVisibility(R.id.btnNotiPause, View.GONE);
            remoteRoot.setImageViewResource(R.id.ivNotiChannel, R.drawable.icon);
        } else if (playerStatus.isStop()) {
            remoteRoot.setViewVisibility(R.id.btnNotiResume, View.VISIBLE);
            remoteRoot.setViewVisibility(R.id.btnNotiPause, View.GONE);
            remoteRoot.setImageViewResource(R.id.ivNotiChannel, R.drawable.icon);
        }

        // 노티 버튼 명령: 3 재생, 4 일시정지, 5 정지
        Bundle resumeBtnData = new Bundle();
        // The command number travels in the RADIO_SERVICE_COMMAND extra and comes back to
        // onStartCommand. The distinct request codes 8011, 8012 and 8013 keep the three pending
        // intents from replacing each other, and FLAG_CANCEL_CURRENT rebuilds each one on every
        // call.
        resumeBtnData.putInt("RADIO_SERVICE_COMMAND", 3);
        Intent resumeBtnIntent = new Intent(context, PlayerService.class);
        resumeBtnIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        resumeBtnIntent.putExtras(resumeBtnData);
        PendingIntent resumeBtnPendingIntent = PendingIntent.getService(context.getApplicationContext(), 8011, resumeBtnIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bundle pauseBtnData = new Bundle();
        pauseBtnData.putInt("RADIO_SERVICE_COMMAND", 4);
        Intent pauseBtnIntent = new Intent(context, PlayerService.class);
        pauseBtnIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        pauseBtnIntent.putExtras(pauseBtnData);
        PendingIntent pauseBtnPendingIntent = PendingIntent.getService(context.getApplicationContext(), 8012, pauseBtnIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bundle stopBtnData = new Bundle();
        stopBtnData.putInt("RADIO_SERVICE_COMMAND", 5);
        Intent stopBtnIntent = new Intent(context, PlayerService.class);
        stopBtnIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        stopBtnIntent.putExtras(stopBtnData);
        PendingIntent stopBtnPendingIntent = PendingIntent.getService(context.getApplicationContext(), 8013, stopBtnIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        remoteRoot.setOnClickPendingIntent(R.id.btnNotiResume, resumeBtnPendingIntent);
        remoteRoot.setOnClickPendingIntent(R.id.btnNotiPause, pauseBtnPendingIntent);
        remoteRoot.setOnClickPendingIntent(R.id.btnNotiStop, stopBtnPendingIntent);

        // The builder path covers every level from Honeycomb up; the plain Notification branch
        // below applies only to older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The builder is created with notiChannelId, but on Android O and later it is switched
            // to the "player" channel. That channel is created once, inside the "Player" group,
            // with vibration and sound turned off.
            final NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, notiChannelId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("Player", "Player");
                notiManager.createNotificationChannelGroup(notificationChannelGroup);

                NotificationChannel notiChannel = new NotificationChannel("player", context.getString(R.string.notification_play_channel_message_title), NotificationManager.IMPORTANCE_DEFAULT);
                notiChannel.enableVibration(false);
                notiChannel.setSound(null, null);
                notiChannel.setDescription(context.getString(R.string.notification_play__channel_message_description));
                notiChannel.setGroup("Player");
                if (notiManager.getNotificationChannel(notiChannel.getId()) == null) {
                    notiManager.createNotificationChannel(notiChannel);
                }

                notiBuilder.setChannelId(notiChannel.getId());
            }

            // From Lollipop on, the small icon is resolved by resource name: the pause and play
            // drawables map to themselves and any other id maps to the app icon. Older levels use
            // the given id directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notiBuilder.setCategory(NotificationCompat.CATEGORY_EVENT);
                if (icon == R.drawable.icon_player_pause) {
                    notiBuilder.setSmallIcon(getIconResource(context, "icon_player_pause"));
                } else if (icon == R.drawable.icon_player_play) {
                    notiBuilder.setSmallIcon(getIconResource(context, "icon_player_play"));
                } else {
                    notiBuilder.setSmallIcon(getIconResource(context, "icon"));
                }
            } else {
                notiBuilder.setSmallIcon(icon);
            }
            // Title and text stay empty because the RemoteViews content shows them. Ongoing and no
            // auto-cancel keep the notification up until Stop removes it through
            // stopForeground(true).
            notiBuilder.setContentTitle("");
            notiBuilder.setContentText("");
            notiBuilder.setTicker(ticker);
            notiBuilder.setAutoCancel(false);
            notiBuilder.setOngoing(true);
            notiBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            notiBuilder.setContentIntent(contentIntent);
            notiBuilder.setContent(remoteRoot);
            notiManager.notify(8009, notiBuilder.build());

            if (!CommonUtil.isEmpty(icon_img_url)) {
                // The RemoteViews object is shared with the builder, so setting the bitmap and
                // building again posts the image. onLoadCleared also calls startForeground, so the
                // service is promoted even when no bitmap arrives.
                Glide.with(context).asBitmap().load(icon_img_url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        remoteRoot.setImageViewBitmap(R.id.ivNotiChannel, resource);
                        startForeground(8009, notiBuilder.build());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        startForeground(8009, notiBuilder.build());
                    }
                });
            } else {
                startForeground(8009, notiBuilder.build());
            }
        } else {
            // Legacy path for pre-Honeycomb devices: FLAG_NO_CLEAR stands in for setOngoing, and
            // the same Glide sequence decides when startForeground runs.
            Notification noti = new Notification(icon, ticker, System.currentTimeMillis());
            noti.contentIntent = contentIntent;
            noti.contentView = remoteRoot;
            noti.flags |= Notification.FLAG_NO_CLEAR;

            if (!CommonUtil.isEmpty(icon_img_url)) {
                Glide.with(context).asBitmap().load(icon_img_url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        remoteRoot.setImageViewBitmap(R.id.ivNotiChannel, resource);
                        startForeground(8009, noti);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        startForeground(8009, noti);
                    }
                });
            } else {
                startForeground(8009, noti);
            }
        }
    }

    /**
     * General notification helper with the same "player" channel setup as showPlayNotification.
     * Unlike that method, it only posts under the given id and never calls startForeground.
     */
    @SuppressLint("WrongConstant")
    public void showNotification(Context context, int icon, String title, String text, String ticker, boolean isAutoCancel, boolean isOngoing, int notiId, PendingIntent pendingIntent) {
        if (context == null) {
            return;
        }

        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, notiChannelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("Player", "Player");
            notiManager.createNotificationChannelGroup(notificationChannelGroup);

            NotificationChannel notiChannel = new NotificationChannel("player", context.getString(R.string.notification_play_channel_message_title), NotificationManager.IMPORTANCE_DEFAULT);
            notiChannel.enableVibration(false);
            notiChannel.setSound(null, null);
            notiChannel.setDescription(context.getString(R.string.notification_play__channel_message_description));
            notiChannel.setGroup("Player");
            if (notiManager.getNotificationChannel(notiChannel.getId()) == null) {
                notiManager.createNotificationChannel(notiChannel);
            }

            notiBuilder.setChannelId(notiChannel.getId());
        }

        notiBuilder.setSmallIcon(icon);
        notiBuilder.setContentTitle(title);
        notiBuilder.setContentText(text);
        if (!CommonUtil.isEmpty(ticker)) {
            notiBuilder.setTicker(ticker);
        }
        notiBuilder.setAutoCancel(isAutoCancel);
        notiBuilder.setOngoing(isOngoing);
        notiBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notiBuilder.setContentIntent(pendingIntent);
        notiBuilder.setWhen(System.currentTimeMillis());
        notiManager.notify(notiId, notiBuilder.build());
    }

    /**
     * Removes one notification by id. showPlayNotification uses it to drop 8009 before rebuilding
     * it.
     */
    public void cancelNotification(Context context, int id) {
        if (context == null) {
            return;
        }

        NotificationManagerCompat.from(context).cancel(id);
    }

    /**
     * Pauses, then seeks ten seconds back from the full-screen seek bar position, so resuming
     * replays the last few seconds. Seek bar units are seconds: position 95 becomes 85, and
     * anything at or below 10 becomes 0. The seek is posted to the seek bar so its progress is
     * read on the UI thread.
     */
    public void PlayToPowerPause() {
        if (playerStatus.isPlay()) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.PAUSE);
            playChangeEventsHandlers.sendMessage(msg);
            idfullseekbar.post(new Runnable() {
                public void run() {
                    int nPos = idfullseekbar.getProgress();
                    if (nPos > (10))
                        nPos = nPos - 10;
                    else
                        nPos = 0;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = new PlayEventMssage(nPos);
                    playChangeEventsHandlers.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Sends PLAY only while paused; a stopped or already playing player is left alone.
     */
    public void PauseToPlay() {
        if (playerStatus.isPause()) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.PLAY);
            playChangeEventsHandlers.sendMessage(msg);
        }
    }

    /**
     * Posts homePlay, which posts its own work again, so the switch to full screen happens two
     * message-queue turns later.
     */
    public void SleepToCurrentModeChange() {
        activityView.post(new Runnable() {
            public void run() {
                homePlay();
            }
        });
    }

    /**
     * Shows a mini window at twice the normal small size, with no title bar or controls; the
     * battery buttons use it. With a 600 px player height it is 768 by 432 px. The window is
     * placed at half of MAX_X across and MAX_Y / 2.8 (about 36% of the free height) down, then
     * clamped.
     */
    public void SmallSleepPlayTop() {
        activityView.post(new Runnable() {
            public void run() {
                nCurrentScreenMode = PORTRAIT_SMALL_SCREEN;
                params = getWindowManagerLayoutParams(PORTRAIT_SMALL_SCREEN);
                miniboxtitle.setVisibility(View.GONE);
                miniboxcontor.setVisibility(View.GONE);
                fullPlayboxFrame.setVisibility(View.GONE);
                land_controllayut.setVisibility(View.GONE);
                miniboxplayer.setVisibility(View.VISIBLE);
                miniboxplayer.getLayoutParams().width = (int) (playwebParamsY * 1.28);
                miniboxplayer.getLayoutParams().height = (int) (playwebParamsY * 0.72);
                playWebView.getLayoutParams().width = miniboxplayer.getLayoutParams().width;
                playWebView.getLayoutParams().height = miniboxplayer.getLayoutParams().height;
                serviceplaylayout.getLayoutParams().width = miniboxplayer.getLayoutParams().width;
                // The bounds must use the same 1.28/0.72 factors as the sizes above, or
                // optimizePosition would clamp against the wrong window size.
                setMaxHelfSleepPosition();
                params.x = MAX_X / 2;
                params.y = (int) (MAX_Y / 2.8);
                optimizePosition();
                wm.updateViewLayout(activityView, params);
            }
        });

    }

    /**
     * Shrinks the player to the normal mini window with a half-height title bar; a 600 px player
     * height gives a 384 by 216 px player. The fresh params start at 0,0, so the window lands in
     * the top-left corner. The bounds are only recomputed afterwards, for later drags.
     */
    public void SmallPlayTop() {
        nCurrentScreenMode = PORTRAIT_SMALL_SCREEN;
        params = getWindowManagerLayoutParams(PORTRAIT_SMALL_SCREEN);
        miniboxtitle.getLayoutParams().height = minititleY / 2;
        miniboxplayer.getLayoutParams().width = (int) (playwebParamsY * 0.64);
        miniboxplayer.getLayoutParams().height = (int) (playwebParamsY * 0.36);
        playWebView.getLayoutParams().width = miniboxplayer.getLayoutParams().width;
        playWebView.getLayoutParams().height = miniboxplayer.getLayoutParams().height;
        serviceplaylayout.getLayoutParams().width = miniboxplayer.getLayoutParams().width;
        miniboxcontor.setVisibility(View.GONE);
        fullPlayboxFrame.setVisibility(View.GONE);
        land_controllayut.setVisibility(View.GONE);
        miniboxplayer.setVisibility(View.VISIBLE);
        miniboxtitle.setVisibility(View.VISIBLE);
        wm.updateViewLayout(activityView, params);
        setMaxHelfPosition();
    }

    /**
     * Same sizing as SmallPlayTop, then moves the window to the bottom-right corner by setting x
     * and y to the bounds and clamping them. The first updateViewLayout applies the new size
     * before setMaxHelfPosition computes the bounds that the second update uses.
     */
    public void SmallPlayButtom() {
        nCurrentScreenMode = PORTRAIT_SMALL_SCREEN;
        params = getWindowManagerLayoutParams(PORTRAIT_SMALL_SCREEN);

        miniboxtitle.getLayoutParams().height = minititleY / 2;

        miniboxplayer.getLayoutParams().width = (int) (playwebParamsY * 0.64);
        miniboxplayer.getLayoutParams().height = (int) (playwebParamsY * 0.36);

        playWebView.getLayoutParams().width = miniboxplayer.getLayoutParams().width;
        playWebView.getLayoutParams().height = miniboxplayer.getLayoutParams().height;

        serviceplaylayout.getLayoutParams().width = miniboxplayer.getLayoutParams().width;

        miniboxcontor.setVisibility(View.GONE);
        fullPlayboxFrame.setVisibility(View.GONE);
        land_controllayut.setVisibility(View.GONE);

        miniboxplayer.setVisibility(View.VISIBLE);
        miniboxtitle.setVisibility(View.VISIBLE);
        wm.updateViewLayout(activityView, params);
        setMaxHelfPosition();
        params.x = MAX_X;
        params.y = MAX_Y;
        optimizePosition();
        wm.updateViewLayout(activityView, params);
    }

    /**
     * Back handling for callers outside the overlay; it returns true when it consumed the press.
     * In landscape it only restores portrait and reopens the current activity with the
     * is_app_send_portrait extra. In medium and small mode it returns false so the caller handles
     * back. Otherwise it stops a paused or stopped player and shrinks a playing one.
     */
    public boolean BackButtonProcess() {
        if (isLandscafe) {
            isLandscafe = false;
            params = getWindowManagerLayoutParams(PORTRAIT_FULL_SCREEN);
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            wm.updateViewLayout(activityView, params);

            Intent intent = new Intent(this, getCurrentActiviteClass());
            intent.putExtra("is_app_send_portrait", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        }

        if (viewLayout.getVisibility() == View.VISIBLE) {
            closeMenu();
        }

        closeMenuBookmark();

        if (nCurrentScreenMode == PORTRAIT_MID_SCREEN) {
            return false;
        } else if (nCurrentScreenMode == PORTRAIT_SMALL_SCREEN) {
            return false;
        } else {
            if (playerStatus.isPause() || playerStatus.isStop()) {
                Stop();

            } else {
                SmallPlayTop();
            }

            return true;
        }
    }

    /**
     * Medium mode restores the player's original size and shows the title bar and controls. The
     * window is as wide as the display with wrap-content height and is moved to the top-left
     * corner by setInitViewPositionMove.
     */
    public void MeduemPlay() {
        nCurrentScreenMode = PORTRAIT_MID_SCREEN;
        params = getWindowManagerLayoutParams(PORTRAIT_MID_SCREEN);
        miniboxplayer.getLayoutParams().width = playwebParamsX;
        miniboxplayer.getLayoutParams().height = playwebParamsY;
        playWebView.getLayoutParams().width = miniboxplayer.getLayoutParams().width;
        playWebView.getLayoutParams().height = miniboxplayer.getLayoutParams().height;
        serviceplaylayout.getLayoutParams().width = playTitelLayParamsX;
        miniboxtitle.getLayoutParams().height = minititleY;
        fullPlayboxFrame.setVisibility(View.GONE);
        land_controllayut.setVisibility(View.GONE);
        miniboxtitle.setVisibility(View.VISIBLE);
        miniboxcontor.setVisibility(View.VISIBLE);
        setInitViewPositionMove();
        setMaxPosition();
    }

    /**
     * Landscape full mode: hides all panels and sizes the player to the real display size when
     * getFullDisplaySize reports one, otherwise to the display metrics. It locks the window to
     * landscape and finally asks the page to re-run its resize handler, so the embedded player
     * lays out for the new size.
     */
    public void TransversemodePlay() {
        nCurrentScreenMode = LANDSCAPE_FULL_SCREEN;
        params = getWindowManagerLayoutParams(LANDSCAPE_FULL_SCREEN);
        miniboxtitle.setVisibility(View.GONE);
        miniboxcontor.setVisibility(View.GONE);
        fullPlayboxFrame.setVisibility(View.GONE);
        land_controllayut.setVisibility(View.GONE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);
        int twidth = outMetrics.widthPixels;
        int theight = outMetrics.heightPixels;
        Point outSizes = getFullDisplaySize();
        if (outSizes != null && outSizes.x > 0 && outSizes.y > 0) {
            twidth = outSizes.x;
            theight = outSizes.y;
        }

        miniboxplayer.getLayoutParams().height = theight;
        miniboxplayer.getLayoutParams().width = twidth;

        playWebView.getLayoutParams().width = miniboxplayer.getLayoutParams().width;
        playWebView.getLayoutParams().height = miniboxplayer.getLayoutParams().height;
        serviceplaylayout.getLayoutParams().width = twidth;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; // 0
        wm.updateViewLayout(activityView, params);
        setInitViewPositionMove();
        setMaxPositionLand();
        playChildWeb.loadUrl("javascript:window.onresize()");
    }

    /**
     * Posts the whole change to the overlay view, so it runs on the view's thread whichever path
     * calls it: notification intent, bridge event or button. It restores the stored player sizes,
     * shows only the full-screen panel and moves the window below the status bar.
     */
    public void homePlay() {
        //각각의 모드로부터 전체 화면 모양으로 복귀
        activityView.post(new Runnable() {
            public void run() {
                nCurrentScreenMode = PORTRAIT_FULL_SCREEN;
                params = getWindowManagerLayoutParams(PORTRAIT_FULL_SCREEN);
                miniboxplayer.getLayoutParams().width = playwebParamsX;
                miniboxplayer.getLayoutParams().height = playwebParamsY;
                playWebView.getLayoutParams().width = miniboxplayer.getLayoutParams().width;
                playWebView.getLayoutParams().height = miniboxplayer.getLayoutParams().height;
                serviceplaylayout.getLayoutParams().width = playTitelLayParamsX;
                land_controllayut.setVisibility(View.GONE);
                miniboxtitle.setVisibility(View.GONE);
                miniboxcontor.setVisibility(View.GONE);
                fullPlayboxFrame.setVisibility(View.VISIBLE);

                setInitViewPositionMove();
                setMaxPosition();
            }
        });
    }

    /**
     * Sets the landscape flag even in small mode but resizes the window only when the player is
     * not small, so a mini window keeps its size until it is expanded.
     */
    public void LandscafeView()
    {
        if (nCurrentScreenMode != PORTRAIT_SMALL_SCREEN) {
            TransversemodePlay();
        }
        isLandscafe = true;
    }

    /**
     * Shows the play icon on the mini, full and landscape play buttons after a pause or the end of
     * a video. Each change is posted to its own button; setBackground is used from API 16 on and
     * setBackgroundDrawable below that.
     */
    void playBackgroudChangePlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            idplayerplay.post(new Runnable() {
                public void run() {
                    idplayerplay.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_play));
                }
            });
        else
            idplayerplay.post(new Runnable() {
                public void run() {
                    idplayerplay.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_play));
                }
            });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            idfullplayerplay.post(new Runnable() {
                public void run() {
                    idfullplayerplay.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_play));
                }
            });
        else
            idfullplayerplay.post(new Runnable() {
                public void run() {
                    idfullplayerplay.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_play));
                }
            });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            landidplayerplay.post(new Runnable() {
                public void run() {
                    landidplayerplay.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_play));
                }
            });
        else
            landidplayerplay.post(new Runnable() {
                public void run() {
                    landidplayerplay.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_play));
                }
            });


    }

    /**
     * Counterpart that shows the pause icon on all three buttons; the event handler calls it 100
     * ms after a playing event.
     */
    void playBackgroudChangePause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            idplayerplay.post(new Runnable() {
                public void run() {
                    idplayerplay.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_pause));
                }
            });
        else
            idplayerplay.post(new Runnable() {
                public void run() {
                    idplayerplay.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_pause));
                }
            });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            idfullplayerplay.post(new Runnable() {
                public void run() {
                    idfullplayerplay.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_pause));
                }
            });
        else
            idfullplayerplay.post(new Runnable() {
                public void run() {
                    idfullplayerplay.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_pause));
                }
            });


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            landidplayerplay.post(new Runnable() {
                public void run() {
                    landidplayerplay.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_pause));

                }
            });
        else
            landidplayerplay.post(new Runnable() {
                public void run() {
                    landidplayerplay.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_player_pause));

                }
            });

    }

    /**
     * Binding returns a LocalBinder, whose getService hands the client this instance so it can
     * call setInterface and the public controls directly.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Only publishes the static context; the overlay is built later, when a "player" start intent
     * arrives while stopped.
     */
    @Override
    public void onCreate() {
        context = this;
    }

    /**
     * Handles two kinds of start intents. Notification buttons carry RADIO_SERVICE_COMMAND 3
     * (play), 4 (pause) or 5 (stop) and return straight after. App intents carry a type string:
     * "player" either builds a new overlay or hands the new list to the running handler, and the
     * other types map to pause, play, power pause or a return to full screen. Any exception,
     * including one from a missing type, is printed and otherwise ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                Bundle data = intent.getExtras();
                if (data != null) {
                    // 노티 버튼 명령: 3 재생, 4 일시정지, 5 정지
                    int radioServiceCommand = data.getInt("RADIO_SERVICE_COMMAND", -1);
                    boolean bProcessed = true;
                    switch (radioServiceCommand) {
                        case 4:
                            PlayToPause();
                            break;
                        case 3:
                            PauseToPlay();
                            break;
                        case 5:
                            Stop();
                            break;
                        default:
                            bProcessed = false;
                            break;
                    }
                    if (bProcessed) {
                        return super.onStartCommand(intent, flags, startId);
                    }
                }

                String type = intent.getStringExtra("type");
                if (type.equals("player")) {
                    Util.Log.INSTANCE.d("PlayerService::onStartCommand access ai","PLAYERTAG");
                    // play() starts the service with startForegroundService, which needs
                    // startForeground at once, not only when the page loads the first video.
                    if (isStopMode)
                        showPlayNotification(R.drawable.icon, null, getString(R.string.app_name), getString(R.string.radio_service_connecting), getString(R.string.radio_service_connecting));

                    ArrayList<VideoEntity> videolist = ai.getPlayItems();   //  리스트 동영상 목록
                    if (videolist != null) {
                        // The list has to be in playListItems before CreateOver, because
                        // CreateOver builds the list adapter from playListItems.m_itemList and
                        // scrolls to the chosen index.
                        if (isStopMode) {
                            bMainPageFront = true;
                            playListItems.m_itemList = videolist;

                            songType = intent.getIntExtra("songType", 0);   // 리스트 음악그룹 목록 번호
                            mPlayIndex = intent.getIntExtra("index", 0);    // 선택된 동영상 번호
                            deviceID = intent.getIntExtra("deviceID", 0);    // 터치 ID 번호

                            playListItems.initPlayList();
                            playListItems.setIndex(mPlayIndex);

                            playListItems.initRepit();      //  처음 Repit Mode 초기화 및 설정
                            playerStatus.initStatusFull();  //  동영상 상태 정보 초기화

                            webEventsStatus.clear();      // 최초 상태 설정

                            CreateOver();
                        } else {
                            bMainPageFront = true;
                            ChangeEventsMessageObject chgPlayObj = new ChangeEventsMessageObject();

                            chgPlayObj.playListItems = videolist;

                            chgPlayObj.songType = intent.getIntExtra("songType", 0);
                            chgPlayObj.mUrl = CustomPlayerUtil.getAddPath(intent.getStringExtra("url"), this);
                            chgPlayObj.mPlayIndex = intent.getIntExtra("index", 0);
                            chgPlayObj.deviceID = intent.getIntExtra("deviceID", 0);

                            Message msg = new Message();
                            msg.what = 99;
                            msg.obj = chgPlayObj;
                            playChangeEventsHandlers.sendMessage(msg);
                        }
                    }
                } else if (type.equals("fullscr")) {
                    // 처리 없음
                } else if (type.equals("resume")) {
                    // Time since the last landscape back press in whole seconds: 3,500 ms gives 3,
                    // which keeps the current mode, and 5,200 ms gives 5, which restores full
                    // screen.
                    long lcurtime = System.currentTimeMillis() - landtosmalltime;
                    if (lcurtime > 0) {
                        lcurtime = lcurtime / 1000;
                    }
                    bMainPageFront = true;

                    // 가로에서 작은 모드로 바뀐 뒤 4초가 지났을 때만 전체 화면으로 복귀
                    if (lcurtime > 4 && !isStopMode && !isLandscafe) {
                        homePlay();
                    }
                } else if (type.equals("battrysleep")) {
                    // 처리 없음
                } else if (type.equals("playtopause")) {
                    if (!isStopMode)
                        PlayToPause();
                } else if (type.equals("pausetoplay")) {
                    if (!isStopMode)
                        PauseToPlay();
                } else if (type.equals("podwerplaytopause")) {
                    if (!isStopMode)
                        PlayToPowerPause();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stop runs here too, so the overlay, handler, timers and receivers are released when the
     * service is destroyed.
     */
    @Override
    public void onDestroy() {
        context = null;
        Stop();
        super.onDestroy();
    }

    /**
     * Applies the bound client's language code to this service's resources so overlay strings
     * match the app. The two Chinese codes, written with an underscore or a hyphen, map to the
     * simplified and traditional locales. Any other code becomes a plain Locale and also the JVM
     * default. The chosen locale's string form is stored in Constants.g_strlocale.
     */
    public void setLocale() {
        String lang = ai.getLocale();

        Locale form = null;
        Configuration config = new Configuration();

        if (lang.equals("zh_rcn") || lang.equals("zh-rcn")) {
            form = Locale.SIMPLIFIED_CHINESE;
        } else if (lang.equals("zh_rtw") || lang.equals("zh-rtw")) {
            form = Locale.TRADITIONAL_CHINESE;
        } else {
            form = new Locale(lang);
            Locale.setDefault(form);
        }

        Constants.g_strlocale = form.toString();
        config.locale = form;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Reads the platform's status_bar_height dimension. If that resource is missing, it estimates
     * 24 dp (25 dp before Marshmallow), for example 24 × density 3.0 = 72 px. Any exception yields
     * 0, which callers replace with 25 dp.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            } else {
                int statusBarHeightInDP = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 25 : 24;
                result = (int) Math.ceil(statusBarHeightInDP * resources.getDisplayMetrics().density);
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Builds a fresh LayoutParams for one mode; the type is TYPE_PHONE before Android O and
     * TYPE_APPLICATION_OVERLAY from O on. Full portrait is focusable so the wrapper receives the
     * back key. Medium and small windows are FLAG_NOT_FOCUSABLE so keys go to the app underneath.
     * Landscape full uses the real display size and flags that let the window extend under the
     * system bars. Gravity TOP|LEFT makes x and y offsets from the top-left corner, and an unknown
     * mode returns null.
     */
    private WindowManager.LayoutParams getWindowManagerLayoutParams(int nMode) {
        WindowManager.LayoutParams params = null;
        int ntype = WindowManager.LayoutParams.TYPE_PHONE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ntype = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

        if (wm == null)
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);

        switch (nMode) {
            case PORTRAIT_FULL_SCREEN:        // 전체 스크린 플레이어 표시
            {
                // Full portrait starts below the status bar: y is the status bar height, or 25 dp
                // when that height comes back as 0.
                int statusBarHeight = getStatusBarHeight();
                if (statusBarHeight == 0) {
                    statusBarHeight = (int) PlayerService.convertDpToPixel(25, this);
                }

                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        ntype,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                        PixelFormat.TRANSLUCENT);

                params.x = 0;
                params.y = statusBarHeight;
                break;
            }
            case PORTRAIT_MID_SCREEN:        // 화면 넓이 플레이어 표시
            {
                Display display = wm.getDefaultDisplay();
                int widthPixels = display.getWidth();
                params = new WindowManager.LayoutParams(
                        widthPixels,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        ntype,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                break;
            }
            case PORTRAIT_SMALL_SCREEN:        // 작은 플레이어 표시
            {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        ntype,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                break;
            }
            case LANDSCAPE_SMALL_SCREEN:        // 가로 작은 플레이어 표시
            {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        ntype,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                break;
            }
            case LANDSCAPE_FULL_SCREEN:  // 가로 전체 플레이어 표시
            {
                Display display = wm.getDefaultDisplay();
                int height = display.getHeight();
                int width = display.getWidth();
                Point fullsize = getFullDisplaySize();
                if (fullsize.x > 0 && fullsize.y > 0) {
                    height = fullsize.y;
                    width = fullsize.x;
                }
                params = new WindowManager.LayoutParams(
                        width,
                        height,
                        ntype,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        PixelFormat.TRANSLUCENT);
                break;
            }
        }

        if (params != null) {
            params.gravity = Gravity.TOP | Gravity.LEFT;

            if (isLandscafe) {
                params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }

        return params;
    }

    /**
     * Builds the overlay for a new session under the service lock. It resets the session flags,
     * applies the locale and registers the call, screen, headset and Bluetooth receivers. The
     * event handler is replaced before any view exists, because the list adapter, the web bridge
     * and the seek bars all send to it. It then inflates the layout into a key-aware FrameLayout,
     * adds it as an overlay window and binds every control. Finally it loads the player page and
     * marks the player as playing in full portrait.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void CreateOver() {
        synchronized (this) {
            isInitPlay = true;
            isplayuseMode = false;
            isbHdMode = false;
            isLandscafe = false;
            bMainPageFront = true;
            isMainApplicationClose = false;

            setLocale();
            // 핸드폰 수신 수신기
            if (mCallReceiver == null) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
                filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                mCallReceiver = new CallCheckReceiver();
                registerReceiver(mCallReceiver, filter);
            }
            if (mPowerReceiver == null) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                mPowerReceiver = new OnLock_BroadcastReceiver();
                registerReceiver(mPowerReceiver, filter);
            }

            if (headSetReceiver == null) {
                headSetReceiver = new HeadSetReceiver();
                IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
                registerReceiver(headSetReceiver, filter);
            }

            if (bluetoothsStateReceiver == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                bluetoothsStateReceiver = new BluetoothsStateReceiver();
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                registerReceiver(bluetoothsStateReceiver, filter);
            }

            // A new handler instance also brings fresh first-start flags (bisFirstStart,
            // bisFirstPlay, curstatus), so controls are blocked again until the new session's
            // first video plays.
            if (null != playChangeEventsHandlers) {
                playChangeEventsHandlers.removeMessages(0);
                playChangeEventsHandlers = null;
            }

            playChangeEventsHandlers = new PlayerChangeEventsHandler();

            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            fullsizeX = outMetrics.widthPixels;
            fullsizeY = outMetrics.heightPixels;

            LayoutInflater inflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // The overlay root overrides key dispatch so it can handle the back key itself; the
            // key reaches it only while the window is focusable, which is full portrait. It also
            // overrides onCloseSystemDialogs to shrink the player when the home or recent-apps key
            // is pressed.
            wrapper = new FrameLayout(this) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (isLandscafe)//가로방향 전체 모드의 경우
                        {
                            // Recording this time lets a "resume" intent arriving within the next
                            // few seconds leave the small window as it is instead of restoring
                            // full screen.
                            landtosmalltime = System.currentTimeMillis();
                            isLandscafe = false;
                            params = getWindowManagerLayoutParams(PORTRAIT_FULL_SCREEN);
                            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            wm.updateViewLayout(activityView, params);

                            SmallPlayTop();
                        } else {
                            if (viewLayout.getVisibility() == View.VISIBLE) {
                                closeMenu();
                            }

                            closeMenuBookmark();

                            // A playing video shrinks to the mini window only from full portrait;
                            // in other modes the key is consumed with no change. A paused or
                            // stopped player is closed.
                            if (playerStatus.isPlay()) {
                                if (nCurrentScreenMode == PORTRAIT_FULL_SCREEN)
                                    SmallPlayTop();
                            } else {
                                Stop();
                            }
                        }

                        return true;
                    }

                    return super.dispatchKeyEvent(event);
                }

                @Override
                public void onCloseSystemDialogs(String reason) {
                    System.out.println("System dialog " + reason);
                    // homekey and recentapps are reason strings of the system's
                    // close-system-dialogs broadcast. Both move a full-portrait player to the
                    // bottom-right mini window and a landscape one to the top-left mini window.
                    if (reason.equals("homekey")) {
                        if (viewLayout.getVisibility() == View.VISIBLE) {
                            closeMenu();
                        }

                        closeMenuBookmark();

                        if (isLandscafe) {
                            SmallPlayTop();
                        } else {
                            if (nCurrentScreenMode == PORTRAIT_FULL_SCREEN) {
                                SmallPlayButtom();
                            }
                        }

                        //메인 화면이 앞에 있지 않은 상태로 판단
                        bMainPageFront = false;
                    } else if (reason.equals("recentapps")) {
                        if (viewLayout.getVisibility() == View.VISIBLE) {
                            closeMenu();
                        }

                        closeMenuBookmark();
                        if (isLandscafe) {
                            SmallPlayTop();
                        } else {
                            if (nCurrentScreenMode == PORTRAIT_FULL_SCREEN) {
                                SmallPlayButtom();
                            }
                        }

                        //메인 화면이 앞에 있지 않은 상태로 판단
                        bMainPageFront = false;
                    }
                }
            };

            // The window is added with full-portrait params before the child views are looked up,
            // so every reference below comes from the layout attached to the window.
            params = getWindowManagerLayoutParams(PORTRAIT_FULL_SCREEN);

            activityView = inflate.inflate(R.layout.service_player_layout, wrapper);
            wm.addView(activityView, params);
            // Touches that reach the wrapper itself drag the window, through MoveTouch with
            // immediate updates.
            wrapper.setOnTouchListener(mViewTouchListener);

            // sidemenu
            serviceplaylayout = activityView.findViewById(R.id.serviceplaylayout);
            viewLayout = activityView.findViewById(R.id.fl_silde);
            sideLayout = activityView.findViewById(R.id.view_sildebar);
            playboxFrame = activityView.findViewById(R.id.playboxFrame);
            fullPlayboxFrame = activityView.findViewById(R.id.fullPlayboxFrame);

            miniboxtitle = activityView.findViewById(R.id.miniboxtitle);
            miniboxtitle.setVisibility(View.GONE);

            idplayerhome = activityView.findViewById(R.id.idplayerhome);
            idplayerhome.setOnClickListener(this);
            idplayersmall = activityView.findViewById(R.id.idplayersmall);
            idplayersmall.setOnClickListener(this);
            idplayerclose = activityView.findViewById(R.id.idplayerclose);
            idplayerclose.setOnClickListener(this);

            miniboxplayer = activityView.findViewById(R.id.miniboxplayer);
            playWebView = activityView.findViewById(R.id.playWebView);
            playWebView.setPullToRefreshEnabled(false);
            // All playback goes through the WebView inside the pull-to-refresh wrapper. Refreshing
            // is disabled, and the transparent background lets the overlay show through until the
            // page draws.
            playChildWeb = playWebView.getRefreshableView();
            playChildWeb.setBackgroundColor(Color.TRANSPARENT);

            miniboxcontor = activityView.findViewById(R.id.miniboxcontor);
            miniboxcontor.setVisibility(View.GONE);
            iminiseekbartimehd = activityView.findViewById(R.id.iminiseekbartimehd);
            iminiseekbartimehd.setOnClickListener(this);
            iminiseekbartimesize = activityView.findViewById(R.id.iminiseekbartimesize);
            iminiseekbartimesize.setOnClickListener(this);

            idminiboxseekbar = activityView.findViewById(R.id.idminiboxseekbar);
            idminiboxseekbar.setOnSeekBarChangeListener(this);
            idminiboxseekbartimecur = activityView.findViewById(R.id.idminiboxseekbartimecur);
            idminiboxseekbartimelast = activityView.findViewById(R.id.idminiboxseekbartimelast);

            idplayerplay = activityView.findViewById(R.id.idplayerplay);
            idplayerplay.setOnClickListener(this);
            idplayerpre = activityView.findViewById(R.id.idplayerpre);
            idplayerpre.setOnClickListener(this);
            idplayernext = activityView.findViewById(R.id.idplayernext);
            idplayernext.setOnClickListener(this);
            idplayerbattery = activityView.findViewById(R.id.idplayerbattery);
            idplayerbattery.setOnClickListener(this);

            fulltitlebarlayout = activityView.findViewById(R.id.fulltitlebarlayout);
            idfulltitlebartext = activityView.findViewById(R.id.idfulltitlebartext);
            idfulltitlebarname = activityView.findViewById(R.id.idfulltitlebarname);
            idfulltitlebarbattery = activityView.findViewById(R.id.idfulltitlebarbattery);
            idfulltitlebarbattery.setOnClickListener(this);
            idfulltitlebartime = activityView.findViewById(R.id.idfulltitlebartime);
            idfulltitlebartime.setOnClickListener(this);
            rvVideoList = activityView.findViewById(R.id.rv_video_list_service_player);
            rvVideoList.setLayoutManager(new LinearLayoutManager(context));

            // Tapping a list row sends message 98 with the row's index; the handler moves the
            // playlist cursor and replays 50 ms later. The scroll below runs before the handler
            // does, so it still uses the previous index.
            adapterRvVideoList = new GeneralVideoRvAdapter("#ffffff", new OnClickPlayItem() {
                @Override
                public void onClickPlayItem(@NotNull View v, @NotNull int index) {
                    ChangeEventsMessageObject chgPlayObj = new ChangeEventsMessageObject();
                    chgPlayObj.songType = songType;
                    chgPlayObj.mPlayIndex = index;
                    chgPlayObj.deviceID = 0;

                    Message msg = new Message();
                    msg.what = 98;
                    msg.obj = chgPlayObj;
                    playChangeEventsHandlers.sendMessage(msg);
                    rvVideoList.smoothScrollToPosition(playListItems.getindex());
                }
            }, new GeneralVideoRvAdapter.OnSelectListener() {
                @Override
                public void selected(@NotNull View v) {
                    v.setBackgroundColor(Color.parseColor("#5F5F5F"));
                }

                @Override
                public void unSelected(@NotNull View v) {
                    v.setBackgroundColor(Color.parseColor("#1b1b1b"));
                }
            }, new GeneralVideoRvAdapter.OnMoreListener() {
                @Override
                public void onAddFavorite(@NotNull VideoEntity videoEntity) {
                }

                @Override
                public void onShare(@NotNull VideoEntity videoEntity) {
                }
            }, false, playListItems.m_itemList);
            // Highlights the starting row chosen by the start intent's index and scrolls to it.
            adapterRvVideoList.setSelectOnlyOne(playListItems.getindex());
            adapterRvVideoList.notifyDataSetChanged();

            rvVideoList.setAdapter(adapterRvVideoList);
            rvVideoList.scrollToPosition(playListItems.getindex());

            idbookmarkweb = activityView.findViewById(R.id.idbookmarkweb);
            idbookmarkweb.setOnClickListener(this);
            idshareweb = activityView.findViewById(R.id.idshareweb);
            idshareweb.setOnClickListener(this);
            ifullseekbartimehd = activityView.findViewById(R.id.ifullseekbartimehd);
            ifullseekbartimehd.setOnClickListener(this);
            ifullseekbartimesize = activityView.findViewById(R.id.ifullseekbartimesize);
            ifullseekbartimesize.setOnClickListener(this);
            idfullseekbar = activityView.findViewById(R.id.idfullseekbar);
            idfullseekbar.setOnSeekBarChangeListener(this);

            ifullseekbartimecur = activityView.findViewById(R.id.ifullseekbartimecur);
            idfullseekbartimelast = activityView.findViewById(R.id.idfullseekbartimelast);

            idfullplayerrandom = activityView.findViewById(R.id.idfullplayerrandom);
            idfullplayerrandom.setOnClickListener(this);
            idfullplayermic = activityView.findViewById(R.id.idfullplayermic);
            idfullplayermic.setOnClickListener(this);
            idfullplayerplay = activityView.findViewById(R.id.idfullplayerplay);
            idfullplayerplay.setOnClickListener(this);
            idfullplayerpre = activityView.findViewById(R.id.idfullplayerpre);
            idfullplayerpre.setOnClickListener(this);
            idfullplayernext = activityView.findViewById(R.id.idfullplayernext);
            idfullplayernext.setOnClickListener(this);
            idfullplayerrepeat = activityView.findViewById(R.id.idfullplayerrepeat);
            idfullplayerrepeat.setOnClickListener(this);

            land_controllayut = activityView.findViewById(R.id.land_controllayut);
            landidminiboxseekbar = activityView.findViewById(R.id.landidminiboxseekbar);
            landidminiboxseekbar.setOnSeekBarChangeListener(this);
            landidminiboxseekbartimecur = activityView.findViewById(R.id.landidminiboxseekbartimecur);
            landidminiboxseekbartimelast = activityView.findViewById(R.id.landidminiboxseekbartimelast);

            landiminiseekbartimehd = activityView.findViewById(R.id.landiminiseekbartimehd);
            landiminiseekbartimehd.setOnClickListener(this);

            landidplayerplay = activityView.findViewById(R.id.landidplayerplay);
            landidplayerplay.setOnClickListener(this);
            landidplayerpre = activityView.findViewById(R.id.landidplayerpre);
            landidplayerpre.setOnClickListener(this);
            landidplayernext = activityView.findViewById(R.id.landidplayernext);
            landidplayernext.setOnClickListener(this);
            landiminiseekbartimesize = activityView.findViewById(R.id.landiminiseekbartimesize);
            landiminiseekbartimesize.setOnClickListener(this);

            land_titlelayut = activityView.findViewById(R.id.land_titlelayut);
            idlandtitlebartext = activityView.findViewById(R.id.idlandtitlebartext);
            idlandtitlebarname = activityView.findViewById(R.id.idlandtitlebarname);

            land_vollayut = activityView.findViewById(R.id.land_vollayut);

            idlandvolbartext = activityView.findViewById(R.id.idlandvolbartext);

            // These sizes are the layout-defined player size that medium and full modes restore
            // and the base for every mini size. A MATCH_PARENT width (-1) is converted to the
            // display width so that later arithmetic works in pixels.
            playwebParamsX = miniboxplayer.getLayoutParams().width;
            playwebParamsY = miniboxplayer.getLayoutParams().height;

            playTitelLayParamsX = serviceplaylayout.getLayoutParams().width;

            if (playwebParamsX == ViewGroup.LayoutParams.MATCH_PARENT) {
                DisplayMetrics outMetrics1 = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics1);

                playwebParamsX = outMetrics1.widthPixels;
                playWebView.getLayoutParams().width = playwebParamsX;
            }

            // Posts a reset that sets the seek bars, labels and stored position and maximum to 0
            // before the first video.
            changeSeekBar(0, 0);

            onWebYouTubPlayDisplay();

            addSideView();

            // From here on the receivers and onStartCommand treat the service as running.
            isStopMode = false;

            // The status starts as PLAY before the page has loaded. The handler still blocks every
            // control except PLAY until the first playing event has arrived.
            playerStatus.setStatus(YouTubePlayerStatus.STATUS.PLAY);
            wm.updateViewLayout(activityView, params);

            nCurrentScreenMode = PORTRAIT_FULL_SCREEN;

            minititleY = (int) convertDpToPixel(30f, this);

            // Stored for onConfigurationChanged, which writes these values back to the web view
            // when the device returns to portrait.
            curfullsizeX = miniboxplayer.getWidth();
            curfullsizeY = miniboxplayer.getHeight();

            // The listener only reacts while the player runs in landscape. The delayed action
            // checks isStopMode again, and any exception it raises, for example after Stop, is
            // swallowed.
            activityView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int flags) {
                    if (!isStopMode && isLandscafe && (flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        // 가로 전체 모드에서 시스템 UI가 나타나면 3초 뒤 다시 숨긴다.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    if (!isStopMode)
                                        activityView.setSystemUiVisibility(
                                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                } catch (Exception e) {

                                }
                            }
                        }, 3000);
                    }
                }
            });
        }
    }


    /**
     * Wrapper touches always move the window and apply the new position immediately.
     */
    private View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return MoveTouch(v, event, true);
        }
    };

    /**
     * Drag handling shared by the wrapper and the web view. ACTION_DOWN records where the finger
     * and the window started and resets the move counters. Each ACTION_MOVE adds the absolute
     * offset from the start to the counters; once either exceeds 1 px, the window is placed at its
     * start plus the offset. With bTailChange false the position is computed but neither clamped
     * nor applied. Returns true only when a move was applied.
     */
    private boolean MoveTouch(View v, MotionEvent event, boolean bTailChange) {
        boolean bMoveProcess = false;
        int move_x = 0;
        int move_y = 0;
        int distance_x = 0;
        int distance_y = 0;

        switch (event.getAction()) {

            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_DOWN:

                // If no mode method has set the bounds yet, they are computed on the first touch.
                if (MAX_X == -1)
                    setMaxPosition();

                START_X = event.getRawX();
                START_Y = event.getRawY();
                PREV_X = params.x;
                PREV_Y = params.y;

                movecountcheckerx = 0;
                movecountcheckery = 0;
                break;

            case MotionEvent.ACTION_MOVE:


                move_x = (int) (event.getRawX() - START_X);
                move_y = (int) (event.getRawY() - START_Y);

                // 이동량 누적은 방향과 관계없이 절대값으로 계산
                distance_x = move_x;
                distance_y = move_y;

                if (event.getRawX() < START_X) {
                    distance_x = (int) (START_X - event.getRawX());
                }

                if (event.getRawY() < START_Y) {
                    distance_y = (int) (START_Y - event.getRawY());
                }

                // Each event adds the whole distance from the start, not the step since the last
                // event, so the totals grow quickly: moves reported at 5, 10 and 15 px add up to
                // 30.
                movecountcheckerx = movecountcheckerx + distance_x;
                movecountcheckery = movecountcheckery + distance_y;

                if (1 < movecountcheckerx || 1 < movecountcheckery) {
                    params.x = PREV_X + move_x;
                    params.y = PREV_Y + move_y;

                    if (bTailChange) {
                        optimizePosition();
                        wm.updateViewLayout(activityView, params);
                    }

                    bMoveProcess = true;
                }
                break;

        }

        return bMoveProcess;
    }

    /**
     * Bounds that keep the whole play box on screen. A 1080 px wide display with a 1080 px wide
     * box leaves MAX_X at 0, so a full-width window cannot move sideways.
     */
    private void setMaxPosition() {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        MAX_X = metrics.widthPixels - playboxFrame.getWidth();
        MAX_Y = metrics.heightPixels - playboxFrame.getHeight();
    }

    /**
     * Landscape bounds are the whole display; the volume gesture also uses MAX_Y as the height of
     * its swipe area.
     */
    private void setMaxPositionLand() {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        MAX_X = metrics.widthPixels;
        MAX_Y = metrics.heightPixels;
    }

    /**
     * Bounds for the normal mini window, with the same 0.64 and 0.36 factors as SmallPlayTop. A
     * 1080 by 2280 display and a 600 px player height give MAX_X 696 and MAX_Y 2064.
     */
    private void setMaxHelfPosition() {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        MAX_X = metrics.widthPixels - (int) (playwebParamsY * 0.64);
        MAX_Y = metrics.heightPixels - (int) (playwebParamsY * 0.36);

    }

    /**
     * Bounds for the sleep-size window. With the same 1080 by 2280 display and 600 px player
     * height they are 312 and 1848.
     */
    private void setMaxHelfSleepPosition() {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        MAX_X = metrics.widthPixels - (int) (playwebParamsY * 1.28);
        MAX_Y = metrics.heightPixels - (int) (playwebParamsY * 0.72);
    }

    /**
     * Moves the window to the top-left corner, below the status bar in full portrait, clamps it to
     * the current bounds and applies params. Callers set nCurrentScreenMode first because the
     * branch reads it.
     */
    private void setInitViewPositionMove() {
        if (nCurrentScreenMode == PORTRAIT_FULL_SCREEN) {
            params.x = 0;
            params.y = getStatusBarHeight();
            if (params.y == 0)
                params.y = (int) convertDpToPixel(25, this);
        } else {
            params.x = 0;
            params.y = 0;
        }

        optimizePosition();
        wm.updateViewLayout(activityView, params);
    }

    /**
     * Clamps each axis to the range 0 to its bound. The upper check comes first, so an uncomputed
     * bound of -1 still leaves the coordinate at 0.
     */
    private void optimizePosition() {
        if (params.x > MAX_X)
            params.x = MAX_X;

        if (params.y > MAX_Y)
            params.y = MAX_Y;

        if (params.x < 0)
            params.x = 0;

        if (params.y < 0)
            params.y = 0;
    }

    /**
     * Follows the device's real rotation; both branches do their work 50 ms later on a new
     * Handler. Portrait restores the saved system UI flags and the full-size icons and, unless the
     * mini window is showing, returns to full portrait with the web view at the size captured in
     * CreateOver. Landscape switches to the small-size icons and either keeps the mini window or
     * goes to landscape full. Only the portrait path re-runs the page's resize handler here;
     * TransversemodePlay does it for landscape.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Nothing to adjust before an overlay exists or after Stop.
        if (wm == null)
            return;

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {


                    isLandscafe = false;


                    activityView.setSystemUiVisibility(statusBarOption);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        iminiseekbartimesize.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_fullsize));
                        ifullseekbartimesize.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_fullsize));
                        landiminiseekbartimesize.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_fullsize));
                    } else {
                        iminiseekbartimesize.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_fullsize));
                        ifullseekbartimesize.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_fullsize));
                        landiminiseekbartimesize.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_fullsize));
                    }

                    if (nCurrentScreenMode != PORTRAIT_SMALL_SCREEN) {
                        params = getWindowManagerLayoutParams(PORTRAIT_FULL_SCREEN);
                        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                        playWebView.getLayoutParams().height = curfullsizeY;
                        playWebView.getLayoutParams().width = curfullsizeX;

                        wm.updateViewLayout(activityView, params);

                        homePlay();

                        setMaxPosition();
                        optimizePosition();
                    }

                    playChildWeb.loadUrl("javascript:window.onresize()");

                }
            }, 50);


        } else {
            isLandscafe = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        iminiseekbartimesize.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_smallsize));
                        ifullseekbartimesize.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_smallsize));
                        landiminiseekbartimesize.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_smallsize));
                    } else {
                        iminiseekbartimesize.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_smallsize));
                        ifullseekbartimesize.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_smallsize));
                        landiminiseekbartimesize.setBackgroundDrawable(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_smallsize));
                    }

                    if (nCurrentScreenMode == PORTRAIT_SMALL_SCREEN) {
                        SmallPlayTop();     //미니화면에서 스크린이 바뀔때 작은 사이즈 모양으로 진행되게 처리되도록 한다.

                        setMaxPosition();
                        optimizePosition();
                    } else {
                        TransversemodePlay();
                    }

                }
            }, 50);
        }
    }

    /**
     * Dispatches every overlay button. Playback controls never call the page directly; they send
     * message 1 with a PlayEventMssage so the handler can refuse them until the first video has
     * played. The landscape HD, previous, play and next buttons first keep the landscape controls
     * visible for 2 more seconds, then fall through to the shared case.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idbookmarkweb: {
                VideoEntity pls = playListItems.get();
                if (pls == null)
                    return;

                // Bookmark toggle: the current favourite state is fetched on an IO thread, and on
                // the main thread it decides whether to remove or add. The icon changes only when
                // that second request succeeds; a failed first request changes nothing.
                VideoRepository.INSTANCE.isHaveVideoInAlbum(
                        null,
                        Util.INSTANCE.getUUID(context),
                        pls.getVideoId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<VideoResponseEntity<Boolean>>() {
                            @Override
                            public void accept(VideoResponseEntity<Boolean> booleanVideoResponseEntity) throws Exception {
                                if (booleanVideoResponseEntity.getObj())
                                    idbookmarkweb.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeFavoriteVideo(pls);
                                        }
                                    });
                                else
                                    idbookmarkweb.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            addFavoriteVideo(pls);
                                        }
                                    });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });

                break;
            }

            case R.id.idfullplayerrandom:
            case R.id.idfullplayermic:
                break;

            case R.id.idfullplayerrepeat:
                playListItems.setRepit();
                if (playListItems.isNotRepit())
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        idfullplayerrepeat.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_player_norepeat));
                    else
                        idfullplayerrepeat.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.icon_player_norepeat));
                } else if (playListItems.isOneRepit())
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        idfullplayerrepeat.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_player_more_repeat));
                    else
                        idfullplayerrepeat.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.icon_player_more_repeat));
                } else if (playListItems.isAllRepit())
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        idfullplayerrepeat.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_player_repeat));
                    else
                        idfullplayerrepeat.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.icon_player_repeat));
                }
                break;

            case R.id.idfulltitlebartime:
                showMenu();
                break;

            case R.id.idplayersmall:
                SmallPlayTop();
                break;

            case R.id.landiminiseekbartimehd:
                setHIdeTime(2);
                // 다음 case로 진행
            case R.id.ifullseekbartimehd:
            case R.id.iminiseekbartimehd: {
                VideoEntity hdItem = playListItems.get();
                if (hdItem == null)
                    return;

                // The HD state flips locally first. The quality request carries the current
                // position and video id, but the handler only uses the kind of request to choose
                // between setQuality with the web view width and setLowQuality.
                isbHdMode = !isbHdMode;
                if (isbHdMode) {
                    iminiseekbartimehd.setTextColor(Color.parseColor("#3d4fed"));
                    ifullseekbartimehd.setTextColor(Color.parseColor("#3d4fed"));
                    landiminiseekbartimehd.setTextColor(Color.parseColor("#3d4fed"));

                    Message msg = new Message();
                    msg.obj = new PlayEventMssage(true, hdItem.getVideoId(), playerStatus.getPos());
                    msg.what = 1;
                    playChangeEventsHandlers.sendMessage(msg);
                } else {
                    iminiseekbartimehd.setTextColor(Color.parseColor("#bababa"));
                    ifullseekbartimehd.setTextColor(Color.parseColor("#bababa"));
                    landiminiseekbartimehd.setTextColor(Color.parseColor("#bababa"));

                    Message msg = new Message();
                    msg.obj = new PlayEventMssage(false, hdItem.getVideoId(), playerStatus.getPos());
                    msg.what = 1;
                    playChangeEventsHandlers.sendMessage(msg);
                }


                break;
            }


            case R.id.ifullseekbartimesize:
            case R.id.iminiseekbartimesize:
            case R.id.landiminiseekbartimesize: {
                // The size buttons toggle landscape. Leaving it restores portrait params and
                // reopens the current activity with the is_app_send_portrait extra. Entering it
                // saves the current system UI flags to statusBarOption, for onConfigurationChanged
                // to restore, and switches to immersive, landscape-locked full size.
                if (isLandscafe) {
                    isLandscafe = false;
                    params = getWindowManagerLayoutParams(PORTRAIT_FULL_SCREEN);
                    params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    wm.updateViewLayout(activityView, params);

                    Intent intent = new Intent(this, getCurrentActiviteClass());
                    intent.putExtra("is_app_send_portrait", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    isLandscafe = true;
                    statusBarOption = activityView.getSystemUiVisibility();
                    activityView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    params = getWindowManagerLayoutParams(LANDSCAPE_FULL_SCREEN);
                    params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    wm.updateViewLayout(activityView, params);
                }
                break;

            }
            // Battery buttons hide the panels, shrink the player to the larger sleep-size mini
            // window and open BatteryPermissionActivity as a new task.
            case R.id.idplayerbattery:
            case R.id.idfulltitlebarbattery: {
                miniboxtitle.setVisibility(View.GONE);
                miniboxcontor.setVisibility(View.GONE);
                fullPlayboxFrame.setVisibility(View.GONE);
                SmallSleepPlayTop();

                Intent intent = new Intent(this, BatteryPermissionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }
            // Home expands the player to full portrait. It brings the app's current activity
            // forward only if a home or recent-apps press had sent it away; if launching that
            // class throws, MainActivity is started instead.
            case R.id.idplayerhome:
                homePlay();

                if (!bMainPageFront) {
                    try {
                        Intent intent = new Intent(this, getCurrentActiviteClass());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);

                    } catch (Exception e) {

                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }

                bMainPageFront = true;
                break;

            case R.id.idshareweb: {
                VideoEntity pls = playListItems.get();
                if (pls == null)
                    return;

                SmallPlayTop();     //공유하기를 클릭하면 미니 플레이가 되도록 한다.

                // The shared link is built from the current video id; when the playlist has no
                // current item, nothing is shrunk or shared.
                CustomPlayerUtil.Share(context, context.getString(R.string.share_subtitle_message), context.getString(R.string.share_message), String.format("https://media.example/webplayer.php?ytid=%s", pls.getVideoId()));
                break;
            }

            case R.id.landidplayerpre:
                setHIdeTime(2);
                // 다음 case로 진행
            case R.id.idplayerpre:
            case R.id.idfullplayerpre: {
                Message msg = new Message();
                msg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.PREVIEW);
                msg.what = 1;
                playChangeEventsHandlers.sendMessage(msg);
                break;
            }

            case R.id.landidplayerplay:
                setHIdeTime(2);
                // 다음 case로 진행
            case R.id.idplayerplay:
            // Any status other than playing or paused, including stopped, also sends PLAY, so the
            // same button restarts a video that has ended.
            case R.id.idfullplayerplay: {
                if (playerStatus.isPlay()) {
                    Message msg = new Message();
                    msg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.PAUSE);
                    msg.what = 1;
                    playChangeEventsHandlers.sendMessage(msg);
                } else if (playerStatus.isPause()) {
                    Message msg = new Message();
                    msg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.PLAY);
                    msg.what = 1;
                    playChangeEventsHandlers.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.PLAY);
                    msg.what = 1;
                    playChangeEventsHandlers.sendMessage(msg);
                }
                break;
            }

            case R.id.landidplayernext:
                setHIdeTime(2);
                // 다음 case로 진행
            case R.id.idplayernext:
            case R.id.idfullplayernext: {
                Message msg = new Message();
                msg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.NEXT);
                msg.what = 1;
                playChangeEventsHandlers.sendMessage(msg);
                break;
            }

            // In landscape, close only returns to portrait and reopens the current activity; in
            // portrait it stops the session and removes the overlay.
            case R.id.idplayerclose: {
                if (isLandscafe)//가로방향인경우
                {
                    params = getWindowManagerLayoutParams(PORTRAIT_FULL_SCREEN);
                    params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    wm.updateViewLayout(activityView, params);

                    Intent intent = new Intent(this, getCurrentActiviteClass());
                    intent.putExtra("is_app_send_portrait", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    Stop();
                }


                break;
            }
        }
    }

    /**
     * Adds the video to the default favourites album, keyed by this device's UUID. Success lights
     * the bookmark icon, while a false result or an error only shows a toast.
     */
    private void addFavoriteVideo(VideoEntity playitem) {
        VideoRepository.INSTANCE.addVideoToFavoriteDefaultAlbum(
                Util.INSTANCE.getUUID(context),
                playitem.getVideoId(),
                playitem.getTitle(),
                playitem.getChannelTitle(),
                playitem.getThumbnailUrl()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoResponseEntity<Object>>() {
                    @Override
                    public void accept(VideoResponseEntity<Object> objectVideoResponseEntity) throws Exception {
                        if (objectVideoResponseEntity.isResult()) {
                            idbookmarkweb.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_list_bookmark_on));
                            Toast.makeText(context, context.getString(R.string.bookmark_add_suceess), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.bookmark_add_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(context, context.getString(R.string.bookmark_add_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Removes the video from the default favourites album. Success clears the bookmark icon; a
     * false result or an error only shows a toast.
     */
    private void removeFavoriteVideo(VideoEntity playitem) {
        VideoRepository.INSTANCE.removeVideoToFavoriteDefaultAlbum(
                Util.INSTANCE.getUUID(context),
                playitem.getVideoId()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoResponseEntity<Object>>() {
                    @Override
                    public void accept(VideoResponseEntity<Object> objectVideoResponseEntity) throws Exception {
                        if (objectVideoResponseEntity.isResult()) {
                            idbookmarkweb.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_list_bookmark));
                            Toast.makeText(context, context.getString(R.string.bookmark_delete), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.bookmark_delete_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(context, context.getString(R.string.bookmark_delete_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only finger drags seek. Each progress change updates the stored position and the full and
     * mini time labels, then sends a SEEK request, so a drag produces one seekTo per step.
     * Progress is in seconds: 75 is passed to secondsToString as 75,000 ms.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (bSeekBarTouch) {
            playerStatus.setPos(progress);
            String nowPos = CustomPlayerUtil.secondsToString(progress * 1000);
            ifullseekbartimecur.setText(nowPos);
            idminiboxseekbartimecur.setText(nowPos);

            Message msg = new Message();
            msg.obj = new PlayEventMssage(seekBar.getProgress());
            msg.what = 1;

            playChangeEventsHandlers.sendMessage(msg);
        }
    }

    /**
     * Payload for message 1. Control requests have bisControl true and a YouTubeControlEvent; page
     * events have it false and carry a status. The three constructors cover seeks with a position
     * in seconds, plain controls or status events, and quality changes (HDMODE when the flag is
     * true, NAMARMODE otherwise).
     */
    public class PlayEventMssage {
        YouTubeWebPlayerEventsStatus.STATUS status = null;                // Event 상태
        YouTubeControlEvent ctr = null;      // Event 조작
        public int nSeekBar = 0;
        public String videoid;
        boolean bisControl = false;
        /**
         * Marks NEXT and REPLAY requests raised by the end of a video. When such a NEXT finds no
         * further item, the handler drops the foreground notification instead of showing a toast.
         */
        public boolean isAutoNextButton = false;



        public PlayEventMssage(int nProgress){
            nSeekBar = nProgress;
            bisControl = true;
            ctr = YouTubeControlEvent.SEEK;
        }

        public PlayEventMssage(boolean bisControl, YouTubeWebPlayerEventsStatus.STATUS status, YouTubeControlEvent ctr) {
            this.status = status;
            this.ctr = ctr;
            this.bisControl = bisControl;
        }

        public PlayEventMssage(boolean bHd,String id,int nProgress)
        {
            if(bHd)//고화질 자동설정
                ctr = YouTubeControlEvent.HDMODE;
            else
                ctr = YouTubeControlEvent.NAMARMODE;

            videoid = id;
            nSeekBar = nProgress;
            bisControl = true;
        }

        public boolean isCtr()
        {
            return bisControl;
        }

        public YouTubeWebPlayerEventsStatus.STATUS getStatus()
        {
            return status;
        }

        public YouTubeControlEvent getKey()
        {
            return ctr;
        }
    }

    /**
     * The single point where control requests and page events meet; it runs on the main thread,
     * where CreateOver creates it. Message 98 moves to a list row, 99 replaces the list, and 1
     * carries a PlayEventMssage. curstatus and the two first-start flags form a gate: until the
     * page has reported an event and the first video has played, only PLAY requests get through.
     */
    public class PlayerChangeEventsHandler extends Handler {

        /**
         * Cleared by the first playing event. While it is true, a ready event loads the current
         * video, and a quality change followed by an unstarted report starts the autoplay timer.
         */
        boolean bisFirstStart = true;

        /**
         * Cleared 100 ms after the first playing event; it is the last flag to open the control
         * gate.
         */
        boolean bisFirstPlay = true;

        boolean isHdmode = false;   //고화질 자동설정

        /**
         * Lets the autoplay timer start at most once per handler instance; the first playing event
         * also clears it.
         */
        boolean isNotStartOneMor = true;

        /**
         * Set by a quality-change event and cleared by ready or playing. An unstarted event starts
         * autoplay only while it is set.
         */
        boolean isQualityChangeCheck = false;

        /**
         * Last page status seen; null means the page has reported nothing yet.
         */
        YouTubeWebPlayerEventsStatus.STATUS curstatus = null;

        private final ReentrantLock lock = new ReentrantLock();

        @Override
        @SuppressLint("CheckResult")
        public void handleMessage(Message msg) {
            // Row tap from the list: once the gate is open, it updates the index and queues a
            // REPLAY 50 ms later, which loads the item at the new index.
            if (msg.what == 98) {
                ChangeEventsMessageObject chgPlayObj = (ChangeEventsMessageObject) msg.obj;
                if (curstatus == null || bisFirstStart || bisFirstPlay) {
                    Toast.makeText(PlayerService.this, getString(R.string.play_source_wait), Toast.LENGTH_SHORT).show();
                    return;
                }

                lock.lock();
                try {
                    mPlayIndex = chgPlayObj.mPlayIndex;
                    playListItems.setIndex(mPlayIndex);
                    deviceID = chgPlayObj.deviceID;
                    songType = chgPlayObj.songType;
                    Message replayMsg = new Message();
                    replayMsg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.REPLAY);
                    replayMsg.what = 1;

                    sendMessageDelayed(replayMsg, 50);
                } finally {
                    lock.unlock();
                }
            }

            // New list from a later start intent: replaces the list, resets its cursor and the
            // adapter's items, then replays just as a row tap does.
            if (msg.what == 99) {
                ChangeEventsMessageObject chgPlayObj = (ChangeEventsMessageObject) msg.obj;
                if (curstatus == null || bisFirstStart || bisFirstPlay) {
                    Toast.makeText(PlayerService.this, getString(R.string.play_source_wait), Toast.LENGTH_SHORT).show();
                    return;
                }
                lock.lock();
                try {
                    playListItems.m_itemList = chgPlayObj.playListItems;
                    deviceID = chgPlayObj.deviceID;
                    mPlayIndex = chgPlayObj.mPlayIndex;
                    songType = chgPlayObj.songType;
                    playListItems.initPlayList();
                    playListItems.setIndex(mPlayIndex);

                    adapterRvVideoList.setItem(playListItems.m_itemList);

                    Message replayMsg = new Message();
                    replayMsg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.REPLAY);
                    replayMsg.what = 1;

                    sendMessageDelayed(replayMsg, 50);
                } finally {
                    lock.unlock();
                }
            } else if (msg.what == 1) {
                lock.lock();
                try {
                    PlayEventMssage playEventInfo = null;
                    try {
                        playEventInfo = (PlayEventMssage) msg.obj;
                    } catch (Exception e) {

                    }

                    if (playEventInfo == null)
                        return;

                    if (playEventInfo.isCtr())        //이벤트가 조작일때
                    {
                        // Before the first video has played, only PLAY reaches the page; every
                        // other control is answered with a wait toast.
                        if (curstatus == null || bisFirstStart || bisFirstPlay) {
                            if (playEventInfo.getKey() == YouTubeControlEvent.PLAY) {
                                EvaluateJavascriptEx("playVideo()");
                                return;
                            }

                            Toast.makeText(PlayerService.this, getString(R.string.play_source_wait), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (playEventInfo.getKey() == YouTubeControlEvent.PLAY) {
                            EvaluateJavascriptEx("playVideo()");
                        } else if (playEventInfo.getKey() == YouTubeControlEvent.PAUSE) {
                            EvaluateJavascriptEx("pauseVideo()");
                        } else if (playEventInfo.getKey() == YouTubeControlEvent.SEEK) {
                            // The seek bars move before the page call, tagged with the loaded
                            // video id, so the update is dropped if a different video has been
                            // loaded by the time it runs.
                            changeSeekBar(playEventInfo.nSeekBar, -1, playerStatus.getVideoId());
                            EvaluateJavascriptEx(String.format("seekTo(%d)", playEventInfo.nSeekBar));
                        } else if (playEventInfo.getKey() == YouTubeControlEvent.HDMODE) {
                            isHdmode = true;
                            // HD asks the page for a quality that fits the web view's pixel width;
                            // a 1080 px wide view produces setQuality(1080,true).
                            EvaluateJavascriptEx(String.format("setQuality(%d,true)", playChildWeb.getWidth()));
                        } else if (playEventInfo.getKey() == YouTubeControlEvent.NAMARMODE) {
                            isHdmode = false;
                            EvaluateJavascriptEx("setLowQuality()");
                        } else if (playEventInfo.getKey() == YouTubeControlEvent.NEXT) {
                            // Both the current and the next item must exist. At the end of the
                            // list an automatic advance (isAutoNextButton) drops the foreground
                            // notification, while a button press shows a toast.
                            VideoEntity currentItem = playListItems.get();
                            VideoEntity videoListItem = playListItems.next();
                            if (videoListItem == null || currentItem == null) {
                                if (playEventInfo.isAutoNextButton) {
                                    stopForeground(true);
                                } else {
                                    Toast.makeText(PlayerService.this, getString(R.string.play_source_l_list), Toast.LENGTH_SHORT).show();
                                }
                                return;
                            }
                            // A playing video is paused first, the list highlight follows the new
                            // index, and the new video loads 100 ms later.
                            if (playerStatus.isPlay())
                                EvaluateJavascriptEx("pauseVideo()");

                            adapterRvVideoList.setSelectOnlyOne(playListItems.getindex());
                            rvVideoList.scrollToPosition(playListItems.getindex());
                            adapterRvVideoList.notifyDataSetChanged();

                            LoadVideo(videoListItem, 100);
                        } else if (playEventInfo.getKey() == YouTubeControlEvent.PREVIEW) {
                            playListItems.get();
                            VideoEntity videoListItem = playListItems.prv();

                            if (videoListItem == null) {
                                Toast.makeText(PlayerService.this, getString(R.string.play_source_f_list), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (playerStatus.isPlay())
                                EvaluateJavascriptEx("pauseVideo()");

                            adapterRvVideoList.setSelectOnlyOne(playListItems.getindex());
                            rvVideoList.scrollToPosition(playListItems.getindex());
                            adapterRvVideoList.notifyDataSetChanged();

                            LoadVideo(videoListItem, 100);

                        } else if (playEventInfo.getKey() == YouTubeControlEvent.REPLAY) {
                            VideoEntity videoListItem = playListItems.get();

                            if (videoListItem == null)
                                return;

                            if (playerStatus.isPlay())
                                EvaluateJavascriptEx("pauseVideo()");

                            adapterRvVideoList.setSelectOnlyOne(playListItems.getindex());
                            rvVideoList.scrollToPosition(playListItems.getindex());
                            adapterRvVideoList.notifyDataSetChanged();

                            LoadVideo(videoListItem, 100);
                        }
                    } else {

                        // Page events update playerStatus, the icons and the notification; each
                        // status is stored as curstatus at the end.
                        YouTubeWebPlayerEventsStatus.STATUS status = playEventInfo.getStatus();   //  이벤트 수신
                        if (status == YouTubeWebPlayerEventsStatus.STATUS.S_QualityChange) {
                            isQualityChangeCheck = true;
                        } else if (status == YouTubeWebPlayerEventsStatus.STATUS.S_NotStart) {
                            // During the first start, an unstarted report that follows a quality
                            // change starts the synthetic-tap timer once, 500 ms later.
                            if (bisFirstStart && isQualityChangeCheck && isNotStartOneMor) {
                                isNotStartOneMor = false;
                                startTimerPlayer(500);
                            }
                        } else if (status == YouTubeWebPlayerEventsStatus.STATUS.S_NotRead) {
                            // An error report marks the player stopped, shows the error
                            // notification and moves on to the next item straight away, with no
                            // delay.
                            playerStatus.setStatus(YouTubePlayerStatus.STATUS.STOP);
                            changeSeekBar(0, 0);

                            final VideoEntity videoListItem = playListItems.get();
                            if (videoListItem != null) {
                                showPlayNotification(R.drawable.icon, videoListItem.getThumbnailUrl(), videoListItem.getTitle(), PlayerService.context.getString(R.string.radio_service_error), PlayerService.context.getString(R.string.radio_service_error));
                            }

                            VideoEntity p = playListItems.next();
                            if (p != null) {
                                adapterRvVideoList.setSelectOnlyOne(playListItems.getindex());
                                rvVideoList.scrollToPosition(playListItems.getindex());
                                adapterRvVideoList.notifyDataSetChanged();

                                LoadVideo(p, 0);
                            } else
                                Toast.makeText(PlayerService.this, getString(R.string.play_source_l_list), Toast.LENGTH_SHORT).show();
                        } else if (status == YouTubeWebPlayerEventsStatus.STATUS.S_Ready) {
                            // Ready resets the seek bars. On the first start, this event is what
                            // loads the first video.
                            isQualityChangeCheck = false;
                            playerStatus.setStatus(YouTubePlayerStatus.STATUS.START);
                            changeSeekBar(0, 0);
                            if (bisFirstStart) {
                                final VideoEntity videoListItem = playListItems.get();
                                if (videoListItem == null)
                                    return;

                                LoadVideo(videoListItem, 0);
                            }
                        } else if (status == YouTubeWebPlayerEventsStatus.STATUS.S_Play) {
                            // The first playing event clears the start flags and the init flag
                            // that gave touches to the page. Each playing event then fills the
                            // title labels through posts, sets the playing status and
                            // notification, and refreshes the bookmark icon from the server.
                            isNotStartOneMor = false;
                            isInitPlay = false;
                            bisFirstStart = false;
                            isQualityChangeCheck = false;

                            final VideoEntity videoListItem = playListItems.get();
                            if (videoListItem != null) {
                                idfulltitlebartext.post(new Runnable() {
                                    public void run() {
                                        idfulltitlebartext.setText(new SpannableString(Html.fromHtml(videoListItem.getTitle())));
                                        idfulltitlebartext.setSelected(true);
                                    }
                                });

                                idfulltitlebarname.post(new Runnable() {
                                    public void run() {
                                        idfulltitlebarname.setText(videoListItem.getChannelTitle());
                                    }
                                });

                                idlandtitlebartext.post(new Runnable() {
                                    public void run() {
                                        idlandtitlebartext.setText(new SpannableString(Html.fromHtml(videoListItem.getTitle())));
                                        idlandtitlebartext.setSelected(true);
                                    }
                                });

                                idlandtitlebarname.post(new Runnable() {
                                    public void run() {
                                        idlandtitlebarname.setText(videoListItem.getChannelTitle());
                                    }
                                });

                                playerStatus.setStatus(YouTubePlayerStatus.STATUS.PLAY);

                                showPlayNotification(R.drawable.icon, videoListItem.getThumbnailUrl(), videoListItem.getTitle(), PlayerService.context.getString(R.string.radio_service_playing), PlayerService.context.getString(R.string.radio_service_playing));

                                VideoRepository.INSTANCE.isHaveVideoInAlbum(
                                        null,
                                        Util.INSTANCE.getUUID(context),
                                        videoListItem.getVideoId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<VideoResponseEntity<Boolean>>() {
                                            @Override
                                            public void accept(VideoResponseEntity<Boolean> booleanVideoResponseEntity) throws Exception {
                                                if (booleanVideoResponseEntity.getObj())
                                                    idbookmarkweb.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            idbookmarkweb.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_list_bookmark_on));
                                                        }
                                                    });
                                                else
                                                    idbookmarkweb.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            idbookmarkweb.setBackground(ContextCompat.getDrawable(PlayerService.this, R.drawable.icon_list_bookmark));
                                                        }
                                                    });
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                            }
                                        });
                            }

                            // The pause icon and touch mode are applied 100 ms later, and only
                            // then does bisFirstPlay open the control gate.
                            final Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playBackgroudChangePause();
                                    playerStatus.setTouchMode();

                                    if (bisFirstPlay) {
                                        bisFirstPlay = false;
                                    }
                                }
                            }, 100);

                        } else if (status == YouTubeWebPlayerEventsStatus.STATUS.S_End) {
                            // End resets position and maximum and shows the play icon and the
                            // stopped notification. It then queues an automatic step 50 ms later:
                            // REPLAY for one-song repeat, NEXT for all-repeat or no repeat.
                            // Nothing is queued once Stop has run.
                            playerStatus.setPos(0);
                            playerStatus.setMaxPos(0);
                            playerStatus.setStatus(YouTubePlayerStatus.STATUS.STOP);
                            playBackgroudChangePlay();
                            VideoEntity videoListItem = playListItems.get();
                            if (videoListItem != null) {
                                showPlayNotification(R.drawable.icon, videoListItem.getThumbnailUrl(), videoListItem.getTitle(), PlayerService.context.getString(R.string.radio_service_stopped), PlayerService.context.getString(R.string.radio_service_stopped));
                            }
                            changeSeekBar(0, 0);

                            if (!isStopMode) {
                                if (!playListItems.isNotRepit())
                                {
                                    if (playListItems.isOneRepit())//한곡 반복이면 같은 동영상을 다시 실행
                                    {
                                        Message replayMsg = new Message();
                                        replayMsg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.REPLAY);
                                        ((PlayEventMssage) replayMsg.obj).isAutoNextButton = true;
                                        replayMsg.what = 1;

                                        sendMessageDelayed(replayMsg, 50);
                                    } else
                                    {
                                        Message nextMsg = new Message();
                                        nextMsg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.NEXT);
                                        ((PlayEventMssage) nextMsg.obj).isAutoNextButton = true;
                                        nextMsg.what = 1;

                                        sendMessageDelayed(nextMsg, 50);
                                    }
                                } else //반복이 아니면 다음 동영상을 실행
                                {
                                    Message nextMsg = new Message();
                                    nextMsg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.NEXT);
                                    ((PlayEventMssage) nextMsg.obj).isAutoNextButton = true;
                                    nextMsg.what = 1;

                                    sendMessageDelayed(nextMsg, 50);
                                }
                            }
                        } else if (status == YouTubeWebPlayerEventsStatus.STATUS.S_Pause) {
                            // Pause updates the status, the play icon and the paused notification;
                            // playback position is kept.
                            playerStatus.setStatus(YouTubePlayerStatus.STATUS.PAUSE);
                            playBackgroudChangePlay();
                            VideoEntity videoListItem = playListItems.get();
                            if (videoListItem != null) {
                                showPlayNotification(R.drawable.icon, videoListItem.getThumbnailUrl(), videoListItem.getTitle(), PlayerService.context.getString(R.string.radio_service_pause), PlayerService.context.getString(R.string.radio_service_pause));
                            }
                        }

                        // Stored for every status, including ones not handled above, so any page
                        // event satisfies the curstatus part of the gate.
                        curstatus = status;
                    }

                } finally {
                    lock.unlock();
                }
            }

        }
    }

    /**
     * Autoplay retries: runnablePlayer sends a synthetic tap while the player is not playing, and
     * each attempt schedules the next one 4 seconds later until playback starts or
     * cancelTimerPlayer runs.
     */
    public void startTimerPlayer(int delay) {
        handlerPlayer.postDelayed(runnablePlayer, delay);
    }

    public void cancelTimerPlayer() {
        handlerPlayer.removeCallbacks(runnablePlayer);
    }

    /**
     * Stops retrying once the window manager is gone or the player reports playing.
     */
    Runnable runnablePlayer = new Runnable() {
        @Override
        public void run() {
            if (null != wm) {
                if (!playerStatus.isPlay()) {
                    new StartButtonClickHandler().sendEmptyMessage(1);
                } else {
                    cancelTimerPlayer();
                }
            }
        }
    };

    /**
     * Sends a synthetic down and up pair on the handler's (main) thread to the web view, aimed at
     * its centre shifted 10 px up and left and offset by the title bar height, using deviceID from
     * the start intent. A 1080 by 608 view with a 45 px title bar gives the point (530, 339).
     */
    class StartButtonClickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                new Runnable() {
                    public void run() {

                        if (!playerStatus.isPlay()) {
                            // 플레이어 중앙을 터치한 것처럼 이벤트를 보내 재생을 시작시킨다.
                            try {
                                float x = (float) (playChildWeb.getWidth() / 2.0);
                                float y = miniboxtitle.getHeight() + (float) (playChildWeb.getHeight() / 2.0);

                                final int numPointers = 2;
                                MotionEvent.PointerProperties[] pointerProps = new MotionEvent.PointerProperties[numPointers];
                                MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
                                pp.id = 0;
                                pp.toolType = MotionEvent.TOOL_TYPE_FINGER;
                                MotionEvent.PointerProperties pp2 = new MotionEvent.PointerProperties();
                                pp2.id = 1;
                                pp2.toolType = MotionEvent.TOOL_TYPE_FINGER;

                                pointerProps[0] = pp;
                                pointerProps[1] = pp2;

                                MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[numPointers];
                                MotionEvent.PointerCoords pc1 = new MotionEvent.PointerCoords();
                                pc1.x = x - 10;
                                pc1.y = y - 10;
                                pc1.pressure = 1;
                                pc1.size = 1;
                                MotionEvent.PointerCoords pc2 = new MotionEvent.PointerCoords();
                                pc2.x = x - 10;
                                pc2.y = y - 10;
                                pc2.pressure = 1;
                                pc2.size = 1;

                                pointerCoords[0] = pc1;
                                pointerCoords[1] = pc2;

                                final long downTime = SystemClock.uptimeMillis();
                                final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 1, pointerProps, pointerCoords,
                                        0, 0, 1, 1, deviceID, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);

                                playChildWeb.dispatchTouchEvent(downEvent);
                                final MotionEvent upEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 1, pointerProps,
                                        pointerCoords, 0, 0, 1, 1, deviceID, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
                                playChildWeb.dispatchTouchEvent(upEvent);
                            } catch (Exception ex) {
                            }

                            startTimerPlayer(4000);
                        }

                        // Touch mode is set after every attempt, whether or not a tap was sent.
                        playerStatus.setTouchMode();
                    }
                }.run();
            }
        }
    }

    /**
     * Both overloads post a SeekBarChangeRunnable to the overlay view. changeSeekBar(0, 0) resets
     * everything, a positive maximum updates the durations, and a positive progress updates
     * positions only when the video id matches.
     */
    public void changeSeekBar(int nProgress, int nMax) {
        activityView.post(new SeekBarChangeRunnable(nMax, nProgress));
    }

    public void changeSeekBar(int nProgress, int nMax, String videoId) {
        activityView.post(new SeekBarChangeRunnable(nMax, nProgress, videoId));
    }

    /**
     * Applies a position and a maximum, both in seconds, to playerStatus and to the full, mini and
     * landscape seek bars and labels. nMax == 0 is the reset path and applies nPos
     * unconditionally. Otherwise a non-positive value means leave unchanged, which is why callers
     * pass -1 for the side they do not set.
     */
    private class SeekBarChangeRunnable implements Runnable {
        int nMax = 0;
        int nPos = 0;
        String checkID = "";

        public SeekBarChangeRunnable(int nMax, int nPos) {
            this.nMax = nMax;
            this.nPos = nPos;
            checkID = "";
        }

        public SeekBarChangeRunnable(int nMax, int nPos, String id) {
            this.nMax = nMax;
            this.nPos = nPos;
            this.checkID = id;
        }

        @Override
        public void run() {
            if (nMax == 0) {
                playerStatus.setMaxPos(nMax);
                idfullseekbar.setMax(playerStatus.getMaxPos());
                idfullseekbartimelast.setText(CustomPlayerUtil.secondsToString(playerStatus.getMaxPos() * 1000));

                idminiboxseekbar.setMax(playerStatus.getMaxPos());
                idminiboxseekbartimelast.setText(CustomPlayerUtil.secondsToString(playerStatus.getMaxPos() * 1000));

                landidminiboxseekbar.setMax(playerStatus.getMaxPos());
                landidminiboxseekbartimelast.setText(CustomPlayerUtil.secondsToString(playerStatus.getMaxPos() * 1000));

                playerStatus.setPos(nPos);
                idfullseekbar.setProgress(playerStatus.getPos());
                ifullseekbartimecur.setText(CustomPlayerUtil.secondsToString(playerStatus.getPos() * 1000));

                idminiboxseekbar.setProgress(playerStatus.getPos());
                idminiboxseekbartimecur.setText(CustomPlayerUtil.secondsToString(playerStatus.getPos() * 1000));

                landidminiboxseekbar.setMax(playerStatus.getPos());
                landidminiboxseekbartimecur.setText(CustomPlayerUtil.secondsToString(playerStatus.getPos() * 1000));
            } else {
                // Durations are rewritten only when they differ; a 213 s video sets the maximum to
                // 213 and the labels to secondsToString(213000) once.
                if (nMax > 0 && (playerStatus.getMaxPos() != nMax || idfullseekbar.getMax() != nMax)) {
                    playerStatus.setMaxPos(nMax);
                    idfullseekbar.setMax(playerStatus.getMaxPos());
                    idfullseekbartimelast.setText(CustomPlayerUtil.secondsToString(playerStatus.getMaxPos() * 1000));

                    idminiboxseekbar.setMax(playerStatus.getMaxPos());
                    idminiboxseekbartimelast.setText(CustomPlayerUtil.secondsToString(playerStatus.getMaxPos() * 1000));

                    landidminiboxseekbar.setMax(playerStatus.getMaxPos());
                    landidminiboxseekbartimelast.setText(CustomPlayerUtil.secondsToString(playerStatus.getMaxPos() * 1000));
                }

                // Equal positions are skipped, and a position for a video other than the one now
                // loaded is ignored, which keeps late reports from a previous video off the bars.
                if (nPos > 0 && (playerStatus.getPos() != nPos || idfullseekbar.getProgress() != nPos)) {
                    if (!playerStatus.getVideoId().equals(checkID))
                        return;

                    playerStatus.setPos(nPos);
                    idfullseekbar.setProgress(playerStatus.getPos());
                    ifullseekbartimecur.setText(CustomPlayerUtil.secondsToString(playerStatus.getPos() * 1000));

                    idminiboxseekbar.setProgress(playerStatus.getPos());
                    idminiboxseekbartimecur.setText(CustomPlayerUtil.secondsToString(playerStatus.getPos() * 1000));

                    landidminiboxseekbar.setProgress(playerStatus.getPos());
                    landidminiboxseekbartimecur.setText(CustomPlayerUtil.secondsToString(playerStatus.getPos() * 1000));
                }
            }
        }
    }


    /**
     * Loads one video: resets the bars and shows the connecting notification. It then records the
     * id in playerStatus, which the seek-bar id checks compare against, and calls the page's
     * loadVideo function.
     */
    private class OnPlayRunnable implements Runnable {
        VideoEntity playItem = null;

        public OnPlayRunnable(VideoEntity _playItem) {
            playItem = _playItem;
        }

        @Override
        public void run() {
            changeSeekBar(0, 0);
            showPlayNotification(R.drawable.icon, playItem.getThumbnailUrl(), playItem.getTitle(), PlayerService.context.getString(R.string.radio_service_connecting), PlayerService.context.getString(R.string.radio_service_connecting));

            playerStatus.setVideoId(playItem.getVideoId());
            EvaluateJavascriptEx(String.format("loadVideo('%s')", playItem.getVideoId()));
        }
    }

    /**
     * Posts the load to the overlay view, after the given delay if there is one. The handler uses
     * 100 ms after pausing the previous video, and 0 for first starts and error skips.
     */
    public void LoadVideo(final VideoEntity item, int delay) {
        if (delay == 0)
            activityView.post(new OnPlayRunnable(item));
        else
            activityView.postDelayed(new OnPlayRunnable(item), delay);
    }

    /**
     * Runs a script by loading a javascript: URL in the player web view; "pauseVideo()" becomes
     * javascript:pauseVideo(). Exceptions are ignored.
     */
    void EvaluateJavascriptEx(String Script) {
        try {
            playChildWeb.loadUrl(String.format("javascript:%s", Script));
        } catch (Exception ex) {

        }
    }

    /**
     * Entry point for the app. It asks for the draw-over-other-apps permission through
     * TedPermission and, once granted, starts the service with type "player" plus the index,
     * device id and song type; denial does nothing. On API 26 and later it uses
     * startForegroundService, which requires the service to call startForeground soon.
     * onStartCommand does that through showPlayNotification before it creates the overlay.
     */
    public static void play(Context context, int idx, int deviceID, final int songType){
        TedPermission.with(context).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent serviceintent = new Intent(context, PlayerService.class);
                serviceintent.putExtra("type", "player");
                serviceintent.putExtra("index", idx);
                serviceintent.putExtra("deviceID", deviceID);
                serviceintent.putExtra("songType", songType);
                if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT){
                    context.startForegroundService(serviceintent);
                    Util.Log.INSTANCE.d("PlayerService::play() context.startForegroundService(intent);","PLAYERTAG");
                } else {
                    context.startService(serviceintent);
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        })
                .setRationaleMessage(R.string.iddrawontoppermessage)
                .setDeniedMessage(R.string.iddrawontoppermessage)
                .setGotoSettingButtonText(R.string.sidebar_text_set_title)
                .setPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW).check();
    }

    /**
     * Pauses playback when a headset is unplugged (state extra 0) while playing. Other plug
     * events, and every event while stopped, are ignored.
     */
    public class HeadSetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if( isStopMode )
                return;

            // 이어폰이 분리되면 재생 중인 동영상을 일시정지
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)
                    && intent.getIntExtra("state", -1) == 0
                    && playerStatus.isPlay()) {
                Message msg = new Message();
                msg.obj = new PlayEventMssage( true, null, YouTubeControlEvent.PAUSE );
                msg.what = 1;
                playChangeEventsHandlers.sendMessage(msg);
            }
        }
    }

    /**
     * Pauses when a Bluetooth connection drops while playing, and resumes when one connects while
     * paused. Other states, and every event while stopped, are ignored.
     */
    public class BluetoothsStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if( intent == null )
                return;

            if( isStopMode )
                return;

            if( intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED) ) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, Integer.MIN_VALUE);

                switch (state) {
                    case BluetoothAdapter.STATE_DISCONNECTED:
                        if( playerStatus.isPlay())
                        {
                            Message msg = new Message();
                            msg.obj = new PlayEventMssage( true, null, YouTubeControlEvent.PAUSE );
                            msg.what = 1;
                            playChangeEventsHandlers.sendMessage(msg);
                        }
                        break;

                    case BluetoothAdapter.STATE_CONNECTED:
                        if( playerStatus.isPause())
                        {
                            Message msg = new Message();
                            msg.obj = new PlayEventMssage( true, null, YouTubeControlEvent.PLAY );
                            msg.what = 1;
                            playChangeEventsHandlers.sendMessage(msg);
                        }
                        break;
                }
            }
        }
    }

    /** Called when start SeekBar */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // In landscape full mode the controls stay visible while the seek bar is dragged (-1) and
        // hide 2 seconds after release.
        bSeekBarTouch = true;

        if( nCurrentScreenMode == LANDSCAPE_FULL_SCREEN )
        {
            setHIdeTime(-1);
        }
    }

    /** Called when stop SeekBar */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        bSeekBarTouch = false;

        if( nCurrentScreenMode == LANDSCAPE_FULL_SCREEN )
        {
            setHIdeTime(2);
        }
    }

    /**
     * The sleep timer ends the whole session through Stop once its delay passes, provided the web
     * view exists.
     */
    Runnable runnableSleep = new Runnable() {
        public void run() {
            if (playChildWeb != null) {
                Stop();
            }
        }
    };

    /**
     * The delay is in milliseconds; btnSetSleep converts the chosen minutes before calling this.
     */
    public void startTimerSleep(int delay) {
        handlerSleep.removeCallbacks(runnableSleep);
        handlerSleep.postDelayed(runnableSleep, delay);
    }

    public void cancelTimerSleep() {
        nSleepTimer = 0;
        handlerSleep.removeCallbacks(runnableSleep);
    }

    /**
     * Polls every 500 ms. A future deadline polls again, and a past deadline hides the landscape
     * controls and resets the timer. -1 keeps polling with the controls shown, and 0 lets polling
     * end.
     */
    Runnable runnableHide = new Runnable() {
        public void run() {
            if (wm != null) {
                long hidetime = getHIdeTime();
                if (hidetime > 0) {
                    if (hidetime > System.currentTimeMillis()) {
                        startTimerHide();
                    } else {
                        land_controllayut.setVisibility(View.GONE);
                        land_titlelayut.setVisibility(View.GONE);
                        cancelTimerHide();
                    }
                } else if (hidetime == -1) {
                    startTimerHide();
                }
            }
        }
    };

    public void startTimerHide() {
        handlerHide.postDelayed(runnableHide, 500);
    }

    public void cancelTimerHide() {
        nHideTimer = 0;
        handlerHide.removeCallbacks(runnableHide);
    }

    /**
     * Positive seconds set a deadline that many seconds ahead: 2 at time T gives T + 2000 ms. -1
     * sets no deadline. Both show the landscape controls if hidden and start polling; 0 and other
     * values change nothing.
     */
    public void setHIdeTime(int seconds) {
        hideLock.lock();
        try {
            if (seconds > 0) {
                nHideTimer = System.currentTimeMillis() + seconds * 1000;
                if (land_controllayut.getVisibility() == View.GONE) {
                    land_controllayut.setVisibility(View.VISIBLE);
                    land_titlelayut.setVisibility(View.VISIBLE);
                }

                startTimerHide();
            } else if (seconds == -1) {
                nHideTimer = -1;
                if (land_controllayut.getVisibility() == View.GONE) {
                    land_controllayut.setVisibility(View.VISIBLE);
                    land_titlelayut.setVisibility(View.VISIBLE);
                }

                startTimerHide();
            }
        } finally {
            hideLock.unlock();
        }
    }

    public long getHIdeTime() {
        hideLock.lock();
        try {
            return nHideTimer;
        } finally {
            hideLock.unlock();
        }
    }

    /**
     * Adds the sleep-timer view to the side menu. The empty click listener on the menu layer makes
     * it consume taps, so they do not reach the player below. Choosing 0 minutes cancels the
     * timer; any other value is converted to milliseconds (30 minutes gives 1,800,000) and posted
     * only when it differs from the current setting.
     */
    private void addSideView() {
        sidebar = new activitySleeptimer(this);
        sideLayout.addView(sidebar);

        viewLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        // init listener for sidebar
        sidebar.setEventListener(new activitySleeptimer.SleepEventListener() {
            public void btnCancel() {
                closeMenu();
            }

            public void btnSetSleep(int hMin) {
                if (hMin == 0) {
                    cancelTimerSleep();
                } else {
                    int nMin = hMin * 60 * 1000;
                    if (nSleepTimer == 0 || nSleepTimer != nMin) {
                        nSleepTimer = nMin;
                        startTimerSleep(nMin);
                    }
                }
            }
        });
    }

    /**
     * Hides the side menu and re-enables the play frames that showMenu disabled.
     */
    public void closeMenu() {
        viewLayout.setVisibility(View.GONE);
        viewLayout.setEnabled(false);

        playboxFrame.setEnabled(true);
        fullPlayboxFrame.setEnabled(true);
    }

    public void showMenu() {
        viewLayout.setVisibility(View.VISIBLE);
        viewLayout.setEnabled(true);

        playboxFrame.setEnabled(false);
        fullPlayboxFrame.setEnabled(false);
    }

    /**
     * Only re-enables the play frames; it leaves the side menu as it is.
     */
    public void closeMenuBookmark() {
        playboxFrame.setEnabled(true);
        fullPlayboxFrame.setEnabled(true);
    }

    /**
     * Context of the client's current screen, or null when the main application is marked closed.
     */
    @Override
    public Context getFindCurrentActivite() {
        if (!isMainApplicationClose) {
            return this.ai.getCurrentContext();
        } else
            return null;
    }

    /**
     * Class used by every relaunch intent; it falls back to MainActivity when the main application
     * is marked closed.
     */
    public Class getCurrentActiviteClass() {
        if (!isMainApplicationClose) {
            return this.ai.getCurrentContext().getClass();
        } else
            return MainActivity.class;
    }

    /**
     * Called back from the web client, as shouldOverrideUrlLoading does, to shrink the player
     * before another screen opens.
     */
    @Override
    public void ViweSmall() {
        SmallPlayTop();
    }

    /**
     * Configures the player web view: JavaScript, DOM storage and a wide viewport are on, and
     * saved passwords and form data are off. It exposes OverJavaScriptInterface to the page as
     * "Android" and loads the player page. It also installs the touch and long-click handlers that
     * make the web view the overlay's main touch surface.
     */
    public void onWebYouTubPlayDisplay() {
        MySubWebViewClientV2 webViewClient = new MySubWebViewClientV2(this, playWebView);

        playChildWeb.setWebViewClient(webViewClient);
        playChildWeb.setNetworkAvailable(true);
        playChildWeb.setVerticalScrollBarEnabled(false);
        playChildWeb.setHorizontalScrollBarEnabled(false);

        WebChromeClient chromeClient = new WebChromeClient();
        playChildWeb.setWebChromeClient(chromeClient);

        final WebSettings websetting = playChildWeb.getSettings();
        websetting.setUseWideViewPort(true);
        websetting.setJavaScriptEnabled(true);
        websetting.setLoadsImagesAutomatically(true);
        websetting.setSavePassword(false);
        websetting.setSaveFormData(false);
        websetting.setJavaScriptCanOpenWindowsAutomatically(true);
        websetting.setLightTouchEnabled(false);
        websetting.setPluginState(WebSettings.PluginState.ON);
        websetting.setSupportMultipleWindows(false);
        websetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        websetting.setDomStorageEnabled(true);

        playChildWeb.addJavascriptInterface(new OverJavaScriptInterface(this), "Android");

        playChildWeb.loadUrl("https://media.example/YTplayer.php");

        // Decides what a touch on the video does in each mode. Before the first video starts, the
        // full modes pass touches to the page. Afterwards, a tap (45 px or less of accumulated
        // movement) in the mini modes expands the player and, if the app was sent away, relaunches
        // it. In full portrait a release toggles pause and play. In landscape full, vertical
        // swipes change the volume and a tap shows the controls for 4 seconds. In other modes the
        // touch drags the window.
        playChildWeb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onTouchMove = false;
                    bisLongTouch = false;

                    if (nCurrentScreenMode == PORTRAIT_FULL_SCREEN || nCurrentScreenMode == LANDSCAPE_FULL_SCREEN) {
                        if (isInitPlay)
                            return false;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (nCurrentScreenMode == PORTRAIT_FULL_SCREEN || nCurrentScreenMode == LANDSCAPE_FULL_SCREEN) {
                        if (isInitPlay)
                            return false;
                    }

                    // Gestures act only once playerStatus reports touch use; setTouchMode is
                    // called 100 ms after a playing event and after each autoplay attempt.
                    if (playerStatus.isTouchUse()) {
                        // 이동량이 적으면 탭으로 간주
                        if (movecountcheckerx + movecountcheckery <= 45)
                            onTouchMove = true;

                        if (onTouchMove) {
                            if (nCurrentScreenMode == PORTRAIT_SMALL_SCREEN) {
                                // When the app is already in front, only the player expands.
                                // Otherwise the current activity is relaunched as well, with
                                // MainActivity as the fallback if that fails.
                                if (bMainPageFront) {
                                    if (isLandscafe)
                                        TransversemodePlay();
                                    else
                                        homePlay();

                                    return true;
                                }

                                if (isLandscafe) {
                                    TransversemodePlay();
                                } else {
                                    homePlay();

                                    if (!bMainPageFront) {
                                        try {
                                            Intent notificationIntent = new Intent(PlayerService.this, getCurrentActiviteClass());
                                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            PlayerService.this.startActivity(notificationIntent);
                                        } catch (Exception ex) {
                                            Intent notificationIntent = new Intent(PlayerService.this, MainActivity.class);
                                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            PlayerService.this.startActivity(notificationIntent);
                                        }
                                    }

                                    bMainPageFront = true;
                                }

                                return true;
                            }

                            if (nCurrentScreenMode == PORTRAIT_MID_SCREEN && !isLandscafe) {
                                homePlay();

                                if (!bMainPageFront) {
                                    try {
                                        Intent notificationIntent = new Intent(PlayerService.this, getCurrentActiviteClass());
                                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        PlayerService.this.startActivity(notificationIntent);
                                    } catch (Exception ex) {
                                        Intent notificationIntent = new Intent(PlayerService.this, MainActivity.class);
                                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        PlayerService.this.startActivity(notificationIntent);
                                    }
                                }

                                bMainPageFront = true;
                                return true;
                            }
                        }
                    }

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (nCurrentScreenMode == PORTRAIT_FULL_SCREEN || nCurrentScreenMode == LANDSCAPE_FULL_SCREEN) {
                        if (isInitPlay)
                            return false;
                    }
                }

                // Full portrait consumes every touch, and only the release toggles playback, so
                // after the first start the page never sees taps in this mode.
                if (nCurrentScreenMode == PORTRAIT_FULL_SCREEN) {
                    if (isInitPlay)
                        return false;

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (playerStatus.isPlay()) {
                            Message msg = new Message();
                            msg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.PAUSE);
                            msg.what = 1;
                            playChangeEventsHandlers.sendMessage(msg);
                        } else if (playerStatus.isPause()) {
                            Message msg = new Message();
                            msg.obj = new PlayEventMssage(true, null, YouTubeControlEvent.PLAY);
                            msg.what = 1;
                            playChangeEventsHandlers.sendMessage(msg);
                        }
                    }
                    return true;
                }

                if (playerStatus.isTouchUse()) {
                    //가로 전체모드에서 볼륨조절 용
                    if (isLandscafe && nCurrentScreenMode == LANDSCAPE_FULL_SCREEN) {
                        // MoveTouch runs without moving the window, only to record START_X/START_Y
                        // and the move counters used below.
                        MoveTouch(v, event, false);

                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            float offsetx = event.getRawX() - START_X;
                            // A vertical swipe counts while its horizontal offset from the start
                            // stays under 100 px. During the move the resulting volume is only
                            // previewed; on release it is applied.
                            if (!onTouchMove && offsetx < 100) {
                                float offsety = event.getRawY() - START_Y;
                                if (offsety < 0) {
                                    setVolumeUp(-offsety, START_Y, MAX_Y, event.getRawY(), true);
                                } else if (offsety > 0) {
                                    setVolumeDown(offsety, START_Y, MAX_Y, event.getRawY(), true);
                                }
                            }
                        }

                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            land_vollayut.setVisibility(View.GONE);
                            float offsetx = event.getRawX() - START_X;
                            if (onTouchMove) {
                                // A tap shows the landscape controls for 4 seconds.
                                setHIdeTime(4);
                            } else if (offsetx < 100) {
                                float offsety = event.getRawY() - START_Y;
                                if (offsety < 0) {
                                    setVolumeUp(-offsety, START_Y, MAX_Y, event.getRawY(), false);
                                } else if (offsety > 0) {
                                    setVolumeDown(offsety, START_Y, MAX_Y, event.getRawY(), false);
                                }
                            }
                        }
                        return true;
                    }

                    MoveTouch(v, event, true);
                    return true;
                }

                // Reached only when touch use is not yet enabled; outside full portrait the touch
                // is consumed.
                return nCurrentScreenMode != PORTRAIT_FULL_SCREEN;
            }
        });

        // A long click resets the tap flag and is consumed, so the web view's own long-press
        // handling does not run.
        playChildWeb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onTouchMove = false;
                bisLongTouch = true;

                return true;
            }
        });
    }

    /**
     * Maps swipe length to a stream volume. Up swipes use a range of (maxY + boundary) / 1.8 and
     * scale up from 0. Down swipes use (maxY − boundary) / 1.8 and count down from the maximum.
     * With maxY 1080 and 15 steps, a 525 px up swipe over a range of 1050 gives 7, and a 225 px
     * down swipe over a range of 450 gives 15 − 7 = 8.
     */
    private int getMaxVolume(float distance, float maxVolume, int maxY, int boundary, boolean bUp) {
        int range = (int) ((maxY + boundary) / 1.8);
        if (!bUp) {
            range = (int) ((maxY - boundary) / 1.8);
        }
        return bUp ? (int) (distance / range * maxVolume) : (int) maxVolume - (int) (distance / range * maxVolume);
    }

    // 화면 아래쪽에서 위로 끌어 올리면 볼륨을 높인다. bPreview 가 true 이면 값만 표시한다.
    private void setVolumeUp(float distance, float startY, int maxY, float currentY, boolean bPreview) {
        // Up swipes must start in the bottom quarter (at or below 3/4 of maxY, 810 of 1080) and be
        // longer than 20 px. Ending with the finger back inside that quarter gives volume 0, and
        // values are capped at 15.
        int boundary = maxY - maxY / 4;
        if (distance > 20) {
            float lowerBound = boundary;
            if (startY >= lowerBound) {
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                int volume = getMaxVolume(distance, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), maxY, boundary, true);
                if (currentY >= lowerBound) {
                    volume = 0;
                }
                if (volume > 15) {
                    volume = 15;
                }
                if (bPreview) {
                    land_vollayut.setVisibility(View.VISIBLE);
                    idlandvolbartext.setText(String.format("Volume: %s", String.valueOf(volume)));
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }
            }
        }
    }

    // 화면 위쪽에서 아래로 끌어 내리면 볼륨을 낮춘다. bPreview 가 true 이면 값만 표시한다.
    private void setVolumeDown(float distance, float startY, int maxY, float currentY, boolean bPreview) {
        // Down swipes must start in the top quarter (at most maxY / 4, 270 of 1080). The first 20
        // px are subtracted before scaling, and negative results become 0.
        int boundary = maxY / 4;
        if (distance > 20 && startY <= boundary) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            int volume = getMaxVolume(distance - 20, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), maxY, boundary, false);
            if (volume < 0) {
                volume = 0;
            }
            if (bPreview) {
                land_vollayut.setVisibility(View.VISIBLE);
                idlandvolbartext.setText(String.format("Volume: %s", String.valueOf(volume)));
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }
        }
    }

    @Override
    public void closeCustomView() {

    }

    public class MySubWebViewClientV2 extends WebViewClient {
        Context context;

        PullToRefreshWebView mchildView = null;

        public MySubWebViewClientV2(Context context, PullToRefreshWebView _view) {
            this.mchildView = _view;
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (null != mchildView && mchildView.isRefreshing())
                mchildView.onRefreshComplete();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret;
            if (url.startsWith("browser://")) {
                String decodedurl = URLDecoder.decode(url.substring(10));

                ViweSmall();

                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(decodedurl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                ret = true;
            } else if (url.startsWith("https://media.example/YTplayer.php")) {
                ret = super.shouldOverrideUrlLoading(view, url);
            } else {
                ret = true;
            }
            return ret;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Replaces the failed page with an empty document before deciding whether to show the
            // dialog.
            view.loadData("<html><head></head><body></body></html>", "text/html", "utf-8");

            String search = this.context.getString(R.string.main_source_network_error);
            String verify = this.context.getString(R.string.main_source_network_error_1);

            switch (errorCode) {
                // Authentication, bad-URL and connect errors switch to the second message and fall
                // through to the same dialog as the other listed errors. Unlisted codes show
                // nothing, and both dialog buttons only dismiss the dialog.
                case ERROR_AUTHENTICATION: //RECIEVED http auth failed.
                case ERROR_BAD_URL: //RECIEVED error url
                case ERROR_CONNECT: //RECIEVED error connecting to server
                    verify = this.context.getString(R.string.main_source_network_error_2);
                case ERROR_HOST_LOOKUP: //RECIEVED DNS error
                case ERROR_FAILED_SSL_HANDSHAKE: //RECIEVED failed to perform SSL handshake.
                case ERROR_FILE: //RECIEVED generic file error
                case ERROR_FILE_NOT_FOUND: //RECIEVED the requested file was not found
                case ERROR_IO: //RECIEVED failed to read or write to disk.
                case ERROR_PROXY_AUTHENTICATION: //RECIEVED proxy auth failed
                case ERROR_REDIRECT_LOOP: //RECIEVED server or proxy caused a redirect loop.
                case ERROR_TIMEOUT: //RECIEVED  connection timed out
                case ERROR_TOO_MANY_REQUESTS: //RECIEVED too many requests made
                case ERROR_UNKNOWN: //RECIEVED generic
                case ERROR_UNSUPPORTED_AUTH_SCHEME: //RECIEVED unsupported authentication scheme
                case ERROR_UNSUPPORTED_SCHEME: // RECIEVED URI scheme not supported.
                    AlertDialog dialog = new AlertDialog.Builder(this.context)
                            .setTitle(search)
                            .setIcon(R.drawable.icon)
                            .setMessage(verify)
                            .setCancelable(false)
                            .setNegativeButton(this.context.getString(R.string.main_source_cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    })
                            .setPositiveButton(
                                    this.context.getString(R.string.main_source_cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    })
                            .create();
                    // The service has no activity window, so the dialog is an overlay like the player.
                    dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 웹 플레이어 이벤트 받기.
     *
     * @brief 웹 페이지의 플레이어 이벤트를 받는 클래스
     */
    public class OverJavaScriptInterface {
        Context context = null;
        /**
         * Last position-report URL and the playlist video id found in it; the id is recalculated
         * only when the URL changes.
         */
        String videoUrl = "";
        String videoId = "";

        public OverJavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void showToastL(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }

        /**
         * Bridge methods run on a thread owned by the web view, not the main thread, so each page
         * event is only wrapped in a message for PlayerChangeEventsHandler.
         */
        @JavascriptInterface
        public void onPlayerReady() {
            Log.d("Events", "Ready");

            Message msg = new Message();
            msg.obj = new PlayEventMssage(false, YouTubeWebPlayerEventsStatus.STATUS.S_Ready, null);
            msg.what = 1;
            playChangeEventsHandlers.sendMessage(msg);
            webEventsStatus.clear();
        }

        @JavascriptInterface
        public void onPlayerError(String data) {
            // Every error report, whatever its data, is treated as unplayable (S_NotRead), so the
            // handler skips to the next item.
            Log.d("Events", data);
            Message msg = new Message();
            msg.obj = new PlayEventMssage(false, YouTubeWebPlayerEventsStatus.STATUS.S_NotRead, null);
            msg.what = 1;

            playChangeEventsHandlers.sendMessage(msg);
        }

        @JavascriptInterface
        public void onPlayerQualityChange() {
            Message msg = new Message();
            msg.obj = new PlayEventMssage(false, YouTubeWebPlayerEventsStatus.STATUS.S_QualityChange, null);
            msg.what = 1;

            playChangeEventsHandlers.sendMessage(msg);
        }

        @JavascriptInterface
        public void onPlayerStateChanged(String state) {
            Log.d("Events", state);

            // Only the unstarted, ended, playing and paused codes produce messages; buffering and
            // cued reports are dropped.
            if (state.equals("-1"))    //YT.PlayerState.UNSTARTED  -1
            {
                Message msg = new Message();
                msg.obj = new PlayEventMssage(false, YouTubeWebPlayerEventsStatus.STATUS.S_NotStart, null);
                msg.what = 1;

                playChangeEventsHandlers.sendMessage(msg);
            } else if (state.equals("0")) //YT.PlayerState.ENDED       0
            {
                Message msg = new Message();
                msg.obj = new PlayEventMssage(false, YouTubeWebPlayerEventsStatus.STATUS.S_End, null);
                msg.what = 1;

                playChangeEventsHandlers.sendMessage(msg);
            } else if (state.equals("1")) //YT.PlayerState.PLAYING     1
            {
                Message msg = new Message();
                msg.obj = new PlayEventMssage(false, YouTubeWebPlayerEventsStatus.STATUS.S_Play, null);
                msg.what = 1;

                playChangeEventsHandlers.sendMessage(msg);
            } else if (state.equals("2")) //YT.PlayerState.PAUSED      2
            {
                Message msg = new Message();
                msg.obj = new PlayEventMssage(false, YouTubeWebPlayerEventsStatus.STATUS.S_Pause, null);
                msg.what = 1;

                playChangeEventsHandlers.sendMessage(msg);
            } else if (state.equals("3")) //YT.PlayerState.BUFFERING   3
            {
            } else if (state.equals("5")) //YT.PlayerState.CUED        5
            {
            }
        }

        @JavascriptInterface
        public boolean isPreKitKat() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        }


        /**
         * Periodic position report in seconds. When the URL changes, each query parameter value is
         * tested against the playlist, and the last match becomes videoId, which tags the seek-bar
         * updates. The duration is set only while the stored maximum is 0. Positions only move
         * forward (stored 40: a report of 39 is ignored, 41 is applied) and never while a seek bar
         * is being dragged.
         */
        @JavascriptInterface
        public void onCurrentTimeChanged(int CurrentTime, int TotalTime, String url) {
            if (!videoUrl.equals(url)) {
                videoUrl = url;
                Uri uri = Uri.parse(url);
                Set<String> names = uri.getQueryParameterNames();
                List<String> list = new ArrayList<>(names);

                for (String v : list) {
                    String videoIdTmp = uri.getQueryParameter(v);

                    if(playListItems.containsVideoId(videoIdTmp)){
                        videoId = videoIdTmp;
                    }
                }
            }

            if (playerStatus.getMaxPos() == 0)
                changeSeekBar(-1, TotalTime, videoId);

            if (!bSeekBarTouch) {
                if (playerStatus.getPos() < CurrentTime)
                    changeSeekBar(CurrentTime, -1, videoId);
            }
        }

        /**
         * Lets the page read this app's version name; "1.0.0" is returned if the package lookup
         * fails.
         */
        @JavascriptInterface
        public String AppVersion() {
            String version = "1.0.0";
            try{
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            }catch(PackageManager.NameNotFoundException e){	}
            return version;
        }
    }

    /**
     * Returned by onBind; clients in the same process get the service object itself.
     */
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    /**
     * Implemented by the bound client. It supplies the current screen's context for relaunch
     * intents, the locale code for setLocale, and the list that a "player" start intent plays.
     */
    public interface AlwaysInterface {
        Context getCurrentContext();

        String getLocale();

        ArrayList<VideoEntity> getPlayItems();
    }

    /**
     * Control requests carried by PlayEventMssage. The handler maps PLAY, PAUSE, SEEK and the two
     * quality modes to page functions, and NEXT, PREVIEW and REPLAY to playlist moves followed by
     * LoadVideo.
     */
    public enum YouTubeControlEvent {
        PLAY,
        PAUSE,
        SEEK,
        HDMODE,
        NAMARMODE,
        NEXT,
        PREVIEW,
        REPLAY
    }

    /**
     * Channel id passed to both builders; on Android O and later it is replaced by the "player"
     * channel before posting.
     */
    private String notiChannelId = "NotiChannel";

    /**
     * Scales by densityDpi / 160, so 30 dp at 480 dpi gives 90 px; convertPixelsToDp divides by
     * the same factor.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Gets the physical display size, including system bars, by calling Display.getRealSize
     * through reflection. If that fails or yields width 0, it falls back to the display's reported
     * width and height.
     */
    private Point getFullDisplaySize() {
        Point outSize = new Point();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method realSize = Display.class.getMethod("getRealSize", Point.class);
                realSize.invoke(wm.getDefaultDisplay(), outSize);
            } catch (Exception ex) {
            }
        }

        if (outSize.x == 0) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            outSize.x = display.getWidth();
            outSize.y = display.getHeight();
        }

        return outSize;
    }

    /**
     * Ends the session. isStopMode is set first so receivers and posted checks see the stop. Then
     * the foreground notification is removed, a playing video is stopped, the web view paused,
     * the overlay removed and the web view destroyed. The event handler's pending messages are
     * removed and the handler dropped, the autoplay and sleep timers cancelled, and every receiver
     * unregistered and nulled. Each step is null-guarded, so a second call only resets the flag
     * and the stored maximum.
     */
    private void Stop() {
        isStopMode = true;

        if (null != wm) {
            if (null != activityView) {
                stopForeground(true);

                if (playerStatus.isPlay())
                    EvaluateJavascriptEx("stopVideo()");

                try {
                    playChildWeb.onPause();
                } catch (Exception ex) {

                }

                changeSeekBar(0, 0);

                wm.removeView(activityView);
                playChildWeb.destroy();
                activityView = null;
            }
            wm = null;
        }

        if (null != playChangeEventsHandlers) {
            playChangeEventsHandlers.removeCallbacksAndMessages(null);
            playChangeEventsHandlers = null;
        }

        cancelTimerPlayer();
        cancelTimerSleep();

        playerStatus.setMaxPos(0);

        if (null != mPowerReceiver)
            unregisterReceiver(mPowerReceiver);

        mPowerReceiver = null;

        if (null != mCallReceiver)
            unregisterReceiver(mCallReceiver);

        mCallReceiver = null;

        if (null != headSetReceiver) {
            unregisterReceiver(headSetReceiver);
            headSetReceiver = null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (bluetoothsStateReceiver != null) {
                unregisterReceiver(bluetoothsStateReceiver);
                bluetoothsStateReceiver = null;
            }
        }
    }

}
