package plar.core;

/**
 *
 * Hands the forced keys to the player
 */
public class ActionUserInput extends Action {

    @Override
    public Object force(Object data) {
        ((ElementPlayer) me).input((KeyFlag) data);
        return null;
    }
}
