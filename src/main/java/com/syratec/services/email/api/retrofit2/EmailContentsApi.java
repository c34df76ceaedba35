/*
 * Declares one Retrofit endpoint that fetches the URIs for one content type of a stored email;
 * contentType is a path segment, so Retrofit URL-encodes the string passed in.
 */
package com.syratec.services.email.api.retrofit2;

import com.syratec.services.email.api.models.ContentUris;

import retrofit2.Call;
import retrofit2.http.GET;

public interface EmailContentsApi {
  @GET("emails/v1/domains/{domainId}/emails/{emailId}/contents/{contentType}/uris")
  Call<ContentUris> retrieveEmailContentUris(
      @retrofit2.http.Path("domainId") String domainId,
      @retrofit2.http.Path("emailId") String emailId,
      @retrofit2.http.Path("contentType") String contentType);
}
