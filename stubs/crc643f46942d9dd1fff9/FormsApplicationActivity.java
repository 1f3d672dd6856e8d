package crc643f46942d9dd1fff9;

/**
 * Stand-in for the Xamarin.Forms host activity that the app's MainActivity peer extends.
 */
public class FormsApplicationActivity extends android.app.Activity {
}
