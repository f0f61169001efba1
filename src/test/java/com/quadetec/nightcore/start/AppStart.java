package com.quadetec.nightcore.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The app's start on this machine: starts the stub server, then runs the app under Robolectric
 * from its launcher (AppStartRun), which writes a PNG of each screen under target/start/ and
 * prints the texts it shows.
 */
public class AppStart {
    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer server = StubServer.start(0);
        System.setProperty("nightcore.server", server.url());
        System.out.println("stub server at " + server.url());
        Result r = new JUnitCore().run(Request.method(AppStartRun.class, "run"));
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
