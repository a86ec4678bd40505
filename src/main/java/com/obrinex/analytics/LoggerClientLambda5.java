/*
 * Stateless singleton RxJava BiFunction that combines a String and a Map into an
 * android.util.Pair, keeping the String first and the Map second.
 */
package com.obrinex.analytics;

import android.util.Pair;

import io.reactivex.functions.BiFunction;

import java.util.Map;

final class LoggerClientLambda5 implements BiFunction {
  private static final LoggerClientLambda5 instance = new LoggerClientLambda5();
  
  private LoggerClientLambda5() {}
  
  public static BiFunction create() {
    return instance;
  }
  
  @Override
  public Object apply(Object first, Object second) {
    return Pair.create((String)first, (Map)second);
  }
}
