/*
 * Hazard gadget that, on contact with a player, clears its lastTouch and subtracts damage (100 by
 * default) from its energy; each collision is passed to Common.info.
 */
package res.elements;

import plar.core.Common;
import plar.core.Element;
import plar.core.ElementGadget;
import plar.core.ElementPlayer;

public class Thorn extends ElementGadget
{
	public int damage;
	public Thorn()
	{
		super();
		isRunnable = true;
		setBoxShape(0.5f, 0.5f);
		damage = 100;
		setTimer(false);
		spritechange = false;
		
	}
	@Override
	public void elementCollided(plar.core.Element e)
	{
		Common.info(1, " This:" + this + " Collided with" + e + "");
		if(e.type == Common.ElementType.PLAYER)
		{
			ElementPlayer p = (ElementPlayer) e;
			p.lastTouch = null;
			p.energy-=damage;
		}
	}
	
}
