/*
 * Collects the same figure settings and writes the same figure file format as the AWT figure
 * window, built here with Swing components. Each sequence keeps its paths in a Vector that backs a
 * JList inside a scroll pane. actionPerformed edits the vectors and pushes them back to the lists
 * with setListData. A separate thread polls the volatile okb flag every 100 ms to parse the
 * numbers, ask for a save location and write the file from the vectors. On success it registers
 * the path with aje in two places and hides the window. Closing the window clears running, which
 * ends the polling thread.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

class AddFigureAstroJump extends JFrame implements Runnable, ActionListener, WindowListener
{
	private static final long serialVersionUID = 6662307479773402462L;

  AstroJumpEdit aje;

  Thread t;

  volatile boolean running = true;

  JLabel runningseq;

  /**
   * Holds the paths that are actually saved. The JList shows them only after setListData is called
   * with this vector, which happens after every add and remove.
   */
  Vector<String> runninglcontent;
  
  JList<String> runningl;

  JScrollPane sprunningl;

  JTextField picture1;

  JButton select1;

  JButton add1;

  JButton remove1;

  JLabel jumpupseq;

  Vector<String> jumpupcontent;
  
  JList<String> jumpup;

  JScrollPane spjumpup;

  JTextField picture2;

  JButton select2;

  JButton add2;

  JButton remove2;

  JLabel jumpdownseq;

  Vector<String> jumpdowncontent;
  
  JList<String> jumpdown;

  JScrollPane spjumpdown;

  JTextField picture3;

  JButton select3;

  JButton add3;

  JButton remove3;

  JLabel speedl;

  JTextField speed;

  JLabel sprungl;

  JTextField sprung;

  JLabel ballerl;

  JTextField baller;

  JButton ok;

  /**
   * Raised by the ok button on the event thread and cleared by run before it acts, so one press
   * gives at most one save attempt.
   */
  volatile boolean okb = false;

  public AddFigureAstroJump(AstroJumpEdit aje)
  {
    super("Add Figure");
    this.aje = aje;
    pack();
    // The 680 by 540 size replaces the packed size. The null layout means every component gets
    // explicit bounds below.
    setSize(680, 540);
    setLayout(null);
    runningseq = new JLabel("running sequence: ");
    runninglcontent = new Vector<String>();
    runningl = new JList<String> (runninglcontent);
    sprunningl = new JScrollPane(runningl);
    picture1 = new JTextField("");
    select1 = new JButton("select");
    add1 = new JButton("add");
    remove1 = new JButton("remove");
    jumpupseq = new JLabel("jump up sequence");
    jumpupcontent = new Vector<String> ();
    jumpup = new JList<String> (jumpupcontent);
    spjumpup = new JScrollPane(jumpup);
    picture2 = new JTextField("");
    select2 = new JButton("select");
    add2 = new JButton("add");
    remove2 = new JButton("remove");
    jumpdownseq = new JLabel("jump down sequence");
    jumpdowncontent = new Vector<String>();
    jumpdown = new JList<String> (jumpdowncontent);
    spjumpdown = new JScrollPane(jumpdown);
    picture3 = new JTextField("");
    select3 = new JButton("select");
    add3 = new JButton("add");
    remove3 = new JButton("remove");
    speedl = new JLabel("speed: ");
    speed = new JTextField("7");
    sprungl = new JLabel("sprung (0...100): ");
    sprung = new JTextField("0");
    ballerl = new JLabel("baller (0...100): ");
    baller = new JTextField("0");
    ok = new JButton("ok");
    add(runningseq);
    add(sprunningl);
    add(picture1);
    add(select1);
    add(add1);
    add(remove1);
    add(jumpupseq);
    add(spjumpup);
    add(picture2);
    add(select2);
    add(add2);
    add(remove2);
    add(jumpdownseq);
    add(spjumpdown);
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
    // Bounds go on the scroll panes rather than the lists, so a long list scrolls inside its 300
    // by 120 area. The blocks sit 130 px apart at y = 40, 170 and 300.
    sprunningl.setBounds(10, 40, 300, 120);
    runningseq.setBounds(330, 40, 200, 27);
    picture1.setBounds(330, 70, 200, 27);
    select1.setBounds(330, 100, 200, 27);
    add1.setBounds(330, 130, 130, 27);
    remove1.setBounds(470, 130, 130, 27);
    spjumpup.setBounds(10, 170, 300, 120);
    jumpupseq.setBounds(330, 170, 200, 27);
    picture2.setBounds(330, 200, 200, 27);
    select2.setBounds(330, 230, 200, 27);
    add2.setBounds(330, 260, 130, 27);
    remove2.setBounds(470, 260, 130, 27);
    spjumpdown.setBounds(10, 300, 300, 120);
    jumpdownseq.setBounds(330, 300, 200, 27);
    picture3.setBounds(330, 330, 200, 27);
    select3.setBounds(330, 360, 200, 27);
    add3.setBounds(330, 390, 130, 27);
    remove3.setBounds(470, 390, 130, 27);
    speedl.setBounds(10, 430, 80, 27);
    speed.setBounds(110, 430, 80, 27);
    sprungl.setBounds(210, 430, 80, 27);
    sprung.setBounds(310, 430, 80, 27);
    ballerl.setBounds(410, 430, 80, 27);
    baller.setBounds(510, 430, 80, 27);
    ok.setBounds(10, 460, 620, 27);
    // All ten buttons report to actionPerformed, which tells them apart by event source. The
    // window listener handles close.
    select1.addActionListener(this);
    add1.addActionListener(this);
    remove1.addActionListener(this);
    select2.addActionListener(this);
    add2.addActionListener(this);
    remove2.addActionListener(this);
    select3.addActionListener(this);
    add3.addActionListener(this);
    remove3.addActionListener(this);
    ok.addActionListener(this);
    addWindowListener(this);
    setVisible(true);
    // The polling thread starts after the window is visible and runs until running is cleared.
    t = new Thread(this);
    t.start();
  }

  public void run()
  {
    // The try is the loop body, so an exception ends only the current pass. The error goes to the
    // title and standard output, and the loop keeps waiting for another ok.
    while(running)
      try
      {
        t.sleep(100);
        if(okb)
        {
          okb = false;
          // Parsing comes first, so a value that is not a number stops the attempt before any
          // dialog opens.
          double o1 = new Double(speed.getText()).doubleValue();
          double o2 = new Double(sprung.getText()).doubleValue();
          double o3 = new Double(baller.getText()).doubleValue();
          JFileChooser p = new JFileChooser();
          // showSaveDialog blocks this polling thread, not the event thread, until the user
          // chooses or cancels.
          int r = p.showSaveDialog(null);
          File sf=null;
          String df=null;
          if(r==JFileChooser.APPROVE_OPTION)
          {
            sf= p.getSelectedFile();
            df=sf.getAbsolutePath();
          }
          // Any result other than approve leaves sf null. The title reports it, nothing is written
          // and the window stays open.
          if(sf==null)
          {
            setTitle("fileselect save error");
          }
          if(sf!=null)
          {
            FileOutputStream fo;
            fo = new FileOutputStream(df);
            PrintStream ps;
            ps = new PrintStream(fo);
            // Line order: tag, speed, sprung, baller in Double form (7 becomes 7.0), then a count
            // and that many paths for running, jump up and jump down in turn. For example, one
            // path in each list gives figure, 7.0, 0.0, 0.0, 1, a, 1, b, 1, c.
            ps.println("figure");
            ps.println(o1+"");
            ps.println(o2+"");
            ps.println(o3+"");
            int size = runninglcontent.size();
            ps.println(size+"");
            for(int i=0;i<size;i++)
            {
              ps.println(runninglcontent.elementAt(i));
            }
            size = jumpupcontent.size();
            ps.println(size+"");
            for(int i=0;i<size;i++)
            {
              ps.println(jumpupcontent.elementAt(i));
            }
            size = jumpdowncontent.size();
            ps.println(size+"");
            for(int i=0;i<size;i++)
            {
              ps.println(jumpdowncontent.elementAt(i));
            }
            fo.close();
            // The loop ends only after a completed write. The absolute path is then appended to
            // aje's figurescontent vector as well as its figures list.
            running = false;
            aje.figurescontent.addElement(df);
            // The start window's list shows the new figure path too; the AWT editors pick from it.
            aje.figures.addItem(df);
            setVisible(false);
          }
        }
      }
      catch(Exception e)
      {
        setTitle("error: "+e);
        e.printStackTrace(System.out);
      }
  }

	/**
	 * Closing without saving also ends the polling thread within one sleep. Nothing is written.
	 */
	@Override
	public void windowClosing(WindowEvent arg0) 
	{
  	  running = false;
      setVisible(false);
	}

	/**
	 * The remaining window events need no handling.
	 */
	@Override
	public void windowDeactivated(WindowEvent arg0) {}

	@Override
	public void windowActivated(WindowEvent arg0) {}

	@Override
	public void windowDeiconified(WindowEvent arg0) {}

	@Override
	public void windowIconified(WindowEvent arg0) {}

	@Override
	public void windowClosed(WindowEvent arg0) {}

	@Override
	public void windowOpened(WindowEvent arg0) {}

	@Override
	public void actionPerformed(ActionEvent event)
	{
      // Each branch tests its own source, so one event runs exactly one branch.
      if(event.getSource() == select1)
      {
          JFileChooser p = new JFileChooser();
          // The filter limits the files shown to the gif extension.
          p.setFileFilter(new FileNameExtensionFilter("GIF image","gif"));
          int r = p.showOpenDialog(this);
          File sf=null;
          // Cancel or error keeps the field unchanged and only reports in the title.
          if(r==JFileChooser.APPROVE_OPTION)
          {
        	  sf=p.getSelectedFile();
          }
          else
          {
        	  setTitle("fileselect load error");
          }
          if(sf!=null)
          {
            String df=sf.getAbsolutePath();
            picture1.setText(df);
          }
      }
      if(event.getSource() == select2)
      {
          JFileChooser p = new JFileChooser();
          p.setFileFilter(new FileNameExtensionFilter("GIF image","gif"));
          int r = p.showOpenDialog(this);
          File sf=null;
          if(r==JFileChooser.APPROVE_OPTION)
          {
        	  sf=p.getSelectedFile();
          }
          else
          {
        	  setTitle("fileselect load error");
          }
          if(sf!=null)
          {
            String df=sf.getAbsolutePath();
        	picture2.setText(df);
          }
      }
      if(event.getSource() == select3)
      {
          JFileChooser p = new JFileChooser();
          p.setFileFilter(new FileNameExtensionFilter("GIF image","gif"));
          int r = p.showOpenDialog(this);
          File sf=null;
          if(r==JFileChooser.APPROVE_OPTION)
          {
        	  sf=p.getSelectedFile();
          }
          else
          {
        	  setTitle("fileselect load error");
          }
          if(sf!=null)
          {
            String df=sf.getAbsolutePath();
        	  picture3.setText(df);
          }
      }
      // getSelectedIndex is -1 with no selection. The size check also skips an index the vector no
      // longer holds.
      if(event.getSource() == remove1)
      {
        int g = runningl.getSelectedIndex();
        if(g != -1 && g<runninglcontent.size())
        {
          runninglcontent.removeElementAt(g);
          // Re-sending the vector makes the list display match the changed contents.
          runningl.setListData(runninglcontent);
        }
      }
      if(event.getSource() == remove2)
      {
        int g = jumpup.getSelectedIndex();
        if(g != -1 && g<jumpupcontent.size())
        {
          jumpupcontent.removeElementAt(g);
          jumpup.setListData(jumpupcontent);
        }
      }
      if(event.getSource() == remove3)
      {
        int g = jumpdown.getSelectedIndex();
        if(g != -1 && g<jumpdowncontent.size())
        {
          jumpdowncontent.removeElementAt(g);
          jumpdown.setListData(jumpdowncontent);
        }
      }
      // An empty field is ignored. Otherwise the path is appended at the end, the field is cleared
      // and the list refreshed. Duplicate paths are allowed.
      if(event.getSource() == add1)
      {
        if(!picture1.getText().equals(""))
        {
          runninglcontent.addElement(picture1.getText());
          picture1.setText("");
          runningl.setListData(runninglcontent);
        }
      }
      if(event.getSource() == add2)
      {
        if(!picture2.getText().equals(""))
        {
          jumpupcontent.addElement(picture2.getText());
          picture2.setText("");
          jumpup.setListData(jumpupcontent);
        }
      }
      if(event.getSource() == add3)
      {
        if(!picture3.getText().equals(""))
        {
          jumpdowncontent.addElement(picture3.getText());
          picture3.setText("");
          jumpdown.setListData(jumpdowncontent);
        }
      }
      // Only raises the flag; the polling thread performs the save.
      if(event.getSource() == ok)
      {
        okb = true;
      }
	}
}
