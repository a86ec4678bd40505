/*
 * Stateless singleton RxJava Consumer that casts each received value to Throwable and passes it to
 * LoggerClient.onOtherAdEventError; create always returns one shared instance.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

final class LoggerClientLambda28 implements Consumer {
  private static final LoggerClientLambda28 instance = new LoggerClientLambda28();
  
  private LoggerClientLambda28() {}
  
  public static Consumer create() {
    return instance;
  }
  
  @Override
  public void accept(Object value) throws Exception {
    LoggerClient.onOtherAdEventError((Throwable)value);
  }
}
