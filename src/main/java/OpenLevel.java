/*
 * Applet that lists level names read from levs.ini on the classpath and, when one is chosen with
 * the open button, swaps the list panel for an Mpoint3D component built from that name. The button
 * click only sets the volatile startb flag. A background thread started by the constructor polls
 * that flag every 100 ms and does the swap. Key presses land on the applet and are passed to the
 * game once it exists. The static app field must be assigned before getInputStream runs, which is
 * why the constructor sets it ahead of readLevelList.
 */
import java.applet.Applet;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OpenLevel extends Applet implements Runnable,ActionListener,KeyListener{
	JLabel la;
	List l;
	Thread t;
	JButton b;
	volatile boolean startb=false;
	static Applet app;
	static OpenLevel app2;
	JPanel p1;
	Mpoint3D game;
	public OpenLevel(){
		la=new JLabel("Mpoint3D");
		add(la);
		la.setBounds(10,10,200,27);
		app=this;
		app2=this;
		this.setSize(400,400);
		this.setLayout(null);
        p1=new JPanel();
        p1.setLayout(null);
        add(p1);
        p1.setBounds(0,40,400,440);
		l=new List();
		b=new JButton("open");
		p1.add(l);
		p1.add(b);
		l.setBounds(10,40,380,300);
		b.setBounds(10,350,380,27);
		readLevelList();
		b.addActionListener(this);
		this.setFocusable(true);
		requestFocus();
		addKeyListener(this);
		t=new Thread(this);
		t.start();
	}
	/**
	 * Resolves the name against the classpath root of app's class and returns null when there is
	 * no such resource. If app is still null the call throws, and the catch prints the error and
	 * returns null.
	 */
	public static InputStream getInputStream(String s){
		try{
			return app.getClass().getResourceAsStream("/"+s);
		}catch(Exception e){
			e.printStackTrace(System.out);
			return null;
		}
	}
	public void run(){
		while(true){
			try{
				Thread.sleep(100);
				// The flag is cleared only when an item is selected. Pressing open with nothing
				// selected leaves it set, so the level starts within about 100 ms of a later
				// selection.
				if((startb)&&(l.getSelectedIndex()!=-1)){
					startb=false;
					String s=l.getSelectedItem();
					la.setText("Mpoint3D");
					game=new Mpoint3D(this,s);
					p1.setVisible(false);
					this.add(game);
					game.setBounds(0,0,400,440);
				}
			}catch(Exception e){
				e.printStackTrace(System.out);
				
			}
		}
	}
	public void actionPerformed(ActionEvent e){
		if(e.getSource()==b){
			startb=true;
		}
	}
    public void keyTyped(KeyEvent w){
    	
    }
    public void keyPressed(KeyEvent w){
    	// Takes focus back on every key so later keys keep reaching this listener. Keys pressed
    	// before a level is open are ignored.
    	requestFocus();
    	if(game!=null){
    		game.process(w);
    	}
    }
    public void keyReleased(KeyEvent w){
    	
    }
    /**
     * Adds one list entry per line, in file order, blank lines included. A missing file or a read
     * error is printed and leaves the list as far as it got.
     */
    public void readLevelList(){
        try{
            InputStream inb=getInputStream("levs.ini");
            BufferedReader in = new BufferedReader(new InputStreamReader(inb));
            String line = "";
            while((line = in.readLine()) != null){
                l.add(line);
            }
            inb.close();
        } catch (Exception e) {
            e.printStackTrace(System.out);
           
          }
    }

}
