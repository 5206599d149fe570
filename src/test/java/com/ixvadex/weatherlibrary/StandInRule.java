package com.ixvadex.weatherlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** Starts the stand-in server in-process and points the code's http requests at it. */
public class StandInRule extends ExternalResource {
    public HttpServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 picks a free port. The actual port is read back from the server's address.
        server = StandInServer.start(0);
        // These JVM-wide properties send plain http requests through the server. after() does not
        // clear them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main looper until a background task has handed its result over. */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // Gives up after 500 rounds of 20 ms sleep, about 10 s plus idling. It then returns null
        // rather than throwing.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }
}
