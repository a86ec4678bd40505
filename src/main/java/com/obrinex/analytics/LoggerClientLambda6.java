/*
 * RxJava Consumer that casts each emitted value to a Pair and forwards it, along with the client
 * captured at creation, to LoggerClient.logSdkInfo.
 */
package com.obrinex.analytics;

import android.util.Pair;

import io.reactivex.functions.Consumer;

final class LoggerClientLambda6 implements Consumer {
  private final LoggerClient client;
  
  private LoggerClientLambda6(LoggerClient client) {
    this.client = client;
  }
  
  public static Consumer create(LoggerClient client) {
    return new LoggerClientLambda6(client);
  }
  
  @Override
  public void accept(Object value) throws Exception {
    LoggerClient.logSdkInfo(this.client, (Pair)value);
  }
}
