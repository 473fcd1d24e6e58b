package com.obdera.huabeisai.phone;

/**
 * Layout IDs use type byte 0x03 and hold 67 entries, 0x00 to 0x42, in name order. Pass them to
 * setContentView or LayoutInflater.inflate. An int from another type, such as R.id.login, still
 * compiles but throws Resources.NotFoundException when inflated.
 */
public final class R$layout {
    /**
     * Index 0 of the layout type: 0x7f030000 splits into package 0x7f, type 0x03, entry 0.
     */
    public static final int about=0x7f030000;
    public static final int course_activation_item=0x7f030001;
    public static final int course_activation_layout=0x7f030002;
    public static final int course_course_child_item=0x7f030003;
    public static final int course_course_group_item=0x7f030004;
    public static final int course_course_layout=0x7f030005;
    public static final int course_course_mycware=0x7f030006;
    public static final int course_course_mycware_item=0x7f030007;
    public static final int course_courses=0x7f030008;
    public static final int course_download_courses=0x7f030009;
    public static final int course_download_cware=0x7f03000a;
    public static final int course_download_cware_item=0x7f03000b;
    public static final int course_download_layout=0x7f03000c;
    public static final int course_history_courses=0x7f03000d;
    public static final int course_history_cware=0x7f03000e;
    public static final int course_history_cware_item=0x7f03000f;
    public static final int course_history_layout=0x7f030010;
    public static final int course_main_layout=0x7f030011;
    public static final int dialog=0x7f030012;
    public static final int exam_course_child_item=0x7f030013;
    public static final int exam_course_group_item=0x7f030014;
    public static final int exam_course_layout=0x7f030015;
    public static final int exam_cware_item=0x7f030016;
    public static final int exam_cware_layout=0x7f030017;
    public static final int exam_examination_layout=0x7f030018;
    public static final int exam_favorite_chapter_layout=0x7f030019;
    public static final int exam_favorite_layout=0x7f03001a;
    public static final int exam_main=0x7f03001b;
    public static final int exam_mistake_chapter_item=0x7f03001c;
    public static final int exam_mistake_chapter_layout=0x7f03001d;
    public static final int exam_mistake_course_item=0x7f03001e;
    public static final int exam_mistake_layout=0x7f03001f;
    public static final int exam_opions_item=0x7f030020;
    public static final int exam_practice_list=0x7f030021;
    public static final int exam_practice_list_item=0x7f030022;
    public static final int exam_record_cware_item=0x7f030023;
    public static final int exam_result_layout=0x7f030024;
    public static final int faq_ask_layout=0x7f030025;
    public static final int faq_category_text=0x7f030026;
    public static final int faq_childitem=0x7f030027;
    public static final int faq_draft_item=0x7f030028;
    public static final int faq_draft_layout=0x7f030029;
    public static final int faq_groupitem=0x7f03002a;
    public static final int faq_main_layout=0x7f03002b;
    public static final int faq_mycourse_child_item=0x7f03002c;
    public static final int faq_mycourse_group_item=0x7f03002d;
    public static final int faq_mycourse_layout=0x7f03002e;
    public static final int faq_question_item=0x7f03002f;
    public static final int faq_question_layout=0x7f030030;
    public static final int faq_questions_list=0x7f030031;
    public static final int faq_questions_list_item=0x7f030032;
    public static final int faq_scale=0x7f030033;
    public static final int feedback=0x7f030034;
    public static final int help=0x7f030035;
    public static final int help_child_item=0x7f030036;
    public static final int help_group_item=0x7f030037;
    /**
     * This is the layout login. The view ID and the string with the same name have other values,
     * so use R.layout.login only where a layout is expected.
     */
    public static final int login=0x7f030038;
    public static final int main_menu_item=0x7f030039;
    public static final int main_menu_layout=0x7f03003a;
    public static final int menu_item=0x7f03003b;
    public static final int notice_item=0x7f03003c;
    public static final int path=0x7f03003d;
    public static final int path_item=0x7f03003e;
    public static final int player=0x7f03003f;
    public static final int player_video_item=0x7f030040;
    /**
     * setting is also string 0x7f080034 and view ID 0x7f07006d; the three are not interchangeable.
     */
    public static final int setting=0x7f030041;
    public static final int titlebar=0x7f030042;
}
