/*
 * Swing applet that fills a scrolling JList from the lines of levs.ini on the classpath and opens
 * the selected line as an Mpoint3D game. init builds the layout, loads the list and starts a
 * polling thread. The open button only sets startb. Every 100 ms the thread checks the flag and
 * the selection, builds the game from the chosen entry, hides the list panel and places the game
 * over the applet. Key presses are forwarded to the game after it has been created.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OpenLevelMpoint3D extends JApplet implements Runnable,ActionListener,KeyListener{
	JLabel la;
	/**
	 * Holds the list's data. The polling thread reads the chosen level name from it by the JList's
	 * selected index.
	 */
	Vector<String> lcontent;
	JList<String> l;
	JScrollPane spl;
	Thread t;
	JButton b;
	volatile boolean startb=false;
	static JApplet app;
	static OpenLevelMpoint3D app2;
	JPanel p1;
	Mpoint3D game;
	private static final long serialVersionUID = 8992863981608356240L;
	public void init(){
		la=new JLabel("Mpoint3D");
		add(la);
		la.setBounds(10,10,200,27);
		app=this;
		app2=this;
		this.setSize(400,480);
		this.setLayout(null);
        p1=new JPanel();
        p1.setLayout(null);
        add(p1);
        p1.setBounds(0,40,400,440);
		lcontent=new Vector<String>();
		l=new JList<String>(lcontent);
		spl=new JScrollPane(l);
		b=new JButton("open");
		p1.add(spl);
		p1.add(b);
		spl.setBounds(10,40,380,300);
		b.setBounds(10,350,380,27);
		readLevelList();
		b.addActionListener(this);
		this.setFocusable(true);
		requestFocus();
		addKeyListener(this);
		t=new Thread(this);
		t.start();
	}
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
				int index=l.getSelectedIndex();
				// The size check keeps elementAt from going past the vector. With no selection
				// (index -1), startb stays set, so a later selection still opens that level
				// without another click.
				if((startb)&&(index!=-1)&&(index<lcontent.size())){
					startb=false;
					String s=lcontent.elementAt(index);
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
    	requestFocus();
    	if(game!=null){
    		game.process(w);
    	}
    }
    public void keyReleased(KeyEvent w){
    	
    }
    public void readLevelList(){
        try{
            InputStream inb=getInputStream("levs.ini");
            BufferedReader in = new BufferedReader(new InputStreamReader(inb));
            String line = "";
            while((line = in.readLine()) != null){
                lcontent.addElement(line);
            }
            inb.close();
            // Publishes the filled vector to the list only after the whole file has been read. A
            // read error skips this step and prints the exception.
            l.setListData(lcontent);
        } catch (Exception e) {
            e.printStackTrace(System.out);
           
          }
    }

}
