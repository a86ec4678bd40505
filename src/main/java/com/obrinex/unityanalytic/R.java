package com.obrinex.unityanalytic;

public final class R {
  private R() {
    // should not be invoked.
  }

}
