/*
 * Collects runtime log entries in an in-memory list. Each entry gets a fixed title, the given
 * event and message, and a timestamp in seconds.
 */
package com.raldenor.txsdk;

import java.util.ArrayList;

public class RuntimeLogManager {
    final String PROJ_LOG_TITLE="proj6d_noble_and_log";
    ArrayList<RuntimeLog> logs = new ArrayList<>();
    public RuntimeLogManager(){

    }

    public void getLastRuntimeLogFile(){

    }
    //直接保存在内存，时间戳为秒
    public void addLog(String event,String message){
        RuntimeLog log = new RuntimeLog();
        log.title = PROJ_LOG_TITLE;
        log.event = event;
        log.message = message;
        // Integer division drops the milliseconds, so 12345 ms becomes 12 s.
        long secTime = System.currentTimeMillis() / 1000;
        log.timestamp = secTime;
        logs.add(log);
    }
    public void save(){

    }

    public void sendLog(){

    }
}
