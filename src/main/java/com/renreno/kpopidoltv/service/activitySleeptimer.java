/*
 * Builds a sleep-timer picker panel. The view inflates its layout into itself and sends clicks
 * from a close control and six option buttons to one onClick. That method reports each choice in
 * minutes to a SleepEventListener and moves a check icon onto the matching ImageView. The views
 * are wired in init, which only the one-argument constructor calls. The listener must be set
 * through setEventListener before the first click, because onClick calls it without a null check.
 */
package com.renreno.kpopidoltv.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renreno.kpopidoltv.R;

public class activitySleeptimer extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives the panel's results: btnSetSleep gets whole minutes, with 0 for the not-set option,
     * and btnCancel fires when the close control is tapped.
     */
    public interface SleepEventListener {
        void btnSetSleep(int iMin);
        void btnCancel();
    }

    public void setEventListener(SleepEventListener eventListener) {
        listener = eventListener;
    }

    public Context mContext;
    /**
     * Delegates to the two-argument constructor for the RelativeLayout setup, then runs init; the
     * two-argument constructor on its own leaves every view field null.
     */
    public activitySleeptimer(Context context) {
        this(context, null);
        mContext = context;
        init();
    }

    public activitySleeptimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view and
     * the findViewById calls below find them; each lookup has to come after the inflate or it
     * returns null.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_sleeptimer, this, true);

        findViewById(R.id.sleeptimerclose).setOnClickListener(this);

        layout_title_sleeptimer = findViewById(R.id.layout_title_sleeptimer);
        layout_0sleeptimer = findViewById(R.id.layout_0sleeptimer);
        layout_30sleeptimer = findViewById(R.id.layout_30sleeptimer);
        layout_1sleeptimer = findViewById(R.id.layout_1sleeptimer);
        layout_2sleeptimer = findViewById(R.id.layout_2sleeptimer);
        layout_4sleeptimer = findViewById(R.id.layout_4sleeptimer);
        layout_6sleeptimer = findViewById(R.id.layout_6sleeptimer);

        sleeptimernotset = findViewById(R.id.sleeptimernotset);
        sleeptimer30set = findViewById(R.id.sleeptimer30set);
        sleeptimer1set = findViewById(R.id.sleeptimer1set);
        sleeptimer120set = findViewById(R.id.sleeptimer120set);
        sleeptimer4set = findViewById(R.id.sleeptimer4set);
        sleeptimer6set = findViewById(R.id.sleeptimer6set);

        // The option buttons and the close control share this view as their listener, so onClick
        // tells them apart only by view id.
        sleeptimernotset.setOnClickListener(this);
        sleeptimer30set.setOnClickListener(this);
        sleeptimer1set.setOnClickListener(this);
        sleeptimer120set.setOnClickListener(this);
        sleeptimer4set.setOnClickListener(this);
        sleeptimer6set.setOnClickListener(this);

        sleeptimernotset.setText(getContext().getString(R.string.sleeptimernotset));

        sidebar_playstore_title = findViewById(R.id.sidebar_playstore_title);
        sidebar_playstore_note = findViewById(R.id.sidebar_playstore_note);

        sleeptimersetnot = findViewById(R.id.sleeptimersetnot);
        sleeptimerset30 = findViewById(R.id.sleeptimerset30);
        sleeptimerset1 = findViewById(R.id.sleeptimerset1);
        sleeptimerset120 = findViewById(R.id.sleeptimerset120);
        sleeptimerset4 = findViewById(R.id.sleeptimerset4);
        sleeptimerset6 = findViewById(R.id.sleeptimerset6);

    }

    /**
     * Each option case sends its minute count first, then sets all six ImageViews so exactly one
     * shows icon_check; for example, tapping sleeptimer4set sends 240 and checks only
     * sleeptimerset4. The close case calls btnCancel and leaves the icons as they were, and any
     * other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.sleeptimerclose: {
                listener.btnCancel();
            } break;

            case R.id.sleeptimernotset: {
                listener.btnSetSleep(0);

                sleeptimersetnot.setImageResource(R.drawable.icon_check);
                sleeptimerset30.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset1.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset120.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset4.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset6.setImageResource(R.drawable.icon_uncheck);

            } break;

            case R.id.sleeptimer30set: {
                listener.btnSetSleep(30);

                sleeptimersetnot.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset30.setImageResource(R.drawable.icon_check);
                sleeptimerset1.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset120.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset4.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset6.setImageResource(R.drawable.icon_uncheck);
            } break;

            case R.id.sleeptimer1set: {
                // The button named 1 maps to 60 minutes, and the ones named 4 and 6 map to 240 and
                // 360, so the listener always receives minutes, not hours.
                listener.btnSetSleep(60);

                sleeptimersetnot.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset30.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset1.setImageResource(R.drawable.icon_check);
                sleeptimerset120.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset4.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset6.setImageResource(R.drawable.icon_uncheck);
            } break;

            case R.id.sleeptimer120set: {
                listener.btnSetSleep(120);

                sleeptimersetnot.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset30.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset1.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset120.setImageResource(R.drawable.icon_check);
                sleeptimerset4.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset6.setImageResource(R.drawable.icon_uncheck);
            } break;

            case R.id.sleeptimer4set: {
                listener.btnSetSleep(240);

                sleeptimersetnot.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset30.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset1.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset120.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset4.setImageResource(R.drawable.icon_check);
                sleeptimerset6.setImageResource(R.drawable.icon_uncheck);
            } break;

            case R.id.sleeptimer6set: {
                listener.btnSetSleep(360);

                sleeptimersetnot.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset30.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset1.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset120.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset4.setImageResource(R.drawable.icon_uncheck);
                sleeptimerset6.setImageResource(R.drawable.icon_check);
            } break;

        }

    }

    /**
     * Assigned through setEventListener and dereferenced on every handled click.
     */
    public SleepEventListener listener;

    RelativeLayout layout_title_sleeptimer;
    RelativeLayout layout_0sleeptimer;
    RelativeLayout layout_30sleeptimer;
    RelativeLayout layout_1sleeptimer;
    RelativeLayout layout_2sleeptimer;
    RelativeLayout layout_4sleeptimer;
    RelativeLayout layout_6sleeptimer;

    /**
     * Each Button selects a duration, and the ImageView declared right after it shows whether that
     * duration is the checked one.
     */
    Button sleeptimernotset;
    ImageView sleeptimersetnot;
    Button sleeptimer30set;
    ImageView sleeptimerset30;
    Button sleeptimer1set;
    ImageView sleeptimerset1;
    Button sleeptimer120set;
    ImageView sleeptimerset120;
    Button sleeptimer4set;
    ImageView sleeptimerset4;
    Button sleeptimer6set;
    ImageView sleeptimerset6;

    TextView sidebar_playstore_title;
    TextView sidebar_playstore_note;

}
