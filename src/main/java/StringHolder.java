/**
 * Keeps distinct strings, compared with equals, in an array that is copied one slot larger for
 * each new entry; adding a duplicate changes nothing.
 */
class StringHolder
{
	String [ ] s=new String [0];
	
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

	public void add(String st)
	{
		if (!contained(st))
		{
			String [ ] s1=new String [s.length+1];
			for (int i=0; i<s.length; i++)
			{
				s1[i]=s[i];
			}
			s1[s.length]=st;
			s=s1;
		}
	}
	
}
