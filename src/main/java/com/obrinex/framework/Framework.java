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
   * @param applicationId application identifier passed on to the wrapper.
   */
  public static void init(String applicationId) {
    init(applicationId, Integration.classList);
  }

  /**
   * Initializes the framework, this will also configure the modules implemented into this framework.
   *
   * @param applicationId application identifier passed on to the wrapper.
   * @param classes Other modules to initialize together with this framework.
   */
  public static void init(String applicationId, Class<? extends Wrapper>[] classes) {
    Set<Class<? extends Wrapper>> newClasses = new HashSet<>();
    newClasses.addAll(Integration.classList);
    newClasses.addAll(Arrays.asList(classes));
    Wrapper.init(applicationId, newClasses);
  }
}
