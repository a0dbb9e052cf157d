/*
 * Timed mine bullet: setBody builds a mine sprite and an explosion sprite, and the "mine" timer
 * action swaps in the explosion sprite and takes explosionDamage from players inside an area
 * derived from explosionRelativeRectangle.
 */
package res.elements;

import java.util.ArrayList;

import org.jbox2d.collision.AABB;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.Fixture;

import plar.core.ActionLifeTimer;
import plar.core.ActionTimer;
import plar.core.Common;
import plar.core.Element;
import plar.core.ElementBullet;
import plar.core.ElementPlayer;
import plar.core.Sprite;
import plar.core.SpriteSet;

public class Mine extends ElementBullet
{
	public float explosionTime; //tempo dopo cui la mina esplode.
	public AABB explosionRelativeRectangle;
	public int explosionDamage;
	Sprite explosionSprite;
	
	public Mine()
	{
		super();
		
		currentSpriteSet = new SpriteSet();
		currentSpriteSet.autoSize = false;
		Common.info(1, "nuova mina!");
		explosionTime = 5;
		lifeTime = 6;
		ActionLifeTimer alt = new ActionLifeTimer();
		actions.addAction("alt", alt);
		// The timer gets explosionTime's value here, so changing the field after construction
		// alters only the sprite durations set in setBody, not the firing time.
		actions.addAction("mine", new ActionTimer("", explosionTime, 0, false)
		{
			@Override
			public Object force(Object data)
			{
				Mine mme = (Mine)me;
				AABB rr = new AABB(mme.explosionRelativeRectangle);
				Vec2 c = me.body.getWorldCenter();
				// Bounds are halved: a ±2.5 rectangle gives a ±1.25 box around the center, 2.5
				// wide, matching the explosion sprite sized from the rectangle's extents of 2.5.
				AABB ar = new AABB(new Vec2(c.x + rr.lowerBound.x/2,  c.y + rr.lowerBound.y/2),
						  new Vec2(c.x + rr.upperBound.x/2, c.y + rr.upperBound.y/2));
				
				ArrayList<Fixture> ss = Common.queryAABB(level.world, ar); 
				currentSpriteSet = new SpriteSet();
				currentSpriteSet.autoSize = false;
				currentSpriteSet.add(mme.explosionSprite);
				
				for(Fixture s : ss)
				{
					// A player body is hit once for each of its fixtures in the box.
					Element p = ((Element)s.getBody().getUserData());
					if(p.type ==  Common.ElementType.PLAYER)
					{
						((ElementPlayer)p).energy -= explosionDamage;
						Common.info(5, "shooted to:" + p);
					}
				}
				return null;
			}
		});

	}
	
	@Override
	public void setBody(Body b)
	{
		super.setBody(b);
		Common.info(1, "currentSETBOFY");
		currentSpriteSet = new SpriteSet();
		Sprite mineSprite = new Sprite("res/elements/mine.png", explosionTime);
		mineSprite.sizex = getSize().x;
		mineSprite.sizey = getSize().y;
		
		// Lasts lifeTime - explosionTime (6 - 5 = 1), from the explosion to the end of life;
		// explosionRelativeRectangle must already be set, as it is read below.
		explosionSprite = new Sprite("res/elements/explosion0.png", lifeTime - explosionTime);
		Common.info(1, "explosion estentss x:" + explosionRelativeRectangle.getExtents().x);

		explosionSprite.sizex = explosionRelativeRectangle.getExtents().x;
		explosionSprite.sizey = explosionRelativeRectangle.getExtents().y;

		currentSpriteSet = new SpriteSet();
		currentSpriteSet.add(mineSprite);
		currentSpriteSet.autoSize = false;
	}
}
