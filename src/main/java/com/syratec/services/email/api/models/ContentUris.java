/*
 * URI to GET one content type's body of an email from.
 */
package com.syratec.services.email.api.models;

public record ContentUris(String downloadUri) {}
