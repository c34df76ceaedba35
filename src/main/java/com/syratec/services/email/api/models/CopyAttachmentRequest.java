package com.syratec.services.email.api.models;

/** The attachment to copy, and the email that holds it. */
public record CopyAttachmentRequest(String emailId, String attachmentId) {}
