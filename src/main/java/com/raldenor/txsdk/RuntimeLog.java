/*
 * One in-memory log entry; timestamp is in epoch seconds.
 */
package com.raldenor.txsdk;

class RuntimeLog{
    String title;
    String event;
    String message;
    long timestamp;
}
