/*
 * Holds integer ids for drawable resources, one public static field per drawable name, for passing
 * to Android calls that take a drawable resource id. The fields are static but not final, so each
 * read returns whatever value is assigned at that moment.
 */
package unnamed;

/**
 * Project specific resource ids for Drawables.
 */
public final class DrawableIds {
	/**
	 * Entries run in ASCII name order, and each value is exactly one more than the one above it,
	 * so no two names share an id.
	 */
	public static int actionbar_compat_separator = 2130837504;
	public static int clock_ball = 2130837505;
	public static int close_button_normal = 2130837506;
	public static int close_button_pressed = 2130837507;
	public static int color_sounds = 2130837508;
	public static int default_selector = 2130837509;
	public static int default_selector_scaled = 2130837510;
	public static int default_title_bar_button_background = 2130837511;
	public static int default_video_poster = 2130837512;
	public static int dialog_background = 2130837513;
	public static int dynamite = 2130837514;
	public static int easy_transparent_title_bar_button_background = 2130837515;
	public static int fake_button_selector = 2130837516;
	public static int file = 2130837517;
	public static int fl_title_background_gradient = 2130837518;
	public static int folder = 2130837519;
	public static int globe = 2130837520;
	public static int ic_dialog_alert = 2130837521;
	public static int ic_dialog_menu_generic = 2130837522;
	public static int ic_dialog_menu_generic_black = 2130837523;
	public static int ic_launcher = 2130837524;
	public static int ic_menu_agenda = 2130837525;
	public static int ic_menu_info_details = 2130837526;
	public static int ic_menu_preferences = 2130837527;
	public static int ic_menu_star = 2130837528;
	public static int ic_mp_move = 2130837529;
	public static int ic_title_add = 2130837530;
	public static int ic_title_add_black = 2130837531;
	public static int ic_title_delete = 2130837532;
	public static int ic_title_delete_black = 2130837533;
	public static int ic_title_generic = 2130837534;
	public static int ic_title_generic_black = 2130837535;
	/**
	 * ic_title_home, ic_title_home_black and ic_title_home_white are three distinct fields with
	 * three distinct ids. The choice between them is left to the caller.
	 */
	public static int ic_title_home = 2130837536;
	public static int ic_title_home_black = 2130837537;
	public static int ic_title_home_white = 2130837538;
	public static int ic_title_info_details = 2130837539;
	public static int ic_title_info_details_black = 2130837540;
	public static int ic_title_info_details_white = 2130837541;
	public static int ic_title_my_calendar = 2130837542;
	public static int ic_title_return = 2130837543;
	public static int ic_title_sort_alphabetically = 2130837544;
	public static int ic_title_sort_by_size = 2130837545;
	public static int launcher_toolbox = 2130837546;
	public static int market_icon = 2130837547;
	public static int refresh = 2130837548;
	public static int stream_checker = 2130837549;
	public static int sym_keyboard_return = 2130837550;
	public static int sym_keyboard_return_black = 2130837551;
	public static int title_button_background = 2130837552;
	public static int title_globe = 2130837553;
	/**
	 * This is the last entry. A field added here must get an id that no other field in this class
	 * already uses.
	 */
	public static int title_globe_black = 2130837554;
}
