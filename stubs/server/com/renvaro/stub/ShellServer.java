package com.renvaro.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Stand-in servers of the web-game shell (com.raldenor.txsdk), on game.sample-host.example (assets/config.ini):
 * the version XML and APK at AUTO_UPDATE_URL, the OBB zip (answering Range), the error/log/crash reports at
 * GAME_REPORT_ERROR_URL; and the game CDN on cdn.sample-host.example/g/ (res/version.vs and the resources).
 */
public final class ShellServer {
    public static final String HOST = "https://game.sample-host.example";
    public static final String CDN = "https://cdn.sample-host.example/g/";
    /** Error, log and crash reports received, as their form fields. */
    public static final List<Map<String, String>> reports = new ArrayList<>();
    /** The versioncode the XML offers (the app's is 0: the manifest sets none); tests raise it to offer an update. */
    public static volatile int apkVersion = 0;
    /** The versioncode text, when a test sets one in place of apkVersion. */
    public static volatile String versionText = null;
    /** The main OBB version the XML lists; 0 lists no OBB. */
    public static volatile int obbVersion = 0;
    /** CDN resources by name, with their versions. */
    public static final Map<String, byte[]> cdn = new LinkedHashMap<>();
    public static final Map<String, Integer> cdnVersions = new LinkedHashMap<>();
    public static final byte[] apk = "stand-in apk".getBytes(StandardCharsets.UTF_8);

    static {
        put("data/config.json", 1, "{\"name\":\"renvaro\",\"lines\":3}\n");
        put("img/logo.png", 2, "logo bytes v2");
        put("js/extra.json", 2, "{\"extra\":true}");
    }

    public static void put(String name, int version, String content) {
        cdn.put(name, content.getBytes(StandardCharsets.UTF_8));
        cdnVersions.put(name, version);
    }

    public static void install(StandInServer server) {
        server.route("/report/error", (request, params) -> {
            if (!"POST".equals(request.getMethod()) || (params.get("type") == null && params.get("err") == null)) {
                return StandInServer.json("{\"code\":1,\"msg\":\"no report\"}").setResponseCode(400);
            }
            synchronized (reports) {
                reports.add(params);
            }
            return StandInServer.json("{\"code\":0,\"count\":" + reports.size() + "}");
        });
        server.route("/update/", (request, params) -> {
            String path = request.getPath().split("\\?")[0];
            if (path.endsWith("/app.apk")) {
                return new MockResponse().setBody(new Buffer().write(apk));
            }
            if (!path.endsWith("/version.xml")) {
                return new MockResponse().setResponseCode(404);
            }
            StringBuilder xml = new StringBuilder("<update><versioncode>" + (versionText != null ? versionText : apkVersion) + "</versioncode><version>1.1." + apkVersion
                    + "</version><url>" + HOST + "/update/app.apk</url><size>" + apk.length + "</size><versiondate>20240101</versiondate>");
            if (obbVersion > 0) {
                xml.append("<mainObbVer>").append(obbVersion).append("</mainObbVer><mainObbUrl>").append(HOST)
                        .append("/obb/main.obb</mainObbUrl><mainObbSize>").append(obb().length).append("</mainObbSize>");
            }
            return new MockResponse().setHeader("Content-Type", "text/xml").setBody(xml.append("</update>").toString());
        });
        server.route("/obb/", (request, params) -> ranged(obb(), request.getHeader("Range")));
        server.route("/g/", (request, params) -> {
            String name = request.getPath().split("\\?")[0].substring("/g/".length());
            byte[] body = "res/version.vs".equals(name) ? versionVs() : cdn.get(name);
            return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(body));
        });
    }

    /** The CDN version table: per resource [name length][name][version length][version][32-char MD5]. */
    public static byte[] versionVs() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, "res/version.vs", 2, "00000000000000000000000000000000");
        for (Map.Entry<String, byte[]> e : cdn.entrySet()) {
            record(out, e.getKey(), cdnVersions.get(e.getKey()), md5(e.getValue()));
        }
        return out.toByteArray();
    }

    private static void record(ByteArrayOutputStream out, String name, int version, String md5) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] v = String.valueOf(version).getBytes(StandardCharsets.UTF_8);
        out.write(n.length);
        out.write(n, 0, n.length);
        out.write(v.length);
        out.write(v, 0, v.length);
        out.write(md5.getBytes(StandardCharsets.UTF_8), 0, 32);
    }

    /** The OBB: a zip of the CDN resources, each entry named by the MD5 of the resource name. */
    public static byte[] obb() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : cdn.entrySet()) {
                ZipEntry entry = new ZipEntry(md5(e.getKey().getBytes(StandardCharsets.UTF_8)));
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static MockResponse ranged(byte[] body, String range) {
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m == null || !m.find()) {
            return new MockResponse().setHeader("Accept-Ranges", "bytes").setBody(new Buffer().write(body));
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(m.group(2)), body.length - 1);
        return new MockResponse().setResponseCode(206).setHeader("Accept-Ranges", "bytes")
                .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + body.length)
                .setBody(new Buffer().write(body, from, to - from + 1));
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
