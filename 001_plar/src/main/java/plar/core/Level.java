/*
 * Wraps a JBox2D world with level settings. It registers listeners that keep each runnable
 * element's collisionList in step with the contacts that are touching. addElement creates an
 * element's body and gives it the next id. delElement and reSpawn only queue elements in
 * destroyQueue and respawnQueue. The query methods walk the world's body list, or the fixtures an
 * AABB query returns, and map bodies back to Elements through body user data. world must be
 * assigned before Initialize or addElement is called, because neither creates it.
 */
package plar.core;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.callbacks.DestructionListener;
import org.jbox2d.collision.AABB;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.dynamics.joints.Joint;

public class Level implements Runnable {

    public World world;

    /**
     * Seconds per simulation step, used by frames() to turn durations into step counts.
     */
    public float Dt = 0.01f; // time constant

    public List<ElementPlayer> respawnQueue;
    public List<Element> destroyQueue;
    public Vec2 dim;
    public String description;
    public Vec2 g; // Gravity
    
    /**
     * Pre-incremented by addElement, so the first element added gets id 1 and ids keep rising for
     * the life of the level.
     */
    public int lastId = 0;

    public Level() {
        this.respawnQueue = new ArrayList<ElementPlayer>();
        this.destroyQueue = new ArrayList<Element>();
        this.dim = new Vec2(100, 60);
        this.g = new Vec2(0, 10); // Gravity
        this.description = "Level"; // Default name
    }

    public void Initialize() {

        world.setDestructionListener(new DestructionListener() {

            public void sayGoodbye(Joint joint) {
            }

            // Only logs fixture removals, naming the owning body's user data; joint removals are
            // ignored.
            public void sayGoodbye(Fixture fixture) {
                Object userData = fixture.getBody().getUserData();
                Common.info(2, "JBox2D.sayGoodbye() " + userData);
            }
        });

        world.setContactListener(new ContactListener() {

            // Only runnable elements keep a collision list. It is created lazily and stores each
            // partner once, so it works as a set of elements currently in contact.
            private void setCollision(Element e1, Element e2) {
                if (e1.isRunnable) {
                    ArrayList<Element> cl1 = e1.collisionList;
                    if (cl1 == null) {
                        cl1 = new ArrayList<Element>();
                    }
                    if (!cl1.contains(e2)) {
                        cl1.add(e2);
                    }
                    e1.collisionList = cl1;
                }
            }

            private void unsetCollision(Element e1, Element e2) {
                if (e1.isRunnable) {
                    ArrayList<Element> cl1 = e1.collisionList;
                    if (cl1 != null && cl1.contains(e2)) {
                        cl1.remove(e2);
                    }
                    e1.collisionList = cl1;
                }
            }

            @Override
            public void beginContact(Contact contact) {
                // Records contacts only once they actually touch, and records them in both
                // directions so each element lists the other. Every body's user data must be an
                // Element for these casts to succeed.
                if (contact.isTouching()) {
                    Element e1 = (Element) (contact.getFixtureA().getBody().getUserData());
                    Element e2 = (Element) (contact.getFixtureB().getBody().getUserData());
                    setCollision(e1, e2);
                    setCollision(e2, e1);
                    Common.info(4, "Collision detected: beetween " + e1 + " & " + e2);
                }
            }

            @Override
            public void endContact(Contact contact) {

                // Removal runs whether or not the contact was touching; unsetCollision ignores
                // partners that are not in the list.
                Element e1 = (Element) (contact.getFixtureA().getBody().getUserData());
                Element e2 = (Element) (contact.getFixtureB().getBody().getUserData());
                unsetCollision(e1, e2);
                unsetCollision(e2, e1);
                Common.info(4, "Collision finished from " + e1 + " and " + e2);
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
                // Asks the engine to re-run the collision filter for this contact on the next
                // step.
                contact.flagForFiltering();
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
            }

        });

    }

    /**
     * The level link and body definition are set before createBody so the definition is complete.
     * The created body is stored and also handed to setBody. The id is assigned only after the
     * body exists. JBox2D returns null from createBody while the world is locked inside a step,
     * and that case is logged here.
     */
    public void addElement(Element e) {
        e.level = this;
        e.setBodyDef(e.bodydef);
        Body b = world.createBody(e.bodydef);
        e.body = b;
        e.setBody(b);
        lastId++;
        e.id = lastId;
        if (e.body == null)
            Common.info(1, "Level: new Body is null: " + e + " " + e.body);
    }
    
    public void delElement(Element e) {
        // Queuing an element twice would destroy its body twice.
        if (!destroyQueue.contains(e)) // a body is destroyed once
            destroyQueue.add(e);
    }

    /**
     * Walks the world's linked body list. Bodies without user data are skipped.
     */
    public ArrayList<Element> getElementsByType(Common.ElementType type) {
        ArrayList<Element> l = new ArrayList<Element>();
        Body b = world.getBodyList();
        while (b != null) {
            Element e = (Element) b.getUserData();
            if (e != null && e.type == type)
                l.add(e);
            b = b.getNext();
        }
        return l;
    }

    public ArrayList<ElementPlayer> getPlayers() {
        // Assumes every PLAYER-typed element is an ElementPlayer; any other class fails the cast.
        ArrayList<Element> al = getElementsByType(Common.ElementType.PLAYER);
        ArrayList<ElementPlayer> ap = new ArrayList<ElementPlayer>();
        for (Element e : al) {
            ap.add((ElementPlayer)e);
        }
        return ap;
    }

    public ArrayList<Element> getRunnable() {
        ArrayList<Element> l = new ArrayList<Element>();
        Body b = world.getBodyList();
        while (b != null) {
            Element e = (Element) b.getUserData();
            if (e != null && e.isRunnable)
                l.add(e);
            b = b.getNext();
        }
        return l;
    }

    public ArrayList<Element> getScreen(Vec2 corner, Vec2 size) {
        // The box spans corner to corner+size. For example, corner (10,5) and size (20,10) give
        // (10,5)–(30,15).
        AABB area = new AABB(new Vec2(corner.x, corner.y), new Vec2(corner.x + size.x, corner.y + size.y)); 
        ArrayList<Element> al = new ArrayList<Element>();
        ArrayList<Fixture> fixtures = Common.queryAABB(world, area);
        try {
            for (Fixture fixture : fixtures) {
                // One entry is added per returned fixture. A failed cast is logged, and the
                // elements gathered so far are still returned.
                al.add((Element)fixture.getBody().getUserData());
            }
        } catch (Exception ex) {
            Common.info(1, "Level.getScreen() got exception:"+ex);
        }
        return al;
    }

    @Override
    public void run() {
    }
 
    public int frames (float seconds) {
        // Truncates toward zero, so frames(0.5f) with the default Dt gives 50.
        return (int) (seconds / Dt);
    }

    public void reSpawn (ElementPlayer player) {
        // Only queues the player. Unlike delElement, it does not reject duplicates.
        respawnQueue.add(player);
    }
    
    @Override
    public String toString() {
        return description;
    }


}
