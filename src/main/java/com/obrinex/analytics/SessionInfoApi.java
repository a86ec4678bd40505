package com.obrinex.analytics;

/**
 * Read-only contract for three session metrics: day number, duration and number.
 */
public interface SessionInfoApi {
  int getSessionDayNumber();
  
  long getSessionDuration();
  
  int getSessionNumber();
}
