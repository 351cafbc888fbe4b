/*
 * Wraps one shared Gson instance to turn objects into JSON and parse JSON back into a given class;
 * both serializers produce identical output.
 */
package com.fenvinor.dudanci.util

import com.google.gson.Gson

object JsonUtil {
    private val mapper = Gson()

    fun toJson(obj: Any?): String {
        return mapper.toJson(obj)
    }

    fun toJsonIgnoreNull(obj: Any?): String {
        return mapper.toJson(obj)
    }

    fun <T> fromJson(jsonStr: String?, objClass: Class<T>?): T {
        return mapper.fromJson(jsonStr, objClass)
    }

    fun <T> String.fromJson(jsonStr: String?, objClass: Class<T>?): T =
        mapper.fromJson(jsonStr, objClass)

}
