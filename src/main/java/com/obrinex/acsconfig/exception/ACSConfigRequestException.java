/*
 * Builds the error for a failed config request, with a message that can name the domain, whether
 * it was the main or reserve one, and the HTTP code and message.
 */
package com.obrinex.acsconfig.exception;

import com.obrinex.rxbase.exceptions.EcoRuntimeException;
import com.ssd.rest.HttpException;

public class ACSConfigRequestException extends EcoRuntimeException {

    public ACSConfigRequestException() {
        super("Config request failed. Exception caused by unknown http error");
    }

    public ACSConfigRequestException(String message) {
        super(message);
    }

    public ACSConfigRequestException(Throwable cause) {
        super("Config request failed", cause);
    }

    public ACSConfigRequestException(String domain, Throwable cause) {
        // Because String.format is used with %s, a null domain prints as "null" and does not
        // throw.
        super(String.format("Config request for domain:'%s' failed", domain), cause);
    }

    /**
     * isMainDomain picks the label, so true gives "main_acs_domain" and false gives
     * "reserve_acs_domain".
     */
    public ACSConfigRequestException(boolean isMainDomain, String domain, Throwable cause) {
        super(String.format("Config request for %s:'%s' failed", isMainDomain ?
                "main_acs_domain" : "reserve_acs_domain", domain), cause);
    }

    /**
     * This constructor passes no cause, so the HttpException survives only as text: a code of 404
     * becomes "ERR_CODE404:" followed by its message.
     */
    public ACSConfigRequestException(boolean isMainDomain, String domain, HttpException e) {
        super(String.format("Config request for %s:'%s' failed. ERR_CODE%s:%s", isMainDomain ?
                "main_acs_domain" : "reserve_acs_domain", domain, e.code(), e.message()));
    }
}
