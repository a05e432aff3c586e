import java.awt.Container;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

/**
 * The host's side of one login: sends the seed line and plays as player 1 in the launcher.
 */
class Serve {
	public Serve(Container cm, Socket so) {
		try {
			long seed=System.currentTimeMillis();
			PrintStream ps=new PrintStream(so.getOutputStream(),true);
			ps.println(seed);
			Cubewar2009 cw=new Cubewar2009(seed,ps,new BufferedReader(new InputStreamReader(so.getInputStream())),1);
			cm.addKeyListener(cw);
		} catch(Exception e) {
			Generator.ta(cm).append("serve error: "+e+"\n");
		}
	}
}
