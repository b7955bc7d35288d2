package com.cytetra.sendtogps;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int appear=0x7f040000;
        public static final int disappear=0x7f040001;
    }
    public static final class array {
        public static final int nav_drawer_icons=0x7f080001;
        public static final int nav_drawer_items=0x7f080000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int bg_light=0x7f050007;
        public static final int counter_text_bg=0x7f050005;
        public static final int counter_text_color=0x7f050006;
        public static final int list_background=0x7f050002;
        public static final int list_background_pressed=0x7f050003;
        public static final int list_divider=0x7f050004;
        public static final int list_item_title=0x7f050001;
        public static final int semiTransparent=0x7f050000;
        public static final int top=0x7f05000a;
        public static final int txt_light=0x7f050008;
        public static final int white=0x7f050009;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
    }
    public static final class drawable {
        public static final int app_bg=0x7f020000;
        public static final int aura11_btn=0x7f020001;
        public static final int aura12_btn=0x7f020002;
        public static final int btnaura11=0x7f020003;
        public static final int btnaura12=0x7f020004;
        public static final int counter_bg=0x7f020005;
        public static final int email=0x7f020006;
        public static final int email_btn=0x7f020007;
        public static final int google=0x7f020008;
        public static final int google_btn=0x7f020009;
        public static final int ic_drawer=0x7f02000a;
        public static final int ic_home=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int ic_paypal=0x7f02000d;
        public static final int ic_settings=0x7f02000e;
        public static final int list_item_bg_normal=0x7f02000f;
        public static final int list_item_bg_pressed=0x7f020010;
        public static final int list_selector=0x7f020011;
        public static final int navigon=0x7f020012;
        public static final int navigon_btn=0x7f020013;
    }
    public static final class id {
        public static final int action_settings=0x7f0b001d;
        public static final int ad=0x7f0b000b;
        public static final int adHelp=0x7f0b0001;
        public static final int btnAura11=0x7f0b000d;
        public static final int btnAura12=0x7f0b000e;
        public static final int btnGoogle=0x7f0b0012;
        public static final int btnNavigon=0x7f0b0010;
        public static final int btnSMS=0x7f0b0014;
        public static final int checkAds=0x7f0b001c;
        public static final int counter=0x7f0b000a;
        public static final int drawer_layout=0x7f0b0005;
        public static final int frame_container=0x7f0b0006;
        public static final int icon=0x7f0b0008;
        public static final int linearLayout0=0x7f0b0000;
        public static final int linearLayout1=0x7f0b000c;
        public static final int linearLayout11=0x7f0b000f;
        public static final int linearLayout12=0x7f0b0011;
        public static final int linearLayout13=0x7f0b0013;
        public static final int linearLayout2=0x7f0b0003;
        public static final int list_slidermenu=0x7f0b0007;
        public static final int radioDrive=0x7f0b001a;
        public static final int radioPOI=0x7f0b0019;
        public static final int radioShow=0x7f0b001b;
        public static final int scrollView1=0x7f0b0002;
        public static final int textView1=0x7f0b0004;
        public static final int textView16=0x7f0b0016;
        public static final int textView3=0x7f0b0015;
        public static final int textView6=0x7f0b0018;
        public static final int txtCoordinates=0x7f0b0017;
        public static final int title=0x7f0b0009;
    }
    public static final class layout {
        public static final int activity_help=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int drawer_list_item=0x7f030002;
        public static final int main=0x7f030003;
        public static final int main2=0x7f030004;
        public static final int settings=0x7f030005;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings=0x7f070004;
        public static final int app_name=0x7f070001;
        public static final int aura=0x7f070002;
        public static final int desc_list_item_icon=0x7f070007;
        public static final int donate=0x7f070005;
        public static final int hello=0x7f070000;
        public static final int help=0x7f070008;
        public static final int sendtogps=0x7f070006;
        public static final int share_using=0x7f070003;
    }
    public static final class style {
        public static final int Animations=0x7f090004;
        public static final int Animations_SplashScreen=0x7f090005;
        public static final int AppBaseTheme=0x7f090006;
        public static final int AppTheme=0x7f090007;
        public static final int NewDialog=0x7f090001;
        public static final int Theme_SemiTransparent=0x7f090002;
        public static final int Theme_fadeinout=0x7f090003;
        public static final int Theme_Transparent=0x7f090000;
    }
}
