/*
 * Records player events in arrival order and answers questions from that history; clear empties it
 * so a new history can start.
 */
package com.renreno.kpopidoltv.service.data;

import java.util.ArrayList;

public class YouTubeWebPlayerEventsStatus {


    public enum STATUS {
        S_Ready,
        S_Play,
        S_Pause,
        S_Start,
        S_End,
        S_Loop,
        S_Buffering,
        S_Muted,
        S_Unmuted,
        S_ChangeVideo,
        S_NotRead,
        S_QualityChange,
        S_NotStart
    }

    ArrayList<STATUS> m_list = new ArrayList<STATUS>();

    public void setStatus(STATUS s) {

        m_list.add(s);

    }

    public void clear() {
        m_list.clear();

    }

    public STATUS getLastStatus() {

        // An empty history reports S_End, so a new or cleared list reads as a finished video.
        if (m_list == null || m_list.size() == 0)
            return STATUS.S_End;
        return m_list.get(m_list.size() - 1);
    }

    public int getNotReadCnt() {

        int notreadcnt = 0;

        for (STATUS ss : m_list) {
            if (ss == STATUS.S_NotRead)
                notreadcnt++;

        }

        return notreadcnt;
    }

    /**
     * True in two cases. The first is a history of at least two events that starts with
     * S_ChangeVideo and ends with S_End, such as S_ChangeVideo, S_Play, S_End. The second is a
     * history of exactly S_Ready, S_Start, S_Pause. A history of one event or none is always
     * false.
     */
    public boolean isPlayUse() {

        if (m_list.size() <= 1)
            return false;

        else if (m_list.get(0) == STATUS.S_ChangeVideo) {

            if (m_list.size() >= 2) {
                if (m_list.get(0) == STATUS.S_ChangeVideo) {
                    if (m_list.get(m_list.size() - 1) == STATUS.S_End)
                        return true;
                }
            }

        } else {

            if (m_list.size() == 3) {
                if (m_list.get(0) == STATUS.S_Ready
                        && m_list.get(1) == STATUS.S_Start
                        && m_list.get(2) == STATUS.S_Pause)
                    return true;
            }
        }

        return false;
    }
}
