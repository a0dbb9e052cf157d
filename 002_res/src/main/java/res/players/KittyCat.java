/*
 * Defines a playable character whose special key makes it invisible at an energy cost. An inner
 * SpriteManager action, registered under "actionManager", chooses the current sprite set on each
 * run from the player's state flags, horizontal speed and facing. The outer invisible flag is
 * shared: specialMove sets it, allKeysReleased clears it, and SpriteManager reads it to pick the
 * "none" entry instead of a drawn pose.
 */
package res.players;

import java.util.HashMap;

import org.jbox2d.common.Vec2;

import plar.core.Action;
import plar.core.ElementPlayer;
import plar.core.KeyFlag;
import plar.core.Sprite;
import plar.core.SpriteSet;

public class KittyCat extends ElementPlayer{
	
	//special attack
	public boolean invisible;
	public float specialDamage; 	
	
	public class SpriteManager extends Action{
		
		/**
		 * Counts runs spent in the fire pose; 0 means not in it.
		 */
		int firing;
		int index;
		int maxFiring;
		
		HashMap<String, SpriteSet> spriteSet;
		
		public SpriteManager(){
			firing=0;
			index=0;
			maxFiring=50;
			
			spriteSet = new HashMap<String, SpriteSet>();
			// "none" maps to null, so choosing it leaves currentSpriteSet null while invisible.
			spriteSet.put("none",null);			
			spriteSet.put("move_right",new SpriteSet());
			spriteSet.put("move_left",new SpriteSet());
			spriteSet.put("jump_right",new SpriteSet());
			spriteSet.put("jump_left",new SpriteSet());
			spriteSet.put("stop_right",new SpriteSet());
			spriteSet.put("stop_left",new SpriteSet());
			spriteSet.put("fire_left",new SpriteSet());
			spriteSet.put("fire_right",new SpriteSet());
			spriteSet.put("jumpfire_left",new SpriteSet());
			spriteSet.put("jumpfire_right",new SpriteSet());
			spriteSet.put("down_left",new SpriteSet());
			spriteSet.put("down_right",new SpriteSet());

			String p = "res/players/kittycat/";
			spriteSet.get("stop_right").add(new Sprite(p+"kittysr.png",0.1f));
			spriteSet.get("stop_left").add(new Sprite(p+"kittysl.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"kittyrr0.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"kittyrr1.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"kittyrr2.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"kittyrr3.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"kittyrl0.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"kittyrl1.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"kittyrl2.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"kittyrl3.png",0.1f));
			spriteSet.get("jump_left").add(new Sprite(p+"kittyrl1.png",0.1f));
			spriteSet.get("jump_right").add(new Sprite(p+"kittyrr1.png",0.1f));			
			spriteSet.get("down_left").add(new Sprite(p+"kittydl.png",0.1f));
			spriteSet.get("down_right").add(new Sprite(p+"kittydr.png",0.1f));
			spriteSet.get("fire_left").add(new Sprite(p+"kittyrlf.png",0.1f));
			spriteSet.get("fire_right").add(new Sprite(p+"kittyrrf.png",0.1f));
		}
		
		public void run(){
			boolean isRunning = getSpeed().x!=0;//flag indicizza SpriteSet
			
			// Example: a shot starting with firing at 0 shows fire and counts up to 51 over 51
			// runs. The next run resets it to 0, so the pose lasts 51 runs unless isFiring is
			// still set.
			if (firing>maxFiring) firing=0;
			String spriteName;			
			String stand;			

			// A directionX of zero counts as facing left here.
			if (directionX>0) stand="_right"; else stand="_left";
			spriteName=new String();
			// Invisibility outranks every other state, firing included, and also skips the
			// direction suffix below.
			if (invisible){
				spriteName="none";				
			}else if(firing>0 || isFiring){
				spriteName="fire";
				firing++;
			}else{
				if (isJumping){
					spriteName="jump";
				}else if(isRunning && !isJumping){
					spriteName="move";
				}else if(isBending){
					spriteName="down";
				}else if(!isRunning && !isJumping){
					spriteName="stop";
				}
			}
			if(!invisible)
				spriteName+=stand;
			currentSpriteSet=spriteSet.get(spriteName);
			
		}
	}
	
	public KittyCat(){
		super();
		name="KittyCat";
		reducedSize=new Vec2(0.6f,0.35f);
		standardSize=new Vec2(0.3f,0.7f);
		description = "use the SPECIAL key to become INVISIBLE";
		presentation="res/players/kittycat/kittysr.png";
		actions.addAction("actionManager",new SpriteManager());
	}
	
	public void initComponents(){
		invisible=false;
		specialDamage=1.0f;
	}
	
	@Override
	public void allKeysReleased() {		
		invisible=false;
	}
	
	/* special attack:
	 * become invisible at the cost of some energy
	 */	
	public void specialMove(KeyFlag key){		
		// Each call costs 0.1 energy; the flag stays set until allKeysReleased clears it.
		invisible=true;
		energy -= 0.1;
	}
}
