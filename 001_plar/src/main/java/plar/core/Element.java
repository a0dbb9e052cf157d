package plar.core;

import java.util.HashMap;

/**
 *
 * Class elementary, an element of the game
 */
public class Element implements Comparable {
    // Actions that the element can execute
    public ActionManager actions; //!< can contain actions executable by the element
    // Properties (key = value)
    public java.util.HashMap<String, String> properties;
    public Level level; //!< level which contains the element
    /**
     * Orders by ascending id. Game.getScreen sorts with this, so the shown elements follow id
     * order.
     */
    public int compareTo(Object e1){
        return this.id - ((Element)e1).id;
    }
    public int id = 0; //!< id of this element, used for ordering

    // Current type of the element
    public Common.ElementType type; //!< tells the element type.
    // Is element runnable?
    public boolean isRunnable = false; //!< tells if the element can perform actions
    // information for the box2d body configuration
    public org.jbox2d.dynamics.BodyDef bodydef; //!< the Box2D body definition used in the simulation
    public org.jbox2d.dynamics.Body body;
    public org.jbox2d.collision.shapes.PolygonShape shape; //!< the polygon shape of the object
    // current sprite configuration
    public SpriteSet currentSpriteSet; //!< The set of pictures for the element
    public java.util.ArrayList<Element> collisionList;
    // property used by fixture, some material properties
    public float friction = 0; //!< the element friction coefficient
    public float density = 1;
    public float restitution = 0;
    public float lifeTime = -1; //!< the time the element can run
    public float timeGap; //!< the time between two successive actions
    public org.jbox2d.collision.AABB currentAABB = null;

    /**
     * Construct an element with a standard def and variables value
     * the default element is a static piece of ground
     */
    public Element() {
        actions = new ActionManager(this); //!< the action manager of the element
        properties = new HashMap<String, String>(); //!< the properties of the elements
        type = Common.ElementType.NONE; //!< what type of element is it (see Common).
        setStaticSprite("res/element.png");
        /*
         * make a new body definition with the default settings
         */
        bodydef = new org.jbox2d.dynamics.BodyDef(); //!< Box2D body definition used to create the element

        // ===================================================================
        // Basic actions inside the element
        // ===================================================================
        actions.addAction("destroy", new ActionDestroy());
        actions.addAction("lifeTimer", new ActionLifeTimer());
        // ===================================================================
        // End actions
        // ===================================================================
    }

    /**
     * set the body definition
     * @param bd Body Definition
     */
    public void setBodyDef(org.jbox2d.dynamics.BodyDef bd) {
        // Only the type is written, and only on the definition passed in. Subclasses override this
        // to make their bodies dynamic.
        bd.type = org.jbox2d.dynamics.BodyType.STATIC;
    }

    /**
     * The user data lets code holding a body find its element again. The order matters:
     * setFixtureDef copies the shape before createFixture, and setFixture then sets material
     * values on the new fixture. ElementPlayer calls this again after swapping its shape.
     */
    public void setBody(org.jbox2d.dynamics.Body b) {
        b.setUserData(this);
        b.setFixedRotation(true);
        org.jbox2d.dynamics.FixtureDef fd = new org.jbox2d.dynamics.FixtureDef(); //!< The element's Fixture definition
        this.setFixtureDef(fd);
        this.setFixture(b.createFixture(fd));
    }

    /**
     * Set the Fixture definition
     * @param fd the fixture definition to set.
     */
    public void setFixtureDef(org.jbox2d.dynamics.FixtureDef fd) {
        // The shape must already exist, normally from setBoxShape, before a body is attached.
        fd.shape = shape;
    }

    /**
     * Set the Fixture
     * @param f the Fixture to set.
     */
    public void setFixture(org.jbox2d.dynamics.Fixture f) {
        f.setFriction(friction);
        f.setDensity(density);
        f.setRestitution(restitution);
    }

    /**
     * Get the current sprite set
     * @return the sprite set used for the element
     */
    public SpriteSet getCurrentSpriteSet() {
        return currentSpriteSet;
    }

    /**
     * Local bounds of the shape, not world bounds. They start at (0,0), so the box always contains
     * the origin. For the centred boxes from setBoxShape this is exact: 0.3 by 0.7 gives
     * (-0.15,-0.35) to (0.15,0.35). Fails if no shape is set.
     */
    public org.jbox2d.collision.AABB updateAABB(){
        org.jbox2d.common.Vec2 lower = new org.jbox2d.common.Vec2();
        org.jbox2d.common.Vec2 upper = new org.jbox2d.common.Vec2();
        for (org.jbox2d.common.Vec2 v : shape.getVertices()){
            if (v.x < lower.x)
                lower.x = v.x;
            if (v.y < lower.y)
                lower.y = v.y;
            if (v.x > upper.x)
                upper.x = v.x;
            if (v.y > upper.y)
                upper.y = v.y;
        }
        currentAABB = new org.jbox2d.collision.AABB(lower, upper);
        return currentAABB;
    }

    /**
     * Cached after the first call. After the shape changes, call updateAABB, or getSize and
     * isOnAir will keep the old bounds.
     */
    public org.jbox2d.collision.AABB getAABB() {
        if (currentAABB == null)
            return updateAABB();
        return currentAABB;
    }

    /**
     * Extents are half sizes, so doubling gives the full width and height, for example 0.3 by 0.7.
     */
    public org.jbox2d.common.Vec2 getSize() {
        org.jbox2d.common.Vec2 v = getAABB().getExtents();
        v.x *= 2;
        v.y *= 2;
        return v;
    }

    /**
     * Get the element position
     * @return a vec2 position
     */
    public org.jbox2d.common.Vec2 getPosition() {
        // Null until a body is attached. Callers such as Game.getScreen check for it.
        if (body != null) {
            return body.getWorldCenter().clone();
        }
        Common.info(1, "Element " + this + " has no body!");
        return null;
    }

    /**
     * Set a new element's position
     * @param x position x
     * @param y position y
     */
    public void setPosition(float x, float y) {
        // Writes only the body definition. A body that already exists does not move.
        bodydef.position = new org.jbox2d.common.Vec2(x, y);
    }

    /**
     * get the element speed
     * @return a vec2 containing the speed
     */
    public org.jbox2d.common.Vec2 getSpeed() {
        return body.getLinearVelocity().clone();
    }

    /**
     * Get the property of the element
     * @param s the property key
     * @return the property value
     */
    public Object getProp(String s) {
        return properties.get(s);
    }

    /**
     * A dynamic body turns the velocity change into a force held for one step: F = m * dv / dt.
     * With m = 2, dv.x = 3 and dt = 0.02, F.x = 300. This needs body and level to be set and
     * level.Dt to be non-zero. Static bodies are left unchanged.
     */
    public void applySpeed (org.jbox2d.common.Vec2 dv) {
        if(bodydef.type == org.jbox2d.dynamics.BodyType.DYNAMIC) {
            float dt = level.Dt;

            float m = body.getMass();
            org.jbox2d.common.Vec2 deltaF = new org.jbox2d.common.Vec2(
                    m * dv.x / dt, m * dv.y / dt);
            body.applyForce(deltaF, body.getWorldCenter());
        } else if (bodydef.type == org.jbox2d.dynamics.BodyType.KINEMATIC) {
            // A kinematic element with no body yet builds up the change in its definition instead.
            bodydef.linearVelocity = (body == null ? bodydef.linearVelocity : body.getLinearVelocity()).add(dv);
            if (body != null) {
                body.setLinearVelocity(bodydef.linearVelocity);
            }
        }
    }

    /**
     * Apply a speed change to the element
     * @param targetV the wanted speed
     */
    public void setSpeed(org.jbox2d.common.Vec2 targetV) {
        // A zero component in the target means leave that axis as it is, not stop it. Target (6,0)
        // with current (2,-3) gives a change of (4,0).
        org.jbox2d.common.Vec2 currentV = body.getLinearVelocity();
        org.jbox2d.common.Vec2 deltaV = new org.jbox2d.common.Vec2(
                targetV.x - currentV.x,
                targetV.y - currentV.y);
        if (targetV.x == 0) {
            deltaV.x = 0;
        }
        if (targetV.y == 0) {
            deltaV.y = 0;
        }
        applySpeed(deltaV);
    }

    /**
     * Apply the given vector as a linear impulse on this element
     * @param v the impulse to apply
     */
    public void applyForce(org.jbox2d.common.Vec2 v) {
        // This works the same as applyImpulse: the vector is applied as a linear impulse.
        body.applyLinearImpulse(v, body.getWorldCenter());
    }

    public void applyImpulse(org.jbox2d.common.Vec2 v) {
        body.applyLinearImpulse(v, body.getWorldCenter());
    }

    /**
     * Set the shape of the element
     * @param x the width measured in box2d measuremnt system
     * @param y the height measured in box2d measuremnt system
     */
    public void setBoxShape(float x, float y) {
        shape = new org.jbox2d.collision.shapes.PolygonShape();
        // setAsBox takes half extents, while x and y are full sizes. An existing fixture keeps its
        // old shape until setBody runs again.
        shape.setAsBox(x / 2, y / 2);
    }

    /**
     * Method called every simulation loop
     * runs all the actions of the element
     */
    public void run() {
        actions.runAll();
    }

    public void setProp(String s, String o) {
        properties.put(s, o);
    }

    /**
     * Change the element image
     * @param str the sprite set to load
     */
    public void setStaticSprite(String str) {
        currentSpriteSet = new SpriteSet();
        currentSpriteSet.set(str);
    }

    public float getAngle() {
        return body.getAngle();
    }
}
