package com.obrinex.unitygdpr;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int button_style = 0x7f020044;
        public static final int button_style_cancel = 0x7f020045;
        public static final int layout_style = 0x7f020098;
        public static final int text_view_style = 0x7f0200ea;
        public static final int title_color = 0x7f0200ff;
    }

    public static final class color {
        private color() {
        }

        public static final int amazon_accent = 0x7f04001a;
        public static final int amazon_base = 0x7f04001b;
        public static final int google_accent = 0x7f040033;
        public static final int google_base = 0x7f040034;
        public static final int google_disagree = 0x7f040035;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int amazon_button = 0x7f060054;
        public static final int amazon_layout = 0x7f060055;
        public static final int google_button = 0x7f060056;
        public static final int google_button_disagree = 0x7f060057;
        public static final int google_layout = 0x7f060058;
    }

    public static final class id {
        private id() {
        }

        public static final int SCROLLER_ID = 0x7f070004;
        public static final int activity_start = 0x7f07001b;
        public static final int back_policy_button = 0x7f070023;
        public static final int gdpr_activity_text = 0x7f070046;
        public static final int gdpr_webview = 0x7f070047;
        public static final int policy_agree_button = 0x7f070065;
        public static final int policy_disagree_button = 0x7f070066;
        public static final int policy_okay_button = 0x7f070067;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_gdpr_base_full = 0x7f09001d;
        public static final int activity_gdpr_base_single = 0x7f09001e;
        public static final int activity_gdpr_register = 0x7f09001f;
    }

    public static final class string {
        private string() {
        }

        public static final int agree_policy_button = 0x7f0b0041;
        public static final int back_policy_button = 0x7f0b0043;
        public static final int cancel_policy_button = 0x7f0b0044;
        public static final int gdpr_activity_text = 0x7f0b0046;
        public static final int ok_policy_button = 0x7f0b005c;
    }

    public static final class style {
        private style() {
        }

        public static final int Amazon = 0x7f0c0002;
        public static final int Amazon_BaseLayout = 0x7f0c0003;
        public static final int Amazon_Button = 0x7f0c0004;
        public static final int Amazon_TextView = 0x7f0c0005;
        public static final int Base = 0x7f0c0009;
        public static final int Google = 0x7f0c00a6;
        public static final int Google_BaseLayout = 0x7f0c00a7;
        public static final int Google_Button = 0x7f0c00a8;
        public static final int Google_ButtonCancel = 0x7f0c00a9;
        public static final int Google_TextView = 0x7f0c00aa;
    }
}
