package com.obdera.huabeisai.phone;

/**
 * Color IDs use type byte 0x06 and hold 11 entries, 0x00 to 0x0a. Each value is a resource ID, not
 * a color. Passing R.color.red straight to setTextColor(int) would draw whatever color 0x7f060001
 * happens to encode. Resolve it through Resources.getColor first.
 */
public final class R$color {
    public static final int black=0x7f060000;
    public static final int red=0x7f060001;
    public static final int green=0x7f060002;
    public static final int white=0x7f060003;
    public static final int gray=0x7f060004;
    public static final int list_bg=0x7f060005;
    public static final int list_line=0x7f060006;
    public static final int body_text_first_color=0x7f060007;
    /**
     * The boby_ prefix on this entry and the two after it must be spelled exactly this way
     * wherever the colors are referenced.
     */
    public static final int boby_text_second_color=0x7f060008;
    public static final int boby_text_third_color=0x7f060009;
    public static final int boby_text_forth_color=0x7f06000a;
}
