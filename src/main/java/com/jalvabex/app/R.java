package com.jalvabex.app;

public final class R {

    public static final class animator {
        public static int shield_glow = 2130771968;
        public static int shield_spin = 2130771969;

        private animator() {
        }
    }

    public static final class color {
        public static int icon_background = 2130903044;

        private color() {
        }
    }

    public static final class drawable {
        public static int avd_shield_splash = 2131034112;
        public static int flag_ca = 2131034113;
        public static int flag_de = 2131034114;
        public static int flag_fi = 2131034115;
        public static int flag_jp = 2131034116;
        public static int flag_nl = 2131034117;
        public static int ic_globe_splash = 2131034124;
        public static int ic_prosto_vpn = 2131034125;
        public static int ic_qs_vpn_lock = 2131034126;
        public static int ic_rocket_logo = 2131034127;
        public static int ic_shield_foreground = 2131034128;
        public static int ic_shield_logo = 2131034129;
        public static int ic_shield_splash = 2131034130;
        public static int ic_splash_transparent = 2131034131;
        public static int play_store_512 = 2131034145;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131296256;
        public static int ic_launcher_round = 2131296257;

        private mipmap() {
        }
    }

    private R() {
    }

    public static final class style {
        public static int Theme_ProstoVpn = 2131427338;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131558400;

        private xml() {
        }
    }
}
