/*
 * Holds integer ids for layout resources, one public static field per layout name, for passing to
 * layout inflation. The fields are static but not final, so callers read the current value at each
 * use instead of a compile-time constant.
 */
package unnamed;

/**
 * Project specific resource ids for Layout files.
 */
public final class LayoutIds {
	/**
	 * Entries are in ASCII name order, and each value is one more than the previous, so every
	 * layout name maps to a different id.
	 */
	public static int about = 2130903040;
	public static int ad = 2130903041;
	public static int dashboard = 2130903042;
	public static int edit_fallback_list = 2130903043;
	public static int edit_fallback_list_item = 2130903044;
	public static int empty = 2130903045;
	public static int empty_list_message = 2130903046;
	public static int fake_notification_item = 2130903047;
	public static int fallback_list_item = 2130903048;
	public static int fallback_list_running = 2130903049;
	public static int file_list = 2130903050;
	public static int file_list_item = 2130903051;
	public static int file_list_item_with_refresh = 2130903052;
	public static int find_fallback_list_to_edit_item = 2130903053;
	public static int find_fallback_list_to_select_item = 2130903054;
	public static int fl_title_bar = 2130903055;
	public static int generic_list_item_1 = 2130903056;
	public static int generic_list_item_2 = 2130903057;
	public static int generic_list_no_empty_message = 2130903058;
	public static int generic_list_no_title = 2130903059;
	public static int generic_list_with_about = 2130903060;
	public static int generic_list_with_about_but_no_home = 2130903061;
	public static int generic_list_with_add = 2130903062;
	public static int generic_list_with_add_but_no_home = 2130903063;
	public static int generic_list_with_delete = 2130903064;
	public static int generic_list_with_empty_message = 2130903065;
	public static int go_premium_dialog = 2130903066;
	/**
	 * DashboardAdapter inflates this layout for each item view and casts the root straight to
	 * TextView. The root of this layout must therefore stay a TextView, or getView throws
	 * ClassCastException.
	 */
	public static int home_icon = 2130903067;
	public static int list_view = 2130903068;
	public static int main = 2130903069;
	public static int news = 2130903070;
	public static int ok_cancel = 2130903071;
	public static int please_rate = 2130903072;
	public static int save_cancel = 2130903073;
	public static int save_file = 2130903074;
	public static int save_file_restricted_extensions = 2130903075;
	public static int select_file = 2130903076;
	public static int select_file_with_ad = 2130903077;
	public static int select_file_with_webview_empty = 2130903078;
	public static int select_file_with_webview_empty_with_ads = 2130903079;
	public static int settings = 2130903080;
	public static int simple_dialog_item_1 = 2130903081;
	public static int simple_dialog_item_1_with_icon = 2130903082;
	public static int simple_dialog_item_2 = 2130903083;
	public static int simple_dialog_item_2_with_icon = 2130903084;
	public static int starting_message = 2130903085;
	/**
	 * title_bar and the eight fields below it are nine separate ids. Nothing in this class links
	 * one variant to another.
	 */
	public static int title_bar = 2130903086;
	public static int title_bar_no_home = 2130903087;
	public static int title_bar_with_about = 2130903088;
	public static int title_bar_with_about_but_no_home = 2130903089;
	public static int title_bar_with_add = 2130903090;
	public static int title_bar_with_add_but_no_home = 2130903091;
	public static int title_bar_with_delete = 2130903092;
	public static int title_bar_with_delete_and_ok = 2130903093;
	public static int title_bar_with_globe_but_no_home = 2130903094;
	public static int video_loading_progress = 2130903095;
	/**
	 * This is the last entry. A layout added here needs an id that none of the fields above uses.
	 */
	public static int webview_empty = 2130903096;
}
