import java.net.Socket;

class IPGetterThread implements Runnable {
	Thread t;
	CubeMainApplication cm;
	
	public IPGetterThread(CubeMainApplication cm) {
		this.cm=cm;
		t=new Thread(this);
		t.start();
	}

	/**
	 * Runs on its own thread so the network connect does not block the caller. Any failure is
	 * ignored.
	 */
	public void run() {
		try {
			// connect outward so the local address of the used interface is known
			Socket soc = new Socket("www.google.de", 80);
			cm.ta.append("your ip: "+soc.getLocalAddress().getHostAddress()+"\n");
			soc.close();
		} catch(Exception e) {
		}
	}
}
