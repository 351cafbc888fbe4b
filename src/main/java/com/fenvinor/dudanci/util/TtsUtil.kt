/*
 * Wraps Android TextToSpeech to read English words aloud. Construction starts the engine
 * asynchronously. The listener selects English, then sets pitch 0.8 and rate 0.65, and raises
 * isSuccess only when the language is usable. speakText returns silently until that flag is true,
 * so calls made before initialization finishes, or after it fails, are dropped.
 */
package com.fenvinor.dudanci.util

import android.speech.tts.TextToSpeech
import android.util.Log
import android.widget.Toast
import com.fenvinor.dudanci.MyApp
import java.util.Locale

class TtsUtil {
    private val TAG:String="TtsUtil"
    private var isSuccess = false   //是否读单词
    private lateinit var textToSpeech:TextToSpeech

    init {
        // 初始化TextToSpeech对象
        textToSpeech = TextToSpeech(MyApp.appContext, TextToSpeech.OnInitListener { status ->
            if (status == TextToSpeech.SUCCESS) {
                // The result is checked below; missing data or an unsupported language prevents
                // speaking.
                val result = textToSpeech.setLanguage(Locale.ENGLISH)
                Log.d(TAG, "Locale.getAvailableLocales():" +Locale.getAvailableLocales().size)
                Log.d(TAG, "Locale.getDisplayLanguage():" +Locale.getDefault().getDisplayLanguage())
                Log.d(TAG, "Locale.getDisplayName():" +Locale.getDefault().getDisplayName())
                Log.d(TAG, "Locale.getCountry():" +Locale.getDefault().getCountry())
                Log.d(TAG, "Locale.getDefault():" +Locale.getDefault())
                // This path returns before the pitch and rate are set, leaving isSuccess false.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(MyApp.appContext, "数据丢失或不支持", Toast.LENGTH_SHORT).show()
                    isSuccess = false
                    return@OnInitListener
                }else{
                    isSuccess = true
                }
                // 设置音调
                textToSpeech.setPitch(0.8f)
                //设置语速
                textToSpeech.setSpeechRate(0.65f)
            }else{
                // On init failure isSuccess stays false, so every later speakText call is ignored.
                Log.d(TAG, "tts.onInit status:" + status)
            }
        })
    }



    fun speakText(text: String?) {
        Log.d(TAG, "speakText: ")
        if (!isSuccess){
            Log.d(TAG, "speakText: isSuccess= "+isSuccess)
            return
        }
        // 使用TextToSpeech对象朗读文本
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null)
    }

    // 停止当前朗读
    fun stopSpeak() {
        textToSpeech.stop()
    }

    // 释放TextToSpeech对象
    fun shutdown() {
        textToSpeech.shutdown()
    }

}
