/*
 * Reads and writes a local SQLite store of FAQ questions, answers, courses and majors, turning
 * cursor rows into Question, Answer, Course and Major objects. All methods are static and take an
 * open SQLiteDatabase from the caller, which keeps ownership of it; each method that queries
 * closes its cursor before returning. Question lists page backwards by createTime: the caller
 * passes the oldest time already shown and gets the next strictly older rows, newest first.
 * queryQuestions and queryQuestionsBefore make extra lookups per row through queryAnswer,
 * queryMajorName and queryCourseName, and insertQuestion pairs with queryQuestionId to recover the
 * generated _id of a new row.
 */
package com.obdera.huabeisai.phone.faq.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.huabeisai.phone.faq.model.Answer;
import com.obdera.huabeisai.phone.faq.model.Course;
import com.obdera.huabeisai.phone.faq.model.Major;
import com.obdera.huabeisai.phone.faq.model.Question;
import com.obdera.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaqQueries {
    /**
     * Returns the majorName of the first matching row, or null when none matches. Because majorID
     * is an int, concatenating it yields plain SQL text such as "majorID= 72".
     */
    public static String queryMajorName(SQLiteDatabase db, int majorID) {
        String majorName = null;
        Cursor cursor = db.rawQuery("select majorName from faq_major where majorID= " + majorID, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            majorName = cursor.getString(cursor.getColumnIndex("majorName"));
            cursor.close();
        } else cursor.close();
        return majorName;

    }


    /**
     * Collects up to pageSize questionID values for one parent and user (offset 0, no ORDER BY, so
     * in the order SQLite returns them) into a comma-separated string. With ids 4 and 9 the buffer
     * is "4,9," and the trim gives "4,9"; no rows gives "".
     */
    public static String queryQuestionIds(SQLiteDatabase db, int parentId, String uid, int pageSize)

    {
        String faqIds;
        Cursor cursor = db.rawQuery("select questionID from faq_question where parentID=?  and userID=? limit 0,?",
                new String[]{parentId + "", uid, pageSize + ""});
        StringBuffer ids = new StringBuffer();
        while (cursor.moveToNext()) {
            ids.append(cursor.getString(cursor.getColumnIndex("questionID")));
            ids.append(",");
        }
        cursor.close();
        faqIds = ids.toString();
        // The emptiness check must come before the trim: on "" lastIndexOf returns -1 and
        // substring(0, -1) would throw.
        if (faqIds != null && !"".equals(faqIds)) {
            // 去掉末尾的逗号
            faqIds = faqIds.substring(0, faqIds.lastIndexOf(","));
        }
        return faqIds;
    }

    /**
     * Maps questionID to createTime for this user's submitted questions (submitStatus=1) under one
     * parent that are older than cTime and have no row in faq_answer. Returns "{}" when nothing
     * matches and null if a put fails, so callers must tell null apart from an empty object. A
     * repeated questionID would overwrite the earlier key.
     */
    public static String queryPendingCreateTimesJson(SQLiteDatabase db, int parentId, String cTime, int pageSize,
                                                     String uid) {
        JSONObject createTimes;
        Cursor cursor = db
                .rawQuery(
                        "select questionID,createTime from faq_question  where parentID=? and questionID not in (select QuestionID from faq_answer ) and createTime<? and userId=? and submitStatus=1 limit 0,? ",
                        new String[]{parentId + "", cTime, uid, pageSize + ""});
        createTimes = new JSONObject();
        while (cursor.moveToNext()) {
            try {
                createTimes.put(
                        cursor.getString(cursor.getColumnIndex("questionID")),
                        cursor.getString(cursor.getColumnIndex("createTime")));
            } catch (JSONException e) {
                e.printStackTrace();
                // Closed here because the early return skips the close after the loop.
                cursor.close();
                return null;
            }
        }
        cursor.close();
        return createTimes.toString();
    }

    /**
     * Same string building as queryQuestionIds, but across all users and parents, newest first,
     * with pageSize already passed as text.
     */
    public static String queryRecentQuestionIds(SQLiteDatabase db, String time,
                                                String pageSize) {
        String faqIds = "";
        Cursor cursor = db
                .rawQuery(
                        "select questionID from faq_question  where   createTime<? and submitStatus=1  order by createTime desc limit 0,?",
                        new String[]{time, pageSize});

        StringBuffer ids = new StringBuffer();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor
                    .getColumnIndex("questionID"));
            ids.append(id + ",");
        }
        cursor.close();
        faqIds = ids.toString();
        // toString never returns null, so only emptiness needs checking before the trim.
        if (!"".equals(faqIds)) {
            // 去掉末尾的逗号
            faqIds = faqIds.substring(0, faqIds.lastIndexOf(","));

        }
        return faqIds;
    }

    /**
     * Returns one page of this user's submitted questions under parentID, newest first, each with
     * its answer attached. The list is created as an ArrayList, so the cast on return always
     * holds.
     */
    public static ArrayList queryQuestions(SQLiteDatabase db, String beforeTime,
                                           String uid, int pageSize, int parentID) {
        //取得问题列表
        List list = new ArrayList();
        // Paging is done by passing the oldest createTime already shown as beforeTime.
        Cursor cursor = db
                .rawQuery(
                        "select * from faq_question where parentID=? and userId=? and submitStatus=1 and createTime<? order by createTime desc limit 0,?",
                        new String[]{parentID + "", uid, beforeTime, pageSize + ""});
        while (cursor.moveToNext()) {
            Question question = new Question();
            int faqID = cursor.getInt(cursor.getColumnIndex("questionID"));
            question.setFaqId(faqID);
            question.setContent(cursor.getString(cursor
                    .getColumnIndex("questionContent")));
            question.setTopicId(cursor.getInt(cursor
                    .getColumnIndex("parentID")));
            question.setTitle(cursor.getString(cursor
                    .getColumnIndex("questionTitle")));
            question.setCreateTime(cursor.getString(cursor
                    .getColumnIndex("createTime")));
            question.setReplyCount(cursor.getInt(cursor
                    .getColumnIndex("userID")));
            question.setCategoryId(cursor.getInt(cursor
                    .getColumnIndex("categoryID")));
            question.setMajorId(cursor.getInt(cursor
                    .getColumnIndex("majorID")));
            question.setBoardId(cursor.getInt(cursor
                    .getColumnIndex("courseID")));

            // A second query runs per row while the outer cursor is still open; the answer stays
            // null when the question has no faq_answer rows.
            Answer answer = queryAnswer(db, faqID);
            question.setAnswerInfo(answer);

            list.add(question);
        }
        cursor.close();
        return (ArrayList) list;
    }

    /**
     * Pages through this user's submitted questions across every parent, newest first. Unlike
     * queryQuestions it attaches no answer, stores the local _id as parentId and fills userName
     * with a "major>course" label.
     */
    public static List queryQuestionsBefore(SQLiteDatabase db, int pageSize,
                                            String currMaxTime, String uid) {
        List list = new ArrayList();
        Cursor cursor = db
                .rawQuery(
                        "select * from faq_question where   createTime<? and userID=?  and submitStatus=? order by createTime desc limit 0,?",
                        new String[]{currMaxTime, uid + "", "1", pageSize + ""});
        // The count check plus moveToFirst lets the do-while read the first row before advancing;
        // with zero rows an empty list is returned, never null.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    Question question = new Question();
                    question.setFaqId(cursor.getInt(cursor
                            .getColumnIndex("questionID")));
                    question.setContent(cursor.getString(cursor
                            .getColumnIndex("questionContent")));
                    question.setCreateTime(cursor.getString(cursor
                            .getColumnIndex("createTime")));
                    question.setTopicId(cursor.getInt(cursor
                            .getColumnIndex("parentID")));
                    question.setTitle(cursor.getString(cursor
                            .getColumnIndex("questionTitle")));
                    question.setReplyCount(cursor.getInt(cursor
                            .getColumnIndex("userID")));
                    // parentId receives the local _id, not questionID; updateQuestion matches rows
                    // by this _id.
                    question.setParentId(cursor.getInt(cursor
                            .getColumnIndex("_id")));
                    question.setMajorId(cursor.getInt(cursor
                            .getColumnIndex("majorID")));
                    int courseID = cursor.getInt(cursor
                            .getColumnIndex("courseID"));
                    int categoryId=cursor.getInt(cursor.getColumnIndex("categoryID"));
                    question.setBoardId(courseID);
                    question.setCategoryId(categoryId);
                    String majorName = queryMajorName(db, cursor.getInt(cursor
                            .getColumnIndex("majorID")));
                    String courseName = queryCourseName(db, courseID);
                    // A major "Math" and course "Algebra" give "Math>Algebra". A missing major
                    // yields a label starting with "null", since queryMajorName returns null,
                    // while a missing course leaves an empty tail, since queryCourseName returns
                    // "".
                    question.setUserName(majorName + ">" + courseName);
                    list.add(question);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Joins courses to majors limited to the majorIDs listed in the SQL and splits the rows into a
     * "group" list of Major and a parallel "child" list of course lists, where child index i holds
     * the courses of group i. Returns null when no rows match.
     */
    public static Map queryCourseGroups(SQLiteDatabase db) {//获取所有课程列表
        String sql = "select course.courseID courseID,course.courseName courseName ,course.majorID majorID,major.majorName majorName from  faq_course course inner join (select * from faq_major where majorID in (72,73,74,75,76,77,78)) major on course.majorID=major.majorID order by course.majorID";
        Cursor cursor = db.rawQuery(sql, null);
        List groups = null;
        List children = null;
        Map faqCourses = null;
        List child = null;
        // -1 means no group has started yet: the first row always opens a group, and because
        // majorId is still negative nothing is flushed into children then.
        int majorId = -1;
        if (cursor.getCount() > 0
                && cursor.moveToFirst()) {

            faqCourses = new HashMap();
            groups = new ArrayList();
            children = new ArrayList();
            child = new ArrayList();
            do {
                Course course = new Course();
                int courseId = cursor.getInt(cursor.getColumnIndex("courseID"));
                course.setCourseId(courseId);
                String courseName = cursor.getString(cursor.getColumnIndex("courseName"));
                course.setCourseName(courseName);
                int currentId = cursor.getInt(cursor
                        .getColumnIndex("majorID"));
                course.setMajorId(currentId);
                // Grouping depends on the ORDER BY majorID; unsorted rows would split one major
                // into several groups. For rows with majors 72, 72, 73: rows one and two fill
                // child with two courses, and row three flushes that list into children and starts
                // a new one.
                if (majorId != currentId) {// 进行分组
                    Major major = new Major();
                    String majorName = cursor.getString(cursor.getColumnIndex("majorName"));
                    major.setMajorName(majorName);
                    groups.add(major);
                    // 另一组中的孩子们
                    if (majorId >= 0) {
                        children.add(child);
                        child = new ArrayList();
                    }
                    majorId = currentId;
                }
                child.add(course);

            } while (cursor.moveToNext());
            // The last group's list is flushed only here; without this step children would hold
            // one list fewer than groups and the indexes would no longer line up.
            children.add(child);
            faqCourses.put("group", groups);
            faqCourses.put("child", children);
        }
        cursor.close();
        return faqCourses;
    }
    public static Map queryCourseGroupsByIds(SQLiteDatabase db,String ids) {//获取指定ID的课程列表
        // ids is pasted directly after "in", so it must already be a parenthesised list such as
        // "(3,5,8)". Grouping then works as in queryCourseGroups.
        String sql = "select course.courseID courseID,course.courseName courseName ,course.majorID majorID,major.majorName majorName from  " +
                "( select * from faq_course where courseID in "+ ids +" ) course inner join faq_major major on course.majorID=major.majorID order by course.majorID";
        // Returns null when the ids match nothing. An empty ids string leaves "in" with no list,
        // so rawQuery throws instead.
        Cursor cursor = db.rawQuery(sql, null);
        List groups = null;
        List children = null;
        Map faqCourses = null;
        List child = null;
        int majorId = -1;
        if (cursor.getCount() > 0
                && cursor.moveToFirst()) {

            faqCourses = new HashMap();
            groups = new ArrayList();
            children = new ArrayList();
            child = new ArrayList();
            do {
                Course course = new Course();
                int courseId = cursor.getInt(cursor.getColumnIndex("courseID"));
                course.setCourseId(courseId);
                String courseName = cursor.getString(cursor.getColumnIndex("courseName"));
                course.setCourseName(courseName);
                int currentId = cursor.getInt(cursor
                        .getColumnIndex("majorID"));
                course.setMajorId(currentId);
                // Same group split as queryCourseGroups, but majors come from the whole faq_major
                // table, so any major that owns a listed course can appear.
                if (majorId != currentId) {// 进行分组
                    Major major = new Major();
                    String majorName = cursor.getString(cursor.getColumnIndex("majorName"));
                    major.setMajorName(majorName);
                    groups.add(major);
                    // 另一组中的孩子们
                    if (majorId >= 0) {
                        children.add(child);
                        child = new ArrayList();
                    }
                    majorId = currentId;
                }
                child.add(course);

            } while (cursor.moveToNext());
            children.add(child);
            faqCourses.put("group", groups);
            faqCourses.put("child", children);
        }
        cursor.close();
        return faqCourses;
    }

    /**
     * Overwrites title, content and image of the row whose local _id equals questionID and resets
     * createTime to now, which moves the row to the top of the createTime-ordered pages. Nothing
     * changes when no row matches; submitStatus is left as it was.
     */
    public static void updateQuestion(SQLiteDatabase db, String title,String content ,
                                      int questionID,String questionImage) {
        db.execSQL(
                "update faq_question set questionTitle=? , questionContent=? , questionImage=? ,createTime=? where _id=?",
                new String[]{
                        title,
                        content,questionImage, DateUtil.formatDate(new Date()),
                        questionID + ""});
    }

    /**
     * Inserts one faq_answer row per Answer, writing getId() as questionID to match queryAnswer,
     * which sets the id to the question id. No duplicate check runs, so inserting the same answer
     * twice makes two rows and countAnswers counts both. No transaction is opened here, so unless
     * the caller holds one each insert commits on its own.
     */
    public static void insertAnswers(SQLiteDatabase db,
                                     List answerList) {//将答案具体内容插入faq_answer表中
        Iterator iterator = answerList.iterator();
        while (iterator.hasNext()) {
            Answer answer = (Answer) iterator.next();
            db.execSQL(
                    "insert into faq_answer (answerContent,questionID,createTIme,teacherID) values(?,?,?,?)",
                    new String[]{answer.getAnswer(), answer.getId() + "",
                            answer.getAnswerTime(), answer.getAnswerer() + ""});
        }
    }

    /**
     * Inserts each question whose questionID is not yet stored, marked submitted (submitStatus 1)
     * and owned by uid; existing rows are left unchanged. If the list holds the same id twice, the
     * second check sees the first insert, so only one row results.
     */
    public static void insertMissingQuestions(SQLiteDatabase db,
                                              List questionList, String uid) {
        Iterator it = questionList.iterator();
        while (it.hasNext()) {
            Question question = (Question) it.next();
            boolean exists = false;
            Cursor cursor = db.rawQuery("select * from faq_question where questionID=" + question.getFaqId(), null);
            if (cursor.getCount() > 0) {
                exists = true;
                cursor.close();
            } else {
                cursor.close();
            }
            if (!exists) {
                db.execSQL(
                        "insert into faq_question(questionID,questionTitle,createTime ,questionContent,parentID,categoryID,userID ,submitStatus,majorID,courseID) values(?,?,?,?,?,?,?,?,?,?)",
                        new String[]{question.getFaqId() + "",
                                question.getTitle(), question.getCreateTime(),
                                question.getContent(), question.getTopicId() + "", question.getCategoryId()+"",
                                uid, "1", question.getMajorId() + "", question.getBoardId() + ""});
            }
        }
    }

    /**
     * Writes a new row with submitStatus 0, which the paging queries exclude since they require 1,
     * and createTime set to now. Every value is cast to String, so a map entry of another type
     * throws ClassCastException, and a missing uid or categoryID binds as the text "null" because
     * of the + "".
     */
    public static void insertQuestion(SQLiteDatabase db,
                                      Map params) {
        // Without topicID the second insert leaves out parentID, questionImage, majorID and
        // courseID, so those columns take their defaults; queryQuestionId relies on that NULL
        // parentID.
        if (params.get("topicID") != null) {

            db
                    .execSQL(
                            // 插入问题
                            "insert into faq_question (userID,parentID,questionTitle,questionContent,categoryID,createTime,submitStatus,questionImage,majorID,courseID) values(?,?,?,?,?,?,?,?,?,?) ",
                            new String[]{(String) params.get("uid") + "",
                                    (String) params.get("topicID") + "", (String) params.get("title"),
                                    (String) params.get("content"),
                                    (String) params.get("categoryID") + "",
                                    DateUtil.formatDate(new Date()),
                                    "0", (String) params.get("questionImage"), (String) params.get("majorID"), (String) params.get("boardID")

                            });
        }else {
            db
                    .execSQL(
                            // 插入问题
                            "insert into faq_question (userID,questionTitle,questionContent,categoryID,createTime,submitStatus) values(?,?,?,?,?,?)",
                            new String[]{(String) params.get("uid") + "",
                                    (String) params.get("title"), (String) params.get("content"),
                                    (String) params.get("categoryID") + "",
                                    DateUtil.formatDate(new Date()),
                                    "0"

                            });
        }
    }

    public static int queryQuestionId(SQLiteDatabase db, Map params) {
        int faqId = 0;

        // Looks up the row by the same fields insertQuestion writes, to recover its auto-assigned
        // _id. Only the first match is used; 0 means no row matches. A row inserted without a
        // topicID has a NULL parentID, which matches the "null" that the missing topicID binds as.
        Cursor cursor = db
                .rawQuery(
                        "select _id id from faq_question where  userID= ? and ifnull(cast(parentID as text),'null')= ? and questionTitle = ? and questionContent = ? and categoryID =?",
                        new String[]{(String) params.get("uid") + "",
                                (String) params.get("topicID") + "", (String) params.get("title"),
                                (String) params.get("content"),
                                (String) params.get("categoryID") + "",});
        if (cursor.moveToFirst()) {
            faqId = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return faqId;

    }

    /**
     * Returns "" rather than null when no course matches, so callers can concatenate the result
     * directly.
     */
    public static String queryCourseName(SQLiteDatabase db, int courseID) {
        String courseName = "";
        Cursor cursor = db
                .rawQuery(
                        "select courseName from faq_course where courseID=?",
                        new String[]{courseID + ""});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            courseName = cursor.getString(cursor
                    .getColumnIndex("courseName"));
        }
        cursor.close();
        return courseName;
    }

    /**
     * Counts by fetching all matching answer rows and reading the cursor size; 0 when the question
     * has none.
     */
    public static int countAnswers(SQLiteDatabase db, int faqId) {
        int count = 0;
        Cursor cursor = db.rawQuery(
                "select *  from faq_answer where questionID=? ",
                new String[]{faqId + ""});
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Each answer row replaces the previous Answer, so the one returned is built from the last row
     * the cursor yields, or null if there are none. Its id is the question id, not the answer
     * row's own key, and teacherID is read as a string.
     */
    private static Answer queryAnswer(SQLiteDatabase db, int faqId) {
        //取得问题的答案信息
        Answer answer = null;
        Cursor answerCursor = db.rawQuery(
                "select * from faq_answer where questionID=?",
                new String[]{faqId + ""});
        while (answerCursor.moveToNext()) {
            answer = new Answer();
            answer.setId(faqId);
            answer.setAnswer(answerCursor.getString(answerCursor
                    .getColumnIndex("answerContent")));
            answer.setAnswerTime(answerCursor.getString(answerCursor
                    .getColumnIndex("createTIme")));
            answer.setAnswerer(answerCursor.getString(answerCursor
                    .getColumnIndex("teacherID")));
        }
        answerCursor.close();
        return answer;
    }

}
