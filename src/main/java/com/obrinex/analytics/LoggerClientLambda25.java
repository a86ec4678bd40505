/*
 * Adapts an RxJava Consumer that casts each emitted value to a Pair and passes it, with the client
 * captured at creation, to LoggerClient.onAdEvent.
 */
package com.obrinex.analytics;

import android.util.Pair;

import io.reactivex.functions.Consumer;

final class LoggerClientLambda25 implements Consumer {
  private final LoggerClient client;
  
  private LoggerClientLambda25(LoggerClient client) {
    this.client = client;
  }
  
  public static Consumer create(LoggerClient client) {
    return new LoggerClientLambda25(client);
  }
  
  @Override
  public void accept(Object value) throws Exception {
    LoggerClient.onAdEvent(this.client, (Pair)value);
  }
}
