package com.syratec.services.email.api.models;

/** The user whose park takes the interaction. */
public record ParkEmail(String userId) {}
