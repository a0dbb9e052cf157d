package plar.core;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

import plar.ClientServer.ShownElement;

/**
 *
 * Class Game
 */
public class Game extends Thread {

    //screenResolution: desktop resolution
    //gameResolution:   game resolution

    // the current state of the game
    // game is WAITING or WORKING
    private int gamestate;

    //classe Level contenente il terreno e le piattaforme
    public Level level;
    public Vec2 scale;

    private List<String> chat;
    public Point screenResolution;
    public Vec2 gameResolution;
    // Tells the available guns
    public List<String> gunList;
    public List<String> playerList;
    public long remaning;

    /**
     * Basic construnctor, just creates an empty game
     */
    public Game() {
        // Ten blank lines, so sendChat can always drop the oldest line and keep ten.
        remaning = 0;
        screenResolution = new Point(800, 600);
        gameResolution = new Vec2(10, 10);
        chat = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            chat.add("");
        }
        scale = new Vec2();
    }

    /**
     * Restart the game
     * reset each player score and respawns it
     */
    public synchronized void restart() {
        // Scores are reset before the player is removed and queued to spawn again.
        List<ElementPlayer> ap = level.getPlayers();
        for (ElementPlayer p : ap) {
            p.killed = 0;
            p.kills = 0;
            level.delElement(p);
            level.reSpawn(p);
        }
    }

    /**
     * Resolution changes
     * @param x horizontal resolution
     * @param y vertical resolution
     */
    public synchronized void setResolution(float x, float y) {
        //game resolution: risoluzione del gioco, X per Y
        this.gameResolution = new Vec2(x, y);
    }

    /**
     * Add the element to the queue of elements to respawn
     * The elements are going to add to the board, if they
     * do not collide
     * @param s the player to add
     */
    public synchronized void addPlayer(ElementPlayer s) {
        // Only queues the player. spawn runs in the next run() after the game has started.
        level.respawnQueue.add(s);
    }

    // Is used to print the screen
    /**
     * Builds the list of visible elements around the given player
     * @param currentPlayer the player the screen is centered on
     * @return the elements to draw, in screen coordinates
     */
    public synchronized ArrayList<ShownElement> getScreen(ElementPlayer currentPlayer) {
        //per ogni cliente crea una schermata
        if (currentPlayer == null) {
            // Empty when there is no player or the player has no body yet.
            return new ArrayList<ShownElement>();
        }
        Vec2 curpos = currentPlayer.getPosition();
        if (curpos == null) {
            return new ArrayList<ShownElement>();
        }
        Vec2 gameScreen = new Vec2();
        // conversion between window coordinates and print coordinates
        gameScreen.x = curpos.x - gameResolution.x / 2;
        gameScreen.y = curpos.y - gameResolution.y / 2;
        ArrayList<Element> inside = level.getScreen(gameScreen, gameResolution);
        // print sharely the objects
        ArrayList<ShownElement> se = new ArrayList<ShownElement>();
        Collections.sort(inside);
        for (Element e : inside) {
            // scale is pixels per game unit. With 800/10 = 80, an element at (17,5) seen from
            // corner (15,3) lands at (160,160).
            Point p = new Point(
                    // the floats are truncated to integers
                    (int)(scale.x * (e.getPosition().x - gameScreen.x)),
                    (int)(scale.y * (e.getPosition().y - gameScreen.y)));
            SpriteSet ss = e.getCurrentSpriteSet();
            if (ss != null) {
                if (ss.autoSize) {
                    ss.updateSpriteSize(e);
                }
                se.add(new ShownElement(p, ss,e.getAngle()));
            }
        }
        return se;
    }

    /**
     * Creates a new random position and every possible gun for the player
     * @param p the player to respawn
     */
    public void spawn(ElementPlayer p) {
        sendChat(p.username + " respawn!");
        // Guns are rebuilt on every spawn, so ammo starts from zero each time.
        p.gl.clear();

        if (p.gl.size() == 0) {
            for (String sgun : gunList) {
                Common.info(2, sgun);

                try {
                    // Class names in gunList get the gunsPackage prefix. A class that fails to
                    // load is logged and skipped, so p.gl can end up shorter than gunList.
                    Class c = Class.forName(Common.gunsPackage + sgun);
                    Gun ogun = (Gun) c.newInstance();
                    ogun.owner = p;
                    p.gl.add(ogun);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            }
        }
        p.currentGunIndex = 0;
        ArrayList<Element> al = level.getElementsByType(Common.ElementType.SPAWNPOINT);
        // The level needs at least one spawn point: with none, the modulo by zero throws.
        int rand = (int)(Math.random() * al.size());
        rand %= al.size();
        Element spawn = al.get(rand);
        // Writes only the player's body definition, from the spawn point's body position.
        p.setPosition(spawn.getPosition().x, spawn.getPosition().y);

        // starting status for the spawned player
        Common.PlayerSpawnInfo psi = new Common.PlayerSpawnInfo();
        // The properties must hold integer text, otherwise this throws NumberFormatException.
        psi.energy = new Integer(Common.getProperty("startingLife"));
        int startAmmoID = new Integer(Common.getProperty("initialAmmoID"));
        // initialAmmoID is an index into p.gl, not into gunList.
        p.gl.get(startAmmoID).addAmmo(new Integer(Common.getProperty("startingAmmo")));
        psi.guns = p.gl;
        p.actions.forceAction("status", psi);
        level.addElement(p);
    }

    @Override
    public synchronized void run() {
        // Does nothing until startGame moves the state from 0 to 1. Each call is a single step.
        if (gamestate != 1) {
            return;
        }
        try {
            float dt = level.Dt;
            // One velocity and one position iteration per step. A failure is caught so that
            // removal, respawn and actions still run.
            level.world.step(dt, 1, 1);
        } catch (Exception ex) {
            Common.info(7,"---> Game.run() JBox2D FAILED - world locked.");

            ex.printStackTrace();

        }
        // Remove the elements needing to be removed
        for (Element e : level.destroyQueue) {
            level.world.destroyBody(e.body);
        }
        // respawn the elements that needed to
        Iterator<ElementPlayer> it = level.respawnQueue.iterator();
        while (it.hasNext()) {

            ElementPlayer p = it.next();
            spawn(p);
        }
        // Elements have re-spawned, clear the waiting lists
        level.respawnQueue.clear();
        level.destroyQueue.clear();
        // run the level's own actions
        level.run();
        // run the actions belonging to runnable elements
        for (Element e : level.getRunnable()) {
            e.run();
        }
    }

    public synchronized void addElement(Element e) {
        level.addElement(e);
    }

    /**
     * Sleeps for 20 milliseconds
     * @throws InterruptedException
     */
    public void delta() throws java.lang.InterruptedException {
        // 20 ms between steps.
        sleep(20);
    }

    /**
     * Calls the "input" action specified in the player class
     * @param p the player that is passing the list of keys pressed
     * @param premuti the list of keys
     */
    public synchronized void sendInput(ElementPlayer p, KeyFlag premuti) {
        // calls the "input" action of player p with parameters "premuti".
        p.actions.forceAction("input", premuti);
    }

    /**
     * Loading a new level
     * @param l the new level
     * @return true when operation was succesful.
     */
    public synchronized boolean setLevel(Level l) {
        // A new world per level, with gravity l.g and sleeping bodies allowed.
        l.world = new World(l.g, true);
        Common.info(1, "Game.setLevel() Loading level... of dimension" + l.dim + " and force" + l.world.getGravity());
        l.Initialize();
        // Pixels per game unit, for example 800 / 10 = 80.
        scale.x = screenResolution.x / gameResolution.x;
        scale.y = screenResolution.y / gameResolution.y;
        // The level is installed only while waiting. After the start, the world is still built but
        // false is returned.
        if (gamestate == 0) { // if Game is still WAITING
            this.level = l;
        }
        return this.level == l; //level correctly loaded and installed
    }

    // Sends a message in the chat
    public synchronized void sendChat(ElementPlayer p, String s) {
        // the username is the nick of the player
        String nick = p.username;
        sendChat("<" + nick + "> " + s);
    }

    public synchronized void sendChat(String s) {
        Calendar cal = new GregorianCalendar();
        int ore = cal.get(Calendar.HOUR_OF_DAY);
        int minuti = cal.get(Calendar.MINUTE);
        // Add first, then remove the oldest, to keep ten lines. Minutes are not zero-padded: 9:05
        // shows as "9:5".
        chat.add("[" + ore + ":" + minuti + "] " + s);
        chat.remove(0);
    }

    /**
     * p.gl is indexed with gunList positions, so it must hold at least as many guns as there are
     * names. The current gun is bracketed.
     */
    public String getGuns(ElementPlayer p) {
        String s = "";
        for (int i = 0; i < gunList.size(); i++) {
            if (p.currentGunIndex == i) {
                s += "[" + gunList.get(i) + "]";
            } else {
                s += " " + gunList.get(i) + " ";
            }
            s += " " + p.gl.get(i).ammo + "\r\n";
        }
        return s;
    }

    public synchronized int getScore(ElementPlayer p) {
        return p.kills;
    }

    public synchronized int getSpawns(ElementPlayer p) {
        return p.killed;
    }

    public synchronized String getChat() {
        return Common.joinAL(chat);
    }


    public synchronized void startGame() {
        // only if the game was not started
        if (gamestate != 0) {
            return;
        }
        // 0 is waiting and 1 is working.
        gamestate++;
    }

}
