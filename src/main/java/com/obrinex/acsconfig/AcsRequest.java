/*
 * Declares the REST call that POSTs a JSON string body to a URL supplied per call and returns the
 * raw Response.
 */
package com.obrinex.acsconfig;

import com.ssd.rest.Response;
import com.ssd.rest.http.Body;
import com.ssd.rest.http.Headers;
import com.ssd.rest.http.POST;
import com.ssd.rest.http.Url;

public class AcsRequest {

    public interface GetConfigs {
        @Headers("Content-Type:application/json")
        @POST
        Response getAcsConfig(@Url("") String url, @Body String body);
    }
}
