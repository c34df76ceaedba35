/*
 * A stand-in for the email service, which can't be had here: an in-memory HTTP server on the
 * JDK's HttpServer that serves every path of the Retrofit interfaces, each domain kept apart, for
 * the tests and the example to run against. Sign-in is not rebuilt: the id of the signed-in user
 * is given at start and only says whom my-capacity answers for.
 */
package emailservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syratec.services.email.api.models.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request goes through handle, which passes the body to route and turns its result into the
 * response: null as 204 with no body, a byte array as raw bytes, anything else as Gson JSON, a
 * Failure as its own status and any other runtime exception as 400. Route reduces the path after
 * the domain to a shape of fixed words with "*" for each value, writes either bound-emails word as
 * "mail", and switches on that shape against per-domain state. Attachment and content bytes sit in
 * one blob map outside the domains, served under /blobs/, and every id comes from one counter
 * shared by all domains.
 */
public final class EmailServiceStub implements AutoCloseable {
  private static final Gson GSON = new Gson();

  private final HttpServer server;
  private final String signedInUser;
  private final Map<String, Domain> domains = new HashMap<>();
  /** Uploaded bytes by id; an attachment's id is present, with null, until its bytes come. */
  private final Map<String, byte[]> blobs = new HashMap<>();
  private int lastId;

  /** Starts serving on localhost; port 0 takes any free one. */
  public EmailServiceStub(int port, String signedInUser) throws IOException {
    this.signedInUser = signedInUser;
    server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public static void main(String[] args) throws IOException {
    EmailServiceStub stub = new EmailServiceStub(
        args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "agent");
    System.out.println("Email service stand-in on http://localhost:" + stub.port() + "/");
  }

  public int port() {
    return server.getAddress().getPort();
  }

  @Override
  public void close() {
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    int code = 200;
    byte[] out = new byte[0];
    try {
      Object result = route(ex, ex.getRequestBody().readAllBytes());
      if (result == null) {
        code = 204;
      } else if (result instanceof byte[] bytes) {
        out = bytes;
      } else {
        out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
      }
    } catch (Failure f) {
      code = f.code;
    } catch (RuntimeException e) {
      code = 400;
    }
    ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
    ex.getResponseBody().write(out);
    ex.close();
  }

  /** Routes on the method and the path's shape: its fixed words, with "*" for each value. */
  private Object route(HttpExchange ex, byte[] body) {
    String method = ex.getRequestMethod();
    String[] s = ex.getRequestURI().getRawPath().split("/");
    if (s.length == 3 && s[1].equals("blobs")) {
      if (!blobs.containsKey(s[2])) {
        throw new Failure(404);
      }
      if (method.equals("PUT")) {
        blobs.put(s[2], body);
        return null;
      }
      return found(blobs.get(s[2]));
    }
    if (s.length < 6 || !String.join("/", List.of(s).subList(1, 4)).equals("emails/v1/domains")) {
      throw new Failure(404);
    }
    Domain d = domains.computeIfAbsent(decode(s[4]), k -> new Domain());
    String[] p = List.of(s).subList(5, s.length).toArray(new String[0]);
    String direction = p[0].endsWith("bound-emails") ? p[0].replace("-emails", "") : null;
    StringBuilder shape = new StringBuilder(method);
    List<String> v = new ArrayList<>();
    for (int i = 0; i < p.length; i++) {
      if (i % 2 == 0) {
        shape.append(' ').append(i == 0 && direction != null ? "mail" : p[i]);
        continue;
      }
      int colon = p.length == 2 ? p[1].lastIndexOf(':') : -1;
      v.add(decode(colon < 0 ? p[i] : p[i].substring(0, colon)));
      shape.append(" *").append(colon < 0 ? "" : p[i].substring(colon));
    }
    Map<String, String> query = query(ex.getRequestURI().getRawQuery());
    String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/blobs/";
    Mail m = (direction != null || p[0].equals("emails")) && !v.isEmpty()
        ? mail(d, v.get(0), direction) : null;
    return switch (shape.toString()) {
      case "POST mail" -> {
        // Inbound and outbound requests carry the same fields.
        CreateOutboundEmailRequest r = json(body, CreateOutboundEmailRequest.class);
        Mail created = new Mail(new Email(newId("em"), direction, "new", r.from(), r.to(),
            r.subject(), r.threadId(), null));
        d.emails.put(created.email.id(), created);
        yield created.email;
      }
      case "PUT mail *" -> {
        UpdateOutboundEmailRequest r = json(body, UpdateOutboundEmailRequest.class);
        yield m.set(m.email.status(), r.from(), r.to(), r.subject(), m.email.interactionId());
      }
      case "PUT mail *:draft", "PUT mail *:complete", "PUT mail *:publish" -> {
        String action = shape.substring(shape.lastIndexOf(":") + 1);
        Email e = m.email;
        yield m.set(action.equals("publish") ? "published" : action, e.from(), e.to(),
            e.subject(), e.interactionId());
      }
      case "DELETE mail *", "DELETE emails *" -> {
        d.emails.remove(m.email.id());
        yield null;
      }
      case "POST mail * attachments" -> {
        CreateOutboundEmailAttachmentRequest r =
            json(body, CreateOutboundEmailAttachmentRequest.class);
        Attachment a = new Attachment(newId("at"), r.filename(), r.contentType());
        m.attachments.put(a.id(), a);
        blobs.put(a.id(), null);
        yield new AttachmentUpload(a, base + a.id());
      }
      case "POST mail * attachments:copy" -> {
        CopyAttachmentRequest r = json(body, CopyAttachmentRequest.class);
        Attachment a = found(mail(d, r.emailId(), null).attachments.get(r.attachmentId()));
        Attachment copy = new Attachment(newId("at"), a.filename(), a.contentType());
        m.attachments.put(copy.id(), copy);
        blobs.put(copy.id(), blobs.get(a.id()));
        yield copy;
      }
      case "DELETE mail * attachments *" -> {
        blobs.remove(found(m.attachments.remove(v.get(1))).id());
        yield null;
      }
      case "POST mail * contents *" -> {
        String id = newId("ct");
        blobs.put(id, body);
        m.contents.put(v.get(1), id);
        yield null;
      }
      case "GET emails" -> {
        List<Email> all = d.emails.values().stream().map(x -> x.email)
            .filter(e -> matches(query.get("interactionId"), e.interactionId()))
            .filter(e -> matches(query.get("threadId"), e.threadId())).toList();
        int from = query.containsKey("pageCursor") ? Integer.parseInt(query.get("pageCursor")) : 0;
        int to = query.containsKey("pageLimit")
            ? Math.min(all.size(), from + Integer.parseInt(query.get("pageLimit"))) : all.size();
        yield new ListEmailsResponse(all.subList(from, to),
            to < all.size() ? String.valueOf(to) : null);
      }
      case "GET emails *" -> new FullEmail(m.email, new ArrayList<>(m.attachments.values()),
          new ArrayList<>(m.contents.keySet()), "true".equals(query.get("includeMeta"))
              ? Map.of("created", m.created, "changed", m.changed) : null);
      case "POST emails * interactions *", "DELETE emails * interactions *" -> {
        Email e = m.email;
        if (method.equals("DELETE") && !v.get(1).equals(e.interactionId())) {
          throw new Failure(404);
        }
        m.set(e.status(), e.from(), e.to(), e.subject(), method.equals("POST") ? v.get(1) : null);
        yield null;
      }
      case "GET emails * attachments *" -> found(m.attachments.get(v.get(1)));
      case "GET emails * attachments * uris" ->
          new AttachmentUris(base + found(m.attachments.get(v.get(1))).id());
      case "GET emails * contents * uris" ->
          new ContentUris(base + found(m.contents.get(v.get(1))));
      case "POST campaigns * signatures", "POST users * signatures" -> {
        d.signatures.put(p[0] + "/" + v.get(0), json(body, Signature.class));
        yield null;
      }
      case "GET campaigns * signatures", "GET users * signatures" ->
          found(d.signatures.get(p[0] + "/" + v.get(0)));
      case "DELETE campaigns * signatures", "DELETE users * signatures" -> {
        found(d.signatures.remove(p[0] + "/" + v.get(0)));
        yield null;
      }
      case "GET park-duration" -> found(d.parkDuration);
      case "PUT park-duration" -> d.parkDuration = json(body, ParkDuration.class);
      case "GET users * park-capacity" -> capacity(d, v.get(0));
      case "PUT users * park-capacity" -> {
        d.capacity.put(v.get(0), json(body, ParkCapacity.class).capacity());
        yield capacity(d, v.get(0));
      }
      case "GET my-capacity" -> capacity(d, signedInUser);
      case "PUT interactions *:park" -> {
        String user = json(body, ParkEmail.class).userId();
        ParkCapacity c = capacity(d, user);
        if (c.parked() >= c.capacity()) {
          throw new Failure(409);
        }
        d.parked.put(v.get(0), user);
        yield null;
      }
      case "PUT interactions *:unpark" -> {
        found(d.parked.remove(v.get(0)));
        yield null;
      }
      default -> throw new Failure(404);
    };
  }

  private static ParkCapacity capacity(Domain d, String user) {
    int parked = (int) d.parked.values().stream().filter(user::equals).count();
    return new ParkCapacity(d.capacity.getOrDefault(user, 0), parked);
  }

  /** The email of that id, of that direction when one is given, or a 404. */
  private static Mail mail(Domain d, String id, String direction) {
    Mail m = found(d.emails.get(id));
    if (direction != null && !direction.equals(m.email.direction())) {
      throw new Failure(404);
    }
    return m;
  }

  private static <T> T found(T value) {
    if (value == null) {
      throw new Failure(404);
    }
    return value;
  }

  private static boolean matches(String filter, String value) {
    return filter == null || filter.equals(value);
  }

  private String newId(String prefix) {
    return prefix + ++lastId;
  }

  private static <T> T json(byte[] body, Class<T> type) {
    return found(GSON.fromJson(new String(body, StandardCharsets.UTF_8), type));
  }

  /** Percent-decodes; a "+" stays a "+". */
  private static String decode(String raw) {
    return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> query = new HashMap<>();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      int eq = pair.indexOf('=');
      query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
    }
    return query;
  }

  private static final class Failure extends RuntimeException {
    final int code;

    Failure(int code) {
      this.code = code;
    }
  }

  private static final class Domain {
    final Map<String, Mail> emails = new LinkedHashMap<>();
    final Map<String, Signature> signatures = new HashMap<>();
    final Map<String, Integer> capacity = new HashMap<>();
    /** The user each parked interaction is parked for. */
    final Map<String, String> parked = new HashMap<>();
    ParkDuration parkDuration;
  }

  private static final class Mail {
    Email email;
    final String created = Instant.now().toString();
    String changed = created;
    final Map<String, Attachment> attachments = new LinkedHashMap<>();
    /** The id of the uploaded bytes by content type. */
    final Map<String, String> contents = new LinkedHashMap<>();

    Mail(Email email) {
      this.email = email;
    }

    Email set(String status, String from, List<String> to, String subject, String interactionId) {
      email = new Email(email.id(), email.direction(), status, from, to, subject, email.threadId(),
          interactionId);
      changed = Instant.now().toString();
      return email;
    }
  }
}
