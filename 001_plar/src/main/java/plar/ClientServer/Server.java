package plar.ClientServer;

import java.awt.Point;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import plar.core.Common;
import plar.core.Game;
import plar.core.Level;

/**
 *
 * The game server: steps the game and serves its clients over UDP
 */
public class Server {

    /**
     * Silence longer than this many milliseconds drops a client. It is static, so a change reaches
     * every Server in the process; the tests set it to 300 and put it back.
     */
    public static int msTimeout = 60000; //!< the client's own timeout (Client.msTimeout)

    public Point resolution = new Point(Common.resx, Common.resy); //!< the clients' screen resolution
    public Game g;

    private DatagramSocket socket;
    private final HashMap<Byte, Connect> clients = new HashMap<Byte, Connect>();
    private final Random random = new Random();
    private byte lastId = 0;
    private volatile boolean closed = false;

    /**
     * Make a new game on a level
     * @param level the level to play
     */
    public void newGame(Level level) {
        g = new Game();
        g.screenResolution = new Point(resolution);
        g.setLevel(level);
    }

    /**
     * Start the match, and the loop that steps the game while the server runs
     */
    public void loadGame() {
        g.startGame();
        // The "time" property is in minutes and is read once, here. For example, "5" gives 300000
        // ms and "0.005" gives 300 ms. A value that is not a number fails before the loop starts.
        final long length = (long) (Float.parseFloat(Common.getProperty("time")) * 60000);
        Thread loop = new Thread("Game loop") {
            @Override
            public void run() {
                // The deadline is taken when the thread starts, and reset after each restart, so
                // every match lasts the same length.
                long end = now() + length;
                try {
                    while (!closed) {
                        g.run();
                        // The remaining time is set on every step, and can read zero or less
                        // before the restart below.
                        g.remaning = end - now();
                        if (g.remaning <= 0) {
                            Common.info(1, "Server: the match is over, a new one begins");
                            g.restart();
                            end = now() + length;
                        }
                        g.delta();
                    }
                } catch (InterruptedException e) {
                    Common.info(1, "Server: game loop interrupted");
                }
            }
        };
        loop.start();
    }

    /**
     * Open the UDP socket and serve the clients on a thread of their own
     * @param port the port
     * @return false if the socket cannot be opened
     */
    public boolean listen(int port) {
        try {
            socket = new DatagramSocket(port);
            // receive() gives up after a second with nothing to read, so the loop checks closed
            // and drops silent clients at least once a second.
            socket.setSoTimeout(1000);
        } catch (SocketException e) {
            Common.info(1, "Server: cannot listen on port " + port + ": " + e.getMessage());
            return false;
        }
        Thread net = new Thread("Server network") {
            @Override
            public void run() {
                // This is the largest datagram size, so no packet is cut short. The buffer is
                // reused for every packet.
                byte[] buffer = new byte[65536];
                while (!closed) {
                    DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(dp);
                        // The bytes are copied to the packet's length, so the next receive cannot
                        // overwrite them and stale bytes beyond the length are not read.
                        receive(dp, Arrays.copyOf(buffer, dp.getLength()));
                    } catch (SocketTimeoutException e) {
                        // nothing arrived: look for silent clients
                    } catch (Exception e) {
                        // After close(), receive fails because the socket is closed; that failure
                        // is expected and not logged.
                        if (!closed) {
                            Common.info(1, "Server: " + e);
                        }
                    }
                    // This runs after every packet and every timeout, not on a timer of its own.
                    dropSilent();
                }
            }
        };
        net.start();
        Common.info(1, "Server: listening on port " + port);
        return true;
    }

    private void receive(DatagramPacket dp, byte[] data) throws IOException, ClassNotFoundException {
        // A packet shorter than three bytes throws here; the network loop logs it and goes on.
        byte signal = Signal.getSignal(data);
        if (signal == 0) {
            // Ids are bytes: 127 is followed by -128, and after 256 connections the numbers come
            // round again.
            byte id = ++lastId;
            // All 256 values are possible; the cast makes 128..255 negative.
            byte key = (byte) random.nextInt(256);
            clients.put(id, new Connect(g, socket, key, id, dp.getSocketAddress()));
            // The reply is just the id and the key, with no header and no signal byte.
            socket.send(new DatagramPacket(new byte[] {id, key}, 2, dp.getSocketAddress()));
            Common.info(1, "Server: new client " + id + " from " + dp.getSocketAddress());
            return;
        }
        Connect c = clients.get(data[0]);
        // a client is known by its id, its key and the address it connected from
        if (c == null || c.Key != data[1] || !c.addr.equals(dp.getSocketAddress())) {
            return;
        }
        // Connect works on the game under g's lock, the same one dropSilent and the tests take.
        synchronized (g) {
            c.process(Signal.getData(data), signal);
        }
        if (signal == 9) {
            // After a quit, later packets with this id fall through the lookup above and are
            // ignored.
            clients.remove(data[0]);
        }
    }

    private void dropSilent() {
        // Only the network thread touches clients, which is why a plain HashMap and iterator
        // removal are enough.
        Iterator<Connect> it = clients.values().iterator();
        while (it.hasNext()) {
            Connect c = it.next();
            if (now() - c.lastSignal > msTimeout) {
                Common.info(1, "Server: client " + c.Id + " is silent, dropped");
                synchronized (g) {
                    c.close();
                }
                it.remove();
            }
        }
    }

    private static long now() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Close the socket and stop serving
     */
    public void close() {
        // closed is set before the socket closes, so the receive that then fails is not logged.
        closed = true;
        if (socket != null) {
            socket.close();
        }
    }
}
