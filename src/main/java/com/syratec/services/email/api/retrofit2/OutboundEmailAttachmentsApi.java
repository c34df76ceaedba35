/*
 * Declares Retrofit endpoints that add attachments to an outbound email and remove them. An
 * attachment is added either through a copy request, which returns an Attachment, or through a
 * create request, which returns an AttachmentUpload; deletion takes the attachment id.
 */
package com.syratec.services.email.api.retrofit2;

import com.syratec.services.email.api.models.Attachment;
import com.syratec.services.email.api.models.AttachmentUpload;
import com.syratec.services.email.api.models.CopyAttachmentRequest;
import com.syratec.services.email.api.models.CreateOutboundEmailAttachmentRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface OutboundEmailAttachmentsApi {
  /**
   * The :copy suffix sits on the attachments collection rather than on an attachment id, so
   * anything that names what to copy must travel in the JSON body.
   */
  @Headers("Content-Type:application/json")
  @POST("emails/v1/domains/{domainId}/outbound-emails/{emailId}/attachments:copy")
  Call<Attachment> createOutboundEmailAttachmentCopy(
      @Body CopyAttachmentRequest body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  @Headers("Content-Type:application/json")
  @POST("emails/v1/domains/{domainId}/outbound-emails/{emailId}/attachments")
  Call<AttachmentUpload> createOutboundEmailAttachment(
      @Body CreateOutboundEmailAttachmentRequest body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId);

  @DELETE("emails/v1/domains/{domainId}/outbound-emails/{emailId}/attachments/{attachmentId}")
  Call<Void> deleteOutboundEmailAttachment(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId,
      @retrofit2.http.Path("attachmentId") String attachmentId);
}
