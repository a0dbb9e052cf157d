/*
 * Runs the player side of a networked game. main reads the server address and connects the shared
 * Client. It waits for the greeting, sends the chosen player type and nickname, then opens this
 * frame on the event thread. The constructor wires mouse and key handlers that set bits in the
 * shared premuti flag set. It starts one thread that refreshes state through viewOutput and
 * repaints about every framerate milliseconds while connected, and another that sends premuti to
 * the server every 23 ms. paint draws the server-supplied screen elements and a text panel into an
 * off-screen image, then copies it to the window. The static Client c must be connected before the
 * frame is built, because the constructor reads its resolution.
 */
package demo;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jbox2d.common.Vec2;

import plar.ClientServer.Client;
import plar.ClientServer.ShownElement;
import plar.core.Common;
import plar.core.KeyFlag;
import plar.core.Sprite;

/**
 * Window for one player; the network state it shows and updates lives in the static Client c,
 * which main sets up before the constructor runs.
 */
public class client extends JFrame {

    static final long serialVersionUID = 1L;
    //bit dei tasti premuti inviati al server
    private static final short SB_LEFT = KeyFlag.LEFT;
    private static final short SB_RIGHT = KeyFlag.RIGHT;
    private static final short SB_DOWN = KeyFlag.DOWN;
    private static final short SB_UP = KeyFlag.JUMP;
    private static final short SB_AIM = KeyFlag.FIRE;
    private static final short SB_ALTGR = KeyFlag.SPECIAL;
    private static final short SB_GUN1 = KeyFlag.k1;
    private static final short SB_GUN2 = KeyFlag.k2;
    private static final short SB_GUN3 = KeyFlag.k3;
    /**
     * Frame counter that never resets; paint passes it with framerate to the sprite set to choose
     * the animation frame.
     */
    int index = 0;
    /**
     * Clock time of the previous paint, so paint can show the gap between two repaints.
     */
    long lastRefresh = 0;
    /**
     * Keys held now: written by the listeners on the event thread, read and partly cleared by the
     * send thread.
     */
    public KeyFlag premuti;
    public String clientusage;
    /**
     * Images loaded from disk, keyed by sprite file name; a file that failed to load is stored as
     * null so it is not read again.
     */
    public HashMap<String, BufferedImage> bufferedImages;
    /**
     * Off-screen image reused by every paint, created on the first one at the resolution size.
     */
    BufferedImage bufferedImage;
    /**
     * Window size in pixels, copied once from c.resolution in the constructor.
     */
    Point resolution;
    public static Client c;
    //l'applet grafica
    int delay = 0;
    /**
     * The refresh thread uses this as the target time per frame in milliseconds, and paint passes
     * it to the sprite set for animation timing.
     */
    int framerate = 20; //frames al secondo
    String remaningTime = ""; //tempo rimanente alla fine del livello
    /**
     * Chat text from c.getMessages(), split on newlines by paint; it starts as a single star.
     */
    private String messaggi = "*";
    /**
     * Counts calls of viewOutput from 0 to 19, so the slower updates run once in 20 calls.
     */
    public int frames;

    /**
     * Connects and registers the player before any window exists; every connection failure shows a
     * dialog and ends the process with exit code 0.
     */
    public static void main(String[] args) throws IOException {
        int port = Common.port;
        Common.intro();
        String s = Common.ask("Welcome to " + Common.clientName + " v" + Common.version + " \n\n Insert the server network adress [Default: localhost] ");
        // An empty answer means the default host.
        if (s.equals("")) {
            s = "localhost";
        }
        Common.info(1, "host=[" + s + "]");
        String res = "none";
        try {
            c = new Client();
        } catch (SocketException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "ERROR: Unable to connect to " + s);
            System.exit(0);
        }
        try {
            // connect returns a status text that is only logged; welcome follows right after on
            // the same connection.
            res = c.connect(s, Common.port);
            c.welcome();
            Common.info(1, "Connected to " + s + " - " + res);
        } catch (IOException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "ERROR: Unable to connect to " + s);
            System.exit(0);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "ERROR: Unable to connect to " + s);
            System.exit(0);
        }
        Common.info(1, "1.");
        c.step(); //aspetto il MOTD
        String type;
        // The greeting is shown as the prompt, and the answer typed there is sent as the player
        // type.
        type = Common.ask(c.getMOTD());
        String name = Common.ask("Please insert a nickname: "); //chiedo il nick
        c.start();
        try {
            c.setPlayer(name, type);
        } catch (IOException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "ERROR: Unable to connect to " + s);
            System.exit(0);
        }
        // The frame is built on the event thread; its constructor starts the refresh and send
        // threads.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                client cl = new client();
                cl.setVisible(true);
            }
        });
    }

    /**
     * Needs c already connected: it reads c.resolution for the window size and starts threads that
     * use c at once.
     */
    public client() {
        Common.info(7, "new client()");
        initComponents();
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        premuti = new KeyFlag((short) 0);
        bufferedImages = new HashMap<String, BufferedImage>();
        clientusage = Common.product + " v" + Common.version + "\n"
                + "\n"
                + "       to RUN use ARROWS or A,D keys\n"
                + "       to JUMP use UP key or SPACE or W\n"
                + "       to BEND use DOWN or S key\n"
                + "       to use the SPECIAL SKILLS use ALT or ALT GR key\n"
                + "       to AIM'n'FIRE use the MOUSE\n"
                + "       to change GUN use NUMBER keys\n"
                + "       to CHAT use C key\n";
        // Any click, or the pointer entering the window, takes keyboard focus so key presses reach
        // the listener below.
        addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                requestFocus();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                requestFocus();
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Turns the click into a unit vector from the window centre. With an 800x600
                // window, a click at (500,200) gives x=100 and, after flipping y upwards,
                // y=400-300=100. Dividing by 141.4 gives (0.707, 0.707), and the call sends
                // (0.707, -0.707), so the sent y is negative for a click above the centre.
                double x, y;
                x = e.getX();
                y = c.resolution.y - e.getY();
                x -= c.resolution.x / 2;
                y -= c.resolution.y / 2;
                //normalizzazione, le direzioni NON possono superare il modulo di 1
                double mod = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
                x /= mod;
                y /= mod;
                // The aim bit asks the server to fire; the send thread clears it right after its
                // next send, so each click acts as one shot rather than a held key.
                if (!premuti.check(SB_AIM)) {
                    premuti.add(SB_AIM);
                }
                try {
                    c.setDirection(x, -y);
                } catch (IOException ex) {
                    Logger.getLogger(client.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }
        });

        addKeyListener(new KeyListener() {
            @Override
            public void keyPressed(KeyEvent e) {
                // C opens a prompt for a chat line and sends it at once; a send failure is only
                // printed.
                if (e.getKeyCode() == KeyEvent.VK_C) {
                    String str = Common.ask("chat: ");
                    try {
                        c.chat(str);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (e.getKeyCode() == KeyEvent.VK_F1)
                {
                    Common.message(clientusage, false, false);
                }
                // Gun keys 1 to 3 each hold their own bit until that key is released.
                if (e.getKeyCode() == KeyEvent.VK_1 && !premuti.check(SB_GUN1)) {
                    premuti.add(SB_GUN1);
                }
                if (e.getKeyCode() == KeyEvent.VK_2 && !premuti.check(SB_GUN2)) {
                    premuti.add(SB_GUN2);
                }
                if (e.getKeyCode() == KeyEvent.VK_3 && !premuti.check(SB_GUN3)) {
                    premuti.add(SB_GUN3);
                }
                // Each action has two or three keys bound to one bit; releasing any of them clears
                // the bit even if another of its keys is still down.
                if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_W)
                {
                    premuti.add(SB_UP);
                }
                if (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_D)
                {
                    premuti.add(SB_RIGHT);
                }
                if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_S)
                {
                    premuti.add(SB_DOWN);
                }
                if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_A)
                {
                    premuti.add(SB_LEFT);
                }
                if (e.getKeyCode() == KeyEvent.VK_ALT || e.getKeyCode() == KeyEvent.VK_ALT_GRAPH)
                {
                    premuti.add(SB_ALTGR);
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_1) {
                    premuti.del(SB_GUN1);
                }
                if (e.getKeyCode() == KeyEvent.VK_2) {
                    premuti.del(SB_GUN2);
                }
                if (e.getKeyCode() == KeyEvent.VK_3) {
                    premuti.del(SB_GUN3); // gun 3
                }
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_W) {
                    premuti.del(SB_UP);
                }
                if (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_D) {
                    premuti.del(SB_RIGHT);
                }
                if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_A) {
                    premuti.del(SB_LEFT);
                }
                if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_S) {
                    premuti.del(SB_DOWN);
                }
                if (e.getKeyCode() == KeyEvent.VK_ALT || e.getKeyCode() == KeyEvent.VK_ALT_GRAPH) {
                    premuti.del(SB_ALTGR);
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {
            }
        });

        //giro il tutto su risoluzione standard
        resolution = c.resolution;


        // Refresh loop: each pass times viewOutput, sleeps for whatever is left of framerate ms,
        // then repaints. If viewOutput took 7 ms it sleeps 13 ms; if it took 35 ms it skips the
        // sleep and records 35 in delay.
        class autoupdateGUI extends Thread {

            @Override
            public void run() {
                try {
                    while (c.isConnected) {
                        long a, b;
                        a = Calendar.getInstance().getTimeInMillis();
                        try {
                            viewOutput();
                        } catch (IOException ex) {
                            Logger.getLogger(client.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        b = Calendar.getInstance().getTimeInMillis();
                        // This local delay hides the field, so the field is reached as
                        // client.this.delay.
                        long delay = b - a;
                        if (delay < framerate) //attendo solo se ho tutto questo tempo
                        {
                            Thread.sleep(framerate - delay); //in realtà conto anche il tempo che mi ha preso il blocco sopra
                        } else {
                            client.this.delay = (int) delay; //è in ritardino
                        }
                        repaint();
                    }
                    // Leaving the loop means c reports it is no longer connected, which ends the
                    // whole program.
                    JOptionPane.showMessageDialog(null, "ERROR: Connection timeout");
                    System.exit(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Thread tGUI = new autoupdateGUI();
        tGUI.setName("Thread gui");
        System.out.println("Thread in esecuzione: " + tGUI);
        tGUI.start();


        // Send loop: every 23 ms it sends the current key bits whether or not they changed; an
        // IOException is printed and sending continues.
        class autoSEND extends Thread {

            @Override
            public void run() {
                try {
                    while (true) {
                        try {
                            c.sendInput(premuti);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        if (premuti.check(SB_AIM)) //disabilito SB_AIM
                        {
                            premuti.del(SB_AIM);
                        }
                        Thread.sleep(23L); //pausa tra un invio e l'altro
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        Thread tSEND = new autoSEND();
        tSEND.start();

        // Window size comes from the server-supplied resolution, the same size the back buffer
        // uses.
        setSize(c.resolution.x, c.resolution.y);
    }

    /**
     * Called by the refresh thread each frame. Every call pulls the latest screen and sprites,
     * while chat, server notices, the message list and the remaining time are refreshed only on
     * every 20th call.
     */
    public void viewOutput() throws IOException {
        c.updateScreenAndSprites();
        frames++;
        index++;
        if (frames >= 20) {
            frames = 0;
            //visualizzo se c'è qualche messaggio dal server
            c.getChat();
            // A server notice is shown once and then cleared, so the next pass does not show it
            // again.
            if (!c.getServerM().equals("")) {
                Common.message(c.getServerM(), false, false);
                c.clearServerM();
            }
            //recupero la lista dei messaggi
            messaggi = c.getMessages();
            // c.remaning is read as milliseconds and put in a UTC calendar, so the minute and
            // second fields give a duration: 125000 ms shows [2:5]. Hours are dropped and seconds
            // are not zero-padded.
            long t = c.remaning;
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC")); // a length, not a local time
            cal.setTimeInMillis(t);

            //visualizzo solo minuti e secondi
            int minuti = cal.get(Calendar.MINUTE);
            int secondi = cal.get(Calendar.SECOND);
            remaningTime = "[" + minuti + ":" + secondi + "]";
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
    }

    void play() {
    }
    private JPanel jPanel1;

    /**
     * Draws the whole frame into bufferedImage and copies it to the window in one step; delta, the
     * time since the previous paint, is what the text panel labels as framerate.
     */
    @Override
    public void paint(Graphics g) {
        long thistime = Calendar.getInstance().getTimeInMillis();
        long delta = thistime - lastRefresh;
        lastRefresh = thistime;

// draw the main buffered image
        Graphics2D g3 = (Graphics2D) g;


// See if we need to create the buffered image, or just re-use it
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        GraphicsConfiguration gc = gd.getDefaultConfiguration();
        // Created once; resolution is fixed after the constructor, so the size is never checked
        // again.
        if (bufferedImage == null) {
            bufferedImage = gc.createCompatibleImage(resolution.x, resolution.y, Transparency.OPAQUE);
        }

        Graphics2D g2 = bufferedImage.createGraphics();

// erase
        g2.setColor(new java.awt.Color(30, 40, 50));
        Rectangle new_rect = new Rectangle(0, 0, resolution.x, resolution.y);
        g2.fill(new_rect);

// stampo il gioco 
        g2.setColor(Color.cyan);

        ShownElement se;
        // With no screen elements it returns before the copy, so the window keeps its previous
        // contents and the text panel is not drawn.
        if (c.getScreen() == null || c.getScreen().size() == 0) {
            g2.dispose();
            return;
        }
        // The screen list is read again at every step; a failing get is logged and that element
        // skipped, since the list can change while paint runs.
        for (int i = 0; i < c.getScreen().size(); i++) {
            se = null;
            try {
                se = c.getScreen().get(i);
            } catch (Exception ex) {
                Common.info(1, " schermo modificato in concorrenza.");
                ex.printStackTrace();
            }
            if (se == null) {
                continue;
            }
            if (se.spriteSet.size() > 0) {
                // index grows by one per refresh, and the sprite set uses it with framerate to
                // pick the current animation frame.
                Sprite currentSprite = se.spriteSet.getFromIndex(index,framerate);
                BufferedImage spriteImage = null;
                // Each file is read from disk at most once; later frames take it from the cache.
                if (bufferedImages.containsKey(currentSprite.getFileName())) {
                    spriteImage = bufferedImages.get(currentSprite.getFileName());
                } else {
                    try {
                        File file1 = new File(currentSprite.getFileName());
                        Common.info(1, "JClient::paint() loading "+ file1.getAbsolutePath());
                        FileImageInputStream fImg = new FileImageInputStream(file1);
                        spriteImage = ImageIO.read(fImg);
                        if (spriteImage == null) {
                            fImg.close(); // read closes it only when it reads an image
                        }
                    } catch (FileNotFoundException e) {
                        Common.info(5, "error loading: " + currentSprite.getFileName());
                    } catch (IOException e) {
                        Common.info(5, "error loading: " + currentSprite.getFileName());
                    }
                    bufferedImages.put(currentSprite.getFileName(), spriteImage); // a failure too, tried once
                    if (spriteImage == null) {
                        Common.info(1, "il funghetto e' nul" + File.listRoots());
                    }
                }
                
                //definisco un coordinate relativo (c'è un offset da calcolare)
                //a zero devo disegnarlo al giusto centro
                Vec2 scale = c.scale;
                Point position = new Point();
                // Sprite offset and size are scaled by c.scale, while se.position is used unscaled
                // as pixels. With position.x 400, sizex 2, offsetx 0 and scale.x 30, x = 400 + (0
                // - 1) * 30 = 370 and the width is 60, so the image spans 370 to 430, centred on
                // 400.
                position.x = (int) (se.position.x + (currentSprite.offsetx - (currentSprite.sizex / 2.0F)) * scale.x); //implemento l'offset
                position.y = (int) (se.position.y + (currentSprite.offsety - (currentSprite.sizey / 2.0F)) * scale.y);


                Point size = new Point();
                size.x = (int) (currentSprite.sizex * scale.x);
                size.y = (int) (currentSprite.sizey * scale.y);

                //ruoto attorno al centro dello sprite, disegno e riporto la rotazione com'era
                g2.rotate(se.theta, position.x + size.x / 2, position.y + size.y / 2);
                g2.drawImage(spriteImage, position.x, position.y, size.x, size.y, this);
                g2.rotate(-se.theta, position.x + size.x / 2, position.y + size.y / 2);
            }
        }
        // Text panel: each line sits at y = 10 + 11 * j starting from j = 3 (y = 43); a double
        // increment leaves a blank line.
        String chats[] = messaggi.split("\\n");
        int b = 10;
        int j = 3;

        g2.drawString(Common.product + " v" + Common.version + ", framerate: " + delta + "ms, delay: " + delay, 10, b + j * 11);
        j++;
        j++;
        g2.drawString("Please press F1 for the keys guide.", 10, b + j * 11);
        j++;
        j++;
        g2.drawString("Time: " + remaningTime, 10, b + j * 11);
        j++;
        g2.drawString("Life: " + c.life, 10, b + j * 11);
        j++;
        g2.drawString("Score: " + c.score, 10, b + j * 11);
        j++;
        g2.drawString("Spawns: " + c.spawns, 10, b + j * 11);
        j++;
        g2.drawString("Guns: " + c.getGuns(), 10, b + j * 11);
        j++;
        j++;
        g2.drawString("Chat: ", 10, b + j * 11);
        j++;
        for (int i = 0; i < chats.length; i++) {
            g2.drawString(chats[i], 10, b + j * 11);
            j++;
        }

        // Only the back buffer's graphics is disposed here; g belongs to the caller.
        g2.dispose();
        // Copy the buffered image to the screen
        g3.drawImage(bufferedImage, null, 0, 0);
    }
}
