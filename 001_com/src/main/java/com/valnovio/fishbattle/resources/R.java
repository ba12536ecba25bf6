package com.valnovio.fishbattle.resources;

public final class R {

    private R() {}

    public static final class xml {
        public static final int provider_paths = 2131558400;

        private xml() {}
    }
    public static final class style {
        public static final int BaseUnityTheme = 2131427328;
        public static final int UnityThemeSelector = 2131427340;
        public static final int UnityThemeSelector_Translucent = 2131427341;

        private style() {}
    }
    public static final class string {
        public static final int zs_upwrp_not_install = 2131361795;
        public static final int zs_wechat_not_install = 2131361796;

        private string() {}
    }
    public static final class layout{
        public static final int zs_pay_webview = 2131230739;

        private layout() {}
    }
    public static final class id{
        public static final int zs_close = 2131099712;
        public static final int zs_progressBar = 2131099713;
        public static final int zs_to_net = 2131099714;
        public static final int zs_web = 2131099715;

        private id() {}
    }
    public static final class drawable {
        public static final int zs_webprogressbar = 2131034140;

        private drawable() {}
    }
}
