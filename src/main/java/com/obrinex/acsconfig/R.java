package com.obrinex.acsconfig;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131427394;

        private string() {
        }
    }
}
