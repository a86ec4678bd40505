/*
 * Stateless singleton RxJava Consumer that casts each received value to Throwable and passes it to
 * LoggerClient.onSdkInfoError; create always returns one shared instance.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

final class LoggerClientLambda7 implements Consumer {
  private static final LoggerClientLambda7 instance = new LoggerClientLambda7();
  
  private LoggerClientLambda7() {}
  
  public static Consumer create() {
    return instance;
  }
  
  @Override
  public void accept(Object value) throws Exception {
    LoggerClient.onSdkInfoError((Throwable)value);
  }
}
