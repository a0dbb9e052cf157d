package plar.core;

/**
 *
 * Forces the element's "destroy" action once its lifeTime has passed (-1 is forever)
 */
public class ActionLifeTimer extends Action {

    private int steps;

    @Override
    public void run() {
        if (active && me.lifeTime > 0 && ++steps >= me.level.frames(me.lifeTime)) {
            active = false;
            me.actions.forceAction("destroy", null);
        }
    }
}
