/*
 * Runs a dimmed "sleep" playback mode when the app may change system settings, and otherwise shows
 * a menu whose button opens the system screen for granting that permission. To dim, it saves the
 * current system brightness, brightness mode and window brightness into fields, forces manual
 * mode, and lowers both the window and the system brightness. On first entry it also starts
 * PlayerService with type "battrysleep". onResume repeats the dimming once the permission has been
 * granted while the menu is still shown. onPause puts the saved values back through
 * CloseSleepMode, except when the pause came from the permission button.
 */
package com.renreno.kpopidoltv.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.renreno.kpopidoltv.R;
import com.renreno.kpopidoltv.view.activities.MainActivity;

public class BatteryPermissionActivity extends Activity {
    /**
     * Set to this activity in onCreate and used as the Context that starts PlayerService.
     */
    private Activity context;

    /**
     * True while the screen is dimmed by this activity; CloseSleepMode restores brightness only
     * when it is set, and onNewIntent clears it.
     */
    boolean bSleepmode = false;
    /**
     * Saved system brightness, mode and window brightness, read before dimming and written back by
     * CloseSleepMode.
     */
    int now_bright_status = 0;
    int autobright_status = 0;
    float now_bright_status_param = 0;

    /**
     * System brightness used while dimmed, on the 0 to 255 scale of
     * Settings.System.SCREEN_BRIGHTNESS.
     */
    static final int INT_SCREENBRIGHTNESS = 5;
    /**
     * Window brightness used while dimmed, on the 0 to 1 scale of
     * WindowManager.LayoutParams.screenBrightness.
     */
    static final float SCREENBRIGHTNESS = 0.05f;

    /**
     * Set when the permission button opens the settings screen, so the onPause that follows skips
     * CloseSleepMode; onResume clears it again.
     */
    boolean isPerButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_battery_notpermisson);

        context = this;

        // With the permission, the menu is hidden and the dim layer is shown, where any tap ends
        // the activity.
        if(checkWriteSettingPermission() == true){
            bSleepmode = true;

            findViewById(R.id.menuLayout).setVisibility(View.GONE);
            findViewById(R.id.menuMainLayout).setVisibility(View.GONE);

            findViewById(R.id.batterymode).setVisibility(View.VISIBLE);
            findViewById(R.id.batterymode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            //현재 설정되어 있는 밝기값을 가져온다.
            try{
                // If a read fails, the field keeps its earlier value, which is 0 on first use, and
                // that value is what CloseSleepMode later writes back.
                now_bright_status = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            }catch(Exception ex){}

            try{
                autobright_status = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            }catch(Exception ex){}

            // Manual mode is forced so that automatic adjustment does not replace the fixed level
            // written below.
            if(autobright_status != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL){
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Saves the window's own brightness value so CloseSleepMode can put it back.
            now_bright_status_param = lp.screenBrightness;
            lp.screenBrightness = SCREENBRIGHTNESS;
            getWindow().setAttributes(lp);

            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, INT_SCREENBRIGHTNESS);

            Intent intent = new Intent(context, PlayerService.class);
            intent.putExtra("type", "battrysleep");

            // From Android 8 (API 26), startForegroundService is the call used to start a service
            // that must run in the foreground.
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                context.startForegroundService(intent);
            }else{
                context.startService(intent);
            }
        }else{
            findViewById(R.id.menuLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.menuMainLayout).setVisibility(View.VISIBLE);

            bSleepmode = false;
            findViewById(R.id.btnMainMenu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            findViewById(R.id.batteryperbutton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isPerButton = true;
                    // The write-settings screen exists only from API 23; below that,
                    // checkWriteSettingPermission already returns true, so this branch is not
                    // reached.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS).
                                        setData(Uri.parse("package:" + getPackageName())).
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });

            MainActivity.Companion.globalFunSmallSleepPlayTop();
        }
    }

    /**
     * Always notifies MainActivity, but changes brightness only if this activity dimmed the
     * screen. Automatic mode is switched back on only when the saved mode was not manual.
     */
    void CloseSleepMode(){
        MainActivity.Companion.globalFunSleepToCurrentModeChange();

        if(bSleepmode) {
            if (autobright_status != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = now_bright_status_param;
            getWindow().setAttributes(lp);

            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, now_bright_status);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent clears the flag, so the next pause notifies MainActivity but leaves
        // brightness as it is.
        bSleepmode = false;
    }

    /**
     * Below API 23 the check returns true, because no runtime write-settings check exists there.
     */
    public boolean checkWriteSettingPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                return false;
            }
            else{
                return true;
            }
        }else{
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isPerButton == false) {
            CloseSleepMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        isPerButton = false;
        // The visible menu means the screen is not dimmed yet, for example after returning from
        // the permission screen. The check keeps a second resume from saving the already-dimmed
        // values as the originals.
        if(checkWriteSettingPermission() == true && findViewById(R.id.menuLayout).getVisibility() == View.VISIBLE){
            bSleepmode = true;

            findViewById(R.id.menuLayout).setVisibility(View.GONE);
            findViewById(R.id.menuMainLayout).setVisibility(View.GONE);

            findViewById(R.id.batterymode).setVisibility(View.VISIBLE);
            findViewById(R.id.batterymode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            try{
                now_bright_status = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            }catch(Exception ex){}

            try{
                autobright_status = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            }catch(Exception ex){}

            if(autobright_status != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL){
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            now_bright_status_param = lp.screenBrightness;
            lp.screenBrightness = SCREENBRIGHTNESS;
            getWindow().setAttributes(lp);

            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, INT_SCREENBRIGHTNESS);

            MainActivity.Companion.globalFunSmallSleepPlayTop();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishing leads to onPause, which restores brightness unless the permission button was
        // just used.
        finish();
    }
}
