package torvonor.iosdialog;

public final class R {
	public static final class AnimRes {
		public static final int actionsheet_dialog_in = 0x7f040000;
		public static final int actionsheet_dialog_out = 0x7f040001;
	}

	public static final class ColorRes {
		public static final int actionsheet_blue = 0x7f0a0007;
		public static final int actionsheet_gray = 0x7f0a0008;
		public static final int actionsheet_red = 0x7f0a0009;
		public static final int alertdialog_line = 0x7f0a000B;
		public static final int black = 0x7f0a0010;
		public static final int pressed = 0x7f0a0061;
		public static final int pugnotification_background = 0x7f0a0062;
		public static final int pugnotification_color_white = 0x7f0a0063;
		public static final int trans = 0x7f0a007E;
	}

	public static final class DimenRes {
		public static final int activity_horizontal_margin = 0x7f060015;
		public static final int activity_vertical_margin = 0x7f06001A;
		public static final int pugnotification_dimension_default = 0x7f060081;
		public static final int pugnotification_text_size_subtitle = 0x7f060082;
		public static final int pugnotification_text_size_title = 0x7f060083;
	}

	public static final class DrawableRes {
		public static final int actionsheet_bottom_normal = 0x7f02000B;
		public static final int actionsheet_bottom_pressed = 0x7f02000C;
		public static final int actionsheet_bottom_selector;
		public static final int actionsheet_middle_normal = 0x7f02000E;
		public static final int actionsheet_middle_pressed = 0x7f02000F;
		public static final int actionsheet_middle_selector;
		public static final int actionsheet_single_normal = 0x7f020011;
		public static final int actionsheet_single_pressed = 0x7f020012;
		public static final int actionsheet_single_selector;
		public static final int actionsheet_top_normal = 0x7f020014;
		public static final int actionsheet_top_pressed = 0x7f020015;
		public static final int actionsheet_top_selector;
		public static final int alert_bg = 0x7f020017;
		public static final int alert_btn_left_pressed = 0x7f020018;
		public static final int alert_btn_right_pressed = 0x7f020019;
		public static final int alert_btn_single_pressed = 0x7f02001A;
		public static final int alertdialog_left_selector;
		public static final int alertdialog_right_selector;
		public static final int alertdialog_single_selector;
		public static final int bg_item_click = 0x7f020033;
		public static final int bg_radius = 0x7f02003A;
		public static final int btn_suggested = 0x7f020051;
		public static final int btn_suggested_down = 0x7f020052;
		public static final int button_seggested_selector = 0x7f020053;
		public static final int ic_launcher = 0x7f020091;
		public static final int ic_stat_notify = 0x7f0200EB;
		public static final int ic_zgb_notice = 0x7f020126;
		public static final int pugnotification_ic_placeholder = 0x7f02019A;
		public static final int trans_bg = 0x7f0201C7;

		static {
			actionsheet_bottom_selector = 0x7f02000D;
			actionsheet_middle_selector = 0x7f020010;
			actionsheet_single_selector = 0x7f020013;
			actionsheet_top_selector = 0x7f020016;
			alertdialog_left_selector = 0x7f02001B;
			alertdialog_right_selector = 0x7f02001C;
			alertdialog_single_selector = 0x7f02001D;
		}
	}

	public static final class IdRes {
		public static final int btn_neg;
		public static final int btn_pos;
		public static final int content = 2131427933;
		public static final int image = 2131427932;
		public static final int img_line;
		public static final int lLayout_bg;
		public static final int lLayout_content;
		public static final int notification_content_information = 2131427937;
		public static final int notification_content_main = 2131427935;
		public static final int notification_img_background = 2131427936;
		public static final int notification_img_icon = 2131427939;
		public static final int notification_text_message = 2131427940;
		public static final int notification_text_title = 2131427938;
		public static final int popup_window = 2131427931;
		public static final int positiveBtn = 2131427934;
		public static final int sLayout_content;
		public static final int txt_cancel;
		public static final int txt_msg;
		public static final int txt_title;

		static {
			btn_neg = 2131428195;
			btn_pos = 2131428197;
			img_line = 2131428196;
			lLayout_bg = 2131428193;
			lLayout_content = 2131428191;
			sLayout_content = 2131428190;
			txt_cancel = 2131428192;
			txt_msg = 2131428194;
			txt_title = 2131428189;
		}
	}

	public static final class ArrayRes {
		public static final int hostname = 2131296259;
		public static final int pugnotification_reply_choices = 2131296267;
		public static final int string_sanheyi_air_level = 2131296270;
		public static final int string_sanheyi_voc_level = 2131296271;
	}

	public static final class LayoutRes {
		public static final int activity_main = 2130968600;
		public static final int popupwindow = 2130968699;
		public static final int pugnotification_custom = 2130968700;
		public static final int view_actionsheet;
		public static final int view_alertdialog;

		static {
			view_actionsheet = 2130968760;
			view_alertdialog = 2130968761;
		}
	}

	public static final class StringRes {
		public static final int app_name = 2131230752;
		public static final int notify_auto_dehumi = 2131231006;
		public static final int notify_auto_humi = 2131231007;
		public static final int notify_good_sleep_open = 2131231008;
		public static final int notify_smart_power_off = 2131231009;
		public static final int pugnotification_key_voice_reply = 2131231040;
		public static final int pugnotification_label_voice_reply = 2131231041;
		public static final int pugnotification_text_description_image_background = 2131231042;
		public static final int pugnotification_text_description_image_icon = 2131231043;
		public static final int pugnotification_text_message = 2131231044;
		public static final int pugnotification_text_notification = 2131231045;
		public static final int pugnotification_text_notification_custom = 2131231046;
		public static final int pugnotification_text_title = 2131231047;
		public static final int string_dehumi_finish = 2131231139;
		public static final int string_op_open_air_purifier = 2131231201;
		public static final int w_502000 = 2131231368;
		public static final int w_502001 = 2131231369;
		public static final int w_502002 = 2131231370;
		public static final int w_502003 = 2131231371;
		public static final int w_502004 = 2131231372;
		public static final int w_502005 = 2131231373;
		public static final int w_502006 = 2131231374;
		public static final int w_502007 = 2131231375;
		public static final int w_502008 = 2131231376;
		public static final int w_502009 = 2131231377;
		public static final int w_50200A = 2131231378;
		public static final int w_50200B = 2131231379;
		public static final int w_50200C = 2131231380;
		public static final int w_50200D = 2131231381;
		public static final int w_50200E = 2131231382;
		public static final int w_50200F = 2131231383;
		public static final int w_50200G = 2131231384;
		public static final int w_50200N = 2131231385;
		public static final int w_50200O = 2131231386;
		public static final int w_50200P = 2131231387;
		public static final int w_50200Q = 2131231388;
		public static final int w_50200R = 2131231389;
		public static final int w_50200S = 2131231390;
		public static final int w_50200a = 2131231391;
		public static final int w_50200b = 2131231392;
		public static final int w_50200c = 2131231393;
		public static final int w_50200d = 2131231394;
		public static final int w_50200e = 2131231395;
		public static final int w_50200f = 2131231396;
		public static final int w_50200g = 2131231397;
		public static final int w_50200h = 2131231398;
		public static final int w_50200i = 2131231399;
		public static final int w_50200j = 2131231400;
		public static final int w_50200k = 2131231401;
		public static final int w_50200l = 2131231402;
		public static final int w_50200m = 2131231403;
		public static final int w_50200n = 2131231404;
		public static final int w_50200o = 2131231405;
		public static final int w_50200p = 2131231406;
		public static final int w_50200q = 2131231407;
		public static final int w_50200r = 2131231408;
		public static final int w_50200s = 2131231409;
		public static final int w_50200t = 2131231410;
		public static final int w_50200u = 2131231411;
		public static final int w_50200v = 2131231412;
		public static final int w_50200w = 2131231413;
		public static final int w_50200x = 2131231414;
		public static final int w_50200y = 2131231415;
		public static final int w_50200z = 2131231416;
		public static final int w_50D000 = 2131231417;
		public static final int w_50D001 = 2131231418;
		public static final int w_50D002 = 2131231419;
		public static final int w_50D003 = 2131231420;
		public static final int w_50D004 = 2131231421;
		public static final int w_50D005 = 2131231422;
		public static final int w_50D006 = 2131231423;
		public static final int w_50D007 = 2131231424;
		public static final int w_50D008 = 2131231425;
		public static final int w_50D009 = 2131231426;
		public static final int w_50D00A = 2131231427;
		public static final int w_50D00B = 2131231428;
		public static final int w_50D00C = 2131231429;
		public static final int w_50D00D = 2131231430;
		public static final int w_50D00E = 2131231431;
		public static final int w_50D00F = 2131231432;
		public static final int w_50D00G = 2131231433;
		public static final int w_50D00a = 2131231434;
		public static final int w_50D00b = 2131231435;
		public static final int w_50D00c = 2131231436;
		public static final int w_50D00d = 2131231437;
		public static final int w_50D00e = 2131231438;
		public static final int w_50D00f = 2131231439;
		public static final int w_50D00g = 2131231440;
		public static final int w_50D00h = 2131231441;
		public static final int w_50D00i = 2131231442;
		public static final int w_50D00j = 2131231443;
		public static final int w_50D00k = 2131231444;
		public static final int w_50D00l = 2131231445;
		public static final int w_50D00m = 2131231446;
		public static final int w_50D00n = 2131231447;
		public static final int w_50D00o = 2131231448;
		public static final int w_50D00p = 2131231449;
		public static final int w_50D00q = 2131231450;
		public static final int w_50D00r = 2131231451;
		public static final int w_50D00s = 2131231452;
		public static final int w_50D00t = 2131231453;
		public static final int w_50D00u = 2131231454;
		public static final int w_50D00v = 2131231455;
		public static final int w_50D00w = 2131231456;
		public static final int w_50D00x = 2131231457;
		public static final int w_50D00y = 2131231458;
		public static final int w_50D00z = 2131231459;
		public static final int w_50d000 = 2131231460;
		public static final int w_50d001 = 2131231461;
		public static final int w_50d002 = 2131231462;
		public static final int w_50d003 = 2131231463;
		public static final int w_50d004 = 2131231464;
		public static final int w_50d005 = 2131231465;
		public static final int w_50d006 = 2131231466;
		public static final int w_50d007 = 2131231467;
		public static final int w_50d008 = 2131231468;
		public static final int w_50d009 = 2131231469;
		public static final int w_50d00A = 2131231470;
		public static final int w_50d00B = 2131231471;
		public static final int w_50d00C = 2131231472;
		public static final int w_50d00D = 2131231473;
		public static final int w_50d00E = 2131231474;
		public static final int w_50d00F = 2131231475;
		public static final int w_50d00G = 2131231476;
		public static final int w_50d00H = 2131231477;
		public static final int w_50d00I = 2131231478;
		public static final int w_50d00J = 2131231479;
		public static final int w_50d00K = 2131231480;
		public static final int w_50d00L = 2131231481;
		public static final int w_50d00M = 2131231482;
		public static final int w_50d00N = 2131231483;
		public static final int w_50d00O = 2131231484;
		public static final int w_50d00P = 2131231485;
		public static final int w_50d00Q = 2131231486;
		public static final int w_50d00R = 2131231487;
		public static final int w_50d00S = 2131231488;
		public static final int w_50d00T = 2131231489;
		public static final int w_50d00U = 2131231490;
		public static final int w_50d00V = 2131231491;
		public static final int w_50d00W = 2131231492;
		public static final int w_50d00X = 2131231493;
		public static final int w_50d00Y = 2131231494;
		public static final int w_50d00Z = 2131231495;
		public static final int w_50d00a = 2131231496;
		public static final int w_50d00b = 2131231497;
		public static final int w_50d00c = 2131231498;
		public static final int w_50d00d = 2131231499;
		public static final int w_50d00e = 2131231500;
		public static final int w_50d00f = 2131231501;
		public static final int w_50d00g = 2131231502;
		public static final int w_50d00h = 2131231503;
		public static final int w_50d00i = 2131231504;
		public static final int w_50d00j = 2131231505;
		public static final int w_50d00k = 2131231506;
		public static final int w_50d00l = 2131231507;
		public static final int w_50d00m = 2131231508;
		public static final int w_50d00n = 2131231509;
		public static final int w_50d00o = 2131231510;
		public static final int w_50d00p = 2131231511;
		public static final int w_50d00q = 2131231512;
		public static final int w_50d00r = 2131231513;
		public static final int w_50d00s = 2131231514;
		public static final int w_50d00t = 2131231515;
		public static final int w_50d00u = 2131231516;
		public static final int w_50d00v = 2131231517;
		public static final int w_50d00w = 2131231518;
		public static final int w_50d00x = 2131231519;
		public static final int w_50d00y = 2131231520;
		public static final int w_50d00z = 2131231521;
		public static final int w_50d010 = 2131231522;
		public static final int w_50d011 = 2131231523;
		public static final int w_50d012 = 2131231524;
		public static final int w_50d013 = 2131231525;
		public static final int w_50d014 = 2131231526;
		public static final int w_50d015 = 2131231527;
		public static final int w_50d016 = 2131231528;
		public static final int w_50d017 = 2131231529;
		public static final int w_50d018 = 2131231530;
		public static final int w_50d019 = 2131231531;
		public static final int w_50d01A = 2131231532;
		public static final int w_50d01B = 2131231533;
		public static final int w_50d01C = 2131231534;
		public static final int w_50d01D = 2131231535;
		public static final int w_50d01E = 2131231536;
		public static final int w_50d01F = 2131231537;
		public static final int w_50d01G = 2131231538;
		public static final int w_50d01H = 2131231539;
		public static final int w_50d01I = 2131231540;
		public static final int w_50d01J = 2131231541;
		public static final int w_50d01K = 2131231542;
		public static final int w_50d01L = 2131231543;
		public static final int w_50d01M = 2131231544;
		public static final int w_50d01N = 2131231545;
		public static final int w_50d01O = 2131231546;
		public static final int w_50d01P = 2131231547;
		public static final int w_50d01Q = 2131231548;
		public static final int w_50d01R = 2131231549;
		public static final int w_50d01S = 2131231550;
		public static final int w_50d01T = 2131231551;
		public static final int w_50d01U = 2131231552;
		public static final int w_50d01V = 2131231553;
		public static final int w_50d01W = 2131231554;
		public static final int w_50d01X = 2131231555;
		public static final int w_50d01Y = 2131231556;
		public static final int w_50d01Z = 2131231557;
		public static final int w_50d01a = 2131231558;
		public static final int w_50d01b = 2131231559;
		public static final int w_50d01c = 2131231560;
		public static final int w_50d01d = 2131231561;
		public static final int w_50d01e = 2131231562;
		public static final int w_50d01f = 2131231563;
		public static final int w_50d01g = 2131231564;
		public static final int w_50d01h = 2131231565;
		public static final int w_50d01i = 2131231566;
		public static final int w_50d01j = 2131231567;
		public static final int w_50d01k = 2131231568;
		public static final int w_50d01l = 2131231569;
		public static final int w_50d01m = 2131231570;
		public static final int w_50d01n = 2131231571;
		public static final int w_50d01o = 2131231572;
		public static final int w_50d01p = 2131231573;
		public static final int w_50d01q = 2131231574;
		public static final int w_50d01r = 2131231575;
		public static final int w_50d01s = 2131231576;
		public static final int w_50d01t = 2131231577;
		public static final int w_50d01u = 2131231578;
		public static final int w_50d01v = 2131231579;
		public static final int w_50d01w = 2131231580;
		public static final int w_50d01x = 2131231581;
		public static final int w_50d01y = 2131231582;
		public static final int w_50d01z = 2131231583;
		public static final int w_50d020 = 2131231584;
		public static final int w_521000 = 2131231585;
		public static final int w_521001 = 2131231586;
		public static final int w_521002 = 2131231587;
		public static final int w_521003 = 2131231588;
		public static final int w_521004 = 2131231589;
		public static final int w_521005 = 2131231590;
		public static final int w_521006 = 2131231591;
		public static final int w_521007 = 2131231592;
		public static final int w_521008 = 2131231593;
		public static final int w_521009 = 2131231594;
		public static final int w_52100a = 2131231595;
		public static final int w_52100b = 2131231596;
		public static final int w_52100c = 2131231597;
		public static final int w_52100d = 2131231598;
		public static final int w_52100e = 2131231599;
	}

	public static final class StyleRes {
		public static final int ActionSheetDialogAnimation = 0x7f070007;
		public static final int ActionSheetDialogStyle;
		public static final int AlertDialogStyle;
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f07000D;
		public static final int Pop = 0x7f070027;

		static {
			ActionSheetDialogStyle = 0x7f070008;
			AlertDialogStyle = 0x7f07000B;
		}
	}
}
