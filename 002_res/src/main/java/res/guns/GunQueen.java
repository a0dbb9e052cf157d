/*
 * Standard gun firing a plain ElementBullet at one ammo per shot.
 */
package res.guns;

import plar.core.ElementBullet;
import plar.core.Gun;

public class GunQueen extends Gun
{
	public GunQueen()
	{ 
		super();
		gunName = "Standard Gun";
		gunUseAmmo = 1;
	}
	
	@Override
	public void createBullet()
	{
		ElementBullet shoot = new ElementBullet();
		initializeShoot(shoot);
	}
	
}
