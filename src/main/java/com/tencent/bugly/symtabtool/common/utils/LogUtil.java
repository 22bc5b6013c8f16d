package com.tencent.bugly.symtabtool.common.utils;

/**
 * The symbol tool's log: debug lines show in debug mode only, and the whole output can be turned
 * off and on.
 */
public class LogUtil {
    private static LogPrinter printer;
    private static boolean debug;
    private static boolean enabled = true;

    public static void setLogPrinter(LogPrinter logPrinter) {
        printer = logPrinter;
    }

    public static void setDebugMode(boolean isDebug) {
        debug = isDebug;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void debug(String format, Object... args) {
        if (debug) {
            print("[DEBUG] " + format(format, args), false);
        }
    }

    public static void info(String format, Object... args) {
        print("[INFO] " + format(format, args), false);
    }

    public static void warn(String message) {
        print("[WARN] " + message, false);
    }

    public static void error(String message) {
        print("[ERROR] " + message, true);
    }

    public static void error(String format, Object... args) {
        error(format(format, args));
    }

    private static String format(String format, Object[] args) {
        return args.length == 0 ? format : String.format(format, args);
    }

    private static void print(String line, boolean error) {
        if (!enabled || printer == null) {
            return;
        }
        if (error) {
            printer.printError(line);
        } else {
            printer.print(line);
        }
    }
}
