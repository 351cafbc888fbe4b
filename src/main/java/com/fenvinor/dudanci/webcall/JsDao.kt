/*
 * JavaScript bridge that lets the WebView query word-book data and app settings. Query methods ask
 * the app repository and return the result serialized by Gson. Setting methods read and write the
 * "agree" flag in the default preferences through SharedPrefUtil. WebView calls these methods on a
 * background thread, not the UI thread.
 */
package com.fenvinor.dudanci.webcall

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import com.fenvinor.dudanci.MyApp
import com.fenvinor.dudanci.util.JsonUtil
import com.fenvinor.dudanci.util.SharedPrefUtil

class JsDao(context: Context){
    private val TAG = JsDao::class.simpleName
    private var mContext: Context? = null

    init {
        mContext = context
    }

    @JavascriptInterface
    fun close(): String {
        return "android string"
    }

    @JavascriptInterface
    fun getParam(str: String): String {
        return "param is ${str}"
    }
    @JavascriptInterface
    fun getUnitList(bookid: Int): String {
        Log.d(TAG, "getUnitList: bookid=$bookid")
        // When the repository is null, the empty string is serialized, so the page receives the
        // JSON text "" (two quote characters) rather than an array.
        val list = MyApp.appInstance.repository?.getUnitList(bookid)?:""
        return JsonUtil.toJson(list)
    }

    @JavascriptInterface
    fun getBookInfo(bookid: Int): String {
        Log.d(TAG, "getBookInfo: bookid=$bookid")
        val list = MyApp.appInstance.repository?.getBookInfo(bookid)?:""
        return JsonUtil.toJson(list)
    }

    @JavascriptInterface
    fun getUnitInfo(id: Int): String {
        Log.d(TAG, "getUnitInfo: id=$id")
        val info = MyApp.appInstance.repository?.getUnitInfo(id)?:""
        return JsonUtil.toJson(info)
    }

    @JavascriptInterface
    fun getWordInfo(id: Int): String {
        Log.d(TAG, "getWordInfo: id=$id")
        val info = MyApp.appInstance.repository?.getWordInfo(id)?:""
        Log.d(TAG, "getWordInfo: info=${info}")
        return JsonUtil.toJson(info)
    }

    @JavascriptInterface
    fun getBookList():String {
        Log.d(TAG, "getBookList")
        val list = MyApp.appInstance.repository?.getBookList()?:""
        return JsonUtil.toJson(list)
    }

    @JavascriptInterface
    fun setBookDefault(bookid: Int): Int {
        Log.d(TAG, "getBookInfo: bookid=$bookid")
        // Returns 0 when the repository is null; otherwise it returns the repository's result.
        return MyApp.appInstance.repository?.bookSet(bookid)?: 0
    }

    @JavascriptInterface
    fun getBookSet(): Int {
        // A null repository gives 1, and a stored 0 is also mapped to 1, so the page never
        // receives 0.
        val res =MyApp.appInstance.repository?.getBookSet() ?: 1
        Log.d(TAG, "getBookSet: $res")
        return if (res == 0) 1 else res
    }

    @JavascriptInterface
    fun getWordList(bookid: Int, unitid: Int):String {
        Log.d(TAG, "getWordList: bookid=$bookid,unitid=$unitid")
        val list = MyApp.appInstance.repository?.loadAllByUnit(bookid,unitid)?:""
        return JsonUtil.toJson(list)
    }

    @JavascriptInterface
    fun getDj(name: String): String {
        Log.d(TAG, "getDj: name=$name")
        // Same fallback as the other queries: a null repository yields the serialized empty
        // string.
        return JsonUtil.toJson(MyApp.appInstance.repository?.getInfoBydj(name)?:"")
    }

    @JavascriptInterface
    fun getKk(name: String): String {
        Log.d(TAG, "getKk: name=$name")
        return JsonUtil.toJson(MyApp.appInstance.repository?.getInfoBykk(name)?:"")
    }

    @JavascriptInterface
    fun getAgree(): Boolean {
        // Reads false until setAgree has stored true; nothing here writes false.
        return SharedPrefUtil.getBoolean(mContext!!,"agree")
    }

    @JavascriptInterface
    fun setAgree(): Boolean {
        return SharedPrefUtil.putBoolean(mContext!!,"agree",true)
    }

    @JavascriptInterface
    fun appExit() {
        // Ends the whole process immediately from the bridge thread without finishing activities.
        System.exit(0)
    }


}
