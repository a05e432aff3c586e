/*
 * Frame version of the textured level menu. The constructor builds the list and start button,
 * shows the window and starts a thread. That thread loads level names from levs.ini in the working
 * directory and then polls every 100 ms for a start request. The frame forwards key codes to the
 * active GameKmoon3DTex, and its static getInputStream and getImage read plain files, getImage
 * through the app2 frame's toolkit. Closing the window exits the JVM.
 */
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Kmoon3DTexApplication extends JFrame implements Runnable,ActionListener,KeyListener{
    Vector<String> lcontent;
    JList<String> l;
    JScrollPane spl;
    JButton start;
    Thread t;
    volatile boolean startb=false;
    boolean running=true;
    GameKmoon3DTex game;
    static Kmoon3DTexApplication app2;
    JPanel p1;
    private static final long serialVersionUID = 2057107622934037300L;
    public Kmoon3DTexApplication() {
    	super("Kmoon3DTex Application");
    	pack();
    	// getImage needs this field; before it is set, getImage catches the null access and
    	// returns null.
    	app2=this;
        setSize(440,440);
        setLayout(null);
        lcontent=new Vector<String>();
        l=new JList<String>(lcontent);
        spl=new JScrollPane(l);
        start=new JButton("start");
        p1=new JPanel();
        p1.setLayout(null);
        add(p1);
        p1.setBounds(0,0,400,440);
        p1.add(spl);
        p1.add(start);
        spl.setBounds(10,40,380, 300);
        start.setBounds(10,350,380,27);
        start.addActionListener(this);
        setVisible(true);
        setFocusable(true);
        addKeyListener(this);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        t=new Thread(this);
        t.start();
    }

    public void run() {
        loadlevs();
        while(running) {
            if(startb) {
                // Cleared first so one click starts at most one game.
                startb=false;
                int pos=l.getSelectedIndex();
                // A selection of -1 or out of range leaves the menu shown and the request
                // consumed.
                if(pos!=-1 && pos<lcontent.size()) {
                    String levf=lcontent.elementAt(pos);
                    p1.setVisible(false);
                    game=new GameKmoon3DTex(levf);
                    add(game);
                    game.setBounds(0,0,400,480);
                }
            }
            try{
                Thread.sleep(100);
            }
            catch(Exception e) {
                
            }
        }
    }
    public void keyTyped(KeyEvent e) {
        
    }
    public void keyPressed(KeyEvent e) {
        requestFocus();
        int keyCode=e.getKeyCode();
        // Overwrites any code not yet consumed; undefined code 0 and presses before a game exists
        // are ignored.
        if(game!=null && keyCode!=0) game.eng.keycode=keyCode;
    }
    
    public void keyReleased(KeyEvent e) {
        
    }
    public static InputStream getInputStream(String filename) {
        try{
            return new FileInputStream(filename);
        }
        catch(Exception e) {
            e.printStackTrace(System.out);
            return null;
        }
    }
    public static Image getImage(String filename) {
        try{
            // File names resolve against the working directory; the image loads asynchronously
            // after this returns.
            return app2.getToolkit().getImage(filename);
        }
        catch(Exception e) {
            return null;
        }
    }
    public void loadlevs() {
        // A new vector for each load; setListData rebinds the list to it, so the indices in run
        // match the list.
        lcontent=new Vector<String>();
        try {
        	// A missing file or read error is swallowed, leaving an empty list.
        	InputStream is=getInputStream("levs.ini");
            BufferedReader br=new BufferedReader(new InputStreamReader(is));
            String line="";
            while((line=br.readLine())!=null) {
                lcontent.addElement(line);
            }
            is.close();
            l.setListData(lcontent);
        }
        catch(Exception e) {
        }
    }
    public void actionPerformed(ActionEvent ae) {
        if(ae.getSource()==start) startb=true;
    }
    public static void main(String[] args) {
        new Kmoon3DTexApplication();
    }
}
