/*
 * Tests the symbol tool in two ways: in this JVM, through its static ELF readers, options parser
 * and uploader; and as a child java process, whose exit code and merged output are checked. A
 * MockWebServer takes the place of the upload server, and its URL reaches the code through the
 * SymtabFileUploader.SERVER_PROPERTY system property. The exit codes checked here are 0 for
 * success, 1 for bad arguments, 2 for a file that is not ELF, 3 for a refused upload or a bad
 * mapping, and 4 for a dump without SO files.
 */
package com.tencent.bugly.symtabtool.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.bugly.symtabtool.common.upload.SymtabFileUploader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool as its users start it: java with target/classes and the class path that the build
 * writes. The fixture libsample.so was built once with
 * {@code gcc -shared -fPIC -nostdlib -Wl,--build-id} from {@code int sample_add(int a, int b)}.
 */
public class SymtabToolAndroidTest {
    /**
     * The path is made absolute because the child process runs in the temporary folder, not in the
     * project folder. UUID is the value that getSoFileUuid is expected to read from this fixture.
     */
    private static final String SO = new File("src/test/resources/so/libsample.so").getAbsolutePath();
    private static final String UUID = "23ed0fa64b2f8b7084effc6fa0b5f8f1c5e00899";

    /**
     * The rule gives each test a new empty folder. It is the child's working directory, so any
     * symbol zip the tool writes lands there, where symbolFile looks for it.
     */
    @Rule
    public TemporaryFolder work = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds the merged stdout and stderr of the last run call, so the usage and error text can be
     * checked whichever stream the tool writes it to.
     */
    private String output;

    @After
    public void shutDown() throws IOException {
        server.shutdown();
    }

    /**
     * Builds the class path from target/classes plus the build's classpath.txt, trimmed so that a
     * trailing newline does not spoil the last entry. The child's output is read to its end before
     * waitFor, so the process cannot stall on a full pipe. The method returns the child's exit
     * code.
     */
    private int run(String... args) throws Exception {
        String classPath = new File("target/classes").getAbsolutePath() + File.pathSeparator
                + new String(Files.readAllBytes(new File("target/classpath.txt").toPath()), StandardCharsets.UTF_8).trim();
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", classPath,
                "-D" + SymtabFileUploader.SERVER_PROPERTY + "=" + server.url("/"),
                SymtabToolAndroid.class.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(work.getRoot()).redirectErrorStream(true).start();
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return process.waitFor();
    }

    /**
     * A file that ends in .so but holds plain text, used for the paths where the tool must reject
     * input that is not ELF.
     */
    private File notElf() throws IOException {
        File file = work.newFile("libtext.so");
        Files.write(file.toPath(), "not an ELF file".getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Returns the first .zip in the working folder; the tests expect the tool to have written
     * exactly one there.
     */
    private File symbolFile() {
        return work.getRoot().listFiles((dir, name) -> name.endsWith(".zip"))[0];
    }

    @Test
    public void readsTheUuidAndArchOfAnSo() throws IOException {
        assertEquals(UUID, SymtabToolAndroid.getSoFileUuid(SO));
        assertEquals("x86_64", SymtabToolAndroid.getSoFileArch(SO));
        String notElf = notElf().getPath();
        assertNull(SymtabToolAndroid.getSoFileUuid(notElf));
        assertNull(SymtabToolAndroid.getSoFileArch(notElf));
    }

    @Test
    public void dumpsSoFilesOrExitsFourWithoutThem() throws Exception {
        assertEquals(0, run("-dump", "-i", SO));
        assertEquals(4, run("-dump"));
        assertTrue(output.contains("Please specify SO files to dump UUID."));
        assertTrue(output.contains("Usage:"));
    }

    @Test
    public void extractsTheFunctionsIntoOneSymbolFile() throws Exception {
        // Passing the folder rather than the file makes the tool find the .so files in it. The zip
        // holds one entry per arch, named arch/name.symbol.
        assertEquals(0, run("-i", new File(SO).getParent()));
        try (ZipFile zip = new ZipFile(symbolFile())) {
            String symbols = new String(zip.getInputStream(zip.getEntry("x86_64/libsample.so.symbol")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(symbols.contains("UUID: " + UUID));
            assertTrue(symbols.matches("(?s).*\n[0-9a-f]+ 4 sample_add\n.*"));
        }

        // Input that is not ELF gives exit code 2.
        assertEquals(2, run("-i", notElf().getPath()));
    }

    @Test
    public void uploadsTheSymbolFileAndTheMapping() throws Exception {
        File mapping = work.newFile("mapping.txt");
        Files.write(mapping.toPath(), "a.b -> c:\n".getBytes(StandardCharsets.UTF_8));
        // Two accepting replies are queued: the first for the symbol zip and the second for the
        // mapping, in the order the tool sends them.
        server.enqueue(new MockResponse().setBody("{\"rtcode\":0}"));
        server.enqueue(new MockResponse().setBody("{\"rtcode\":0}"));

        assertEquals(0, run("-i", SO, "-u", "-id", "900", "-key", "k1", "-version", "1.2.6", "-package", "com.renlanor",
                "-channel", "store", "-mapping", mapping.getPath()));
        RecordedRequest symbols = server.takeRequest();
        assertEquals("/openapi/file/upload/symbol?app_key=k1&app_id=900", symbols.getPath());
        String body = symbols.getBody().readUtf8();
        // symbolType is 3 for the SO symbol zip, and 1 for the mapping below. "PK" is the zip
        // signature, which shows that the zip bytes themselves were sent.
        for (String field : new String[]{"appVersion", "1.2.6", "appPackage", "com.renlanor", "buglyVersion", "3.0.0",
                "isRqd", "symbolType\"\r\nContent-Length: 1\r\n\r\n3", "filename=\"" + symbolFile().getName(), "PK"}) {
            assertTrue(field, body.contains(field));
        }
        String mappingBody = server.takeRequest().getBody().readUtf8();
        assertTrue(mappingBody.contains("symbolType\"\r\nContent-Length: 1\r\n\r\n1"));
        assertTrue(mappingBody.contains("store"));
        assertTrue(mappingBody.contains("a.b -> c:"));
    }

    @Test
    public void aRefusedUploadOrAnInvalidMappingExitsThree() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"rtcode\":1,\"msg\":\"app_id and app_key are required\"}"));
        // This run has no -id, and the one queued reply refuses it. The request count shows that
        // only one request reached the server before the tool exited with 3.
        assertEquals(3, run("-i", SO, "-u", "-key", "k1", "-mapping", "mapping.txt"));
        assertEquals(1, server.getRequestCount());

        assertEquals(3, run("-u", "-id", "900", "-key", "k1", "-mapping", "missing.txt"));

        // Calls the uploader in this JVM, so the server URL is set as a property here. A 500
        // status makes the upload fail even though the body reports rtcode 0.
        SymtabFileUploader.UploadInfo info = new SymtabFileUploader.UploadInfo();
        info.file = new File(SO);
        info.fileName = "libsample.so";
        System.setProperty(SymtabFileUploader.SERVER_PROPERTY, server.url("/").toString());
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"rtcode\":0}"));
        assertFalse(SymtabFileUploader.uploadSymtabFile(info));
    }

    @Test
    public void badArgumentsPrintTheUsageAndExitOne() throws Exception {
        // An unknown option, -i with no value and a timeout that is not a number each give exit
        // code 1.
        assertEquals(1, run("-i", SO, "-bogus"));
        assertTrue(output.contains("Usage:"));
        assertEquals(1, run("-i"));
        assertEquals(1, run("-timeout", "soon"));

        // Parsed in this JVM. -i with a folder expands to the .so files in it, which here is only
        // the fixture.
        SymtabToolOptions opt = SymtabToolOptions.parse(new String[]{"-i", new File(SO).getParent(), "-dump", "-debug", "-u", "-rqd", "-timeout", "5",
                "-id", "900", "-key", "k1", "-version", "1.2.6", "-package", "p", "-channel", "c", "-mapping", "m.txt"});
        assertEquals(Arrays.asList(new File(SO)), opt.getSoFiles());
        assertTrue(opt.isDump() && opt.isDebug() && opt.isUpload() && opt.isRqd());
        assertEquals(5, opt.getTimeout());
        assertEquals(Arrays.asList("900", "k1", "1.2.6", "p", "c", "m.txt"),
                Arrays.asList(opt.getAppId(), opt.getAppKey(), opt.getAppVersion(), opt.getAppPackage(), opt.getAppChannel(), opt.getMappingPath()));
    }
}
