package com.obdera.huabeisai.phone;

/**
 * String IDs use type byte 0x08 and hold 272 entries, 0x000 to 0x10f. Resolve them with getString
 * or getText, which throw Resources.NotFoundException for a value that is not a string ID. The
 * entries are not in name order, and related names are spread out. setting_tab sits at 0xa5 while
 * the other tabs span 0x13 to 0x1e. Nothing may depend on where a name falls.
 */
public final class R$string {
    /**
     * Worked split: 0x7f080000 is package 0x7f, type 0x08, entry 0, the first string.
     */
    public static final int app_name=0x7f080000;
    public static final int main_title=0x7f080001;
    public static final int login_title=0x7f080002;
    public static final int login_desc=0x7f080003;
    public static final int register_title=0x7f080004;
    public static final int cware_title=0x7f080005;
    public static final int mysubject_title=0x7f080006;
    public static final int about_title=0x7f080007;
    public static final int help_title=0x7f080008;
    public static final int import_title=0x7f080009;
    public static final int setting_title=0x7f08000a;
    public static final int ask_title=0x7f08000b;
    public static final int draft_title=0x7f08000c;
    public static final int questions_title=0x7f08000d;
    public static final int detail_title=0x7f08000e;
    public static final int favorite_title=0x7f08000f;
    public static final int mistake_title=0x7f080010;
    public static final int paper_title=0x7f080011;
    public static final int record_title=0x7f080012;
    public static final int myschool_tab=0x7f080013;
    public static final int download_tab=0x7f080014;
    public static final int history_tab=0x7f080015;
    public static final int practice_tab=0x7f080016;
    public static final int ask_tab=0x7f080017;
    public static final int questions_tab=0x7f080018;
    public static final int draft_tab=0x7f080019;
    public static final int path_tab=0x7f08001a;
    public static final int favorite_tab=0x7f08001b;
    public static final int mistake_tab=0x7f08001c;
    public static final int paper_tab=0x7f08001d;
    public static final int record_tab=0x7f08001e;
    public static final int logout_menu=0x7f08001f;
    /**
     * login_menu 0x7f080020 and the view ID login 0x7f070020 share entry 0x0020 and differ only in
     * the type byte. A mixed-up argument is caught only at runtime.
     */
    public static final int login_menu=0x7f080020;
    public static final int help_menu=0x7f080021;
    public static final int about_menu=0x7f080022;
    public static final int close_menu=0x7f080023;
    public static final int setting_menu=0x7f080024;
    /**
     * These ok and cancel are the app's own strings with package byte 0x7f. The platform's
     * android.R.string IDs carry package byte 0x01 and are separate resources.
     */
    public static final int ok=0x7f080025;
    public static final int cancel=0x7f080026;
    public static final int warning=0x7f080027;
    public static final int back=0x7f080028;
    public static final int download=0x7f080029;
    public static final int play=0x7f08002a;
    /**
     * login as a string is 0x7f08002b. The layout and the view ID with the same name hold other
     * values.
     */
    public static final int login=0x7f08002b;
    public static final int exit=0x7f08002c;
    public static final int retry=0x7f08002d;
    public static final int clear=0x7f08002e;
    public static final int delete=0x7f08002f;
    public static final int update=0x7f080030;
    public static final int playNow=0x7f080031;
    public static final int enter=0x7f080032;
    public static final int refresh=0x7f080033;
    public static final int setting=0x7f080034;
    public static final int course_no_zip=0x7f080035;
    public static final int course_video_fault=0x7f080036;
    public static final int course_subject_fault=0x7f080037;
    public static final int course_no_subject=0x7f080038;
    public static final int course_no_video=0x7f080039;
    public static final int course_modify_setting=0x7f08003a;
    public static final int course_mobile_open_off=0x7f08003b;
    public static final int course_end_date=0x7f08003c;
    public static final int course_no_space=0x7f08003d;
    public static final int course_no_history=0x7f08003e;
    public static final int course_download_fault=0x7f08003f;
    public static final int course_download_cancel_all=0x7f080040;
    public static final int import_setting_tip=0x7f080041;
    public static final int import_setting_error=0x7f080042;
    public static final int import_warning_timepoint=0x7f080043;
    public static final int import_tip=0x7f080044;
    public static final int import_tip_load=0x7f080045;
    /**
     * The identifier is course_download_prograss as spelled; references must match it exactly.
     */
    public static final int course_download_prograss=0x7f080046;
    public static final int import_importing_nums=0x7f080047;
    public static final int import_success=0x7f080048;
    public static final int import_importing_cancel=0x7f080049;
    public static final int course_import_tip=0x7f08004a;
    public static final int course_import_now=0x7f08004b;
    public static final int course_import_next=0x7f08004c;
    public static final int course_download_opration=0x7f08004d;
    public static final int course_download_pause=0x7f08004e;
    public static final int course_download_cancel=0x7f08004f;
    public static final int course_download_continue=0x7f080050;
    public static final int mysubject_error_nouser=0x7f080051;
    public static final int mysubject_error_nocourse=0x7f080052;
    public static final int mysubject_error_param=0x7f080053;
    public static final int exam_next_no_question=0x7f080054;
    public static final int exam_previous_no_question=0x7f080055;
    public static final int exam_favorite_success=0x7f080056;
    /**
     * The identifier is exam_faovrite_cancel as spelled; a reference with exam_favorite_cancel
     * will not compile.
     */
    public static final int exam_faovrite_cancel=0x7f080057;
    public static final int exam_please_done_question=0x7f080058;
    public static final int exam_upload_success=0x7f080059;
    public static final int exam_upload_fault=0x7f08005a;
    public static final int exam_upload_no_data=0x7f08005b;
    public static final int exam_uploading=0x7f08005c;
    public static final int exam_question_answer=0x7f08005d;
    public static final int exam_question_right=0x7f08005e;
    public static final int exam_question_analysis=0x7f08005f;
    public static final int exam_submit_paper=0x7f080060;
    public static final int exam_result_loading=0x7f080061;
    public static final int exam_wrong_record=0x7f080062;
    public static final int exam_unresolved=0x7f080063;
    public static final int exam_resolved=0x7f080064;
    public static final int exam_unresolved_status=0x7f080065;
    public static final int exam_resolved_status=0x7f080066;
    public static final int exam_right_record=0x7f080067;
    public static final int exam_answer=0x7f080068;
    public static final int exam_score=0x7f080069;
    public static final int exam_done=0x7f08006a;
    public static final int exam_not_done=0x7f08006b;
    public static final int exam_done_right=0x7f08006c;
    public static final int exam_done_wrong=0x7f08006d;
    public static final int exam_sum=0x7f08006e;
    public static final int exam_rate=0x7f08006f;
    public static final int upload_success=0x7f080070;
    public static final int upload_fault=0x7f080071;
    public static final int faq_please_input_title=0x7f080072;
    public static final int faq_too_many_title=0x7f080073;
    public static final int faq_please_input_content=0x7f080074;
    public static final int faq_too_many_content=0x7f080075;
    public static final int faq_save_to_draft=0x7f080076;
    public static final int faq_ask_button=0x7f080077;
    public static final int faq_ask_tip1=0x7f080078;
    public static final int faq_ask_tip2=0x7f080079;
    public static final int faq_ask_tip3=0x7f08007a;
    public static final int faq_draft_nums=0x7f08007b;
    public static final int faq_draft_no=0x7f08007c;
    public static final int faq_init=0x7f08007d;
    public static final int faq_init_fault=0x7f08007e;
    public static final int faq_get_data=0x7f08007f;
    public static final int faq_select_ask=0x7f080080;
    public static final int faq_evaluation_success=0x7f080081;
    public static final int faq_evaluation_fault=0x7f080082;
    public static final int draft_string_category=0x7f080083;
    public static final int faq_select_evalution=0x7f080084;
    public static final int faq_ask_save=0x7f080085;
    public static final int login_username=0x7f080086;
    public static final int login_psw=0x7f080087;
    public static final int login_storage=0x7f080088;
    public static final int login_online=0x7f080089;
    public static final int login_local=0x7f08008a;
    public static final int close_message=0x7f08008b;
    public static final int please_input_username=0x7f08008c;
    public static final int please_input_psw=0x7f08008d;
    public static final int login_error=0x7f08008e;
    public static final int logout_error=0x7f08008f;
    public static final int login_error_auth=0x7f080090;
    public static final int login_error_nouser=0x7f080091;
    public static final int login_error_param=0x7f080092;
    public static final int login_error_user_offline=0x7f080093;
    public static final int login_error_domain=0x7f080094;
    public static final int login_error_exist=0x7f080095;
    public static final int login_error_third_device=0x7f080096;
    public static final int being_login=0x7f080097;
    public static final int exit_tip_title=0x7f080098;
    public static final int exit_confirm_text=0x7f080099;
    public static final int is_latest_version=0x7f08009a;
    public static final int click_back_button=0x7f08009b;
    public static final int update_title=0x7f08009c;
    public static final int update_message=0x7f08009d;
    public static final int version_update_intro=0x7f08009e;
    public static final int updating_db_message=0x7f08009f;
    public static final int splash_update_db_failed=0x7f0800a0;
    public static final int feedback_mail_hint=0x7f0800a1;
    public static final int feedback_mail=0x7f0800a2;
    public static final int feedback_message=0x7f0800a3;
    public static final int feedback_confirm=0x7f0800a4;
    public static final int setting_tab=0x7f0800a5;
    public static final int setting_title_account=0x7f0800a6;
    public static final int setting_account=0x7f0800a7;
    public static final int setting_auto_login=0x7f0800a8;
    public static final int setting_save_psw=0x7f0800a9;
    public static final int setting_account_edit=0x7f0800aa;
    public static final int setting_edit=0x7f0800ab;
    public static final int setting_download=0x7f0800ac;
    public static final int setting_download_3g=0x7f0800ad;
    public static final int setting_download_path=0x7f0800ae;
    public static final int setting_path_path=0x7f0800af;
    public static final int setting_import_path=0x7f0800b0;
    public static final int setting_download_free_space=0x7f0800b1;
    public static final int setting_download_effect=0x7f0800b2;
    public static final int setting_download_video=0x7f0800b3;
    public static final int setting_download_audio=0x7f0800b4;
    public static final int setting_play=0x7f0800b5;
    public static final int setting_play_3g=0x7f0800b6;
    public static final int setting_play_effect=0x7f0800b7;
    public static final int setting_import=0x7f0800b8;
    public static final int setting_update=0x7f0800b9;
    public static final int setting_update_version=0x7f0800ba;
    public static final int setting_update_error=0x7f0800bb;
    public static final int setting_download_error=0x7f0800bc;
    public static final int import_text_cover=0x7f0800bd;
    public static final int no_help=0x7f0800be;
    public static final int being_detect_version=0x7f0800bf;
    public static final int about_site=0x7f0800c0;
    public static final int about_site_info=0x7f0800c1;
    public static final int about_confirm=0x7f0800c2;
    public static final int parent_dir=0x7f0800c3;
    public static final int no_notice=0x7f0800c4;
    public static final int logout_title=0x7f0800c5;
    public static final int logout_message=0x7f0800c6;
    public static final int font=0x7f0800c7;
    public static final int font_title=0x7f0800c8;
    public static final int bright=0x7f0800c9;
    public static final int bright_title=0x7f0800ca;
    public static final int video_title=0x7f0800cb;
    public static final int player_tip_switch=0x7f0800cc;
    public static final int player_tip_start=0x7f0800cd;
    public static final int player_tip_audio=0x7f0800ce;
    public static final int player_tip_font=0x7f0800cf;
    public static final int player_tip_fault=0x7f0800d0;
    public static final int player_tip_timeout=0x7f0800d1;
    public static final int player_tip_lastposition=0x7f0800d2;
    public static final int player_tip_local=0x7f0800d3;
    public static final int player_tip_default_audio=0x7f0800d4;
    public static final int player_tip_online=0x7f0800d5;
    public static final int player_tip_pull_out=0x7f0800d6;
    public static final int player_tip_push_in=0x7f0800d7;
    public static final int player_error_argument=0x7f0800d8;
    public static final int player_error_state=0x7f0800d9;
    public static final int player_error_io=0x7f0800da;
    public static final int player_error_invalid=0x7f0800db;
    public static final int player_error_file_not_found=0x7f0800dc;
    public static final int player_error_eof=0x7f0800dd;
    public static final int player_error_unknown=0x7f0800de;
    public static final int player_error_server_died=0x7f0800df;
    public static final int player_error=0x7f0800e0;
    public static final int player_error_security=0x7f0800e1;
    public static final int player_load_rtsp=0x7f0800e2;
    public static final int player_load_http=0x7f0800e3;
    public static final int player_not_change_effect=0x7f0800e4;
    public static final int please_online_login=0x7f0800e5;
    public static final int register_success=0x7f0800e6;
    public static final int logout_success=0x7f0800e7;
    public static final int login_success=0x7f0800e8;
    public static final int feedback_success=0x7f0800e9;
    public static final int download_success=0x7f0800ea;
    public static final int delete_success=0x7f0800eb;
    public static final int loading_message=0x7f0800ec;
    public static final int updating_message=0x7f0800ed;
    public static final int history_tip_login=0x7f0800ee;
    public static final int download_tip_start=0x7f0800ef;
    public static final int sdcard_ready_import=0x7f0800f0;
    public static final int sdcard_bad_import=0x7f0800f1;
    public static final int can_go_download=0x7f0800f2;
    public static final int select_path=0x7f0800f3;
    public static final int cware_warning_select=0x7f0800f4;
    public static final int mycware_warning_notopen=0x7f0800f5;
    public static final int download_warning_nothing=0x7f0800f6;
    public static final int feedback_warning=0x7f0800f7;
    public static final int sdcard_warning=0x7f0800f8;
    public static final int network_warning=0x7f0800f9;
    public static final int wifi3g_warning=0x7f0800fa;
    public static final int cmwap_warning=0x7f0800fb;
    public static final int download_warning_max=0x7f0800fc;
    public static final int video_warning_nothing=0x7f0800fd;
    public static final int download_waiting=0x7f0800fe;
    public static final int cware_warning_nourl=0x7f0800ff;
    public static final int exit_warning=0x7f080100;
    public static final int mobileOpen_warning=0x7f080101;
    public static final int delete_downloading_warning=0x7f080102;
    public static final int nodownload_3g_warning=0x7f080103;
    public static final int noplay_3g_warning=0x7f080104;
    public static final int not_store_psw=0x7f080105;
    public static final int init_db_no_space=0x7f080106;
    public static final int init_db_sqlite=0x7f080107;
    public static final int init_db_fault=0x7f080108;
    public static final int path_no_space=0x7f080109;
    public static final int path_invalid=0x7f08010a;
    public static final int loading_error=0x7f08010b;
    public static final int download_error=0x7f08010c;
    public static final int delete_error=0x7f08010d;
    public static final int feedback_error=0x7f08010e;
    /**
     * 0x10f = 271 is the last index, giving 272 strings.
     */
    public static final int update_dialog=0x7f08010f;
}
