package com.obdera.huabeisai.phone;

/**
 * Style IDs use type byte 0x09 and hold 20 entries, 0x00 to 0x13. Use them with setTheme or as a
 * style, not with a view or layout method.
 */
public final class R$style {
    public static final int AnimationPreview=0x7f090000;
    public static final int AnimationPreview1=0x7f090001;
    public static final int AnimationPreview2=0x7f090002;
    public static final int titlebar_text=0x7f090003;
    public static final int group_text=0x7f090004;
    public static final int child_text=0x7f090005;
    public static final int grand_child_text=0x7f090006;
    public static final int button=0x7f090007;
    public static final int button1=0x7f090008;
    public static final int exam_bottom_button=0x7f090009;
    public static final int menu_button=0x7f09000a;
    public static final int body_text=0x7f09000b;
    public static final int setting_body_text=0x7f09000c;
    public static final int body_gray_text=0x7f09000d;
    public static final int SeekBar=0x7f09000f;
    public static final int MyCheckBox=0x7f090010;
    /**
     * EditText is 0x0e yet is declared after SeekBar 0x0f and MyCheckBox 0x10. Declaration order
     * here is not value order. Each value is still unique and the set 0x00 to 0x13 has no gap.
     */
    public static final int EditText=0x7f09000e;
    public static final int main_tab_bottom=0x7f090011;
    public static final int Global=0x7f090012;
    public static final int Player=0x7f090013;
}
