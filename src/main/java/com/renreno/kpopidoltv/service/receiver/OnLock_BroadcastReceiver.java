package com.renreno.kpopidoltv.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renreno.kpopidoltv.service.PlayerService;

/**
 * Registered by PlayerService for screen broadcasts. The screen going off pauses playback
 * ("podwerplaytopause"); the user coming back ("resume") lets the player return to its full view.
 */
public class OnLock_BroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = null;
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            type = "podwerplaytopause";
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            type = "resume";
        }
        if (type != null) {
            context.startService(new Intent(context, PlayerService.class).putExtra("type", type));
        }
    }
}
