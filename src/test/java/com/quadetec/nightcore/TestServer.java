package com.quadetec.nightcore;

import java.io.IOException;

import stubserver.StubServer;

/**
 * One stub server for every test of a run: RetrofitUtil builds its clients once, with the address
 * of nightcore.server it first reads, and keeps them for the rest of the run.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("nightcore.server", server.url());
        }
        return server;
    }
}
