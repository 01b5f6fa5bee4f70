package com.alipay.mobile.framework.fatbundle.api;

public final class R {

    private R() {

    }

    public static final class string {
        public static final int businessStop = 2131820616;
        public static final int confirm = 2131820625;
        public static final int extract_failed_default = 2131820633;
        public static final int extract_failed_no_space = 2131820634;

        private string() {
        }

    }

    public static final class layout {
        public static final int generic_progress_dialog = 2131493170;
        public static final int transient_notification = 2131493355;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int simple_toast_bg = 2131231160;

        private drawable() {
        }
    }

    public static final class id {
        public static final int body = 2131296384;
        public static final int message = 2131297082;

        private id() {
        }
    }
}
