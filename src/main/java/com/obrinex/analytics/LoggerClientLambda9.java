/*
 * Stateless singleton RxJava Predicate that casts each emitted value to a Map and returns
 * LoggerClient.isErrorEventValid's answer for it as the test result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class LoggerClientLambda9 implements Predicate {
  private static final LoggerClientLambda9 instance = new LoggerClientLambda9();
  
  private LoggerClientLambda9() {}
  
  public static Predicate create() {
    return instance;
  }
  
  @Override
  public boolean test(Object value) throws Exception {
    return LoggerClient.isErrorEventValid((Map)value);
  }
}
