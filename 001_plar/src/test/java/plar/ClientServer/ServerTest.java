/*
 * Runs one Server for the whole class on Common.port, with Level0 and its game loop going, and
 * plays it through real Client objects over localhost. arrive takes a client up to the welcome;
 * login also chooses a player and waits for it to enter the level. player looks it up under the
 * lock on s.g that the server holds while a connection processes a packet. await polls a condition
 * every 30 ms, up to 100 times, running an ask step between tries so the client can request fresh
 * data.
 */
package plar.ClientServer;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InvalidClassException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import plar.core.Common;
import plar.core.ElementPlayer;
import plar.core.KeyFlag;
import res.levels.Level0;

/**
 * The server run as demo.server runs it, played by the real Client
 */
public class ServerTest {

    static Server s;

    @BeforeClass
    public static void start() {
        s = new Server();
        s.newGame(new Level0());
        s.loadGame();
        // The lists are the sorted simple class names found in the guns and players folders.
        s.g.gunList = Common.getJavas(Common.gunsFolder);
        s.g.playerList = Common.getJavas(Common.playersFolder);
        assertTrue(s.listen(Common.port));
    }

    @AfterClass
    public static void stop() {
        s.close();
    }

    static Client arrive() throws Exception {
        Client c = new Client();
        c.msTimeout = 5000;
        c.connect("localhost", Common.port);
        c.welcome();
        c.step();
        assertTrue(c.isLogged);
        return c;
    }

    static Client login(String kind, String nick) throws Exception {
        Client c = arrive();
        c.start();
        c.setPlayer(nick, kind);
        // Polls up to 100 times at 20 ms; if the player never appears, the tests fail on its
        // absence later.
        for (int i = 0; i < 100 && player(nick) == null; i++) {
            Thread.sleep(20);
        }
        return c;
    }

    static ElementPlayer player(String nick) {
        // Locked on the game because the server's network thread processes packets while holding
        // this lock.
        synchronized (s.g) {
            for (ElementPlayer p : s.g.level.getPlayers()) {
                if (p.username.equals(nick)) {
                    return p;
                }
            }
        }
        return null;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void await(Check c, Runnable ask) throws Exception {
        for (int i = 0; i < 100 && !c.ok(); i++) {
            ask.run();
            Thread.sleep(30);
        }
        assertTrue(c.ok());
    }

    @Test
    public void clientsArrivePlayAndChat() throws Exception {
        Client probe = arrive();
        assertTrue(probe.getMOTD().contains("It's a level test"));
        assertTrue(probe.getMOTD().contains("GunQueen"));
        assertTrue(probe.getMOTD().contains("Squeak"));
        // The scale from the level info must equal the game's exactly, with zero tolerance.
        assertEquals(s.g.scale.x, probe.scale.x, 0);
        assertEquals(s.resolution, probe.resolution);
        probe.close();

        final Client a = login("Queen", "alice");
        final Client b = login("Nobody", "bob");
        assertTrue(player("alice") instanceof res.players.Queen);
        // An unknown kind such as Nobody still gives a player, which the assertion fixes as a
        // KittyCat.
        assertTrue(player("bob") instanceof res.players.KittyCat);

        // A failed request is ignored and the poll simply asks again.
        Runnable screen = () -> { try { a.updateScreenAndSprites(); } catch (IOException e) { } };
        await(() -> a.getScreen().size() > 10, screen);
        boolean sawQueen = false;
        for (ShownElement e : a.getScreen()) {
            sawQueen |= e.spriteSet.size() > 0 && e.spriteSet.get(0).getFileName().contains("qeen");
        }
        assertTrue(sawQueen);

        Runnable info = () -> { try { a.getChat(); } catch (IOException e) { } };
        // Remaining time above zero means the first match has not ended yet.
        await(() -> a.life == 100 && a.remaning > 0 && a.getGuns().contains("[GunMine]"), info);

        final ElementPlayer alice = player("alice");
        final float x = alice.getPosition().x;
        a.sendInput(new KeyFlag(KeyFlag.RIGHT));
        await(() -> alice.getPosition().x > x + 0.5, () -> { });
        a.setDirection(0, -1);
        await(() -> alice.directionY == -1, () -> { });

        b.chat("hello");
        await(() -> a.getMessages().contains("<bob> hello"), info);
        a.close();
        await(() -> player("alice") == null, () -> { });
        // The quit packet sent by close makes the server drop the connection and its player, and
        // the other client reads that in its chat.
        await(() -> b.getMessages().contains("alice has quit the game!"), () -> { try { b.getChat(); } catch (IOException e) { } });
        b.close();
    }

    @Test
    public void infoBeforeLoginGetsTheWrongOrderMessage() throws Exception {
        Client c = arrive();
        c.getChat();
        c.step();
        assertTrue(c.getServerM().contains("wrong order"));
        c.close();
    }

    @Test
    public void aSpriteSetPacketThatCannotBeReadIsSkipped() throws Exception {
        Client c = arrive();
        // an object of a class that no signal carries
        DatagramPacket packet = Signal.send(new java.util.Date(), (byte) 0, (byte) 0, (byte) 4,
                new InetSocketAddress("localhost", c.socket.getLocalPort()));
        try {
            // The filter in Signal.toObject rejects a Date, since it admits only the classes that
            // signals carry.
            Signal.toObject(Signal.getData(packet.getData()));
            fail();
        } catch (InvalidClassException refused) {
        }
        try (DatagramSocket from = new DatagramSocket()) {
            // Sent from a fresh socket straight to the client, carrying signal 4 as if from the
            // server.
            from.send(packet);
        }
        c.step();
        assertTrue(c.isConnected);
        c.close();
    }

    @Test
    public void aSilentClientIsDropped() throws Exception {
        Client c = login("Queen", "quiet");
        // dropSilent runs after every packet or one-second socket timeout, so a 300 ms limit drops
        // the client within about a second; the finally restores the default for the other tests.
        Server.msTimeout = 300;
        try {
            await(() -> player("quiet") == null, () -> { });
        } finally {
            Server.msTimeout = 60000;
        }
        c.isConnected = false;
    }

    @Test
    public void aBusyPortIsRefused() throws Exception {
        try (DatagramSocket busy = new DatagramSocket()) {
            // The port is already bound, so opening the server's socket throws and listen answers
            // false.
            assertFalse(new Server().listen(busy.getLocalPort()));
        }
    }

    @Test
    public void theMatchEndsAndAnotherBegins() throws Exception {
        // time is in minutes and multiplied by 60000, so 0.005 makes a 300 ms match; loadGame
        // reads it once, so restoring it right after is enough.
        Common.getConfig().setProperty("time", "0.005");
        Server match = new Server();
        match.newGame(new Level0());
        match.g.gunList = Common.getJavas(Common.gunsFolder);
        try {
            match.loadGame();
        } finally {
            Common.getConfig().setProperty("time", "5");
        }
        ElementPlayer p = new res.players.Queen();
        match.g.addPlayer(p);
        Thread.sleep(100);
        p.kills = 2;
        p.killed = 3;
        // Waits for the restart at the end of the match to clear the counts set just above.
        await(() -> p.kills == 0 && p.killed == 0, () -> { });
        Thread.sleep(100);
        assertEquals(1, match.g.level.getPlayers().size()); // respawned
        assertEquals(100, p.energy, 0);
        match.close();
    }
}
