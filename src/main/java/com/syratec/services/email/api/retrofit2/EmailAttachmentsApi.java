/*
 * Declares Retrofit endpoints that read one attachment of a stored email, as either its metadata
 * or its URIs. Each method only builds a Call, and no request goes out until execute or enqueue is
 * called on it.
 */
package com.syratec.services.email.api.retrofit2;

import com.syratec.services.email.api.models.Attachment;
import com.syratec.services.email.api.models.AttachmentUris;

import retrofit2.Call;
import retrofit2.http.GET;

public interface EmailAttachmentsApi {
  @GET("emails/v1/domains/{domainId}/emails/{emailId}/attachments/{attachmentId}")
  Call<Attachment> retrieveEmailAttachment(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId,
      @retrofit2.http.Path("attachmentId") String attachmentId);

  /**
   * Takes the same three path values as the metadata call and adds a trailing uris segment.
   */
  @GET("emails/v1/domains/{domainId}/emails/{emailId}/attachments/{attachmentId}/uris")
  Call<AttachmentUris> retrieveEmailAttachmentUris(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId,
      @retrofit2.http.Path("attachmentId") String attachmentId);
}
