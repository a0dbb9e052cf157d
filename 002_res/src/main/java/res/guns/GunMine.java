/*
 * Mine launcher costing 10 ammo per shot; each shot is a Mine with explosion damage 2 over a
 * rectangle spanning ±damageRange around it.
 */
package res.guns;

import org.jbox2d.collision.AABB;
import org.jbox2d.common.Vec2;

import plar.core.Common;
import plar.core.Gun;

import res.elements.Mine;

public class GunMine extends Gun
{

	public Vec2 damageRange;
	
	public GunMine()
	{ 
		super();
		gunName = "Mine Launcher";
		gunUseAmmo = 10;
		damageRange = new Vec2(2.5f,2.5f);
	}
	
	@Override
	public void createBullet()
	{
		Mine shoot = new Mine();
		Common.info(5, "new mine");
		shoot.actions.removeAction("nogravity");
		shoot.actions.removeAction("collision");
		// Mine halves these bounds, so the default 2.5 gives a 2.5-wide damage area.
		Vec2 range = damageRange;
		AABB rect = new AABB
		(	
			new Vec2(-range.x, -range.y),
			new Vec2(range.x, range.y)
		);
		shoot.explosionRelativeRectangle = rect; 
		shoot.explosionDamage = 2;
		initializeShoot(shoot);
	}
}
