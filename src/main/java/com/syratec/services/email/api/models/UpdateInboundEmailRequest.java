/*
 * Replaces sender, recipients and subject; status and thread stay unchanged.
 */
package com.syratec.services.email.api.models;

import java.util.List;

public record UpdateInboundEmailRequest(String from, List<String> to, String subject) {}
