package com.tencent.bugly.symtabtool.common.utils;

/**
 * The log's printer: writes each line to the console, errors to standard error.
 */
public class LogPrinter {
    public void print(String line) {
        System.out.println(line);
    }

    public void printError(String line) {
        System.err.println(line);
    }
}
