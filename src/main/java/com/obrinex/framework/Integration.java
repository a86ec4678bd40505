package com.obrinex.framework;

import com.obrinex.rxbase.Wrapper;

import java.util.HashSet;
import java.util.Set;

/**
 * Base integration class.
 */
class Integration {

  @SuppressWarnings("ConstantConditions")
  static Set<Class<? extends Wrapper>> classList = new HashSet<Class<? extends Wrapper>>() {{
  }};
}
