/*
 * Shows a level chooser filled from levs.ini, one list entry per line, and on play swaps the
 * chooser panel for a GameMove3DTex built from the selected name. Key presses on the frame are
 * then written into g.eng.keycode, so the game sees the latest pressed key. The static app2 points
 * at the last frame built, and getImage reads its toolkit through it, so images load only after a
 * frame exists.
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Move3DApplication extends JFrame
                              implements ActionListener,
                              KeyListener
{
 Thread t;

 JLabel la;
 Vector<String> lcontent;
 JList<String> l;
 JScrollPane spl;
 JButton start;

 static Move3DApplication app2;

 JPanel p1;

 GameMove3DTex g;

 private static final long serialVersionUID = -8857076414113057757L;

 public Move3DApplication()
  {
   super("Move 3D Application");

   pack();

   // Set before load runs; before any frame is built, getImage throws inside its try and returns
   // null.
   app2 = this;

   p1 = new JPanel();

   setSize(680, 520);
   // With no layout manager, each component is placed only by its setBounds coordinates.
   setLayout(null);

   la = new JLabel("game status");
   lcontent = new Vector<String>();
   l  = new JList<String>(lcontent);
   spl = new JScrollPane(l);

   start = new JButton("play");

   p1.setLayout(null);
 
   add(p1);

   // The panel starts 40 pixels down, leaving room for the status label at y 10.
   p1.setBounds(0,40,640,440);

   add(la);
   p1.add(spl);

   p1.add(start);

   start.addActionListener(this);

   la.setBounds(10,10,380,27);
   spl.setBounds(10,40,380,260);

   start.setBounds(10,360,380,27);

   setVisible(true);
   setFocusable(true);

   // Key events reach the frame only while it has focus, which keyPressed asks for again on each
   // press.
   addKeyListener(this);

   setDefaultCloseOperation(EXIT_ON_CLOSE);

   load();
  } // end constructor

 public void keyTyped(KeyEvent e)
  {
  } // end keyTyped

 public void keyPressed(KeyEvent e)
  {
         this.requestFocus();

         int keycode;

         keycode = e.getKeyCode();

         if(g != null)
          {
           // Only defined key codes are forwarded, and only once a game exists; each press
           // overwrites the last code, and release clears nothing.
           if(keycode != KeyEvent.VK_UNDEFINED)
            {
             g.eng.keycode = keycode;
            }
          }
  } // end keyPressed

 public void keyReleased(KeyEvent e)
  {
  } // end keyReleased

 public void actionPerformed(ActionEvent e)
  {
   String s;
   int seli;

   seli = l.getSelectedIndex();

   // getSelectedIndex gives -1 when nothing is selected, so play does nothing.
   if(seli < 0) { return; }

   if(seli < lcontent.size())
    { s = lcontent.elementAt(seli); }
   else
    { return; }

   la.setText("Move3D: " + s);

   g = new GameMove3DTex(s);

   // The game takes the frame area the chooser panel used, at the same 640 by 440 size.
   p1.setVisible(false);
   add(g);
   g.setBounds(0,0,640,440);
  } // end actionPerformed

 public void load()
  {
   InputStream is;
   BufferedReader d;
   String s;

   try
    {
     is = getInputStream("levs.ini");
     d = new BufferedReader(new InputStreamReader(is));

     s = "";

     // Every line, empty ones included, becomes one entry, in file order.
     while((s = d.readLine()) != null)
      {
       lcontent.addElement(s);
      }

     l.setListData(lcontent);

     // If levs.ini cannot be opened, getInputStream returns null, building the reader throws, and
     // the empty catch leaves the list empty.
     is.close();
    }
   catch(Exception e)
    { }
  } // end load



 /**
  * Funktion liefert InputStream or null zurueck.
  */
 public static InputStream getInputStream(String fname)
  {
   InputStream o = null;

   try
    {
     // The name is resolved against the working directory.
     o = new FileInputStream(fname);
    }
   catch(Exception e)
    { e.printStackTrace(System.out); }

   return o;
  }

 /**
  * Funktion liefert Image or null zurueck.
  */
 public static Image getImage(String image_name)
  {
   Image img_o;

   img_o = null;

   try
    {
     img_o = app2.getToolkit().getImage(image_name);
    }
   catch(Exception e)
    { }

   return img_o;
  }

 public static void main(String[] args)
  {
   Move3DApplication app1;

   app1 = new Move3DApplication();
  } // end main
} // end class Move3DApplication
