/*
 * Persists small values in private SharedPreferences, either in a file named by the caller or in a
 * default file named after MyApp's package. The JSON helpers route to a separate file, serializing
 * objects through JsonUtil on write and parsing them on read, so clearing that cache never touches
 * the default file. Every write uses commit(), which writes synchronously and returns whether it
 * succeeded. Missing keys read back as null, false or 0.
 */
package com.fenvinor.dudanci.util

import android.content.Context
import android.content.SharedPreferences
import com.fenvinor.dudanci.MyApp

object SharedPrefUtil {
    /**
     * Default file name, derived at runtime from the package that contains MyApp.
     */
    private val PREFS_NAME: String = MyApp::class.java.`package`.name
    fun putString(ctx: Context, key: String?, value: String?, name: String?): Boolean {
        val edit: SharedPreferences.Editor = ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
        edit.putString(key, value)
        // commit() blocks until the write finishes, so the Boolean result reflects whether it was
        // actually stored.
        return edit.commit()
    }

    fun getString(ctx: Context, key: String?, name: String?): String? {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null)
    }

    fun remove(ctx: Context, key: String?, name: String?): Boolean {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().remove(key).commit()
    }

    fun clear(ctx: Context, name: String?): Boolean {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
    }

    fun putString(ctx: Context, key: String?, value: String?): Boolean {
        val edit: SharedPreferences.Editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        edit.putString(key, value)
        return edit.commit()
    }

    fun putBoolean(ctx: Context, key: String?, value: Boolean): Boolean {
        val edit: SharedPreferences.Editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        edit.putBoolean(key, value)
        return edit.commit()
    }

    fun putInt(ctx: Context, key: String?, value: Int): Boolean {
        val edit: SharedPreferences.Editor = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        edit.putInt(key, value)
        return edit.commit()
    }

    fun getString(ctx: Context, key: String?): String? {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null)
    }

    fun getBoolean(ctx: Context, key: String?): Boolean {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false)
    }

    fun getInt(ctx: Context, key: String?): Int {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0)
    }

    /**
     * Reads from the default file; returns 0L when the key is absent.
     */
    fun getLong(ctx: Context, key: String?): Long {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, 0L)
    }

    fun remove(ctx: Context, key: String?): Boolean {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(key).commit()
    }

    /**
     * Separate file name, so clearJson can wipe cached JSON while the default preferences survive.
     */
    private const val JSON_CACHE = "MY_JSON_CACHE"

    fun putJson(ctx: Context, key: String?, value: String?): Boolean {
        return putString(ctx, key, value, JSON_CACHE)
    }

    fun putJson(ctx: Context, key: String?, obj: Any?): Boolean {
        return putString(ctx, key, JsonUtil.toJson(obj), JSON_CACHE)
    }

    fun <T> getJson(ctx: Context, key: String?, clazz: Class<T>?): T? {
        // An absent key yields null here, and Gson parses a null or empty string to null, so the
        // result is null rather than an exception.
        val json = getString(ctx, key, JSON_CACHE)
        return JsonUtil.fromJson(json, clazz)
    }

    fun getJson(ctx: Context, key: String?): String? {
        return getString(ctx, key, JSON_CACHE)
    }

    fun removeJson(ctx: Context, key: String?): Boolean {
        return remove(ctx, key, JSON_CACHE)
    }

    /**
     * Removes every entry in the JSON cache file only.
     */
    fun clearJson(ctx: Context): Boolean {
        return clear(ctx, JSON_CACHE)
    }
}
