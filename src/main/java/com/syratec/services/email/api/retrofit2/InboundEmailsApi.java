/*
 * Declares Retrofit endpoints for the life cycle of an inbound email: create it in a domain,
 * update or delete it, and move it between states with draft, publish and complete. The state
 * changes are PUTs with no body, whose path adds a colon suffix after the email id, and each
 * returns an Email.
 */
package com.syratec.services.email.api.retrofit2;

import com.syratec.services.email.api.models.CreateInboundEmailRequest;
import com.syratec.services.email.api.models.Email;
import com.syratec.services.email.api.models.UpdateInboundEmailRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface InboundEmailsApi {
  /**
   * The colon suffix sits in the same path segment as the substituted emailId, so the id is
   * URL-encoded and the suffix is appended literally.
   */
  @PUT("emails/v1/domains/{domainId}/inbound-emails/{emailId}:complete")
  Call<Email> completeInboundEmail(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  /**
   * Create takes only domainId; every other method here needs the emailId of an existing inbound
   * email.
   */
  @Headers("Content-Type:application/json")
  @POST("emails/v1/domains/{domainId}/inbound-emails")
  Call<Email> createInboundEmail(
      @Body CreateInboundEmailRequest body,
      @retrofit2.http.Path("domainId") String domainId);

  @DELETE("emails/v1/domains/{domainId}/inbound-emails/{emailId}")
  Call<Void> deleteInboundEmail(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  @PUT("emails/v1/domains/{domainId}/inbound-emails/{emailId}:draft")
  Call<Email> draftInboundEmail(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  @PUT("emails/v1/domains/{domainId}/inbound-emails/{emailId}:publish")
  Call<Email> publishInboundEmail(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  @Headers("Content-Type:application/json")
  @PUT("emails/v1/domains/{domainId}/inbound-emails/{emailId}")
  Call<Email> updateInboundEmail(
      @Body UpdateInboundEmailRequest body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);
}
