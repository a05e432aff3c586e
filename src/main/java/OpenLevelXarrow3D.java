/*
 * Swing applet that lists the lines of levs.ini from the classpath and opens the chosen one as an
 * Xarrow3D component. init builds the UI, loads the list and starts a thread. Every 100 ms the
 * thread repaints the applet and checks startb, which the open button sets. A selected entry
 * replaces the list panel with the game, and the label shows the level name. The static
 * getInputStream and getImage helpers resolve names against the classpath root through the app
 * reference, so they need init to have run first.
 */
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OpenLevelXarrow3D extends JApplet implements Runnable,KeyListener,ActionListener{
	Vector<String> lcontent;
	JList<String> l;
	JScrollPane spl;
	Thread t;
	JButton b;
	volatile boolean startb=false;
	/**
	 * app and app2 are assigned at the start of init. The static helpers below depend on them.
	 */
	static JApplet app;
	static OpenLevelXarrow3D app2;
	JPanel p1;
	Xarrow3D xarrow;
	JLabel la;
	
	private static final long serialVersionUID = 7922336267791755533L;
	 public void init(){
	     app=this;
	     app2=this;
	     this.setSize(400,440);
	     this.setLayout(null);
	     la=new JLabel("Xarrow3D");
	     this.add(la);
	     la.setBounds(10,10,200,27);
	     lcontent=new Vector<String>();
	     l=new JList<String>(lcontent);
	     spl=new JScrollPane(l);
	     b=new JButton("open");
	     p1=new JPanel();
	     p1.setLayout(null);
	     add(p1);
	     p1.setBounds(0,40,400,400);
	     p1.add(spl);
	     p1.add(b);
	     spl.setBounds(10,40,380,300);
	     b.setBounds(10,350,380,27);
	     b.addActionListener(this);
	     this.setVisible(true);
	     readLevelList();
	     this.setFocusable(true);
	     requestFocus();
	     addKeyListener(this);
	     t=new Thread(this);
	     t.start();
	 }
	 public void run(){
	     while(true){
	         try{
	        	 this.repaint();
	             Thread.sleep(100);
	             // The flag is cleared before the selection is checked. A click with nothing
	             // selected (index -1) is therefore used up and does nothing, and the button must
	             // be pressed again after choosing a level.
	             if(startb){
	                startb=false;

	                int index=l.getSelectedIndex();
	                if((index!=-1)&&(index<lcontent.size())){
	                	String s=lcontent.elementAt(index);
	                	la.setText("Xarrow3D: " +s);
	                	p1.setVisible(false);
	                	xarrow=new Xarrow3D(this,s);
	                	add(xarrow);
	                	xarrow.setBounds(0,0,400,440);
	                }
	             }
	         }catch(Exception e){
	            
	         }
	     }
	 }
	 public static InputStream getInputStream(String s){
	     try{
	         return app.getClass().getResourceAsStream("/"+s);
	     }catch(Exception e){
	         e.printStackTrace(System.out);
	         return null;
	     }
	 }
     /**
      * Builds a classpath URL for the name and asks the applet's toolkit to load it. Any
      * exception, including app still being null, returns null without printing.
      */
     public static Image getImage(String s){
        try{
               URL sd=app.getClass().getResource("/"+s);
		       return app.getToolkit().getImage(sd);
        }catch(Exception e){
           return null;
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
	       // Key presses made before a level is opened are dropped.
	       if(xarrow!=null){
	          xarrow.process(w);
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
	            // Shows the read lines in the list only once the whole file has been read. On
	            // error the exception is printed instead.
	            l.setListData(lcontent);
	        } catch (Exception e) {
	           e.printStackTrace(System.out);
	           
	          }
	    }

}
