/*
 * Runs one outbound email through its life over HTTP, printing each step's result: create, add
 * plain-text content, publish, then list the domain. One Retrofit instance with Gson serves every
 * interface, and the new email's id feeds the later calls.
 */
package com.syratec.services.email.example;

import com.syratec.services.email.api.models.CreateOutboundEmailRequest;
import com.syratec.services.email.api.models.Email;
import com.syratec.services.email.api.retrofit2.EmailsApi;
import com.syratec.services.email.api.retrofit2.OutboundEmailContentsApi;
import com.syratec.services.email.api.retrofit2.OutboundEmailsApi;

import java.io.IOException;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Sends an outbound email through the service at the base URL given (default localhost:8080). */
public final class SendOutboundEmail {
  public static void main(String[] args) throws IOException {
    // The first argument, if given, replaces the base URL; Retrofit requires a base URL that ends
    // in a slash.
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(args.length > 0 ? args[0] : "http://localhost:8080/")
        .addConverterFactory(GsonConverterFactory.create())
        .build();
    String domain = "example";
    OutboundEmailsApi outbound = retrofit.create(OutboundEmailsApi.class);
    // execute() blocks until the reply comes; body() is null on a non-2xx status, and email.id()
    // below then throws NullPointerException.
    Email email = outbound.createOutboundEmail(new CreateOutboundEmailRequest("agent@example.com",
        List.of("customer@example.com"), "Your order", "order-1"), domain).execute().body();
    System.out.println("created:   " + email);
    int status = retrofit.create(OutboundEmailContentsApi.class)
        .createOutboundEmailContent("Your order has shipped.", domain, email.id(), "text/plain")
        .execute().code();
    System.out.println("content:   HTTP " + status);
    System.out.println(
        "published: " + outbound.publishOutboundEmail(domain, email.id()).execute().body());
    // All-null arguments put no filter or paging parameter into the query.
    System.out.println("listed:    " + retrofit.create(EmailsApi.class)
        .listEmails(domain, null, null, null, null).execute().body());
  }
}
