/*
 * Command-line entry point that extracts a symbol table from native SO files and can upload it
 * together with a mapping file. main sets up logging first and then parses options. It then either
 * dumps each file's architecture and UUID through printSoInfo and exits, or runs extraction
 * followed by the optional upload step. Outcomes are kept in the static fields symtabFileName,
 * extracted and uploaded. Each failing stage ends the process with its own exit status.
 */
package com.tencent.bugly.symtabtool.android;

import com.tencent.bugly.symtabtool.common.upload.SymtabFileUploader;
import com.tencent.bugly.symtabtool.common.upload.UploadSettings;
import com.tencent.bugly.symtabtool.common.utils.LogPrinter;
import com.tencent.bugly.symtabtool.common.utils.LogUtil;
import com.tencent.bugly.symtabtool.proguard.ElfLog;
import com.tencent.bugly.symtabtool.proguard.SoFileInfo;
import com.tencent.bugly.symtabtool.proguard.SymbolExtractor;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

public class SymtabToolAndroid {
    public static final String SYMTAB_TOOL_VERSION = "3.0.0";
    /**
     * When true, main ignores its real arguments and parses an empty array instead.
     */
    public static boolean isDebug;
    /**
     * Path returned by extraction, or null when nothing was extracted; it also decides whether the
     * symbol table upload runs.
     */
    public static String symtabFileName;
    /**
     * Assigned only when the upload option is on, from the result of the last upload attempted.
     */
    public static boolean uploaded;
    public static boolean extracted;

    public SymtabToolAndroid() {
    }

    public static String getSoFileUuid(String sopath) {
        return SoFileInfo.getUuid(sopath);
    }

    public static String getSoFileArch(String sopath) {
        return SoFileInfo.getArch(sopath);
    }

    /**
     * Routes both LogUtil output and the ELF reader's debug, info, warn and error messages through
     * one LogPrinter, level for level; main calls this before parsing options.
     */
    public static void setLogPrinter() {
        LogUtil.setLogPrinter(new LogPrinter());
        ElfLog.setListener(new ElfLog.Listener() {
            @Override
            public final void debug(String message) {
                LogUtil.debug(message);
            }

            @Override
            public final void info(String message) {
                LogUtil.info(message);
            }

            @Override
            public final void warn(String message) {
                LogUtil.warn(message);
            }

            @Override
            public final void error(String message) {
                LogUtil.error(message);
            }
        });
    }

    public static void setDebugMode(boolean isDebug) {
        LogUtil.setDebugMode(isDebug);
    }

    /**
     * Substitutes an empty architecture or an "unknown" UUID when a lookup returns null, so one
     * unreadable file does not stop the rest. Returns false only for an empty file list, after
     * logging the error and printing usage.
     */
    private static boolean printSoInfo(SymtabToolOptions opt) {
        Vector<File> libsFiles = opt.getSoFiles();
        if (libsFiles.isEmpty()) {
            LogUtil.error("Please specify SO files to dump UUID.");
            SymtabToolOptions.printUsage();
            return false;
        } else {
            // Logging is switched off for the whole loop and switched back on after the final
            // newline.
            LogUtil.setEnabled(false);
            Iterator<File> iterator = libsFiles.iterator();

            while (iterator.hasNext()) {
                File soFile = iterator.next();
                String path = soFile.getAbsolutePath();
                String arch = SoFileInfo.getArch(path);
                if (arch == null) {
                    LogUtil.warn("Failed to get architecture of file: " + path);
                    arch = "";
                }

                String uuid = SoFileInfo.getUuid(path);
                if (uuid == null) {
                    LogUtil.warn("Failed to get UUID of file: " + path);
                    uuid = "unknown";
                }

                System.out.printf("", path, arch, uuid);
            }

            System.out.println();
            LogUtil.setEnabled(true);
            return true;
        }
    }

    public static void main(String[] args) {
        setLogPrinter();
        SymtabToolOptions opt = SymtabToolOptions.parse(isDebug ? new String[]{} : args);
        // A null result means parsing failed, so the process exits with status 1.
        if (opt == null) {
            System.exit(1);
        }

        setDebugMode(opt.isDebug());
        // Dump mode never reaches extraction: it exits with status 0 on success, or 4 when no SO
        // files were given.
        if (opt.isDump()) {
            boolean ok = printSoInfo(opt);
            System.exit(ok ? 0 : 4);
        }

        // Outside dump mode a mapping file alone needs no SO files, so their info is skipped.
        if (!opt.getSoFiles().isEmpty() || opt.getMappingPath() == null) {
            printSoInfo(opt);
        }
        symtabFileName = SymbolExtractor.extract(opt);
        if (symtabFileName != null) {
            extracted = true;
        } else {
            extracted = false;
        }

        // Status 2 only when there is neither an extracted table nor a mapping path; a mapping
        // path alone lets the run continue to the upload step.
        if (!extracted && opt.getMappingPath() == null) {
            System.exit(2);
        }

        if (opt.isUpload()) {
            int timeoutSec = opt.getTimeout();
            // Seconds become milliseconds, so 30 gives 30000; zero or a negative value leaves the
            // upload timeout setting unchanged.
            if (timeoutSec > 0) {
                UploadSettings.setTimeout(timeoutSec * 1000);
            }

            // One UploadInfo is reused for both uploads. The mapping upload keeps the app fields
            // and overwrites only type, file and name, and it adds the channel.
            SymtabFileUploader.UploadInfo uploadInfo = new SymtabFileUploader.UploadInfo();
            uploadInfo.appId = opt.getAppId();
            uploadInfo.appKey = opt.getAppKey();
            uploadInfo.appVersion = opt.getAppVersion();
            uploadInfo.appPackage = opt.getAppPackage();
            uploadInfo.buglyVersion = opt.buglyVersion;
            uploadInfo.isRqd = opt.isRqd();
            boolean ok = true;
            // A failed symbol table upload skips the mapping file upload
            upload:
            {
                if (symtabFileName != null) {
                    // Type "3" marks the extracted symbol table; the mapping file below is sent as
                    // type "1".
                    uploadInfo.symbolType = "3";
                    uploadInfo.file = new File(symtabFileName);
                    uploadInfo.fileName = uploadInfo.file.getName();
                    ok = SymtabFileUploader.uploadSymtabFile(uploadInfo);
                    if (!ok) {
                        break upload;
                    }
                }

                if (opt.getMappingPath() != null) {
                    uploadInfo.symbolType = "1";
                    File f = new File(opt.getMappingPath());
                    // The mapping path must name an existing file ending in .txt. Otherwise
                    // nothing is sent and the run counts as failed.
                    if (f.exists() && f.getName().endsWith(".txt")) {
                        uploadInfo.appChannel = opt.getAppChannel();
                        uploadInfo.file = f;
                        uploadInfo.fileName = uploadInfo.file.getName();
                        ok = SymtabFileUploader.uploadSymtabFile(uploadInfo);
                    } else {
                        LogUtil.error("Mapping file to upload is not valid: %s", f.getAbsolutePath());
                        ok = false;
                    }
                }
            }

            uploaded = ok;
            if (!ok) {
                // Any failed upload, or an invalid mapping file, ends the process with status 3.
                System.exit(3);
            }
        }
    }
}
