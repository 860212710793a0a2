/*
 * Maps a telephony broadcast to a one-word command and passes it to PlayerService as the "type"
 * extra of a start intent. The pausing and resuming happen in the service.
 */
package com.renreno.kpopidoltv.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renreno.kpopidoltv.service.PlayerService;

/**
 * Registered by PlayerService for call broadcasts. A dialled, ringing or answered call pauses
 * playback ("playtopause"); the phone going idle again resumes it ("pausetoplay").
 */
public class CallCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or a phone state other than ringing, off-hook or idle, leaves type
        // null, so nothing is sent.
        String type = null;
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            type = "playtopause";
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Ringing and off-hook each send a pause, so a call answered after ringing sends
            // "playtopause" twice.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                type = "playtopause";
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                type = "pausetoplay";
            }
        }
        if (type != null) {
            context.startService(new Intent(context, PlayerService.class).putExtra("type", type));
        }
    }
}
