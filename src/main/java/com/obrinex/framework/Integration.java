/*
 * Holds the module classes that Framework.init merges with caller-supplied classes before calling
 * Wrapper.init; as a set, duplicate classes collapse.
 */
package com.obrinex.framework;

import com.obrinex.acsconfig.ACSConfigManager;
import com.obrinex.amplitude.AmplitudeAdapter;
import com.obrinex.bemetrics.BeMetrics;
import com.obrinex.gdpr.GDPRManager;
import com.obrinex.rxbase.Wrapper;

import java.util.HashSet;
import java.util.Set;

/**
 * Base integration class.
 */
class Integration {

  /**
   * Double-brace initialization: an anonymous HashSet subclass filled by its instance initializer.
   */
  @SuppressWarnings("ConstantConditions")
  static Set<Class<? extends Wrapper>> classList = new HashSet<Class<? extends Wrapper>>() {{
    add(GDPRManager.class);
    add(AmplitudeAdapter.class);
    add(BeMetrics.class);
    add(ACSConfigManager.class);
  }};
}
