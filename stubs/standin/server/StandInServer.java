/*
 * Stand-in for the maker's two servers, the A/B configuration server (asked by ABTestManager) and
 * the statistics collector (fed by the upload tasks): one small HTTP server bound to 127.0.0.1
 * that answers the A/B request from a JSON configuration file (AbConfigHandler) and stores the
 * event batches it receives (StatsHandler), and serves the images the A/B configuration names from
 * the folder "images" beside the configuration file (ImageHandler, path /images/<file>). The app reaches it when the system property
 * "standin.server" holds getBaseUrl(); the hosts in the app's code stay as they are.
 *
 * Command line: StandInServer <port, 0 = any free> [ab-config.json] [stats file]
 */
package standin.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** System property the app reads to send its A/B and statistics requests here. */
    public static final String BASE_URL_PROPERTY = "standin.server";
    /** The plain default configuration, relative to the project root. */
    public static final String DEFAULT_AB_CONFIG = "stubs/standin/server/ab-config.json";

    private final AbConfigHandler abHandler;
    private final StatsHandler statsHandler;
    private final ImageHandler imageHandler;
    private HttpServer server;
    private ExecutorService executor;

    /** Answers A/B requests from abConfigFile; keeps statistics batches in memory only. */
    public StandInServer(File abConfigFile) {
        this(abConfigFile, null);
    }

    /** As above, and appends every statistics batch to statsFile (one JSON line each) if not null. */
    public StandInServer(File abConfigFile, File statsFile) {
        abHandler = new AbConfigHandler(abConfigFile);
        statsHandler = new StatsHandler(statsFile);
        imageHandler = new ImageHandler(new File(abConfigFile.getAbsoluteFile().getParentFile(), "images"));
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started on port " + getPort());
        }
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpServer created = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        created.createContext("/ad/management/", abHandler);
        created.createContext("/stats/", statsHandler);
        created.createContext("/images/", imageHandler);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "standin-server");
            thread.setDaemon(true);
            return thread;
        });
        created.setExecutor(executor);
        created.start();
        server = created;
        return getPort();
    }

    /** The bound port, or -1 when not started. */
    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8089"; the value for BASE_URL_PROPERTY. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Every statistics batch received, in order (copies). */
    public List<JsonElement> getStatsBatches() {
        return statsHandler.getBatches();
    }

    /** The events of every batch (the items of its "events" array), in order. */
    public List<JsonElement> getStatsEvents() {
        return statsHandler.getEvents();
    }

    /** Forgets the batches kept in memory (the file, if any, is left as it is). */
    public void clearStats() {
        statsHandler.clear();
    }

    /** The server ids asked for by each A/B request answered so far (empty = all). */
    public List<int[]> getAbRequests() {
        return abHandler.getRequests();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        if (args.length < 1 || args.length > 3) {
            System.err.println("usage: StandInServer <port, 0 = any free> [ab-config.json] [stats file]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File abConfig = new File(args.length > 1 ? args[1] : DEFAULT_AB_CONFIG);
        File statsFile = args.length > 2 ? new File(args[2]) : null;
        final StandInServer standIn = new StandInServer(abConfig, statsFile);
        standIn.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("stand-in server on " + standIn.getBaseUrl() + " (A/B config " + abConfig
                + (statsFile != null ? ", statistics to " + statsFile : "") + ")");
        new CountDownLatch(1).await();
    }
}
