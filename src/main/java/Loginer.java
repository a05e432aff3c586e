import java.awt.Container;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

/**
 * The client's side: connects to the host in the IP field at port 8009, reads the seed line and
 * plays as player 2 in the launcher.
 */
class Loginer {
	public Loginer(Container cm) {
		String ip=cm instanceof CubeMain ? ((CubeMain)cm).tf.getText() : ((CubeMainApplication)cm).tf.getText();
		try {
			Socket so=new Socket(ip.trim(),8009);
			BufferedReader dis=new BufferedReader(new InputStreamReader(so.getInputStream()));
			long seed=Long.parseLong(dis.readLine());
			Cubewar2009 cw=new Cubewar2009(seed,new PrintStream(so.getOutputStream(),true),dis,2);
			cm.addKeyListener(cw);
		} catch(Exception e) {
			Generator.ta(cm).append("login error: "+e+"\n");
		}
	}
}
