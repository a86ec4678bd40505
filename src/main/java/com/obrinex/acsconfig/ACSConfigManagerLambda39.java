/*
 * Wraps ACSConfigManager.notifyPairListener as an RxJava Function bound to one Pair; each
 * ACSConfigManagerListener item is mapped through that method, which receives the captured pair
 * first.
 */
package com.obrinex.acsconfig;

import android.util.Pair;

import io.reactivex.functions.Function;

final class ACSConfigManagerLambda39 implements Function {

    private final Pair pair;

    public static Function lambdaFactory$(Pair pair) {
        return new ACSConfigManagerLambda39(pair);
    }

    private ACSConfigManagerLambda39(Pair pair) {
        this.pair = pair;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ACSConfigManager.notifyPairListener(this.pair, (ACSConfigManagerListener) o);
    }
}
