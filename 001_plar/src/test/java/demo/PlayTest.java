/*
 * Plays a whole game inside the test JVM, driving demo.server and demo.client through their own
 * dialogs and window as a user would. Every lookup goes through await, which polls a Callable
 * every 50 ms up to 300 times (about 15 seconds) and fails with an AssertionError when nothing
 * turns up. answer and frame find what is showing, centre and key read and press on the window,
 * and the test chains them from the server's welcome to a jump and the help dialog.
 */
package demo;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A game played as a user plays it: demo.server with its dialog, then demo.client,
 * with the dialogs answered and the keys pressed on the window (needs a display, or Xvfb)
 */
public class PlayTest {

    static <T> T await(Callable<T> found) throws Exception {
        for (int i = 0; i < 300; i++) {
            T t = found.call();
            // Null and Boolean.FALSE both mean not yet, so the Callable may return either an
            // object to hand back or a plain boolean condition.
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not found");
    }

    /** Answer the dialog whose text holds the given words, and return its text */
    static String answer(String words, Object answer) throws Exception {
        JOptionPane pane = await(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // The option pane is taken as the dialog's first content component, the way
                    // JOptionPane builds its own dialogs.
                    JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    if (p.getMessage().toString().contains(words)) {
                        return p;
                    }
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // Both setters run on the event thread, the input first, so it is in place when the
            // value change ends the dialog and the asking code reads its answer.
            pane.setInputValue(answer);
            pane.setValue(JOptionPane.OK_OPTION);
        });
        return pane.getMessage().toString();
    }

    static void start(Runnable main) {
        new Thread(main).start();
    }

    static <T> T frame(Class<T> kind) throws Exception {
        return await(() -> {
            for (Frame f : Frame.getFrames()) {
                if (kind.isInstance(f) && f.isShowing()) {
                    return kind.cast(f);
                }
            }
            return null;
        });
    }

    /**
     * Paints into an 800x600 image, the client's starting resolution, and keeps the middle pixel
     * with its alpha byte masked off.
     */
    static int centre(client window) throws Exception {
        BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> window.paint(img.createGraphics()));
        return img.getRGB(400, 300) & 0xFFFFFF;
    }

    /**
     * Calls the window's first key listener directly on the caller's thread instead of posting the
     * event to the queue.
     */
    static void key(client window, int code, boolean pressed) {
        KeyEvent e = new KeyEvent(window, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
                0, 0, code, KeyEvent.CHAR_UNDEFINED);
        if (pressed) {
            window.getKeyListeners()[0].keyPressed(e);
        } else {
            window.getKeyListeners()[0].keyReleased(e);
        }
    }

    @Test
    public void serverDialogThenClientPlays() throws Exception {
        // Each main runs on its own thread because its dialogs block until this test answers them.
        start(() -> { try { server.main(new String[0]); } catch (Exception e) { throw new RuntimeException(e); } });
        String welcome = answer("Press OK to start", null);
        for (String s : new String[] {"KittyCat", "GunRage", "Level0: It's a level test",
                "LevelLoader: ", "config.ini", "The Level to load is Level0", "800x600", "10.0x10.0", "5 min"}) {
            // Numbers may appear without their .0, so 10.0x10.0 also matches as 10x10.
            assertTrue(s, welcome.contains(s) || welcome.contains(s.replace(".0", "")));
        }
        JFrame running = frame(server.class);
        assertEquals("Server is running ...", ((JLabel) running.getContentPane().getComponent(0)).getText());

        start(() -> { try { client.main(new String[0]); } catch (Exception e) { throw new RuntimeException(e); } });
        answer("Insert the server network adress", "");
        assertTrue(answer("Please enter the kind of player", "Queen").contains("Squeak"));
        answer("Please insert a nickname", "carol");
        client window = frame(client.class);
        await(() -> centre(window) == 0xA03CC8); // the Queen's placeholder, in the middle of her view
        await(() -> client.c.life == 100);

        // Samples the first shown element's y twice, 300 ms apart, and returns it only once
        // unchanged; a null keeps await polling.
        int y = await(() -> { // she has landed
            int y0 = client.c.getScreen().get(0).position.y;
            Thread.sleep(300);
            return client.c.getScreen().get(0).position.y == y0 ? y0 : null;
        });
        key(window, KeyEvent.VK_UP, true);
        await(() -> client.c.getScreen().get(0).position.y > y + 20); // she jumps, the view follows
        key(window, KeyEvent.VK_UP, false);

        // Pressed from another thread, since the key may open a dialog that blocks until the
        // answer below dismisses it.
        start(() -> key(window, KeyEvent.VK_F1, true));
        assertTrue(answer("to RUN use ARROWS", null).contains("to CHAT use C key"));
    }
}
