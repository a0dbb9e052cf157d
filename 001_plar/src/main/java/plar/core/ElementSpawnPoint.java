package plar.core;

import org.jbox2d.dynamics.Fixture;

/**
 *
 * Class SpawnPoint
 * Place where players re-spawn every time the die
 */
public class ElementSpawnPoint extends Element{

    public ElementSpawnPoint(){
        // very simple class
        this.type = Common.ElementType.SPAWNPOINT;
        setBoxShape(0.5f,1f);
    }

    @Override
    public void setFixture(Fixture f) {
        // Set after the material values. Players overlap the point with no collision response.
        super.setFixture(f);
        f.setSensor(true);
    }
}
