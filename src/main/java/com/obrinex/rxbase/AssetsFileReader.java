/*
 * Loads two JSON config files from the app's assets once the first Activity is created, and
 * publishes each parsed object through Rx under its own name. Each pipeline waits on
 * ActivityCallback.onCreated, so init must run before the first creation is reported, or the files
 * are never read.
 */
package com.obrinex.rxbase;

import android.app.Activity;

import com.obrinex.utils.AssetsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.util.concurrent.Callable;

public class AssetsFileReader {

  private static final String TAG = "AssetsFileReader";
  private static final String SMART_PREFERENCE = "smart_preference";

  static void init() {
    // observeOn moves the file read and the parse onto the io scheduler, and take(1) keeps only
    // the first created activity, whose context is used to open the asset.
    ActivityCallback.onCreated
        .observeOn(Schedulers.io())
        .take(1)
        .map(new Function<Activity, String>() {
          @Override
          public String apply(Activity activity) throws Exception {
            return AssetsUtils.getAllFileData(activity, "app_config.json");
          }
        })
        .concatMap(new Function<String, ObservableSource<JSONObject>>() {
          @Override
          public ObservableSource<JSONObject> apply(final String data) throws Exception {
            return Observable.fromCallable(new Callable<JSONObject>() {
              @Override
              public JSONObject call() throws Exception {
                return new JSONObject(data);
              }
            });
          }
        })
        .onErrorResumeNext(Observable.empty())
        .subscribe(new Consumer<JSONObject>() {
          @Override
          public void accept(JSONObject appBD) throws Exception {
            Rx.publish("app_config_json", TAG, appBD);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Receives errors raised after the resume point, such as one thrown while publishing,
            // and rethrows them wrapped as unhandled.
            throw new OnErrorNotImplementedException(throwable);
          }
        });

    // Same pipeline for the storage config file; it subscribes separately, so the two files are
    // read independently and are published in no fixed order.
    ActivityCallback.onCreated
        .observeOn(Schedulers.io())
        .take(1)
        .map(new Function<Activity, String>() {
          @Override
          public String apply(Activity activity) throws Exception {
            return AssetsUtils.getAllFileData(activity, "default_storage_config.json");
          }
        })
        .concatMap(new Function<String, ObservableSource<JSONObject>>() {
          @Override
          public ObservableSource<JSONObject> apply(final String data) throws Exception {
            return Observable.fromCallable(new Callable<JSONObject>() {
              @Override
              public JSONObject call() throws Exception {
                return new JSONObject(data);
              }
            });
          }
        })
        .onErrorResumeNext(Observable.empty())
        .subscribe(new Consumer<JSONObject>() {
          @Override
          public void accept(JSONObject storageConfigJsonObject) throws Exception {
            Rx.publish("default_storage_config_json", TAG, storageConfigJsonObject);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throw new OnErrorNotImplementedException(throwable);
          }
        });
  }
}
