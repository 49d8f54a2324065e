package cn.com.torneren.app.driverassistant;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int purple_200 = 2131034188;
        public static int purple_500 = 2131034189;
        public static int purple_700 = 2131034190;
        public static int teal_200 = 2131034203;
        public static int teal_700 = 2131034204;
        public static int white = 2131034209;

        private color() {
        }
    }

    public static final class drawable {
        public static int album = 2131165280;
        public static int avatar_default = 2131165281;
        public static int battery = 2131165282;
        public static int battery_icon = 2131165283;
        public static int battery_preheat = 2131165284;
        public static int blue_cold = 2131165185;
        public static int calendar = 2131165293;
        public static int call_tel = 2131165294;
        public static int camera = 2131165295;
        public static int charge_empty = 2131165296;
        public static int charge_icon_bg1 = 2131165297;
        public static int charge_icon_bg2 = 2131165298;
        public static int charge_icon_txt1 = 2131165299;
        public static int charge_icon_txt2 = 2131165300;
        public static int circle_btn = 2131165301;
        public static int close = 2131165302;
        public static int close_big = 2131165303;
        public static int cold = 2131165186;
        public static int com_bg = 2131165304;
        public static int diag = 2131165305;
        public static int diag_bg = 2131165306;
        public static int diag_empty = 2131165307;
        public static int diag_icon = 2131165308;
        public static int down = 2131165309;
        public static int down_min = 2131165310;
        public static int error = 2131165311;
        public static int eye_close = 2131165312;
        public static int eye_open = 2131165313;
        public static int filter = 2131165314;
        public static int good_1 = 2131165315;
        public static int good_2 = 2131165316;
        public static int good_3 = 2131165317;
        public static int good_4 = 2131165318;
        public static int good_5 = 2131165319;
        public static int good_6 = 2131165320;
        public static int heat_bg = 2131165321;
        public static int heating_bg = 2131165322;
        public static int help = 2131165323;
        public static int home_car = 2131165324;
        public static int hot = 2131165187;
        public static int ic_launcher_background = 2131165331;
        public static int ic_launcher_foreground = 2131165332;
        public static int ic_power_battery_heating_1 = 2131165194;
        public static int icon = 2131165333;
        public static int info_stat = 2131165195;
        public static int lc_title_overspeed = 2131165196;
        public static int loading = 2131165334;
        public static int location = 2131165335;
        public static int location_small = 2131165336;
        public static int logo = 2131165337;
        public static int map_nav_go = 2131165338;
        public static int message_person = 2131165339;
        public static int message_robot = 2131165340;
        public static int mileage_bg = 2131165341;
        public static int mileage_icon = 2131165342;
        public static int mission_check = 2131165343;
        public static int mission_checked = 2131165344;
        public static int mission_distance = 2131165345;
        public static int mission_empty_bg = 2131165346;
        public static int mission_end = 2131165347;
        public static int mission_loaded_add = 2131165348;
        public static int mission_start = 2131165349;
        public static int mission_time = 2131165350;
        public static int mission_unloaded_add = 2131165351;
        public static int msg = 2131165352;
        public static int msg_empty = 2131165353;
        public static int nav_back = 2131165354;
        public static int nav_charge = 2131165355;
        public static int nav_charge_d = 2131165356;
        public static int nav_go = 2131165357;
        public static int nav_mall = 2131165358;
        public static int nav_mall_d = 2131165359;
        public static int nav_mission_d = 2131165360;
        public static int nav_misson = 2131165361;
        public static int nav_my = 2131165362;
        public static int nav_my_d = 2131165363;
        public static int nav_vehicle = 2131165364;
        public static int nav_vehicle_d = 2131165365;
        public static int order_detail_1 = 2131165379;
        public static int power = 2131165208;
        public static int preheat_rotated = 2131165209;
        public static int progress_car = 2131165380;
        public static int refresh = 2131165381;
        public static int right = 2131165382;
        public static int right_small = 2131165383;
        public static int robot_avatar = 2131165384;
        public static int scan = 2131165385;
        public static int service = 2131165386;
        public static int service_icon = 2131165387;
        public static int service_tag = 2131165388;
        public static int setting = 2131165389;
        public static int setting_cache = 2131165390;
        public static int setting_logout = 2131165391;
        public static int setting_msg = 2131165392;
        public static int setting_password = 2131165393;
        public static int setting_tel = 2131165394;
        public static int setting_version = 2131165395;
        public static int site_icon = 2131165396;
        public static int splash_bg = 2131165397;
        public static int splash_logo = 2131165398;
        public static int start_selected = 2131165399;
        public static int start_unselected = 2131165400;
        public static int stat_bg = 2131165401;
        public static int state_green = 2131165402;
        public static int state_red = 2131165403;
        public static int store = 2131165404;
        public static int vehicle = 2131165408;
        public static int vehicle_blue = 2131165409;
        public static int vehicle_gray = 2131165410;
        public static int voice = 2131165411;

        private drawable() {
        }
    }

    public static final class id {
        public static int composition_local_provider_tag = 2131230831;

        private id() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int cert = 2131558400;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131623964;
        public static int confirm = 2131623974;
        public static int empty = 2131623978;
        public static int login = 2131623981;
        public static int login_hint = 2131623982;
        public static int login_password = 2131623983;
        public static int login_register = 2131623984;
        public static int login_sms = 2131623985;
        public static int login_username = 2131623986;
        public static int nav_amap_nav = 2131624043;
        public static int nav_back = 2131624044;
        public static int nav_battery = 2131624045;
        public static int nav_change_password = 2131624046;
        public static int nav_change_tel = 2131624047;
        public static int nav_charge = 2131624048;
        public static int nav_diagnosis = 2131624049;
        public static int nav_driver = 2131624050;
        public static int nav_login = 2131624051;
        public static int nav_mall = 2131624052;
        public static int nav_messages = 2131624053;
        public static int nav_mileage = 2131624054;
        public static int nav_mission = 2131624055;
        public static int nav_mission_detail = 2131624056;
        public static int nav_my = 2131624057;
        public static int nav_my_info = 2131624058;
        public static int nav_my_ivi_auth = 2131624059;
        public static int nav_my_order = 2131624060;
        public static int nav_order_detail = 2131624061;
        public static int nav_reset_password = 2131624062;
        public static int nav_service = 2131624063;
        public static int nav_service_detail = 2131624064;
        public static int nav_service_list = 2131624065;
        public static int nav_setting = 2131624066;
        public static int nav_sites = 2131624067;
        public static int nav_state = 2131624068;
        public static int nav_vehicle = 2131624069;
        public static int nav_warning = 2131624070;
        public static int register = 2131624077;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_App_Transparent = 2131689719;
        public static int Theme_DriverAssistant = 2131689742;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;
        public static int file_paths = 2131820546;
        public static int file_provider_paths = 2131820547;
        public static int network_security_config = 2131820548;

        private xml() {
        }
    }
}
