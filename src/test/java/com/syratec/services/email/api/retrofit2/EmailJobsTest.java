/*
 * Drives every Retrofit interface of the email API end to end against an EmailServiceStub started
 * once on a free port and shared by all tests. Each test works in its own domain, so ids such as
 * "u1" or "i1" reused across tests never meet. Small helpers turn a call into its body, asserting
 * success, or into its bare status code, while plain JDK HTTP handles the upload and download URIs
 * the API hands back. The last tests cover 404 and 409 answers and the argument checks Retrofit
 * makes before a request leaves.
 */
package com.syratec.services.email.api.retrofit2;

import static org.junit.jupiter.api.Assertions.*;

import com.syratec.services.email.api.models.*;

import emailservice.EmailServiceStub;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** One test a job of ../shared/jobs.md, then the error paths, against the stand-in in stubs/. */
class EmailJobsTest {
  private static EmailServiceStub stub;
  private static Retrofit retrofit;
  /**
   * JUnit's default lifecycle makes a new instance per test method, so every test gets a fresh
   * random domain.
   */
  private final String dom = UUID.randomUUID().toString();

  @BeforeAll
  static void start() throws IOException {
    // Port 0 lets the server take any free port, read back through port(); "me" is the signed-in
    // user that readsSignedInUsersCapacity depends on.
    stub = new EmailServiceStub(0, "me");
    retrofit = new Retrofit.Builder().baseUrl("http://localhost:" + stub.port() + "/")
        .addConverterFactory(GsonConverterFactory.create()).build();
  }

  @AfterAll
  static void stop() {
    stub.close();
  }

  private static <T> T api(Class<T> type) {
    return retrofit.create(type);
  }

  /**
   * Fails the test with the response's description on any non-2xx status; otherwise returns the
   * converted body, which Retrofit gives as null for a 204.
   */
  private static <T> T ok(Call<T> call) throws IOException {
    Response<T> response = call.execute();
    assertTrue(response.isSuccessful(), response.toString());
    return response.body();
  }

  /**
   * For the error paths: returns the status without asserting anything and ignores the body.
   */
  private static int code(Call<?> call) throws IOException {
    return call.execute().code();
  }

  /**
   * Uses the JDK client because the blob URIs are absolute and outside the Retrofit interfaces;
   * asserts the exact status and returns the body as text.
   */
  private static String http(HttpRequest.Builder request, int status) throws Exception {
    var response = HttpClient.newHttpClient().send(request.build(), BodyHandlers.ofString());
    assertEquals(status, response.statusCode());
    return response.body();
  }

  private static String download(String uri) throws Exception {
    return http(HttpRequest.newBuilder(URI.create(uri)), 200);
  }

  /**
   * The upload itself answers 204 with no body, so the attachment metadata returned is the one
   * from the create call.
   */
  private static Attachment upload(AttachmentUpload upload, String bytes) throws Exception {
    http(HttpRequest.newBuilder(URI.create(upload.uploadUri()))
        .PUT(HttpRequest.BodyPublishers.ofString(bytes)), 204);
    return upload.attachment();
  }

  /**
   * Fixed sender, recipient and subject in thread t1; the update tests then check that t1 survives
   * an update.
   */
  private Email inbound() throws IOException {
    return ok(api(InboundEmailsApi.class).createInboundEmail(
        new CreateInboundEmailRequest("a@x", List.of("b@x"), "Hi", "t1"), dom));
  }

  /**
   * threadId may be null for emails that no thread test needs.
   */
  private Email outbound(String threadId) throws IOException {
    return ok(api(OutboundEmailsApi.class).createOutboundEmail(
        new CreateOutboundEmailRequest("a@x", List.of("b@x"), "Hi", threadId), dom));
  }

  /**
   * Creates a text/plain attachment on the inbound email, then PUTs the given text as its bytes.
   */
  private Attachment attachInbound(String emailId, String bytes) throws Exception {
    return upload(ok(api(InboundEmailAttachmentsApi.class).createInboundEmailAttachment(
        new CreateInboundEmailAttachmentRequest("a.txt", "text/plain"), dom, emailId)), bytes);
  }

  @Test
  void writesInboundEmail() throws IOException {
    InboundEmailsApi api = api(InboundEmailsApi.class);
    String id = inbound().id();
    // The update replaces sender, recipients and subject only: id, direction, status "new" and
    // thread t1 stay, and no interaction is set.
    assertEquals(new Email(id, "inbound", "new", "c@x", List.of("d@x"), "Re", "t1", null), ok(api
        .updateInboundEmail(new UpdateInboundEmailRequest("c@x", List.of("d@x"), "Re"), dom, id)));
    // Each step returns the updated email, whose status moves through draft, complete and
    // published.
    assertEquals("draft", ok(api.draftInboundEmail(dom, id)).status());
    assertEquals("complete", ok(api.completeInboundEmail(dom, id)).status());
    assertEquals("published", ok(api.publishInboundEmail(dom, id)).status());
    ok(api.deleteInboundEmail(dom, id));
    // Once deleted, the email is not found through the direction-free EmailsApi either.
    assertEquals(404, code(api(EmailsApi.class).retrieveEmail(dom, id, null)));
  }

  @Test
  void writesOutboundEmail() throws IOException {
    OutboundEmailsApi api = api(OutboundEmailsApi.class);
    String id = outbound("t1").id();
    // Same expectations as the inbound test, through the outbound endpoints.
    assertEquals(new Email(id, "outbound", "new", "c@x", List.of("d@x"), "Re", "t1", null), ok(api
        .updateOutboundEmail(new UpdateOutboundEmailRequest("c@x", List.of("d@x"), "Re"), dom, id)));
    assertEquals("draft", ok(api.draftOutboundEmail(dom, id)).status());
    assertEquals("complete", ok(api.completeOutboundEmail(dom, id)).status());
    assertEquals("published", ok(api.publishOutboundEmail(dom, id)).status());
    ok(api.deleteOutboundEmail(dom, id));
    assertEquals(404, code(api(EmailsApi.class).retrieveEmail(dom, id, null)));
  }

  @Test
  void attachesAndRemovesInboundAttachment() throws Exception {
    String id = inbound().id();
    Attachment a = attachInbound(id, "abc");
    ok(api(InboundEmailAttachmentsApi.class).deleteInboundEmailAttachment(dom, id, a.id()));
    // Read through the direction-free EmailAttachmentsApi, the removed attachment answers 404.
    assertEquals(404, code(api(EmailAttachmentsApi.class).retrieveEmailAttachment(dom, id, a.id())));
  }

  @Test
  void uploadsInboundContent() throws Exception {
    String id = inbound().id();
    // The Map goes out as the content body, and the download returns exactly the JSON the
    // converter made of it.
    ok(api(InboundEmailContentsApi.class)
        .createInboundEmailContent(Map.of("text", "Hi"), dom, id, "text/plain"));
    String uri = ok(api(EmailContentsApi.class).retrieveEmailContentUris(dom, id, "text/plain"))
        .downloadUri();
    assertEquals("{\"text\":\"Hi\"}", download(uri));
  }

  @Test
  void attachesCopiesAndRemovesOutboundAttachments() throws Exception {
    OutboundEmailAttachmentsApi api = api(OutboundEmailAttachmentsApi.class);
    // Two emails with no thread: the attachment is created on the first and copied onto the
    // second.
    String from = outbound(null).id();
    String to = outbound(null).id();
    Attachment a = upload(ok(api.createOutboundEmailAttachment(
        new CreateOutboundEmailAttachmentRequest("a.pdf", "application/pdf"), dom, from)), "pdf");
    // The body names the source email and attachment, while the path names the email that receives
    // the copy.
    Attachment copy =
        ok(api.createOutboundEmailAttachmentCopy(new CopyAttachmentRequest(from, a.id()), dom, to));
    // The copy gets an id of its own but keeps file name and content type.
    assertEquals(new Attachment(copy.id(), "a.pdf", "application/pdf"), copy);
    // Deleting the original leaves the copy and its bytes in place, as the next three assertions
    // show.
    ok(api.deleteOutboundEmailAttachment(dom, from, a.id()));
    EmailsApi emails = api(EmailsApi.class);
    assertEquals(List.of(), ok(emails.retrieveEmail(dom, from, null)).attachments());
    assertEquals(List.of(copy), ok(emails.retrieveEmail(dom, to, null)).attachments());
    assertEquals("pdf", download(ok(api(EmailAttachmentsApi.class)
        .retrieveEmailAttachmentUris(dom, to, copy.id())).downloadUri()));
  }

  @Test
  void uploadsOutboundContent() throws IOException {
    String id = outbound(null).id();
    // The content type is sent as a parameter, and the full read then lists each type holding
    // content.
    ok(api(OutboundEmailContentsApi.class).createOutboundEmailContent("Hi", dom, id, "text/html"));
    assertEquals(List.of("text/html"),
        ok(api(EmailsApi.class).retrieveEmail(dom, id, null)).contentTypes());
  }

  @Test
  void findsReadsAndDeletesEmails() throws IOException {
    EmailsApi api = api(EmailsApi.class);
    // a and c share thread t1, b is in t2, and only b is added to interaction i1.
    Email a = outbound("t1");
    Email b = outbound("t2");
    Email c = outbound("t1");
    ok(api.addEmailToInteraction(dom, b.id(), "i1"));
    // Page limit 1 with no cursor gives only a, the first t1 email; its cursor fetches c, and the
    // null cursor on that page ends the listing.
    ListEmailsResponse first = ok(api.listEmails(dom, 1, null, null, "t1"));
    assertEquals(List.of(a), first.emails());
    ListEmailsResponse last = ok(api.listEmails(dom, 1, first.nextPageCursor(), null, "t1"));
    assertEquals(List.of(c), last.emails());
    assertNull(last.nextPageCursor());
    assertEquals(b.id(), ok(api.listEmails(dom, null, null, "i1", null)).emails().get(0).id());
    // includeMeta true adds exactly the keys created and changed; passing null leaves the
    // parameter out and meta comes back null.
    FullEmail full = ok(api.retrieveEmail(dom, a.id(), true));
    assertEquals(a, full.email());
    assertEquals(Set.of("created", "changed"), full.meta().keySet());
    assertNull(ok(api.retrieveEmail(dom, a.id(), null)).meta());
    // deleteEmail needs no direction; afterwards thread t1 holds only c.
    ok(api.deleteEmail(dom, a.id()));
    assertEquals(List.of(c), ok(api.listEmails(dom, null, null, null, "t1")).emails());
  }

  @Test
  void addsEmailToInteractionAndRemovesIt() throws IOException {
    EmailsApi api = api(EmailsApi.class);
    String id = outbound(null).id();
    // Adding sets the email's interactionId, and removing the same interaction clears it to null.
    ok(api.addEmailToInteraction(dom, id, "i1"));
    assertEquals("i1", ok(api.retrieveEmail(dom, id, null)).email().interactionId());
    ok(api.removeEmailFromInteraction(dom, id, "i1"));
    assertNull(ok(api.retrieveEmail(dom, id, null)).email().interactionId());
  }

  @Test
  void readsAttachmentAndItsDownloadUri() throws Exception {
    EmailAttachmentsApi api = api(EmailAttachmentsApi.class);
    String id = inbound().id();
    Attachment a = attachInbound(id, "bytes");
    // The stored metadata equals, as a record, the one returned at creation.
    assertEquals(a, ok(api.retrieveEmailAttachment(dom, id, a.id())));
    assertEquals("bytes", download(ok(api.retrieveEmailAttachmentUris(dom, id, a.id())).downloadUri()));
  }

  @Test
  void readsContentUriOfEachType() throws Exception {
    OutboundEmailContentsApi upload = api(OutboundEmailContentsApi.class);
    EmailContentsApi api = api(EmailContentsApi.class);
    String id = outbound(null).id();
    // Two content types on one email stay apart, and each URI downloads its own body; the strings
    // come back quoted, as JSON strings.
    ok(upload.createOutboundEmailContent("plain", dom, id, "text/plain"));
    ok(upload.createOutboundEmailContent("html", dom, id, "text/html"));
    assertEquals("\"plain\"", download(ok(api.retrieveEmailContentUris(dom, id, "text/plain"))
        .downloadUri()));
    assertEquals("\"html\"", download(ok(api.retrieveEmailContentUris(dom, id, "text/html"))
        .downloadUri()));
  }

  @Test
  void keepsCampaignSignature() throws IOException {
    EmailSignaturesApi api = api(EmailSignaturesApi.class);
    // Create, read back, delete, then a read of the deleted signature gives 404.
    ok(api.createCampaignSignature(new Signature("Sales"), dom, "c1"));
    assertEquals(new Signature("Sales"), ok(api.retrieveCampaignSignature(dom, "c1")));
    ok(api.deleteCampaignSignature(dom, "c1"));
    assertEquals(404, code(api.retrieveCampaignSignature(dom, "c1")));
  }

  @Test
  void keepsAgentSignatureApartFromCampaigns() throws IOException {
    EmailSignaturesApi api = api(EmailSignaturesApi.class);
    ok(api.createAgentSignature(new Signature("Ann"), dom, "u1"));
    assertEquals(new Signature("Ann"), ok(api.retrieveAgentSignature(dom, "u1")));
    // Agent and campaign signatures are separate: the same id u1 read as a campaign gives 404.
    assertEquals(404, code(api.retrieveCampaignSignature(dom, "u1")));
    ok(api.deleteAgentSignature(dom, "u1"));
    assertEquals(404, code(api.retrieveAgentSignature(dom, "u1")));
  }

  @Test
  void keepsParkDuration() throws IOException {
    ParkEmailsApi api = api(ParkEmailsApi.class);
    // The update answers with the stored duration, and a later read returns the same.
    assertEquals(new ParkDuration(30), ok(api.updateParkDuration(new ParkDuration(30), dom)));
    assertEquals(new ParkDuration(30), ok(api.retrieveParkDuration(dom)));
  }

  @Test
  void parksAndUnparksInteraction() throws IOException {
    ParkEmailsApi api = api(ParkEmailsApi.class);
    // parked is left null in the update; reads fill it from the interactions parked for the user,
    // here 1 after parking and 0 after unparking.
    ok(api.updateParkCapacity(new ParkCapacity(1, null), dom, "u1"));
    ok(api.parkInteraction(new ParkEmail("u1"), dom, "i1"));
    assertEquals(new ParkCapacity(1, 1), ok(api.retrieveParkCapacity(dom, "u1")));
    ok(api.unparkInteraction(dom, "i1"));
    assertEquals(new ParkCapacity(1, 0), ok(api.retrieveParkCapacity(dom, "u1")));
  }

  @Test
  void keepsParkCapacity() throws IOException {
    ParkEmailsApi api = api(ParkEmailsApi.class);
    // Capacity 3 with nothing parked reads back as parked 0, both from the update and from a later
    // read.
    assertEquals(new ParkCapacity(3, 0),
        ok(api.updateParkCapacity(new ParkCapacity(3, null), dom, "u1")));
    assertEquals(new ParkCapacity(3, 0), ok(api.retrieveParkCapacity(dom, "u1")));
  }

  @Test
  void readsSignedInUsersCapacity() throws IOException {
    ParkEmailsApi api = api(ParkEmailsApi.class);
    // retrieveMyParkCapacity takes no user id; it answers for "me", the user the stub was started
    // with.
    ok(api.updateParkCapacity(new ParkCapacity(2, null), dom, "me"));
    ok(api.parkInteraction(new ParkEmail("me"), dom, "i1"));
    assertEquals(new ParkCapacity(2, 1),
        ok(api(MyCapacityApi.class).retrieveMyParkCapacity(dom)));
  }

  @Test
  void unknownIdsAnswer404() throws IOException {
    EmailsApi emails = api(EmailsApi.class);
    String id = outbound(null).id();
    // Each call names something absent: an unknown email, an outbound id used as inbound, an
    // attachment to copy, a content type, an interaction never added, and one never parked.
    assertEquals(404, code(emails.retrieveEmail(dom, "none", null)));
    assertEquals(404, code(api(InboundEmailsApi.class).draftInboundEmail(dom, id)));
    assertEquals(404, code(api(OutboundEmailAttachmentsApi.class)
        .createOutboundEmailAttachmentCopy(new CopyAttachmentRequest(id, "none"), dom, id)));
    assertEquals(404, code(api(EmailContentsApi.class).retrieveEmailContentUris(dom, id, "x/y")));
    assertEquals(404, code(emails.removeEmailFromInteraction(dom, id, "i1")));
    assertEquals(404, code(api(ParkEmailsApi.class).unparkInteraction(dom, "i1")));
  }

  @Test
  void refusesParkingPastCapacity() throws IOException {
    ParkEmailsApi api = api(ParkEmailsApi.class);
    // Capacity 1 is filled by i1, so a second park for u1 gives 409; u2, with no capacity set, is
    // refused too, and the count for u1 stays at 1.
    ok(api.updateParkCapacity(new ParkCapacity(1, null), dom, "u1"));
    ok(api.parkInteraction(new ParkEmail("u1"), dom, "i1"));
    assertEquals(409, code(api.parkInteraction(new ParkEmail("u1"), dom, "i2")));
    assertEquals(409, code(api.parkInteraction(new ParkEmail("u2"), dom, "i3")));
    assertEquals(new ParkCapacity(1, 1), ok(api.retrieveParkCapacity(dom, "u1")));
  }

  @Test
  void refusesBadArgumentsBeforeSending() {
    // request() builds the HTTP request without sending it, so Retrofit itself throws
    // IllegalArgumentException for a null path value.
    assertThrows(IllegalArgumentException.class,
        () -> api(EmailsApi.class).retrieveEmail(dom, null, true).request());
    // Null query arguments are dropped, leaving the URL with no query at all.
    assertNull(api(EmailsApi.class).listEmails(dom, null, null, null, null).request().url().query());
    // Retrofit also rejects ".." as a path value, refusing path traversal before any request is
    // sent.
    assertThrows(IllegalArgumentException.class, () -> api(InboundEmailAttachmentsApi.class)
        .deleteInboundEmailAttachment(dom, "e", "..").request());
  }
}
