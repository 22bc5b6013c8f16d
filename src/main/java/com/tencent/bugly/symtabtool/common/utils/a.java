package com.tencent.bugly.symtabtool.common.utils;

/**
 * The symbol tool's log: debug lines show in debug mode only, and the whole output can be turned
 * off and on.
 */
public class a {
    private static b printer;
    private static boolean debug;
    private static boolean enabled = true;

    public static void a(b logPrinter) {
        printer = logPrinter;
    }

    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    public static void b(boolean on) {
        enabled = on;
    }

    public static void a(String format, Object... args) {
        if (debug) {
            print("[DEBUG] " + format(format, args), false);
        }
    }

    public static void b(String format, Object... args) {
        print("[INFO] " + format(format, args), false);
    }

    public static void c(String message) {
        print("[WARN] " + message, false);
    }

    public static void d(String message) {
        print("[ERROR] " + message, true);
    }

    public static void d(String format, Object... args) {
        d(format(format, args));
    }

    private static String format(String format, Object[] args) {
        return args.length == 0 ? format : String.format(format, args);
    }

    private static void print(String line, boolean error) {
        if (!enabled || printer == null) {
            return;
        }
        if (error) {
            printer.b(line);
        } else {
            printer.a(line);
        }
    }
}
