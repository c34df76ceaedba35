/*
 * File name and type for a new inbound attachment; the service assigns the id.
 */
package com.syratec.services.email.api.models;

public record CreateInboundEmailAttachmentRequest(String filename, String contentType) {}
