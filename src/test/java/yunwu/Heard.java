package yunwu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Listeners of the meeting library that record each call as "Name(args)"; the main thread's queue run. */
final class Heard {
	final List<String> list = new ArrayList<> ();

	@SuppressWarnings ("unchecked")
	<T> T of (Class<T> type)
	{
		// Object's methods are answered here without recording, so the proxy can be compared or
		// hashed without filling the list.
		return (T) Proxy.newProxyInstance (type.getClassLoader (), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass () == Object.class)
				return method.getName ().equals ("equals") ? proxy == args[0] : method.getName ().equals ("hashCode") ? 0 : "heard";
			// E.g. a call foo(7, "a") is stored as "foo(7, a)"; every bracket, even one inside a
			// string argument, becomes a parenthesis.
			list.add (method.getName () + (args == null ? "()" : Arrays.deepToString (args).replace ('[', '(').replace (']', ')')));
			// A boolean method answers false; all other methods answer null.
			return method.getReturnType () == boolean.class ? false : null;
		});
	}

	/** The calls since the last take. */
	List<String> take ()
	{
		// A copy, so that clearing does not empty the list handed back.
		List<String> r = new ArrayList<> (list);
		list.clear ();
		return r;
	}

	/** Runs the main thread's queue, where the engine answers. */
	static void settle ()
	{
		// Only tasks due at the current clock time run; delayed ones wait for idleFor.
		shadowOf (Looper.getMainLooper ()).idle ();
	}
}
