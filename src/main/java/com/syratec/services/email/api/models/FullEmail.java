/*
 * An email with attachments, content types, and meta only when requested.
 */
package com.syratec.services.email.api.models;

import java.util.List;
import java.util.Map;

public record FullEmail(Email email, List<Attachment> attachments, List<String> contentTypes,
    Map<String, String> meta) {}
