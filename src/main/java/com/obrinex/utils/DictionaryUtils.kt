/*
 * Converts between org.json trees and Kotlin maps and lists in both directions, recursing into
 * nested containers. toMap and toList build a HashMap and an ArrayList from JSONObject and
 * JSONArray. toJSONObject and toJSONArray rebuild the JSON form, and each pair calls the other for
 * nested values. Null input yields null from all four.
 */
package com.obrinex.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

object DictionaryUtils {

    @JvmStatic
    @Throws(JSONException::class)
    fun toMap(obj: JSONObject?): Map<String, Any>? {
        val map: MutableMap<String, Any> = HashMap()
        if (obj == null) return null
        val keysItr = obj.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            var value = obj[key]
            // Example: {"a":[1,{"b":2}]} becomes a map whose a is a list holding 1 and a map from
            // b to 2; other values, including JSONObject.NULL, are stored as they are.
            if (value is JSONArray) value = toList(value)!! else if (value is JSONObject) value = toMap(value)!!
            map[key] = value
        }
        return map
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toList(array: JSONArray?): List<Any>? {
        val list: MutableList<Any> = ArrayList()
        if (array == null) return null
        for (i in 0 until array.length()) {
            // a failing element is logged and skipped
            try {
                var value = array[i]
                if (value is JSONArray) value = toList(value)!! else if (value is JSONObject) value = toMap(value)!!
                list.add(value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return list
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toJSONObject(map: Map<String, Any?>?): JSONObject? {
        val json = JSONObject()
        if (map == null) return null
        for ((key, value) in map.entries) {
            var result = value
            // The cast assumes String keys; nested maps and lists are rebuilt recursively.
            if (result is Map<*, *>) result = toJSONObject(result as Map<String, Any>) else if (result is List<*>) result = toJSONArray(result as List<Any?>)
            // In org.json, putting a null value removes the key, so null map entries are left out
            // of the result.
            json.put(key, result)
        }
        return json
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toJSONArray(list: List<Any?>?): JSONArray? {
        val array = JSONArray()
        if (list == null) return null
        for (value in list) {
            var result = value
            // Elements keep their list order, and nested maps and lists are converted the same way
            // as in toJSONObject.
            if (result is Map<*, *>) result = toJSONObject(result as Map<String, Any>) else if (result is List<*>) result = toJSONArray(result as List<Any?>)
            array.put(result)
        }
        return array
    }
}
