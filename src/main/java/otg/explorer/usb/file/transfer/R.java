package otg.explorer.usb.file.transfer;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int bg_blue = 2131165334;
        public static int bg_blue_cirucle = 2131165335;
        public static int bg_blue_s = 2131165336;
        public static int bg_grey = 2131165337;
        public static int bg_grey_blue_storke = 2131165338;
        public static int bg_info = 2131165339;
        public static int bg_rounded_border = 2131165340;
        public static int bg_stroke = 2131165341;
        public static int bg_transapernet = 2131165342;
        public static int blank_star = 2131165343;
        public static int btn_grey = 2131165348;
        public static int close = 2131165353;
        public static int custom_check_box = 2131165373;
        public static int custom_progress_bar = 2131165374;
        public static int ellipse_1 = 2131165380;
        public static int ellipse_22 = 2131165381;
        public static int empty_folder = 2131165382;
        public static int exit = 2131165383;
        public static int feedback_complate = 2131165384;
        public static int home_bg_1 = 2131165387;
        public static int home_bg_2 = 2131165388;
        public static int ic_arabic = 2131165389;
        public static int ic_arrow = 2131165390;
        public static int ic_arrow_settings = 2131165392;
        public static int ic_back = 2131165393;
        public static int ic_cancle = 2131165400;
        public static int ic_capability_check = 2131165401;
        public static int ic_change_language = 2131165402;
        public static int ic_close_2 = 2131165405;
        public static int ic_code = 2131165406;
        public static int ic_contact_us = 2131165407;
        public static int ic_copy = 2131165408;
        public static int ic_correct = 2131165409;
        public static int ic_delete = 2131165410;
        public static int ic_diamond = 2131165411;
        public static int ic_doc = 2131165412;
        public static int ic_empty_folder = 2131165413;
        public static int ic_english = 2131165414;
        public static int ic_file = 2131165415;
        public static int ic_file_1_ = 2131165416;
        public static int ic_filipino = 2131165417;
        public static int ic_foldder_move = 2131165418;
        public static int ic_french = 2131165419;
        public static int ic_hindi = 2131165420;
        public static int ic_indonesian = 2131165421;
        public static int ic_info = 2131165422;
        public static int ic_japan = 2131165423;
        public static int ic_korea = 2131165425;
        public static int ic_launcher_background = 2131165426;
        public static int ic_launcher_foreground = 2131165427;
        public static int ic_malay = 2131165431;
        public static int ic_mandarin_chinese = 2131165432;
        public static int ic_menu = 2131165433;
        public static int ic_mp3 = 2131165434;
        public static int ic_obb_file = 2131165439;
        public static int ic_otg = 2131165440;
        public static int ic_pdf = 2131165441;
        public static int ic_permission = 2131165442;
        public static int ic_phone = 2131165443;
        public static int ic_photes = 2131165444;
        public static int ic_portugal = 2131165445;
        public static int ic_ppt = 2131165446;
        public static int ic_primiums = 2131165447;
        public static int ic_privacy_policy = 2131165448;
        public static int ic_rate_us = 2131165449;
        public static int ic_removeble = 2131165450;
        public static int ic_rename = 2131165451;
        public static int ic_search = 2131165452;
        public static int ic_selected = 2131165454;
        public static int ic_setting = 2131165455;
        public static int ic_share = 2131165456;
        public static int ic_share_white = 2131165457;
        public static int ic_spanish = 2131165458;
        public static int ic_thailand = 2131165459;
        public static int ic_turkish = 2131165460;
        public static int ic_txt = 2131165461;
        public static int ic_unkown = 2131165462;
        public static int ic_unspported = 2131165463;
        public static int ic_video = 2131165464;
        public static int ic_xlsx = 2131165465;
        public static int ic_zip = 2131165466;
        public static int icon128 = 2131165467;
        public static int mock_up_info = 2131165490;
        public static int nav_bar = 2131165528;
        public static int otg_connector_for_android = 2131165545;
        public static int pointicon = 2131165546;
        public static int rate = 2131165547;
        public static int rate_1 = 2131165548;
        public static int rate_2 = 2131165549;
        public static int rate_3 = 2131165550;
        public static int rate_4 = 2131165551;
        public static int rate_5 = 2131165552;
        public static int rate_star = 2131165553;
        public static int rectangle_blue = 2131165554;
        public static int request_feedback = 2131165555;
        public static int splsh_imge = 2131165556;
        public static int stroke_blue = 2131165557;
        public static int stroke_blue_light = 2131165558;
        public static int stroke_grey = 2131165559;
        public static int un_selected = 2131165563;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class layout {
        public static int activity_base = 2131492892;
        public static int activity_feed_back = 2131492893;
        public static int activity_file_exploring = 2131492894;
        public static int activity_folder_cleanup = 2131492895;
        public static int activity_home = 2131492896;
        public static int activity_info = 2131492897;
        public static int activity_languge = 2131492898;
        public static int activity_otg_capability = 2131492899;
        public static int activity_setting = 2131492900;
        public static int activity_splsh_screen = 2131492901;
        public static int activity_storgelist = 2131492902;
        public static int activity_usb_capability = 2131492903;
        public static int dialog_mange_extrnal = 2131492923;
        public static int diloge_create_folder = 2131492924;
        public static int diloge_delet = 2131492925;
        public static int diloge_exit = 2131492926;
        public static int diloge_feedback_complated = 2131492927;
        public static int diloge_info = 2131492928;
        public static int diloge_progress = 2131492929;
        public static int diloge_purchse = 2131492930;
        public static int diloge_rating = 2131492931;
        public static int diloge_rename = 2131492932;
        public static int diloge_rename_replace = 2131492933;
        public static int diloge_request_feedback = 2131492934;
        public static int folder_item = 2131492935;
        public static int item_directory = 2131492938;
        public static int item_languge_list = 2131492939;
        public static int item_storage_volume = 2131492940;
        public static int item_usb_device = 2131492941;
        public static int permission_fragment = 2131493000;
        public static int privacy_fragment = 2131493001;
        public static int privacy_policy_activity = 2131493002;

        private layout() {
        }
    }

    public static final class string {
        public static int allow = 2131886107;
        public static int app_name = 2131886109;
        public static int are_you_sure_you_want_to_delete_the_nselected_files = 2131886111;
        public static int available_internal_storage = 2131886112;
        public static int cancel = 2131886126;
        public static int capability_check = 2131886127;
        public static int change_language = 2131886128;
        public static int check_otg_supported = 2131886132;
        public static int checking_usb_support = 2131886133;
        public static int choose_language = 2131886134;
        public static int click_on_the_otg_connection_option = 2131886136;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886137;
        public static int confirm_deletion = 2131886156;
        public static int confirmation_exit = 2131886157;
        public static int contact_us = 2131886158;
        public static int create = 2131886160;
        public static int create_folder_name = 2131886161;
        public static int delete = 2131886162;
        public static int delete_selected_folder = 2131886163;
        public static int diselect_all = 2131886164;
        public static int do_you_really_want_to_quit_this_app = 2131886165;
        public static int empty_folder = 2131886166;
        public static int empty_folder_clean = 2131886167;
        public static int enter_folder_name_here = 2131886168;
        public static int file_already_exists = 2131886178;
        public static int file_explorer = 2131886179;
        public static int file_manager = 2131886180;
        public static int free = 2131886181;
        public static int gcm_defaultSenderId = 2131886182;
        public static int google_api_key = 2131886183;
        public static int google_app_id = 2131886184;
        public static int google_crash_reporting_api_key = 2131886185;
        public static int google_storage_bucket = 2131886186;
        public static int how_to_activate_otg = 2131886188;
        public static int no = 2131886294;
        public static int not_now = 2131886295;
        public static int ok = 2131886307;
        public static int otg_hint_text = 2131886308;
        public static int otg_info = 2131886309;
        public static int otg_supported = 2131886310;
        public static int please_enter_feedback = 2131886316;
        public static int privacy_policy = 2131886317;
        public static int project_id = 2131886318;
        public static int rate_us = 2131886319;
        public static int rename = 2131886320;
        public static int replace = 2131886321;
        public static int select_all = 2131886333;
        public static int setting = 2131886334;
        public static int share = 2131886335;
        public static int skip = 2131886338;
        public static int start = 2131886339;
        public static int storages = 2131886341;
        public static int supported = 2131886342;
        public static int that_file_is_already_in_this_directory = 2131886343;
        public static int turn_on_the_otg_connection_to_activate_it = 2131886344;
        public static int usb_capability = 2131886345;
        public static int used = 2131886346;
        public static int we_require_all_files_access_permission_to_access_your_device_s_storage_to_move_your_files_from_internal_storage_to_an_sd_card_or_pan_drive_as_well_as_from_an_sd_card_or_pen_drive_to_internal_storage = 2131886348;
        public static int yes_exit = 2131886349;

        private string() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int black_light = 2131034146;
        public static int blacks = 2131034147;
        public static int blue = 2131034148;
        public static int blue_light = 2131034149;
        public static int blue_low = 2131034150;
        public static int blues = 2131034151;
        public static int colorPrimary = 2131034170;
        public static int colorPrimaryDark = 2131034171;
        public static int grey = 2131034229;
        public static int light = 2131034232;
        public static int white = 2131034911;
        public static int white_light = 2131034912;

        private color() {
        }
    }

    public static final class style {
        public static int Base_Theme_OTGConnectorForAndroid = 2131951736;
        public static int Theme_OTGConnectorForAndroid = 2131952246;
        public static int ToolbarColoredBackBlue = 2131952361;

        private style() {
        }
    }

    public static final class id {
        public static int adView = 2131296327;
        public static int card_edit = 2131296370;
        public static int chk_Select = 2131296382;
        public static int chk_selct_all = 2131296383;
        public static int chk_select = 2131296384;
        public static int circularProgressBar = 2131296387;
        public static int custom_rating_bar = 2131296409;
        public static int edit = 2131296447;
        public static int edt_new_name = 2131296450;
        public static int edt_rename_txt = 2131296451;
        public static int et_details = 2131296460;
        public static int et_search = 2131296461;
        public static int filter_name = 2131296470;
        public static int filter_size = 2131296471;
        public static int filter_time = 2131296472;
        public static int image = 2131296509;
        public static int img_area_mesurmet = 2131296510;
        public static int img_arrow = 2131296511;
        public static int img_bulitin_1 = 2131296512;
        public static int img_bulitin_2 = 2131296513;
        public static int img_bulitin_3 = 2131296514;
        public static int img_bulitin_4 = 2131296515;
        public static int img_campblity = 2131296516;
        public static int img_cancel = 2131296517;
        public static int img_close = 2131296518;
        public static int img_contact_us = 2131296519;
        public static int img_dimond = 2131296520;
        public static int img_elips = 2131296521;
        public static int img_elips_2 = 2131296522;
        public static int img_empty = 2131296523;
        public static int img_empty_folder = 2131296524;
        public static int img_exit = 2131296525;
        public static int img_file = 2131296526;
        public static int img_info = 2131296527;
        public static int img_launguges = 2131296528;
        public static int img_next_arrow = 2131296529;
        public static int img_next_arrow_2 = 2131296530;
        public static int img_next_arrow_3 = 2131296531;
        public static int img_next_arrow_4 = 2131296532;
        public static int img_next_arrow_5 = 2131296533;
        public static int img_otg = 2131296534;
        public static int img_privacy_policy = 2131296535;
        public static int img_rate = 2131296536;
        public static int img_rate_us = 2131296537;
        public static int img_share = 2131296538;
        public static int img_splash_icon = 2131296539;
        public static int iv_back = 2131296548;
        public static int iv_cancel = 2131296549;
        public static int iv_clear = 2131296550;
        public static int iv_copy = 2131296551;
        public static int iv_delet = 2131296552;
        public static int iv_device = 2131296553;
        public static int iv_edit = 2131296554;
        public static int iv_file = 2131296555;
        public static int iv_flag = 2131296556;
        public static int iv_icon = 2131296557;
        public static int iv_info = 2131296558;
        public static int iv_menu = 2131296559;
        public static int iv_move = 2131296560;
        public static int iv_purchase = 2131296561;
        public static int iv_setting = 2131296562;
        public static int iv_share = 2131296563;
        public static int iv_supported = 2131296564;
        public static int layoutContent = 2131296569;
        public static int layout_file_details = 2131296570;
        public static int lin = 2131296575;
        public static int lin_Cancel = 2131296576;
        public static int lin_Delet = 2131296577;
        public static int lin_Replace = 2131296578;
        public static int lin_allow = 2131296579;
        public static int lin_bottom = 2131296580;
        public static int lin_cancel = 2131296581;
        public static int lin_details = 2131296582;
        public static int lin_lottie = 2131296583;
        public static int lin_no = 2131296584;
        public static int lin_okay = 2131296585;
        public static int lin_purchse_now = 2131296586;
        public static int lin_rename = 2131296587;
        public static int lin_skip = 2131296588;
        public static int lin_yes = 2131296589;
        public static int llayout_bottom = 2131296595;
        public static int llayout_ok = 2131296596;
        public static int lottieAV_not_supported = 2131296597;
        public static int lottieAV_supported = 2131296598;
        public static int lottie_loading = 2131296600;
        public static int new_folder = 2131296671;
        public static int order_forward = 2131296700;
        public static int order_reverse = 2131296701;
        public static int pgBar_storge = 2131296716;
        public static int privacy_webview = 2131296721;
        public static int rLayout_Directory_empty = 2131296724;
        public static int rLayout_Empty_folder = 2131296725;
        public static int rLayout_bg = 2131296726;
        public static int rLayout_compblity_check = 2131296727;
        public static int rLayout_contact_us = 2131296728;
        public static int rLayout_dont = 2131296729;
        public static int rLayout_empty_folder = 2131296730;
        public static int rLayout_experice = 2131296731;
        public static int rLayout_faild = 2131296732;
        public static int rLayout_file_manger = 2131296733;
        public static int rLayout_file_manger_full = 2131296734;
        public static int rLayout_lanuguges = 2131296735;
        public static int rLayout_otg_supported = 2131296736;
        public static int rLayout_other = 2131296737;
        public static int rLayout_paste = 2131296738;
        public static int rLayout_privacy_policy = 2131296739;
        public static int rLayout_rate_us = 2131296740;
        public static int rLayout_selcted_delet = 2131296741;
        public static int rLayout_share = 2131296742;
        public static int rLayout_start = 2131296743;
        public static int rLayout_submit = 2131296744;
        public static int rating_bar = 2131296746;
        public static int rcv_file_explore = 2131296748;
        public static int rel_Feedback = 2131296750;
        public static int rel_create = 2131296751;
        public static int rel_details = 2131296752;
        public static int rel_free = 2131296753;
        public static int rel_middle = 2131296754;
        public static int rel_rate = 2131296755;
        public static int rel_title = 2131296756;
        public static int rel_top = 2131296757;
        public static int rel_used = 2131296758;
        public static int rv_avlible_storge = 2131296769;
        public static int rv_empty_folder = 2131296770;
        public static int rv_languge = 2131296771;
        public static int rv_usb_compblity = 2131296772;
        public static int tabs = 2131296836;
        public static int toolBar = 2131296871;
        public static int toolbar = 2131296872;
        public static int toolbar_text = 2131296873;
        public static int tv_Available = 2131296888;
        public static int tv_device_name = 2131296889;
        public static int tv_directory_name = 2131296890;
        public static int tv_dot_know = 2131296891;
        public static int tv_fail = 2131296892;
        public static int tv_foldername = 2131296893;
        public static int tv_foldersize = 2131296894;
        public static int tv_free_storge = 2131296895;
        public static int tv_langugename = 2131296896;
        public static int tv_name = 2131296897;
        public static int tv_otgstatus = 2131296898;
        public static int tv_other = 2131296899;
        public static int tv_path = 2131296900;
        public static int tv_percent = 2131296901;
        public static int tv_remine_space = 2131296902;
        public static int tv_selectall = 2131296903;
        public static int tv_size = 2131296904;
        public static int tv_status = 2131296905;
        public static int tv_titile = 2131296906;
        public static int tv_total_files = 2131296907;
        public static int tv_type = 2131296908;
        public static int tv_used = 2131296909;
        public static int tv_used_storge = 2131296910;
        public static int tv_user_experice = 2131296911;
        public static int txt_Cancel = 2131296912;
        public static int txt_Rate_this = 2131296913;
        public static int txt_activate_otg = 2131296914;
        public static int txt_avlible_storge = 2131296915;
        public static int txt_confirm_deletions = 2131296916;
        public static int txt_create = 2131296917;
        public static int txt_exit = 2131296918;
        public static int txt_exit_sure = 2131296919;
        public static int txt_file_details = 2131296920;
        public static int txt_file_name = 2131296921;
        public static int txt_file_path = 2131296922;
        public static int txt_file_size = 2131296923;
        public static int txt_free = 2131296924;
        public static int txt_last_modified = 2131296925;
        public static int txt_later = 2131296926;
        public static int txt_name = 2131296927;
        public static int txt_process = 2131296928;
        public static int txt_rate = 2131296929;
        public static int txt_request = 2131296930;
        public static int txt_sumbmit = 2131296931;
        public static int txt_surity = 2131296932;
        public static int txt_used = 2131296933;
        public static int viewpager = 2131296947;

        private id() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082690;
        public static int file_paths = 2132082691;

        private xml() {
        }
    }

    public static final class menu {
        public static int popup_menu = 2131623936;

        private menu() {
        }
    }

    public static final class raw {
        public static int congratulation = 2131820546;
        public static int oops = 2131820549;
        public static int otg_supported = 2131820550;
        public static int otg_unsupported = 2131820551;
        public static int usb_capblity_lottie = 2131820552;

        private raw() {
        }
    }

    public static final class font {
        public static int lato_bold = 2131230720;
        public static int lato_medium = 2131230721;
        public static int lato_regular = 2131230722;
        public static int lato_semi_bold = 2131230723;

        private font() {
        }
    }
}
