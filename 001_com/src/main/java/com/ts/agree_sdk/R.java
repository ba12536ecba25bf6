package com.ts.agree_sdk;

public final class R {

    public static final class drawable {
        public static final int dialog_borners_8=0x7F050000;
        public static final int sc_ttdl_btn_cbanls=0x7F05000D;
        public static final int sc_ttdl_btn_cbanxz=0x7F05000E;
        public static final int sc_ttdl_img_fwxyk=0x7F05000F;
        public static final int sc_ttdl_img_n_xy_tiao=0x7F050010;
        public static final int sc_ttdl_img_sqyddup=0x7F050011;
        public static final int sc_ttdl_img_tcdz=0x7F050012;
        public static final int sc_ttdl_img_xieyiduihao=0x7F050013;
        public static final int sc_ttdl_img_ydk=0x7F050014;
        public static final int sc_ttdll_btn_latiao=0x7F050015;
        public static final int sc_ty_btn_chensd=0x7F050016;
        public static final int sc_ty_btn_lanlsd=0x7F050017;
        public static final int select_back=0x7F050018;
        public static final int selete_text_color=0x7F050019;
        public static final int touming=0x7F05001A;

    }

    public static final class anim {
        public static final int dialog_in=0x7F010000;
    }

    public static final class id {
        public static final int btn_children=0x7F06000A;
        public static final int btn_permissions=0x7F06000B;
        public static final int btn_privace=0x7F06000C;
        public static final int btn_third=0x7F06000D;
        public static final int btn_user=0x7F06000E;
        public static final int checkbox=0x7F060013;
        public static final int left=0x7F060021;
        public static final int main=0x7F060024;
        public static final int msg=0x7F060026;
        public static final int no=0x7F060027;
        public static final int scoll=0x7F060030;
        public static final int text1=0x7F060037;
        public static final int text2=0x7F060038;
        public static final int tv_cotent=0x7F06003C;
        public static final int tv_title=0x7F06003D;
        public static final int yes=0x7F06003F;

    }

    public static final class style {
        public static final int Theme_Transparent5=0x7F0B000B;
        public static final int bottom_cancel_text=0x7F0B0011;
        public static final int bottom_sure_text=0x7F0B0012;
        public static final int dialogWindowAnim=0x7F0B0013;
        public static final int switch_text=0x7F0B0014;
        public static final int title_text=0x7F0B0015;
    }

    public static final class layout {
        public static final int cancel_dialog=0x7F080000;
        public static final int detail_dialog=0x7F080001;
        public static final int msg_dialog=0x7F080002;
        public static final int pc_dialog=0x7F080012;

    }
}
