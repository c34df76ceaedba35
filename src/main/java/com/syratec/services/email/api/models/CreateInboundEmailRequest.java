/*
 * Sender, recipients, subject and thread id of a new inbound email.
 */
package com.syratec.services.email.api.models;

import java.util.List;

public record CreateInboundEmailRequest(String from, List<String> to, String subject, String threadId) {}
