//map from string to objects, no hash is used ... for simplicity

class StringPair
{
	/**
	 * Keys and values share indices, so o[i] is the value for s[i]; add always grows both arrays
	 * together.
	 */
	String [ ] s=new String [0];
	Object [ ] o=new Object [0];
	
	public boolean contained(String st)
	{
		int i=0, n=s.length;
		while (i<n)
		{
			if (st.equals(s[i]))  return true;
			i++;
		}
		return false;
	}

	public void add(String st, Object obj)
	{
		// A key that is already present keeps its first value, and the new object is dropped.
		if (!contained(st))
		{
			String [ ] s1=new String [s.length+1];
			Object [ ] o1=new Object [o.length+1];
			for (int i=0; i<s.length; i++)
			{
				s1[i]=s[i];
				o1[i]=o[i];
			}
			s1[s.length]=st;
			o1[o.length]=obj;
			s=s1;    // overwrite
			o=o1;    // overwrite
		}
	}
	
	/**
	 * Linear scan; null comes back both for a missing key and for a key stored with a null value.
	 */
	public Object getObj(String stq)
	{
		int n=s.length;
		for (int i=0; i<n; i++)
		{
			if (stq.equals(s [i]))
			{
				return o [i];
			}
		}
		return null;
	}
}
