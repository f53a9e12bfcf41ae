package unnamed;

/**
 * Project specific resource ids for Menu files.
 */
public final class MenuIds {
	/**
	 * Values must equal the build's menu ids and rise by one per name.
	 */
	public static int addon_menu = 2131427328;
	public static int addon_menu_no_about = 2131427329;
	public static int addon_menu_no_settings = 2131427330;
}
