package plar.core;

/**
 *
 * Takes the element out of its level
 */
public class ActionDestroy extends Action {

    @Override
    public Object force(Object data) {
        me.level.delElement(me);
        return null;
    }
}
