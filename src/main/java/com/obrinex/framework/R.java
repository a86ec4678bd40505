package com.obrinex.framework;

/**
 * Resource class.
 */
public final class R {

  private R() {
  }

}
