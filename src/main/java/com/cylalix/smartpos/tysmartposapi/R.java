package com.cylalix.smartpos.tysmartposapi;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int colorAccent = 2131099699;
        public static final int colorPrimary = 2131099700;
        public static final int colorPrimaryDark = 2131099701;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131689473;
        public static final int ic_launcher_round = 2131689475;
    }

    public static final class raw {
        private raw() {}

        public static final int beep = 2131820544;
    }

    public static final class string {
        private string() {}

        public static final int app_vali = 2131886166;
        public static final int child_app = 2131886173;
        public static final int child_app_success = 2131886174;
        public static final int clear_app_backup_area = 2131886176;
        public static final int download_backup_area = 2131886196;
        public static final int download_firmware_encrypt = 2131886197;
        public static final int main_app = 2131886205;
        public static final int main_app_success = 2131886206;
        public static final int posservice_error_tip = 2131886262;
        public static final int readcard_error1 = 2131886263;
        public static final int readcard_error10 = 2131886264;
        public static final int readcard_error11 = 2131886265;
        public static final int readcard_error12 = 2131886266;
        public static final int readcard_error13 = 2131886267;
        public static final int readcard_error14 = 2131886268;
        public static final int readcard_error15 = 2131886269;
        public static final int readcard_error16 = 2131886270;
        public static final int readcard_error17 = 2131886271;
        public static final int readcard_error18 = 2131886272;
        public static final int readcard_error19 = 2131886273;
        public static final int readcard_error2 = 2131886274;
        public static final int readcard_error20 = 2131886275;
        public static final int readcard_error21 = 2131886276;
        public static final int readcard_error3 = 2131886277;
        public static final int readcard_error4 = 2131886278;
        public static final int readcard_error5 = 2131886279;
        public static final int readcard_error6 = 2131886280;
        public static final int readcard_error7 = 2131886281;
        public static final int readcard_error8 = 2131886282;
        public static final int readcard_error9 = 2131886283;
        public static final int smartpos_error1 = 2131886285;
        public static final int smartpos_error10 = 2131886286;
        public static final int smartpos_error11 = 2131886287;
        public static final int smartpos_error12 = 2131886288;
        public static final int smartpos_error13 = 2131886289;
        public static final int smartpos_error14 = 2131886290;
        public static final int smartpos_error15 = 2131886291;
        public static final int smartpos_error16 = 2131886292;
        public static final int smartpos_error17 = 2131886293;
        public static final int smartpos_error18 = 2131886294;
        public static final int smartpos_error19 = 2131886295;
        public static final int smartpos_error2 = 2131886296;
        public static final int smartpos_error20 = 2131886297;
        public static final int smartpos_error21 = 2131886298;
        public static final int smartpos_error22 = 2131886299;
        public static final int smartpos_error23 = 2131886300;
        public static final int smartpos_error3 = 2131886301;
        public static final int smartpos_error4 = 2131886302;
        public static final int smartpos_error5 = 2131886303;
        public static final int smartpos_error6 = 2131886304;
        public static final int smartpos_error7 = 2131886305;
        public static final int smartpos_error8 = 2131886306;
        public static final int smartpos_error9 = 2131886307;
        public static final int unknow = 2131886671;
        public static final int update_app_fail = 2131886672;
        public static final int upgrade_after = 2131886673;
        public static final int upgrade_before = 2131886674;
        public static final int upgrade_progress = 2131886675;
    }
}
