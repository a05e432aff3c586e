/*
 * Builds the editor start window with a null layout and fixed bounds, shows it, then starts a
 * thread that polls the two AWT lists forever. Button presses reach handleEvent, which reads the
 * level size from the two text fields and opens the chosen editor window, or lets choose append a
 * picked path to a list. The lists are the shared state: editor windows and choose add items to
 * them, and run mirrors those items into the Vectors.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.util.Vector;

/**
 * Start of the AstroJump level editor: the size of a new level, the figure and object files made or
 * chosen in this run, and buttons opening the editor windows of both families. The AWT windows add
 * to the lists figures and objects; the worker thread copies what they add into the Vectors the
 * Swing windows read (AddFigureAstroJump fills both itself).
 */
public class AstroJumpEdit extends Frame implements Runnable {
	private static final long serialVersionUID = -5207093580381498829L;
	TextField xs=new TextField("20");
	TextField ys=new TextField("10");
	List figures=new List();
	List objects=new List();
	Vector<String> figurescontent=new Vector<String>();
	Vector<String> objectscontent=new Vector<String>();
	Button edit=new Button("new level (Swing)");
	Button edit2=new Button("new level (AWT)");
	Button addfigure=new Button("add figure (Swing)");
	Button addfigure2=new Button("add figure (AWT)");
	Button addobject=new Button("add object");
	Button choosefigure=new Button("choose figure file");
	Button chooseobject=new Button("choose object file");
	public AstroJumpEdit() {
		super("AstroJump Edit");
		pack();
		resize(640,420);
		setLayout(null);
		Label l1=new Label("width, height of a new level:");
		Label l2=new Label("figures:");
		Label l3=new Label("objects:");
		add(l1);
		add(xs);
		add(ys);
		add(edit);
		add(edit2);
		add(addfigure);
		add(addfigure2);
		add(addobject);
		add(choosefigure);
		add(chooseobject);
		add(l2);
		add(l3);
		add(figures);
		add(objects);
		l1.reshape(10,40,200,27);
		xs.reshape(220,40,80,27);
		ys.reshape(310,40,80,27);
		edit.reshape(10,70,300,27);
		edit2.reshape(330,70,300,27);
		addfigure.reshape(10,100,300,27);
		addfigure2.reshape(330,100,300,27);
		addobject.reshape(10,130,300,27);
		choosefigure.reshape(10,160,300,27);
		chooseobject.reshape(330,160,300,27);
		l2.reshape(10,190,300,27);
		l3.reshape(330,190,300,27);
		figures.reshape(10,220,300,190);
		objects.reshape(330,220,300,190);
		show();
		new Thread(this).start();
	}
	/**
	 * Every 100 ms this copies only the items at indices from the Vector's size onward, so each
	 * item is copied once. For example, with 3 items in the Vector and 5 in the list, items 3 and
	 * 4 are appended.
	 */
	public void run() {
		while(true) {
			try {
				Thread.sleep(100);
				for(int i=figurescontent.size();i<figures.getItemCount();i++) figurescontent.addElement(figures.getItem(i));
				for(int i=objectscontent.size();i<objects.getItemCount();i++) objectscontent.addElement(objects.getItem(i));
			}catch(Exception e) {}
		}
	}
	/**
	 * Closing the window ends the whole process. Width and height are parsed on each press, so
	 * text that is not an integer throws, and the message goes into the title instead of a window
	 * opening.
	 */
	public boolean handleEvent(Event e) {
		if(e.id==Event.WINDOW_DESTROY) System.exit(0);
		if(e.id==Event.ACTION_EVENT) {
			try {
				if(e.target==edit) new EditorAstroJump(this,new Integer(xs.getText()).intValue(),new Integer(ys.getText()).intValue());
				if(e.target==edit2) new Editor(this,new Integer(xs.getText()).intValue(),new Integer(ys.getText()).intValue());
				if(e.target==addfigure) new AddFigureAstroJump(this);
				if(e.target==addfigure2) new AddFigure(this);
				if(e.target==addobject) new AddObject(this);
				if(e.target==choosefigure) choose(figures);
				if(e.target==chooseobject) choose(objects);
			}catch(Exception ex) {
				setTitle("error: "+ex);
			}
		}
		// Returning false leaves the event to the default handling.
		return false;
	}
	void choose(List l) {
		FileDialog fd=new FileDialog(this,"choose file",FileDialog.LOAD);
		// The load dialog is modal, so show blocks until it closes; getFile is null when the
		// dialog is cancelled, and then nothing is added.
		fd.show();
		if(fd.getFile()!=null) l.addItem(fd.getDirectory()+fd.getFile());
	}
	public static void main(String[] args) {
		new AstroJumpEdit();
	}
}
