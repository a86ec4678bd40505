/*
 * Exposes named preference storages through static calls that forward to PreferenceStorage,
 * passing the stored context along. setDelegateHandler must run first: it stores the message
 * handler and context and creates the Handler. Until then, every context-using call passes null
 * and callbacks are dropped. Change notifications flow from the shared listener into sendToUnity,
 * which posts to the Handler's thread and calls onMessage with the event name and the changed key.
 * Whole-storage reads and writes travel as JSON text, converted by DictionaryUtils.
 */
package com.obrinex.unitypreferencestorage

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.Log
import com.obrinex.preferences.PreferenceStorage
import com.obrinex.preferences.PreferenceStorageListener
import com.obrinex.utils.DictionaryUtils
import org.json.JSONException
import org.json.JSONObject

object UnityPreferenceStorage {
    const val TAG = "eco-unity-prefstorage"

    // listen callback  if values were changed
    private val sharedListener = PreferenceStorageListener { key ->
        sendToUnity(NativeEventName.didChangeObjectForKey.name, key)
    }

    // SETUP FOR UNITY

    // Set handler object for processing unity calls
    @Synchronized
    fun setDelegateHandler(handler: JavaMessageHandler?, activity: Context) {
        // Each call replaces the previous handler and context, while the Handler below is created
        // only on the first call.
        javaMessageHandler = handler
        curActivity = activity
        Log.d(TAG, "setDelegateHandler :  activity = $activity")
        if (unityMainThreadHandler == null) {
            // The no-argument Handler binds to the Looper of the calling thread, so the first call
            // must come from a thread that has a Looper and should receive the callbacks.
            unityMainThreadHandler = Handler()
        }
    }

    /**
     * Locks the same monitor as setDelegateHandler; if no Handler exists yet or the runnable is
     * null, nothing is posted and the runnable is discarded.
     */
    @Synchronized
    fun runOnUnityThread(runnable: Runnable?) {
        if (unityMainThreadHandler != null && runnable != null) {
            unityMainThreadHandler!!.post(runnable)
        }
    }

    // CALLBACKS TO UNITY
    enum class NativeEventName {
        didChangeObjectForKey
    }

    internal fun sendToUnity(
        message: String?,
        data: String?
    ) {
        // The handler field is read when the runnable runs on the Handler's thread, not when it is
        // posted, so a handler cleared in between receives nothing.
        runOnUnityThread { if (javaMessageHandler != null) javaMessageHandler!!.onMessage(message, data) }
    }

    // Bridge callable methods
    // ////////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressLint("StaticFieldLeak")
    private var javaMessageHandler: JavaMessageHandler? = null

    /**
     * Set by setDelegateHandler and passed to every PreferenceStorage call below; it is null until
     * that call.
     */
    @SuppressLint("StaticFieldLeak")
    private var curActivity: Context? = null
    /**
     * Created once and never replaced, so callbacks always go to the thread that first called
     * setDelegateHandler.
     */
    private var unityMainThreadHandler: Handler? = null

    ////////////////////////
    // ADD and REMOVE LISTENERS

    fun addListener(envStorage: String) {
        // Registration is per storage name, and a change in any registered storage reaches the
        // same callback.
        PreferenceStorage.addListener(curActivity, envStorage, sharedListener)
    }

    fun removeListener(envStorage: String) {
        PreferenceStorage.removeListener(curActivity, envStorage, sharedListener)
    }

    ////////////////////////
    // READ USER PREFS

    // booleans
    fun getBoolean(envStorage: String, key: String): Boolean {
        return PreferenceStorage.getBoolean(curActivity, envStorage, key)
    }

    /**
     * defaultValue is forwarded unchanged; the overloads without it leave the fallback to
     * PreferenceStorage.
     */
    fun getBoolean(envStorage: String, key: String, defaultValue: Boolean): Boolean {
        return PreferenceStorage.getBoolean(curActivity, envStorage, key, defaultValue)
    }

    // ints
    fun getInt(envStorage: String, key: String): Int {
        return PreferenceStorage.getInt(curActivity, envStorage, key)
    }

    fun getInt(envStorage: String, key: String, defaultValue: Int): Int {
        return PreferenceStorage.getInt(curActivity, envStorage, key, defaultValue)
    }

    // long
    fun getLong(envStorage: String, key: String): Long {
        return PreferenceStorage.getLong(curActivity, envStorage, key)
    }

    fun getLong(envStorage: String, key: String, defaultValue: Long): Long {
        return PreferenceStorage.getLong(curActivity, envStorage, key, defaultValue)
    }

    // strings
    fun getString(envStorage: String, key: String): String {
        return PreferenceStorage.getString(curActivity, envStorage, key)
    }

    fun getString(envStorage: String, key: String, defaultValue: String): String {
        return PreferenceStorage.getString(curActivity, envStorage, key, defaultValue)
    }
    ////////////////////////
    // WRITE USER PREFS

    // booleans
    fun putBoolean(envStorage: String, key: String, value: Boolean) {
        PreferenceStorage.putBoolean(curActivity, envStorage, key, value)
    }

    // ints
    fun putInt(envStorage: String, key: String, value: Int) {
        PreferenceStorage.putInt(curActivity, envStorage, key, value)
    }

    // long
    fun putLong(envStorage: String, key: String, value: Long) {
        PreferenceStorage.putLong(curActivity, envStorage, key, value)
    }

    // strings
    fun putString(envStorage: String, key: String, value: String) {
        PreferenceStorage.putString(curActivity, envStorage, key, value)
    }
    // Map (dict in json)
    /**
     * Returns string defining all the key-value pairs as JSON dictionary
     * 
     * @return JSON
     */
    @Throws(JSONException::class)
    fun getAllMap(envStorage: String): String {
        // If the storage returns a null map, toJSONObject returns null, and Kotlin's nullable
        // toString then yields the text null.
        val map = PreferenceStorage.getAllMap(curActivity, envStorage)
        val jsonObject = DictionaryUtils.toJSONObject(map)
        return jsonObject.toString()
    }

    @Throws(JSONException::class)
    fun putMap(envStorage: String, value: String) {
        // Malformed JSON is logged and the method returns without writing, so the caller cannot
        // tell this case from success.
        val jsonObject = try {
            JSONObject(value)
        } catch (exception: JSONException) {
            exception.printStackTrace()
            return
        }
        // Nested JSON objects and arrays become maps and lists before the whole map is handed to
        // putMap; JSON nulls stay as the JSONObject.NULL sentinel.
        val map: Map<String, Any>? = DictionaryUtils.toMap(jsonObject)
        PreferenceStorage.putMap(curActivity, envStorage, map)
    }

    ////////////////////////
    // ERASE ALL
    fun clear(envStorage: String) {
        // Removes every entry of the named storage, whereas removeKey below drops a single key.
        PreferenceStorage.clear(curActivity, envStorage)
    }

    fun removeKey(envStorage: String, key: String) {
        PreferenceStorage.removeKey(curActivity, envStorage, key)
    }
}
