/*
 * Pickup gadget that, when a player touches it, adds ammoGap rounds (10 by default) to the gun at
 * the player's current gun index; other elements are ignored.
 */
package res.elements;

import plar.core.Common;
import plar.core.Element;
import plar.core.ElementGadget;
import plar.core.ElementPlayer;
import plar.core.Gun;

public class Ammo extends ElementGadget 
{
	public int ammoGap;

	public Ammo()
	{ 
		super();
		ammoGap = 10;
		setStaticSprite("res/gun.png");
		setBoxShape(0.3f, 0.3f);
	}
	
	@Override
	public void elementCollided(plar.core.Element e)
	{
		if(e.type == Common.ElementType.PLAYER)
		{
			ElementPlayer p = (ElementPlayer)e;
			Gun g = p.gl.get(p.currentGunIndex);
			g.addAmmo(ammoGap);
		}
	}
	
}
