package com.obdera.huabeisai.phone;

/**
 * View IDs use type byte 0x07 and run from 0x0000 to 0x0110, 273 entries. Each distinct name gets
 * one value wherever it is declared. A name reused in several layouts therefore shares one ID, and
 * the ID alone does not say which layout a view came from. Unlike the drawables, these are not in
 * name order. Assume no link between a name and its value.
 */
public final class R$id {
    /**
     * Every field is a static final int with a constant initializer. That makes them legal switch
     * case labels, and Java copies them into each class that reads them. Changing a value here
     * without recompiling those classes leaves stale copies behind.
     */
    public static final int backButton=0x7f070000;
    public static final int playButton=0x7f070001;
    public static final int soundButton=0x7f070002;
    public static final int volumeSeekBar=0x7f070003;
    public static final int previousButton=0x7f070004;
    public static final int trackSeekbar=0x7f070005;
    public static final int nextButton=0x7f070006;
    public static final int progressTextView=0x7f070007;
    public static final int durationTextView=0x7f070008;
    public static final int titleTextView=0x7f070009;
    public static final int toolbarTop=0x7f07000a;
    public static final int toolbarBottom=0x7f07000b;
    public static final int frame=0x7f07000c;
    public static final int videoView=0x7f07000d;
    public static final int webView=0x7f07000e;
    public static final int flipper=0x7f07000f;
    public static final int surfaceView=0x7f070010;
    public static final int paperLayout=0x7f070011;
    public static final int settingButton=0x7f070012;
    public static final int videoButton=0x7f070013;
    /**
     * The spelling toogleButton is the identifier; a lookup with any other spelling gets a
     * different or missing ID.
     */
    public static final int toogleButton=0x7f070014;
    public static final int brightButton=0x7f070015;
    public static final int fontButton=0x7f070016;
    public static final int fontListView=0x7f070017;
    public static final int brightListView=0x7f070018;
    public static final int cwareTextView=0x7f070019;
    public static final int videoTextView=0x7f07001a;
    public static final int videoPopupLayout=0x7f07001b;
    public static final int fontPopupLayout=0x7f07001c;
    public static final int brightPopupLayout=0x7f07001d;
    public static final int toolbarRight=0x7f07001e;
    public static final int changeEffect=0x7f07001f;
    /**
     * login also exists as layout 0x7f030038 and string 0x7f08002b; only the type byte tells them
     * apart. Entry 0x0020 here matches the string login_menu at 0x7f080020. All of these are plain
     * ints, so passing R.id.login where a string ID is expected compiles but fails at runtime.
     */
    public static final int login=0x7f070020;
    public static final int logout=0x7f070021;
    public static final int register=0x7f070022;
    /**
     * about is also layout 0x7f030000. Same name, different type byte, different value.
     */
    public static final int about=0x7f070023;
    public static final int help=0x7f070024;
    public static final int close=0x7f070025;
    /**
     * Resource names must be legal Java identifiers. Since import is a reserved word, any
     * reference has to use import1.
     */
    public static final int import1=0x7f070026;
    public static final int percentTextView=0x7f070027;
    public static final int logoImageView=0x7f070028;
    public static final int titlebarTextView=0x7f070029;
    public static final int tabTextView=0x7f07002a;
    /**
     * Name kept as it stands.
     */
    public static final int pb=0x7f07002b;
    public static final int tabhost=0x7f07002c;
    public static final int tab_front_bg=0x7f07002d;
    public static final int tab_cware=0x7f07002e;
    public static final int tab_subject=0x7f07002f;
    public static final int tab_myschool=0x7f070030;
    public static final int tab_download=0x7f070031;
    public static final int tab_history=0x7f070032;
    public static final int subjectListView=0x7f070033;
    public static final int effectListView=0x7f070034;
    public static final int audioEffectButton=0x7f070035;
    public static final int videoEffectButton=0x7f070036;
    public static final int downloadListView=0x7f070037;
    public static final int importListView=0x7f070038;
    public static final int importButton=0x7f070039;
    public static final int isImportTextView=0x7f07003a;
    public static final int refreshButton=0x7f07003b;
    public static final int importAll=0x7f07003c;
    public static final int memory_download=0x7f07003d;
    public static final int memory_import=0x7f07003e;
    public static final int cwareListView=0x7f07003f;
    public static final int exitButton=0x7f070040;
    public static final int loginLayout=0x7f070041;
    public static final int timeTextView=0x7f070042;
    public static final int folderListView=0x7f070043;
    public static final int storageTextView=0x7f070044;
    public static final int pathTextView=0x7f070045;
    public static final int folderItemTextView=0x7f070046;
    public static final int mySubjectListView=0x7f070047;
    public static final int subjectTextView=0x7f070048;
    public static final int videoListView=0x7f070049;
    public static final int numTextView=0x7f07004a;
    public static final int updateTimeTextView=0x7f07004b;
    public static final int downloadButton=0x7f07004c;
    public static final int percentProgressBar=0x7f07004d;
    public static final int layout=0x7f07004e;
    public static final int moreButton=0x7f07004f;
    public static final int downloadTextView=0x7f070050;
    public static final int moreListView=0x7f070051;
    public static final int myHistoryListView=0x7f070052;
    public static final int deleteButton=0x7f070053;
    public static final int myDownloadListView=0x7f070054;
    public static final int userNameEditText=0x7f070055;
    public static final int pswEditText=0x7f070056;
    public static final int pswConfirmEditText=0x7f070057;
    public static final int userNameTextView=0x7f070058;
    public static final int pswTextView=0x7f070059;
    public static final int submitButton=0x7f07005a;
    public static final int registerButton=0x7f07005b;
    public static final int cancelButton=0x7f07005c;
    public static final int logoutButton=0x7f07005d;
    public static final int storageCheckBox=0x7f07005e;
    public static final int autoLoginCheckBox=0x7f07005f;
    public static final int moreUserButton=0x7f070060;
    public static final int userListView=0x7f070061;
    public static final int phoneEditText=0x7f070062;
    public static final int phoneTextView=0x7f070063;
    public static final int pswConfirmTextView=0x7f070064;
    public static final int agreementCheckBox=0x7f070065;
    public static final int feedbackMessageEditText=0x7f070066;
    public static final int feedbackEmailEditText=0x7f070067;
    public static final int feedbackConfirmButton=0x7f070068;
    public static final int feedbackButton=0x7f070069;
    public static final int versionTextView=0x7f07006a;
    public static final int phoneButton=0x7f07006b;
    public static final int okButton=0x7f07006c;
    public static final int setting=0x7f07006d;
    public static final int update_button=0x7f07006e;
    public static final int update_textview=0x7f07006f;
    public static final int use_3g_checkbox=0x7f070070;
    public static final int download_textview=0x7f070071;
    public static final int auto_login_checkbox=0x7f070072;
    public static final int delete_account=0x7f070073;
    public static final int modify_account=0x7f070074;
    public static final int modify_import=0x7f070075;
    public static final int use_3g_play_checkbox=0x7f070076;
    public static final int import_textview=0x7f070077;
    public static final int downloadradiogroup=0x7f070078;
    public static final int download_video_radio=0x7f070079;
    public static final int download_audio_radio=0x7f07007a;
    public static final int playradiogroup=0x7f07007b;
    public static final int video_radio=0x7f07007c;
    public static final int audio_radio=0x7f07007d;
    public static final int low_memory=0x7f07007e;
    public static final int remember_psw_checkbox=0x7f07007f;
    public static final int jiansheicon=0x7f070080;
    public static final int loadingProgressBar=0x7f070081;
    public static final int statusImageView=0x7f070082;
    public static final int nameTextView=0x7f070083;
    public static final int infoTextView=0x7f070084;
    public static final int activatingProgressBar=0x7f070085;
    public static final int messageTextView=0x7f070086;
    public static final int activationList=0x7f070087;
    public static final int openImageView=0x7f070088;
    public static final int totalSizeTextView=0x7f070089;
    public static final int imageView=0x7f07008a;
    public static final int cware_view=0x7f07008b;
    public static final int cwareTitleTextView=0x7f07008c;
    public static final int continueButton=0x7f07008d;
    public static final int tv_video_name=0x7f07008e;
    public static final int tv_time=0x7f07008f;
    public static final int course_frame=0x7f070090;
    public static final int image_status=0x7f070091;
    public static final int image_type=0x7f070092;
    public static final int tv_size=0x7f070093;
    public static final int lengthTextView=0x7f070094;
    public static final int main_radio=0x7f070095;
    /**
     * radio_button0 to radio_button2 are consecutive, 0x96 to 0x98, but radio_button3 is 0xb8.
     * Computing radio_button0 + 3 gives 0x99, which is text0, so look each one up by name.
     */
    public static final int radio_button0=0x7f070096;
    public static final int radio_button1=0x7f070097;
    public static final int radio_button2=0x7f070098;
    public static final int text0=0x7f070099;
    public static final int text1=0x7f07009a;
    public static final int text2=0x7f07009b;
    public static final int dateTextView=0x7f07009c;
    public static final int centerNameTextView=0x7f07009d;
    public static final int allScoreTextView=0x7f07009e;
    public static final int createTimeTextView=0x7f07009f;
    public static final int paperViewListView=0x7f0700a0;
    public static final int examLoadingImageView=0x7f0700a1;
    /**
     * Resource names are case-sensitive; RelativeLayout_Excercise must be written with these
     * capitals and this spelling.
     */
    public static final int RelativeLayout_Excercise=0x7f0700a2;
    public static final int RelativeLayout_Top=0x7f0700a3;
    public static final int examNameTextView=0x7f0700a4;
    public static final int questionListButton=0x7f0700a5;
    public static final int scrollview=0x7f0700a6;
    public static final int RelativeLayout_Bottom=0x7f0700a7;
    public static final int paperPartNameTextView=0x7f0700a8;
    public static final int parentQuestionTopicTextView=0x7f0700a9;
    public static final int questionTopicTextView=0x7f0700aa;
    public static final int question_opions_list=0x7f0700ab;
    public static final int inputAnswerEditText=0x7f0700ac;
    public static final int mistakeResolvedTextView=0x7f0700ad;
    public static final int mistakeRecordTextView=0x7f0700ae;
    public static final int questionResolveTextView=0x7f0700af;
    public static final int Button_LastQuestion=0x7f0700b0;
    public static final int showAnswerButton=0x7f0700b1;
    public static final int confirmButton=0x7f0700b2;
    public static final int Button_SubmitExam=0x7f0700b3;
    public static final int Button_NextQuestion=0x7f0700b4;
    public static final int chapterView=0x7f0700b5;
    public static final int chapterListView=0x7f0700b6;
    public static final int courseListView=0x7f0700b7;
    public static final int radio_button3=0x7f0700b8;
    public static final int RelativeLayout01=0x7f0700b9;
    public static final int iconImageview=0x7f0700ba;
    public static final int valueTextView=0x7f0700bb;
    public static final int closeButton=0x7f0700bc;
    public static final int numbersTextView=0x7f0700bd;
    public static final int questionExplainView=0x7f0700be;
    public static final int linearLayout=0x7f0700bf;
    public static final int itemDoneImage=0x7f0700c0;
    public static final int itemText=0x7f0700c1;
    public static final int itemAnswerImage=0x7f0700c2;
    public static final int scoreNumTextView=0x7f0700c3;
    public static final int createDateTextView=0x7f0700c4;
    public static final int scoreTextView=0x7f0700c5;
    public static final int doneNumsTextView=0x7f0700c6;
    public static final int view1=0x7f0700c7;
    public static final int notDoneNumsTextView=0x7f0700c8;
    public static final int rightTextView=0x7f0700c9;
    public static final int wrongTextView=0x7f0700ca;
    public static final int allNumsTextView=0x7f0700cb;
    public static final int rightRateTextView=0x7f0700cc;
    public static final int lookRecordButton=0x7f0700cd;
    public static final int practiceButton=0x7f0700ce;
    public static final int ask_photo=0x7f0700cf;
    public static final int ask_title=0x7f0700d0;
    public static final int ask_content=0x7f0700d1;
    public static final int ask_submit=0x7f0700d2;
    public static final int save=0x7f0700d3;
    public static final int faq_category_text=0x7f0700d4;
    public static final int draft_title=0x7f0700d5;
    public static final int draft_time=0x7f0700d6;
    public static final int draft_category=0x7f0700d7;
    public static final int draftNumsTextView=0x7f0700d8;
    public static final int draftLV=0x7f0700d9;
    public static final int mycourse_exp=0x7f0700da;
    public static final int question=0x7f0700db;
    public static final int question_ll=0x7f0700dc;
    public static final int question_title_qa=0x7f0700dd;
    public static final int question_time_qa=0x7f0700de;
    public static final int question_content_qa=0x7f0700df;
    public static final int faq_content_image=0x7f0700e0;
    public static final int answer_ll=0x7f0700e1;
    public static final int answer_content_qa=0x7f0700e2;
    public static final int faq_teacher_image=0x7f0700e3;
    public static final int answer_name_qa=0x7f0700e4;
    public static final int answer_time_qa=0x7f0700e5;
    public static final int evaluation_ll=0x7f0700e6;
    public static final int evaluation_rg=0x7f0700e7;
    /**
     * radio1 to radio4 happen to be consecutive, 0xe8 to 0xeb. As with radio_button3, that
     * adjacency is not something code may count on.
     */
    public static final int radio1=0x7f0700e8;
    public static final int radio2=0x7f0700e9;
    public static final int radio3=0x7f0700ea;
    public static final int radio4=0x7f0700eb;
    public static final int evaluation_button=0x7f0700ec;
    public static final int evaluation_answered_ll=0x7f0700ed;
    public static final int evaluation_value=0x7f0700ee;
    public static final int question_no_answer_rl=0x7f0700ef;
    public static final int imageView1=0x7f0700f0;
    public static final int question_answer_second_title=0x7f0700f1;
    public static final int question_answer_lv=0x7f0700f2;
    public static final int questions_listview=0x7f0700f3;
    public static final int question_titel_item=0x7f0700f4;
    public static final int question_time_item=0x7f0700f5;
    public static final int question_second_level_item=0x7f0700f6;
    public static final int faq_has_answer=0x7f0700f7;
    public static final int imag=0x7f0700f8;
    public static final int helpListView=0x7f0700f9;
    public static final int contentTextView=0x7f0700fa;
    public static final int submitOnlineButton=0x7f0700fb;
    public static final int submitLocalButton=0x7f0700fc;
    public static final int itemImageView=0x7f0700fd;
    public static final int itemTextView=0x7f0700fe;
    public static final int mainMenuGridView=0x7f0700ff;
    public static final int announceListView=0x7f070100;
    public static final int helpButton=0x7f070101;
    public static final int aboutButton=0x7f070102;
    public static final int mainTool=0x7f070103;
    public static final int paperButton=0x7f070104;
    public static final int contentButton=0x7f070105;
    public static final int use3GDownloadRadioGroup=0x7f070106;
    public static final int use_3g_download_yes_radio=0x7f070107;
    public static final int use_3g_download_no_radio=0x7f070108;
    public static final int use3GPlayRadiogroup=0x7f070109;
    public static final int use_3g_play_yes_radio=0x7f07010a;
    public static final int use_3g_play_no_radio=0x7f07010b;
    public static final int importCoverRadiogroup=0x7f07010c;
    public static final int importCover_yes_radio=0x7f07010d;
    public static final int importCover_no_radio=0x7f07010e;
    public static final int progressBar=0x7f07010f;
    /**
     * 0x0110 = 272 is the last index, giving 273 view IDs.
     */
    public static final int actionButton=0x7f070110;
}
