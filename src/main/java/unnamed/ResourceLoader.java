/*
 * Trims the path, opens it as a classpath resource when it starts with a slash, and returns null
 * for any other path.
 */
package unnamed;

import java.io.InputStream;

public class ResourceLoader {
	
	public static InputStream openResource(String f)
	{
		Class cls = null;
		try
		{
			cls = Class.forName("unnamed.ResourceLoader");
		}
		catch(ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		f = f.trim();
		if(f.toLowerCase().startsWith("/"))
		{
			// load resource from the classpath
			return cls.getResourceAsStream(f);
		}
		return null;
	}
}
