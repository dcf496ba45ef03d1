package com.hb.pdfsdk;

public final class R {
    public static final class animator {
        public static final int pdfsdk_linfo = 2131034112;
    }
    public static final class color {
        public static final int busy_indicator = 2131558441;
        public static final int button_normal = 2131558444;
        public static final int button_pressed = 2131558445;
        public static final int canvas = 2131558447;
        public static final int page_indicator = 2131558618;
        public static final int seek_progress = 2131558680;
        public static final int seek_thumb = 2131558681;
        public static final int text_border_focused = 2131558697;
        public static final int text_border_normal = 2131558698;
        public static final int text_border_pressed = 2131558699;
        public static final int text_normal = 2131558700;
        public static final int text_pressed = 2131558701;
        public static final int toolbar = 2131558707;
    }
    public static final class drawable {
        public static final int pdfsdk_busy = 2130837715;
        public static final int pdfsdk_button = 2130837716;
        public static final int pdfsdk_darkdenim3 = 2130837717;
        public static final int pdfsdk_ex_doc = 2130837718;
        public static final int pdfsdk_ex_folder = 2130837719;
        public static final int pdfsdk_gotopage = 2130837720;
        public static final int pdfsdk_ic_action_about = 2130837721;
        public static final int pdfsdk_ic_annot = 2130837722;
        public static final int pdfsdk_ic_annotation = 2130837723;
        public static final int pdfsdk_ic_arrow_left = 2130837724;
        public static final int pdfsdk_ic_arrow_right = 2130837725;
        public static final int pdfsdk_ic_arrow_up = 2130837726;
        public static final int pdfsdk_ic_cancel = 2130837727;
        public static final int pdfsdk_ic_check = 2130837728;
        public static final int pdfsdk_ic_clipboard = 2130837729;
        public static final int pdfsdk_ic_dir = 2130837730;
        public static final int pdfsdk_ic_doc = 2130837731;
        public static final int pdfsdk_ic_highlight = 2130837732;
        public static final int pdfsdk_ic_img = 2130837733;
        public static final int pdfsdk_ic_link = 2130837734;
        public static final int pdfsdk_ic_list = 2130837735;
        public static final int pdfsdk_ic_magnifying_glass = 2130837736;
        public static final int pdfsdk_ic_more = 2130837737;
        public static final int pdfsdk_ic_other = 2130837738;
        public static final int pdfsdk_ic_pen = 2130837739;
        public static final int pdfsdk_ic_print = 2130837740;
        public static final int pdfsdk_ic_reflow = 2130837741;
        public static final int pdfsdk_ic_select = 2130837742;
        public static final int pdfsdk_ic_strike = 2130837743;
        public static final int pdfsdk_ic_trash = 2130837744;
        public static final int pdfsdk_ic_underline = 2130837745;
        public static final int pdfsdk_ic_updir = 2130837746;
        public static final int pdfsdk_icon = 2130837747;
        public static final int pdfsdk_open = 2130837748;
        public static final int pdfsdk_page_num = 2130837749;
        public static final int pdfsdk_search = 2130837750;
        public static final int pdfsdk_seek_progress = 2130837751;
        public static final int pdfsdk_seek_thumb = 2130837752;
        public static final int pdfsdk_tiled_background = 2130837753;
    }
    public static final class id {
        public static final int action_about = 2131624429;
        public static final int adview = 2131624331;
        public static final int docNameText = 2131624325;
        public static final int drawview = 2131624330;
        public static final int filemanager = 2131624332;
        public static final int filepath = 2131624337;
        public static final int icon = 2131624019;
        public static final int img = 2131624329;
        public static final int info = 2131624288;
        public static final int lowerButtons = 2131624326;
        public static final int name = 2131624334;
        public static final int page = 2131624333;
        public static final int pageNumber = 2131624328;
        public static final int pageSlider = 2131624327;
        public static final int pageno = 2131624336;
        public static final int switcher = 2131624324;
        public static final int title = 2131624020;
        public static final int webview = 2131624335;
    }
    public static final class layout {
        public static final int pdfsdk_buttons = 2130903163;
        public static final int pdfsdk_listview = 2130903164;
        public static final int pdfsdk_main = 2130903165;
        public static final int pdfsdk_outline_entry = 2130903166;
        public static final int pdfsdk_picker_entry = 2130903167;
        public static final int pdfsdk_print_dialog = 2130903168;
        public static final int pdfsdk_textentry = 2130903169;
        public static final int pdfsdk_topview = 2130903170;
    }
    public static final class menu {
        public static final int pdfsdk_main = 2131689474;
    }
    public static final class string {
        public static final int about_res = 2131230801;
        public static final int accept = 2131230802;
        public static final int action_about = 2131230804;
        public static final int app_name = 2131230819;
        public static final int cancel = 2131230747;
        public static final int cannot_open_buffer = 2131230823;
        public static final int cannot_open_document = 2131230824;
        public static final int cannot_open_document_Reason = 2131230825;
        public static final int cannot_open_file_Path = 2131230826;
        public static final int choose_value = 2131230834;
        public static final int copied_to_clipboard = 2131230846;
        public static final int copy = 2131230847;
        public static final int copy_text = 2131230848;
        public static final int copy_text_to_the_clipboard = 2131230849;
        public static final int delete = 2131230751;
        public static final int dialog_read_from_dir = 2131230863;
        public static final int dismiss = 2131230864;
        public static final int document_has_changes_save_them_ = 2131230867;
        public static final int draw_annotation = 2131230868;
        public static final int edit_annotations = 2131230871;
        public static final int enter_password = 2131230874;
        public static final int entering_reflow_mode = 2131230875;
        public static final int fill_out_text_field = 2131230892;
        public static final int format_currently_not_supported = 2131230896;
        public static final int highlight = 2131230904;
        public static final int ink = 2131230909;
        public static final int leaving_reflow_mode = 2131230911;
        public static final int more = 2131230929;
        public static final int no = 2131230934;
        public static final int no_further_occurrences_found = 2131230935;
        public static final int no_media_hint = 2131230936;
        public static final int no_media_warning = 2131230937;
        public static final int no_text_selected = 2131230938;
        public static final int not_supported = 2131230939;
        public static final int nothing_to_save = 2131230940;
        public static final int okay = 2131230943;
        public static final int outline_title = 2131230944;
        public static final int parent_directory = 2131230956;
        public static final int picker_title_App_Ver_Dir = 2131230964;
        public static final int print = 2131230999;
        public static final int print_failed = 2131231000;
        public static final int save = 2131230769;
        public static final int search = 2131231010;
        public static final int search_backwards = 2131231011;
        public static final int search_document = 2131231012;
        public static final int search_forwards = 2131231013;
        public static final int searching_ = 2131231014;
        public static final int select = 2131231015;
        public static final int select_text = 2131231018;
        public static final int strike_out = 2131231021;
        public static final int text_not_found = 2131231028;
        public static final int toggle_links = 2131231030;
        public static final int toggle_reflow_mode = 2131231031;
        public static final int underline = 2131231047;
        public static final int version = 2131231070;
        public static final int yes = 2131231074;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131361939;
    }
}
