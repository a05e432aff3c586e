import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.List;

/**
 * Modal picker listing vs first, then the editor's objects (objects true) or figures; result stays null
 * unless an item is confirmed.
 */
class ObjectDialog extends Dialog
{
 List l;
 Button ok;
 String[] s;
 String result;

 public ObjectDialog(Editor master, String[] vs, boolean objects)
  {
   super(master,"select figure",true);

   int il, ils;

   s = vs;

   pack();

   resize(300,300);

   setLayout(null);

   l = new List();
   ok = new Button("ok");

   add(l);
   add(ok);

   l.reshape(10,40,280,200);
   ok.reshape(10,250,280,27);

   for(il = 0;il < vs.length;il++)
    {
     l.addItem(vs[il]);
    }

   if(objects == true)
    {
     for(il = 0, ils = master.aje.objects.getItemCount();il < ils;il++)
      {
       l.addItem(master.aje.objects.getItem(il));
      }
    }
   else
    {
     for(il = 0, ils = master.aje.figures.getItemCount();il < ils;il++)
      {
       l.addItem(master.aje.figures.getItem(il));
      }
    }

   // Modal, so this blocks until hide(); result is ready when the constructor returns.
   show();
  } // end constructor

 public boolean handleEvent(Event evt)
  {
   switch(evt.id)
    {
     case Event.WINDOW_DESTROY:
      hide();
      break;
    }

   if((evt.id == Event.ACTION_EVENT) && (evt.target == ok))
    {
     int i;

     i = l.getSelectedIndex();

     // With no selection the dialog stays open.
     if(i != -1)
      {
       result = l.getItem(i);
       hide();
      }
    }

   return false;
  } // end handleEvent
} // end class ObjectDialog
