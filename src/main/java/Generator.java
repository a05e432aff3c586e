/*
 * Accepts logins on TCP port 8009 in a background thread, handing each accepted socket to a new
 * Serve and reporting to the launcher's text area.
 */
import java.awt.Container;
import java.net.ServerSocket;

import javax.swing.JTextArea;

class Generator implements Runnable {
	Thread t;
	ServerSocket seso;
	Container cm;
	
	public Generator(Container cm) {
		this.cm=cm;
		t=new Thread(this);
		t.start();
	}
	public void run() {
		try {
			seso = new ServerSocket(8009);
			ta(cm).append("waiting for logins\n");
			ta(cm).append("at port 8009\n");
			while(true) {
				new Serve(cm, seso.accept());	
			}
		} catch(Exception e) {
			ta(cm).append("server creation error: "+e+"\n");
		}
	}
	/**
	 * The text area of either launcher, the applet or the application.
	 */
	static JTextArea ta(Container cm) {
		// Any container that is not a CubeMain is cast to CubeMainApplication.
		return cm instanceof CubeMain ? ((CubeMain)cm).ta : ((CubeMainApplication)cm).ta;
	}
}
