/*
 * Park duration in minutes, boxed so the field may be absent.
 */
package com.syratec.services.email.api.models;

public record ParkDuration(Integer minutes) {}
