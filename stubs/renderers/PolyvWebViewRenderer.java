package renderers;

/**
 * Stand-in for the Java peer of the managed PolyvWebViewRenderer, which the nested web client
 * peers take in their constructors.
 */
public class PolyvWebViewRenderer {
}
