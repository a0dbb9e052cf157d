/*
 * Starts the game server: main reads the configuration, picks a level class, builds the game on a
 * Server and listens on the shared port; --noGui suppresses the dialog and window. Without that
 * flag the level comes from the configuration, or is the first level found when that is empty. A
 * file name is routed through LevelLoader and the level package is prepended. With the flag, the
 * first other argument is used as the class name as given. loadLevel turns the first word of that
 * string into a Level by reflection, and a small window only reports that the server runs.
 */
package demo;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;

import plar.ClientServer.Server;
import plar.core.Common;
import plar.core.IniProperties;
import plar.core.Level;

public class server extends JFrame {

    /**
     * Set by --noGui; it suppresses the welcome dialog and the window and is passed on to
     * Common.message.
     */
    static boolean silent = false;

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws IOException {
        Common.intro();
        ArrayList<String> guns = Common.getJavas(Common.gunsFolder);
        ArrayList<String> players = Common.getJavas(Common.playersFolder);

        IniProperties inis = Common.getConfig();
        Server s = new Server();
        // Window size in pixels, read from the config; a missing or non-numeric value makes
        // parseInt throw and stops startup.
        s.resolution.x = Integer.parseInt(inis.getProperty("resolutionx"));
        s.resolution.y = Integer.parseInt(inis.getProperty("resolutiony"));
        String response = new String();
        //cerco il parametro noGUI
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--noGui")) {
                silent = true;
            } else {
                // Only the first argument other than --noGui is kept as the level name.
                if (response.equals("")) {
                    response = args[i];
                }
            }
        }
        //response raccoglie il livello da caricare
        String topic = "";
        if (!silent) {
            
            ArrayList<String> ll = Common.getJavas(Common.levelFolder);
            String lista = Common.joinAL(Common.getDescriptions(ll, Common.levelPackage));
            // In GUI mode the configured level replaces any level given on the command line.
            response = inis.getProperty("level");
            topic = "Welcome to " + Common.serverName + "\n\n"
                    + "The following players were found:\n"
                    + Common.joinAL(players) + "\n"
                    + "The following guns were found:\n"
                    + Common.joinAL(guns) + "\n"
                    + "Here the aviable levels:\n"
                    + lista + "\n"
                    + "\n"
                    + "According to " + Common.configFile + "\n"
                    + "The Level to load is " + inis.getProperty("level") + "\n"
                    + "Screen resolution " + inis.getProperty("resolutionx") + "x" + inis.getProperty("resolutiony") + " px\n"
                    + "Game resolution " + inis.getProperty("screenx") + "x" + inis.getProperty("screeny") + " m\n"
                    + "Match lasts " + inis.getProperty("time") + " min\n"
                    + "\n"
                    + "\n"
                    + "Press OK to start\n";
            Common.message(topic, false, false);
            if (response.equals("")) {
                response = ll.get(0);
            }
            // A configured value such as map.txt becomes levelPackage + "LevelLoader map.txt";
            // loadLevel instantiates only the first word, the LevelLoader class.
            if (response.contains(".")) { //file di livello, caricato tramite LevelLoader
                response = "LevelLoader " + response;
            }
            response = Common.levelPackage + response;
        }
        Level l = loadLevel(response);
        if (l == null) {
            Common.message("Failed loading the class " + response, true, silent);
        }
        // The game object s.g is filled in with lists and size only after newGame and loadGame
        // have run.
        s.newGame(l);
        s.loadGame();

        //immagazzino le liste delle risorse disponibili sul server
        s.g.gunList = guns;
        s.g.playerList = players;

        // Game area size in metres, separate from the pixel resolution set above.
        s.g.setResolution(new Float(inis.getProperty("screenx")), new Float(inis.getProperty("screeny")));

        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--noGui")) {
                silent = true;
            }
        }

        //START OF DEDICATED SERVER
        if (s.listen(Common.port)) {
            if (!silent) {
                //creo la gui
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        new server().setVisible(true);
                    }
                });
            }
        } else {
            s.close();
            System.exit(0);
        }
        //END OF DEDICATED SERVER
    }

    /**
     * Creates new form Server
     */
    public server() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        JLabel l = new JLabel("Server is running ...");
        getContentPane().add(l);

        // pack lays out the label first so its width and height are known; the window is then made
        // 50 px taller than the label.
        pack();
        setSize(l.getWidth(), l.getHeight() + 50);
    }

    //istanzia la classe indicata dalla prima parola di s, null se non riesce
    private static Level loadLevel(String s) {
        // Only the first space-separated word names the class; a missing class, a failing
        // constructor or a class that is not a Level all yield null.
        String[] split = s.split(" ");
        try {
            Class<?> levelClass = Class.forName(split[0]);
            Level l = (Level) levelClass.newInstance();
            return l;
        } catch (Exception e) {
            return null;
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
