package unnamed;

/**
 * Project specific resource ids for XML files.
 */
public final class XmlIds {
	/**
	 * Values must equal the build's ids for these preference XML files.
	 */
	public static int addon_settings = 2130968576;
	public static int edit_fallback_list_item_prefs = 2130968577;
	public static int edit_fallback_list_prefs = 2130968578;
}
