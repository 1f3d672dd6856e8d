package host;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.ClassHandler;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.internal.bytecode.ShadowMap;
import org.robolectric.pluginapi.MethodHandleDecorator;

/**
 * Robolectric runner that stands in for the native libraries the app loads: each native method of
 * a class whose name starts with a prefix below is bound to the static
 * invoke(Class owner, Object self, String name, String jniDescriptor, Object[] args) of the
 * stand-in named beside it (in stubs/, loaded in the sandbox). Natives of Xamarin peers
 * (mono.android.IGCUserPeer) go to the Xamarin runtime stand-in. The classes must be instrumented
 * (robolectric.properties).
 */
public class HostRunner extends RobolectricTestRunner {
	static final Map<String, String> HOSTS = new LinkedHashMap<> ();
	static {
		HOSTS.put ("com.qualerex.", "qualerex.engine.VideoEngine");
	}

	public HostRunner (Class<?> testClass) throws InitializationError
	{
		super (testClass);
	}

	@Override
	protected ClassHandler createClassHandler (ShadowMap shadowMap, Sandbox sandbox, List<MethodHandleDecorator> decorators)
	{
		ClassHandler real = super.createClassHandler (shadowMap, sandbox, decorators);
		return new ClassHandler () {
			@Override
			public void classInitializing (Class<?> clazz)
			{
				real.classInitializing (clazz);
			}

			@Override
			public MethodHandle getShadowCreator (Class<?> clazz)
			{
				return real.getShadowCreator (clazz);
			}

			@Override
			public MethodHandle findShadowMethodHandle (Class<?> clazz, String name, MethodType type, boolean isStatic, boolean isNative)
					throws IllegalAccessException
			{
				String host = isNative ? hostOf (clazz, name, isStatic) : null;
				return host == null ? real.findShadowMethodHandle (clazz, name, type, isStatic, isNative)
					: bind (clazz, host, name, type, isStatic);
			}

			@Override
			public Object intercept (String signature, Object instance, Object[] params, Class<?> theClass) throws Throwable
			{
				return real.intercept (signature, instance, params, theClass);
			}

			@Override
			public <T extends Throwable> T stripStackTrace (T throwable)
			{
				return real.stripStackTrace (throwable);
			}
		};
	}

	static String hostOf (Class<?> clazz, String name, boolean isStatic)
	{
		try {
			Class<?> peer = Class.forName ("mono.android.IGCUserPeer", false, clazz.getClassLoader ());
			if (!isStatic && name.startsWith ("n_") && peer.isAssignableFrom (clazz))
				return "mono.android.Runtime";
		} catch (ClassNotFoundException e) {
			// no Xamarin runtime in this sandbox
		}
		for (Map.Entry<String, String> host : HOSTS.entrySet ())
			if (clazz.getName ().startsWith (host.getKey ()))
				return host.getValue ();
		return null;
	}

	/** A handle of the native's own type (receiver first when it is an instance method) that calls the stand-in. */
	static MethodHandle bind (Class<?> clazz, String host, String name, MethodType type, boolean isStatic)
			throws IllegalAccessException
	{
		try {
			Class<?> target = Class.forName (host, true, clazz.getClassLoader ());
			MethodHandle invoke = MethodHandles.publicLookup ().findStatic (target, "invoke", MethodType.methodType (
				Object.class, Class.class, Object.class, String.class, String.class, Object[].class));
			MethodType own = isStatic ? type : type.dropParameterTypes (0, 1);
			invoke = MethodHandles.insertArguments (invoke, 2, name, own.toMethodDescriptorString ());
			invoke = MethodHandles.insertArguments (invoke, 0, clazz);
			if (isStatic)
				invoke = MethodHandles.insertArguments (invoke, 0, (Object) null);
			return invoke.asCollector (Object[].class, own.parameterCount ()).asType (type);
		} catch (ClassNotFoundException | NoSuchMethodException e) {
			throw new IllegalStateException ("no native stand-in " + host, e);
		}
	}
}
