/*
 * Defines a playable character whose special key launches a pogo jump. specialMove acts only while
 * not jumping: it sets a vertical speed and raises hasPogo. The inner SpriteManager action,
 * registered as "actionManager", reads hasPogo together with the player's flags, speed and
 * direction on each run to choose the sprite set. allKeysReleased clears hasPogo only when the
 * player is not jumping.
 */
package res.players;

import java.util.HashMap;

import org.jbox2d.common.Vec2;

import plar.core.Action;
import plar.core.ActionTimer;
import plar.core.Common;
import plar.core.ElementPlayer;
import plar.core.KeyFlag;
import plar.core.Sprite;
import plar.core.SpriteSet;

public class Queen extends ElementPlayer{
	/**
	 * This is cleared only by allKeysReleased while isJumping is false, so it can stay true after
	 * landing until the keys are released.
	 */
	public boolean hasPogo;
	
	public class SpriteManager extends Action{
		
		int firing;
		int index;
		int maxFiring;
		
		HashMap<String, SpriteSet> spriteSet;
		
		public SpriteManager(){
			firing=0;
			index=0;
			maxFiring=50;
			
			spriteSet = new HashMap<String, SpriteSet>();
			spriteSet.put("move_right",new SpriteSet());
			spriteSet.put("move_left",new SpriteSet());
			spriteSet.put("jump_right",new SpriteSet());
			spriteSet.put("jump_left",new SpriteSet());
			spriteSet.put("stop_right",new SpriteSet());
			spriteSet.put("stop_left",new SpriteSet());
			spriteSet.put("fire_left",new SpriteSet());
			spriteSet.put("fire_right",new SpriteSet());
			spriteSet.put("pogo",new SpriteSet());
			spriteSet.put("jumpfire_left",new SpriteSet());
			spriteSet.put("jumpfire_right",new SpriteSet());
			spriteSet.put("down_left",new SpriteSet());
			spriteSet.put("down_right",new SpriteSet());

			String p = "res/players/qeen/";
			spriteSet.get("pogo").add(new Sprite(p+"queenp.png",0.1f));
			spriteSet.get("stop_right").add(new Sprite(p+"queensr.png",0.1f));
			spriteSet.get("stop_left").add(new Sprite(p+"queensl.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"queenrr0.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"queenrr1.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"queenrr2.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"queenrr3.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"queenrl0.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"queenrl1.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"queenrl2.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"queenrl3.png",0.1f));
			spriteSet.get("jump_left").add(new Sprite(p+"queenjl0.png",0.1f));
			spriteSet.get("jump_right").add(new Sprite(p+"queenjr0.png",0.1f));
			// Unlike the other sprites, the fire poses pass an extra Vec2 argument.
			spriteSet.get("fire_left").add(new Sprite(p+"queenfl.png",new Vec2(.5f,.7f),0.1f));
			spriteSet.get("fire_right").add(new Sprite(p+"queenfr.png",new Vec2(.5f,.7f),0.1f));			
			spriteSet.get("jumpfire_left").add(new Sprite(p+"queenjfl0.png",0.1f));
			spriteSet.get("jumpfire_right").add(new Sprite(p+"queenjfr0.png",0.1f));			
			spriteSet.get("down_right").add(new Sprite(p+"queendr.png",0.1f));
			spriteSet.get("down_left").add(new Sprite(p+"queendl.png",0.1f));			
		}
		
		public void run(){			
			boolean isRunning = getSpeed().x!=0;//flag indicizza SpriteSet
			
			// Once firing passes maxFiring (50), it restarts at 0, so a shot holds the fire or
			// jumpfire pose for 51 runs.
			if (firing>maxFiring) firing=0;
			String spriteName;			
			String stand;			
			// A directionX of zero counts as facing right here.
			if (directionX<0) stand="_left"; else stand="_right";
			spriteName=new String();
			if(firing>0 || isFiring){
				// Firing while airborne picks jumpfire, otherwise fire. Firing outranks the pogo
				// and movement poses.
				if (isJumping)
					spriteName="jumpfire";
				else
					spriteName="fire";
				firing++;
			}else{
				if (isJumping && hasPogo){
					spriteName="pogo";
					// The pogo set has no left or right variant, so the suffix is blanked and the
					// key stays "pogo".
					stand="";
				}else if (isJumping){
					spriteName="jump";
				}else if(isBending){
					spriteName="down";
				}else if(isRunning && !isJumping){
					spriteName="move";
				}else if(!isRunning && !isJumping){
					spriteName="stop";
				}
			}
			// Logs through Common.info at level 1 when no branch chose a state.
			if(spriteName.equals("")){
				Common.info(1,"no sprite selected!");
			}
			spriteName+=stand;
			currentSpriteSet=spriteSet.get(spriteName);
		}
	}
	
	public Queen(){
		super();		
		actions.addAction("actionManager",new SpriteManager());
		name="Commander Queen";
		description="use the SPECIAL key to jump with your POGO";
		presentation="res/players/qeen/queenl.png";
	}
	
	@Override
	public void specialMove(KeyFlag key) {
		if (!isJumping){
			// Example: with a jumpSpeed of 5 this sets the speed to (0, -10). That is twice
			// jumpSpeed on the negative y axis, and any horizontal speed is dropped.
			setSpeed(new Vec2(0,-jumpSpeed*2));
			((ActionTimer) actions.getAction("jumptime")).active=true; // jumping is done through an ActionTimer
			hasPogo=true;
		}
	}

	@Override
	public void allKeysReleased() {
		if (!isJumping)
		hasPogo=false;
	}
}
