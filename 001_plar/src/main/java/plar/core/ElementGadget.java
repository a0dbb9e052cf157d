package plar.core;

import org.jbox2d.dynamics.FixtureDef;

/**
 *
 * The gadget element, is an element with which the user can interact
 */
public abstract class ElementGadget extends Element{
    // Time between two consecutive player interaction with the gadget

    float timegap; //!< gap between inputs for single player
    public int info; //!< numeric information stored

    public SpriteSet oldSpriteSet; //!< the last image
    public boolean spritechange = true; //!< if the image is hidden while the gadget is used
    CollisionPlayer cp;

    /**
     * Class used to manage the action triggered by a collision
     */
    public class CollisionPlayer extends plar.core.ActionTouch {

        /**
         *
         * @param t time before the gadget can be used again
         */
        public CollisionPlayer(float t) {
            // Starts inactive, so the first collision already triggers the gadget.
            super(t);
            active = false;
        }

        @Override
        public boolean collision(plar.core.Element me, plar.core.Element e) {
            // elementCollided runs only while inactive. The return value reports whether it ran.
            if (!active) {
                ((ElementGadget) me).elementCollided(e);
            }
            return !active;
        }

        @Override
        public void touched() {
            // Only with spritechange does the gadget become active and hide its sprite.
            // Game.getScreen skips a null sprite set. Without spritechange, active stays false and
            // every collision triggers.
            if (spritechange) {
                active = true;
                ((ElementGadget) me).oldSpriteSet = me.currentSpriteSet;
                me.currentSpriteSet = null;
            }
        }

        @Override
        public void timeOut() {
            // Restores the sprite saved in touched and makes the gadget usable again.
            if (spritechange) {
                active = false;
                me.currentSpriteSet = ((ElementGadget) me).oldSpriteSet;
            }
        }
    }

    /**
     * Construct a new gadget
     */
    public ElementGadget() {
        // Set before cp is built, since it is the initial gap. setTimeGap later changes only cp,
        // not this field.
        timegap = 10;
        type = Common.ElementType.GADGET;
        isRunnable = true;
        cp = new CollisionPlayer(timegap);
        actions.addAction("collision", cp);
    }

    /**
     * Set the gap from 2 subsequent interactions
     * @param t gap to set
     */
    public void setTimeGap(float t) {
        cp.setTime(t);
    }

    /**
     * Set the associated action as timing
     * @param t true to make the action timed
     */
    public void setTimer (boolean t) {
        cp.setTimer(t);
    }

    /**
     * The gadget element have to be an event, couldn't be a material
     * @param fd the fixture to be edited
     */
    @Override
    public void setFixtureDef(FixtureDef fd){
        super.setFixtureDef(fd);
        // A sensor reports overlaps but pushes nothing back, so players pass through.
        fd.isSensor = true;
    }

    /**
     * Abstract method called every time an object
     * collided with this action.
     * @param e the element which collided with this object
     */
    public abstract void elementCollided (Element e);
}
