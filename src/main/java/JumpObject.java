/*
 * Loads a game object from a text resource: a name line, an image path line, then points, lifes,
 * faster and gunadd as numbers, with the picture fetched through Loadera. If a number line fails
 * to parse, the finally block still closes the stream, the catch prints the error, and the picture
 * is not loaded. cloneo copies the loaded values into a new object that shares the same Image but
 * starts at the default position, pos and off state.
 */
import java.awt.Frame;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class JumpObject {
    String source;
    Image pic;
    double points;
    int lifes;
    double faster;
    double gunadd;
    int x;
    int y;
    int pos=0;
    boolean off=false;
    public JumpObject(String source) {
        this.source=source;
        load();
    }
    public JumpObject() {
        
    }
    public void load() {
      try{
        InputStream is=Loadera.getInputStream(source);
        BufferedReader br=new BufferedReader(new InputStreamReader(is));
        String name=br.readLine();
        String filepic=br.readLine();
        try{
        points=new Double(br.readLine());
        // Parsed as a double and truncated, so a line of 2.9 gives 2.
        lifes=new Double(br.readLine()).intValue();
        faster=new Double(br.readLine());
        gunadd=new Double(br.readLine());
        }finally{
        is.close();
        }
        Frame f=new Frame();
        pic=Loadera.getImage(filepic);
        }
        catch(Exception e) {
            System.out.println("object load error: "+e);
        }
    }
    public JumpObject cloneo() {
        JumpObject jo=new JumpObject();
        jo.pic=pic;
        jo.points=points;
        jo.lifes=lifes;
        jo.faster=faster;
        jo.gunadd=gunadd;
        return jo;
    }
}
