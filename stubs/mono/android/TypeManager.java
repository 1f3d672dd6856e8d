package mono.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xamarin.Android runtime's TypeManager. The real Activate creates the managed
 * peer of a Java object; here there is no managed side, so each activation is recorded.
 */
public class TypeManager {
	/** One activation: the managed type, its constructor signature, the Java peer and the arguments. */
	public static final List<Object[]> activations = new ArrayList<> ();

	public static void Activate (String typeName, String sig, Object instance, Object[] parameterList)
	{
		synchronized (activations) {
			activations.add (new Object[] { typeName, sig, instance, parameterList });
		}
	}
}
