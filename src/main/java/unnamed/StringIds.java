/*
 * Holds integer ids for string resources, resolved through calls such as Context.getString. The
 * fields are static and not final, so each use reads the value assigned at that time.
 */
package unnamed;

/**
 * Project specific resource ids for Strings.
 */
public final class StringIds {
	/**
	 * Fields are sorted in ASCII name order, so capitalized names come before lowercase ones. The
	 * values do not follow that order, but all 59 of them are distinct.
	 */
	public static int About = 2131230725;
	public static int Action = 2131230774;
	public static int Delete = 2131230731;
	public static int Done = 2131230736;
	public static int Enabled = 2131230738;
	public static int Export = 2131230752;
	public static int File = 2131230754;
	public static int Home = 2131230730;
	public static int Import = 2131230753;
	public static int Item = 2131230762;
	public static int Name = 2131230737;
	public static int Play = 2131230775;
	public static int Playing = 2131230765;
	public static int Remove = 2131230735;
	public static int Run = 2131230764;
	public static int STOP_must_have_run_id = 2131230756;
	public static int Select = 2131230733;
	public static int Settings = 2131230723;
	public static int View_Edit = 2131230734;
	public static int Website = 2131230724;
	public static int activity_not_found = 2131230741;
	public static int adUnitId = 2131230722;
	public static int add_new = 2131230732;
	public static int android_market_not_found = 2131230728;
	public static int app_description = 2131230721;
	/**
	 * WakeLockManager resolves this id with Context.getString and uses the resulting text as the
	 * tag of the wake lock it creates.
	 */
	public static int app_name = 2131230720;
	public static int browser_not_found = 2131230729;
	public static int data_not_found = 2131230740;
	public static int directory_empty = 2131230748;
	public static int empty_list_message = 2131230739;
	public static int empty_schedule_message = 2131230771;
	public static int export_to_file = 2131230751;
	public static int fallback_list = 2131230758;
	public static int fallback_list_item = 2131230760;
	public static int fallback_list_items = 2131230761;
	public static int fallback_lists = 2131230759;
	public static int item_enabled = 2131230763;
	public static int items_enabled = 2131230773;
	public static int malformed_data = 2131230747;
	public static int missing_data = 2131230745;
	public static int move_down = 2131230769;
	public static int move_up = 2131230768;
	public static int never_show_again = 2131230727;
	public static int no_activity = 2131230742;
	public static int no_data = 2131230744;
	public static int no_media_uri_provided = 2131230777;
	public static int of = 2131230772;
	public static int remove_item_confirm = 2131230778;
	public static int run_fallback_list = 2131230766;
	public static int save_as_file = 2131230750;
	public static int select_file = 2131230749;
	public static int select_media_using = 2131230776;
	public static int show_tips_at_start = 2131230726;
	public static int stop_fallback_list = 2131230767;
	public static int stream_fallbacks = 2131230757;
	public static int trying_to_play = 2131230755;
	public static int unknown_activity = 2131230743;
	public static int unknown_title = 2131230746;
	/**
	 * This is the last field. A new string id must not repeat any value already used in this
	 * class, because two names with one id would resolve to the same text.
	 */
	public static int view_item_definition = 2131230770;
}
