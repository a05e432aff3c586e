// Stand-in for an applet viewer (JDK 17 has none): the host program the applets were written for.
// Usage, from a game's data folder: java -cp "<classes>:<libs>:." AppletViewer.java <AppletClass> [width height]
// It creates the applet, hands it a stub and context whose code base and document base are the
// working directory, puts it into a frame, calls init() and start() and shows it.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {
	Applet applet;
	JFrame frame;
	URL base;

	public static void main(String[] args) throws Exception {
		AppletViewer v = new AppletViewer();
		v.base = new File(".").getAbsoluteFile().toURI().toURL();
		v.applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		v.applet.setStub(v);
		v.frame = new JFrame(args[0]);
		v.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		v.frame.setLayout(null);
		v.frame.add(v.applet);
		v.applet.init();
		int w = args.length > 2 ? Integer.parseInt(args[1]) : v.applet.getWidth();
		int h = args.length > 2 ? Integer.parseInt(args[2]) : v.applet.getHeight();
		v.applet.setBounds(0, 0, w, h);
		v.frame.getContentPane().setPreferredSize(new java.awt.Dimension(w, h));
		v.frame.pack();
		v.frame.setVisible(true);
		v.applet.start();
		v.applet.validate();
		v.applet.requestFocus();
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { applet.setSize(width, height); }

	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { Vector<Applet> v = new Vector<Applet>(); v.add(applet); return v.elements(); }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void showStatus(String status) { frame.setTitle(applet.getClass().getName() + ": " + status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
