-- Schema of the bundled database huabeisai.db, built with sqlite3 at build time
-- (DatabaseManager copies it from the class path). One section per part.

-- main
CREATE TABLE UpdateTable (ver INTEGER);
INSERT INTO UpdateTable (ver) VALUES (5);

-- course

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
