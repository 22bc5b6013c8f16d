package com.telvolin.yunkanglibrary;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2130968606;
        public static final int lightgray = 2130968645;
        public static final int mistyrose = 2130968658;
        public static final int red = 2130968673;
        public static final int white = 2130968690;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034187;
        public static final int activity_vertical_margin = 2131034188;
        public static final int dialog_height = 2131034199;
        public static final int dialog_width = 2131034200;
        public static final int line_hight = 2131034219;
        public static final int progress_dlg_height = 2131034235;

        private dimen() {}
    }

    public static final class drawable {
        public static final int back = 2131099735;
        public static final int beat_zd = 2131099736;
        public static final int blue_lv_item_selector = 2131099737;
        public static final int blue_search_selector = 2131099738;
        public static final int bluetooth_btn_normal = 2131099739;
        public static final int bluetooth_btn_pressed = 2131099740;
        public static final int button_fw_beat = 2131099741;
        public static final int button_hm_beat = 2131099742;
        public static final int button_hm_beat1 = 2131099743;
        public static final int cb_normal = 2131099744;
        public static final int cb_pressed = 2131099745;
        public static final int cb_selector = 2131099746;
        public static final int flag = 2131099819;
        public static final int ic_launcher = 2131099820;
        public static final int sound_play = 2131099858;
        public static final int sound_stop = 2131099859;
        public static final int time_icon = 2131099860;
        public static final int toco_reset_mark = 2131099862;
        public static final int xintiao = 2131099866;
        public static final int xintiao_monitor = 2131099867;

        private drawable() {}
    }

    public static final class id {
        public static final int action_settings = 2131165207;
        public static final int bluetooth_list_text = 2131165231;
        public static final int fhrview = 2131165320;
        public static final int flaganim = 2131165329;
        public static final int fw_bt = 2131165333;
        public static final int gongsuo_name = 2131165337;
        public static final int gongsuo_value = 2131165338;
        public static final int hm_beat = 2131165341;
        public static final int jginfo = 2131165361;
        public static final int kongwei1 = 2131165362;
        public static final int kongwei10 = 2131165363;
        public static final int kongwei11 = 2131165364;
        public static final int kongwei12 = 2131165365;
        public static final int kongwei2 = 2131165366;
        public static final int kongwei3 = 2131165367;
        public static final int kongwei4 = 2131165368;
        public static final int kongwei5 = 2131165369;
        public static final int kongwei6 = 2131165370;
        public static final int kongwei7 = 2131165371;
        public static final int kongwei9 = 2131165372;
        public static final int ll = 2131165381;
        public static final int monitor_xt = 2131165394;
        public static final int note_tv = 2131165400;
        public static final int pjxl_name = 2131165409;
        public static final int pjxl_value = 2131165410;
        public static final int play_fhr_sound = 2131165411;
        public static final int play_fhr_sound1 = 2131165412;
        public static final int play_fhr_sound2 = 2131165413;
        public static final int play_gongsuo_name = 2131165414;
        public static final int play_gongsuo_value = 2131165415;
        public static final int play_hm_beat = 2131165416;
        public static final int play_kongwei1 = 2131165417;
        public static final int play_kongwei10 = 2131165418;
        public static final int play_kongwei11 = 2131165419;
        public static final int play_kongwei3 = 2131165420;
        public static final int play_kongwei4 = 2131165421;
        public static final int play_kongwei5 = 2131165422;
        public static final int play_kongwei6 = 2131165423;
        public static final int play_kongwei7 = 2131165424;
        public static final int play_kongwei9 = 2131165425;
        public static final int play_monitor_xt = 2131165426;
        public static final int play_pjxl_name = 2131165427;
        public static final int play_pjxl_value = 2131165428;
        public static final int play_taidong_name = 2131165429;
        public static final int play_taidong_value = 2131165430;
        public static final int play_tdTime_value = 2131165431;
        public static final int play_time_value = 2131165432;
        public static final int play_xintiao_name = 2131165434;
        public static final int play_xintiao_value = 2131165435;
        public static final int progressBar = 2131165437;
        public static final int progressTitle = 2131165438;
        public static final int reboot = 2131165446;
        public static final int search_bluetooth_ib = 2131165463;
        public static final int search_list = 2131165468;
        public static final int taidong_name = 2131165513;
        public static final int taidong_value = 2131165514;
        public static final int tdTime_value = 2131165515;
        public static final int time_value = 2131165525;
        public static final int tishi_tv = 2131165526;
        public static final int title_back = 2131165529;
        public static final int title_text = 2131165531;
        public static final int xintiao_name = 2131165553;
        public static final int xintiao_value = 2131165554;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131296284;
        public static final int blue_list = 2131296287;
        public static final int blue_lv_item = 2131296288;
        public static final int my_prgdlg_layout = 2131296333;
        public static final int play_monitor = 2131296349;
        public static final int title_bar = 2131296355;

        private layout() {}
    }

    public static final class menu {
        public static final int bluetooth_listview = 2131361792;

        private menu() {}
    }

    public static final class string {
        public static final int action_settings = 2131492903;
        public static final int app_name = 2131492904;
        public static final int auto_beat = 2131492905;
        public static final int back = 2131492906;
        public static final int back_note = 2131492907;
        public static final int bluetooth_list_look = 2131492908;
        public static final int bluetooth_relieve = 2131492909;
        public static final int bluetooth_relived = 2131492910;
        public static final int bluetooth_service_start = 2131492911;
        public static final int bond_Bt = 2131492912;
        public static final int confirm = 2131492913;
        public static final int connect_Bt = 2131492914;
        public static final int connectting = 2131492915;
        public static final int data_none = 2131492916;
        public static final int debug_info = 2131493186;
        public static final int device_connected = 2131493187;
        public static final int device_connectting = 2131493188;
        public static final int device_select = 2131493189;
        public static final int finished_search = 2131493190;
        public static final int hello_world = 2131493191;
        public static final int info_area = 2131493193;
        public static final int max = 2131493194;
        public static final int min = 2131493195;
        public static final int negative = 2131493196;
        public static final int no_device_select = 2131493197;
        public static final int open_bluetooth = 2131493199;
        public static final int play_demo = 2131493200;
        public static final int read_data_start = 2131493201;
        public static final int record = 2131493202;
        public static final int record_finished = 2131493203;
        public static final int record_start = 2131493204;
        public static final int recording = 2131493205;
        public static final int saveBt = 2131493206;
        public static final int searchBt = 2131493207;
        public static final int searching_bluetooth = 2131493209;
        public static final int service_get_inputstream_fail = 2131493210;
        public static final int service_get_inputstream_ok = 2131493211;
        public static final int service_get_socket_fail = 2131493212;
        public static final int service_get_socket_ok = 2131493213;
        public static final int service_read_data_fail = 2131493214;
        public static final int service_status = 2131493215;
        public static final int start_bluetooth_connect = 2131493216;
        public static final int start_service = 2131493217;
        public static final int status = 2131493218;
        public static final int stop_search = 2131493220;
        public static final int text_test = 2131493222;
        public static final int tocoReset = 2131493223;
        public static final int warm_prompt = 2131493224;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558407;
        public static final int AppTheme = 2131558408;
        public static final int CustomCheckBoxTheme = 2131558564;
        public static final int layout_full = 2131558777;
        public static final int layout_horizontal = 2131558778;
        public static final int layout_vertical = 2131558779;
        public static final int layout_wrap = 2131558780;

        private style() {}
    }
}
