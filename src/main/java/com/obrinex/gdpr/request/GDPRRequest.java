package com.obrinex.gdpr.request;

import io.reactivex.subjects.PublishSubject;

public interface GDPRRequest {

    /**
     * Every requester pushes its parsed responses here, and subscribers that join after a push
     * miss it.
     */
    static PublishSubject<GDPRParams> arrivalOfParameters = PublishSubject.create();

    /**
     * send request for get params for gdpr dialog
     */
    void request();
}
