package anyMed.AnyMed;

/**
 * The app's R, written by hand: aapt does not make this package's R in this build, and it cannot
 * make the '$' names. Only the constants that the QR scanner's ResultHandler and its decode and
 * camera helpers use as Handler message ids are here; no resources stand behind them.
 */
public final class R {
	public static final class drawable {
		public static final int ChatItemBg = 0x7f020001; // launch product query
		public static final int __picker_camera = 0x7f020002; // restart preview
		public static final int __picker_checkbox_bg = 0x7f020003; // return scan result
		public static final int $avd_hide_password__1 = 0x7f020004; // auto focus
		public static final int $avd_hide_password__2 = 0x7f020005; // decode
		public static final int $avd_show_password__0 = 0x7f020006; // decode failed
		public static final int $avd_show_password__1 = 0x7f020007; // decode succeeded
		public static final int __picker_bg_material_item = 0x7f020008; // quit
	}
}
