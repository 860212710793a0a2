package com.renreno.kpopidoltv.service.web;

import com.renreno.kpopidoltv.model.entity.VideoEntity;

import java.util.ArrayList;

/**
 * A new play list handed to PlayerService's running handler (message 99), or a tapped row of it.
 */
public class ChangeEventsMessageObject {
    public ArrayList<VideoEntity> playListItems;
    public int songType;
    public String mUrl;
    public int mPlayIndex;
    public int deviceID;
}
