/*
 * Stateless singleton RxJava Predicate that casts each emitted value to a Map and returns
 * LoggerClient.hasErrorEventData's answer for it as the test result.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Predicate;

import java.util.Map;

final class LoggerClientLambda8 implements Predicate {
  private static final LoggerClientLambda8 instance = new LoggerClientLambda8();
  
  private LoggerClientLambda8() {}
  
  public static Predicate create() {
    return instance;
  }
  
  @Override
  public boolean test(Object value) throws Exception {
    return LoggerClient.hasErrorEventData((Map)value);
  }
}
