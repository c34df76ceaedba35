/*
 * File name and type for a new outbound attachment; the service assigns the id.
 */
package com.syratec.services.email.api.models;

public record CreateOutboundEmailAttachmentRequest(String filename, String contentType) {}
