package plar.core;

import org.jbox2d.common.Vec2;

/**
 *
 * Abstract class describing how a gun should work
 */
public abstract class Gun {
    // Used to count how many "charges" remains

    public int ammo = 0;
    // Who is using this gun;
    public ElementPlayer owner;
    // Ammo consumed by each shot
    public int gunUseAmmo;
    public String gunName;
    public String gunDescription;

    /**
     * Called every time the gun fires
     */
    public void fire() {
        // With the default gunUseAmmo of 0, the gun always fires and uses no ammo.
        if (ammo >= gunUseAmmo) {
            createBullet();
            addAmmo(-gunUseAmmo);
        }
    }

    /**
     * Must implement what kind of shoots are created
     * (initialize time, shotcount, etc)
     */
    public abstract void createBullet();

    /**
     * Create a new bullet with owner, correct position and speed
     * And spawns into the level board
     * @param shoot the bullet to place
     */
    public void initializeShoot(ElementBullet shoot) {
        shoot.owner = owner;
        // Try to set the right shooting position


        Vec2 shootPos = getShootRelativePosition();
        Vec2 shootSpeed = getShootRelativeSpeed();
        // The offset is measured from the owner's world centre. By default it is two player sizes
        // ahead: facing right with size 0.3 by 0.7, it is (0.6,0).
        shootPos.x += owner.body.getWorldCenter().x;
        shootPos.y += owner.body.getWorldCenter().y;
        Common.info(7, "shooting direction " + D());
        // The launch velocity is the extra speed plus direction times bullet speed, giving (10,0)
        // for a default bullet facing right.
        shootSpeed.x += D().x*shoot.speed;
        shootSpeed.y += D().y*shoot.speed;
        // set bullet position
        shoot.setPosition(shootPos.x,shootPos.y);
        // add the new element to the board
        owner.level.addElement(shoot);
        // Make the new object fly
        shoot.applySpeed(shootSpeed);
    }

    /**
     * Adds x raw ammo to the gun
     * @param i raw ammo
     */
    public void addAmmo(int i) {
        // Negative values remove ammo. There is no lower bound here.
        ammo += i;
    }

    /**
     * Get the shooting direction
     * @return the owner's facing direction, or right if none
     */
    public Vec2 D(){
        // Falls back to facing right. A diagonal like (1,1) is not normalised and gives the bullet
        // √2 times its speed.
        if(owner.directionX == 0 && owner.directionY == 0){
            return new Vec2(1,0);
        } else {
            return new Vec2(owner.directionX,owner.directionY);
        }
    }

    /**
     * Creates a vec 2 as shoot pos, and then overrides as needed
     * @return the shoot position
     */
    public Vec2 getShootRelativePosition() {
        return new Vec2(
                D().x * 2 * owner.getSize().x,
                D().y * 2 * owner.getSize().y);
    }

    /**
     * zero speed added to the shot
     * @return the extra shot speed
     */
    public Vec2 getShootRelativeSpeed() {
        return new Vec2(0,0);
    }
}
