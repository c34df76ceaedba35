/*
 * Declares one Retrofit endpoint that posts content of a given type to an outbound email, matching
 * the inbound content call. The untyped Object body is labeled application/octet-stream, and the
 * configured converter handles its serialization.
 */
package com.syratec.services.email.api.retrofit2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface OutboundEmailContentsApi {
  @Headers("Content-Type:application/octet-stream")
  @POST("emails/v1/domains/{domainId}/outbound-emails/{emailId}/contents/{contentType}")
  Call<Void> createOutboundEmailContent(
      @Body Object body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId,
      @retrofit2.http.Path("contentType") String contentType);
}
