/*
 * Declares one Retrofit endpoint that posts content of a given type to an inbound email; the
 * untyped Object body is sent with an octet-stream header, and the registered converter decides
 * its bytes.
 */
package com.syratec.services.email.api.retrofit2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface InboundEmailContentsApi {
  @Headers("Content-Type:application/octet-stream")
  @POST("emails/v1/domains/{domainId}/inbound-emails/{emailId}/contents/{contentType}")
  Call<Void> createInboundEmailContent(
      @Body Object body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId,
      @retrofit2.http.Path("contentType") String contentType);
}
