/*
 * Part of the stand-in for the maker's A/B configuration server (see StandInServer): serves the
 * image files that the A/B configuration names (the in-app message's icon_url and pic_url), from
 * one folder. GET /images/<file name> answers the file as image/png or image/jpeg; anything else
 * gets 404.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

final class ImageHandler implements HttpHandler {

    private final File folder;

    ImageHandler(File folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/images/".length());
            File file = new File(folder, name);
            if (!"GET".equals(exchange.getRequestMethod()) || name.isEmpty() || name.contains("/")
                    || name.contains("..") || !file.isFile()) {
                Http.sendJson(exchange, 404, Http.error("no such image: " + name));
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }
}
