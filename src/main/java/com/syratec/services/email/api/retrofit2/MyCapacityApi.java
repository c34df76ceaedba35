/*
 * Declares one Retrofit GET for park capacity within a domain; unlike the per-user capacity call,
 * it passes no userId.
 */
package com.syratec.services.email.api.retrofit2;

import com.syratec.services.email.api.models.ParkCapacity;

import retrofit2.Call;
import retrofit2.http.GET;

public interface MyCapacityApi {
  @GET("emails/v1/domains/{domainId}/my-capacity")
  Call<ParkCapacity> retrieveMyParkCapacity(
      @retrofit2.http.Path("domainId") String domainId);
}
