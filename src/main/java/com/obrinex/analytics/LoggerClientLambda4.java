/*
 * Stateless singleton RxJava Function that casts each emitted value to JSONObject, converts it
 * with LoggerClient.toSdkInfo and returns the result downstream.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import org.json.JSONObject;

final class LoggerClientLambda4 implements Function {
  private static final LoggerClientLambda4 instance = new LoggerClientLambda4();
  
  private LoggerClientLambda4() {}
  
  public static Function create() {
    return instance;
  }
  
  @Override
  public Object apply(Object value) throws Exception {
    return LoggerClient.toSdkInfo((JSONObject)value);
  }
}
