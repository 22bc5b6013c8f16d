package com.tencent.bugly.symtabtool.proguard;

/**
 * The log of the symbol readers (q, ea): they write through the listener that a(a_2) sets.
 */
public class a {
    public interface a_2 {
        void a(String message);

        void b(String message);

        void c(String message);

        void d(String message);
    }

    private static a_2 listener;

    public static void a(a_2 logListener) {
        listener = logListener;
    }

    static void a(String message) {
        if (listener != null) {
            listener.a(message);
        }
    }

    static void b(String message) {
        if (listener != null) {
            listener.b(message);
        }
    }

    static void c(String message) {
        if (listener != null) {
            listener.c(message);
        }
    }

    static void d(String message) {
        if (listener != null) {
            listener.d(message);
        }
    }
}
