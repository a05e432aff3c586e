/**
 * Entgegennahme von aktionen, wenn diese vom netzwerk eintreffen.
 */
class CubeReader implements Runnable {
	Cubewar2009 cw;
	Thread t;
	
	public CubeReader (Cubewar2009 cw) {
		this.cw = cw;
		
		//starte eigenen thread
		t = new Thread(this);
		t.start();
	}
	
	/**
	 * Only lines holding 1 to 6 are applied. Each one waits, spinning, until the state range of
	 * the local player allows it.
	 */
	public void run () {
		try {
			String b;
			//für jede eintreffende aktion:
			while ((b = cw.dis.readLine()) != null) {
				// A non-numeric line throws, which ends the loop and this thread; the error is printed.
				int q = new Integer(b);
				
				//pruefe ob die aktion überhaupt eine ist
				if (q>0 && q<7) {
					//warte je nach spielernummer bis der zustand die aktion erlaubt
					if (cw.player == 1) {
						while (cw.state < 10 || cw.state > 12);
					}
					if (cw.player == 2) {
						while (cw.state < 0 || cw.state > 2);
					}
					
					//führe aktion aus
					cw.action(q);
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			
		}
	}
}
