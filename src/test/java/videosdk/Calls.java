package videosdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Callbacks of the SDK that record each call as "name(args)", and a wait for the engine's answers. */
final class Calls {
	final List<String> list = new ArrayList<> ();
	boolean print;

	@SuppressWarnings ("unchecked")
	<T> T of (Class<T> type)
	{
		// One proxy implements the whole callback interface, so every callback method is recorded
		// without writing each one.
		return (T) Proxy.newProxyInstance (type.getClassLoader (), new Class<?>[] { type }, (proxy, method, args) -> {
			// Object's own methods are not recorded. equals compares identity, and the rest run on
			// this Calls.
			if (method.getDeclaringClass () == Object.class)
				return method.getName ().equals ("equals") ? proxy == args[0] : method.invoke (this, args);
			// For example, arguments ("/x", 0) become "name(/x, 0)". Every bracket, including one
			// inside an argument, becomes a parenthesis.
			String call = method.getName () + (args == null ? "()" : Arrays.deepToString (args).replace ('[', '(').replace (']', ')'));
			if (print)
				System.out.println ("callback: " + call);
			list.add (call);
			return null;
		});
	}

	/** Runs the main thread's queue, where the engine fires its answers. */
	static void settle ()
	{
		shadowOf (Looper.getMainLooper ()).idle ();
	}

	/** The calls since the last take. */
	List<String> take ()
	{
		// The calls are copied before clearing, so the returned list is not emptied along with
		// list.
		List<String> r = new ArrayList<> (list);
		list.clear ();
		return r;
	}
}
