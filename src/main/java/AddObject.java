/*
 * Collects a picture path and four numbers for a game object in an AWT window and saves them as a
 * line-based object file. handleEvent only raises the selectb and okb flags. A thread started by
 * the constructor polls them every 100 ms and opens the dialogs and writes the file itself. After
 * a successful save the thread stops, the path is added to aje's objects list and the window is
 * hidden.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.io.FileOutputStream;
import java.io.PrintStream;

class AddObject extends Frame implements Runnable
{
	AstroJumpEdit aje;

	Thread t;

	TextField picture;

	Button select;

	Label pointsl;

	TextField points;

	Label lifesl;

	TextField lifes;

	Label fasterl;

	TextField faster;

	Label gunaddl;

	TextField gunadd;

	Button ok;

	/**
	 * Raised by the select button and cleared by run, which then shows the image dialog on the
	 * polling thread.
	 */
	boolean selectb = false;

	boolean okb = false;

	boolean running = true;

	public AddObject(AstroJumpEdit aje)
	{
		super("Add Object");
		this.aje = aje;
		pack();
		resize(400, 320);
		setLayout(null);
		picture = new TextField();
		select = new Button("select picture");
		pointsl = new Label("points: ");
		points = new TextField("100");
		lifesl = new Label("lifes: ");
		lifes = new TextField("0");
		fasterl = new Label("faster: ");
		faster = new TextField("0");
		gunaddl = new Label("gun add: ");
		gunadd = new TextField("0");
		ok = new Button("ok");
		add(picture);
		add(select);
		add(pointsl);
		add(points);
		add(lifesl);
		add(lifes);
		add(fasterl);
		add(faster);
		add(gunaddl);
		add(gunadd);
		add(ok);
		picture.reshape(10, 40, 180, 27);
		select.reshape(210, 40, 180, 27);
		pointsl.reshape(10, 70, 180, 27);
		points.reshape(210, 70, 180, 27);
		lifesl.reshape(10, 100, 180, 27);
		lifes.reshape(210, 100, 180, 27);
		fasterl.reshape(10, 130, 180, 27);
		faster.reshape(210, 130, 180, 27);
		gunaddl.reshape(10, 160, 180, 27);
		gunadd.reshape(210, 160, 180, 27);
		ok.reshape(10, 190, 300, 27);
		show();
		t = new Thread(this);
		t.start();
	}

	public void run()
	{
		// The try is the loop body, so a parse or file error only sets the title and polling
		// continues.
		while(running)
			try
			{
			t.sleep(100);
			if(selectb)
			{
				selectb = false;
				FileDialog fd;
				fd = new FileDialog(this,"select image",FileDialog.LOAD);
				fd.show();
				if(fd.getFile() != null)
				{
					picture.setText(fd.getDirectory() + fd.getFile());
				}
			}

			if(okb)
			{
				okb = false;
				String pic = picture.getText();
				// All four numbers are parsed before the picture check, so a bad number is
				// reported even when no picture is chosen.
				double o1 = new Double(points.getText()).doubleValue();
				double o2 = new Double(lifes.getText()).doubleValue();
				double o3 = new Double(faster.getText()).doubleValue();
				double o4 = new Double(gunadd.getText()).doubleValue();
				if(pic.equals(""))
				{
					setTitle("select picture");
					// okb is already cleared, so this waits for another ok press rather than
					// retrying.
					continue;
				}

				FileDialog fd;
				fd = new FileDialog(this,"you must save",FileDialog.SAVE);
				fd.show();
				if(fd.getFile() != null)
				{
					String dateiname = fd.getDirectory() + fd.getFile();
					FileOutputStream fo;
					fo = new FileOutputStream(dateiname);
					PrintStream p;
					p = new PrintStream(fo);
					// The file holds the tag, the picture path, then points, lifes, faster and gun
					// add in Double form. The default points of 100 is written as 100.0.
					p.println("object");
					p.println(pic);
					p.println(o1+"");
					p.println(o2+"");
					p.println(o3+"");
					p.println(o4+"");
					fo.close();
					running = false;
					aje.objects.addItem(dateiname);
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
	 * Returning false leaves each event unconsumed. Closing the window also ends the polling
	 * thread.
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
			if(e.target == select)
			{
				selectb = true;
			}
			if(e.target == ok)
			{
				okb = true;
			}
		}
		return false;
	}
}
