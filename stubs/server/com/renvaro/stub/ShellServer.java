package com.renvaro.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/** Stand-in routes of the web-game shell (com.raldenor.txsdk) on game.sample-host.example. */
public final class ShellServer {
    /** Error and log reports received at GAME_REPORT_ERROR_URL, as their form fields. */
    public static final List<Map<String, String>> reports = new ArrayList<>();

    public static void install(StandInServer server) {
        server.route("/report/error", (request, params) -> {
            if (!"POST".equals(request.getMethod()) || params.get("type") == null) {
                return StandInServer.json("{\"code\":1,\"msg\":\"no report\"}").setResponseCode(400);
            }
            synchronized (reports) {
                reports.add(params);
            }
            return StandInServer.json("{\"code\":0,\"count\":" + reports.size() + "}");
        });
    }
}
