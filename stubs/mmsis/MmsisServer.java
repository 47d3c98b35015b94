/*
 * Stand-in for the MMSIS site (https://www.mmsis.gov.mm/), to shared/MMSIS-API.md, for runs here:
 *   java stubs/mmsis/MmsisServer.java PORT DATA_DIR
 * serves 127.0.0.1:PORT from DATA_DIR: a folder "<code> <title>" per category holding its PDFs,
 * read again at each request.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringJoiner;

public class MmsisServer {
    static File data;

    public static void main(String[] args) throws IOException {
        data = new File(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", MmsisServer::serve);
        server.start();
    }

    static void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        try {
            if (path.equals("/contents/")) {
                body = contents(query.getOrDefault("key", ""), query.getOrDefault("summary", ""));
            } else if (path.equals("/publication")) {
                body = publication(query.get("code"));
            } else {
                throw new NoSuchElementException("no such request: " + path);
            }
        } catch (NoSuchElementException | NumberFormatException e) {
            status = 404;
            body = (e.getMessage() + "\n").getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static File[] sorted(File[] files) {
        Arrays.sort(files, Comparator.comparing(file -> file.getName().replaceAll("\\.pdf$", "")));
        return files;
    }

    static File category(String code) {
        for (File folder : sorted(data.listFiles(File::isDirectory))) {
            if (folder.getName().startsWith(code + " ")) {
                return folder;
            }
        }
        throw new NoSuchElementException("no category " + code);
    }

    static byte[] contents(String key, String summary) throws IOException {
        StringJoiner navigation = new StringJoiner(", "), pdfs = new StringJoiner(", "), sections = new StringJoiner(", ");
        if (key.equals("001")) {
            for (File folder : sorted(data.listFiles(File::isDirectory))) {
                String[] name = folder.getName().split(" ", 2);
                navigation.add("{\"code\": " + quote(name[0]) + ", \"title\": " + quote(name[1]) + "}");
            }
        } else {
            File[] files = sorted(category(key).listFiles((dir, name) -> name.endsWith(".pdf")));
            int page = summary.isEmpty() ? 1 : Integer.parseInt(summary);
            for (int i = Math.max(0, (page - 1) * 5); i < Math.min(files.length, page * 5); i++) {
                String code = quote(files[i].getName().replaceAll("\\.pdf$", ""));
                pdfs.add("{\"code\": " + code + ", \"title\": " + code + ", \"type\": {\"key\": \"code\", \"value\": " + code + "}}");
            }
            for (int p = 1; p <= (files.length + 4) / 5; p++) {
                sections.add("{\"key\": " + quote(key) + ", \"title\": \"" + p + "\", \"summary\": \"" + p + "\"}");
            }
        }
        return ("{\"navigation\": [" + navigation + "], \"pdfs\": [" + pdfs + "], \"sections\": [" + sections + "]}\n").getBytes("UTF-8");
    }

    static byte[] publication(String code) throws IOException {
        for (File folder : data.listFiles(File::isDirectory)) {
            File file = new File(folder, code + ".pdf");
            if (file.isFile()) {
                return Files.readAllBytes(file.toPath());
            }
        }
        throw new NoSuchElementException("no publication " + code);
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
