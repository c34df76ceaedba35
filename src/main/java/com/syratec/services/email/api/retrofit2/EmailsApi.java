/*
 * Declares Retrofit endpoints over stored emails in a domain: list them with optional filters,
 * fetch one, delete one, and link an email to an interaction or unlink it. Linking and unlinking
 * use one URL and differ only in POST versus DELETE.
 */
package com.syratec.services.email.api.retrofit2;

import com.syratec.services.email.api.models.FullEmail;
import com.syratec.services.email.api.models.ListEmailsResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface EmailsApi {
  @POST("emails/v1/domains/{domainId}/emails/{emailId}/interactions/{interactionId}")
  Call<Void> addEmailToInteraction(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId,
      @retrofit2.http.Path("interactionId") String interactionId);

  @DELETE("emails/v1/domains/{domainId}/emails/{emailId}")
  Call<Void> deleteEmail(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  /**
   * Any Query argument may be null, and Retrofit then leaves that parameter out of the URL; for
   * example, passing pageLimit 20 with the other three null yields only ?pageLimit=20.
   */
  @GET("emails/v1/domains/{domainId}/emails")
  Call<ListEmailsResponse> listEmails(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Query("pageLimit") Integer pageLimit,
      @retrofit2.http.Query("pageCursor") String pageCursor,
      @retrofit2.http.Query("interactionId") String interactionId,
      @retrofit2.http.Query("threadId") String threadId);

  @DELETE("emails/v1/domains/{domainId}/emails/{emailId}/interactions/{interactionId}")
  Call<Void> removeEmailFromInteraction(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId,
      @retrofit2.http.Path("interactionId") String interactionId);

  /**
   * includeMeta is a boxed Boolean, so null omits the query parameter entirely rather than sending
   * false.
   */
  @GET("emails/v1/domains/{domainId}/emails/{emailId}")
  Call<FullEmail> retrieveEmail(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId,
      @retrofit2.http.Query("includeMeta") Boolean includeMeta);
}
