package noti;

/**
 * Resource ids of this module; constants without a known role are named after their id in hex.
 */
public final class R {
    public static final class styleable {
        public static final int attrs_index_5 = 5;
        public static final int attrs_index_7 = 7;
        public static final int attrs_index_6 = 6;
        public static final int attrs_index_0 = 0;
        public static final int attrs_index_1 = 1;
        public static final int attrs_index_4 = 4;
        public static final int attrs_other_index_5 = 5;
        public static final int attrs_index_2 = 2;
        public static final int attrs_index_3 = 3;
        public static final int attrs_7f0101d1_index_2 = 2;
        public static final int attrs_7f0101d1_index_1 = 1;
        public static final int attrs_7f0101d1_index_0 = 0;
        public static final int attrs_7f0101ef_index_0 = 0;
        public static final int attrs_7f0101ef_index_1 = 1;
        public static final int attrs_7f0101ef_index_2 = 2;
        public static final int[] attrs_7f010090 = {2130772112, 2130772113, 2130772114, 2130772115, 2130772425, 2130772426};
        public static final int[] attrs_7f01008e = {16844082, 16844083, 16844095, 16844143, 16844144, 2130772110, 2130772116,
                2130772427, 2130772428, 2130772429};
        public static final int[] attrs_7f0101d1 = {2130772433, 2130772434, 2130772435};
        public static final int[] attrs_7f0101ef = {2130772463, 2130772464, 2130772465};
    }

    public static final class style {
        public static final int style_7f0b0079 = 2131427449;
        public static final int style_7f0b007a = 2131427450;
        public static final int style_7f0b007b = 2131427451;
        public static final int style_7f0b013f = 2131427647;
        public static final int style_7f0b0140 = 2131427648;
        public static final int style_7f0b007c = 2131427452;
        public static final int style_7f0b007d = 2131427453;
        public static final int style_7f0b007e = 2131427454;
        public static final int style_7f0b007f = 2131427455;
        public static final int style_7f0b0080 = 2131427456;
        public static final int style_7f0b0085 = 2131427461;
        public static final int style_7f0b0086 = 2131427462;
    }

    public static final class string {
        public static final int channel_name;
        public static final int string_7f090032 = 2131296306;
        public static final int string_7f090033 = 2131296307;
        public static final int string_7f090034 = 2131296308;
        public static final int string_7f090035 = 2131296309;
        public static final int string_7f090036 = 2131296310;
        public static final int string_7f090037 = 2131296311;
        public static final int string_7f090038 = 2131296312;
        public static final int string_7f090039 = 2131296313;
        public static final int string_7f09003a = 2131296314;
        public static final int string_7f09003b = 2131296315;
        public static final int string_7f09003c = 2131296316;
        public static final int string_7f09003d = 2131296317;
        public static final int string_7f09003e = 2131296318;
        public static final int string_7f09003f = 2131296319;
        public static final int string_7f090040 = 2131296320;
        public static final int string_7f090041 = 2131296321;
        public static final int string_7f090042 = 2131296322;
        public static final int string_7f090043 = 2131296323;
        public static final int string_7f090044 = 2131296324;
        public static final int string_7f09004d = 2131296333;

        static {
            channel_name = 2131296426;
        }
    }

    public static final class layout {
        public static final int notification;
        public static final int layout_7f04007a = 2130968698;
        public static final int layout_7f04007b = 2130968699;
        public static final int layout_7f04007c = 2130968700;
        public static final int layout_7f04007d = 2130968701;
        public static final int layout_7f04007e = 2130968702;
        public static final int layout_7f04007f = 2130968703;
        public static final int layout_7f040080 = 2130968704;
        public static final int layout_7f040081 = 2130968705;
        public static final int layout_7f040082 = 2130968706;
        public static final int layout_7f040083 = 2130968707;
        public static final int layout_7f040084 = 2130968708;
        public static final int layout_7f040085 = 2130968709;
        public static final int layout_7f040086 = 2130968710;
        public static final int layout_7f040087 = 2130968711;
        public static final int layout_7f040088 = 2130968712;

        static {
            notification = 2130968697;
        }
    }

    public static final class integer {
        public static final int integer_7f0d0005 = 2131558405;
        public static final int integer_7f0d0010 = 2131558416;
        public static final int integer_7f0d0017 = 2131558423;
    }

    public static final class id {
        public static final int id_7f100037 = 2131755063;
        public static final int id_7f10003a = 2131755066;
        public static final int id_7f1001c4 = 2131755460;
        public static final int id_7f1001bf = 2131755455;
        public static final int id_7f1001be = 2131755454;
        public static final int id_7f1001c5 = 2131755461;
        public static final int id_7f1001c0 = 2131755456;
        public static final int id_7f100038 = 2131755064;
        public static final int id_7f1001bb = 2131755451;
        public static final int id_7f100017 = 2131755031;
        public static final int id_7f100018 = 2131755032;
        public static final int id_7f1001c1 = 2131755457;
        public static final int id_7f10001c = 2131755036;
        public static final int message;
        public static final int time;
        public static final int title;
        public static final int id_7f100075 = 2131755125;
        public static final int id_7f1001b9 = 2131755449;
        public static final int id_7f1001b6 = 2131755446;
        public static final int id_7f1001bd = 2131755453;
        public static final int id_7f1001b7 = 2131755447;
        public static final int id_7f1001b8 = 2131755448;
        public static final int id_7f1001c6 = 2131755462;
        public static final int id_7f100066 = 2131755110;
        public static final int id_7f100067 = 2131755111;
        public static final int id_7f100060 = 2131755104;
        public static final int id_7f100051 = 2131755089;
        public static final int id_7f100061 = 2131755105;
        public static final int id_7f1001ba = 2131755450;
        public static final int id_7f1001c2 = 2131755458;
        public static final int id_7f100076 = 2131755126;
        public static final int id_7f1001c8 = 2131755464;
        public static final int id_7f100062 = 2131755106;
        public static final int id_7f100094 = 2131755156;
        public static final int id_7f1001c7 = 2131755463;
        public static final int id_7f100074 = 2131755124;
        public static final int id_7f1001c3 = 2131755459;
        public static final int id_7f100063 = 2131755107;
        public static final int icon;
        public static final int id_7f100077 = 2131755127;
        public static final int id_7f100007 = 2131755015;
        public static final int id_7f100008 = 2131755016;
        public static final int id_7f1001bc = 2131755452;

        static {
            message = 2131755444;
            time = 2131755445;
            title = 2131755443;
            icon = 2131755442;
        }
    }

    public static final class drawable {
        public static final int drawable_7f0201ae = 2130837934;
        public static final int drawable_7f0201af = 2130837935;
        public static final int drawable_7f0201b0 = 2130837936;
        public static final int drawable_7f0201b1 = 2130837937;
        public static final int drawable_7f020215 = 2130838037;
        public static final int drawable_7f020216 = 2130838038;
        public static final int drawable_7f0201b2 = 2130837938;
        public static final int drawable_7f0201b3 = 2130837939;
        public static final int drawable_7f0200ec = 2130837740;
        public static final int drawable_7f0200ed = 2130837741;
        public static final int drawable_7f0200ee = 2130837742;
        public static final int drawable_7f0200ef = 2130837743;
        public static final int drawable_7f0200f0 = 2130837744;
        public static final int drawable_7f0200f1 = 2130837745;
        public static final int drawable_7f0200f2 = 2130837746;
        public static final int drawable_7f0200f3 = 2130837747;
        public static final int drawable_7f0200f4 = 2130837748;
        public static final int drawable_7f0200f5 = 2130837749;
        public static final int drawable_7f0200f6 = 2130837750;
        public static final int drawable_7f0200f7 = 2130837751;
        public static final int drawable_7f0200f8 = 2130837752;
        public static final int drawable_7f0200f9 = 2130837753;
        public static final int drawable_7f0200fa = 2130837754;
        public static final int drawable_7f0200fb = 2130837755;
        public static final int drawable_7f0200fc = 2130837756;
        public static final int drawable_7f0200fd = 2130837757;
        public static final int drawable_7f0200fe = 2130837758;
        public static final int drawable_7f02012a = 2130837802;
        public static final int drawable_7f02012b = 2130837803;
        public static final int drawable_7f020163 = 2130837859;
        public static final int drawable_7f0201a9 = 2130837929;
        public static final int drawable_7f0201ab = 2130837931;
        public static final int drawable_7f0201ac = 2130837932;
        public static final int drawable_7f0201ad = 2130837933;
    }

    public static final class dimen {
        public static final int dimen_7f0a0083 = 2131361923;
        public static final int dimen_7f0a0084 = 2131361924;
        public static final int dimen_7f0a0085 = 2131361925;
        public static final int dimen_7f0a0086 = 2131361926;
        public static final int dimen_7f0a0087 = 2131361927;
        public static final int dimen_7f0a0109 = 2131362057;
        public static final int dimen_7f0a010a = 2131362058;
        public static final int dimen_7f0a010b = 2131362059;
        public static final int dimen_7f0a001e = 2131361822;
        public static final int dimen_7f0a010c = 2131362060;
        public static final int dimen_7f0a010d = 2131362061;
        public static final int dimen_7f0a001f = 2131361823;
        public static final int dimen_7f0a0020 = 2131361824;
        public static final int dimen_7f0a010e = 2131362062;
        public static final int dimen_7f0a001c = 2131361820;
        public static final int dimen_7f0a010f = 2131362063;
        public static final int dimen_7f0a0110 = 2131362064;
        public static final int dimen_7f0a0111 = 2131362065;
        public static final int dimen_7f0a0112 = 2131362066;
        public static final int dimen_7f0a0113 = 2131362067;
    }

    public static final class color {
        public static final int color_7f0e00ae = 2131624110;
        public static final int color_7f0e0037 = 2131623991;
        public static final int color_7f0e0038 = 2131623992;
        public static final int color_7f0e0039 = 2131623993;
        public static final int color_7f0e003a = 2131623994;
        public static final int color_7f0e00af = 2131624111;
        public static final int color_7f0e003b = 2131623995;
        public static final int color_7f0e003c = 2131623996;
        public static final int color_7f0e003d = 2131623997;
        public static final int color_7f0e003e = 2131623998;
        public static final int color_7f0e00b0 = 2131624112;
        public static final int color_7f0e0000 = 2131623936;
        public static final int color_7f0e0080 = 2131624064;
        public static final int color_7f0e0081 = 2131624065;
        public static final int color_7f0e0086 = 2131624070;
        public static final int color_7f0e008b = 2131624075;
        public static final int color_7f0e008c = 2131624076;
        public static final int color_7f0e008d = 2131624077;
    }

    public static final class bool {
        public static final int bool_7f0c0000 = 2131492864;
    }

    public static final class attr {
        public static final int attr_7f0101ef = 2130772463;
        public static final int attr_7f0101d3 = 2130772435;
        public static final int attr_7f0101f0 = 2130772464;
        public static final int attr_7f01008e = 2130772110;
        public static final int attr_7f010090 = 2130772112;
        public static final int attr_7f010091 = 2130772113;
        public static final int attr_7f0101c9 = 2130772425;
        public static final int attr_7f0101ca = 2130772426;
        public static final int attr_7f010092 = 2130772114;
        public static final int attr_7f010093 = 2130772115;
        public static final int attr_7f0101cb = 2130772427;
        public static final int attr_7f010094 = 2130772116;
        public static final int attr_7f0101d2 = 2130772434;
        public static final int attr_7f0101d1 = 2130772433;
        public static final int attr_7f0101f1 = 2130772465;
    }
}
