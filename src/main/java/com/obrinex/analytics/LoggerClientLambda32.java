/*
 * RxJava Function that maps each emitted List through LoggerClient.toGroupedResult, always passing
 * the LinkedHashMap captured at creation, so every call sees the same map object and returns
 * whatever that method produces.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Function;

import java.util.LinkedHashMap;
import java.util.List;

final class LoggerClientLambda32 implements Function {
  private final LinkedHashMap groups;
  
  private LoggerClientLambda32(LinkedHashMap groups) {
    this.groups = groups;
  }
  
  public static Function create(LinkedHashMap groups) {
    return new LoggerClientLambda32(groups);
  }
  
  @Override
  public Object apply(Object value) throws Exception {
    return LoggerClient.toGroupedResult(this.groups, (List)value);
  }
}
