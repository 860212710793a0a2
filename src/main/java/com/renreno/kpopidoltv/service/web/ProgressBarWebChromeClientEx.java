package com.renreno.kpopidoltv.service.web;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the player page; its host closes a custom (full-screen) view.
 */
public class ProgressBarWebChromeClientEx extends WebChromeClient {

    public interface CloseView_ProgressBarWebChromeClientEx {
        void closeCustomView();
    }
}
