/*
 * Window version of the level menu. The constructor builds a list and a start button, shows the
 * frame and starts a thread. That thread fills the list from levs.ini in the working directory,
 * then polls every 100 ms for a start request. When a request comes with a valid selection, the
 * thread hides the menu panel, adds a GameKmoon3D for that line and registers it for the frame's
 * key events. Closing the window exits the JVM.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class Kmoon3DApplication extends JFrame implements Runnable,ActionListener{
    Vector<String> lcontent;
    JList<String> l;
    JScrollPane spl;
    JButton start;
    Thread t;
    volatile boolean startb=false;
    boolean running=true;
    GameKmoon3D game;
    static Kmoon3DApplication app2;
    JPanel p1;
    private static final long serialVersionUID = -714630047100470696L;
    public Kmoon3DApplication() {
    	super("Kmoon3D Application");
    	pack();
        app2=this;
        setSize(440,480);
        setLayout(null);
        lcontent=new Vector<String>();
        l=new JList<String>(lcontent);
        spl=new JScrollPane(l);
        start=new JButton("start");
        p1=new JPanel();
        p1.setLayout(null);
        p1.add(spl);
        p1.add(start);
        add(p1);
        p1.setBounds(0,0,400,440);
        spl.setBounds(10,40,380, 300);
        start.setBounds(10,350,380,27);
        setVisible(true);
        setFocusable(true);
        requestFocus();
        start.addActionListener(this);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        t=new Thread(this);
        t.start();
    }
    public static InputStream getInputStream(String filename) {
        try{
            // Relative names resolve against the working directory; a missing file is printed and
            // null is returned, which makes loadlevs fail inside InputStreamReader and leaves the
            // list empty.
            return new FileInputStream(filename);
        }
        catch(Exception e) {
            e.printStackTrace(System.out);
            return null;
        }
    }
    public void run() {
        loadlevs();
        while(running) {
            if(startb) {
                // Cleared before the selection is read, so one click starts at most one game.
                startb=false;
                int pos=l.getSelectedIndex();
                // -1 means nothing is selected; the bound check keeps elementAt from throwing.
                if(pos!=-1 && pos<lcontent.size()) {
                    String levf=lcontent.elementAt(pos);
                    p1.setVisible(false);
                    game=new GameKmoon3D(levf);
                    add(game);
                    game.setBounds(0,0,400,440);
                    addKeyListener(game);
                }
            }
            try{
                Thread.sleep(100);
            }
            catch(Exception e) {
                
            }
        }
    }
    public void loadlevs() {
        l.removeAll();
        try {
            InputStream is=getInputStream("levs.ini");
            BufferedReader br=new BufferedReader(new InputStreamReader(is));
            String[] tokens;
            String line="";
            // Each line, blank ones included, becomes one list entry in file order.
            while((line=br.readLine())!=null) {
                lcontent.addElement(line);
            }
            br.close();
            l.setListData(lcontent);
        }
        catch(Exception e) {
            e.printStackTrace(System.out);
        }
    }
    /**
     * Runs on the event thread and only sets the flag, so the game is built on the polling thread.
     */
    public void actionPerformed(ActionEvent ae) {
        if(ae.getSource()==start) startb=true;
    }
    public static void main(String[] args) {
        new Kmoon3DApplication();
    }
}
