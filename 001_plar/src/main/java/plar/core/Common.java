package plar.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

import org.jbox2d.callbacks.QueryCallback;
import org.jbox2d.collision.AABB;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.World;

/**
 *
 * Class Common, the constants and helpers shared by the engine and the programs
 */
public class Common {

    public static final String version = "1.0";
    public static final String product = "PlAr";
    public static final String serverName = product + " Server";
    public static final String clientName = product + " Client";
    public static final int port = 5555; //!< the UDP port of server and client
    /**
     * The size also used by the client and by the tests' 800x600 screen grab.
     */
    public static final int resx = 800, resy = 600; //!< the client window until the level info arrives
    public static final String configFile = "config.ini";
    public static final String gunsFolder = "res/guns";
    public static final String playersFolder = "res/players";
    public static final String levelFolder = "res/levels";
    public static final String gunsPackage = "res.guns.";
    public static final String playersPackage = "res.players.";
    public static final String levelPackage = "res.levels.";
    /**
     * info() prints only lines whose level is at or below this value. Set to 0 for silence, or 7
     * for everything.
     */
    public static int verbosity = 1; //!< 1 is important, 7 is debug chatter

    private static IniProperties config;

    public enum ElementType {
        NONE, PLAYER, BULLET, GADGET, SPAWNPOINT, BLOCK
    }

    /**
     * The starting state of a player, forced into its "status" action
     */
    public static class PlayerSpawnInfo {
        public float energy;
        public List<Gun> guns;
    }

    /**
     * Log a line
     * @param level 1 is important, 7 is debug chatter
     * @param message the line to log
     */
    public static void info(int level, String message) {
        if (level <= verbosity) {
            System.out.println("[" + level + "] " + message);
        }
    }

    /**
     * Find the fixtures whose boxes overlap an area
     * @param world the world to look in
     * @param area the area
     * @return the fixtures found
     */
    public static ArrayList<Fixture> queryAABB(World world, AABB area) {
        final ArrayList<Fixture> fixtures = new ArrayList<Fixture>();
        world.queryAABB(new QueryCallback() {
            public boolean reportFixture(Fixture fixture) {
                fixtures.add(fixture);
                // Returning true keeps the query going, so every fixture whose box overlaps is
                // reported. The test is box against box, not against the shapes.
                return true;
            }
        }, area);
        return fixtures;
    }

    /**
     * Get the configuration, read once from the config file
     * @return the configuration
     */
    public static synchronized IniProperties getConfig() {
        // Synchronized, so threads that ask at the same moment share a single IniProperties. Later
        // setProperty calls are seen by every caller.
        if (config == null) {
            config = new IniProperties(configFile);
        }
        return config;
    }

    /**
     * Get a value of the configuration
     * @param key the key
     * @return its value
     */
    public static String getProperty(String key) {
        return getConfig().getProperty(key);
    }

    /**
     * List the classes of a folder
     * @param folder the folder
     * @return the simple names of its classes, sorted, nested classes left out; none if it cannot be read
     */
    public static ArrayList<String> getJavas(String folder) {
        ArrayList<String> names = new ArrayList<String>();
        // list() gives null for a missing or unreadable folder; that is treated as an empty
        // folder.
        String[] files = new File(folder).list();
        for (String f : files == null ? new String[0] : files) {
            // A '$' marks nested and anonymous classes such as Signal$Login; they are not loadable
            // entries of their own.
            if (f.endsWith(".class") && !f.contains("$")) {
                // Only the ".class" suffix is dropped: "Queen.class" becomes "Queen".
                names.add(f.substring(0, f.length() - ".class".length()));
            }
        }
        // Sorted so the order does not depend on the file system.
        Collections.sort(names);
        return names;
    }

    /**
     * Describe the levels
     * @param names the simple names of the level classes
     * @param pack their package
     * @return the description of each level
     */
    public static ArrayList<String> getDescriptions(List<String> names, String pack) {
        ArrayList<String> descriptions = new ArrayList<String>();
        for (String name : names) {
            try {
                // Each class needs a no-argument constructor, and its toString is its description.
                // A class that fails is logged and left out, so the result can be shorter than
                // names.
                descriptions.add(name + ": " + Class.forName(pack + name).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                info(1, "Common.getDescriptions(): cannot load " + pack + name + ": " + e);
            }
        }
        return descriptions;
    }

    /**
     * Join strings
     * @param list the strings
     * @return the strings, one a line
     */
    public static String joinAL(List<String> list) {
        // An empty list gives "".
        return String.join("\n", list);
    }

    /**
     * Show a message; after an error the program ends
     * @param text the message
     * @param error true if it is an error
     * @param silent true to print it on standard output instead of a dialog
     */
    public static void message(String text, boolean error, boolean silent) {
        if (silent) {
            System.out.println(text);
        } else {
            // The dialog is modal, so this blocks until the user closes it.
            JOptionPane.showMessageDialog(null, text, product,
                    error ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
        }
        if (error) {
            // In dialog mode the program ends only after the user has closed the error dialog.
            System.exit(1);
        }
    }

    /**
     * Ask a question in an input dialog
     * @param question the question
     * @return the answer, empty when none
     */
    public static String ask(String question) {
        String answer = JOptionPane.showInputDialog(question);
        // showInputDialog gives null when cancelled; callers see "" instead.
        return answer == null ? "" : answer;
    }

    /**
     * Print the program's banner
     */
    public static void intro() {
        System.out.println(product + " (Platform Arena) v" + version);
    }
}
