package com.Tordevo;

public final class R {

    public static final class array {
        public static final int game_types = 2131099648;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int bg = 2130837506;
        public static final int bgsmall = 2130837507;
        public static final int blank = 2130837508;
        public static final int empty = 2130837512;
        public static final int icon = 2130837517;
        public static final int normal = 2130837523;
        public static final int normallong1 = 2130837524;
        public static final int a = 2130837504;
        public static final int b = 2130837505;
        public static final int c = 2130837509;
        public static final int d = 2130837510;
        public static final int e = 2130837511;
        public static final int f = 2130837513;
        public static final int g = 2130837514;
        public static final int h = 2130837515;
        public static final int i = 2130837516;
        public static final int j = 2130837518;
        public static final int k = 2130837519;
        public static final int l = 2130837520;
        public static final int m = 2130837521;
        public static final int n = 2130837522;
        public static final int o = 2130837525;
        public static final int p = 2130837526;
        public static final int q = 2130837527;
        public static final int r = 2130837528;
        public static final int s = 2130837529;
        public static final int t = 2130837530;
        public static final int u = 2130837531;
        public static final int v = 2130837532;
        public static final int w = 2130837533;
        public static final int x = 2130837534;
        public static final int y = 2130837535;
        public static final int z = 2130837536;
    }

    public static final class id {
        public static final int adView = 2131165210;
        public static final int bDel = 2131165203;
        public static final int bEnter = 2131165202;
        public static final int bScr = 2131165204;
        public static final int bg = 2131165185;
        public static final int btnEnd = 2131165208;
        public static final int btnHowToPlay = 2131165209;
        public static final int b1 = 2131165201;
        public static final int b2 = 2131165200;
        public static final int b3 = 2131165199;
        public static final int b4 = 2131165198;
        public static final int b5 = 2131165197;
        public static final int b6 = 2131165196;
        public static final int l0 = 2131165188;
        public static final int l1 = 2131165192;
        public static final int l2 = 2131165193;
        public static final int l3 = 2131165194;
        public static final int l4 = 2131165195;
        public static final int l5 = 2131165191;
        public static final int l6 = 2131165190;
        public static final int letters = 2131165205;
        public static final int txt = 2131165186;
        public static final int txtRealTime = 2131165207;
        public static final int txtScore = 2131165206;
        public static final int txtTime = 2131165187;
        public static final int widget31 = 2131165184;
        public static final int widget41 = 2131165189;
    }

    public static final class layout {
        public static final int main = 2130903040;
    }

    public static final class raw {
        public static final int dict = 2130968576;
    }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int game_types_title = 2131034113;
    }
}
