package com.obrinex.rxbase;

import android.app.Application;

/**
 * Host application named in the manifest: turns the activity and memory callbacks
 * into the streams every module listens to.
 */
public class EcoApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    registerActivityLifecycleCallbacks(new ActivityCallback());
    registerComponentCallbacks(new ComponentCallback());
  }
}
