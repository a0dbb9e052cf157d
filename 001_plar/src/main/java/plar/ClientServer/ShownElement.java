package plar.ClientServer;

import java.awt.Point;

import plar.core.SpriteSet;

/**
 *
 * An element as a client draws it: its place on the screen, its sprites and its rotation
 */
public class ShownElement {

    public Point position;
    public SpriteSet spriteSet;
    public float theta;

    /**
     * @param position the element's place on the client's screen, in pixels
     * @param spriteSet its sprites
     * @param theta its rotation
     */
    public ShownElement(Point position, SpriteSet spriteSet, float theta) {
        this.position = position;
        this.spriteSet = spriteSet;
        this.theta = theta;
    }
}
