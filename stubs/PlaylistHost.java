// Stand-in for the playlist host (playlist.example), which can't be had on these machines: it
// serves the files of the folder given on its command line by the request's path, whatever host
// the URL names (http://playlist.example/tv/tv.m3u is FOLDER/tv/tv.m3u), and 404 for a file that
// is not there. The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=PORT), so it takes proxy-form request lines as well as plain paths.
// Run: java stubs/PlaylistHost.java stubs 8089
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class PlaylistHost {
    public static void main(String[] args) throws Exception {
        Path folder = Path.of(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
            boolean found = Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "Not found\n".getBytes();
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Serving " + folder + " on 127.0.0.1:" + port);
    }
}
