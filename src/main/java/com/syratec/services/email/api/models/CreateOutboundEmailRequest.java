/*
 * Sender, recipients, subject and thread id of a new outbound email; thread may be null.
 */
package com.syratec.services.email.api.models;

import java.util.List;

public record CreateOutboundEmailRequest(String from, List<String> to, String subject, String threadId) {}
