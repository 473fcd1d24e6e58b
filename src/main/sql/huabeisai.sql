-- Schema of the bundled database huabeisai.db, built with sqlite3 at build time
-- (DatabaseManager copies it from the class path). One section per part.

-- main
CREATE TABLE UpdateTable (ver INTEGER);
INSERT INTO UpdateTable (ver) VALUES (5);
CREATE TABLE USER (_id INTEGER PRIMARY KEY, UserName TEXT, UserPsw TEXT, LastLoginTime TEXT);
CREATE TABLE UseInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, Time TEXT, Type TEXT, CreateTime TEXT, UID TEXT);
CREATE TABLE LoginInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, CreateTime TEXT, UID TEXT);
CREATE TABLE NOTICE (nid INTEGER, uid TEXT, content TEXT, updateTime TEXT);
CREATE TABLE historyinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, VideoID TEXT, SubjectID TEXT, UID TEXT, CreateTime TEXT, Time TEXT, Type TEXT);
CREATE TABLE DownloadInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, UID TEXT, SubjectID TEXT, VideoID TEXT, CreateTime TEXT, Time TEXT, Type TEXT);
CREATE TABLE importInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, UID TEXT, SubjectID TEXT, VideoID TEXT, CreateTime TEXT, Time TEXT, Type TEXT);

-- course
CREATE TABLE SUBJECT (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, name TEXT);
CREATE TABLE course_user_course (uid TEXT, courseid TEXT, downloadOpen TEXT, enddate TEXT);
CREATE TABLE CWARE (_id TEXT, cid TEXT, CwID TEXT, CwareName TEXT, CwareUrl TEXT, UpdateTime TEXT);
CREATE TABLE course_user_cware (uid TEXT, courseid TEXT, cwId TEXT, studyTime TEXT);
CREATE TABLE Cware_InnerListVideo (_id INTEGER, InnerCwareID TEXT, VideoName TEXT, length INTEGER, audiourl TEXT, videourl TEXT, UpdateTime TEXT, Type INTEGER, IsDownload INTEGER);
CREATE TABLE History (_id INTEGER, Uid TEXT, CwareID TEXT, HistoryTime TEXT, LastPlayPosition INTEGER);
CREATE TABLE download (CwareID TEXT, _id INTEGER, uid TEXT, Type INTEGER, Path TEXT, UpdateTime TEXT, isDownload INTEGER, downloadsize INTEGER, size INTEGER);
CREATE TABLE download_temp (downpath TEXT, threadid INTEGER, downlength INTEGER);

-- exam
CREATE TABLE qz_site_course (siteCourseID INTEGER, uid TEXT, courseID INTEGER, status INTEGER, siteCourseName TEXT, courseChapter TEXT, createTime TEXT);
CREATE TABLE qz_center (centerID INTEGER, courseId INTEGER, centerName TEXT, centerYear TEXT, centerType TEXT, openStatus INTEGER, createTime TEXT);
CREATE TABLE qz_chapterlist (chapterListID INTEGER, chapterListName TEXT, courseID INTEGER, status INTEGER, chapterNum INTEGER, createTime TEXT);
CREATE TABLE qz_chapter (_id INTEGER PRIMARY KEY, chapterListID INTEGER, chapterName TEXT, courseID INTEGER, status INTEGER, chapterNum INTEGER, createTime TEXT);
CREATE TABLE qz_question_type (_id INTEGER PRIMARY KEY, quesTypeID INTEGER, viewTypeName TEXT, paperTypeName TEXT, createTime TEXT);
CREATE TABLE qz_paper (_id INTEGER PRIMARY KEY, paperCatID TEXT, chapterID INTEGER, status INTEGER, paperName TEXT, paperYear INTEGER, totalScore REAL, createTime TEXT, centerID INTEGER);
CREATE TABLE qz_paper_view (_id INTEGER PRIMARY KEY, paperID INTEGER, paperName TEXT, paperType TEXT, contestTimeLimit TEXT, status INTEGER, paperOpenStatus INTEGER, sequence INTEGER, createTime TEXT, centerID INTEGER);
CREATE TABLE qz_paper_part (partID INTEGER, paperID INTEGER, partName TEXT, sequence INTEGER, randomNum INTEGER, createTime TEXT);
CREATE TABLE qz_paper_question (questionID INTEGER, paperID INTEGER, partID INTEGER, sequence INTEGER, parentID INTEGER, limitMinute INTEGER, score REAL, createTime TEXT);
CREATE TABLE qz_question (_id INTEGER PRIMARY KEY, status INTEGER, parentID INTEGER, quesTypeID INTEGER, quesViewType INTEGER, content TEXT, answer TEXT, analysis TEXT, limitMinute INTEGER, optNum INTEGER, score REAL, createTime TEXT);
CREATE TABLE qz_question_option (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionID INTEGER, quesOption TEXT, quesValue TEXT, sequence INTEGER, updateTime TEXT);
CREATE TABLE qz_member_paper_score (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperViewID INTEGER, userID TEXT, siteCourseID INTEGER, paperScore INTEGER, totalScore INTEGER, spendTime TEXT, synstatus INTEGER, createTime TEXT);
CREATE TABLE qz_member_paper_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperScoreID INTEGER, questionID INTEGER, userAnswer TEXT, userScore INTEGER, result INTEGER, createTime TEXT);
CREATE TABLE qz_member_question_error (_id INTEGER PRIMARY KEY AUTOINCREMENT, sitecourseid INTEGER, chapterid INTEGER, paperViewID INTEGER, questionID INTEGER, userID TEXT, userAnswer TEXT, resolved INTEGER, synstatus INTEGER, createTime TEXT);
CREATE TABLE qz_member_fav_ques (_id INTEGER PRIMARY KEY AUTOINCREMENT, sitecourseid INTEGER, chapterid INTEGER, questionid INTEGER, userid TEXT, synstatus INTEGER, createtime TEXT);

-- faq
CREATE TABLE faq_major (majorID INTEGER, majorName TEXT);
CREATE TABLE faq_course (courseID INTEGER, courseName TEXT, majorID INTEGER);
CREATE TABLE faq_category (_id INTEGER PRIMARY KEY AUTOINCREMENT, categoryID INTEGER, categoryName TEXT, courseID INTEGER);
CREATE TABLE faq_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, questionID INTEGER, questionTitle TEXT, questionContent TEXT, questionImage TEXT, parentID INTEGER, categoryID INTEGER, userID TEXT, createTime TEXT, submitStatus INTEGER, majorID INTEGER, courseID INTEGER);
CREATE TABLE faq_answer (answerContent TEXT, questionID INTEGER, createTIme TEXT, teacherID TEXT);
