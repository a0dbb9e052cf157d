/*
 * Holds an ordered list of Sprite frames for an element and plays them as an animation.
 * getFromIndex maps a running frame counter to the sprite whose time slot contains it. The sum of
 * all frame times is cached in totalTime and computed on the first lookup.
 */
package plar.core;

import java.awt.Shape;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpriteSet implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean autoSize = true; // Use actual shape size as sprite size
    public Shape shape; // Generic shape
    List<Sprite> sprites;
    public float totalTime = 0; // Used as cache for getFromIndex
    
    public SpriteSet() {
        this.sprites = new ArrayList<Sprite>();
   }

    public void add (Sprite sprite) {
        sprites.add(sprite);
    }
    
    public void add (String name) {
        this.sprites.add(new Sprite(name,0));
    }

    public void set (String name) {
        this.sprites.clear();
        add(name);
    }
    public Sprite get (int index) {
        return sprites.get(index);
    }

    public List<Sprite> getSprites () {
        return sprites;
    }
    
    /**
     * Adds to the current total instead of resetting it, so it gives the right sum only when
     * totalTime starts at 0.
     */
    public void computeTotalTime () {
        for (Sprite s : sprites) {
            totalTime += s.time;
        }
    }
    
    public void remove (int index) {
        sprites.remove(index);
    }
    
    /**
     * Example with frame times 0.5 and 1.0 and factor 10: totalTime is 1.5 and cycle is 15, so
     * index 22 becomes 7. The slots are (0,5] and (5,15], so 7 selects the second sprite. A
     * wrapped index of 0 falls into no slot and returns the first sprite. Per-frame truncation can
     * leave high indices unmatched, and those also return the first sprite. An empty list makes
     * get(0) throw.
     */
    public Sprite getFromIndex(int index, int factor) {
        int previous = 0;
        int i = 0;
        if (totalTime == 0)
            computeTotalTime();
        int cycle = (int)(factor*totalTime);
        if (cycle <= 0)
            return get(0);
        index = index % cycle;
        for (Sprite s : sprites) {
            previous = i;
            i += (int)(factor*s.time);
            if ((index > (previous)) && (index <= i))
                    return s;
        } 
        return get(0);
    }

    /**
     * Copies the element's current size into every frame.
     */
    public void updateSpriteSize (Element e) {
        for (Sprite s:sprites) {
            s.sizex = e.getSize().x;
            s.sizey = e.getSize().y;
        } 
    }
    
    public int size () {
        return sprites.size();
    }
    
    public String toString() {
        if (sprites.size() > 0)
            return sprites.get(0).filename;
        else
            return "[]";
    }

    /**
     * Overloads rather than overrides Object.equals. It compares autoSize and the sprite lists
     * element by element through Sprite.equals; shape and totalTime are ignored.
     */
    public boolean equals(SpriteSet other) {
        return other.autoSize == autoSize && this.sprites.equals(other.sprites);
    }
}
