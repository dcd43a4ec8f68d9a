// Part of the stand-in server (see StandInServer): the storage that the app's S3 client puts pictures
// in (post pictures and signatures), in place of Amazon S3, which can't be reached from here. It is
// path-style under /s3/: a PUT of /s3/<bucket>/<key> stores the bytes in memory and a GET of the same
// path returns them (the pictures are public, as the app shows them by their address). A PUT is taken
// only when it is signed with an access key that URL_STORAGE_KEYS issued to a company.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer.Json;
import server.Store.Account;

public class StorageApi {

    /** The access key in a signed request's Authorization header (AWS signature version 4). */
    private static final Pattern CREDENTIAL = Pattern.compile("Credential=([^/,\\s]+)/");

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** The key pair issued to each company, by company id: {access key, secret key}. */
    private final Map<String, String[]> keys = new HashMap<>();
    /** The stored objects by "bucket/key": {content type, bytes}. */
    private final Map<String, Object[]> objects = new ConcurrentHashMap<>();

    public StorageApi(StandInServer server) {
        this.store = server.store;
        server.route("URL_STORAGE_KEYS", this::storageKeys);
    }

    /** The storage key pair of a logged-in user's company: issued on the first call, the same one after. */
    synchronized Object storageKeys(Map<String, String> p) {
        Account a = store.account(p.getOrDefault("expert_id", ""));
        if (a == null || !a.companyId.equals(p.get("company_id"))) {
            return Json.obj("error", true, "error_msg", "Please log in again.");
        }
        String[] pair = keys.computeIfAbsent(a.companyId, id -> new String[]{"AK" + hex(random(8)).toUpperCase(), hex(random(20))});
        return Json.obj("error", false, "access_key", pair[0], "secret_key", pair[1]);
    }

    private synchronized boolean issued(String accessKey) {
        for (String[] pair : keys.values()) if (pair[0].equals(accessKey)) return true;
        return false;
    }

    /** A request under /s3/. */
    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/s3/".length());
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (ex.getRequestMethod().equals("PUT")) {
                Matcher m = CREDENTIAL.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
                if (!m.find() || !issued(m.group(1))) {
                    error(ex, 403, "InvalidAccessKeyId", "The access key was not issued by this service.");
                    return;
                }
                String hash = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
                byte[] data = hash != null && hash.startsWith("STREAMING-") ? unchunk(body) : body;
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                objects.put(path, new Object[]{type == null ? "application/octet-stream" : type, data});
                ex.getResponseHeaders().set("ETag", etag(data));
                ex.sendResponseHeaders(200, -1);
            } else if (ex.getRequestMethod().equals("GET")) {
                Object[] o = objects.get(path);
                if (o == null) {
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                    return;
                }
                byte[] data = (byte[]) o[1];
                ex.getResponseHeaders().set("Content-Type", (String) o[0]);
                ex.getResponseHeaders().set("ETag", etag(data));
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(data);
                }
            } else {
                error(ex, 405, "MethodNotAllowed", "The specified method is not allowed.");
            }
        } finally {
            ex.close();
        }
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The data of an aws-chunked body: chunks of "<hex size>;chunk-signature=...\r\n<data>\r\n", ended by size 0. */
    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < body.length) {
            int eol = i;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) eol++;
            String header = new String(body, i, eol - i, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    /** The ETag of the data as S3 gives it for a single upload: its MD5 in hex, quoted. */
    private static String etag(byte[] data) {
        try {
            return '"' + hex(MessageDigest.getInstance("MD5").digest(data)) + '"';
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] random(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return b;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
