/*
 * Declares the one HTTP GET call whose path comes from the caller unescaped, with language and key
 * query parameters.
 */
package com.obrinex.gdpr.request;

import com.ssd.rest.Response;
import com.ssd.rest.http.GET;
import com.ssd.rest.http.Query;
import com.ssd.rest.http.Url;

interface GDPRApi {

    @GET("{path}")
    Response getData(@Url(value = "path", encoded = true) String path,
                     @Query("language") String language,
                     @Query("key") String key);
}
