package com.bradedex.toutiaoadlib;

public final class R {
    private R() {
    }

    public static final class layout {

        public static final int activity_simulate = 0x7f0b001e;

        private layout() {
        }
    }

    public static final class dimen {

        public static final int mohist_utility_large_pad_min_height = 0x7f0600a6;

        public static final int mohist_utility_large_pad_min_width = 0x7f0600a7;

        private dimen() {
        }
    }

    public static final class color {

        public static final int background_light_dark = 0x7f05001d;

        public static final int black = 0x7f050020;

        public static final int colorAccent = 0x7f05002d;

        public static final int colorControlActivated = 0x7f05002e;

        public static final int colorPrimaryDark = 0x7f050030;

        public static final int colorSplashBackground = 0x7f050031;

        public static final int colorToolbarText = 0x7f050032;

        public static final int colorTransparent = 0x7f050033;

        public static final int defaultDivisionLine = 0x7f050034;

        public static final int defaultHintText = 0x7f050035;

        public static final int defaultLinkText = 0x7f050036;

        public static final int defaultMainText = 0x7f050037;

        public static final int switch_blue = 0x7f0500a3;

        public static final int w1 = 0x7f0500f2;

        public static final int w2 = 0x7f0500f3;

        public static final int w3 = 0x7f0500f4;

        public static final int w4 = 0x7f0500f5;

        public static final int w5 = 0x7f0500f6;

        public static final int white = 0x7f0500f7;

        private color() {
        }
    }

    public static final class string {

        public static final int app_name = 0x7f0e003c;

        public static final int hours_ago = 0x7f0e0044;

        public static final int just_now = 0x7f0e0045;

        public static final int minutes_ago = 0x7f0e0076;

        private string() {
        }
    }

    public static final class id {

        public static final int text_tip = 0x7f080209;

        private id() {
        }
    }


}
