/*
 * Declares Retrofit endpoints that read and set a domain's park duration, read and set a user's
 * park capacity, and park or unpark an interaction. Each setting is read with GET and written with
 * PUT on the same URL, and that PUT sends and returns the same model type.
 */
package com.syratec.services.email.api.retrofit2;

import com.syratec.services.email.api.models.ParkCapacity;
import com.syratec.services.email.api.models.ParkDuration;
import com.syratec.services.email.api.models.ParkEmail;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

public interface ParkEmailsApi {
  @GET("emails/v1/domains/{domainId}/park-duration")
  Call<ParkDuration> retrieveParkDuration(
      @retrofit2.http.Path("domainId") String domainId);

  @Headers("Content-Type:application/json")
  @PUT("emails/v1/domains/{domainId}/park-duration")
  Call<ParkDuration> updateParkDuration(
      @Body ParkDuration body,
      @retrofit2.http.Path("domainId") String domainId);

  /**
   * Parking sends a ParkEmail JSON body to the interaction with a :park suffix, while unparking
   * takes no body; neither returns content.
   */
  @Headers("Content-Type:application/json")
  @PUT("emails/v1/domains/{domainId}/interactions/{interactionId}:park")
  Call<Void> parkInteraction(
      @Body ParkEmail body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("interactionId") String interactionId);

  @GET("emails/v1/domains/{domainId}/users/{userId}/park-capacity")
  Call<ParkCapacity> retrieveParkCapacity(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("userId") String userId);

  /**
   * The body and the result are both ParkCapacity, the same type the per-user GET returns.
   */
  @Headers("Content-Type:application/json")
  @PUT("emails/v1/domains/{domainId}/users/{userId}/park-capacity")
  Call<ParkCapacity> updateParkCapacity(
      @Body ParkCapacity body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("userId") String userId);

  @PUT("emails/v1/domains/{domainId}/interactions/{interactionId}:unpark")
  Call<Void> unparkInteraction(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("interactionId") String interactionId);
}
