package com.renreno.kpopidoltv.service.web;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * Web client of the player page; its host shrinks the player and names the current screen.
 */
public class MySubWebViewClientEx extends WebViewClient {

    public interface MySubWebViewClientEx_Interface {
        void ViweSmall();

        Context getFindCurrentActivite();
    }
}
