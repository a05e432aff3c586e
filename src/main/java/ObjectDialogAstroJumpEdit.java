/*
 * Because the dialog is modal, the setVisible call that ends the constructor blocks until the
 * dialog is hidden. The caller can read result once the constructor returns. Hiding happens
 * through ok with a selection or through the close button.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Modal picker listing vs first, then the editor's objects (objects true) or figures; result stays null
 * unless an item is confirmed.
 */
class ObjectDialogAstroJumpEdit extends JDialog
                                implements ActionListener
{
 Vector<String> lcontent;
 JList<String> l;
 JScrollPane spl;
 JButton ok;
 String[] s;
 String result;

 private static final long serialVersionUID = -4907402899484272091L;

 public ObjectDialogAstroJumpEdit(EditorAstroJump master, String[] vs, boolean objects)
  {
   super(master,"select figure",true);

   int il, ils;

   s = vs;

   pack();

   setSize(340,340);

   setLayout(null);

   lcontent = new Vector<String>();
   l   = new JList<String>(lcontent);
   spl = new JScrollPane(l);

   ok  = new JButton("ok");

   add(spl);
   add(ok);

   spl.setBounds(10,40,280,200);
   ok.setBounds(10,250,280,27);

   // Closing only hides the dialog and leaves result untouched, so the caller can tell a cancel
   // from a choice.
   setDefaultCloseOperation(HIDE_ON_CLOSE);

   for(il = 0;il < vs.length;il++)
    {
     lcontent.addElement(vs[il]);
    }

   if(objects == true)
    {
     for(il = 0, ils = master.aje.objectscontent.size();il < ils;il++)
      {
       lcontent.addElement(master.aje.objectscontent.elementAt(il));
      }
    }
   else
    {
     for(il = 0, ils = master.aje.figurescontent.size();il < ils;il++)
      {
       lcontent.addElement(master.aje.figurescontent.elementAt(il));
      }
    }

   // The list shows lcontent in the same order it was filled, so a selected index maps straight
   // back to a vector element.
   l.setListData(lcontent);
 
   ok.addActionListener(this);

   setVisible(true);
  } // end constructor

 public void actionPerformed(ActionEvent e)
  {
   int i;

   if(e.getSource() == ok)
    {
     i = l.getSelectedIndex();

     // Pressing ok with nothing selected gives -1 and keeps the dialog open.
     if((i != -1) && (i < lcontent.size()))
      {
       result = lcontent.elementAt(i);
       setVisible(false);
      }
    }
  } // end actionPerformed
} // end class ObjectDialogAstroJumpEdit
