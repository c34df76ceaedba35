/*
 * Declares Retrofit endpoints for the life cycle of an outbound email, matching the inbound ones:
 * create it in a domain, update or delete it, and change its state with draft, publish and
 * complete. Create and update send JSON bodies, the state changes send none, and every call except
 * delete returns an Email.
 */
package com.syratec.services.email.api.retrofit2;

import com.syratec.services.email.api.models.CreateOutboundEmailRequest;
import com.syratec.services.email.api.models.Email;
import com.syratec.services.email.api.models.UpdateOutboundEmailRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface OutboundEmailsApi {
  /**
   * A PUT with no body; the path ends in emailId followed by :complete, and the draft and publish
   * calls follow the same pattern with their own suffixes.
   */
  @PUT("emails/v1/domains/{domainId}/outbound-emails/{emailId}:complete")
  Call<Email> completeOutboundEmail(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  @Headers("Content-Type:application/json")
  @POST("emails/v1/domains/{domainId}/outbound-emails")
  Call<Email> createOutboundEmail(
      @Body CreateOutboundEmailRequest body,
      @retrofit2.http.Path("domainId") String domainId);

  @DELETE("emails/v1/domains/{domainId}/outbound-emails/{emailId}")
  Call<Void> deleteOutboundEmail(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  @PUT("emails/v1/domains/{domainId}/outbound-emails/{emailId}:draft")
  Call<Email> draftOutboundEmail(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  @PUT("emails/v1/domains/{domainId}/outbound-emails/{emailId}:publish")
  Call<Email> publishOutboundEmail(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  /**
   * Update uses the same URL as delete, but as a PUT with a JSON UpdateOutboundEmailRequest body.
   */
  @Headers("Content-Type:application/json")
  @PUT("emails/v1/domains/{domainId}/outbound-emails/{emailId}")
  Call<Email> updateOutboundEmail(
      @Body UpdateOutboundEmailRequest body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);
}
