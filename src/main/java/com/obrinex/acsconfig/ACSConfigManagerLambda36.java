/*
 * Adapts ACSConfigManager.notifyListenerWithKeys to an RxJava Consumer bound to a list of keys;
 * each ACSConfigManagerListener accepted is handed to that method together with the list.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ACSConfigManagerLambda36 implements Consumer {

    private final List keys;

    public static Consumer lambdaFactory$(List keys) {
        return new ACSConfigManagerLambda36(keys);
    }

    private ACSConfigManagerLambda36(List keys) {
        this.keys = keys;
    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.notifyListenerWithKeys(this.keys, (ACSConfigManagerListener) o);
    }
}
