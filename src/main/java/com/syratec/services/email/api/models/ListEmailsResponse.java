/*
 * One page of emails; a null nextPageCursor marks the last page.
 */
package com.syratec.services.email.api.models;

import java.util.List;

public record ListEmailsResponse(List<Email> emails, String nextPageCursor) {}
