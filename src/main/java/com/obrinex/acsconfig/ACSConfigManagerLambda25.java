/*
 * Wraps ACSConfigManager.mapProviderKey as an RxJava Function that binds a list, an AcsConfig and
 * a BehaviorSubject at creation and applies them to each String item it maps.
 */
package com.obrinex.acsconfig;

import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

final class ACSConfigManagerLambda25 implements Function {

    private final List list;
    private final AcsConfig config;
    private final BehaviorSubject subject;

    public static Function lambdaFactory$(List list, AcsConfig config, BehaviorSubject subject) {
        return new ACSConfigManagerLambda25(list, config, subject);
    }

    private ACSConfigManagerLambda25(List list, AcsConfig config, BehaviorSubject subject) {
        this.list = list;
        this.config = config;
        this.subject = subject;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Each item is cast to String, so a non-String throws ClassCastException, which RxJava
        // delivers downstream as an error.
        return ACSConfigManager.mapProviderKey(this.list, this.config, this.subject, (String) o);
    }
}
