/*
 * Wraps ACSConfigManager.notifyInitialPairListener as an RxJava Function bound to one Pair; each
 * ACSConfigManagerListener item is mapped through that method with the captured pair passed first.
 */
package com.obrinex.acsconfig;

import android.util.Pair;

import io.reactivex.functions.Function;

final class ACSConfigManagerLambda40 implements Function {

    private final Pair pair;

    public static Function lambdaFactory$(Pair pair) {
        return new ACSConfigManagerLambda40(pair);
    }

    private ACSConfigManagerLambda40(Pair pair) {
        this.pair = pair;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ACSConfigManager.notifyInitialPairListener(this.pair, (ACSConfigManagerListener) o);
    }
}
