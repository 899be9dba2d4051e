package downloadserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app's download server, which is not here: serves the files of one folder over
 * HTTP on this machine (GET /name), and answers 404 for any other name. The app finds it through
 * the download_url setting.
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
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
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
