/*
 * Pickup gadget that raises a colliding player's energy by energyGap, 10 by default; collisions
 * with any other element type change nothing.
 */
package res.elements;

import plar.core.Common;
import plar.core.Element;
import plar.core.ElementGadget;
import plar.core.ElementPlayer;

public class Health extends ElementGadget
{
	public int energyGap;

	public Health()
	{ 
		super();
		energyGap = 10;
		setStaticSprite("res/health.png");
		setBoxShape(0.3f, 0.3f);
	}
	
	@Override
	public void elementCollided(plar.core.Element e)
	{
		if(e.type == Common.ElementType.PLAYER)
		{
			ElementPlayer p = (ElementPlayer) e;
			p.energy+=energyGap;
		}
	}
	
}
