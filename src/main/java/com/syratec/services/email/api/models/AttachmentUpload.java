/*
 * An attachment's metadata with the URI its bytes must be PUT to.
 */
package com.syratec.services.email.api.models;

public record AttachmentUpload(Attachment attachment, String uploadUri) {}
