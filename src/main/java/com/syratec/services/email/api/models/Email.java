/*
 * One email's fields; record equality lets tests compare whole emails.
 */
package com.syratec.services.email.api.models;

import java.util.List;

public record Email(String id, String direction, String status, String from, List<String> to,
    String subject, String threadId, String interactionId) {}
