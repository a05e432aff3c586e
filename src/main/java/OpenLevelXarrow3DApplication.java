/*
 * Standalone JFrame version of the Xarrow3D level chooser, started from main. It reads levs.ini
 * and images as plain file paths relative to the working directory. The constructor lays out the
 * label, list and open button and shows the frame before loading the list, so entries appear once
 * setListData runs. It then starts a thread that repaints every 100 ms and consumes the startb
 * flag set by the button. When a valid entry is selected, the thread hides the list panel, adds an
 * Xarrow3D built from the entry and routes later key presses to it. Closing the window exits the
 * JVM.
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

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OpenLevelXarrow3DApplication extends JFrame implements Runnable,KeyListener,ActionListener{
	Vector<String> lcontent;
	JList<String> l;
	JScrollPane spl;
	Thread t;
	JButton b;
	volatile boolean startb=false;
	static JApplet app;
	/**
	 * getImage reads this reference, so it works only after the constructor has assigned it.
	 * getInputStream needs no static state.
	 */
	static OpenLevelXarrow3DApplication app2;
	JPanel p1;
	Xarrow3D xarrow;
	JLabel la;
	
	private static final long serialVersionUID = 7922336267791755533L;
	 public OpenLevelXarrow3DApplication(){
		super("Xarrow3D Application");
		this.pack();      
	     this.setSize(440,480);
	     this.setLayout(null);
	     la=new JLabel("Xarrow3D");
	     this.add(la);
	     la.setBounds(10,10,200,27);
	     app2=this;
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
	     this.setDefaultCloseOperation(EXIT_ON_CLOSE);
	     t=new Thread(this);
	     t.start();
	 }
	 public void run(){
	     while(true){
	         try{
	        	 this.repaint();
	             Thread.sleep(100);
	             // startb is reset on every poll that sees it. A click with no selection (index
	             // -1) is discarded, and the button must be clicked again after an entry is
	             // chosen.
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
	         // Opens the name relative to the working directory. A missing file prints the error
	         // and returns null, and the reader built on it then fails inside readLevelList.
	         return new FileInputStream(s);
	     }catch(Exception e){
	         e.printStackTrace(System.out);
	         return null;
	     }
	 }
     public static Image getImage(String s){
        try{
		       // Loads the image from a file path through the frame's toolkit. Any exception, such
		       // as app2 not yet being set, returns null.
		       return app2.getToolkit().getImage(s);
        }catch(Exception e){
           return null;
        }
     }
     public static void main(String args[]){
		    new OpenLevelXarrow3DApplication();
		 }
	 public void actionPerformed(ActionEvent e){
	        if(e.getSource()==b){
	            startb=true;
	        }
	    }
	    public void keyTyped(KeyEvent w){
	        
	    }
	    public void keyPressed(KeyEvent w){
	       // Keys pressed before a level is opened are ignored.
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
	            // Failures are caught silently, and setListData is reached only after the file has
	            // been read to the end.
	            l.setListData(lcontent);
	        } catch (Exception e) {
	           
	          }
	    }

}
