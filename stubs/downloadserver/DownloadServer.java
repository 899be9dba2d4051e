package downloadserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's download server, which is not here: serves the files of one folder over
 * HTTP on this machine (GET /name, whole or a Range of bytes), and answers 404 for any other name.
 * The app finds it through the download_url setting.
 *
 * Start: java -cp target/classes downloadserver.DownloadServer 8765 FOLDER
 */
public class DownloadServer {

    private final HttpServer server;

    public DownloadServer(int port, final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
            if (!"GET".equals(exchange.getRequestMethod()) || !file.isFile()
                    || !folder.getAbsoluteFile().equals(file.getAbsoluteFile().getParentFile())) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            long length = file.length();
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher bytes = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            // A range request (bytes=a-b or bytes=a-) gets 206 with just those bytes, any other
            // request 200 with the whole file.
            boolean partial = bytes != null && bytes.matches();
            long first = partial ? Long.parseLong(bytes.group(1)) : 0;
            long last = partial && !bytes.group(2).isEmpty()
                    ? Math.min(Long.parseLong(bytes.group(2)), length - 1) : length - 1;
            if (partial && first > last) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            if (partial) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + length);
            }
            exchange.sendResponseHeaders(partial ? 206 : 200, last - first + 1);
            try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = exchange.getResponseBody()) {
                in.skip(first);
                byte[] buffer = new byte[8192];
                for (long left = last - first + 1; left > 0; ) {
                    int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    out.write(buffer, 0, read);
                    left -= read;
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new DownloadServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on http://localhost:" + args[0] + "/");
    }
}
