package plar.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 *
 * The actions of an element, by name
 */
public class ActionManager {

    private final Element element;
    private final LinkedHashMap<String, Action> actions = new LinkedHashMap<String, Action>();

    /**
     * @param e the element the actions belong to
     */
    public ActionManager(Element e) {
        element = e;
    }

    /**
     * Add an action, replacing the one of the same name
     * @param name the action's name
     * @param action the action
     */
    public void addAction(String name, Action action) {
        action.me = element;
        actions.put(name, action);
    }

    /**
     * @param name the action's name
     * @return the action, or null
     */
    public Action getAction(String name) {
        return actions.get(name);
    }

    /**
     * @param name the name of the action to remove
     */
    public void removeAction(String name) {
        actions.remove(name);
    }

    /**
     * Force an action
     * @param name the action's name
     * @param data what to hand on to it
     * @return the action's answer, null when there is no such action
     */
    public Object forceAction(String name, Object data) {
        Action a = actions.get(name);
        return a == null ? null : a.force(data);
    }

    /**
     * Run every action once, active or not
     */
    public void runAll() {
        for (Action a : new ArrayList<Action>(actions.values())) {
            a.run();
        }
    }
}
