/*
 * Declares Retrofit endpoints that create, delete and read a signature at two scopes, a campaign
 * and a user. Each scope uses one URL with POST, DELETE and GET on it, and the GET returns the
 * same Signature type that the POST sends.
 */
package com.syratec.services.email.api.retrofit2;

import com.syratec.services.email.api.models.Signature;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface EmailSignaturesApi {
  /**
   * Sends the Signature as JSON and has a Void result, so any response body is discarded; Retrofit
   * throws when the request is built if the body is null.
   */
  @Headers("Content-Type:application/json")
  @POST("emails/v1/domains/{domainId}/campaigns/{campaignId}/signatures")
  Call<Void> createCampaignSignature(
      @Body Signature body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("campaignId") String campaignId);

  @DELETE("emails/v1/domains/{domainId}/campaigns/{campaignId}/signatures")
  Call<Void> deleteCampaignSignature(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("campaignId") String campaignId);

  @GET("emails/v1/domains/{domainId}/campaigns/{campaignId}/signatures")
  Call<Signature> retrieveCampaignSignature(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("campaignId") String campaignId);

  @Headers("Content-Type:application/json")
  @POST("emails/v1/domains/{domainId}/users/{userId}/signatures")
  Call<Void> createAgentSignature(
      @Body Signature body,
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("userId") String userId);

  /**
   * Takes no body; at this scope the path variable is userId, where the campaign methods use
   * campaignId.
   */
  @DELETE("emails/v1/domains/{domainId}/users/{userId}/signatures")
  Call<Void> deleteAgentSignature(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("userId") String userId);

  @GET("emails/v1/domains/{domainId}/users/{userId}/signatures")
  Call<Signature> retrieveAgentSignature(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("userId") String userId);
}
