/*
 * RxJava Consumer that casts each emitted value to a Map and forwards it, along with the client
 * captured at creation, to LoggerClient.onAppEvent.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class LoggerClientLambda29 implements Consumer {
  private final LoggerClient client;
  
  private LoggerClientLambda29(LoggerClient client) {
    this.client = client;
  }
  
  public static Consumer create(LoggerClient client) {
    return new LoggerClientLambda29(client);
  }
  
  @Override
  public void accept(Object value) throws Exception {
    LoggerClient.onAppEvent(this.client, (Map)value);
  }
}
