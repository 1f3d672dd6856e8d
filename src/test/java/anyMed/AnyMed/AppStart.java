package anyMed.AnyMed;

import fenrotra.MainActivity;
import host.HostRunner;
import mono.android.Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start: launches fenrotra.MainActivity through the Xamarin runtime stand-in, prints
 * the calls it forwarded, then hands it a meeting callback as the meeting library would.
 */
@RunWith(HostRunner.class)
public class AppStart {
	@Test
	public void start ()
	{
		ActivityController<MainActivity> app = Robolectric.buildActivity (MainActivity.class).setup ();
		// Called directly on the activity, the way the meeting library would call back.
		app.get ().OnCreateMeetingSuccess ("1234", "pw");
		// The activity is torn down before printing, so anything forwarded on teardown is also in
		// the printed list.
		app.pause ().stop ().destroy ();
		for (Runtime.Call call : Runtime.calls)
			System.out.println ("forwarded: " + call);
	}
}
