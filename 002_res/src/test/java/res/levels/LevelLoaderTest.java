/*
 * Loads the level file named by the config's "level" key through LevelLoader and plays it. The
 * config is shared, so each test sets the key and @After restores it.
 */
package res.levels;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import plar.core.Common;
import plar.core.Game;
import plar.core.ElementPlayer;
import res.elements.Ammo;
import res.elements.Block;
import res.elements.Health;
import res.players.Queen;

/**
 * A level file played as demo.server plays it: config level=arena.xml goes to LevelLoader
 */
public class LevelLoaderTest {

    @After
    public void configuredLevelBack() {
        Common.getConfig().setProperty("level", "Level0");
    }

    /**
     * Sets the level key before the game is built; no player list is loaded, unlike GameTest, and
     * players are added by hand.
     */
    Game play(String file) {
        Common.getConfig().setProperty("level", file);
        Game g = new Game();
        g.gunList = Common.getJavas(Common.gunsFolder);
        g.setLevel(new LevelLoader());
        g.startGame();
        return g;
    }

    @Test
    public void theShippedLevelFileIsPlayed() {
        Game g = play("arena.xml");
        // arena.xml gives the description, 2 spawn points, 50 blocks (the first 0.5 wide with its
        // sprite), one Ammo and one Health.
        assertEquals("A small arena from a level file", g.level.toString());
        assertEquals(2, g.level.getElementsByType(Common.ElementType.SPAWNPOINT).size());
        assertEquals(50, g.level.getElementsByType(Common.ElementType.BLOCK).size());
        Block wall = (Block) g.level.getElementsByType(Common.ElementType.BLOCK).get(0);
        assertEquals(0.5, wall.getSize().x, 0.01);
        assertEquals("res/elements/block/blockm.png", wall.getCurrentSpriteSet().toString());
        int ammo = 0, health = 0;
        for (Object e : g.level.getElementsByType(Common.ElementType.GADGET)) {
            ammo += e instanceof Ammo ? 1 : 0;
            health += e instanceof Health ? 1 : 0;
        }
        assertEquals(1, ammo);
        assertEquals(1, health);

        ElementPlayer p = new Queen();
        g.addPlayer(p);
        // 200 steps let the Queen spawn and fall.
        for (int i = 0; i < 200; i++) {
            g.run();
        }
        assertEquals(5.15, p.getPosition().y, 0.1); // standing on the floor
    }

    @Test
    public void onlyInitializeReadsTheFile() {
        Common.getConfig().setProperty("level", "missing.xml");
        // Building the loader with a missing file does not fail; the file is read only once play
        // starts the game, which throws an IllegalArgumentException naming the file.
        assertNotNull(new LevelLoader().toString());
        try {
            play("missing.xml");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("missing.xml"));
        }
    }
}
