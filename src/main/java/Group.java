/*
 * Holds one movable object as two singly linked lists, one of polygons and one of balls, chained
 * through the members' own next fields with head and tail pointers. Transform, rotation and colour
 * calls walk both lists and apply to each member in order.
 */
import java.awt.Color;

class Group {
	Polygon start;
	Polygon end;
	Kugel startb;
	Kugel endb;
	Group next;
	public Group() {
		
	}
	public void add(Polygon m) {
		// Clearing next makes m the tail and cuts off anything it was linked to before, so a
		// member can sit in only one list at a time.
		m.next=null;
		if(start==null) {
			start=m;
			end=m;
		} else {
			end.next=m;
			end=end.next;
		}
	}
	/**
	 * Unlinks the node that is the same object as m (reference comparison) and moves the tail back
	 * when the last node goes.
	 */
	public void remove(Polygon m) {
		Polygon old = null;
		Polygon h = start;
		while(h!=null) {
			boolean weg=true;
			if(h==m) {
				if(old==null) {
					// Removing the head when head and tail coincide leaves the list empty.
					if(end==start) {
						end=null;
						start=null;
					} else start=start.next;
				} else {
					old.next=h.next;
					if(end==h) end=old;
					weg=false;
				}  
			}
			if(weg) {
				old=h;
				h = h.next;
			} else h=h.next;
		}
	}
	public void add(Kugel m) {
		m.next=null;
		if(startb==null) {
			startb=m;
			endb=m;
		} else {
			endb.next=m;
			endb=endb.next;
		}
	}
	public void remove(Kugel m) {
		Kugel old = null;
		Kugel h = startb;
		while(h!=null) {
			boolean weg=true;
			if(h==m) {
				if(old==null) {
					if(endb==startb) {
						endb=null;
						startb=null;
					} else startb=startb.next;
				} else {
					old.next=h.next;
					if(endb==h) endb=old;
					weg=false;
				}  
			}
			if(weg) {
				old=h;
				h = h.next;
			} else h=h.next;
		}
	}
	public void transform(double dx, double dy, double dz) {
		Polygon h = start;
		while(h!=null) {
			h.transform(dx,dy,dz);
			h=h.next;
		}
		Kugel k = startb;
		while(k!=null) {
			k.transform(dx,dy,dz);
			k=k.next;
		}
	} 
	public void rotLeft(double d) {
		Polygon h = start;
		while(h!=null) {
			h.rotLeft(d);
			h=h.next;
		}
		Kugel k = startb;
		while(k!=null) {
			k.rotLeft(d);
			k=k.next;
		}
	}
	public void rotUp(double d) {
		Polygon h = start;
		while(h!=null) {
			h.rotUp(d);
			h=h.next;
		}
		Kugel k = startb;
		while(k!=null) {
			k.rotUp(d);
			k=k.next;
		}
	}
	public void rotate(double x0, double y0, double z0, double angle) {
		Polygon h = start;
		while(h!=null) {
			h.rotate(x0,y0,z0,angle);
			h=h.next;
		}
		Kugel k = startb;
		while(k!=null) {
			k.rotate(x0,y0,z0,angle);
			k=k.next;
		}
	}
	/**
	 * Gives every polygon and ball drawn in colour old the colour neu.
	 */
	public void change(Color old, Color neu) {
		Polygon h = start;
		while(h!=null) {
			// Fill and outline are matched separately, with equals called on old, so old must not
			// be null.
			if(old.equals(h.c)) h.c=neu;
			if(old.equals(h.line)) h.line=neu;
			h=h.next;
		}
		Kugel k = startb;
		while(k!=null) {
			if(old.equals(k.c1)) k.c1=neu;
			if(old.equals(k.c2)) k.c2=neu;
			k=k.next;
		}
	}
}
