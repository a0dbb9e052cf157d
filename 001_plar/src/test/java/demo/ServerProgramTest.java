/*
 * Runs demo.server headless as a child process, with the test's own java binary and classpath, and
 * checks it from outside. server merges the child's error output into its standard output so
 * prints can scan one stream. prints reads lines until one holds the text and returns false only
 * at end of stream, so it blocks while the process lives and stays silent.
 */
package demo;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;

import plar.ClientServer.Client;
import plar.core.Common;

/**
 * demo.server started headless, as the README starts it, in a process of its own
 */
public class ServerProgramTest {

    static Process server(String level) throws IOException {
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "demo.server", "--noGui", level)
                .redirectErrorStream(true).start();
    }

    static boolean prints(Process p, String text) throws IOException {
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line = out.readLine(); line != null; line = out.readLine()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void headlessServerServesTheGivenLevel() throws Exception {
        Process p = server("res.levels.Level0");
        try {
            // Waiting for this line makes sure the server's socket is open before the client sends
            // its first packet.
            assertTrue(prints(p, "Server: listening on port " + Common.port));
            Client c = new Client();
            c.connect("localhost", Common.port);
            c.welcome();
            c.step();
            assertTrue(c.getMOTD().contains("It's a level test"));
        } finally {
            // Destroying the process and waiting for it frees the port for the tests that follow.
            p.destroy();
            p.waitFor();
        }
    }

    @Test
    public void aLevelThatWontLoadEndsTheServer() throws Exception {
        Process p = server("res.levels.Nope");
        assertTrue(prints(p, "Failed loading the class res.levels.Nope"));
        assertEquals(1, p.waitFor());
    }

    @Test(expected = IOException.class)
    public void aClientFindingNoServerFails() throws Exception {
        Client c = new Client();
        c.msTimeout = 300;
        c.connect("localhost", Common.port);
    }
}
