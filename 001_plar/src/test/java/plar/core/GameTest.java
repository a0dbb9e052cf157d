/*
 * Plays Level0 through Game the way the server drives it, one run() per step, and checks movement,
 * shooting, death, each player's special move, pickups, thorns, platforms and mines. setUp builds
 * a started game before each test, and the helpers join players, feed key states, advance time and
 * count live elements. A larger y is lower on screen here: jumps lower y, and a falling mine
 * raises it.
 */
package plar.core;

import static org.junit.Assert.*;

import org.jbox2d.common.Vec2;
import org.junit.Before;
import org.junit.Test;

import res.elements.Ammo;
import res.elements.Health;
import res.elements.Platform;
import res.elements.Thorn;
import res.guns.GunMine;
import res.levels.Level0;
import res.players.KittyCat;
import res.players.Queen;
import res.players.Squeak;

/**
 * The game's jobs on Level0, run as the server runs them: Game.run() once a step
 */
public class GameTest {

    Game g;

    @Before
    public void setUp() {
        // Guns and players come from the configured folders before the level is set and the game
        // started.
        g = new Game();
        g.gunList = Common.getJavas(Common.gunsFolder);
        g.playerList = Common.getJavas(Common.playersFolder);
        g.setLevel(new Level0());
        g.startGame();
    }

    /**
     * Runs one step after addPlayer and only then moves the body to (x, y). The spawn test reads
     * the "respawn!" chat line right after this, so that step is where the player enters play.
     */
    ElementPlayer join(ElementPlayer p, String name, float x, float y) {
        p.username = name;
        g.addPlayer(p);
        g.run();
        p.body.setTransform(new Vec2(x, y), 0);
        return p;
    }

    /**
     * Runs one step per frame that the level counts in the given seconds.
     */
    void steps(float seconds) {
        for (int i = 0; i < g.level.frames(seconds); i++) {
            g.run();
        }
    }

    void keys(ElementPlayer p, int keys) {
        g.sendInput(p, new KeyFlag((short) keys));
    }

    /**
     * Counts runnable elements that are instances of kind, subclasses included, so
     * count(Squeak.class) takes in the original Squeak and its clones.
     */
    int count(Class<?> kind) {
        int n = 0;
        for (Element e : g.level.getRunnable()) {
            if (kind.isInstance(e)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void spawnGivesEnergyGunsAndAmmoInTheConfigsOrder() {
        // A Queen spawns with 100 energy and three guns: a GunMine first and 50 rounds in the
        // second.
        ElementPlayer p = join(new Queen(), "q", 3, 5);
        assertEquals(100, p.energy, 0);
        assertEquals(3, p.gl.size());
        assertTrue(p.gl.get(0) instanceof GunMine);
        assertEquals(50, p.gl.get(1).ammo);
        assertTrue(g.getChat().contains("q respawn!"));
    }

    @Test
    public void runJumpAndDuck() {
        ElementPlayer p = join(new Queen(), "q", 3, 5);
        // The first second lets the player settle so the starting height is measured at rest.
        steps(1);
        float x = p.getPosition().x, y = p.getPosition().y;
        keys(p, KeyFlag.RIGHT);
        steps(0.3f);
        assertTrue(p.getPosition().x > x + 1);
        keys(p, KeyFlag.NONE);
        steps(0.5f);
        x = p.getPosition().x;
        steps(0.3f);
        assertEquals(x, p.getPosition().x, 0.05);

        keys(p, KeyFlag.JUMP);
        steps(0.2f);
        assertTrue(p.isJumping);
        assertTrue(p.getPosition().y < y - 0.5);
        keys(p, KeyFlag.NONE);
        steps(2);
        assertFalse(p.isJumping);
        assertEquals(y, p.getPosition().y, 0.05);

        // No run() follows these keys: ducking and standing up change the size as soon as the
        // input is sent.
        keys(p, KeyFlag.DOWN);
        assertTrue(p.isBending);
        assertEquals(p.reducedSize.y, p.getSize().y, 0.01);
        keys(p, KeyFlag.NONE);
        assertFalse(p.isBending);
        assertEquals(p.standardSize.y, p.getSize().y, 0.01);
    }

    @Test
    public void bulletsFlyStraightHurtAndVanish() {
        ElementPlayer shooter = join(new Queen(), "a", 5, 5);
        ElementPlayer target = join(new Queen(), "b", 9, 5);
        steps(1);
        // k2 picks the second gun, whose 50 rounds drop to 49 at once on FIRE; the bullet itself
        // only exists after the next run().
        keys(shooter, KeyFlag.k2);
        shooter.directionX = 1;
        keys(shooter, KeyFlag.FIRE);
        assertEquals(49, shooter.gl.get(1).ammo);
        assertTrue(shooter.isFiring);
        g.run();
        ElementBullet b = (ElementBullet) g.level.getElementsByType(Common.ElementType.BULLET).get(0);
        float y = b.getPosition().y;
        steps(0.2f);
        assertEquals(y, b.getPosition().y, 0.05);
        assertTrue(b.getPosition().x > 6.5);
        steps(1);
        // A hit costs the target 10 of its 100 energy and records the shooter as lastTouch; by
        // then the bullet is gone and firing has stopped.
        assertEquals(90, target.energy, 0);
        assertSame(shooter, target.lastTouch);
        assertEquals(0, count(ElementBullet.class));
        assertFalse(shooter.isFiring);
    }

    @Test
    public void noAmmoNoShot() {
        // At x=2 the player stands away from the ammo pickup at x=4, and FIRE with no ammo yields
        // no bullet.
        ElementPlayer p = join(new Queen(), "a", 2, 5);
        keys(p, KeyFlag.FIRE);
        g.run();
        assertEquals(0, count(ElementBullet.class));
    }

    @Test
    public void deathGivesKillCreditAndRespawnsWithFreshState() {
        ElementPlayer killer = join(new Queen(), "a", 2, 5);
        ElementPlayer victim = join(new KittyCat(), "b", 8, 5);
        // Zero energy with a lastTouch set stands in for a kill. Within 0.1 s the killer gains a
        // kill, and the victim respawns with full energy and 50 rounds again while the player
        // count stays 2.
        victim.lastTouch = killer;
        victim.energy = 0;
        victim.gl.get(1).ammo = 0;
        steps(0.1f);
        assertEquals(1, killer.kills);
        assertEquals(1, victim.killed);
        assertEquals(100, victim.energy, 0);
        assertEquals(50, victim.gl.get(1).ammo);
        assertEquals(2, g.level.getPlayers().size());
        assertTrue(g.getChat().contains("b respawn!"));
    }

    @Test
    public void kittyCatTurnsInvisibleAtACost() {
        KittyCat k = (KittyCat) join(new KittyCat(), "k", 3, 5);
        // While SPECIAL is held the cat has no sprite set and loses energy; releasing it brings
        // the sprite back.
        keys(k, KeyFlag.SPECIAL);
        g.run();
        assertNull(k.currentSpriteSet);
        assertTrue(k.energy < 100);
        keys(k, KeyFlag.NONE);
        g.run();
        assertNotNull(k.currentSpriteSet);
    }

    @Test
    public void queenJumpsHigherOnHerPogo() {
        ElementPlayer q = join(new Queen(), "q", 3, 5);
        steps(1);
        float y = q.getPosition().y;
        keys(q, KeyFlag.JUMP);
        steps(0.3f);
        float jump = y - q.getPosition().y;
        keys(q, KeyFlag.NONE);
        steps(2);
        keys(q, KeyFlag.SPECIAL);
        steps(0.3f);
        assertTrue(((Queen) q).hasPogo);
        // With the pogo the rise over 0.3 s beats 1.5 times the plain jump measured above.
        assertTrue(y - q.getPosition().y > jump * 1.5);
    }

    @Test
    public void squeakClonesActAndVanishAfterFiveSeconds() {
        ElementPlayer s = join(new Squeak(), "s", 5, 4);
        steps(1);
        // SPECIAL costs 50 energy and adds ten clones at once: 11 Squeaks with the original. At
        // 4.5 s clones remain, and by 5.1 s only the original is left.
        keys(s, KeyFlag.SPECIAL);
        assertEquals(50, s.energy, 0);
        assertEquals(11, count(Squeak.class));
        steps(4.5f);
        assertTrue(count(Squeak.class) > 1);
        steps(0.6f);
        assertEquals(1, count(Squeak.class));
    }

    @Test
    public void pickupsGiveHideAndComeBack() {
        ElementPlayer p = join(new Queen(), "a", 4, 5);
        Ammo ammo = null;
        for (Element e : g.level.getElementsByType(Common.ElementType.GADGET)) {
            // Exact float match picks the Ammo placed at x=4, where the player joined.
            if (e instanceof Ammo && e.getPosition().x == 4) {
                ammo = (Ammo) e;
            }
        }
        steps(0.1f);
        assertEquals(10, p.gl.get(0).ammo);
        assertNull(ammo.currentSpriteSet);
        // Standing on the hidden pickup for 5 s gives nothing more; once the player moves off to
        // x=8, 6 s later it shows again.
        steps(5);
        assertEquals(10, p.gl.get(0).ammo);
        p.body.setTransform(new Vec2(8, 5), 0);
        steps(6);
        assertNotNull(ammo.currentSpriteSet);

        Health h = new Health();
        h.setPosition(8, 5);
        g.addElement(h);
        // A Health pickup added under the player raises energy by 10, from 50 to 60.
        p.energy = 50;
        steps(0.1f);
        assertEquals(60, p.energy, 0);
    }

    @Test
    public void thornsHurt() {
        Thorn t = new Thorn();
        t.setPosition(8, 5);
        g.addElement(t);
        ElementPlayer shooter = join(new Queen(), "b", 3, 5);
        ElementPlayer p = join(new Queen(), "a", 8, 5);
        // Even with a lastTouch set, two steps on the thorn are enough to kill.
        p.lastTouch = shooter;
        g.run();
        g.run();
        assertEquals(1, p.killed);
        assertEquals(0, shooter.kills); // thorns take the kill
    }

    @Test
    public void platformsFloatAndReturn() {
        Platform pl = new Platform();
        pl.setBoxShape(1.5f, 0.2f);
        pl.setPosition(6, 3);
        // centralPosition is the point the platform floats around; pushed 1.5 down, it is back
        // within 0.6 of y=3 after 3 s.
        pl.centralPosition = new Vec2(6, 3);
        g.addElement(pl);
        steps(1);
        assertEquals(3, pl.getPosition().y, 0.6);
        pl.body.setTransform(new Vec2(6, 4.5f), 0);
        steps(3);
        assertEquals(3, pl.getPosition().y, 0.6);
    }

    @Test
    public void minesFallExplodeInRangeAndVanish() {
        ElementPlayer p = join(new Queen(), "a", 3, 5);
        ElementPlayer far = join(new Queen(), "c", 9, 5);
        steps(1);
        // World body count is taken before firing, to be compared once the mine is gone.
        int bodies = g.level.world.getBodyCount();
        p.gl.get(0).ammo = 10;
        p.directionY = -1;
        // Aiming down with 10 mine rounds, a single FIRE empties the gun.
        keys(p, KeyFlag.FIRE);
        assertEquals(0, p.gl.get(0).ammo);
        g.run();
        ElementBullet mine = (ElementBullet) g.level.getElementsByType(Common.ElementType.BULLET).get(0);
        steps(1);
        float y = mine.getPosition().y;
        steps(0.5f);
        assertTrue(mine.getPosition().y > y);
        steps(3.6f);
        // At 5.1 s after firing the mine has hurt p nearby, but not c, 6 units away.
        assertTrue(p.energy < 100);
        assertEquals(100, far.energy, 0);
        steps(1);
        assertEquals(0, count(ElementBullet.class));
        assertEquals(bodies, g.level.world.getBodyCount()); // destroyed once, by its two life timers
    }
}
