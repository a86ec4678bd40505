package com.obrinex.gdpr;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int button_style = 2130837572;
        public static final int button_style_cancel = 2130837573;
        public static final int layout_style = 2130837656;
        public static final int text_view_style = 2130837738;
        public static final int title_color = 2130837759;

        private attr() {
        }
    }

    public static final class color {
        public static final int amazon_accent = 2130968602;
        public static final int amazon_base = 2130968603;
        public static final int google_accent = 2130968627;
        public static final int google_base = 2130968628;
        public static final int google_disagree = 2130968629;

        private color() {
        }
    }

    public static final class drawable {
        public static final int amazon_button = 2131099732;
        public static final int amazon_layout = 2131099733;
        public static final int google_button = 2131099734;
        public static final int google_button_disagree = 2131099735;
        public static final int google_layout = 2131099736;

        private drawable() {
        }
    }

    public static final class id {
        public static final int SCROLLER_ID = 2131165188;
        public static final int activity_start = 2131165211;
        public static final int back_policy_button = 2131165219;
        public static final int gdpr_activity_text = 2131165254;
        public static final int gdpr_webview = 2131165255;
        public static final int policy_agree_button = 2131165285;
        public static final int policy_disagree_button = 2131165286;
        public static final int policy_okay_button = 2131165287;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_gdpr_base_full = 2131296285;
        public static final int activity_gdpr_base_single = 2131296286;
        public static final int activity_gdpr_register = 2131296287;

        private layout() {
        }
    }

    public static final class string {
        public static final int agree_policy_button = 2131427393;
        public static final int back_policy_button = 2131427395;
        public static final int cancel_policy_button = 2131427396;
        public static final int gdpr_activity_text = 2131427398;
        public static final int ok_policy_button = 2131427420;

        private string() {
        }
    }

    public static final class style {
        public static final int Amazon = 2131492866;
        public static final int Amazon_BaseLayout = 2131492867;
        public static final int Amazon_Button = 2131492868;
        public static final int Amazon_TextView = 2131492869;
        public static final int Base = 2131492873;
        public static final int Google = 2131493030;
        public static final int Google_BaseLayout = 2131493031;
        public static final int Google_Button = 2131493032;
        public static final int Google_ButtonCancel = 2131493033;
        public static final int Google_TextView = 2131493034;

        private style() {
        }
    }
}
