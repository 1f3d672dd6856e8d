/*
 * Runs PeerStart.deliver and checks only the calls and activations it adds, counted from the list
 * sizes taken before. Each peer must forward its input to the managed side in delivery order with
 * the expected arguments, and inflating the scan view must activate its managed type through a
 * two-argument constructor.
 */
package peers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Network;
import com.baidu.location.BDLocation;
import host.HostRunner;
import java.util.ArrayList;
import java.util.List;
import mono.android.Runtime;
import mono.android.TypeManager;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class PeerForwardingTest {
	@Test
	public void eachCallerReachesItsPeerAndTheManagedSide ()
	{
		// Both lists may already hold entries from earlier tests, so only those after these sizes
		// are checked.
		int before = Runtime.calls.size ();
		int activatedBefore = TypeManager.activations.size ();
		PeerStart.deliver ();
		List<Runtime.Call> calls = Runtime.calls.subList (before, Runtime.calls.size ());
		List<String> names = new ArrayList<> ();
		for (Runtime.Call call : calls)
			names.add (call.name);
		// The expected order is the order in which PeerStart.deliver hands each peer its input.
		assertEquals (List.of ("n_onRegister", "n_onReceive", "n_Call", "n_onReceiveLocation", "n_onAvailable", "n_onDraw"), names);
		assertEquals ("170976fa8a8b2c3d", calls.get (0).args [1]);
		assertEquals ("600000", ((Intent) calls.get (1).args [1]).getStringExtra ("code"));
		assertEquals ("{\"event\":\"playEnd\",\"vid\":\"e97dbe3e64\"}", calls.get (2).args [0]);
		assertEquals (116.3975, ((BDLocation) calls.get (3).args [0]).getLongitude (), 0);
		assertTrue (calls.get (4).args [0] instanceof Network);
		// inflation goes through the (Context, AttributeSet) constructor to the managed one
		boolean inflated = false;
		// activation[0] names the managed type, and activation[3] holds the constructor arguments,
		// which must number 2 here.
		for (Object[] activation : TypeManager.activations.subList (activatedBefore, TypeManager.activations.size ()))
			inflated |= activation [0].toString ().startsWith ("BrileTixVideo.Droid.BrileTixScanView,")
				&& ((Object[]) activation [3]).length == 2;
		assertTrue (inflated);
	}
}
