package com.BrivaRia.defendlibya;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ar=0x7f020000;
        public static final int arok=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int dficon=0x7f020003;
        public static final int en=0x7f020004;
        public static final int ending=0x7f020005;
        public static final int enok=0x7f020006;
        public static final int fb=0x7f020007;
        public static final int floor=0x7f020008;
        public static final int gear=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int khatar=0x7f02000b;
        public static final int nulls=0x7f02000c;
        public static final int score=0x7f02000d;
        public static final int sndoff=0x7f02000e;
        public static final int sndoffok=0x7f02000f;
        public static final int sndon=0x7f020010;
        public static final int sndonok=0x7f020011;
        public static final int spear=0x7f020012;
        public static final int stains2=0x7f020013;
    }
    public static final class id {
        public static final int Mexit=0x7f09000e;
        public static final int Mscore=0x7f09000c;
        public static final int Msettings=0x7f09000d;
        public static final int adView=0x7f090001;
        public static final int arbtn=0x7f09000a;
        public static final int enbtn=0x7f090009;
        public static final int fb=0x7f090003;
        public static final int mainContent=0x7f090000;
        public static final int nwgm=0x7f090002;
        public static final int score=0x7f090005;
        public static final int scoretxt=0x7f090006;
        public static final int settingsActv=0x7f090004;
        public static final int settingsOK=0x7f09000b;
        public static final int sndofbtn=0x7f090007;
        public static final int sndonbtn=0x7f090008;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int main=0x7f030001;
        public static final int score=0x7f030002;
        public static final int settings=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class raw {
        public static final int ak47=0x7f040000;
        public static final int ak470=0x7f040001;
        public static final int s0=0x7f040002;
        public static final int s1=0x7f040003;
        public static final int s2=0x7f040004;
        public static final int s3=0x7f040005;
        public static final int s4=0x7f040006;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int exittxt=0x7f060004;
        public static final int hello_world=0x7f060002;
        public static final int scoretxt=0x7f060003;
        public static final int settingstxt=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
