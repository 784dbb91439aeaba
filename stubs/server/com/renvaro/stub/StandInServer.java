package com.renvaro.stub;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for every server the app calls. One HTTPS server on port 443 of the address that the hosts file
 * (-Djdk.net.hosts.file, stubs/hosts: 127.0.0.1) gives; the placeholder hosts the code and its settings name
 * point there. Each part of the app
 * adds its endpoints as routes, answering from the request and from the state the server keeps.
 */
public final class StandInServer extends Dispatcher {

    /** One endpoint: answers a request. */
    public interface Route {
        MockResponse answer(RecordedRequest request, Map<String, String> params) throws Exception;
    }

    private static StandInServer instance;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final List<String> requests = new ArrayList<>();

    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            instance = new StandInServer();
            instance.listen();
            // each part of the app adds its endpoints here
            SyServer.install(instance);
            YdServer.install(instance);
            ShellServer.install(instance);
        }
        return instance;
    }

    private void listen() throws Exception {
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().signedBy(root);
        String address = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/hosts")))) {
            String[] names = line.trim().split("\\s+");
            if (names.length < 2 || names[0].startsWith("#")) {
                continue;
            }
            if (address == null) {
                address = names[0];
                leaf.addSubjectAlternativeName(address);
            }
            for (int i = 1; i < names.length; i++) {
                leaf.addSubjectAlternativeName(names[i]);
            }
        }
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(leaf.build()).build();
        HandshakeCertificates clientCerts = new HandshakeCertificates.Builder().addTrustedCertificate(root.certificate()).build();
        trust(root);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCerts.sslSocketFactory());
        server.useHttps(serverCerts.sslSocketFactory(), false);
        server.setDispatcher(this);
        server.start(InetAddress.getByName(address), 443);
    }

    /** Makes every default trust manager (HttpsURLConnection's, okhttp's) trust the stand-in's certificate. */
    private static void trust(HeldCertificate root) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stand-in", root.certificate());
        File file = File.createTempFile("stand-in", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "stand-in".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
    }

    /** Adds an endpoint, matched on the request path (without its query); a path ending in '/' matches by prefix. */
    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        int q = path.indexOf('?');
        String bare = q < 0 ? path : path.substring(0, q);
        Route route;
        synchronized (this) {
            requests.add(request.getMethod() + " " + request.getHeader("Host") + path);
            route = routes.get(bare);
            if (route == null) {
                for (Map.Entry<String, Route> e : routes.entrySet()) {
                    if (e.getKey().endsWith("/") && bare.startsWith(e.getKey())) {
                        route = e.getValue();
                    }
                }
            }
        }
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return route.answer(request, params(request));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** The query and url-encoded form parameters of a request. */
    public static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new LinkedHashMap<>();
        String path = request.getPath();
        int q = path.indexOf('?');
        if (q >= 0) {
            decode(path.substring(q + 1), params);
        }
        String type = request.getHeader("Content-Type");
        String body = request.getBody().clone().readUtf8();
        if (type == null || type.contains("x-www-form-urlencoded") || !body.trim().startsWith("{")) {
            decode(body, params);
        }
        return params;
    }

    private static void decode(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}
