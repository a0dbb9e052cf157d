package plar.core;

/**
 *
 * An action that, while active, calls force(null) every time the given seconds have passed
 */
public class ActionTimer extends Action {

    private final float seconds;
    private final boolean repeat;
    private int steps;

    /**
     * @param name the timer's name
     * @param seconds the time to count
     * @param steps the steps already counted
     * @param repeat true to count again after each force, false to stop
     */
    public ActionTimer(String name, float seconds, int steps, boolean repeat) {
        this.seconds = seconds;
        this.steps = steps;
        this.repeat = repeat;
    }

    @Override
    public void run() {
        if (!active) {
            return;
        }
        if (++steps >= me.level.frames(seconds)) {
            steps = 0;
            if (!repeat) {
                active = false;
            }
            force(null);
        }
    }
}
