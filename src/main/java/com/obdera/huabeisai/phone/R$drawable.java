package com.obdera.huabeisai.phone;

/**
 * Every ID here has the form 0xPPTTEEEE. PP is 0x7f, the application package. TT is 0x02, the
 * drawable type. EEEE is the entry index. Each value must equal the one in the packaged resource
 * table, because an ID that matches nothing makes Resources.getDrawable throw
 * Resources.NotFoundException.
 */
public final class R$drawable {
    /**
     * Entries are in name order with consecutive indices, from activate_button 0x00 to
     * video_button_up 0x95, for 150 drawables. Resource IDs are not guaranteed to stay the same
     * when resources are added or removed. Never persist these ints. Store the name and resolve it
     * with getIdentifier.
     */
    public static final int activate_button=0x7f020000;
    public static final int activate_button_down=0x7f020001;
    public static final int activate_button_up=0x7f020002;
    public static final int announcement=0x7f020003;
    public static final int arrow_down=0x7f020004;
    public static final int arrow_down1=0x7f020005;
    public static final int arrow_right=0x7f020006;
    public static final int ask_button=0x7f020007;
    public static final int ask_button_down=0x7f020008;
    public static final int ask_button_up=0x7f020009;
    public static final int back_button=0x7f02000a;
    public static final int back_button_down=0x7f02000b;
    public static final int back_button_up=0x7f02000c;
    public static final int bottom_bg=0x7f02000d;
    public static final int bright_button=0x7f02000e;
    public static final int bright_button_down=0x7f02000f;
    public static final int bright_button_up=0x7f020010;
    public static final int btn1_normal=0x7f020011;
    public static final int btn1_selected=0x7f020012;
    /**
     * A reference must use the name exactly as written here: btn_nomal, not a corrected spelling.
     */
    public static final int btn_nomal=0x7f020013;
    public static final int btn_selected=0x7f020014;
    public static final int button=0x7f020015;
    public static final int button1=0x7f020016;
    public static final int button1_text_selector=0x7f020017;
    public static final int button_text_selector=0x7f020018;
    public static final int checkbox=0x7f020019;
    public static final int child_item=0x7f02001a;
    public static final int child_normal=0x7f02001b;
    public static final int child_selected=0x7f02001c;
    public static final int content_button=0x7f02001d;
    public static final int content_button_down=0x7f02001e;
    public static final int content_button_up=0x7f02001f;
    public static final int corner=0x7f020020;
    public static final int dot1=0x7f020021;
    public static final int edit_down=0x7f020022;
    public static final int edit_text=0x7f020023;
    public static final int edit_up=0x7f020024;
    public static final int exam_bg=0x7f020025;
    public static final int exam_button=0x7f020026;
    public static final int exam_button1_down=0x7f020027;
    public static final int exam_button1_up=0x7f020028;
    public static final int exam_button2_down=0x7f020029;
    public static final int exam_button2_up=0x7f02002a;
    public static final int exam_button3_down=0x7f02002b;
    public static final int exam_button3_up=0x7f02002c;
    public static final int exam_button_1=0x7f02002d;
    public static final int exam_button_2=0x7f02002e;
    public static final int exam_button_3=0x7f02002f;
    public static final int exam_button_bg_down=0x7f020030;
    public static final int exam_button_bg_up=0x7f020031;
    public static final int exam_button_text_selector=0x7f020032;
    public static final int exam_dot=0x7f020033;
    public static final int exam_icon_error=0x7f020034;
    public static final int exam_icon_next=0x7f020035;
    public static final int exam_icon_ok=0x7f020036;
    public static final int exam_icon_previous=0x7f020037;
    public static final int exam_icon_right=0x7f020038;
    public static final int exam_icon_solved=0x7f020039;
    public static final int exam_icon_unsolved=0x7f02003a;
    public static final int exam_line=0x7f02003b;
    public static final int exam_loading=0x7f02003c;
    public static final int exam_result_bg=0x7f02003d;
    public static final int exam_result_button_bg=0x7f02003e;
    public static final int exam_result_corner=0x7f02003f;
    public static final int faq_answer=0x7f020040;
    public static final int faq_dot_line=0x7f020041;
    public static final int faq_no_answer=0x7f020042;
    public static final int faq_question_no_answer=0x7f020043;
    public static final int faq_white_bg=0x7f020044;
    public static final int favorite_button=0x7f020045;
    public static final int favorite_button_down=0x7f020046;
    public static final int favorite_button_up=0x7f020047;
    public static final int folder=0x7f020048;
    public static final int font_button=0x7f020049;
    public static final int font_button_down=0x7f02004a;
    public static final int font_button_up=0x7f02004b;
    public static final int group_item=0x7f02004c;
    public static final int group_normal=0x7f02004d;
    public static final int home_btn_bg=0x7f02004e;
    /**
     * Worked split: 0x7f02004f is package 0x7f, type 0x02, entry 0x004f = 79, so icon is the 80th
     * drawable.
     */
    public static final int icon=0x7f02004f;
    public static final int icon_audio=0x7f020050;
    public static final int icon_checked=0x7f020051;
    public static final int icon_down=0x7f020052;
    public static final int icon_downed=0x7f020053;
    public static final int icon_fault=0x7f020054;
    public static final int icon_normal=0x7f020055;
    public static final int icon_notdown=0x7f020056;
    public static final int icon_notselect=0x7f020057;
    public static final int icon_open=0x7f020058;
    public static final int icon_select=0x7f020059;
    public static final int icon_selected=0x7f02005a;
    public static final int icon_uncheckd=0x7f02005b;
    public static final int icon_video=0x7f02005c;
    public static final int list_divider_line=0x7f02005d;
    public static final int login_bg=0x7f02005e;
    public static final int logo=0x7f02005f;
    public static final int main_menu_course=0x7f020060;
    public static final int main_menu_exam=0x7f020061;
    public static final int main_menu_faq=0x7f020062;
    public static final int menu_about=0x7f020063;
    public static final int menu_close=0x7f020064;
    public static final int menu_help=0x7f020065;
    public static final int menu_normal=0x7f020066;
    public static final int menu_selected=0x7f020067;
    public static final int menu_setting=0x7f020068;
    public static final int next_button=0x7f020069;
    public static final int next_button_down=0x7f02006a;
    public static final int next_button_up=0x7f02006b;
    public static final int notice_bg=0x7f02006c;
    public static final int ok_button=0x7f02006d;
    public static final int ok_button_down=0x7f02006e;
    public static final int ok_button_up=0x7f02006f;
    public static final int option_selected_error=0x7f020070;
    public static final int option_selected_right=0x7f020071;
    public static final int paper_button=0x7f020072;
    public static final int paper_button_down=0x7f020073;
    public static final int paper_button_up=0x7f020074;
    public static final int pause_button=0x7f020075;
    public static final int pause_button_down=0x7f020076;
    public static final int pause_button_up=0x7f020077;
    public static final int photo=0x7f020078;
    public static final int play_button=0x7f020079;
    public static final int play_button_down=0x7f02007a;
    public static final int play_button_up=0x7f02007b;
    public static final int player_back_button=0x7f02007c;
    public static final int player_back_button_down=0x7f02007d;
    public static final int player_back_button_up=0x7f02007e;
    public static final int player_bottom=0x7f02007f;
    public static final int player_play_bg=0x7f020080;
    public static final int player_small_tool_bg=0x7f020081;
    public static final int player_top=0x7f020082;
    public static final int previous_button=0x7f020083;
    public static final int previous_button_down=0x7f020084;
    public static final int previous_button_up=0x7f020085;
    public static final int progress=0x7f020086;
    public static final int setting_button=0x7f020087;
    public static final int setting_button_down=0x7f020088;
    public static final int setting_button_up=0x7f020089;
    public static final int site_logo=0x7f02008a;
    public static final int splash=0x7f02008b;
    public static final int star=0x7f02008c;
    public static final int text_selector=0x7f02008d;
    public static final int thumb=0x7f02008e;
    public static final int titlebar_bg=0x7f02008f;
    public static final int upload_button=0x7f020090;
    public static final int upload_button_down=0x7f020091;
    public static final int upload_button_up=0x7f020092;
    public static final int video_button=0x7f020093;
    public static final int video_button_down=0x7f020094;
    /**
     * Index 0x95 = 149 is the last entry, which gives 150 drawables, 0 to 149.
     */
    public static final int video_button_up=0x7f020095;
}
