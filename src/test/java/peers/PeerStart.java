package peers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import cn.jpush.android.service.JPushMessageReceiver;
import com.baidu.location.BDLocation;
import fenrotra.MainActivity_StockReceiver;
import host.HostRunner;
import lanbevan.PolyvWebViewRenderer_MobileNa;
import mono.android.Runtime;
import mono.android.TypeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import pridenor.AndroidLocationService;
import pridenor.WifiSet_ConnectivityManagerNetworkCallback;

/**
 * Drives each kind of Java peer as its caller would (a broadcast, page script, the Baidu SDK, the
 * network stack, layout inflation and drawing) and prints what was forwarded to managed code.
 */
@RunWith(HostRunner.class)
public class PeerStart {
	/**
	 * This prints every activation and forwarded call so far, not only those from this deliver.
	 */
	@Test
	public void start ()
	{
		deliver ();
		for (Object[] activation : TypeManager.activations)
			System.out.println ("activated: " + activation [0] + " (" + activation [1] + ")");
		for (Runtime.Call call : Runtime.calls)
			System.out.println ("forwarded: " + call);
	}

	/** Hands one input to each kind of peer, as its caller would. */
	static void deliver ()
	{
		Application app = RuntimeEnvironment.getApplication ();
		// JPush tells the app's receiver (manifest) its registration id; managed MainActivity
		// registers its StockReceiver at run time.
		app.sendBroadcast (new Intent (JPushMessageReceiver.ACTION_REGISTRATION_ID).addCategory (app.getPackageName ())
			.setPackage (app.getPackageName ()).putExtra (JPushMessageReceiver.EXTRA_REGISTRATION_ID, "170976fa8a8b2c3d"));
		// Runtime receivers must say whether they are exported, and the setPackage below keeps the
		// broadcast inside this app.
		app.registerReceiver (new MainActivity_StockReceiver (), new IntentFilter ("anyMed.AnyMed.STOCK"), Context.RECEIVER_NOT_EXPORTED);
		app.sendBroadcast (new Intent ("anyMed.AnyMed.STOCK").setPackage (app.getPackageName ()).putExtra ("code", "600000"));
		// Broadcasts are delivered from the main looper. Running it here keeps the receiver calls
		// ahead of the peers called below.
		shadowOf (Looper.getMainLooper ()).idle ();

		// The Polyv page calls window.mobileNa.call(...) (Robolectric runs no script: the bridge
		// object the page would reach is called with the page's message).
		WebView web = new WebView (app);
		// The interface is registered under "mobileNa", the name the page's script uses.
		web.addJavascriptInterface (new PolyvWebViewRenderer_MobileNa (new renderers.PolyvWebViewRenderer ()), "mobileNa");
		((PolyvWebViewRenderer_MobileNa) shadowOf (web).getJavascriptInterface ("mobileNa")).call ("{\"event\":\"playEnd\",\"vid\":\"e97dbe3e64\"}");

		// The Baidu LocationClient hands its result to the registered listener.
		BDLocation location = new BDLocation ();
		location.setLatitude (39.9087);
		location.setLongitude (116.3975);
		new AndroidLocationService ().onReceiveLocation (location);

		// Wi-Fi set-up requests a Wi-Fi network; the network stack reports it available.
		ConnectivityManager connectivity = app.getSystemService (ConnectivityManager.class);
		connectivity.requestNetwork (new NetworkRequest.Builder ().addTransportType (NetworkCapabilities.TRANSPORT_WIFI).build (),
			new WifiSet_ConnectivityManagerNetworkCallback (connectivity));
		// Every callback registered with the connectivity service is told a network is available,
		// including the Wi-Fi one above.
		for (ConnectivityManager.NetworkCallback callback : shadowOf (connectivity).getNetworkCallbacks ())
			callback.onAvailable (ShadowNetwork.newInstance (7));

		// The scan screen inflates the viewfinder and draws it.
		View scan = LayoutInflater.from (app).inflate (app.getResources ().getIdentifier ("brile_tix_scan_view", "layout", app.getPackageName ()), null);
		// The view gets a size before drawing, so the drawing code runs on a 320×480 area.
		scan.layout (0, 0, 320, 480);
		scan.draw (new Canvas (Bitmap.createBitmap (320, 480, Bitmap.Config.ARGB_8888)));
	}
}
