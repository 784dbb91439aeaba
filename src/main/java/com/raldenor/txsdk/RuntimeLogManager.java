package com.raldenor.txsdk;

import java.util.ArrayList;

public class RuntimeLogManager {
    final String PROJ_LOG_TITLE="proj6d_noble_and_log";
    ArrayList<RTLO> logs = new ArrayList<>();
    public RuntimeLogManager(){

    }

    public void getLastRuntimeLogFile(){

    }
    //直接保存在内存，时间戳为秒
    public void addLog(String event,String message){
        RTLO rtlo = new RTLO();
        rtlo.title = PROJ_LOG_TITLE;
        rtlo.event = event;
        rtlo.message = message;
        long secTime = System.currentTimeMillis() / 1000;
        rtlo.timestamp = secTime << 0;
        logs.add(rtlo);
    }
    public void save(){

    }

    public void sendLog(){

    }
}
