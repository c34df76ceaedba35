/*
 * URI to GET an attachment's bytes from.
 */
package com.syratec.services.email.api.models;

public record AttachmentUris(String downloadUri) {}
