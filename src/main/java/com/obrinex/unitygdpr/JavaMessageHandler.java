/*
 * Callback target that receives an event name and its string payload.
 */
package com.obrinex.unitygdpr;

public interface JavaMessageHandler
{
    void onMessage(String callbackName, String data);
}
