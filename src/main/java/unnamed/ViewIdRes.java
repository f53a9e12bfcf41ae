/*
 * Integer view IDs passed to findViewById by the adapters, such as text1, icon, name, size and
 * date. The fields are public static but not final, so they are not compile-time constants: they
 * can be reassigned at runtime and cannot serve as switch case labels. Each value must match an ID
 * in the inflated layout, or findViewById returns null and the cast view is null.
 */
package unnamed;

public final class ViewIdRes
{
    public static int about=2131165218;
    public static int adView=2131165189;
    public static int cancel_button=2131165214;
    public static int check_box=2131165212;
    public static int date=2131165205;
    public static int delete=2131165196;
    public static int done=2131165194;
    public static int extension=2131165216;
    public static int fallback_list_items_list=2131165192;
    public static int file_picker_title_container=2131165208;
    public static int filename=2131165215;
    public static int grid=2131165191;
    public static int home_root=2131165190;
    public static int icon=2131165184;
    public static int move_icon=2131165200;
    public static int name=2131165201;
    public static int none=2131165193;
    public static int num_tasks=2131165206;
    public static int ok_button=2131165213;
    public static int play=2131165197;
    public static int progress_indicator=2131165217;
    public static int run=2131165195;
    public static int secondary=2131165199;
    public static int settings=2131165220;
    public static int size=2131165204;
    public static int sort_alphabetically=2131165209;
    public static int sort_by_date=2131165211;
    public static int sort_by_size=2131165210;
    public static int status_log=2131165203;
    public static int text1=2131165198;
    public static int title_container=2131165185;
    public static int title_logo=2131165186;
    public static int title_text=2131165187;
    public static int toggle_button=2131165202;
    public static int view_edit=2131165207;
    public static int web_view=2131165188;
    public static int website=2131165219;
}
