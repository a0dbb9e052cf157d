package plar.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jbox2d.collision.AABB;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;

/**
 *
 * Class player, the entity used by the real players
 */
public class ElementPlayer extends Element {

    // ======================================== Variables

    /**
     * List of guns for the element
     */
    public List<Gun> gl;
    public String username;
    public float directionX; //!< 1 or -1, tells where is facing
    public float directionY; //!< 1 or -1, tells where is facing
    public int isRunning = 0; //!< 0 = stopped, 1 = run right, -1 = run left

    public int killed = 0; //!< (death count) number of elements that killed it
    public int kills = 0; //!< (kill count) number of elements it killed

    // Jump status data
    /**
     * Indicates how much time does the player take before retoasts the jump
     * starting by when it left the ground
     */
    public float jumpTime = 0.1f;

    public float energy;
    public int currentGunIndex;
    public String presentation;
    /**
     * Is true is the player is firing (time dependent firerate)
     */
    public boolean isFiring = false;
    /**
     * Tells if is located on the ground or not
     */
    public boolean isJumping = false;
    public boolean isBending = false;
    /**
     * Player speed when running
     */
    public float runSpeed;
    /**
     * Player jumping speed
     */
    public float jumpSpeed;
    public Vec2 reducedSize;
    public Vec2 standardSize;

    public String name;
    public String description;

    public ElementPlayer lastTouch;
    public float fireTime;

    private Random generator;

    /**
     * ElementPlayer cannot have a life time
     * so is always running
     */
    public ElementPlayer() {
        type = Common.ElementType.PLAYER;
        isRunnable = true;
        username = new String();
        setStaticSprite("res/player.png");

        friction = 10;
        jumpSpeed = 7;
        runSpeed = 6;
        reducedSize = new Vec2(0.3f, 0.35f);
        standardSize = new Vec2(0.3f, 0.7f);
        setBoxShape(standardSize.x,standardSize.y);

        // Timed actions for the player
        // Delay between succesive shoots
        fireTime = 0.7f;
        // Starts inactive (see below). Input turns it on after each shot, and when forced it
        // clears isFiring and switches itself off.
        ActionTimer at = new ActionTimer("", fireTime, 0, true) {

            @Override
            public Object force(Object o) {
                ((ElementPlayer) me).isFiring = false;
                active = false;
                return null;
            }
        };


        // Keeps itself active while the player is in the air, refreshing isJumping each time.
        ActionTimer jt = new ActionTimer("", jumpTime, 0, true) {

            @Override
            public Object force(Object o) {
                // stays active while the player is in the air
                active = ((ElementPlayer) me).isJumping = ((ElementPlayer) me).isOnAir();
                return null;
            }
        };
        at.active = false;
        actions.addAction("input", new ActionUserInput());
        actions.addAction("firetime", at);
        actions.addAction("jumptime", jt);
        actions.addAction("status", new ActionCharacterStatus());

        gl = new ArrayList<Gun>();
        generator = new Random();
    }

    @Override
    public void setBodyDef(BodyDef bd) {
        bd.type = BodyType.DYNAMIC;
    }

    @Override
    public void setBody(Body b) {
        super.setBody(b);
        // No damping, so horizontal speed never fades by itself. input cancels it explicitly when
        // no key is held.
        body.setLinearDamping(0);
    }

    /**

     * Are all the possible actions for the character:
     * Run on the ground
     * Jump when on the ground
     * Fire when wanted
     * Change the activated gun between those available
     * @param k the pressed keys
     */
    public void input(KeyFlag k) {
        // Refreshed first, because the run, jump and duck branches all read it.
        this.isJumping = isOnAir();
        float hSpeed = runSpeed;
        // ======== RUN
        if (k.check(KeyFlag.LEFT)) {
            setSpeed(new Vec2(-hSpeed, 0));
            if (!this.isJumping) {
                // On the ground, adds a vertical nudge in [-0.25, 0.25): nextFloat is in [0,1),
                // minus 0.5, times 0.5.
                applySpeed(new Vec2(
                        0,
                        (generator.nextFloat()-0.5f)*0.5f));
            }
            // if is running on the other way
            if (isRunning != -1) {
                // Only directionX is changed, so Gun.D gives horizontal shots unless directionY is
                // set elsewhere.
                directionX = -1;
            }
            isRunning = -1;
        }
        if (k.check(KeyFlag.RIGHT)) {
            // Handled after LEFT, so when both keys are held, right wins.
            setSpeed(new Vec2(hSpeed, 0));
            if (!this.isJumping) {
                applySpeed(new Vec2(
                        0,
                        (generator.nextFloat()-0.5f)*0.5f));
            }
            if (isRunning != 1) {
                directionX = 1;
            }
            isRunning = 1;
        }
        // ======= JUMP
        if (k.check(KeyFlag.JUMP)) {
            if (!this.isJumping) {
                // Up is negative y here.
                setSpeed(new Vec2(0, -jumpSpeed));
            }
        }
        // Enable the jump timer
        ((ActionTimer)actions.getAction("jumptime")).active = true;
        // ======= FIRE
        if (k.check(KeyFlag.FIRE)) {
            // Needs a gun at currentGunIndex, so gl must already be filled by Game.spawn.
            gl.get(this.currentGunIndex).fire();
            // the fire key is finished
            k.del(KeyFlag.FIRE);
            isFiring = true;
            // Reactivate the fire timer to the given dT
            ((ActionTimer)actions.getAction("firetime")).active=true;
        }
        // ======= SPECIAL MOVE (can be implemented per class)
        if (k.check(KeyFlag.SPECIAL)) {
            specialMove(k);
        }
        // ======= DUCK
        if (k.check(KeyFlag.DOWN) && !isJumping
                || !k.check(KeyFlag.DOWN) && isBending) {
            // The branch toggles: when bent the player stands up, otherwise the player crouches.
            Vec2 oldPos = getPosition().clone();
            Vec2 oldSize = getSize().clone();

            Vec2 newPos = new Vec2();
            Vec2 newSize = new Vec2();

            if (isBending) {
                // Keeps the bottom edge fixed. Standing 0.7 tall to crouching 0.35 moves the
                // centre by 0.35 - 0.175 = 0.175 toward positive y.
                newPos = new Vec2(
                        oldPos.x,
                        oldPos.y + oldSize.y/2 - standardSize.y/2);
                newSize = new Vec2(
                        standardSize.x,
                        standardSize.y);
                isBending = false;
            } else {
                newPos = new Vec2(
                        oldPos.x,
                        oldPos.y + oldSize.y/2 - reducedSize.y/2);
                newSize = new Vec2(
                        reducedSize.x,
                        reducedSize.y);
                isBending = true;
            }
            // Order: move and reset the angle to 0, drop the old fixture, build the new shape,
            // attach it with setBody, then refresh the cached bounds.
            body.setTransform(newPos, 0);
            body.destroyFixture(body.getFixtureList());
            // new shape is defined
            setBoxShape(newSize.x,newSize.y);
            setBody(body);
            updateAABB();
            // key is already checked out
            k.del(KeyFlag.DOWN);
        }
        // Changes current gun selection
        if (k.number() != 0) {
            // Keys 1 to 5 map to indices 0 to 4. An index past the list is ignored.
            int n = k.number() - 1;
            if (n < gl.size() && gl.get(n) != null) {
                currentGunIndex = n;
            }
        }

        // FIRE and DOWN were cleared above, so a frame holding only those keys also ends here and
        // loses its horizontal speed.
        if (k.Key == KeyFlag.NONE) {
            allKeysReleased();
            // Stop all movement on ground;
            applySpeed(new Vec2(-getSpeed().x,0));
            isRunning = 0;

        }
    }
    // Is a special move needed?
    @SuppressWarnings("empty-statement")
    public void specialMove(KeyFlag k) {
        // Empty hook for subclasses.
        ;
    }

    /**
     * Builds a zero-width strip at the body's x, from 0.2 below the top of the box down to its
     * bottom. Standing at (5,10) the strip runs from y 9.85 to 10.35. The player counts as
     * airborne only when exactly one fixture is found; zero or two or more count as grounded.
     */
    private boolean isOnAir () {
        AABB r = new AABB(getAABB());
        r.lowerBound.x = 0;
        r.upperBound.x = 0;
        r.lowerBound.x += body.getPosition().x;
        r.lowerBound.y += body.getPosition().y + 0.2f;
        r.upperBound.x += body.getPosition().x;
        r.upperBound.y += body.getPosition().y;
        ArrayList<Fixture> af = Common.queryAABB(level.world,r);

        return af.size() == 1;
    }

    /**
     * Called when the user lift up all the pressed keys
     */
    public void allKeysReleased() {

    }

    /**
     * Must add KeyFlag and actions for the
     * class player
     */
    public void initComponents() {
    }
}
