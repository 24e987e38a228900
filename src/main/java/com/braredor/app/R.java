package com.braredor.app;

public final class R {
    private R() {}

    public static final class color {
        public static int fact_launcher_background = 0x7f04000f;

        private color() {}
    }

    public static final class drawable {
        public static int fact_background_texture = 0x7f060015;
        public static int fact_launch_surface = 0x7f060016;
        public static int fact_logo = 0x7f060017;
        public static int launch_background = 0x7f060021;
        public static int native_splash_logo = 0x7f060022;
        public static int transparent_splash_icon = 0x7f060030;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0a0000;
        public static int ic_launcher_round = 0x7f0a0001;

        private mipmap() {}
    }

    public static final class style {
        public static int LaunchTheme = 0x7f0d0007;
        public static int NormalTheme = 0x7f0d0008;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0f0000;
        public static int data_extraction_rules = 0x7f0f0001;
        public static int network_security_config = 0x7f0f0002;

        private xml() {}
    }
}
