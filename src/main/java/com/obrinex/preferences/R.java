package com.obrinex.preferences;

@SuppressWarnings("all")
public final class R {
  private R() {
  }
}
