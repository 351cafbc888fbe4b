/*
 * Shows the app's bundled HTML pages in a WebView with the action bar hidden, and exposes two
 * objects to the page's JavaScript as dao and audio. onCreate finds the view, configures it, then
 * loads the start page. The back key walks page history first, and onDestroy tears down the
 * WebView and releases any media player.
 */
package com.fenvinor.dudanci

import android.annotation.SuppressLint
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.fenvinor.dudanci.webcall.JsAudio
import com.fenvinor.dudanci.webcall.JsDao

class MainActivity : AppCompatActivity() {

    var mWebView: WebView? = null
    var mMediaPlayer: MediaPlayer? = null
    private val TAG = "MainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        Log.d(TAG, "onCreate packageName= "+this.packageName)
        mWebView = findViewById<WebView>(R.id.webView)

        // Settings and JavaScript bridges must be in place before loadUrl, or the first page could
        // load without the dao and audio objects.
        initWebView()

        mWebView!!.loadUrl("file:///android_asset/www/html/index.html")

        supportActionBar?.hide()
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    fun initWebView(){
        mWebView?.let {
            it.getSettings().setJavaScriptEnabled(true);
            it.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            Log.d(TAG,"ua="+it.getSettings().getUserAgentString());
            // Replaces the default user agent with a fixed string, so the pages see the same value
            // on every device.
            it.getSettings().setUserAgentString("app-android-dudanci");
            Log.d(TAG, "onCreate: Build.FINGERPRINT=" + Build.FINGERPRINT);
            // 不用缓存
            it.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // js调用java
            it.addJavascriptInterface(JsDao(this), "dao");
            it.addJavascriptInterface(JsAudio(this), "audio");
            it.setWebChromeClient(WebChromeClient());
            it.setWebViewClient(WebViewClient())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Log.d(TAG,"onKeyDown: " + keyCode);
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            mWebView?.let {
                // Consumes the back key only while the WebView has history; otherwise the default
                // handling runs, which normally closes the activity.
                if(it.canGoBack()){
                    it.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    override fun onPause() {
        super.onPause();
    }

    override fun onDestroy(){
        var parent = mWebView?.getParent();
        // Detaching from the parent first keeps the view out of the layout while it is stopped and
        // destroyed.
        if(parent!=null)  (parent as ViewGroup).removeView(mWebView);
        mWebView?.stopLoading();
        mWebView?.getSettings()?.setJavaScriptEnabled(false);
        mWebView?.clearHistory();
        mWebView?.clearView();
        mWebView?.removeAllViews();
        mWebView?.destroy();

        if (mMediaPlayer?.isPlaying() == true) {
            mMediaPlayer?.stop();
        }
        mMediaPlayer?.release();
        mMediaPlayer = null;

        super.onDestroy()
    }
}
