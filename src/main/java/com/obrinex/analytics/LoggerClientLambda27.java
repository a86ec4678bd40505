/*
 * RxJava Consumer that casts each emitted value to a Map and forwards it to
 * LoggerClient.onOtherAdEvent, together with the client and event name fixed at creation, so one
 * instance serves exactly one event name.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class LoggerClientLambda27 implements Consumer {
  private final LoggerClient client;
  
  private final String eventName;
  
  private LoggerClientLambda27(LoggerClient client, String eventName) {
    this.client = client;
    this.eventName = eventName;
  }
  
  public static Consumer create(LoggerClient client, String eventName) {
    return new LoggerClientLambda27(client, eventName);
  }
  
  @Override
  public void accept(Object value) throws Exception {
    LoggerClient.onOtherAdEvent(this.client, this.eventName, (Map)value);
  }
}
