/*
 * Collects the app-wide constants in one holder with no behaviour. It holds preference keys,
 * handler message codes, server hosts and ports, device attribute codes, appliance package and
 * launch-class names, Wi-Fi SSID prefixes, webmail lookup tables and appliance type codes. Several
 * fields are public static but not final, so any class can reassign them at run time. Values
 * derived from other fields, such as SERVER_ADDRESS, are computed once when the class loads.
 */
package com.galdarix.uhome.starbox.base;

public class AppConfig {

	// 是否第一次使用
	public static String IS_FIRST = "isfirst";
	// 是否第一次登录
	public static String IS_FIRST_LOGIN = "is_first_login";
	public static String APP_NAME = "Haier";
	/**
	 * Download progress message codes; they sit in the 100100 range, apart from the small login
	 * and request codes below, so both sets can be told apart in one handler.
	 */
	public static final int STARTDOWNLOAD = 100100;
	public static final int DOWNLOAD_FINISH = 100101;
	public static final int DOWNLOAD_FAIL = 100102;
	public static final int DOWNLOAD_CONTECT_FAIL = 100103;
	public static final int DOWNLOADING = 100111;
	public static final String DATA_RESULT = "data";

	/**
	 * Login and request result codes; every value in this block, CANCEL_DIALOG included, is
	 * distinct, so they can share one switch, and a new code needs a value not yet taken here.
	 */
	public static final int GETHISTORY_USER_SUCCESS = 100;
	public static final int LOGINSUCESS = 101;
	public static final int LOGINFAIL = 104;
	public static final int LOGINFAIL_NO_USERNAME = 107;
	public static final int LOGINFAIL_permission = 108;
	public static final int REQUEST_SESSION_SUCESS = 109;
	public static final int LOGINFAIL_PASSWORD_ERROR = 106;
	public static final int REQUEST_SUCESS = 105;
	public static final int REQUEST_FAIL = 103;
	public static final int NETWORK_ERROR = -101;
	public static final int SERVER_ERROR = 500;
	public static final String ERROR_SESSION_VOID = "ERROR_SESSION_VOID";
	public static final int GETHISTORY_USER_FAIL = 111;
	public static final int SINGLEUPDATE = 123457;
	public static final int STARTACTIVITY = 123456;
	public static final int CONNETION_TIMEOUT = -102;
	public static final String ID_NAME_ICE_GRADEVIN_BOX = "101c120024000810010300618001860000000000000000000000000000000000";
	public static String ACCESSKEY = "accessKey";
	public static String ACCESSKEY_VALUE = "YOUR_ACCESS_KEY";

	/**
	 * Host and port pairs for the gateway, business and register servers. They are non-final, so
	 * they can be changed at run time, but see SERVER_ADDRESS for a value built from them.
	 */
	public static String accessWifiGatewayDomain = "iot.appliance.example";
	public static int accessWifiGatewayPort = 56802;
	public static String accessGatewayDomain = "iot.appliance.example";
	public static int accessGatewayPort = 56802;
	public static String businessDomain = "iot.appliance.example";
	public static int businessPort = 80;
	public static String registerDomain = "iot.appliance.example";
	public static int registerPort = 80;

	public static String SERVER_ADDRESS = "http://" + businessDomain + ":" + businessPort + "/hsjuhome/webservice";

	/**
	 * Preference keys for remembered credentials and the logout flag; these are key names, not
	 * stored values.
	 */
	public static String IS_REMEBER_PASSWORD = "isRememberPassword";

	public static String USERNAME = "username";
	public static String PASSWORD = "password";
	public static String IS_LOGOUT = "islogout";

	/**
	 * Device attribute codes, grouped per appliance; the DELETE_TAG and DELETE_VALUE constants of
	 * each appliance belong together as a pair.
	 */
	public static final String INFO_AIR_CONDITIONER = "20e002";
	public static final String SWITCH_STATE_AIR_CONDITIONER = "20e00E";
	public static final String DELETE_TAG_AIR_CONDITIONER = "60e0ZV";
	public static final String DELETE_VALUE_AIR_CONDITIONER = "30e002";
	public static final String INFO_WATER_HEADER = "60f00A";
	public static final String SWITCH_STATE_WATER_HEATER = "20f003";
	public static final String DELETE_TAG_WATER_HEATER = "60f0ZV";
	public static final String DELETE_VALUE_WATER_HEATER = "30f002";

	public static final String INFO_WASHING_HOUR = "60g00R";
	public static final String INFO_WASHING_MIN = "60g00S";
	public static final String SWITCH_STATE_WASHING = "20g009";
	public static final String DELETE_TAG_WASHING = "60g0ZV";
	public static final String DELETE_VALUE_WASHING = "30g002";

	public static final String DELETE_TAG_ICE_BOX = "60d0ZV";
	public static final String DELETE_VALUE_ICE_BOX = "30d002";
	public static final String DELETE_TAG_GRADEVIN = "60o0ZV";
	public static final String DELETE_VALUE_GRADEVIN = "30o002";

	/**
	 * COUNTTIMER starts at 60, while COUNT has no initializer and so starts at 0, the Java default
	 * for an int field.
	 */
	public static int COUNTTIMER = 60;
	public static int COUNT;
	public static String DEVICENAME = "devicename";
	public static String AFTERSALEINFO = "afterSaleInfo";

	public static final String REGISTER = "register";

	public static final String URL_BIND_DEVICE_HELP = "http://m.appliance.example/cn/";
	public static String ERROR_OK = "ERROR_OK";
	public static String SERVER_NAME = "userauth";
	public static String GROUP_TYPE = "group";
	public static final int CANCEL_DIALOG = 102;
	public static final String URL_FORGET_PASSWORD = "http://m.appliance.example/ids/mobile/find-pwd-loginName.jsp";

	/**
	 * Each PACKAGE_NAME below has a matching LAUNCH_CLASS further down whose fully qualified name
	 * begins with that package. For example, LAUNCH_CLASS_ICE_BOX begins with
	 * PACKAGE_NAME_ICE_BOX, so the two together name one component.
	 */
	public static final String PACKAGE_NAME_LOBBY = "com.galdarix.uhome.appliance";

	public static final String PACKAGE_NAME_ICE_BOX = "com.galdarix.uhome.refrigerator";

	public static final String PACKAGE_NAME_ICE_GRADEVIN_BOX = "com.galdarix.uhome.grandcru";

	public static final String PACKAGE_NAME_GRADEVIN = "com.galdarix.uhome.cellar";

	public static final String PACKAGE_NAME_WASHING = "com.galdarix.uhome.washingmachine";

	public static final String PACKAGE_NAME_GAS_WATER_HEATER = "com.galdarix.uhome.gaswaterheater";

	public static final String PACKAGE_NAME_AIR_CONDITIONER = "com.galdarix.uhome.airconditioner";

	public static final String PACKAGE_NAME_ELECTRIC_WATER_HEATER = "com.galdarix.uhome.waterheater";

	public static final String LAUNCH_CLASS_ICE_BOX = "com.galdarix.uhome.refrigerator.fridgeclient.MainActivity";

	public static final String LAUNCH_CLASS_GRADEVIN = "com.galdarix.uhome.cellar.activity.cooler.CoolerActivityGroup";

	public static final String LAUNCH_CLASS_WASHING = "com.galdarix.uhome.washingmachine.app.wash.activity.MainActivity";

	public static final String LAUNCH_CLASS_GAS_WATER_HEATER = "com.galdarix.uhome.gaswaterheater.activity.GasHeaterActivity";

	public static final String LAUNCH_CLASS_AIR_CONDITIONER = "com.galdarix.uhome.airconditioner.activity.MainActivity";

	public static final String LAUNCH_CLASS_ELECTRIC_WATER_HEATER = "com.galdarix.uhome.waterheater.app.DianreMainActivity";

	public static final String LAUNCH_CLASS_ICE_GRADEVIN_BOX = "com.galdarix.uhome.grandcru.activity.cooler.CoolerActivityGroup";

	/**
	 * Every appliance SSID constant in this file begins with one of these two prefixes; for
	 * example, SSID_WASHING_1 begins with SSID_START_1.
	 */
	public static final String SSID_START_0 = "Haier-";

	public static final String SSID_START_1 = "U-";

	public static final String SSID_GRADEVIN_0 = "Haier-uCell";
	public static final String SSID_GRADEVIN_1 = "U-CELL";

	public static final String SSID_ICE_BOX_0 = "Haier-uFR";
	public static final String SSID_ICE_BOX_1 = "Haier-uRFR";
	public static final String SSID_ICE_BOX_2 = "U-RFR";

	public static final String SSID_AIR_CONDITIONER_0 = "Haier-uAC";
	public static final String SSID_AIR_CONDITIONER_1 = "U-AC";
	public static final String SSID_AIR_CONDITIONER_2 = "U-XX";
	public static final String SSID_AIR_CONDITIONER_3 = "Haier-uXX";

	public static final String SSID_WASHING_0 = "Haier-uWA";
	public static final String SSID_WASHING_1 = "U-WM";

	public static final String SSID_GAS_WATER_HEATER_0 = "Haier-uFHE";
	public static final String SSID_GAS_WATER_HEATER_1 = "Haier-uGWH";
	public static final String SSID_GAS_WATER_HEATER_2 = "U-GWH";

	public static final String SSID_ELECTRIC_WATER_HEATER_0 = "Haier-uHE";
	public static final String SSID_ELECTRIC_WATER_HEATER_1 = "Haier-uEWH";
	public static final String SSID_ELECTRIC_WATER_HEATER_2 = "U-EWH";

	/**
	 * Holds seven of the package names above; PACKAGE_NAME_ICE_GRADEVIN_BOX is not among them, so
	 * code looping over this array does not see that package.
	 */
	public static final String[] HAIER_PACKAGES_LIST = { PACKAGE_NAME_LOBBY, PACKAGE_NAME_GRADEVIN,
			PACKAGE_NAME_WASHING, PACKAGE_NAME_GAS_WATER_HEATER, PACKAGE_NAME_ELECTRIC_WATER_HEATER,
			PACKAGE_NAME_AIR_CONDITIONER, PACKAGE_NAME_ICE_BOX };

	/**
	 * Parallel to EMAIL_VALUES: both hold 22 entries, and the key and URL at the same index belong
	 * to the same mail domain. Inserting or removing an entry in one array without the other
	 * shifts every later pairing.
	 */
	public static final String[] EMAIL_KEYS = { "@163.com", "@126.com", "@139.com", "@21cn.com", "@189.cn",
			"@263.net", "@188.com", "@2980.com", "@qq.com", "@gmail.com", "@yahoo.com.cn", "@hotmail.com",
			"@sina.com", "@tom.com", "@sogou.com", "@eyou.com", "@yeah.net", "@sohu.com", "@foxmail.com",
			"@wo.com.cn", "@outlook.com", "@aliyun.com" };
	public static final String[] EMAIL_VALUES = { "http://mail.163.com/", "http://mail.126.com/",
			"http://mail.10086.cn/", "http://mail.21cn.com/", "http://webmail25.189.cn/webmail/",
			"http://wm2gmail.263.net/", "http://www.188.com/", "http://www.2980.com/", "http://mail.qq.com/cn",
			"https://mail.google.com/", "http://mail.cn.yahoo.com/", "http://www.hotmail.com/",
			"http://mail.sina.com.cn/", "http://web.mail.tom.com/", "http://mail.sogou.com/",
			"http://www.eyou.com/", "http://www.yeah.net/", "http://mail.sohu.com/", "http://www.foxmail.com/",
			"http://mail.wo.com.cn/mail/login.action", "https://login.live.com/login.srf",
			"https://passport.alipay.com/login/login.htm?fromSite=9&return_url=http%3A%2F%2Fmail.aliyun.com%2Funiquelogin.htm" };

	public static final String SSID_AIR_MANAGER_HEATER_0 = "U-SH";

	/**
	 * Two flag values, 0 and 1; they are non-final ints, so code comparing against them reads
	 * whatever value they hold at that moment.
	 */
	public static int LEAVE_HOME = 0;
	public static int GO_HOME = 1;
	/**
	 * WARNING_FILE_VERSION holds the number, and WARNING_FILE_VERSION_CODE the key name it is
	 * stored under.
	 */
	public static int WARNING_FILE_VERSION = 1;
	public static String WARNING_FILE_VERSION_CODE = "warning_file_version";
	public static String FROM_NOFIFICATION = "from_notification";
	public static int INTOFROMNOTIFICATION_OR_DIALOG = 1;
	/**
	 * Temperature unit identifiers, compared as plain strings, so the exact spelling of each value
	 * matters.
	 */
	public static final String UNIT_DEGREE_CELSIUS = "centigrade";
	public static final String UNIT_FAHRENHEIT_DEGREE = "fahenheit";
	/**
	 * Appliance type codes kept as eight-character strings, so the leading zeros are part of each
	 * value and a numeric comparison would not match them.
	 */
	public static final String TYPE_ICE_BOX = "00000001";
	public static final String TYPE_GRADEVIN = "00000008";
	public static final String TYPE_JIABOHUI_WASHING = "00000005";
	public static final String TYPE_GAS_WATER_HEATER = "00000024";
	public static final String TYPE_ELECTRIC_WATER_HEATER = "00000006";
	public static final String TYPE_SPLIT_AIR_CONDITIONER = "00000002";
	public static final String TYPE_CABINET_AIR_CONDITIONER = "00000003";
	public static final String TYPE_AIR_MANAGER = "00000020";
	/**
	 * Short type tags kept as string constants.
	 */
	public static final String AP = "AP";
	public static final String AC = "AC";

	/**
	 * Identifier strings for a group of appliance variants; each one is a distinct literal and
	 * none is derived from another field.
	 */
	public static final String STALDISHWASHER_ID = "BCrystalDishWasher";
	public static final String STALWASH_ID = "BlackCrystalWash";
	public static final String STALEWATER_ID = "BlackCrystalEWater";
	public static final String STALRWATER_ID = "BlackCrystalRWater";
	public static final String STALAIRCON_ID = "BlackCrystalAirCon";
	public static final String STALROASTER_ID = "BlackCrystalRoaster";
	public static final String STALCELLAR_ID = "BlackCrystalCellar";
	public static final String STALTV_ID = "BlackCrystalTV";
	public static final String STALICEBOX_ID = "BlackCrystalIceBox";
	public static final String STALCONTAL_ID = "BlackCrystalControl";

}
