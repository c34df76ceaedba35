/*
 * Attachment metadata; record equality lets tests compare attachments whole.
 */
package com.syratec.services.email.api.models;

public record Attachment(String id, String filename, String contentType) {}
