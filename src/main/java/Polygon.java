import java.awt.Color;
import java.awt.Image;
import java.util.HashMap;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TextureAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.ImageIcon;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.image.TextureLoader;

/**
 * A flat face of the 3D games: its own corner vectors (never shared with another polygon), a fill
 * colour and an outline colour (null for none), linked into a Group by next. A textured polygon
 * is also a Java 3D shape (mesh) in bg, whose TransformGroup tg follows every move and turn.
 */
class Polygon {
	Vektor[] v;
	Color c, line;
	Polygon next;
	Shape3D mesh;
	BranchGroup bg;
	TransformGroup tg;
	Transform3D tr;
	static HashMap<Image, javax.media.j3d.Texture> textures = new HashMap<Image, javax.media.j3d.Texture>();

	public Polygon(Color c, Color line, Vektor... v) {
		this.c = c;
		this.line = line;
		this.v = v;
	}

	/**
	 * c1 is the lower left corner of the image, then lower right, upper right and upper left.
	 */
	public Polygon(Vektor c1, Vektor c2, Vektor c3, Vektor c4, Image tex) {
		this(Color.gray, null, c1.cloneo(), c2.cloneo(), c3.cloneo(), c4.cloneo());
		QuadArray q = new QuadArray(4, QuadArray.COORDINATES | QuadArray.TEXTURE_COORDINATE_2);
		float[][] st = { { 0, 0 }, { 1, 0 }, { 1, 1 }, { 0, 1 } };
		for (int i = 0; i < 4; i++) {
			q.setCoordinate(i, new Point3d(v[i].x, v[i].y, v[i].z));
			q.setTextureCoordinate(0, i, new TexCoord2f(st[i][0], st[i][1]));
		}
		Appearance a = new Appearance();
		PolygonAttributes pa = new PolygonAttributes();
		pa.setCullFace(PolygonAttributes.CULL_NONE);
		a.setPolygonAttributes(pa);
		TextureAttributes ta = new TextureAttributes();
		ta.setTextureMode(TextureAttributes.REPLACE);
		a.setTextureAttributes(ta);
		a.setTexture(texture(tex));
		mesh = new Shape3D(q, a);
		bg = node(mesh);
		tg = (TransformGroup) bg.getChild(0);
		tr = new Transform3D();
	}

	/**
	 * One texture per image for the current view (a new EngineXsquare3DTex empties the map),
	 * made once the image is fully loaded.
	 */
	static synchronized javax.media.j3d.Texture texture(Image tex) {
		if (tex == null)
			return null;
		if (!textures.containsKey(tex)) {
			new ImageIcon(tex);
			textures.put(tex, tex.getWidth(null) > 0 ? new TextureLoader(tex, null).getTexture() : null);
		}
		return textures.get(tex);
	}

	/**
	 * A detachable branch holding a movable TransformGroup with the shape n in it.
	 */
	static BranchGroup node(javax.media.j3d.Node n) {
		TransformGroup t = new TransformGroup();
		t.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		t.addChild(n);
		BranchGroup b = new BranchGroup();
		b.setCapability(BranchGroup.ALLOW_DETACH);
		b.addChild(t);
		return b;
	}

	/**
	 * Puts the move or turn t onto what the shape has had so far.
	 */
	void place(Transform3D t) {
		tr.mul(t, tr);
		tg.setTransform(tr);
	}

	public void transform(double dx, double dy, double dz) {
		for (int i = 0; i < v.length; i++)
			v[i].transform(dx, dy, dz);
		if (tg != null) {
			Transform3D t = new Transform3D();
			t.setTranslation(new Vector3d(dx, dy, dz));
			place(t);
		}
	}

	public void rotLeft(double d) {
		for (int i = 0; i < v.length; i++)
			v[i].rotLeft(d);
		if (tg != null) {
			Transform3D t = new Transform3D();
			t.rotZ(d);
			place(t);
		}
	}

	public void rotUp(double d) {
		for (int i = 0; i < v.length; i++)
			v[i].rotUp(d);
		if (tg != null) {
			Transform3D t = new Transform3D();
			t.rotY(-d);
			place(t);
		}
	}

	public void rotate(double x0, double y0, double z0, double angle) {
		for (int i = 0; i < v.length; i++)
			v[i].rotate(x0, y0, z0, angle);
		if (tg != null) {
			Transform3D t = new Transform3D();
			t.setRotation(new AxisAngle4d(x0, y0, z0, -angle));
			place(t);
		}
	}
}
