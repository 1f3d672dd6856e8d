package mono.android;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Xamarin.Android runtime (the managed C# side is not in this repository).
 * register() reads a peer's method list and binds those natives; the host (Robolectric, through
 * the test runner's class handler) sends each bound native call to invoke(), which records it and
 * makes the base call that a managed override makes (base.OnCreate() and the like).
 */
public class Runtime {
	/** One forwarded call: the managed type, the native's name and its arguments. */
	public static class Call {
		public final String managedType;
		public final String name;
		public final Object[] args;

		Call (String managedType, String name, Object[] args)
		{
			this.managedType = managedType;
			this.name = name;
			this.args = args;
		}

		@Override
		public String toString ()
		{
			return managedType + " " + name + Arrays.deepToString (args);
		}
	}

	public static final List<Call> calls = new ArrayList<> ();
	private static final Map<Class<?>, String> managedTypes = new HashMap<> ();
	private static final Map<Class<?>, Set<String>> bound = new HashMap<> ();

	/**
	 * The real runtime's register binds these natives through JNI to managed code; this one only
	 * keeps each name and descriptor, which invoke() checks before it forwards a call.
	 */
	public static void register (String managedType, Class<?> peer, String methods)
	{
		Set<String> natives = new HashSet<> ();
		for (String line : methods.split ("\n")) {
			String[] parts = line.split (":");
			if (parts.length >= 2)
				natives.add (parts [0] + parts [1]);
		}
		synchronized (bound) {
			managedTypes.put (peer, managedType);
			bound.put (peer, natives);
		}
	}

	/** The calls forwarded so far for one managed type. */
	public static List<Call> callsOf (String managedType)
	{
		List<Call> found = new ArrayList<> ();
		synchronized (calls) {
			for (Call call : calls)
				if (call.managedType.equals (managedType))
					found.add (call);
		}
		return found;
	}

	/** A native n_* method of a peer class, called on self; desc is its JNI descriptor. */
	public static Object invoke (Class<?> peer, Object self, String name, String desc, Object[] args) throws Throwable
	{
		String managedType;
		synchronized (bound) {
			Set<String> natives = bound.get (peer);
			if (natives == null || !natives.contains (name + desc))
				throw new UnsatisfiedLinkError (peer.getName () + "." + name + desc + " is not registered");
			managedType = managedTypes.get (peer);
		}
		synchronized (calls) {
			calls.add (new Call (managedType, name, args));
		}
		MethodType type = MethodType.fromMethodDescriptorString (desc, peer.getClassLoader ());
		Method base = findBase (peer.getSuperclass (), name.substring (2), type.parameterArray ());
		if (base == null || Modifier.isAbstract (base.getModifiers ()))
			return defaultOf (type.returnType ());
		return MethodHandles.privateLookupIn (peer, MethodHandles.lookup ())
			.findSpecial (base.getDeclaringClass (), base.getName (), type, peer)
			.bindTo (self).invokeWithArguments (args);
	}

	private static Method findBase (Class<?> type, String name, Class<?>[] params)
	{
		for (; type != null; type = type.getSuperclass ()) {
			try {
				return type.getDeclaredMethod (name, params);
			} catch (NoSuchMethodException e) {
				// look further up
			}
		}
		return null;
	}

	private static Object defaultOf (Class<?> type)
	{
		return type.isPrimitive () && type != void.class ? Array.get (Array.newInstance (type, 1), 0) : null;
	}
}
