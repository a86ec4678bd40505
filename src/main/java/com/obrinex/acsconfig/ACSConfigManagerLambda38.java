/*
 * Adapts ACSConfigManager.emitPair to an RxJava Consumer bound to one BehaviorSubject; each Pair
 * accepted is passed to that method along with the subject captured when the factory was called.
 */
package com.obrinex.acsconfig;

import android.util.Pair;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

final class ACSConfigManagerLambda38 implements Consumer {

    private final BehaviorSubject subject;

    public static Consumer lambdaFactory$(BehaviorSubject subject) {
        return new ACSConfigManagerLambda38(subject);
    }

    private ACSConfigManagerLambda38(BehaviorSubject subject) {
        this.subject = subject;
    }

    @Override
    public void accept(Object o) throws Exception {
        ACSConfigManager.emitPair(this.subject, (Pair) o);
    }
}
