/*
 * Mutable holder for a player's state: a STATUS value, the current and maximum position, the
 * current video id and a touch-mode flag, with query helpers over the status. A new instance
 * starts in PLAY, while both init methods reset it to STOP.
 */
package com.renreno.kpopidoltv.service.data;

public class YouTubePlayerStatus {


    public enum STATUS {
        PLAY,
        STOP,
        PAUSE,
        START
    }

    public STATUS status = STATUS.PLAY;
    public int postindex = 0;
    public int maxpostindex = 0;

    /**
     * Set only by setTouchMode and cleared by both init methods; isTouchUse reports it.
     */
    public boolean isInitTuchmode = false;
    String currentVideoID = "";

    public boolean isTouchUse() {

        return isInitTuchmode;
    }

    public void initStatusFull() {
        isInitTuchmode = false;
        postindex = 0;
        maxpostindex = 0;
        status = STATUS.STOP;
    }

    /**
     * Resets the same four fields to the same values as initStatusFull; both leave the video id
     * unchanged.
     */
    public void initStatusHelf() {
        isInitTuchmode = false;
        postindex = 0;
        maxpostindex = 0;
        status = STATUS.STOP;
    }


    public String getVideoId() {
        return currentVideoID;
    }


    public void setVideoId(String videoid) {
        currentVideoID = videoid;
    }


    public void setTouchMode() {
        isInitTuchmode = true;

    }


    public void setStatus(STATUS s) {
        status = s;
    }

    public void setPos(int i) {
        postindex = i;
    }

    public void setMaxPos(int i) {
        maxpostindex = i;
    }


    public STATUS getStatus() {
        return status;
    }

    public int getPos() {
        return postindex;
    }

    public int getMaxPos() {
        return maxpostindex;
    }

    public boolean isPlay() {
        return (STATUS.PLAY == status) ? true : false;
    }

    public boolean isPause() {
        return (STATUS.PAUSE == status) ? true : false;
    }

    public boolean isStop() {
        return (STATUS.STOP == status) ? true : false;
    }

    /**
     * True in PLAY or PAUSE, false in STOP or START.
     */
    public boolean isReadyPlay() {
        return ((STATUS.PLAY == status) || (STATUS.PAUSE == status)) ? true : false;
    }


}
