/*
 * Exposes MP3 playback from the app's assets to WebView JavaScript. play builds the path
 * www/html/audio/<dir>/<name>.mp3, releases any previous player, and creates, prepares and starts
 * a fresh one. On completion the player releases itself and clears the field. replay rewinds the
 * current clip if it is still playing; otherwise it calls play with the default directory.
 */
package com.fenvinor.dudanci.webcall

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast
import java.io.IOException

class JsAudio(context: Context) {  // 音频播放
    private val TAG = JsAudio::class.simpleName
    private var mContext: Context? = null
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Written and logged on each play; nothing else reads it.
     */
    private var mLastTime = 0L  // 最近播放时间

    init {
        mContext = context
    }

    @JavascriptInterface
    // 播放方法
    fun play(name:String,dir:String="danci"){
        mLastTime = System.currentTimeMillis()
        Log.d(TAG, "play $name mLastTime= $mLastTime")
        // Example: play("apple") opens www/html/audio/danci/apple.mp3.
        val fileName = "www/html/audio/${dir}/${name}.mp3"
        Log.d(TAG, "fileName= $fileName")
        try {
            if (mMediaPlayer != null){
                mMediaPlayer?.release()//释放mediaplayer
            }
            mMediaPlayer = MediaPlayer()
            // openFd needs the asset stored uncompressed; a compressed or missing asset throws an
            // IOException and lands in the catch below.
            val fd= mContext!!.assets.openFd(fileName)
            mMediaPlayer?.setDataSource(fd.fileDescriptor,fd.startOffset,fd.length)
            fd.close()
            // 准备
            mMediaPlayer?.prepare()
            mMediaPlayer?.start()  // 开始播放
            //播放过程中出现错误
            mMediaPlayer?.setOnErrorListener { mp, what, extra ->
                //重新播放
                play(name, dir)
                false
            }
            mMediaPlayer?.setOnCompletionListener { mp ->
                mp.reset()
                mp.release()
                mMediaPlayer = null
            }
        } catch (e: IOException) {
            Log.d(TAG, "play: error ${e.message}",e)
            // 释放
            if (mMediaPlayer!=null){
                mMediaPlayer?.release()
                mMediaPlayer = null
            }
        }
    }

    @JavascriptInterface
    fun replay(name: String) {
        // After completion the field is null, so this check is false and the clip is loaded anew.
        if (mMediaPlayer?.isPlaying == true) {  //正在播放
            mMediaPlayer?.seekTo(0) //重新播放
            Toast.makeText(mContext, "重新播放", Toast.LENGTH_SHORT).show()
        } else {
            play(name)
        }
    }

}
