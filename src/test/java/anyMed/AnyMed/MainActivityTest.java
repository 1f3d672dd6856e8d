/*
 * Launches MainActivity under HostRunner, calls its meeting-success callback, and checks the calls
 * Runtime recorded for the managed type named by MANAGED: onCreate, onResume, then the callback.
 */
package anyMed.AnyMed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import fenrotra.MainActivity;
import host.HostRunner;
import java.util.ArrayList;
import java.util.List;
import mono.android.Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HostRunner.class)
public class MainActivityTest {
	static final String MANAGED = "BrileTixVideo.Droid.MainActivity, BrileTixVideo.Android";

	@Test
	public void launchForwardsLifecycleAndMeetingCallbacks ()
	{
		MainActivity activity = Robolectric.buildActivity (MainActivity.class).setup ().get ();
		activity.OnCreateMeetingSuccess ("1234", "pw");
		List<String> names = new ArrayList<> ();
		for (Runtime.Call call : Runtime.callsOf (MANAGED))
			names.add (call.name);
		assertEquals (List.of ("n_onCreate", "n_onResume", "n_OnCreateMeetingSuccess"), names);
		// The third recorded call is the callback, and its arguments must be the two strings
		// passed to it, in the same order.
		assertArrayEquals (new Object[] { "1234", "pw" }, Runtime.callsOf (MANAGED).get (2).args);
	}
}
