package com.tencent.bugly.symtabtool.android;

import com.tencent.bugly.symtabtool.common.utils.LogUtil;

import java.io.File;
import java.util.Vector;

/**
 * The options of SymtabToolAndroid's command line.
 */
public class SymtabToolOptions {
    private final Vector<File> soFiles = new Vector<>();
    private boolean dump;
    private boolean debug;
    private boolean upload;
    private boolean rqd;
    private int timeout;
    private String appId;
    private String appKey;
    private String appVersion;
    private String appPackage;
    private String appChannel;
    private String mappingPath;
    /** The tool version that goes with an upload. */
    public String buglyVersion = SymtabToolAndroid.SYMTAB_TOOL_VERSION;

    /** The parsed options, or null (after the usage) on an unknown option or a missing value. */
    public static SymtabToolOptions parse(String[] args) {
        SymtabToolOptions opt = new SymtabToolOptions();
        for (int i = 0; i < args.length; i++) {
            String name = args[i];
            switch (name) {
                case "-dump":
                    opt.dump = true;
                    break;
                case "-debug":
                    opt.debug = true;
                    break;
                case "-u":
                    opt.upload = true;
                    break;
                case "-rqd":
                    opt.rqd = true;
                    break;
                case "-i":
                case "-id":
                case "-key":
                case "-version":
                case "-package":
                case "-channel":
                case "-mapping":
                case "-timeout":
                    if (++i == args.length) {
                        LogUtil.error("Missing value for option %s", name);
                        printUsage();
                        return null;
                    }
                    if (!opt.set(name, args[i])) {
                        printUsage();
                        return null;
                    }
                    break;
                default:
                    LogUtil.error("Unknown option %s", name);
                    printUsage();
                    return null;
            }
        }
        return opt;
    }

    public static void printUsage() {
        System.out.println("Usage: SymtabToolAndroid [options]\n"
                + "  -i <path>         an SO file, or a folder whose .so files are all read (may repeat)\n"
                + "  -dump             print each SO's architecture and UUID, and stop\n"
                + "  -u                upload the symbol file (and the mapping file) to the symbol server\n"
                + "  -id <appId>       the app's id on the symbol server\n"
                + "  -key <appKey>     the app's key on the symbol server\n"
                + "  -version <name>   the app's version\n"
                + "  -package <name>   the app's package\n"
                + "  -channel <name>   the app's channel, sent with the mapping file\n"
                + "  -mapping <path>   a ProGuard mapping .txt file to upload\n"
                + "  -rqd              the app uses the RQD SDK\n"
                + "  -timeout <sec>    the upload's connect and read timeout\n"
                + "  -debug            print debug lines\n"
                + "The symbol file is written to the working directory. The server's address is the\n"
                + "system property bugly.symtab.server.");
    }

    private boolean set(String name, String value) {
        switch (name) {
            case "-i":
                addSoFiles(new File(value));
                break;
            case "-id":
                appId = value;
                break;
            case "-key":
                appKey = value;
                break;
            case "-version":
                appVersion = value;
                break;
            case "-package":
                appPackage = value;
                break;
            case "-channel":
                appChannel = value;
                break;
            case "-mapping":
                mappingPath = value;
                break;
            default:
                try {
                    timeout = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    LogUtil.error("Not a number of seconds: %s", value);
                    return false;
                }
        }
        return true;
    }

    private void addSoFiles(File path) {
        File[] children = path.listFiles();
        if (children == null) {
            soFiles.add(path);
            return;
        }
        for (File child : children) {
            if (child.isDirectory() || child.getName().endsWith(".so")) {
                addSoFiles(child);
            }
        }
    }

    public Vector<File> getSoFiles() {
        return soFiles;
    }

    public boolean isDump() {
        return dump;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isUpload() {
        return upload;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getMappingPath() {
        return mappingPath;
    }

    public boolean isRqd() {
        return rqd;
    }
}
