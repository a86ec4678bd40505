/*
 * Callback contract receiving a message name and a data string.
 */
package com.obrinex.unitypreferencestorage

interface JavaMessageHandler {
    fun onMessage(message: String?, data: String?)
}
