/*
 * Collects the settings for a game figure in an AWT window: three ordered lists of image paths
 * (running, jump up and jump down) and three numbers. The window then writes them to a line-based
 * figure file. handleEvent runs on the AWT event thread. It fills the picture fields from file
 * dialogs, moves field text into the lists, removes selected entries and raises okb when ok is
 * pressed. A second thread started by the constructor polls okb every 100 ms and does the parsing,
 * save dialog and file write. The two threads share the volatile flags okb and running, plus the
 * components.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.io.FileOutputStream;
import java.io.PrintStream;

class AddFigure extends Frame implements Runnable
{
  AstroJumpEdit aje;

  Thread t;

  /**
   * Cleared after a successful save or when the window closes. run checks it before each poll, so
   * the thread ends within one 100 ms sleep.
   */
  volatile boolean running = true;

  Label runningseq;

  List runningl;

  TextField picture1;

  Button select1;

  Button add1;

  Button remove1;

  Label jumpupseq;

  List jumpup;

  TextField picture2;

  Button select2;

  Button add2;

  Button remove2;

  Label jumpdownseq;

  List jumpdown;

  TextField picture3;

  Button select3;

  Button add3;

  Button remove3;

  Label speedl;

  TextField speed;

  Label sprungl;

  TextField sprung;

  Label ballerl;

  TextField baller;

  Button ok;

  /**
   * Set by the ok button on the event thread and cleared by run before it acts, so each press
   * leads to at most one save attempt.
   */
  volatile boolean okb = false;

  public AddFigure(AstroJumpEdit aje)
  {
    super("Add Figure");
    this.aje = aje;
    pack();
    resize(640, 500);
    // With the null layout every component needs the explicit bounds set below. The fixed 640 by
    // 500 size replaces whatever pack chose.
    setLayout(null);
    runningseq = new Label("running sequence: ");
    runningl = new List();
    picture1 = new TextField("");
    select1 = new Button("select");
    add1 = new Button("add");
    remove1 = new Button("remove");
    jumpupseq = new Label("jump up sequence");
    jumpup = new List();
    picture2 = new TextField("");
    select2 = new Button("select");
    add2 = new Button("add");
    remove2 = new Button("remove");
    jumpdownseq = new Label("jump down sequence");
    jumpdown = new List();
    picture3 = new TextField("");
    select3 = new Button("select");
    add3 = new Button("add");
    remove3 = new Button("remove");
    speedl = new Label("speed: ");
    speed = new TextField("7");
    sprungl = new Label("sprung (0...100): ");
    sprung = new TextField("0");
    ballerl = new Label("baller (0...100): ");
    baller = new TextField("0");
    ok = new Button("ok");
    add(runningseq);
    add(runningl);
    add(picture1);
    add(select1);
    add(add1);
    add(remove1);
    add(jumpupseq);
    add(jumpup);
    add(picture2);
    add(select2);
    add(add2);
    add(remove2);
    add(jumpdownseq);
    add(jumpdown);
    add(picture3);
    add(select3);
    add(add3);
    add(remove3);
    add(speedl);
    add(speed);
    add(sprungl);
    add(sprung);
    add(ballerl);
    add(baller);
    add(ok);
    // The sequence blocks sit 130 px apart (y = 40, 170, 300). Each has its list on the left, with
    // the label, picture field, select button and add/remove pair stacked 30 px apart on the
    // right.
    runningl.reshape(10, 40, 300, 120);
    runningseq.reshape(330, 40, 200, 27);
    picture1.reshape(330, 70, 200, 27);
    select1.reshape(330, 100, 200, 27);
    add1.reshape(330, 130, 130, 27);
    remove1.reshape(470, 130, 130, 27);
    jumpup.reshape(10, 170, 300, 120);
    jumpupseq.reshape(330, 170, 200, 27);
    picture2.reshape(330, 200, 200, 27);
    select2.reshape(330, 230, 200, 27);
    add2.reshape(330, 260, 130, 27);
    remove2.reshape(470, 260, 130, 27);
    jumpdown.reshape(10, 300, 300, 120);
    jumpdownseq.reshape(330, 300, 200, 27);
    picture3.reshape(330, 330, 200, 27);
    select3.reshape(330, 360, 200, 27);
    add3.reshape(330, 390, 130, 27);
    remove3.reshape(470, 390, 130, 27);
    speedl.reshape(10, 430, 80, 27);
    speed.reshape(110, 430, 80, 27);
    sprungl.reshape(210, 430, 80, 27);
    sprung.reshape(310, 430, 80, 27);
    ballerl.reshape(410, 430, 80, 27);
    baller.reshape(510, 430, 80, 27);
    ok.reshape(10, 460, 620, 27);
    show();
    t = new Thread(this);
    t.start();
  }

  public void run()
  {
    // The try is the loop body, so an exception ends only the current pass. A number that fails to
    // parse or a file that cannot be opened shows in the title, and polling continues until the
    // next ok.
    while(running)
      try
      {
        t.sleep(100);
        if(okb)
        {
          okb = false;
          // The numbers are parsed before the save dialog opens, so a bad value stops the attempt
          // without asking for a file name.
          double o1 = new Double(speed.getText()).doubleValue();
          double o2 = new Double(sprung.getText()).doubleValue();
          double o3 = new Double(baller.getText()).doubleValue();
          FileDialog fd;
          fd = new FileDialog(this,"you must save",FileDialog.SAVE);
          fd.show();
          // A cancelled dialog gives null and nothing is written. The window stays open for
          // another try.
          if(fd.getFile() != null)
          {
            String dateiname = fd.getDirectory() + fd.getFile();
            FileOutputStream fo;
            fo = new FileOutputStream(dateiname);
            PrintStream p;
            p = new PrintStream(fo);
            // The file holds the tag line, then the three numbers in Double form (speed 7 becomes
            // 7.0). Then come running, jump up and jump down, each as a count line followed by
            // that many paths. For example, two running images and empty jump lists give: figure,
            // 7.0, 0.0, 0.0, 2, path, path, 0, 0.
            p.println("figure");
            p.println(o1+"");
            p.println(o2+"");
            p.println(o3+"");
            int size = runningl.getItemCount();
            p.println(size+"");
            for(int i=0;i<size;i++)
            {
              p.println(runningl.getItem(i));
            }
            size = jumpup.getItemCount();
            p.println(size+"");
            for(int i=0;i<size;i++)
            {
              p.println(jumpup.getItem(i));
            }
            size = jumpdown.getItemCount();
            p.println(size+"");
            for(int i=0;i<size;i++)
            {
              p.println(jumpdown.getItem(i));
            }
            fo.close();
            // Stopping the loop and registering the path in aje's figures list happen only after
            // the file is closed.
            running = false;
            aje.figures.addItem(dateiname);
            hide();
          }
        }
      }
      catch(Exception e)
      {
        setTitle("error: "+e);
      }
  }

  /**
   * Uses the old AWT event model; returning false leaves every event unconsumed.
   */
  public boolean handleEvent(Event e)
  {
    if(e.id == e.WINDOW_DESTROY)
    {
      running = false;
      hide();
      return false;
    }
    if(e.id == e.ACTION_EVENT)
    {
      // The select handlers run directly on the event thread. The chosen path goes into the field
      // and is not added to the list until add is pressed.
      if(e.target == select1)
      {
        FileDialog fd;
        fd = new FileDialog(this,"select image",FileDialog.LOAD);
        fd.show();
        if(fd.getFile() != null)
        {
          picture1.setText(fd.getDirectory() + fd.getFile());
        }
      }
      if(e.target == select2)
      {
        FileDialog fd;
        fd = new FileDialog(this,"select image",FileDialog.LOAD);
        fd.show();
        if(fd.getFile() != null)
        {
          picture2.setText(fd.getDirectory() + fd.getFile());
        }
      }
      if(e.target == select3)
      {
        FileDialog fd;
        fd = new FileDialog(this,"select image",FileDialog.LOAD);
        fd.show();
        if(fd.getFile() != null)
        {
          picture3.setText(fd.getDirectory() + fd.getFile());
        }
      }
      // getSelectedIndex gives -1 when nothing is selected, so remove does nothing in that case.
      if(e.target == remove1)
      {
        int g = runningl.getSelectedIndex();
        if(g != -1)
        {
          runningl.remove(g);
        }
      }
      if(e.target == remove2)
      {
        int g = jumpup.getSelectedIndex();
        if(g != -1)
        {
          jumpup.remove(g);
        }
      }
      if(e.target == remove3)
      {
        int g = jumpdown.getSelectedIndex();
        if(g != -1)
        {
          jumpdown.remove(g);
        }
      }
      // An empty field is ignored. Otherwise the path is appended at the end of the list and the
      // field is cleared. The same path may appear more than once.
      if(e.target == add1)
      {
        if(!picture1.getText().equals(""))
        {
          runningl.addItem(picture1.getText());
          picture1.setText("");
        }
      }
      if(e.target == add2)
      {
        if(!picture2.getText().equals(""))
        {
          jumpup.addItem(picture2.getText());
          picture2.setText("");
        }
      }
      if(e.target == add3)
      {
        if(!picture3.getText().equals(""))
        {
          jumpdown.addItem(picture3.getText());
          picture3.setText("");
        }
      }
      // Only raises the flag; the polling thread performs the save within about 100 ms.
      if(e.target == ok)
      {
        okb = true;
      }
    }
    return false;
  }
}
