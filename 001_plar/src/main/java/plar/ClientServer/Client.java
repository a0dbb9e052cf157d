/*
 * Runs the client side of a UDP game protocol. connect gets an ID and key from the server, the
 * request methods send small packets tagged with a signal byte, and the thread loop in run and
 * step decodes the replies into shared state. Sprite sets arrive one at a time and are appended to
 * buffer, so the sprite index in each screen element refers to arrival order. Screen packets
 * rebuild screen under its own lock, and level info sets isLogged, which gates most requests.
 * connect must come first, since it sets addr, ID and Key, which every send uses.
 */
package plar.ClientServer;

import java.awt.Point;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jbox2d.common.Vec2;

import plar.core.Common;
import plar.core.KeyFlag;
import plar.core.SpriteSet;

public class Client extends Thread {

    /**
     * Sprite sets in the order they were received; index i matches the server's i-th sent set only
     * while packets arrive in order and none are lost.
     */
    private ArrayList <SpriteSet> buffer;
    DatagramSocket socket;

    List<ShownElement> screen;
    
    String guns;
    
    public Point resolution;
    String  _server;
    Integer _port;
    
    
    String nick, MOTD, serverM, type;
    private final Object serverMLock = new Object(); // serverM itself is replaced
    public Vec2 scale;
    
    /**
     * isConnected keeps run looping; isLogged is set when level info arrives and gates the
     * periodic requests.
     */
    public boolean isConnected = false,isLogged=false;
    public String error;
  

    /**
     * Assigned by the server in connect and echoed as the first two bytes of every outgoing
     * packet.
     */
    int ID, Key;

    /**
     * Copy of the last input sent, so sendInput transmits only changes.
     */
    KeyFlag lastPremuti;

    SocketAddress addr;

    String messaggi, chat;
    
    public boolean isBusy;
    
    public int spawns;
    public float life;
    public int score;
    public int currentgun;

    /**
     * Receive timeout in ms, set in connect; the socket keeps it, so the receive in step also
     * gives up after this much silence and marks the client disconnected.
     */
    public int msTimeout=60000;

    public long remaning=0;

    public Client() throws SocketException{
        
        serverM="";
        resolution = new Point(Common.resx, Common.resy);

        lastPremuti = new KeyFlag((short)0);
        buffer = new ArrayList();
        guns = new String();
        isBusy = false;
        scale = new Vec2();
      
        chat = new String();
        socket = new DatagramSocket();
        screen = new ArrayList();
        messaggi = new String();
    }

    public synchronized String connect(String server,int port) throws IOException, ClassNotFoundException {

        Common.info(1, "Connecting to " + server + "...");
        addr = new InetSocketAddress(InetAddress.getByName(server), port);

        // The greeting is ten zero bytes; the reply is read back into the same packet.
        byte data[] = new byte[2 * 5];
        DatagramPacket dp = new DatagramPacket(data, 0, data.length,addr);

        socket.send(dp);

        Common.info(7, "waiting4the login");
        socket.setSoTimeout(msTimeout);
        try{
        socket.receive(dp);
        }catch(Exception ex){
            throw new IOException();
        }
        data = dp.getData();
        // The first two reply bytes become ID and Key, widened with sign; sendFlag casts them back
        // to byte, so the same bytes are echoed.
        Key = data[1];
        ID = data[0];
        
        isConnected = true;
        return "logged with ID=" + ID + " and KEY=" + Key + "\n";
    }


    /**
     * Signal 9 asks the server to drop this player; clearing the flag then stops run after the
     * current step.
     */
    public void close() throws IOException {
        sendFlag((byte) 9);
        this.interrupt();
        isConnected = false; // and the blocked receive ends
        socket.close();
    }

    public void run() {
        while (isConnected) {
            step();
        }
    }
    /**
     * Handles one datagram: reads it, splits it into signal and payload through Signal, and
     * dispatches on the signal value; isBusy is true while the packet is handled.
     */
    public void step(){
            byte data[] = null;
            //receive
            try {
                data = new byte[socket.getReceiveBufferSize()]; //default value
                DatagramPacket dp = new DatagramPacket(data, data.length);
                try {
                    socket.receive(dp);
                } catch (Exception ex) {
                    isConnected = false;
                }
                data = Arrays.copyOf(data, dp.getLength() + 1);
                isBusy = true;
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            //ANALYZE SIGANL
            byte signal = Signal.getSignal(data);
            data = Signal.getData(data);


            // Signal 4 carries one serialized SpriteSet; appending it makes its position the index
            // that later screen packets use.
            if(signal == 4){
                SpriteSet o = null;
                try {
                  o = (SpriteSet) Signal.toObject(data);
                } catch (IOException ex) {
                  ex.printStackTrace();
                } catch (ClassNotFoundException ex) {
                  ex.printStackTrace();
                }

                if(o!=null){
                buffer.add(o);
                Common.info(1,"new SpriteSet :" +o.get(0).getFileName());
                }
            }

            // Signal 7 uses eight bytes per element, four 2-byte shorts for x, y, theta times 1000
            // and sprite index; the integer division ignores trailing bytes short of a full
            // element.
            if (signal == 7)
            {
                synchronized (screen)
                {
                    screen.clear();
                    int N = 4; //short per element


                    // Analyze data: cycle between the elements by accessing data
                    //correctly (separating x,y..)
                    for (int i = 0; i < data.length / (N * 2); i++)
                    {
                        // position decoding
                        
                        int x = Signal.from2ByteTo1Short(data[0 + i * N * 2], data[0 + i * N * 2 + 1]);
                        int y = Signal.from2ByteTo1Short(data[2 + i * N * 2], data[2 + i * N * 2 + 1]);

                        //theta decoding
                        int t = Signal.from2ByteTo1Short(data[4 + i * N * 2], data[4 + i * N * 2 + 1]);
                        int d = Signal.from2ByteTo1Short(data[6 + i * N * 2], data[6 + i * N * 2 + 1]);
                        
                        // Theta was sent multiplied by 1000 and truncated, e.g. 1570 becomes 1.57.
                        float theta = t / 1000.f;

                        SpriteSet thisSS;
                        //SpriteSet
                        if (d < buffer.size() )thisSS = buffer.get(d);
                        else thisSS = new SpriteSet();

                        //add the element
                        ShownElement e = new ShownElement(new Point(x, y), thisSS, theta);
                        screen.add(e);

                    }
                    
                }
               }

           
           // Signal 11 answers welcome with MOTD, resolution and scale, and sets isLogged, which
           // unlocks the gated requests.
           if (signal == 11) {

               Common.info(1,"REceived a LEVEL INFO ");
               try{
               Signal.LevelInfo i =(Signal.LevelInfo) Signal.toObject(data);
               MOTD = i.MOTD;
               resolution = i.resolution;
               scale.x = i.scaleX;
               scale.y = i.scaleY;
               isLogged=true;
               }catch(IOException e){e.printStackTrace();}
              catch(ClassNotFoundException e){e.printStackTrace();}
               Common.info(1,
                 "Client: Resolution: " + resolution + " scale: " + scale+"\nMODT:"+MOTD);
           } 

        // Signal 1 is server text; it is reset to " - " first so that a payload that fails to
        // decode still leaves a visible marker.
        if (signal == 1) {
            synchronized(serverMLock){
                serverM=" - ";
                try {
                    serverM = (String) Signal.toObject(data);
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                }
                Common.info(1,serverM);
            }


        }

        // Signal 6 is a status update whose chat, guns, score, life, remaining time, spawns and
        // current gun replace the previous values.
        if (signal == 6) {
            try {
                Signal.Info i =(Signal.Info) Signal.toObject(data);
                messaggi = new String (i.chat);
                guns=i.guns;
                score=i.score;
                life=i.life;
                remaning=i.remaning;
                spawns=i.spawns;
                currentgun=i.currentgun;


            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }
        }

        isBusy=false;

    }

    /**
     * Sends the three-byte request [ID, Key, flag] with no payload; it is used for the bare
     * requests and for quitting.
     */
    public void sendFlag(byte b) throws IOException {
        byte data[] = new byte[3];
        data[0] = (byte) ID;
        data[1] = (byte) Key;
        data[2] = b;

        DatagramPacket dp = new DatagramPacket(data,0, data.length, addr);
        socket.send(dp);
    }

    /**
     * Gated by isLogged like the other periodic requests, so nothing is asked before level info
     * arrives.
     */
    public void  updateSprites() throws IOException{
       if (isLogged) sendFlag((byte) 4);
    }

    public void updateScreen() throws IOException {
        if (isLogged) sendFlag((byte) 7);

    }



    /**
     * Sends signal 8 only when the key state differs from the last one sent, so repeated calls
     * with the same keys cause no traffic.
     */
    public synchronized void sendInput(KeyFlag input) throws IOException {
        if (!input.equals(lastPremuti)) {
                socket.send(Signal.send(new Short(input.Key), (byte) ID, (byte) Key, (byte) 8, addr));
            }
        lastPremuti = new KeyFlag(input.Key);
    }

    /**
     * Signal 3 carries the user name and the player-type name; the server falls back to its first
     * player type when the type is unknown.
     */
    public synchronized void setPlayer(String userName,String playerName) throws IOException{
        Common.info(7,"client:loggingingin");
        Signal.Login login = new Signal.Login();
        login.playerName = playerName;
        login.userName = userName;
        socket.send(Signal.send(login,(byte) ID, (byte) Key, (byte) 3, addr));
    }

    public synchronized void welcome() throws IOException{
        sendFlag((byte) 12);
    }
    public synchronized void getChat() throws IOException{
        if (isLogged)sendFlag((byte) 6);
    }

    public synchronized void chat(String message) throws IOException{
        socket.send(Signal.send(message, (byte) ID, (byte) Key, (byte) 1, addr));
    }

    /**
     * x and y are expected in [-1,1] and are sent as signed bytes scaled by 127, e.g. 0.5 becomes
     * 63, which the server reads back as about 0.496.
     */
    public synchronized void setDirection(double x,double y) throws IOException{
        if(isLogged){
        byte bx = (byte)(127.*x);
        byte by = (byte)(127.*y);

        byte[] data = new byte[2];
        data[0]=bx;
        data[1]=by;
        socket.send(Signal.send(data, (byte) ID, (byte) Key, (byte) 5, addr));
        }
    }

    /**
     * Signal 10 asks for new sprite sets and the screen in one request.
     */
    public void updateScreenAndSprites() throws IOException{
        if (isLogged) sendFlag((byte) 10);
        
    }
    /**
     * Returns the live list, not a copy; callers that iterate over it should hold its lock, since
     * step clears and refills it under that lock.
     */
    public List<ShownElement> getScreen(){
        synchronized(screen){
            return screen;
        }
    }
    public String getMessages(){
        synchronized (messaggi){
            return new String (messaggi);
        }
    }
    public String getMOTD(){
        return MOTD;
    }
    public String getGuns(){
        return new String(guns);
    }
    public String getServerM(){
        synchronized(serverMLock){
            return serverM;
        }
    }
    public void clearServerM(){
        synchronized(serverMLock){
            serverM="";
        }
    }
}
