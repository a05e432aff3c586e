import java.net.ServerSocket;

/**
 * Accepts logins on port 8009 and passes each connection to its own Serve.
 */
class Generator implements Runnable {
	Thread t;
	ServerSocket seso;
	CubeMain cm;
	
	public Generator(CubeMain cm) {
		this.cm=cm;
		t=new Thread(this);
		t.start();
	}
	public void run() {
		try {
			seso = new ServerSocket(8009);
			cm.ta.append("waiting for logins\n");
			cm.ta.append("at port 8009\n");
			// Ends only when accept or the socket creation throws.
			while(true) {
				new Serve(cm, seso.accept());	
			}
		} catch(Exception e) {
			cm.ta.append("server creation error: "+e+"\n");
		}
	}
}
