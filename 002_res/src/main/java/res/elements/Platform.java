/*
 * Dynamic, gravity-free platform held near its first observed position: a linearly damped body
 * whose "adjust" action, each run, pushes it back with a spring-and-damper force once it drifts
 * more than sensibiliy from that position.
 */
package res.elements;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;

import plar.core.Action;
import plar.core.ActionNoGravity;
import plar.core.Element;

public class Platform extends Element
{
	public Vec2 sensibiliy,  centralPosition, returnSpeedFactor, returnPositionFactor;
	public float returnAngleFactor, returnAngularSpeedFactor;
	public Platform()
	{
		super();
		
		isRunnable = true;
		
		sensibiliy = new Vec2(1, 0.5f);
		centralPosition = new Vec2(0,0);
		returnAngleFactor = 0.05f;
		density = 10;
		friction = 0;
		returnAngularSpeedFactor = 0.05f;
		returnPositionFactor = new Vec2(1f,1f);
		returnSpeedFactor = new Vec2(0.5f,0.5f);
		
		setStaticSprite("res/elements/elevator.png");
		
		actions.addAction("adjust", new AdjustPlayer());
		actions.addAction("nogravity", new ActionNoGravity());
	}

	class AdjustPlayer extends Action
	{
		@Override
		public void run()
		{
			// la prima posizione rilevata diventa la posizione centrale
			if(centralPosition.x == 0) 
			{
				centralPosition.x = me.getPosition().x;
				centralPosition.y = me.getPosition().y;
			}
			Vec2 currentPosition = me.getPosition();
			Vec2 delta = new Vec2(-currentPosition.x + centralPosition.x, 
								  -currentPosition.y + centralPosition.y);
			// Once either axis is out of range, force is applied on both: delta (0.2, 0.6) exceeds
			// sensibiliy.y 0.5, so x is pulled too.
			if(Math.abs(delta.x) > sensibiliy.x ||
			   (Math.abs(delta.y) > sensibiliy.y))
			{
				// Dividing mass·(returnPositionFactor·delta − returnSpeedFactor·speed) by Dt makes
				// the impulse over one Dt change velocity by the bracket: delta.x 2 at rest with
				// factor 1 gives 2.
				me.body.applyForce
				(    new Vec2(
						      me.body.getMass()*
						      		(
						      			returnPositionFactor.x*delta.x - 
						      			returnSpeedFactor.x*getSpeed().x 
						      		) 
						  /me.level.Dt,
						  
						  	  me.body.getMass()*
						      		(
						      			returnPositionFactor.y*delta.y - 
						      			returnSpeedFactor.y*getSpeed().y 
						      		) 
			              /me.level.Dt
					   ), 
					   me.body.getWorldCenter() 
				);

			}
		}
	}

	@Override
	public void setBodyDef(BodyDef bd)
	{
		bd.type = BodyType.DYNAMIC;
	}
	
	@Override
	public void setBody(Body b)
	{
		super.setBody(b);
		b.setLinearDamping(1.0f);
	}
	
}
