package com.obdera.huabeisai.phone;

/**
 * Animation IDs use type byte 0x04, so the eight entries run 0x7f040000 to 0x7f040007. Pass them
 * to AnimationUtils.loadAnimation or overridePendingTransition, not to a method that expects a
 * view or layout ID.
 */
public final class R$anim {
    public static final int fade_in=0x7f040000;
    public static final int fade_out=0x7f040001;
    public static final int slide_left_in=0x7f040002;
    public static final int slide_left_out=0x7f040003;
    public static final int slide_right_in=0x7f040004;
    public static final int slide_right_out=0x7f040005;
    public static final int slide_up_in=0x7f040006;
    public static final int slide_up_out=0x7f040007;
}
