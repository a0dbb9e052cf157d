package plar.ClientServer;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.SocketAddress;
import java.util.Arrays;

/**
 *
 * The packets between server and client: [id, key, signal, payload]
 * Signals: 0 connect, 1 chat line or server message, 3 login, 4 new sprite set, 5 aim direction,
 * 6 info, 7 screen, 8 keys, 9 quit, 10 screen with new sprite sets, 11 level info, 12 welcome
 */
public class Signal {

    /**
     * Three header bytes: id, key and signal. The payload starts at index 3.
     */
    private static final int HEADER = 3;
    // only the classes that the signals carry are read; a packet holds at most 65536 bytes
    private static final ObjectInputFilter CARRIED = ObjectInputFilter.Config.createFilter(
            "maxdepth=10;maxarray=65536;java.lang.Short;java.lang.Number;java.lang.Object;java.util.ArrayList;"
            + "java.awt.Point;plar.core.SpriteSet;plar.core.Sprite;plar.ClientServer.Signal$*;!*");

    /** A login: the nickname and the kind of player */
    public static class Login implements Serializable {
        private static final long serialVersionUID = 1L;
        public String userName, playerName;
    }

    /** What the server tells a client that arrives */
    public static class LevelInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String MOTD;
        public Point resolution;
        public float scaleX, scaleY;
    }

    /** The state of a player, for its HUD */
    public static class Info implements Serializable {
        private static final long serialVersionUID = 1L;
        public String chat, guns;
        public float life;
        public int score, spawns, currentgun;
        public long remaning;
    }

    /**
     * Make a packet
     * @param o the payload: a byte[] goes raw, any other object serialized
     * @param id the client's id
     * @param key the client's key
     * @param signal the signal
     * @param to where the packet goes
     * @return the packet
     * @throws IOException if the object cannot be serialized
     */
    public static DatagramPacket send(Object o, byte id, byte key, byte signal, SocketAddress to) throws IOException {
        byte[] payload;
        // A byte[] payload goes as it is; any other object must be Serializable.
        if (o instanceof byte[]) {
            payload = (byte[]) o;
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(o);
            out.close();
            payload = bytes.toByteArray();
        }
        // A payload of n bytes makes a packet of n + 3 bytes. Size is not checked against the
        // datagram limit here.
        byte[] data = new byte[HEADER + payload.length];
        data[0] = id;
        data[1] = key;
        data[2] = signal;
        System.arraycopy(payload, 0, data, HEADER, payload.length);
        return new DatagramPacket(data, data.length, to);
    }

    /**
     * @param packet the packet's bytes
     * @return its signal
     */
    public static byte getSignal(byte[] packet) {
        // There is no length check: a packet of under three bytes throws
        // ArrayIndexOutOfBoundsException.
        return packet[2];
    }

    /**
     * @param packet the packet's bytes
     * @return the payload after the header
     */
    public static byte[] getData(byte[] packet) {
        // A packet of exactly three bytes gives an empty payload.
        return Arrays.copyOfRange(packet, HEADER, packet.length);
    }

    /**
     * @param bytes a serialized object, of a class that the signals carry
     * @return the object
     * @throws java.io.InvalidClassException if it is of another class
     */
    public static Object toObject(byte[] bytes) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        // The filter must be set before readObject. Any class it does not list fails with
        // InvalidClassException before the object is built.
        in.setObjectInputFilter(CARRIED);
        return in.readObject();
    }

    /**
     * @param s a short
     * @return its first (high) byte
     */
    public static byte From1ShortToFByte(short s) {
        // The shift is arithmetic. For example, 0x1234 gives 0x12, and -1 gives (byte) 0xFF, which
        // is -1.
        return (byte) (s >> 8);
    }

    /**
     * @param s a short
     * @return its second (low) byte
     */
    public static byte From1ShortToSByte(short s) {
        return (byte) s;
    }

    /**
     * @param first the high byte
     * @param second the low byte
     * @return the short they make
     */
    public static short from2ByteTo1Short(byte first, byte second) {
        // The mask is needed because a byte widens with its sign. With first 0x12 and second
        // (byte) 0x9A, the masked result is 0x129A (4762). Unmasked, 0xFFFFFF9A would cover the
        // high byte and give -102.
        return (short) ((first << 8) | (second & 0xFF));
    }
}
