/*
 * Holds named int identifiers for a second group of names, in the same static-field form as
 * DrawableIds: some fields are initialized in their declarations, and the rest are blank finals
 * assigned in the static initializer below. Values rise with declaration order and each field has
 * its own value. The two classes use separate ranges, 2131558400 and up here against 2131230726 to
 * 2131231367 in DrawableIds, so no value repeats across them.
 */
package app.resources;

public final class LayoutIds
{
    /**
     * A blank final like the other unassigned fields here. It is not a compile-time constant, so
     * it cannot serve as a switch case label, and the static block must assign it exactly once.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131558401;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131558404;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 2131558406;
    public static final int abc_activity_chooser_view_list_item = 2131558407;
    public static final int abc_alert_dialog_button_bar_material = 2131558408;
    public static final int abc_alert_dialog_material = 2131558409;
    public static final int abc_alert_dialog_title_material = 2131558410;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131558420;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131558426;
    public static final int abc_tooltip;
    /**
     * The run from 2131558400 to 2131558427 ends with abc_tooltip, and this field jumps to
     * 2131558477, so values are not contiguous.
     */
    public static final int custom_dialog = 2131558477;
    public static final int notification_action = 2131558644;
    public static final int notification_action_tombstone = 2131558645;
    public static final int notification_template_custom_big = 2131558652;
    public static final int notification_template_icon_group = 2131558653;
    public static final int notification_template_part_chronometer = 2131558657;
    public static final int notification_template_part_time = 2131558658;
    public static final int select_dialog_item_material = 2131558668;
    public static final int select_dialog_multichoice_material = 2131558669;
    public static final int select_dialog_singlechoice_material = 2131558670;
    public static final int support_simple_spinner_dropdown_item;
    
    static {
        // Runs once at class initialization. The last assignment,
        // support_simple_spinner_dropdown_item = 2131558677, is the largest value in the class,
        // matching its last place in the declarations.
        abc_action_bar_title_item = 2131558400;
        abc_action_menu_item_layout = 2131558402;
        abc_action_menu_layout = 2131558403;
        abc_action_mode_close_item_material = 2131558405;
        abc_cascading_menu_item_layout = 2131558411;
        abc_dialog_title_material = 2131558412;
        abc_expanded_menu_layout = 2131558413;
        abc_list_menu_item_checkbox = 2131558414;
        abc_list_menu_item_icon = 2131558415;
        abc_list_menu_item_layout = 2131558416;
        abc_list_menu_item_radio = 2131558417;
        abc_popup_menu_header_item_layout = 2131558418;
        abc_popup_menu_item_layout = 2131558419;
        abc_screen_simple = 2131558421;
        abc_screen_simple_overlay_action_mode = 2131558422;
        abc_screen_toolbar = 2131558423;
        abc_search_dropdown_item_icons_2line = 2131558424;
        abc_search_view = 2131558425;
        abc_tooltip = 2131558427;
        support_simple_spinner_dropdown_item = 2131558677;
    }
}
