/*
 * Stateless singleton RxJava Consumer that casts each received value to Throwable and passes it to
 * LoggerClient.onAppEventError; create always returns one shared instance.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

final class LoggerClientLambda30 implements Consumer {
  private static final LoggerClientLambda30 instance = new LoggerClientLambda30();
  
  private LoggerClientLambda30() {}
  
  public static Consumer create() {
    return instance;
  }
  
  @Override
  public void accept(Object value) throws Exception {
    LoggerClient.onAppEventError((Throwable)value);
  }
}
