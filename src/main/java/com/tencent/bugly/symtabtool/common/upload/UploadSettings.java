package com.tencent.bugly.symtabtool.common.upload;

/**
 * The symbol server connection's settings.
 */
public class UploadSettings {
    static int timeoutMillis = 30000;

    /** Sets the connect and read timeout in milliseconds. */
    public static void setTimeout(int timeout) {
        timeoutMillis = timeout;
    }
}
