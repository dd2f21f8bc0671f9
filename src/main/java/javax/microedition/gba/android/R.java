package javax.microedition.gba.android;

public final class R {
	public static final class array {
		public static final int connection_schema_entries=0x7f040000;
	}
	public static final class attr {
	}
	public static final class drawable {
		public static final int icon=0x7f020000;
	}
	public static final class layout {
		public static final int authentication_settings=0x7f030000;
		public static final int bsf_settings=0x7f030001;
		public static final int gba_settings=0x7f030002;
		public static final int service_settings=0x7f030003;
		public static final int useragent_settings=0x7f030004;
	}
	public static final class string {
		public static final int app_name=0x7f05000d;
		public static final int authentication_fullname=0x7f05001f;
		public static final int authentication_fullname_summary=0x7f050020;
		public static final int authentication_msisdn=0x7f050021;
		public static final int authentication_msisdn_summary=0x7f050022;
		public static final int authentication_nickname=0x7f05001d;
		public static final int authentication_nickname_summary=0x7f05001e;
		public static final int bsf_full_dns_name=0x7f05002f;
		public static final int bsf_full_dns_name_summary=0x7f050030;
		public static final int bsf_host=0x7f050025;
		public static final int bsf_host_summary=0x7f050026;
		public static final int bsf_passw=0x7f05002d;
		public static final int bsf_passw_summary=0x7f05002e;
		public static final int bsf_port=0x7f050027;
		public static final int bsf_port_summary=0x7f050028;
		public static final int bsf_realm=0x7f05002b;
		public static final int bsf_realm_summary=0x7f05002c;
		public static final int bsf_request_uri=0x7f050023;
		public static final int bsf_request_uri_summary=0x7f050024;
		public static final int bsf_username=0x7f050029;
		public static final int bsf_username_summary=0x7f05002a;
		public static final int def_authentication_fullname=0x7f050001;
		public static final int def_authentication_msisdn=0x7f050002;
		public static final int def_authentication_nickname=0x7f050000;
		public static final int def_bsf_full_dns_name=0x7f05000a;
		public static final int def_bsf_host=0x7f050004;
		public static final int def_bsf_passw=0x7f050009;
		public static final int def_bsf_port=0x7f050006;
		public static final int def_bsf_realm=0x7f050008;
		public static final int def_bsf_request_uri=0x7f050003;
		public static final int def_bsf_username=0x7f050007;
		public static final int def_schema_type=0x7f050005;
		public static final int def_user_agent_name=0x7f05000b;
		public static final int def_user_agent_version=0x7f05000c;
		public static final int gba_authentication=0x7f05000f;
		public static final int gba_authentication_summary=0x7f050010;
		public static final int gba_authentication_title=0x7f050011;
		public static final int gba_bsf=0x7f050012;
		public static final int gba_bsf_summary=0x7f050013;
		public static final int gba_bsf_title=0x7f050014;
		public static final int gba_settings_activity_title=0x7f05000e;
		public static final int permission_use_gba_service_description=0x7f050032;
		public static final int permission_use_gba_service_label=0x7f050031;
		public static final int schema_type=0x7f05001b;
		public static final int schema_type_summary=0x7f05001c;
		public static final int useragent_name=0x7f050017;
		public static final int useragent_name_summary=0x7f050018;
		public static final int useragent_summary=0x7f050016;
		public static final int useragent_title=0x7f050015;
		public static final int useragent_version=0x7f050019;
		public static final int useragent_version_summary=0x7f05001a;
	}
}
