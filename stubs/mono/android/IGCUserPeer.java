package mono.android;

/**
 * Stand-in for the Xamarin.Android runtime's IGCUserPeer: every Java peer of a managed object
 * implements it so that the runtime can keep the peer's Java references alive.
 */
public interface IGCUserPeer {
	void monodroidAddReference (Object obj);
	void monodroidClearReferences ();
}
