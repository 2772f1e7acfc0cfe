/*
 * Maps 246 names to int identifiers held as compile-time constants, so other code can refer to an
 * entry by name instead of by number. The values run without gaps from 2131755008 to 2131755253,
 * one per field, given out in the sorted order of the names. Because of that ordering, fields that
 * share a prefix sit in one contiguous run of numbers. No method reads or changes anything here:
 * callers only read the static fields.
 */
package com.mivarex.notice;

/**
 * Declared final and holding only static fields, so it cannot be subclassed and an instance would
 * carry no data; every field is read through the class name. Each field is static final with a
 * constant int initializer, so Java treats it as a compile-time constant and copies the value into
 * every class that reads it when that class is compiled. Changing a number here therefore has no
 * effect on such callers until they are recompiled.
 */
public final class R$string {
    /**
     * First and lowest value. Every later field is exactly one higher than the field above it, so
     * the n-th field in declaration order holds 2131755008 + (n − 1). For example
     * abc_action_bar_home_description is the 15th field and holds 2131755008 + 14 = 2131755022.
     */
    public static final int BMAppUpdate = 2131755008;
    public static final int BMBreak_Network = 2131755009;
    public static final int BMDialog_InstallAPK = 2131755010;
    public static final int BMGprsCondition = 2131755011;
    public static final int BMIgnore = 2131755012;
    public static final int BMNewVersion = 2131755013;
    public static final int BMNotNow = 2131755014;
    public static final int BMTargetSize = 2131755015;
    public static final int BMToast_IsUpdating = 2131755016;
    public static final int BMUpdateCheck = 2131755017;
    public static final int BMUpdateContent = 2131755018;
    public static final int BMUpdateNow = 2131755019;
    public static final int BMUpdateSize = 2131755020;
    /**
     * Last of the 14 upper-case BM names, which take 2131755008 through 2131755021. They sort
     * ahead of every lower-case name because names are compared by character code, and capital
     * letters have lower codes than small ones.
     */
    public static final int BMUpdateTitle = 2131755021;
    /**
     * Starts the run of 27 abc_ names, 2131755022 through 2131755048. Inside the run the order is
     * still by character code, so abc_activity_chooser_view_see_all comes before
     * abc_activitychooserview_choose_application: the underscore, code 95, is lower than the
     * letter c, code 99.
     */
    public static final int abc_action_bar_home_description = 2131755022;
    public static final int abc_action_bar_up_description = 2131755023;
    public static final int abc_action_menu_overflow_description = 2131755024;
    public static final int abc_action_mode_done = 2131755025;
    public static final int abc_activity_chooser_view_see_all = 2131755026;
    public static final int abc_activitychooserview_choose_application = 2131755027;
    public static final int abc_capital_off = 2131755028;
    public static final int abc_capital_on = 2131755029;
    public static final int abc_menu_alt_shortcut_label = 2131755030;
    public static final int abc_menu_ctrl_shortcut_label = 2131755031;
    public static final int abc_menu_delete_shortcut_label = 2131755032;
    public static final int abc_menu_enter_shortcut_label = 2131755033;
    public static final int abc_menu_function_shortcut_label = 2131755034;
    public static final int abc_menu_meta_shortcut_label = 2131755035;
    public static final int abc_menu_shift_shortcut_label = 2131755036;
    public static final int abc_menu_space_shortcut_label = 2131755037;
    public static final int abc_menu_sym_shortcut_label = 2131755038;
    public static final int abc_prepend_shortcut_label = 2131755039;
    public static final int abc_search_hint = 2131755040;
    public static final int abc_searchview_description_clear = 2131755041;
    public static final int abc_searchview_description_query = 2131755042;
    public static final int abc_searchview_description_search = 2131755043;
    public static final int abc_searchview_description_submit = 2131755044;
    public static final int abc_searchview_description_voice = 2131755045;
    public static final int abc_shareactionprovider_share_with = 2131755046;
    public static final int abc_shareactionprovider_share_with_application = 2131755047;
    public static final int abc_toolbar_collapse_description = 2131755048;
    /**
     * The 42nd field, since 2131755049 − 2131755008 = 41. It follows the whole abc_ run because
     * abc sorts before abo.
     */
    public static final int about = 2131755049;
    public static final int about_msg = 2131755050;
    public static final int alipay_is_not_installed = 2131755051;
    public static final int app_name = 2131755052;
    public static final int appbar_scrolling_view_behavior = 2131755053;
    public static final int author = 2131755054;
    public static final int auto_hide_in_power_saving_mode = 2131755055;
    public static final int auto_hide_on_fullscreen = 2131755056;
    public static final int auto_hide_on_rotate = 2131755057;
    public static final int battery_direction_format = 2131755058;
    /**
     * Starts the run of 14 bmob_common_ names, 2131755059 through 2131755072. Their order, cancel,
     * continue, info_exist, pause and so on, comes from the names alone and says nothing about how
     * the entries relate.
     */
    public static final int bmob_common_action_cancel = 2131755059;
    public static final int bmob_common_action_continue = 2131755060;
    public static final int bmob_common_action_info_exist = 2131755061;
    public static final int bmob_common_action_pause = 2131755062;
    public static final int bmob_common_download_failed = 2131755063;
    public static final int bmob_common_download_finish = 2131755064;
    public static final int bmob_common_download_notification_prefix = 2131755065;
    public static final int bmob_common_info_interrupt = 2131755066;
    public static final int bmob_common_network_break_alert = 2131755067;
    public static final int bmob_common_patch_finish = 2131755068;
    public static final int bmob_common_pause_notification_prefix = 2131755069;
    public static final int bmob_common_silent_download_finish = 2131755070;
    public static final int bmob_common_start_download_notification = 2131755071;
    public static final int bmob_common_start_patch_notification = 2131755072;
    public static final int bottom_sheet_behavior = 2131755073;
    public static final int character_counter_content_description = 2131755074;
    public static final int character_counter_overflowed_content_description = 2131755075;
    public static final int character_counter_pattern = 2131755076;
    public static final int chip_text = 2131755077;
    public static final int clear_text_end_icon_content_description = 2131755078;
    public static final int clipboard_content = 2131755079;
    public static final int close = 2131755080;
    public static final int color_mode = 2131755081;
    public static final int config_data = 2131755082;
    public static final int config_import_and_save = 2131755083;
    public static final int config_title = 2131755084;
    public static final int copy = 2131755085;
    public static final int delete_selected = 2131755086;
    public static final int desc_acc = 2131755087;
    public static final int display_only_this_model = 2131755088;
    public static final int do_not_disturb_time = 2131755089;
    /**
     * Holds 2131755090, one above do_not_disturb_time. A name that extends another by a suffix
     * sorts straight after it, and double_click_to_exit follows at 2131755091 because the
     * underscore is lower than the letter u.
     */
    public static final int do_not_disturb_time_s = 2131755090;
    public static final int double_click_to_exit = 2131755091;
    public static final int double_ring_function = 2131755092;
    public static final int edit = 2131755093;
    public static final int edit_local_config = 2131755094;
    public static final int empty_in_clipboard = 2131755095;
    public static final int empty_view_hint = 2131755096;
    public static final int enable_service = 2131755097;
    public static final int error_icon_content_description = 2131755098;
    public static final int error_view_hint = 2131755099;
    public static final int exposed_dropdown_menu_content_description = 2131755100;
    public static final int fab_transformation_scrim_behavior = 2131755101;
    public static final int fab_transformation_sheet_behavior = 2131755102;
    public static final int feature_of_secondary_ring = 2131755103;
    public static final int flash_light_on_screen_off = 2131755104;
    public static final int flash_ring_hint1 = 2131755105;
    public static final int flash_ring_hint2 = 2131755106;
    public static final int force_refresh = 2131755107;
    public static final int foreground_service_title = 2131755108;
    public static final int height = 2131755109;
    public static final int help_to_hide_in_recent = 2131755110;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755111;
    public static final int hint_color_pick_dialog = 2131755112;
    public static final int hint_preset_share = 2131755113;
    public static final int hint_wx_donate = 2131755114;
    public static final int how_to_hide_in_recent = 2131755115;
    public static final int i_know = 2131755116;
    public static final int icon_content_description = 2131755117;
    public static final int import_config_hint = 2131755118;
    public static final int import_failed = 2131755119;
    public static final int import_from_clipboard = 2131755120;
    public static final int indicator = 2131755121;
    public static final int item_view_role_description = 2131755122;
    public static final int jump_failed_please_open_notification_service_by_manual = 2131755123;
    public static final int label_notification_service = 2131755124;
    public static final int main_color = 2131755125;
    /**
     * Holds 2131755126, one below material_slider_range_start at 2131755127. The end entry gets
     * the lower number only because e sorts before s, so code must not read any start-before-end
     * meaning into the numeric order.
     */
    public static final int material_slider_range_end = 2131755126;
    public static final int material_slider_range_start = 2131755127;
    public static final int model_preset = 2131755128;
    /**
     * Starts the run of 35 mtrl_ names, 2131755129 through 2131755163, with the badge and chip
     * names ahead of the many picker names.
     */
    public static final int mtrl_badge_numberless_content_description = 2131755129;
    public static final int mtrl_chip_close_icon_content_description = 2131755130;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755131;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755132;
    public static final int mtrl_picker_a11y_next_month = 2131755133;
    public static final int mtrl_picker_a11y_prev_month = 2131755134;
    public static final int mtrl_picker_announce_current_selection = 2131755135;
    public static final int mtrl_picker_cancel = 2131755136;
    public static final int mtrl_picker_confirm = 2131755137;
    public static final int mtrl_picker_date_header_selected = 2131755138;
    public static final int mtrl_picker_date_header_title = 2131755139;
    public static final int mtrl_picker_date_header_unselected = 2131755140;
    public static final int mtrl_picker_day_of_week_column_header = 2131755141;
    public static final int mtrl_picker_invalid_format = 2131755142;
    public static final int mtrl_picker_invalid_format_example = 2131755143;
    public static final int mtrl_picker_invalid_format_use = 2131755144;
    public static final int mtrl_picker_invalid_range = 2131755145;
    public static final int mtrl_picker_navigate_to_year_description = 2131755146;
    public static final int mtrl_picker_out_of_range = 2131755147;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755148;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755149;
    public static final int mtrl_picker_range_header_selected = 2131755150;
    public static final int mtrl_picker_range_header_title = 2131755151;
    public static final int mtrl_picker_range_header_unselected = 2131755152;
    public static final int mtrl_picker_save = 2131755153;
    public static final int mtrl_picker_text_input_date_hint = 2131755154;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755155;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755156;
    public static final int mtrl_picker_text_input_day_abbr = 2131755157;
    public static final int mtrl_picker_text_input_month_abbr = 2131755158;
    public static final int mtrl_picker_text_input_year_abbr = 2131755159;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755160;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755161;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755162;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755163;
    /**
     * Holds 2131755164, and multi_color_setting_charging takes 2131755165, since a name that is a
     * prefix of another sorts first.
     */
    public static final int multi_color_setting = 2131755164;
    public static final int multi_color_setting_charging = 2131755165;
    /**
     * The four no and not names hold 2131755166 to 2131755169 in the order no_browser_available,
     * no_network_view_hint, not_support_current_mode, notice_bg_color. No_ comes before not
     * because the underscore, code 95, is lower than t, code 116.
     */
    public static final int no_browser_available = 2131755166;
    public static final int no_network_view_hint = 2131755167;
    public static final int not_support_current_mode = 2131755168;
    public static final int notice_bg_color = 2131755169;
    public static final int open_link = 2131755170;
    public static final int password_toggle_content_description = 2131755171;
    public static final int path_password_eye = 2131755172;
    public static final int path_password_eye_mask_strike_through = 2131755173;
    public static final int path_password_eye_mask_visible = 2131755174;
    public static final int path_password_strike_through = 2131755175;
    public static final int pick_color = 2131755176;
    public static final int please_open_notification_service = 2131755177;
    public static final int position_of_horizontal = 2131755178;
    public static final int position_of_vertical = 2131755179;
    public static final int pre_set = 2131755180;
    public static final int preview = 2131755181;
    public static final int prompt = 2131755182;
    public static final int request_float_window_permission = 2131755183;
    /**
     * Holds 2131755184 and ring_width holds 2131755185: b sorts before w.
     */
    public static final int ring_bg_color = 2131755184;
    public static final int ring_width = 2131755185;
    public static final int rotate_speed_not_charging = 2131755186;
    public static final int rotate_speed_when_charging = 2131755187;
    public static final int save_current_config = 2131755188;
    public static final int screenoff_reminder_hint = 2131755189;
    public static final int search_menu_title = 2131755190;
    public static final int setting_screen_off_remind = 2131755191;
    public static final int single_color_setting = 2131755192;
    public static final int size = 2131755193;
    public static final int spacing = 2131755194;
    public static final int status_bar_notification_info_overflow = 2131755195;
    public static final int support = 2131755196;
    public static final int text_import = 2131755197;
    /**
     * Starts the largest run, 49 tt_appdownloader_ names from 2131755198 through 2131755246. The
     * run sits between text_import and the type_ names because tt sorts after te and before ty.
     */
    public static final int tt_appdownloader_button_cancel_download = 2131755198;
    public static final int tt_appdownloader_button_queue_for_wifi = 2131755199;
    public static final int tt_appdownloader_button_start_now = 2131755200;
    public static final int tt_appdownloader_download_percent = 2131755201;
    public static final int tt_appdownloader_download_remaining = 2131755202;
    public static final int tt_appdownloader_download_unknown_title = 2131755203;
    public static final int tt_appdownloader_duration_hours = 2131755204;
    public static final int tt_appdownloader_duration_minutes = 2131755205;
    public static final int tt_appdownloader_duration_seconds = 2131755206;
    public static final int tt_appdownloader_jump_unknown_source = 2131755207;
    public static final int tt_appdownloader_label_cancel = 2131755208;
    public static final int tt_appdownloader_label_cancel_directly = 2131755209;
    public static final int tt_appdownloader_label_ok = 2131755210;
    public static final int tt_appdownloader_label_reserve_wifi = 2131755211;
    public static final int tt_appdownloader_notification_download = 2131755212;
    public static final int tt_appdownloader_notification_download_complete_open = 2131755213;
    public static final int tt_appdownloader_notification_download_complete_with_install = 2131755214;
    public static final int tt_appdownloader_notification_download_complete_without_install = 2131755215;
    public static final int tt_appdownloader_notification_download_continue = 2131755216;
    public static final int tt_appdownloader_notification_download_delete = 2131755217;
    public static final int tt_appdownloader_notification_download_failed = 2131755218;
    public static final int tt_appdownloader_notification_download_install = 2131755219;
    public static final int tt_appdownloader_notification_download_open = 2131755220;
    public static final int tt_appdownloader_notification_download_pause = 2131755221;
    public static final int tt_appdownloader_notification_download_restart = 2131755222;
    public static final int tt_appdownloader_notification_download_resume = 2131755223;
    public static final int tt_appdownloader_notification_download_space_failed = 2131755224;
    public static final int tt_appdownloader_notification_download_waiting_net = 2131755225;
    public static final int tt_appdownloader_notification_download_waiting_wifi = 2131755226;
    public static final int tt_appdownloader_notification_downloading = 2131755227;
    public static final int tt_appdownloader_notification_install_finished_open = 2131755228;
    public static final int tt_appdownloader_notification_insufficient_space_error = 2131755229;
    public static final int tt_appdownloader_notification_need_wifi_for_size = 2131755230;
    public static final int tt_appdownloader_notification_no_internet_error = 2131755231;
    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 2131755232;
    public static final int tt_appdownloader_notification_paused_in_background = 2131755233;
    public static final int tt_appdownloader_notification_pausing = 2131755234;
    public static final int tt_appdownloader_notification_prepare = 2131755235;
    public static final int tt_appdownloader_notification_request_btn_no = 2131755236;
    public static final int tt_appdownloader_notification_request_btn_yes = 2131755237;
    public static final int tt_appdownloader_notification_request_message = 2131755238;
    public static final int tt_appdownloader_notification_request_title = 2131755239;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 2131755240;
    public static final int tt_appdownloader_resume_in_wifi = 2131755241;
    public static final int tt_appdownloader_tip = 2131755242;
    public static final int tt_appdownloader_wifi_recommended_body = 2131755243;
    public static final int tt_appdownloader_wifi_recommended_title = 2131755244;
    public static final int tt_appdownloader_wifi_required_body = 2131755245;
    public static final int tt_appdownloader_wifi_required_title = 2131755246;
    /**
     * The three type_ names hold 2131755247, 2131755248 and 2131755249 in the order double_ring,
     * pill, ring. Code that needs one of them must use the field by name, because the numbers
     * follow spelling, not meaning.
     */
    public static final int type_double_ring = 2131755247;
    public static final int type_pill = 2131755248;
    public static final int type_ring = 2131755249;
    public static final int version = 2131755250;
    public static final int view_config = 2131755251;
    public static final int way_support = 2131755252;
    /**
     * Last and highest value. It is 245 above the first, which matches 246 fields with no gaps or
     * repeats, so no two fields in this class share a number.
     */
    public static final int welcome_to_share_on_comment_area = 2131755253;

    /**
     * Empty constructor: it sets nothing because the class has no instance fields.
     */
    public R$string() {
    }
}
