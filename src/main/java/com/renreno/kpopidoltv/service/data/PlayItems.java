/*
 * Holds a list of videos and a play order over it. The indexarr array maps each play position to a
 * list index, and m_curIndex walks that array. initPlayList builds the order in list order, and
 * initPlayListRandem builds a shuffled order. next and prv move through the order according to a
 * repeat mode that setRepit cycles. One of the init methods must run after m_itemList is set and
 * before setIndex, get, next or prv, because those read indexarr.
 */
package com.renreno.kpopidoltv.service.data;

import com.renreno.kpopidoltv.model.entity.VideoEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayItems {


    public enum PLAYSTATUS {
        NONE,
        ONE,
        ALL
    }

    /**
     * Never created here, so callers must assign it before add, containsVideoId's loop or either
     * init method.
     */
    public ArrayList<VideoEntity> m_itemList;
    public int m_curIndex = 0;


    public boolean      bMixUse = false;
    public Integer[] indexarr;
    PLAYSTATUS playType = PLAYSTATUS.NONE;


    public PlayItems() {
        playType = PLAYSTATUS.NONE;
    }

    public void initRepit()
    {
        playType = PLAYSTATUS.NONE;
    }
    /**
     * Each call advances the mode one step: NONE to ONE, ONE to ALL, and ALL back to NONE.
     */
    public void setRepit()
    {
        if(playType == PLAYSTATUS.NONE)
            playType = PLAYSTATUS.ONE;
        else if(playType == PLAYSTATUS.ONE)
            playType = PLAYSTATUS.ALL;
        else if(playType == PLAYSTATUS.ALL)
            playType = PLAYSTATUS.NONE;
    }
    public boolean isOneRepit()
    {
        return (PLAYSTATUS.ONE == playType) ? true : false;
    }
    public boolean isAllRepit()
    {
        return (PLAYSTATUS.ALL == playType) ? true : false;
    }
    public boolean isNotRepit()
    {
        return (PLAYSTATUS.NONE == playType) ? true : false;
    }



    public void add( VideoEntity item )
    {
        m_itemList.add(item);
    }

    public void initPlayListRandem(){

        // Random() 함수를 이용하여 이동할 셔플 인덱스를 중복 안되게 랜덤으로 뽑는다.
        Set<Integer> tempindextSet = new LinkedHashSet<Integer>();
        // Draws random indexes until every index from 0 to size-1 has appeared, and the set drops
        // repeats. For example, with 3 items the draws 2,2,0,1 give the order 2,0,1. An empty list
        // skips the loop and leaves an empty array.
        while (tempindextSet.size() < m_itemList.size()) {
            int nRand = (int) (Math.random() * m_itemList.size());
            tempindextSet.add(nRand);
        }

        // The linked set keeps the draw order, which is the shuffled order.
        indexarr = tempindextSet.toArray(new Integer[0]);
        bMixUse = true;
    }

    public boolean containsVideoId(String videoId ){

        if(m_itemList==null || m_itemList.size() == 0 )
            return false;

        for (int i = 0; i < m_itemList.size(); i++) {
            if( m_itemList.get(i).getVideoId().equals(videoId))
                return true;
        }

        return false;
    }

    public void initPlayList(){

        if(m_itemList==null || m_itemList.size() == 0 )
            return;


        indexarr = new Integer[m_itemList.size()];

        for (int i = 0; i < m_itemList.size(); i++) {
            indexarr[i] = i;
        }
        bMixUse= true;
    }

    public void setIndex(int nIndex){

        // Positions past the end, or negative positions, fall back to the first slot instead of
        // throwing.
        if(nIndex>= indexarr.length )
            m_curIndex=0;
        else if( nIndex <0  )
            m_curIndex=0;
        else
            m_curIndex= nIndex;

    }
    public int getindex(){

        return m_curIndex;
    }

    public VideoEntity get(){

        // Returns null when the position is past the end, for example with an empty play order.
        if( m_curIndex>= indexarr.length )
            return null;
        else
            return m_itemList.get(indexarr[m_curIndex]);

    }

    public VideoEntity next(){

        // With ONE repeat the position does not move, so the same video comes back.
        if( isOneRepit() )
            return get();

        m_curIndex++;

        // At the end, ALL wraps to the first slot. Otherwise the position is pinned to the last
        // slot and null signals that there is no next video.
        if( m_curIndex >= indexarr.length
            )
        {
            if(isAllRepit())
            {
                m_curIndex=0;
                return get();
            }
            else {
                m_curIndex = indexarr.length - 1;
                return null;
            }
        }
	    else {
            return m_itemList.get(indexarr[m_curIndex]);
        }
    }

    public VideoEntity prv(){

        if( isOneRepit() )
            return get();

        m_curIndex--;
        // Mirrors next: ALL wraps to the last slot. Otherwise the position stays at 0 and null is
        // returned.
        if( m_curIndex<0
            )
        {
            if(isAllRepit()) {
                m_curIndex=indexarr.length-1;
                return get();
            }
            else {
                m_curIndex=0;
                return null;
            }
        }
        else {
            return m_itemList.get(indexarr[m_curIndex]);
        }

    }


}
