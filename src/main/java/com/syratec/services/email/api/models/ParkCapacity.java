/*
 * Boxed so updates can leave parked null and read it back filled.
 */
package com.syratec.services.email.api.models;

public record ParkCapacity(Integer capacity, Integer parked) {}
