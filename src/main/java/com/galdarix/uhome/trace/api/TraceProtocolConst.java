/*
 * String constants naming the short keys used for trace-protocol fields, such as business id and
 * name, protocol, token, version, trace and span ids, timestamp, user, app and device ids, IP,
 * step and system. It also defines the string codes allowed under three device-configuration keys
 * and one module-security key. Every member is a compile-time String constant, so callers compare
 * values with equals and the literals are inlined where they are used.
 */
package com.galdarix.uhome.trace.api;

public final class TraceProtocolConst {

	public static final String PRO_BUSINESS_ID = "bId";

	public static final String PRO_BUSINESS_NAME = "bName";

	public static final String PRO_PROTOCOL = "prot";

	public static final String PRO_TOKEN = "tk";

	public static final String PRO_VERSION = "ver";

	public static final String PRO_CODE = "code";

	public static final String PRO_DESCRIPTION = "desc";

	public static final String PRO_TRACE_ID = "uTraceId";

	public static final String PRO_SPAN_ID = "uSpanId";

	public static final String PRO_TIMESTAMP = "ts";

	public static final String PRO_REQUEST_HEAD = "rqHd";

	public static final String PRO_EXCEPTION = "exp";

	public static final String PRO_USER_ID = "uId";

	public static final String PRO_APP_ID = "aId";

	public static final String PRO_DEVICE_ID = "dId";

	public static final String PRO_IP = "ip";

	public static final String PRO_DOMAIN_NAME = "dmn";

	public static final String PRO_STEP = "step";

	public static final String PRO_SUB_SYSTEM = "subSys";

	public static final String PRO_SYSTEM = "sys";

	public static final String PRO_SPAN = "span";
	
	// The device configuration parameter
	public static final String PRO_CONFIG_SCM = "scm";// scm

	public static final String PRO_CONFIG_PROFILE_TYPE = "cfg";// configProfileType

	public static final String PRO_CONFIG_SECURITY_TYPE = "ctype";// securityType

	// scm Possible values
	public static final String PRO_CONFIG_SCM_MULTICAST = "1";// Multicast

	/**
	 * The codes "1" and "2" recur under scm, cfg and ctype, so a value only has meaning next to
	 * the key it was read from: "1" under cfg is not the same setting as "1" under scm.
	 */
	public static final String PRO_CONFIG_SCM_BROADCAST = "2";// Broadcast

	// pro_config_profile_type Possible values
	public static final String PRO_CONFIG_PROFILE_TYPE_SMARTLINK = "1";// smartlink

	public static final String PRO_CONFIG_PROFILE_TYPE_SOFTAP = "2";// softap

	// securityType Possible values
	public static final String PRO_CONFIG_SECURITY_TYPE_SECURE = "1";// security

	public static final String PRO_CONFIG_SECURITY_TYPE_UNSECURE = "2";// unsecurity

	// The device version number parameter
	public static final String PRO_MODULE_SECURITY_TYPE = "stype";// securityType

	public static final String PRO_MODULE_SECURITY_SECURE = "1";// security

	/**
	 * Module security codes are not ordered by strength: "0" is unsecure, "1" secure and "2" the
	 * 0.5 level, so test them for equality rather than comparing them as numbers.
	 */
	public static final String PRO_MODULE_SECURITY_SECURE_0_5 = "2";// 0.5Security

	public static final String PRO_MODULE_SECURITY_UNSECURE = "0";// unsecurity

	public static final String PRO_RRT = "rrt";

	public static final String PRO_IPM = "ipm";
}
