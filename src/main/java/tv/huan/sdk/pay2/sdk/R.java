package tv.huan.sdk.pay2.sdk;

public final class R {
    public static final class anim {
        public static final int drawable_huan_sdk_xml_loading_animation = 2130968576;
    }

    public static final class color {
        public static final int color_channel_info_text = 2131230724;
        public static final int color_channel_other_text = 2131230725;
        public static final int color_channel_text = 2131230723;
        public static final int color_dialog_bottom_phone_text = 2131230727;
        public static final int color_dialog_bottom_text = 2131230726;
        public static final int color_line = 2131230722;
        public static final int color_many_text = 2131230721;
        public static final int color_mark_finish_text = 2131230729;
        public static final int color_mark_loading_text = 2131230728;
        public static final int color_title_and_bottom_text = 2131230720;
        public static final int color_transparent50 = 2131230730;
        public static final int color_version_bottom = 2131230731;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296273;
        public static final int activity_vertical_margin = 2131296274;
        public static final int dimen_channel_bottom_ad = 2131296261;
        public static final int dimen_channel_bottom_warning = 2131296262;
        public static final int dimen_channel_middle_pay = 2131296264;
        public static final int dimen_channel_middle_pay_info = 2131296265;
        public static final int dimen_channel_title1 = 2131296259;
        public static final int dimen_channel_title2 = 2131296260;
        public static final int dimen_channel_width_height = 2131296266;
        public static final int dimen_dialog_height = 2131296257;
        public static final int dimen_dialog_height_up = 2131296258;
        public static final int dimen_dialog_width = 2131296256;
        public static final int dimen_mark_finish_height = 2131296271;
        public static final int dimen_mark_finish_text = 2131296267;
        public static final int dimen_mark_finish_width = 2131296270;
        public static final int dimen_mark_height = 2131296269;
        public static final int dimen_mark_width = 2131296268;
        public static final int dimen_recharge_middle_top = 2131296275;
        public static final int dimen_success_middle = 2131296272;
        public static final int dimen_version_bottom = 2131296263;
    }

    public static final class drawable {
        public static final int drawable_huan_sdk_alipay_icon = 2130837536;
        public static final int drawable_huan_sdk_button_finish = 2130837537;
        public static final int drawable_huan_sdk_channel_selector_focus = 2130837538;
        public static final int drawable_huan_sdk_dialog_bg = 2130837539;
        public static final int drawable_huan_sdk_dialog_bottom_bg = 2130837540;
        public static final int drawable_huan_sdk_dialog_left_alipay_icon = 2130837541;
        public static final int drawable_huan_sdk_dialog_left_weixin_icon = 2130837542;
        public static final int drawable_huan_sdk_loading10 = 2130837543;
        public static final int drawable_huan_sdk_loading12 = 2130837544;
        public static final int drawable_huan_sdk_loading16 = 2130837545;
        public static final int drawable_huan_sdk_loading18 = 2130837546;
        public static final int drawable_huan_sdk_loading2 = 2130837547;
        public static final int drawable_huan_sdk_loading21 = 2130837548;
        public static final int drawable_huan_sdk_loading4 = 2130837549;
        public static final int drawable_huan_sdk_loading6 = 2130837550;
        public static final int drawable_huan_sdk_loading8 = 2130837551;
        public static final int drawable_huan_sdk_mark_load_bg = 2130837552;
        public static final int drawable_huan_sdk_mark_no_user = 2130837553;
        public static final int drawable_huan_sdk_mark_pay_success = 2130837554;
        public static final int drawable_huan_sdk_mark_show_bg = 2130837555;
        public static final int drawable_huan_sdk_version = 2130837556;
        public static final int drawable_huan_sdk_weixin_icon = 2130837557;
        public static final int drawable_huan_sdk_xml_channel_selector = 2130837558;
        public static final int drawable_huan_sdk_yinlian_icon = 2130837559;
        public static final int ic_launcher = 2130837570;
    }

    public static final class id {
        public static final int layout_huan_sdk_pay_channel_alipay = 2131361804;
        public static final int layout_huan_sdk_pay_channel_alipay_text = 2131361805;
        public static final int layout_huan_sdk_pay_channel_alipay_text_info = 2131361806;
        public static final int layout_huan_sdk_pay_channel_bottom = 2131361823;
        public static final int layout_huan_sdk_pay_channel_other = 2131361810;
        public static final int layout_huan_sdk_pay_channel_other_text = 2131361811;
        public static final int layout_huan_sdk_pay_channel_other_text_info = 2131361812;
        public static final int layout_huan_sdk_pay_channel_weixin = 2131361807;
        public static final int layout_huan_sdk_pay_channel_weixin_text = 2131361808;
        public static final int layout_huan_sdk_pay_channel_weixin_text_info = 2131361809;
        public static final int layout_huan_sdk_pay_left_up_icon = 2131361818;
        public static final int layout_huan_sdk_pay_main_include = 2131361822;
        public static final int layout_huan_sdk_pay_main_title = 2131361820;
        public static final int layout_huan_sdk_pay_main_title2 = 2131361821;
        public static final int layout_huan_sdk_pay_main_title_ll = 2131361819;
        public static final int layout_huan_sdk_pay_main_version = 2131361824;
        public static final int layout_huan_sdk_pay_scan_mark_finish = 2131361817;
        public static final int layout_huan_sdk_pay_scan_mark_img = 2131361814;
        public static final int layout_huan_sdk_pay_scan_mark_img_rl = 2131361813;
        public static final int layout_huan_sdk_pay_scan_mark_loading = 2131361815;
        public static final int layout_huan_sdk_pay_scan_mark_tips = 2131361816;
        public static final int layout_huan_sdk_pay_version = 2131361831;
        public static final int layout_pay_main_include = 2131361827;
        public static final int layout_recharge_or_success_button = 2131361829;
        public static final int layout_recharge_or_success_jump = 2131361830;
        public static final int layout_recharge_or_success_line = 2131361826;
        public static final int layout_recharge_or_success_middle = 2131361828;
        public static final int layout_recharge_or_success_title = 2131361825;
    }

    public static final class layout {
        public static final int layout_huan_sdk_pay_include_channel = 2130903044;
        public static final int layout_huan_sdk_pay_include_scan_mark = 2130903045;
        public static final int layout_huan_sdk_pay_main = 2130903046;
        public static final int layout_huan_sdk_recharge_or_success = 2130903047;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int string_channel_alipay = 2131099654;
        public static final int string_channel_alipay_info = 2131099655;
        public static final int string_channel_bottom_ad = 2131099650;
        public static final int string_channel_bottom_warning = 2131099660;
        public static final int string_channel_bottom_warning_phone = 2131099661;
        public static final int string_channel_other = 2131099658;
        public static final int string_channel_other_info = 2131099659;
        public static final int string_channel_recharge_title = 2131099653;
        public static final int string_channel_title1 = 2131099651;
        public static final int string_channel_title2 = 2131099652;
        public static final int string_channel_weixin = 2131099656;
        public static final int string_channel_weixin_info = 2131099657;
        public static final int string_failure_title = 2131099667;
        public static final int string_mark_alipay = 2131099662;
        public static final int string_mark_finish = 2131099665;
        public static final int string_mark_tips = 2131099664;
        public static final int string_mark_weixin = 2131099663;
        public static final int string_recharge_button = 2131099672;
        public static final int string_recharge_error = 2131099673;
        public static final int string_recharge_middle_warning = 2131099671;
        public static final int string_recharge_title = 2131099670;
        public static final int string_success_bottom_tips = 2131099669;
        public static final int string_success_middle_warning = 2131099668;
        public static final int string_success_title = 2131099666;
        public static final int string_version_name = 2131099649;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int DialogTransparentActivity = 2131165186;
    }
}
