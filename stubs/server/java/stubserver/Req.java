// Part of the server stand-in (stands in for the app's server, which cannot be had): one HTTP request
// with its parameters read from the query string, a url-encoded form body or a multipart body
// (fields and files).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Req {

    /** A file sent in a multipart body. */
    static final class Upload {
        final String field;
        final String filename;
        final byte[] bytes;

        Upload(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    /** "https://host:port/" as the client named the server; answers name files under it. */
    final String base;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "localhost:" + ex.getLocalAddress().getPort();
        }
        base = "https://" + host + "/";
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && type != null) {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1));
            } else if (type.startsWith("multipart/")) {
                int b = type.indexOf("boundary=");
                if (b >= 0) {
                    String boundary = type.substring(b + 9).replace("\"", "");
                    int semi = boundary.indexOf(';');
                    parseMultipart(body, semi >= 0 ? boundary.substring(0, semi) : boundary);
                }
            }
        }
    }

    /** The parameter, trimmed; "" when absent. */
    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    int num(String name, int def) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double dbl(String name) {
        try {
            return Double.parseDouble(p(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void parseForm(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, end - headEnd - 4)];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (name != null) {
                    if (filename != null) {
                        files.put(name, new Upload(name, filename, content));
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        String key = " " + name + "=\"";
        int i = head.indexOf(key);
        if (i < 0) {
            key = ";" + name + "=\"";
            i = head.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length();
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
