package com.tencent.bugly.symtabtool.proguard;

/**
 * The log of the symbol readers (SoFileInfo, SymbolExtractor): they write through the listener that setListener sets.
 */
public class ElfLog {
    public interface Listener {
        void debug(String message);

        void info(String message);

        void warn(String message);

        void error(String message);
    }

    private static Listener listener;

    public static void setListener(Listener logListener) {
        listener = logListener;
    }

    static void debug(String message) {
        if (listener != null) {
            listener.debug(message);
        }
    }

    static void info(String message) {
        if (listener != null) {
            listener.info(message);
        }
    }

    static void warn(String message) {
        if (listener != null) {
            listener.warn(message);
        }
    }

    static void error(String message) {
        if (listener != null) {
            listener.error(message);
        }
    }
}
