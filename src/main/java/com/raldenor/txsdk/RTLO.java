package com.raldenor.txsdk;

class RTLO{
    String title;
    String event;
    String message;
    long timestamp;
}
