/*
 * Serves one client session on the server: process is called with each decoded packet from that
 * client and answers through the server socket. It tracks the player created at login, a
 * per-client list of sprite sets already sent, and the last screen computed for this player.
 * Sprite requests (4 or 10) compute the screen and send any new sprite sets, and screen requests
 * (7 or 10) encode that stored screen, so a 7 before any 4 or 10 sends an empty screen. Most
 * handlers use p, so login (3) is expected before input, direction, chat or status requests.
 */
package plar.ClientServer;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import plar.core.Common;
import plar.core.ElementPlayer;
import plar.core.Game;
import plar.core.KeyFlag;
import plar.core.SpriteSet;

class Connect {

    
    public Game game;

    /**
     * Sprite sets already sent to this client, in send order; their positions are the indexes used
     * in screen packets, so entries are only appended.
     */
    private ArrayList<SpriteSet> buffer;


    public byte Key, Id;
    DatagramSocket server;
    SocketAddress addr;

    ElementPlayer p;

    ArrayList<ShownElement> screen;
    /**
     * For each element of screen, its index in buffer; it is built together with screen, so both
     * lists have the same length.
     */
    ArrayList<Integer> indexToSend;
    KeyFlag lastInput;

    String username="noname";
    
    /**
     * Time in ms of the last processed packet, set at construction and on every process call.
     */
    public long lastSignal = 0;

    Connect(Game game, DatagramSocket server,byte key,byte id,SocketAddress addr) throws IOException {
        lastSignal = Calendar.getInstance().getTimeInMillis();
        this.Key = key;
        this.server=server;
        this.game=game;
        this.Id=id;
        this.addr=addr;
        Common.info(7,"Connect: delay=");

        buffer = new ArrayList();
        screen = new ArrayList();
        indexToSend = new ArrayList();
        lastInput= new KeyFlag((short)0);

    }


   /**
    * Dispatches on the signal byte; the branches are mostly independent ifs, so signal 10 runs
    * both the sprite branch and the screen branch.
    */
   public synchronized void process(byte[] data,byte signal) throws SocketException, IOException,
            ClassNotFoundException
    {
        lastSignal = Calendar.getInstance().getTimeInMillis();
        if (signal == 3)
        {
            Signal.Login login = (Signal.Login) Signal.toObject(data);

            String name = login.userName;
            username =name;
            String type = login.playerName;
            // An unknown player type falls back to the first configured one, and the class is then
            // loaded by name from the players package; if loading or instantiation fails, the
            // session is closed and no player is created.
            if (this.game.playerList.contains(type)){
                type = Common.playersPackage + type;}
            else
            {
                type = Common.playersPackage + this.game.playerList.get(0);
            }

             try{
             Class c = Class.forName(type);
             p = (ElementPlayer) c.newInstance();
             }catch(Exception e){Common.info(1,"Connect.process() LOGIN: failed loading "+type); close(); return;}
             
             p.username =name;

            this.game.addPlayer(p);
              Common.info(1,"Connect.run(): new player: "+p+ "  name="+name+" type="+type);
        }

        if (signal == 12)
        {
            Signal.LevelInfo li = new Signal.LevelInfo();

            Common.info(1,"received a WELCOME!");
            List<String> lp = this.game.playerList;
            List<String> lg = this.game.gunList;

            li.MOTD = "Welcome to PlAr server v" + Common.version + " \n";
            li.MOTD += " \n";
            li.MOTD += " The game is running the level \"" + this.game.level.description + "\"\n";
            li.MOTD += " \n";
            li.MOTD += " The are "+game.level.getPlayers().size()+" players online: \n";
            li.MOTD += " \n";
            li.MOTD += " The are " + lg.size() + " aviable guns in the game:\n";
            li.MOTD+= Common.joinAL(lg);
            li.MOTD += " \n";
            li.MOTD += " The are " + lp.size() + " aviable players \n";
            li.MOTD += Common.joinAL(lp);
            li.MOTD += " \n";
            li.MOTD += "Please enter the kind of player (case sensitive) \n";
            li.resolution = this.game.screenResolution;
            li.scaleX = this.game.scale.x;
            li.scaleY = this.game.scale.y;

            // The reply uses signal 11 with ID and Key set to zero; the client's isLogged gate
            // opens when it arrives.
            server.send(Signal.send(li,(byte) 0, (byte) 0, (byte) 11, addr));
               Common.info(1,"sent a WELCOME!");
        }



        else if (signal == 4 || signal == 10)
        {
            screen = this.game.getScreen(p);
            indexToSend = new ArrayList();
            // Each element's sprite set is found by a linear search with equals; unseen sets are
            // appended and queued, so each set is sent once per session.
            ArrayList<Integer> indexToBeAdded = new ArrayList();
            for (int i = 0; i < screen.size(); i++)
            {
                ShownElement e = screen.get(i);
                boolean exist = false;

                int j = 0;
                for (; j < buffer.size() && !(exist); j++)
                {
                    if (e.spriteSet.equals(buffer.get(j)))
                    {
                        exist = true;
                        indexToSend.add(j);
                    }
                }
                if (exist == false)
                {
                    buffer.add(e.spriteSet);
                    indexToBeAdded.add(buffer.size() - 1);
                    indexToSend.add(buffer.size() - 1);
                }
            }
            // New sets are sent in ascending buffer order, which matches the order in which the
            // client appends them.
            for (int i = 0; i < indexToBeAdded.size(); i++)
            {
                Object o = buffer.get(indexToBeAdded.get(i));
                server.send(Signal.send(o, (byte) 0, (byte) 0, (byte) 4, addr));
            }

        }
        if (signal == 7 || signal == 10)
        {
            int N = 4; //short per element
            byte[] cData = new byte[screen.size() * N * 2]; // *2, 2 byte=1short
            for (int i = 0; i < screen.size(); i++)
            {
                ShownElement s = screen.get(i);
                //theta encoding
                int Itheta = (int) (s.theta * 1000) % 6282;

                // Each element is N shorts [x, y, theta, sprite index], each split into 2 bytes
                cData[0 + i * 2 * N] = Signal.From1ShortToFByte((short) s.position.x);
                cData[1 + i * 2 * N] = Signal.From1ShortToSByte((short) s.position.x);
                cData[2 + i * 2 * N] = Signal.From1ShortToFByte((short) s.position.y);
                cData[3 + i * 2 * N] = Signal.From1ShortToSByte((short) s.position.y);
                cData[4 + i * 2 * N] = Signal.From1ShortToFByte((short) Itheta);
                cData[5 + i * 2 * N] = Signal.From1ShortToSByte((short) Itheta);
                cData[6 + i * 2 * N] = Signal.From1ShortToFByte((short) (int) (indexToSend.get(i)));
                cData[7 + i * 2 * N] = Signal.From1ShortToSByte((short) (int) (indexToSend.get(i)));


            }
            
            server.send(Signal.send(cData, (byte) 0, (byte) 0, (byte) 7, addr));

        }

        
       if (signal == 8)
        {
            // If the payload does not decode to a Short, the previous input is reused, so the
            // player keeps its last keys.
            KeyFlag strc =null;
            try{
            short key = (Short)Signal.toObject(data);
            strc = new KeyFlag(key);}catch(Exception e){strc=lastInput;}
            lastInput = strc;
            this.game.sendInput(p, strc);
        }

         if (signal == 5)
        {
            // Two signed bytes are scaled back by 127, the inverse of Client.setDirection: 63
            // becomes about 0.496.
            byte x = data[0];
            byte y = data[1];
            float dx = x;
            float dy = y;
            dx/=127f;
            dy/=127f;
            Common.info(1,"Connect.run(): someone clicked the mouse: dirx"+dx +" diry"+dy+"");
            p.directionX=dx;
            p.directionY=dy;
            
        }


        if (signal == 1)
        {
            String c = (String)Signal.toObject(data);
            this.game.sendChat(p, c);
            Common.info(1,"<"+p.username+">"+c);
        }

        // Request of chat messages:

        if (signal == 6)
        {
            // A status reply needs the player; before login the client gets a text message
            // instead.
            if (p==null){
                this.sendMessage("OPS! Server received signals in the wrong order. (LOGIN,INFO)");
            }
            else{

                Signal.Info info = new Signal.Info();
                info.chat = this.game.getChat();
                info.life = this.p.energy;
                info.score= this.p.kills;
                info.spawns= this.p.killed;
                info.guns = this.game.getGuns(p);
                info.remaning = this.game.remaning;
                server.send(Signal.send(info,(byte) 0, (byte) 0, (byte) 6, addr));

            }
        }


        if(signal==9) {
            close();
        }


    }

    public synchronized void sendMessage(String message){
        try{
            server.send(Signal.send(message,(byte) 0, (byte) 0, (byte) 1, addr));
        }catch(Exception e){ Common.info(1," ERROR sendin message "+message+" to "+Id);}
    }

    /**
     * Announces the quit in chat and removes the player from the level if one was created at
     * login.
     */
    public synchronized void close(){
        this.game.sendChat(username+" has quit the game!");
        if(p!=null) this.game.level.delElement(p);
    }

}
