package com.obrinex.framework;

import com.obrinex.rxbase.Wrapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Base framework class to be used as an aggregator for other modules.
 */
public class Framework extends Wrapper {

  /**
   * Initializes the framework, this will also configure the modules implemented into this framework.
   *
   * @param keysJsonText the keys JSON text passed on to the wrapper.
   */
  public static void init(String keysJsonText) {
    // Uses the framework's built-in module set alone.
    init(keysJsonText, Integration.classList);
  }

  /**
   * Initializes the framework, this will also configure the modules implemented into this framework.
   *
   * @param keysJsonText the keys JSON text passed on to the wrapper.
   * @param classes Other modules to initialize together with this framework.
   */
  public static void init(String keysJsonText, Class<? extends Wrapper>[] classes) {
    // A set, so a module listed both in Integration.classList and in classes is passed on once.
    Set<Class<? extends Wrapper>> newClasses = new HashSet<>();
    newClasses.addAll(Integration.classList);
    // A null classes array throws NullPointerException here, before Wrapper.init runs.
    newClasses.addAll(Arrays.asList(classes));
    Wrapper.init(keysJsonText, newClasses);
  }
}
