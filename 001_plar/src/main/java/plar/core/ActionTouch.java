package plar.core;

import java.util.ArrayList;

/**
 *
 * Calls collision() for each element that touches this one, touched() when it answers true,
 * and, with the timer on, timeOut() once the time has passed since a touch that set active
 */
public class ActionTouch extends Action {

    public boolean repeat = false; //!< set by bullets, that may touch again; every contact is checked each step either way
    private float seconds;
    private boolean timer = true;
    private int steps;

    /**
     * @param seconds the time from a touch to timeOut()
     */
    public ActionTouch(float seconds) {
        this.seconds = seconds;
    }

    /**
     * @param seconds the time from a touch to timeOut()
     */
    public void setTime(float seconds) {
        this.seconds = seconds;
    }

    /**
     * @param timer true to call timeOut()
     */
    public void setTimer(boolean timer) {
        this.timer = timer;
    }

    /**
     * Called for each element that touches this one
     * @param me this element
     * @param e the element touching it
     * @return true if the touch counts
     */
    public boolean collision(Element me, Element e) {
        return false;
    }

    /**
     * Called after each touch that counts
     */
    public void touched() {
    }

    /**
     * Called once the time has passed since a touch
     */
    public void timeOut() {
    }

    @Override
    public void run() {
        if (me.collisionList != null) {
            for (Element e : new ArrayList<Element>(me.collisionList)) {
                if (collision(me, e)) {
                    touched();
                }
            }
        }
        if (timer && active && ++steps >= me.level.frames(seconds)) {
            steps = 0;
            timeOut();
        }
    }
}
