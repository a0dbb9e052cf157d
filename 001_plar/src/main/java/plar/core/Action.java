package plar.core;

/**
 *
 * An action that an element runs once a simulation step, or when forced by name
 */
public class Action {

    public Element me; //!< the element the action belongs to
    public boolean active = true; //!< the state that the actions read and set

    /**
     * Called once a simulation step
     */
    public void run() {
    }

    /**
     * Called when the action is forced by name
     * @param data what the caller hands on
     * @return the action's answer
     */
    public Object force(Object data) {
        return null;
    }
}
