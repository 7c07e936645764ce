// Stand-in for the app's cloud (cloud.example, cloud.vendor.example and the shop base the login hands
// out): an HTTPS server on 127.0.0.1:443 that answers the app's form POSTs from its own state and the
// records kept in the data folder. Usage: CloudServer <keystore.p12> <storepass> <dataDir> <outboxFile>
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: CloudServer <keystore.p12> <storepass> <dataDir> <outboxFile>");
            System.exit(2);
        }
        char[] pass = args[1].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        final Cloud cloud = new Cloud(new File(args[2]), new File(args[3]));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> serve(cloud, ex));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("CloudServer ready");
    }

    private static void serve(Cloud cloud, HttpExchange ex) {
        int code = 200;
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file = path.startsWith("/files/") ? cloud.file(path.substring(7)) : null;
                code = file == null ? 404 : 200;
                send(ex, code, "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
            String json = cloud.handle(path, form, files);
            if (json == null) {
                code = 404;
                json = "{\"status\":0,\"error\":\"接口不存在\"}";
            }
            send(ex, code, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            try {
                send(ex, code, "application/json;charset=utf-8",
                        "{\"status\":0,\"error\":\"服务器内部错误\"}".getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                    + ex.getRequestURI().getRawPath() + " -> " + code);
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** application/x-www-form-urlencoded, UTF-8. */
    static void parseForm(String s, Map<String, String> form) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts go to form, parts with a filename to files. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = all.split(Pattern.quote("--" + boundary));
        for (String part : parts) {
            if (part.startsWith("--")) {
                break;
            }
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher m = NAME.matcher(headers);
            if (!m.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(m.group(1), bytes);
            } else {
                form.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
