/*
 * RxJava Consumer that passes each emitted List to LoggerClient.addGroupedList with the
 * LinkedHashMap captured at creation, so every emission targets that same map object.
 */
package com.obrinex.analytics;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.List;

final class LoggerClientLambda31 implements Consumer {
  private final LinkedHashMap groups;
  
  private LoggerClientLambda31(LinkedHashMap groups) {
    this.groups = groups;
  }
  
  public static Consumer create(LinkedHashMap groups) {
    return new LoggerClientLambda31(groups);
  }
  
  @Override
  public void accept(Object value) throws Exception {
    LoggerClient.addGroupedList(this.groups, (List)value);
  }
}
