package com.tencent.bugly.symtabtool.common.utils;

/**
 * The log's printer: writes each line to the console, errors to standard error.
 */
public class b {
    public void a(String line) {
        System.out.println(line);
    }

    public void b(String line) {
        System.err.println(line);
    }
}
