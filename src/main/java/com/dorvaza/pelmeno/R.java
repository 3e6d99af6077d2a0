package com.dorvaza.pelmeno;

public final class R {
    public static final class anim {
        public static final int hyperspace_jump = 0x7f040000;
        public static final int slide_down = 0x7f040001;
        public static final int slide_in_left = 0x7f040002;
        public static final int slide_in_right = 0x7f040003;
        public static final int slide_up = 0x7f040004;
    }
    public static final class array {
        public static final int radiuslist = 0x7f0a0001;
        public static final int statelist = 0x7f0a0000;
    }
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int imageAspectRatio = 0x7f010004;
        public static final int imageAspectRatioAdjust = 0x7f010003;
        public static final int circleCrop = 0x7f010005;
        public static final int mapType = 0x7f010006;
        public static final int cameraBearing = 0x7f010007;
        public static final int cameraTargetLat = 0x7f010008;
        public static final int cameraTargetLng = 0x7f010009;
        public static final int cameraTilt = 0x7f01000a;
        public static final int cameraZoom = 0x7f01000b;
        public static final int liteMode = 0x7f01000c;
        public static final int uiCompass = 0x7f01000d;
        public static final int uiRotateGestures = 0x7f01000e;
        public static final int uiScrollGestures = 0x7f01000f;
        public static final int uiTiltGestures = 0x7f010010;
        public static final int uiZoomControls = 0x7f010011;
        public static final int uiZoomGestures = 0x7f010012;
        public static final int useViewLifecycle = 0x7f010013;
        public static final int zOrderOnTop = 0x7f010014;
        public static final int uiMapToolbar = 0x7f010015;
        public static final int appTheme = 0x7f010016;
        public static final int environment = 0x7f010017;
        public static final int fragmentMode = 0x7f010019;
        public static final int fragmentStyle = 0x7f010018;
        public static final int buyButtonWidth = 0x7f01001b;
        public static final int buyButtonHeight = 0x7f01001a;
        public static final int buyButtonText = 0x7f01001c;
        public static final int buyButtonAppearance = 0x7f01001d;
        public static final int maskedWalletDetailsTextAppearance = 0x7f01001e;
        public static final int maskedWalletDetailsHeaderTextAppearance = 0x7f01001f;
        public static final int maskedWalletDetailsBackground = 0x7f010020;
        public static final int maskedWalletDetailsButtonTextAppearance = 0x7f010021;
        public static final int maskedWalletDetailsButtonBackground = 0x7f010022;
        public static final int maskedWalletDetailsLogoTextColor = 0x7f010023;
        public static final int maskedWalletDetailsLogoImageType = 0x7f010024;
        public static final int fontName = 0x7f010025;
    }
    public static final class color {
        public static final int blue = 0x7f080018;
        public static final int bottompanel_color = 0x7f08001e;
        public static final int common_action_bar_splitter = 0x7f080009;
        public static final int common_signin_btn_dark_text_default = 0x7f080000;
        public static final int common_signin_btn_dark_text_disabled = 0x7f080002;
        public static final int common_signin_btn_dark_text_focused = 0x7f080003;
        public static final int common_signin_btn_dark_text_pressed = 0x7f080001;
        public static final int common_signin_btn_default_background = 0x7f080008;
        public static final int common_signin_btn_light_text_default = 0x7f080004;
        public static final int common_signin_btn_light_text_disabled = 0x7f080006;
        public static final int common_signin_btn_light_text_focused = 0x7f080007;
        public static final int common_signin_btn_light_text_pressed = 0x7f080005;
        public static final int common_signin_btn_text_dark = 0x7f08001f;
        public static final int common_signin_btn_text_light = 0x7f080020;
        public static final int divider = 0x7f08001a;
        public static final int edittext_textcolor = 0x7f08001d;
        public static final int lable_toast = 0x7f080019;
        public static final int pop_up_divider = 0x7f08001b;
        public static final int small_pop_up_bg = 0x7f08001c;
        public static final int wallet_bright_foreground_disabled_holo_light = 0x7f08000f;
        public static final int wallet_bright_foreground_holo_dark = 0x7f08000a;
        public static final int wallet_bright_foreground_holo_light = 0x7f080010;
        public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f08000c;
        public static final int wallet_dim_foreground_holo_dark = 0x7f08000b;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f08000e;
        public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f08000d;
        public static final int wallet_highlighted_text_holo_dark = 0x7f080014;
        public static final int wallet_highlighted_text_holo_light = 0x7f080013;
        public static final int wallet_hint_foreground_holo_dark = 0x7f080012;
        public static final int wallet_hint_foreground_holo_light = 0x7f080011;
        public static final int wallet_holo_blue_light = 0x7f080015;
        public static final int wallet_link_text_light = 0x7f080016;
        public static final int wallet_primary_text_holo_light = 0x7f080021;
        public static final int wallet_secondary_text_holo_dark = 0x7f080022;
        public static final int yellow = 0x7f080017;
    }
    public static final class drawable {
        public static final int action_car_icon = 0x7f020000;
        public static final int action_list_icon = 0x7f020001;
        public static final int action_save_icon = 0x7f020002;
        public static final int action_search_icon = 0x7f020003;
        public static final int actionbar_cancel = 0x7f020004;
        public static final int actionbar_click = 0x7f020005;
        public static final int admob_1 = 0x7f020006;
        public static final int admob_2 = 0x7f020007;
        public static final int admob_3 = 0x7f020008;
        public static final int background = 0x7f020009;
        public static final int black_cursor = 0x7f02000a;
        public static final int bookmark = 0x7f02000b;
        public static final int bookmarkhover = 0x7f02000c;
        public static final int btngetstation = 0x7f02000d;
        public static final int btnmaproute = 0x7f02000e;
        public static final int buzz = 0x7f02000f;
        public static final int car_red = 0x7f020010;
        public static final int cng = 0x7f020011;
        public static final int cngfocus = 0x7f020012;
        public static final int comment_header_close = 0x7f020013;
        public static final int common_full_open_on_phone = 0x7f020014;
        public static final int common_ic_googleplayservices = 0x7f020015;
        public static final int common_signin_btn_icon_dark = 0x7f020016;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020017;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020018;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020019;
        public static final int common_signin_btn_icon_disabled_light = 0x7f02001a;
        public static final int common_signin_btn_icon_focus_dark = 0x7f02001b;
        public static final int common_signin_btn_icon_focus_light = 0x7f02001c;
        public static final int common_signin_btn_icon_light = 0x7f02001d;
        public static final int common_signin_btn_icon_normal_dark = 0x7f02001e;
        public static final int common_signin_btn_icon_normal_light = 0x7f02001f;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020020;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020021;
        public static final int common_signin_btn_text_dark = 0x7f020022;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020023;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020024;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020025;
        public static final int common_signin_btn_text_disabled_light = 0x7f020026;
        public static final int common_signin_btn_text_focus_dark = 0x7f020027;
        public static final int common_signin_btn_text_focus_light = 0x7f020028;
        public static final int common_signin_btn_text_light = 0x7f020029;
        public static final int common_signin_btn_text_normal_dark = 0x7f02002a;
        public static final int common_signin_btn_text_normal_light = 0x7f02002b;
        public static final int common_signin_btn_text_pressed_dark = 0x7f02002c;
        public static final int common_signin_btn_text_pressed_light = 0x7f02002d;
        public static final int curlocation_txtdrawable = 0x7f02002e;
        public static final int currentlocaitonicon = 0x7f02002f;
        public static final int daughter_station = 0x7f020030;
        public static final int downarrow = 0x7f020031;
        public static final int edt_bottom_stroke = 0x7f020032;
        public static final int facebook_icon = 0x7f020033;
        public static final int fbicon = 0x7f020034;
        public static final int header = 0x7f020035;
        public static final int ic_launcher = 0x7f020036;
        public static final int ic_plusone_medium_off_client = 0x7f020037;
        public static final int ic_plusone_small_off_client = 0x7f020038;
        public static final int ic_plusone_standard_off_client = 0x7f020039;
        public static final int ic_plusone_tall_off_client = 0x7f02003a;
        public static final int ic_system_update = 0x7f02003b;
        public static final int img_not_av_big = 0x7f02003c;
        public static final int list_arrow = 0x7f02003d;
        public static final int location_blankimage = 0x7f02003e;
        public static final int lpg = 0x7f02003f;
        public static final int lpgfocus = 0x7f020040;
        public static final int mailicon = 0x7f020041;
        public static final int map = 0x7f020042;
        public static final int mapcng = 0x7f020043;
        public static final int mapcnghove = 0x7f020044;
        public static final int mapmini = 0x7f020045;
        public static final int more = 0x7f020046;
        public static final int morehover = 0x7f020047;
        public static final int notification_icon = 0x7f020048;
        public static final int online_station = 0x7f020049;
        public static final int phone = 0x7f02004a;
        public static final int placeholder = 0x7f02004b;
        public static final int popbg = 0x7f02004c;
        public static final int popup_call = 0x7f02004d;
        public static final int popup_edit = 0x7f02004e;
        public static final int popup_fav = 0x7f02004f;
        public static final int popup_fav_selected = 0x7f020050;
        public static final int popup_menu = 0x7f020051;
        public static final int popup_share = 0x7f020052;
        public static final int powered_by_google_dark = 0x7f020053;
        public static final int powered_by_google_light = 0x7f020054;
        public static final int radious_spn_bg = 0x7f020055;
        public static final int rounded_btn_bg = 0x7f020056;
        public static final int rounded_rectangle_bg = 0x7f020057;
        public static final int search = 0x7f020058;
        public static final int searchhover = 0x7f020059;
        public static final int send_address = 0x7f02005a;
        public static final int send_city = 0x7f02005b;
        public static final int send_company = 0x7f02005c;
        public static final int send_gasstation = 0x7f02005d;
        public static final int send_stationtype = 0x7f02005e;
        public static final int splash = 0x7f02005f;
        public static final int station_type_live = 0x7f020060;
        public static final int suggeststation = 0x7f020061;
        public static final int suggeststationhover = 0x7f020062;
        public static final int twitter = 0x7f020063;
        public static final int twittericon = 0x7f020064;
        public static final int wikipedia = 0x7f020065;
    }
    public static final class id {
        public static final int Editdetail = 0x7f0b00a6;
        public static final int MyAdView = 0x7f0b0091;
        public static final int Senddetail = 0x7f0b00b2;
        public static final int adjust_height = 0x7f0b0000;
        public static final int adjust_width = 0x7f0b0001;
        public static final int adview = 0x7f0b0092;
        public static final int appicon = 0x7f0b001b;
        public static final int book_now = 0x7f0b0010;
        public static final int btnAboutUs = 0x7f0b0034;
        public static final int btnCNG = 0x7f0b0036;
        public static final int btnCarOnMap = 0x7f0b0075;
        public static final int btnDelete = 0x7f0b005f;
        public static final int btnDirection = 0x7f0b0074;
        public static final int btnDisclaimer = 0x7f0b008f;
        public static final int btnEmail = 0x7f0b00bb;
        public static final int btnFacebook = 0x7f0b00b7;
        public static final int btnFavourite = 0x7f0b001f;
        public static final int btnFeedback = 0x7f0b008b;
        public static final int btnGetStations = 0x7f0b0055;
        public static final int btnLPG = 0x7f0b0037;
        public static final int btnMapRoute = 0x7f0b0054;
        public static final int btnMore = 0x7f0b0021;
        public static final int btnSave = 0x7f0b0076;
        public static final int btnSearch = 0x7f0b001e;
        public static final int btnSuggestStation = 0x7f0b0020;
        public static final int btnTellaFriend = 0x7f0b008d;
        public static final int btnTwitter = 0x7f0b00b9;
        public static final int btn_Search = 0x7f0b0044;
        public static final int btn_close = 0x7f0b0052;
        public static final int btn_current_location = 0x7f0b0045;
        public static final int btn_currentlocation = 0x7f0b0066;
        public static final int btn_maparoute = 0x7f0b0068;
        public static final int btn_menu = 0x7f0b004c;
        public static final int btncall_Popup2 = 0x7f0b0089;
        public static final int btncancel = 0x7f0b002a;
        public static final int btnedit_Popup2 = 0x7f0b0088;
        public static final int btnfavorite_popup2 = 0x7f0b0086;
        public static final int btnlist = 0x7f0b0077;
        public static final int btnmenu_Popup2_inner = 0x7f0b0085;
        public static final int btnmenu_Popup2_outer = 0x7f0b0083;
        public static final int btnsendaddress = 0x7f0b00b4;
        public static final int btnsendlocation = 0x7f0b00b3;
        public static final int btnsharePopup2 = 0x7f0b0087;
        public static final int buyButton = 0x7f0b000c;
        public static final int buy_now = 0x7f0b0011;
        public static final int buy_with_google = 0x7f0b0012;
        public static final int classic = 0x7f0b0014;
        public static final int container = 0x7f0b0056;
        public static final int divider = 0x7f0b0029;
        public static final int divider1 = 0x7f0b008a;
        public static final int divider2 = 0x7f0b008c;
        public static final int divider3 = 0x7f0b008e;
        public static final int divider4 = 0x7f0b0090;
        public static final int donate_with_google = 0x7f0b0013;
        public static final int editaddress = 0x7f0b009e;
        public static final int editcity = 0x7f0b00a1;
        public static final int editcname = 0x7f0b0099;
        public static final int editgasname = 0x7f0b009b;
        public static final int editno1 = 0x7f0b00a3;
        public static final int edt_search = 0x7f0b0051;
        public static final int edtsearch = 0x7f0b002b;
        public static final int footer = 0x7f0b0019;
        public static final int getstation_spn_txt = 0x7f0b0047;
        public static final int grayscale = 0x7f0b0015;
        public static final int holo_dark = 0x7f0b0007;
        public static final int holo_light = 0x7f0b0008;
        public static final int hybrid = 0x7f0b0003;
        public static final int imageContainer = 0x7f0b0058;
        public static final int imageView1 = 0x7f0b00ac;
        public static final int imgCompanyIcon_Popup2 = 0x7f0b007d;
        public static final int img_arrow = 0x7f0b003c;
        public static final int img_cur_loc = 0x7f0b0046;
        public static final int img_profile = 0x7f0b0031;
        public static final int img_search_favorite = 0x7f0b004a;
        public static final int img_search_station = 0x7f0b004b;
        public static final int img_search_sub = 0x7f0b0050;
        public static final int img_station_type = 0x7f0b005e;
        public static final int imgaddress = 0x7f0b009d;
        public static final int imgcity = 0x7f0b00a0;
        public static final int imgcname = 0x7f0b0098;
        public static final int imggasstation = 0x7f0b009a;
        public static final int imggasstationname = 0x7f0b00a7;
        public static final int imgno = 0x7f0b0023;
        public static final int imgtype = 0x7f0b0095;
        public static final int inner1 = 0x7f0b0039;
        public static final int inner2 = 0x7f0b0063;
        public static final int layoul_popup_companyname = 0x7f0b0079;
        public static final int layout_mid = 0x7f0b007e;
        public static final int layout_popup_companydetails = 0x7f0b007c;
        public static final int leftlayout = 0x7f0b006e;
        public static final int linearMain = 0x7f0b00b5;
        public static final int ll1 = 0x7f0b0022;
        public static final int ll2 = 0x7f0b0025;
        public static final int ll3 = 0x7f0b0027;
        public static final int llFacebook = 0x7f0b00b6;
        public static final int llMain = 0x7f0b00b1;
        public static final int llText = 0x7f0b0061;
        public static final int llTwitter = 0x7f0b00b8;
        public static final int ll_btnmenucontainer = 0x7f0b007f;
        public static final int ll_header = 0x7f0b0017;
        public static final int ll_innersubmenu = 0x7f0b0084;
        public static final int ll_search_header = 0x7f0b00af;
        public static final int ll_top_layout = 0x7f0b00ae;
        public static final int llemail = 0x7f0b00ba;
        public static final int llinner2 = 0x7f0b0094;
        public static final int llspinner = 0x7f0b0053;
        public static final int llstartcity = 0x7f0b0064;
        public static final int lstCity = 0x7f0b006a;
        public static final int lstImage = 0x7f0b0059;
        public static final int lstStation = 0x7f0b00b0;
        public static final int lstarrow = 0x7f0b005a;
        public static final int mainlayout = 0x7f0b0057;
        public static final int mapview = 0x7f0b0062;
        public static final int match_parent = 0x7f0b000e;
        public static final int menu_header_title = 0x7f0b002c;
        public static final int monochrome = 0x7f0b0016;
        public static final int none = 0x7f0b0002;
        public static final int normal = 0x7f0b0004;
        public static final int pop_start = 0x7f0b004e;
        public static final int procon = 0x7f0b006f;
        public static final int production = 0x7f0b0009;
        public static final int progressBar = 0x7f0b0048;
        public static final int progressBar_map = 0x7f0b0070;
        public static final int psk_relative_mapview = 0x7f0b0060;
        public static final int relativescroll = 0x7f0b0018;
        public static final int rightlayout = 0x7f0b006d;
        public static final int rl1 = 0x7f0b003a;
        public static final int rl2 = 0x7f0b003e;
        public static final int rl3 = 0x7f0b0041;
        public static final int rl4 = 0x7f0b009c;
        public static final int rl5 = 0x7f0b009f;
        public static final int rl6 = 0x7f0b00a2;
        public static final int rl7 = 0x7f0b00a4;
        public static final int rl8 = 0x7f0b00a9;
        public static final int rl9 = 0x7f0b00aa;
        public static final int rlMain1 = 0x7f0b006c;
        public static final int rlMain2 = 0x7f0b0078;
        public static final int rl_inner = 0x7f0b0096;
        public static final int rl_main = 0x7f0b004d;
        public static final int rl_menu = 0x7f0b002f;
        public static final int rl_search_layout = 0x7f0b004f;
        public static final int rlspinner = 0x7f0b0038;
        public static final int sandbox = 0x7f0b000a;
        public static final int satellite = 0x7f0b0005;
        public static final int selectionDetails = 0x7f0b000d;
        public static final int splash = 0x7f0b00ab;
        public static final int spnCity = 0x7f0b003f;
        public static final int spnCompany = 0x7f0b0042;
        public static final int spnState = 0x7f0b003b;
        public static final int spnStationType = 0x7f0b00a5;
        public static final int spnText = 0x7f0b00ad;
        public static final int spnType = 0x7f0b0097;
        public static final int spnradiousvalue = 0x7f0b0072;
        public static final int strict_sandbox = 0x7f0b000b;
        public static final int terrain = 0x7f0b0006;
        public static final int txtAboutApplication = 0x7f0b001a;
        public static final int txtCity = 0x7f0b0040;
        public static final int txtCompany = 0x7f0b0043;
        public static final int txtCompanyAddress_Popup2 = 0x7f0b0081;
        public static final int txtCompanyDistance_Popup2 = 0x7f0b0082;
        public static final int txtCompanyName_Popup1 = 0x7f0b007a;
        public static final int txtCompanyName_Popup2 = 0x7f0b0080;
        public static final int txtDistance_Popup1 = 0x7f0b007b;
        public static final int txtHeader = 0x7f0b0049;
        public static final int txtMapHeader = 0x7f0b0073;
        public static final int txtNoRecordsFound = 0x7f0b006b;
        public static final int txtNotificationMsg = 0x7f0b0093;
        public static final int txtRadious = 0x7f0b0071;
        public static final int txtState = 0x7f0b003d;
        public static final int txt_augumentreality = 0x7f0b0030;
        public static final int txt_viewonmap = 0x7f0b0032;
        public static final int txtaboutus = 0x7f0b001d;
        public static final int txtdestinationcity = 0x7f0b0067;
        public static final int txtlstDistance = 0x7f0b005d;
        public static final int txtlstaddressitem = 0x7f0b005c;
        public static final int txtlstitem = 0x7f0b005b;
        public static final int txtmap = 0x7f0b00a8;
        public static final int txtno1 = 0x7f0b0024;
        public static final int txtno2 = 0x7f0b0026;
        public static final int txtno3 = 0x7f0b0028;
        public static final int txtsavedroutelabel = 0x7f0b0069;
        public static final int txtsourcecity = 0x7f0b0065;
        public static final int txttitlenews = 0x7f0b002e;
        public static final int txttitlenm = 0x7f0b002d;
        public static final int txtversion = 0x7f0b001c;
        public static final int typebuttonlaout = 0x7f0b0035;
        public static final int view_touch = 0x7f0b0033;
        public static final int webView1 = 0x7f0b00bc;
        public static final int wrap_content = 0x7f0b000f;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f090000;
    }
    public static final class layout {
        public static final int aboutapplication_layout = 0x7f030000;
        public static final int aboutus_layout = 0x7f030001;
        public static final int bottombar_layout = 0x7f030002;
        public static final int call_dialog_layout = 0x7f030003;
        public static final int collapsible_edittext = 0x7f030004;
        public static final int custom_menu = 0x7f030005;
        public static final int disclaimer_layout = 0x7f030006;
        public static final int getstation_layout = 0x7f030007;
        public static final int getstation_spinner_row = 0x7f030008;
        public static final int header_main = 0x7f030009;
        public static final int header_search_menu = 0x7f03000a;
        public static final int home_layout = 0x7f03000b;
        public static final int list_item_row = 0x7f03000c;
        public static final int locationfinder = 0x7f03000d;
        public static final int maproute_autocomplete_row = 0x7f03000e;
        public static final int maproute_layout = 0x7f03000f;
        public static final int mapview_layout = 0x7f030010;
        public static final int more_layout = 0x7f030011;
        public static final int notification_layout = 0x7f030012;
        public static final int saved_route_item_raw = 0x7f030013;
        public static final int sendaddress_layout = 0x7f030014;
        public static final int sendlocation_layout = 0x7f030015;
        public static final int splash_layout = 0x7f030016;
        public static final int spn_text = 0x7f030017;
        public static final int station_favorite_list_layout = 0x7f030018;
        public static final int suggest_spinner_row = 0x7f030019;
        public static final int suggestchange_layout = 0x7f03001a;
        public static final int suggeststation_layout = 0x7f03001b;
        public static final int tellafriend_layout = 0x7f03001c;
        public static final int webview = 0x7f03001d;
    }
    public static final class raw {
        public static final int aboutus = 0x7f050000;
        public static final int gtm_analytics = 0x7f050001;
    }
    public static final class string {
        public static final int AdMOb_Id = 0x7f070095;
        public static final int Delete = 0x7f07003c;
        public static final int Devce_flag = 0x7f070092;
        public static final int Devce_token = 0x7f070091;
        public static final int DeviceVersion = 0x7f070093;
        public static final int Empty_Value = 0x7f070043;
        public static final int Empty_city = 0x7f070044;
        public static final int Empty_state = 0x7f070045;
        public static final int Feedback = 0x7f070034;
        public static final int NetworkMessage = 0x7f07003d;
        public static final int NoInternet = 0x7f070030;
        public static final int NoRecords = 0x7f070031;
        public static final int NoRecords_fovorite = 0x7f070032;
        public static final int TellaFriend = 0x7f070035;
        public static final int TextToSearch = 0x7f070033;
        public static final int aboutus = 0x7f070057;
        public static final int accept = 0x7f070002;
        public static final int alertDialogTitle = 0x7f07003e;
        public static final int alert_ar_msg = 0x7f070074;
        public static final int alert_ar_title = 0x7f070073;
        public static final int allstation = 0x7f070048;
        public static final int app_name = 0x7f070023;
        public static final int btnback = 0x7f070055;
        public static final int btncameraimg = 0x7f07004d;
        public static final int btncancledetail = 0x7f070051;
        public static final int btncorrectiondetail = 0x7f07004e;
        public static final int btndone = 0x7f070053;
        public static final int btneditdetail = 0x7f070050;
        public static final int btngallaryimg = 0x7f07004c;
        public static final int btnnewdetail = 0x7f07004f;
        public static final int btnsenddetail = 0x7f070052;
        public static final int btnsettings = 0x7f07008f;
        public static final int cancel = 0x7f070097;
        public static final int common_android_wear_notification_needs_update_text = 0x7f070009;
        public static final int common_android_wear_update_text = 0x7f070016;
        public static final int common_android_wear_update_title = 0x7f070014;
        public static final int common_google_play_services_enable_button = 0x7f070012;
        public static final int common_google_play_services_enable_text = 0x7f070011;
        public static final int common_google_play_services_enable_title = 0x7f070010;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f07000b;
        public static final int common_google_play_services_install_button = 0x7f07000f;
        public static final int common_google_play_services_install_text_phone = 0x7f07000d;
        public static final int common_google_play_services_install_text_tablet = 0x7f07000e;
        public static final int common_google_play_services_install_title = 0x7f07000c;
        public static final int common_google_play_services_invalid_account_text = 0x7f07001a;
        public static final int common_google_play_services_invalid_account_title = 0x7f070019;
        public static final int common_google_play_services_needs_enabling_title = 0x7f07000a;
        public static final int common_google_play_services_network_error_text = 0x7f070018;
        public static final int common_google_play_services_network_error_title = 0x7f070017;
        public static final int common_google_play_services_notification_needs_installation_title = 0x7f070007;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f070008;
        public static final int common_google_play_services_notification_ticker = 0x7f070006;
        public static final int common_google_play_services_unknown_issue = 0x7f07001b;
        public static final int common_google_play_services_unsupported_text = 0x7f07001d;
        public static final int common_google_play_services_unsupported_title = 0x7f07001c;
        public static final int common_google_play_services_update_button = 0x7f07001e;
        public static final int common_google_play_services_update_text = 0x7f070015;
        public static final int common_google_play_services_update_title = 0x7f070013;
        public static final int common_open_on_phone = 0x7f070021;
        public static final int common_signin_button_text = 0x7f07001f;
        public static final int common_signin_button_text_long = 0x7f070020;
        public static final int create_calendar_message = 0x7f070005;
        public static final int create_calendar_title = 0x7f070004;
        public static final int decline = 0x7f070003;
        public static final int dfsdfd = 0x7f070049;
        public static final int disclaimer = 0x7f070058;
        public static final int edithint = 0x7f070054;
        public static final int error_config = 0x7f070089;
        public static final int fb_label = 0x7f07009a;
        public static final int ga_category_GS = 0x7f0700a7;
        public static final int ga_category_GSMap = 0x7f0700ab;
        public static final int ga_category_GSMapCL = 0x7f0700a8;
        public static final int ga_category_GSMapCLPopUp = 0x7f0700a9;
        public static final int ga_category_GSMapCLPopUpMore = 0x7f0700aa;
        public static final int ga_category_GSMapPopUp = 0x7f0700ac;
        public static final int ga_category_GSMapPopUpMore = 0x7f0700ad;
        public static final int ga_category_Maparoute = 0x7f0700af;
        public static final int ga_category_Stationlist = 0x7f0700ae;
        public static final int ga_category_favoritestationlist = 0x7f0700b1;
        public static final int ga_category_more = 0x7f0700b2;
        public static final int ga_category_savedroute = 0x7f0700b0;
        public static final int ga_category_send_address = 0x7f0700b5;
        public static final int ga_category_send_location = 0x7f0700b4;
        public static final int ga_category_suggest_station = 0x7f0700b3;
        public static final int ga_taglist_favorite_search_action = 0x7f0700e7;
        public static final int ga_taglist_favorite_search_label = 0x7f0700ca;
        public static final int ga_taglist_favorite_viewonmap_action = 0x7f0700e8;
        public static final int ga_taglist_favorite_viewonmap_label = 0x7f0700cb;
        public static final int ga_taglist_gs_cng_action = 0x7f0700d4;
        public static final int ga_taglist_gs_cng_label = 0x7f0700b7;
        public static final int ga_taglist_gs_current_location_action = 0x7f0700d6;
        public static final int ga_taglist_gs_current_location_label = 0x7f0700b9;
        public static final int ga_taglist_gs_lpg_action = 0x7f0700d5;
        public static final int ga_taglist_gs_lpg_label = 0x7f0700b8;
        public static final int ga_taglist_gs_map_call_option_action = 0x7f0700db;
        public static final int ga_taglist_gs_map_call_option_label = 0x7f0700be;
        public static final int ga_taglist_gs_map_favorite_action = 0x7f0700dd;
        public static final int ga_taglist_gs_map_favorite_label = 0x7f0700c0;
        public static final int ga_taglist_gs_map_get_direction_option_action = 0x7f0700da;
        public static final int ga_taglist_gs_map_get_direction_option_label = 0x7f0700bd;
        public static final int ga_taglist_gs_map_more_action = 0x7f0700dc;
        public static final int ga_taglist_gs_map_more_label = 0x7f0700bf;
        public static final int ga_taglist_gs_map_set_radious_action = 0x7f0700d9;
        public static final int ga_taglist_gs_map_set_radious_label = 0x7f0700bc;
        public static final int ga_taglist_gs_map_share_action = 0x7f0700de;
        public static final int ga_taglist_gs_map_share_label = 0x7f0700c1;
        public static final int ga_taglist_gs_map_stationlist_option_action = 0x7f0700d8;
        public static final int ga_taglist_gs_map_stationlist_option_label = 0x7f0700bb;
        public static final int ga_taglist_gs_map_sugggest_currection_action = 0x7f0700df;
        public static final int ga_taglist_gs_map_sugggest_currection_label = 0x7f0700c2;
        public static final int ga_taglist_gs_search_action = 0x7f0700d7;
        public static final int ga_taglist_gs_search_label = 0x7f0700ba;
        public static final int ga_taglist_map_a_route_action = 0x7f0700e5;
        public static final int ga_taglist_map_a_route_cng_action = 0x7f0700e3;
        public static final int ga_taglist_map_a_route_cng_label = 0x7f0700c6;
        public static final int ga_taglist_map_a_route_label = 0x7f0700c8;
        public static final int ga_taglist_map_a_route_lpg_action = 0x7f0700e4;
        public static final int ga_taglist_map_a_route_lpg_label = 0x7f0700c7;
        public static final int ga_taglist_more_about_us_action = 0x7f0700eb;
        public static final int ga_taglist_more_about_us_label = 0x7f0700ce;
        public static final int ga_taglist_more_feedback_action = 0x7f0700e9;
        public static final int ga_taglist_more_feedback_label = 0x7f0700cc;
        public static final int ga_taglist_more_tell_a_friendaction = 0x7f0700ea;
        public static final int ga_taglist_more_tell_a_friendlabel = 0x7f0700cd;
        public static final int ga_taglist_mr_saved_stations_lpg_action = 0x7f0700e6;
        public static final int ga_taglist_mr_saved_stations_lpg_label = 0x7f0700c9;
        public static final int ga_taglist_onload_action = 0x7f0700d3;
        public static final int ga_taglist_onload_label = 0x7f0700b6;
        public static final int ga_taglist_send_address_action = 0x7f0700ed;
        public static final int ga_taglist_send_address_btn_action = 0x7f0700ef;
        public static final int ga_taglist_send_address_btn_label = 0x7f0700d0;
        public static final int ga_taglist_send_address_label = 0x7f0700d2;
        public static final int ga_taglist_send_location_action = 0x7f0700ec;
        public static final int ga_taglist_send_location_btn_action = 0x7f0700ee;
        public static final int ga_taglist_send_location_btn_label = 0x7f0700cf;
        public static final int ga_taglist_send_location_label = 0x7f0700d1;
        public static final int ga_taglist_stationlist_ag_action = 0x7f0700e2;
        public static final int ga_taglist_stationlist_ag_label = 0x7f0700c5;
        public static final int ga_taglist_stationlist_search_action = 0x7f0700e0;
        public static final int ga_taglist_stationlist_search_label = 0x7f0700c3;
        public static final int ga_taglist_stationlist_viewonmap_action = 0x7f0700e1;
        public static final int ga_taglist_stationlist_viewonmap_label = 0x7f0700c4;
        public static final int gcm_deleted = 0x7f07008b;
        public static final int gcm_registered = 0x7f07008a;
        public static final int hint = 0x7f07004a;
        public static final int hint_station_type = 0x7f07004b;
        public static final int hintaddress = 0x7f070063;
        public static final int hintcity = 0x7f070065;
        public static final int hintcompanyname = 0x7f070062;
        public static final int hintcontactnumber = 0x7f070066;
        public static final int hintfueltype = 0x7f070061;
        public static final int hintgasstation = 0x7f070064;
        public static final int hintlat = 0x7f070068;
        public static final int hintlon = 0x7f070067;
        public static final int isFragment = 0x7f070094;
        public static final int location_not_found = 0x7f070046;
        public static final int mail_label = 0x7f07009c;
        public static final int mapapikeyavd = 0x7f07003b;
        public static final int mapapikeysign = 0x7f07003a;
        public static final int msg_btn_Cancel = 0x7f07008e;
        public static final int msg_btncancel = 0x7f070070;
        public static final int msg_btnno = 0x7f070072;
        public static final int msg_btnok = 0x7f07006d;
        public static final int msg_btnsetting = 0x7f07006f;
        public static final int msg_btnyes = 0x7f070071;
        public static final int msg_connection = 0x7f07008d;
        public static final int msg_enteraddress = 0x7f07007b;
        public static final int msg_entercity = 0x7f07007c;
        public static final int msg_entercompanyname = 0x7f070077;
        public static final int msg_entercontactnumber = 0x7f070078;
        public static final int msg_entergasstation = 0x7f070079;
        public static final int msg_entergasstation_type = 0x7f07007a;
        public static final int msg_fetching_route = 0x7f07007e;
        public static final int msg_gettinglocation = 0x7f07007d;
        public static final int msg_header = 0x7f07006c;
        public static final int msg_loading = 0x7f07006e;
        public static final int msg_loading_image = 0x7f070080;
        public static final int msg_loading_wait = 0x7f07007f;
        public static final int msg_locationmap = 0x7f070088;
        public static final int msg_nodirectionfound = 0x7f070069;
        public static final int msg_nowebserverrespond = 0x7f070087;
        public static final int msg_pathsave = 0x7f070075;
        public static final int msg_route_saved_successfully = 0x7f070076;
        public static final int msg_save_data = 0x7f070081;
        public static final int msg_sharing_failed = 0x7f070083;
        public static final int msg_tweetsend = 0x7f070082;
        public static final int msg_status_duplicate = 0x7f070084;
        public static final int msg_tweet_allready_sent = 0x7f070085;
        public static final int msg_valid_destination = 0x7f07006b;
        public static final int msg_valid_start = 0x7f07006a;
        public static final int noaAllowe = 0x7f070047;
        public static final int pref_name = 0x7f070090;
        public static final int prompt_city = 0x7f070037;
        public static final int prompt_company = 0x7f070038;
        public static final int prompt_radious = 0x7f070039;
        public static final int prompt_state = 0x7f070036;
        public static final int rta_dialog_cancel = 0x7f0700a6;
        public static final int rta_dialog_message = 0x7f0700a4;
        public static final int rta_dialog_ok = 0x7f0700a5;
        public static final int rta_dialog_title = 0x7f0700a3;
        public static final int seleccity = 0x7f07003f;
        public static final int selectcompany = 0x7f070041;
        public static final int selectdcity = 0x7f07005d;
        public static final int selectdestinationcity = 0x7f07005a;
        public static final int selecte_diff_values = 0x7f07005e;
        public static final int selectmultistateroute = 0x7f07005b;
        public static final int selectradius = 0x7f070042;
        public static final int selectscity = 0x7f07005c;
        public static final int selectsourcecity = 0x7f070059;
        public static final int selectstatae = 0x7f070040;
        public static final int send = 0x7f070099;
        public static final int server_registered = 0x7f07008c;
        public static final int store_picture_message = 0x7f070001;
        public static final int store_picture_title = 0x7f070000;
        public static final int suggeststation = 0x7f070056;
        public static final int titleSearch = 0x7f070024;
        public static final int titlefavotite = 0x7f070027;
        public static final int titlemaproute = 0x7f070025;
        public static final int titlemore = 0x7f070028;
        public static final int titlemyplaces = 0x7f070026;
        public static final int titlesendaddress = 0x7f07002d;
        public static final int titlesendlocation = 0x7f07002e;
        public static final int titleshare = 0x7f07002f;
        public static final int titlesuggestcorrection = 0x7f07002b;
        public static final int titlesuggeststation = 0x7f07002c;
        public static final int titletellafriends = 0x7f07002a;
        public static final int titletermsofuse = 0x7f070029;
        public static final int twitter_label = 0x7f07009b;
        public static final int txt_about_us = 0x7f0700a2;
        public static final int txt_augmentedreality = 0x7f0700a1;
        public static final int txt_favorite_added = 0x7f07009d;
        public static final int txt_favorite_removed = 0x7f07009e;
        public static final int txt_not_favorite_added = 0x7f07009f;
        public static final int txt_viewonmap = 0x7f070096;
        public static final int txt_yoursavedroutes = 0x7f070098;
        public static final int txtcurrentlocation = 0x7f070086;
        public static final int txtradius = 0x7f07005f;
        public static final int txtsearch = 0x7f0700a0;
        public static final int txtstation = 0x7f070060;
        public static final int update_now = 0x7f0700f0;
        public static final int wallet_buy_button_place_holder = 0x7f070022;
    }
    public static final class style {
        public static final int AnimationPopup = 0x7f060007;
        public static final int AppBaseTheme = 0x7f060005;
        public static final int AppTheme = 0x7f060006;
        public static final int customTheme = 0x7f060009;
        public static final int Theme_IAPTheme = 0x7f060000;
        public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f060003;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f060002;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f060001;
        public static final int WalletFragmentDefaultStyle = 0x7f060004;
        public static final int WindowTitleBackground = 0x7f060008;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#adSizes}
attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adSizes = 1;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#adSize}
attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adSize = 0;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#adUnitId}
attribute's value can be found in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a LoadingImageView.
         */
        public static final int[] LoadingImageView = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#circleCrop}
attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_circleCrop = 2;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#imageAspectRatio}
attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#imageAspectRatioAdjust}
attribute's value can be found in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a MapAttrs.
         */
        public static final int[] MapAttrs = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
        };
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#cameraBearing}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraBearing = 1;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#cameraTargetLat}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraTargetLat = 2;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#cameraTargetLng}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraTargetLng = 3;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#cameraTilt}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraTilt = 4;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#cameraZoom}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_cameraZoom = 5;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#liteMode}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_liteMode = 6;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#mapType}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_mapType = 0;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#uiCompass}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiCompass = 7;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#uiMapToolbar}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiMapToolbar = 15;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#uiRotateGestures}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiRotateGestures = 8;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#uiScrollGestures}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiScrollGestures = 9;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#uiTiltGestures}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiTiltGestures = 10;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#uiZoomControls}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiZoomControls = 11;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#uiZoomGestures}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_uiZoomGestures = 12;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#useViewLifecycle}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_useViewLifecycle = 13;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#zOrderOnTop}
attribute's value can be found in the {@link #MapAttrs} array.
         */
        public static final int MapAttrs_zOrderOnTop = 14;
        /** Attributes that can be used with a MyTextView.
         */
        public static final int[] MyTextView = {
            0x7f010025
        };
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#fontName}
attribute's value can be found in the {@link #MyTextView} array.
         */
        public static final int MyTextView_fontName = 0;
        /** Attributes that can be used with a WalletFragmentOptions.
         */
        public static final int[] WalletFragmentOptions = {
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
        };
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#appTheme}
attribute's value can be found in the {@link #WalletFragmentOptions} array.
         */
        public static final int WalletFragmentOptions_appTheme = 0;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#environment}
attribute's value can be found in the {@link #WalletFragmentOptions} array.
         */
        public static final int WalletFragmentOptions_environment = 1;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#fragmentMode}
attribute's value can be found in the {@link #WalletFragmentOptions} array.
         */
        public static final int WalletFragmentOptions_fragmentMode = 3;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#fragmentStyle}
attribute's value can be found in the {@link #WalletFragmentOptions} array.
         */
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        /** Attributes that can be used with a WalletFragmentStyle.
         */
        public static final int[] WalletFragmentStyle = {
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
            0x7f010024
        };
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#buyButtonAppearance}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#buyButtonHeight}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#buyButtonText}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_buyButtonText = 2;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#buyButtonWidth}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#maskedWalletDetailsBackground}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#maskedWalletDetailsButtonBackground}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#maskedWalletDetailsButtonTextAppearance}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#maskedWalletDetailsHeaderTextAppearance}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#maskedWalletDetailsLogoImageType}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#maskedWalletDetailsLogoTextColor}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        /** <p>This symbol is the offset where the {@link com.dorvaza.pelmeno.R.attr#maskedWalletDetailsTextAppearance}
attribute's value can be found in the {@link #WalletFragmentStyle} array.
         */
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
    }
}
