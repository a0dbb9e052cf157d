package plar.core;

/**
 *
 * The life of a player: its starting state, its death, the kill credit and the respawn
 */
public class ActionCharacterStatus extends Action {

    public boolean respawn = true; //!< false for players that do not come back

    /**
     * Give the player its starting state
     * @param data a Common.PlayerSpawnInfo
     */
    @Override
    public Object force(Object data) {
        Common.PlayerSpawnInfo i = (Common.PlayerSpawnInfo) data;
        ElementPlayer p = (ElementPlayer) me;
        p.energy = i.energy;
        p.gl = i.guns;
        return null;
    }

    @Override
    public void run() {
        ElementPlayer p = (ElementPlayer) me;
        if (p.energy > 0) {
            return;
        }
        p.killed++;
        if (p.lastTouch != null && p.lastTouch != p) {
            p.lastTouch.kills++;
        }
        Common.info(2, p.username + " killed by " + p.lastTouch);
        p.lastTouch = null;
        p.level.delElement(p);
        if (respawn) {
            p.level.reSpawn(p);
        }
    }
}
