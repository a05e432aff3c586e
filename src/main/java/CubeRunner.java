/**
 * Führt eingegebene aktionen aus und schickt sie bei netzwerkspiel an den mitspieler.
 */
class CubeRunner implements Runnable {
	Thread t;
	Cubewar2009 cw;
	/**
	 * Pending input action, where 0 means none. It is polled every 10 ms.
	 */
	int actionnr=0;
	
	public CubeRunner (Cubewar2009 cw) {
		//starte eigenen thread
		this.cw = cw;
		t = new Thread(this);
		t.start();
	}
	
	public void run () {
		//wenn man verbunden ist :
		if (cw.player != 0) {
			//starte neuen thread: Datenempfänger
			new CubeReader(cw);
		}
		
		while (true) {
			try {
				//wenn eine eingabe erfolgt ist
				if (actionnr != 0) {
					//übernimm die aktion und setze sie zurück
					int a = actionnr;
					actionnr = 0;
					boolean playermove = true;
					boolean playermiss = false;
					
					//spieler 1: darf er jetzt ziehen?
					if (cw.player == 1) {
						// This reduces to state > 2, so player 1 moves only in states up to 2.
						if (cw.state > 2 && cw.state < 10 || cw.state >= 10) {
							playermove = false;
						}
						//ausnahme: zustand 3 oder 13 wird immer lokal ausgeführt
						if (cw.state == 3 || cw.state == 13) {
							playermiss = true;
						}
					}
					//spieler 2: darf er jetzt ziehen?
					if (cw.player == 2) {
						// Player 2 moves only in states 10 to 12 or at 20 and above.
						if (cw.state > 12 && cw.state < 20 || cw.state < 10) {
							playermove = false;
						}
						//ausnahme: zustand 3 oder 13 wird immer lokal ausgeführt
						if (cw.state == 3 || cw.state == 13) {
							playermiss = true;
						}
					}
					//wenn der spieler ziehen darf oder die ausnahme gilt, handle aktion
					if (playermove || playermiss) {
						cw.action(a);
					}

					//wenn auf dem netzwerk verbindung unterhalten wird,
					//schicke den zugbefehl
					if (cw.player != 0 && playermove) {
						// The peer's CubeReader reads this line and applies it.
						cw.ps.println(""+a);
					}
				}
				
				//wartezeit
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
	}
}
