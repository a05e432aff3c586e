/*
 * Standalone JFrame version of the level chooser, started from main. It reads levs.ini as a file
 * relative to the working directory, not as a classpath resource. The constructor lays out a
 * label, a scrolling list and an open button, loads the list and shows the window. It then starts
 * a thread that polls the volatile startb flag every 100 ms. When the flag is set and a valid
 * entry is selected, that thread replaces the list panel with an Mpoint3D game built from the
 * entry and forwards later key presses to it. Closing the window exits the JVM.
 */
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OpenLevelMpoint3DApplication extends JFrame implements Runnable,ActionListener,KeyListener{
	JLabel la;
	Vector<String> lcontent;
	JList<String> l;
	JScrollPane spl;
	Thread t;
	JButton b;
	volatile boolean startb=false;
	static OpenLevelMpoint3DApplication app2;
	JPanel p1;
	Mpoint3D game;
	private static final long serialVersionUID = 8992863981608356240L;
	public OpenLevelMpoint3DApplication(){
		super("Mpoint3D Application");
		this.pack();      
		la=new JLabel("Mpoint3D");
		add(la);
		la.setBounds(10,10,200,27);
		app2=this;
		this.setSize(440,520);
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
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setVisible(true);
		t=new Thread(this);
		t.start();
	}
	public static InputStream getInputStream(String s){
		try{
			// The relative name is resolved against the process working directory. A missing file
			// prints the error and returns null, and readLevelList then fails when it wraps that
			// null stream.
			return new FileInputStream(s);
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
				// The flag is reset only once a selection inside the vector exists. A click made
				// before any selection is acted on as soon as an entry is selected.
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
	public static void main(String args[]){
		new OpenLevelMpoint3DApplication();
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
            // The catch below prints nothing, so a missing or unreadable file leaves the list
            // empty without any message.
            l.setListData(lcontent);
        } catch (Exception e) {
           
          }
    }

}
