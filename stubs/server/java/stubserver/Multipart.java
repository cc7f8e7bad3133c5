/* Backend stand-in (not app code): reads the request bodies the app posts, form-urlencoded and multipart/form-data. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one parsed request body as two maps: text fields by name, and file parts (file name, type
 * and bytes) by field name. parse() uses the multipart reader when the content type starts with
 * multipart/; otherwise it splits the body on & and URL-decodes each key and value as UTF-8. The
 * multipart reader goes from delimiter to delimiter, reads each part's headers up to the blank
 * line and drops the CRLF before the next delimiter. It keeps a part only if its
 * Content-Disposition has a name, and a repeated name keeps the last part.
 */
final class Multipart {

    /** One uploaded file part, kept in memory. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Map<String, String> fields = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();

    private Multipart() {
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

    /** Parses a body by its content type; anything that is not multipart is read as a form. */
    static Multipart parse(String contentType, byte[] body) throws IOException {
        Multipart result = new Multipart();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            String boundary = param(contentType, "boundary");
            if (boundary == null) {
                throw new IOException("multipart body without boundary");
            }
            result.parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        } else {
            result.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return result;
    }

    private void parseForm(String body) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, byte[] delimiter) throws IOException {
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new IOException("multipart boundary not found");
        }
        while (true) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return; // closing delimiter
            }
            start = skipLineEnd(body, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                throw new IOException("multipart part without headers");
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int next = indexOf(body, delimiter, dataStart);
            if (next < 0) {
                throw new IOException("multipart part not closed");
            }
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            }
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            addPart(headers, data);
            pos = next;
        }
    }

    private void addPart(String headers, byte[] data) {
        String disposition = null;
        String type = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-disposition")) {
                disposition = value;
            } else if (name.equals("content-type")) {
                type = value;
            }
        }
        if (disposition == null) {
            return;
        }
        String name = param(disposition, "name");
        String fileName = param(disposition, "filename");
        if (name == null) {
            return;
        }
        if (fileName != null) {
            files.put(name, new Upload(fileName, type, data));
        } else {
            fields.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** Reads a header parameter such as name="x" or boundary=y. */
    private static String param(String header, String key) {
        for (String part : header.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
