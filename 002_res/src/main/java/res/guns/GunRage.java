/*
 * Gun costing 10 ammo per shot; damage 100 and triple D() speed are set after initializeShoot, so
 * they are the final values.
 */
package res.guns;

import org.jbox2d.common.Vec2;

import plar.core.ElementBullet;
import plar.core.Gun;

public class GunRage extends Gun
{
	public GunRage()
	{ 
		super();
		gunName = "Rage Gun";
		gunUseAmmo = 10;
	}
	
	@Override
	public void createBullet()
	{
		ElementBullet shoot = new ElementBullet();
		initializeShoot(shoot);
		shoot.hitDamage = 100;
		shoot.setSpeed(new Vec2( D().x * 3, D().y * 3));
	}
	
}
