/*
 * Defines a playable duck whose special key spawns short-lived, randomly driven copies of itself
 * around it. specialMove builds specialClones new Squeak instances. Each copy gets spawn data, an
 * ActionMoronAI, a GunQueen and an outward speed, and is added to the level; the caster is then
 * charged 50 energy. The inner SpriteManager, registered as "actionManager", picks the sprite set
 * on each run from firing, bending, speed and direction.
 */
package res.players;

import java.util.HashMap;

import org.jbox2d.common.Vec2;

import plar.core.Action;
import plar.core.ActionCharacterStatus;
import plar.core.Common;
import plar.core.ElementPlayer;
import plar.core.KeyFlag;
import plar.core.Sprite;
import plar.core.SpriteSet;

import res.guns.GunQueen;

public class Squeak extends ElementPlayer{
	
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
			spriteSet.put("stop_right",new SpriteSet());
			spriteSet.put("stop_left",new SpriteSet());
			spriteSet.put("fire_left",new SpriteSet());
			spriteSet.put("fire_right",new SpriteSet());
			spriteSet.put("down_left",new SpriteSet());
			spriteSet.put("down_right",new SpriteSet());

			String p = "res/players/squeak/";
			spriteSet.get("stop_right").add(new Sprite(p+"squeakr.png",0.1f));
			spriteSet.get("stop_left").add(new Sprite(p+"squeakl.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"squeakmr0.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"squeakmr1.png",0.1f));
			spriteSet.get("move_right").add(new Sprite(p+"squeakmr2.png",0.1f));
			spriteSet.get("down_right").add(new Sprite(p+"squeakdr.png",0.1f));
			spriteSet.get("down_left").add(new Sprite(p+"squeakdl.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"squeakml0.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"squeakml1.png",0.1f));
			spriteSet.get("move_left").add(new Sprite(p+"squeakml2.png",0.1f));
			spriteSet.get("fire_left").add(new Sprite(p+"squeakfl.png",0.1f));
			spriteSet.get("fire_right").add(new Sprite(p+"squeakfr.png",0.1f));
		}
		
		public void run(){
			boolean isRunning = getSpeed().x!=0;//flag indicizza SpriteSet
			
			// Past maxFiring (50) the counter returns to 0, so a shot holds the fire pose for 51
			// runs.
			if (firing>maxFiring) firing=0;
			String spriteName;			
			String stand;			

			if (directionX<0) stand="_left"; else stand="_right";
			spriteName=new String();
			if(firing>0 || isFiring){
				spriteName="fire";
				firing++;
			}else{
				if (isBending){
					spriteName="down";
				}else if(isRunning && !isJumping){
					spriteName="move";
				}else if(!isRunning && !isJumping){
					spriteName="stop";
				}else{
					spriteName="move";					
				}
			}
			spriteName+=stand;
			currentSpriteSet=spriteSet.get(spriteName);
		}
	}
	/**
	 * Sets how many copies each specialMove call creates, 10 by default.
	 */
	public int specialClones;
	public Squeak(){
		super();
		actions.addAction("actionManager",new SpriteManager());
		description = "use the SPECIAL key to invade the planet with littly littly squaky";
		name="Squeaky Duck";
		specialClones=10;
	}
	
	@Override
	public void specialMove(KeyFlag key) {
		key.del(KeyFlag.SPECIAL); //dico che ho fatto uno special
		double angle,sin,cos;		
		Squeak s;		
		
		// Each copy gets spawn info with energy 1 and its own gun list, the AI action, and its
		// status forced with that info, with respawn turned off.
		for(int a=0;a<specialClones;a++){
			s=new Squeak();
			Common.PlayerSpawnInfo i = new Common.PlayerSpawnInfo();
			i.energy = 1;
			i.guns=s.gl;
			s.actions.addAction("AI", new ActionMoronAI());
			s.actions.forceAction("status",i);
			((ActionCharacterStatus)s.actions.getAction("status")).respawn = false;

			// Example: an angle of π/2 gives sin 1 and cos 0. The copy is placed two widths along
			// +x at this player's y and pushed at (20, 0). All copies sit on an ellipse twice this
			// player's size.
			angle = 2*Math.PI*Math.random();
			sin = Math.sin(angle);
			cos = Math.cos(angle);			
			s.setPosition(2*((float)(sin))*this.getSize().x+this.getPosition().x,
					      2*((float)(cos))*this.getSize().y+this.getPosition().y);
			super.level.addElement(s);
			// gl.get(0) is the new GunQueen only if the copy's gun list was empty before this add;
			// that gun then gets 10 ammo and the copy as its owner.
			s.gl.add(new GunQueen());
			s.gl.get(0).ammo=10;			
			s.gl.get(0).owner=s;
			s.applySpeed(new Vec2(((float)sin)*20,((float)cos)*20));
			s.lifeTime=5;
			s.energy=1;
		}
		// The cost is 50 energy per call, whatever the value of specialClones.
		energy -= 50.0f;
	}

	/**
	 * Drives the copies with random input: each run picks r from 0 to 249 and acts only on values
	 * 1 to 9, so most runs change nothing.
	 */
	class ActionMoronAI extends Action{
		public void run() {
			ElementPlayer ep = (ElementPlayer)me;
			int r = (int)(Math.random()*250);
						
			switch(r){
				case 0:  break;				
				case 1:  ep.actions.forceAction("input", new KeyFlag(KeyFlag.LEFT));
					     break;
				case 2:  ep.actions.forceAction("input",  new KeyFlag(KeyFlag.RIGHT));
					     break;
				// Values 3, 7, 8 and 9 all send FIRE, so on average a shot is requested on 4 of
				// every 250 runs.
				case 3:  ep.actions.forceAction("input", new KeyFlag(KeyFlag.FIRE));
					 	 break;
				case 4:  ep.actions.forceAction("input", new KeyFlag(KeyFlag.JUMP));
		         		 break;
				case 5:  ep.actions.forceAction("input", new KeyFlag(KeyFlag.NONE));
				case 6: double angle = 2*Math.PI*Math.random();
						// The new direction is a unit vector built from one random angle.
						ep.directionX=(float)Math.sin(angle);
						ep.directionY=(float)Math.cos(angle);
						break;				
				case 7:
				case 8:
				case 9: ep.actions.forceAction("input", new KeyFlag(KeyFlag.FIRE));
			}
			// A copy whose energy falls below zero removes itself from its level.
			if(ep.energy<0)
				ep.level.delElement(ep);		
		};
	}	
}
