/*
 * Grades an exam on a background thread, stores the result and signals the activity when it is
 * done. For each question in selectedOptionsByQuestion, it sorts the chosen option sequences,
 * joins their quesValue strings and compares the result with the stored answer, giving full score
 * or zero. It then writes, inside one transaction, a paper score row, one row per graded question,
 * a wrong-answer record for each miss and an ungraded row for each typed blank answer. Message 4
 * goes to the activity's handler after the transaction ends.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.huabeisai.phone.exam.dao.ExamDao;
import com.obdera.huabeisai.phone.exam.model.PaperScore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * 保存试卷成绩
 */

final class SaveScoreThread extends Thread {
    final ExamActivity activity;

    SaveScoreThread(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    public final void run() {
        // 用户得分
        int userTotalScore = 0;
        int questionId;
        // Collects the graded PaperScore objects; they are written only after the paper row
        // exists, because each one needs that row's id.
        ArrayList scores = new ArrayList();
        Iterator keyset = this.activity.selectedOptionsByQuestion.entrySet().iterator();
        while (keyset.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) keyset.next();
            questionId = (Integer) entry.getKey();
            ArrayList selectedArrayList = (ArrayList) entry.getValue();
            StringBuffer sbSelected = new StringBuffer();
            // The list is sorted in place, so the order of picking does not matter: choosing
            // sequence 3 then 1 builds the same string as choosing 1 then 3.
            Collections.sort(selectedArrayList);
            Iterator selectedArrayListIterator = selectedArrayList.iterator();
            while (selectedArrayListIterator.hasNext()) {
                int oneSelected = (Integer) selectedArrayListIterator.next();
                String quesValue = "";
                Cursor cursor = this.activity.database.rawQuery("select quesValue from qz_question_option where questionId = ? and sequence = ?", new String[]{String.valueOf(questionId), String.valueOf(oneSelected)});
                // An option with no row in qz_question_option contributes an empty string, so the
                // joined answer simply lacks that part.
                if(cursor.moveToNext()){
                    quesValue = cursor.getString(0);
                }
                cursor.close();
                sbSelected.append(quesValue);
            }
            // 用户多选题答案
            String userChose = sbSelected.toString();
            Cursor quesCursor = this.activity.database.rawQuery("select answer,score from qz_question where _id =" + questionId, null);
            PaperScore score = new PaperScore();
            // If no question row matches, result and userScore are never set here, yet the score
            // is still added to the total and saved below.
            if(quesCursor.moveToNext()){
                // 答案
                String localAnswer = quesCursor.getString(0);
                // The joined values must equal the stored answer exactly, so choosing only some of
                // the correct options scores 0; there is no partial credit.
                if (localAnswer.equals(userChose)) {
                    // 该题正确
                    score.setResult(1);
                    // 得到该题分值
                    score.setUserScore(quesCursor.getInt(1));
                } else {
                    // 该题错误
                    score.setResult(0);
                    // 该题错误得分 -- 错误为0
                    score.setUserScore(0);
                }
            }
            quesCursor.close();
            score.setQuestionId(questionId);
            score.setUserAnswer(userChose);
            // 累加用户在这道题中得到的分数
            userTotalScore = userTotalScore + score.getUserScore();
            scores.add(score);
        }
        /** 分别插入用户整张试卷的成绩 -- 用户试卷成绩 */
        int paperScore = ExamActivity.getTotalScore(this.activity.database, this.activity.paperId);
        // 开启数据库事务
        this.activity.database.beginTransaction();
        String userId = this.activity.app.getUserId();
        ContentValues values = new ContentValues();
        values.put("paperViewID", Integer.valueOf(this.activity.paperViewId));
        values.put("userID", userId);
        values.put("siteCourseID", Integer.valueOf(this.activity.siteCourseId));
        values.put("paperScore", Integer.valueOf(paperScore));
        values.put("totalScore", Integer.valueOf(userTotalScore));
        values.put("spendTime", "0");
        values.put("synstatus", "0");
        // createTime is the device's local time formatted as text; spendTime and synstatus are
        // stored as the string "0".
        values.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // activity.paperScoreId -- 新插入的试卷成绩记录ID
        this.activity.paperScoreId = (int) this.activity.database.insert("qz_member_paper_score", null, values);
        // 循环用户试卷
        for (int i = 0; i < scores.size(); i++) {
            // paperScoreId is the row id returned by insert (-1 if the insert failed), and every
            // question row is linked to it.
            PaperScore currentScore = (PaperScore) scores.get(i);
            currentScore.setPaperScoreId(this.activity.paperScoreId);
            // 插入用户每道题的成绩
            ExamDao.insertPaperQuestion(this.activity.database, currentScore);
            // 判断当前题目的错误情况
            if (currentScore.getResult() > 0) {
                // Correct answers (result 1) skip the wrong-answer record; each question with
                // result 0 gets one.
                continue;
            }
            // 如果该题答错，插入一条错题记录
            ExamActivity.saveWrongAnswer(this.activity.database, this.activity.siteCourseId, this.activity.chapterId, this.activity.paperViewId, currentScore
                    .getQuestionId(), currentScore.getUserAnswer(), this.activity.app.getUserId());
        }
        // Typed answers are stored with result 2 and score 0, so they add nothing to the
        // totalScore computed earlier.
        Iterator questionAnswerRecordIterator = this.activity.blankAnswers.entrySet().iterator();
        while (questionAnswerRecordIterator.hasNext()) {
            java.util.Map.Entry mapentry = (java.util.Map.Entry) questionAnswerRecordIterator.next();
            // 填空题答案，不判分
            PaperScore score = new PaperScore();
            score.setQuestionId((Integer) mapentry.getKey());
            score.setResult(2);
            score.setUserScore(0);
            score.setUserAnswer((String) mapentry.getValue());
            score.setPaperScoreId(this.activity.paperScoreId);
            ExamDao.insertPaperQuestion(this.activity.database, score);
        }
        // 数据库中保存事务
        this.activity.database.setTransactionSuccessful();
        // 事务结束时调用
        this.activity.database.endTransaction();
        // Posted only after endTransaction, so ExamHandler opens the result screen with
        // paperScoreId already set.
        this.activity.handler.sendEmptyMessage(4);
    }
}
