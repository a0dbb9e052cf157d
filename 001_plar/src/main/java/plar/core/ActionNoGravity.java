package plar.core;

import org.jbox2d.common.Vec2;

/**
 *
 * Cancels the level's gravity on the element
 */
public class ActionNoGravity extends Action {

    @Override
    public void run() {
        float m = me.body.getMass();
        Vec2 g = me.level.world.getGravity();
        me.body.applyForce(new Vec2(-g.x * m, -g.y * m), me.body.getWorldCenter());
    }
}
