package plar.core;

/**
 *
 * class KeyFlag is used in the communication
 * to the client in order to specify what he wants to do
 */
public class KeyFlag {

    // Move left
    public static final short LEFT=1;
    // Move right
    public static final short RIGHT=2;
    // Move up
    public static final short UP = 4;
    // Move Down
    public static final short DOWN = 8;
    // Jump
    public static final short JUMP=16;
    // Action - fire
    public static final short FIRE=32;
    // Action - special, unique for each class
    public static final short SPECIAL=64;
    // Action - select gun #1
    public static final short k1=128;
    // Action - select gun #2
    public static final short k2=256;
    // Action - selec gun #3
    public static final short k3=512;
    // Action - select gun #4
    public static final short k4=1024;
    // Action - select gun #5
    public static final short k5=2048;
    /**
     * check(NONE) is always true because 0 & x == 0. Compare Key with NONE to test for no key.
     */
    public static final short NONE=0;
    // Codifies all the possbibile actions
    // into a single short, one bit per key
    public short Key = 0;

    // constructors
    public KeyFlag(short s) {
        // One bit per key. Combine keys with |, for example LEFT | FIRE = 33.
        Key = s;
    }

    public KeyFlag() {
    }

    // Key operations, uses Java flag system
    public void add(KeyFlag b) {
        Key |= b.Key;
    }

    public void del(KeyFlag b) {
        // Clears every bit set in b and leaves the others.
        Key &= ~b.Key;
    }

    /**
     * True only when all bits of b are set, not just one of them.
     */
    public boolean check(KeyFlag b) {
        // & returns the result as if it was done bit per bit
        // - if the result is equal to the one wanted return true.
        return (Key & b.Key) == b.Key;
    }
    // OVERLOAD due to the convenience.
    public void add(short b) {
        Key |= b;
    }

    public void del(short b) {
        Key &= ~b;
    }

    public boolean check(short b) {
        return (Key & b) == b;
    }

    /**
     * Calculates the number, from a given set of keys, the number represents
     * which gun to be currently considered
     * @return current gun number
     */
    public int number() {
        // When several gun keys are held, the lowest number wins.
        if (check(k1)) {
            return 1;
        }
        if (check(k2)) {
            return 2;
        }
        if (check(k3)) {
            return 3;
        }
        if (check(k4)) {
            return 4;
        }
        if (check(k5)) {
            return 5;
        }
        return 0;
    }

    @Override
    public boolean equals(Object arg0) {
        // Equality depends only on Key. A null argument gives false.
        KeyFlag kf = (KeyFlag) arg0;
        if (kf != null) {
            return kf.Key == this.Key;
        } else {
            return false;
        }

    }

    @Override
    public String toString() {
        // Gives the raw bitmask, for example "33" for LEFT plus FIRE.
        return Short.toString(Key);
    }
}
