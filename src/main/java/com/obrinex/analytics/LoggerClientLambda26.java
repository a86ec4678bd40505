/*
 * Stateless singleton RxJava Consumer that casts each received value to Throwable and hands it to
 * LoggerClient.onAdEventError; create always returns the same instance.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

final class LoggerClientLambda26 implements Consumer {
  private static final LoggerClientLambda26 instance = new LoggerClientLambda26();
  
  private LoggerClientLambda26() {}
  
  public static Consumer create() {
    return instance;
  }
  
  @Override
  public void accept(Object value) throws Exception {
    LoggerClient.onAdEventError((Throwable)value);
  }
}
