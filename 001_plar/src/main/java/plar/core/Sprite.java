/*
 * Describes one animation frame: its image file name, drawn size, offset on the physics body,
 * initial rotation, texture flag and display time. Instances are Serializable and compare equal
 * when every one of these fields matches.
 */
package plar.core;

import java.io.Serializable;

import org.jbox2d.common.Vec2;

/**
 * @brief Simple encapsulation of a sprite image file and its placement
 */
public class Sprite implements Serializable {
    
    private static final long serialVersionUID = 1L;

    String filename;
    public boolean visible = true;
    /**
     * Zero until set; SpriteSet.updateSpriteSize overwrites both values with the element's size.
     */
    public float sizex = 0, sizey = 0; // Sprite size
    public float offsetx = 0, offsety = 0; // Displacement on the physics object
    public float angle = 0; // Initial rotation
    public boolean texturized = false;
    /**
     * Relative duration of this frame, which SpriteSet.getFromIndex scales into a slot of frame
     * indices.
     */
    public float time;

    public Sprite(float time) {
        // Starts with an empty file name rather than null.
        this.filename = new String();
        this.time = time;
    }

    public Sprite(String name, float time) {
        this.filename = name;
        this.time = time;
    }

    public Sprite( String name, Vec2 size, float time) {
        this.filename = name;
        this.sizex = size.x;
        this.sizey = size.y;
        this.time = time;
    }
    
    public String getFileName () {
        return filename;
    }

    public void setFileName (String name) {
        this.filename = name;
    }

    public String toString() {
        return filename+","+offsetx+"x"+offsety+","+sizex+"x"+sizey+","+texturized+","+time;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Sprite))
            return false;
        Sprite other = (Sprite) o;
        // File names count as equal when both are null or both are equal strings.
        boolean fileNameComparison = true;
        if (filename != null && other.filename != null)
            fileNameComparison = other.filename.equals(filename);
        else if (filename != null && other.filename == null)
            fileNameComparison = false;
        else if (filename == null && other.filename != null)
            fileNameComparison = false;
        else
            fileNameComparison = true;
        if (other != null) {
            // Floats are compared exactly, so values that differ only by rounding make the sprites
            // unequal.
            boolean same = other.angle == angle &&
                           fileNameComparison &&
                           other.visible == visible &&
                           other.sizex == sizex &&
                           other.sizey == sizey &&
                           other.offsetx == offsetx &&
                           other.offsety == offsety &&
                           other.texturized == texturized &&
                           other.time == time;
            return same;            
        } else
            return false;
    }

}
