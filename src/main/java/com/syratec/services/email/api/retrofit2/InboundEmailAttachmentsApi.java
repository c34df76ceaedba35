/*
 * Declares Retrofit endpoints that add an attachment to an inbound email and remove one. Creation
 * posts a JSON request and returns an AttachmentUpload, while deletion needs an attachmentId and
 * returns nothing.
 */
package com.syratec.services.email.api.retrofit2;

import com.syratec.services.email.api.models.AttachmentUpload;
import com.syratec.services.email.api.models.CreateInboundEmailAttachmentRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface InboundEmailAttachmentsApi {
  /**
   * The URL has no attachmentId; the POST goes to the attachments collection of the email.
   */
  @Headers("Content-Type:application/json")
  @POST("emails/v1/domains/{domainId}/inbound-emails/{emailId}/attachments")
  Call<AttachmentUpload> createInboundEmailAttachment(
      @Body CreateInboundEmailAttachmentRequest body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  @DELETE("emails/v1/domains/{domainId}/inbound-emails/{emailId}/attachments/{attachmentId}")
  Call<Void> deleteInboundEmailAttachment(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId,
      @retrofit2.http.Path("attachmentId") String attachmentId);
}
