package plar.core;

import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;

/**
 *
 * The bullet class, every fired instance is a new classe of this type
 */
public class ElementBullet extends Element {
    // ============== variables ====================================

    public ElementPlayer owner; //!< the player who shotted the bullet (for score count)
    // damage done by one bullet
    public int hitDamage; //!< damage done by collision when is impacting a player
    // speed module
    public float speed; //!< the bullet velocity
    // time interval between two consecutive colisions
    public float gap; //!< time within the bullet can hit two different players more time

    /**
     * Built in the constructor. setTimer sends its flag to this action.
     */
    CollisionPlayer at;




    // ===== methods =======================================================

    class CollisionPlayer extends ActionTouch {

        public CollisionPlayer(float t) {
            super(t);
            repeat = true;
        }

        @Override
        public boolean collision(Element me, Element e) {
            // Only players take damage, so energy can go below zero. lastTouch records the shooter
            // so the kill can be credited.
            if (e.type == Common.ElementType.PLAYER) {
                ((ElementPlayer) e).energy -= ElementBullet.this.hitDamage; // self explaining on the bullet class
                ((ElementPlayer) e).lastTouch = ElementBullet.this.owner; // sets the last collided player

            }
            // Returns true for any element, not only for players.
            return true;
        }

        @Override
        public void touched() {
            // The bullet removes itself through its own destroy action.
            me.actions.forceAction("destroy", null);
        }
    }

    /**
     * Standard bullet constructor, creates a new standard bullet
     */
    public ElementBullet() {
        // basic information about the object
        type = Common.ElementType.BULLET;
        isRunnable = true;

        // information strictly concerning the bullet
        // the photo set - same for every sprite of the same class
        setStaticSprite("res/fire.png");

        // the damage using this bullet
        hitDamage = 10;
        // the bullet speed
        speed = 10;

        // action to trigger when this bullet hit something
        // the new object with the gap information
        at = new CollisionPlayer(gap);
        // gap is still its default 0 here, because nothing assigns it before this line.
        at.setTimer(false);
        actions.addAction("collision", at);
        // the action that gives a standard physics to the bullet
        actions.addAction("nogravity", new ActionNoGravity());
        // The shape is a 0.30x0.30 squared
        setBoxShape(0.3f, 0.3f);
    }

    public void setTimer (boolean t) {
        at.setTimer(t);
    }

    /**
     * Each bullet is a DYNAMIC object
     * @param bd the BodyDef passed to be modified
     */
    @Override
    public void setBodyDef(BodyDef bd) {
        // Being dynamic, the bullet gets its launch through the force branch of applySpeed.
        bd.type = BodyType.DYNAMIC;
    }
}
