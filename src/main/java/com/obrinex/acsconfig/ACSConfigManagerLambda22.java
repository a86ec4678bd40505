/*
 * Adapts ACSConfigManager.validateAcsConfigPair to an RxJava Consumer: the factory captures a
 * list, and each item accepted is cast to Pair and passed with that list.
 */
package com.obrinex.acsconfig;

import android.util.Pair;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ACSConfigManagerLambda22 implements Consumer {

    private final List list;

    public static Consumer lambdaFactory$(List list) {
        return new ACSConfigManagerLambda22(list);
    }

    private ACSConfigManagerLambda22(List list) {
        this.list = list;
    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.validateAcsConfigPair(this.list, (Pair) o);
    }
}
