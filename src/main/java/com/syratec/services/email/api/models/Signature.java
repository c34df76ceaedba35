/*
 * Signature text, kept per campaign or per agent user.
 */
package com.syratec.services.email.api.models;

public record Signature(String content) {}
