import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Bugly symbol server's upload API, for runs on this machine:
 * {@code java stubs/SymbolServer.java <port> [folder]} listens on 127.0.0.1:port and takes
 * POST /openapi/file/upload/symbol?app_key=…&app_id=… with multipart/form-data. An upload without
 * the app id, the app key or the file part is refused (rtcode 1 with a message); otherwise the file
 * is stored in the folder (default: symbols) and the answer is rtcode 0 with what was stored.
 */
public class SymbolServer {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        Path folder = Files.createDirectories(Paths.get(args.length > 1 ? args[1] : "symbols"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/openapi/file/upload/symbol", exchange -> upload(exchange, folder));
        server.start();
        System.out.println("Symbol server on http://127.0.0.1:" + args[0] + ", storing in " + folder.toAbsolutePath());
    }

    private static void upload(HttpExchange exchange, Path folder) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        // Parts are cut out of the body as ISO-8859-1 text, which keeps every byte as it came.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int boundaryAt = contentType.indexOf("boundary=");
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] file = null;
        for (String part : boundaryAt < 0 ? new String[0] : body.split(Pattern.quote("--" + contentType.substring(boundaryAt + 9)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (headersEnd < 0 || !name.find() || name.start() > headersEnd) {
                continue;
            }
            String content = part.substring(headersEnd + 4, part.length() - 2);
            Matcher fileNameMatcher = FILE_NAME.matcher(part.substring(0, headersEnd));
            if (fileNameMatcher.find()) {
                fileName = Paths.get(fileNameMatcher.group(1)).getFileName().toString();
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String appId = query.get("app_id");
        String answer;
        // Any non-empty app_id and app_key pass this check, and the key is never matched against
        // the app, unlike the Bugly service, which refuses an upload whose key does not belong to
        // the given app id.
        if (appId == null || appId.isEmpty() || query.get("app_key") == null || query.get("app_key").isEmpty()) {
            answer = "{\"rtcode\":1,\"msg\":\"app_id and app_key are required\"}";
        } else if (file == null || fileName.isEmpty()) {
            answer = "{\"rtcode\":1,\"msg\":\"no file was uploaded\"}";
        } else {
            Path stored = Files.createDirectories(folder.resolve(Paths.get(appId).getFileName())).resolve(fileName);
            Files.write(stored, file);
            answer = String.format("{\"rtcode\":0,\"msg\":\"ok\",\"data\":{\"appId\":\"%s\",\"symbolType\":\"%s\",\"fileName\":\"%s\",\"size\":%d}}",
                    appId, fields.get("symbolType"), fileName, file.length);
            System.out.println("Stored " + stored + " (" + file.length + " bytes, symbolType " + fields.get("symbolType") + ")");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
