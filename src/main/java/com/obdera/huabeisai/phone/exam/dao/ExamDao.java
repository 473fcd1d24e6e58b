/*
 * Runs raw SQL against a database that the caller opens and owns; no method here opens or closes
 * it, or uses a transaction. Queries bind ids as string arguments, read columns by position and
 * close their cursor before returning. Inserts stamp the local time in yyyy-MM-dd HH:mm:ss form.
 */
package com.obdera.huabeisai.phone.exam.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.huabeisai.phone.exam.model.PaperScore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 试题、收藏与答题记录的数据库操作
 */
public final class ExamDao {

	/**
	 * Returns the question ids of a paper in answer-card order: part sequence, then the question's
	 * sequence in the paper. Material rows (type 5) are included; the screens drop them when they
	 * reach them.
	 */
	public static ArrayList<Integer> queryQuestionIds(SQLiteDatabase database, int paperId) {
		ArrayList<Integer> questionIds = new ArrayList<Integer>();
		// The inner join drops links whose question row is missing. The left join keeps questions
		// with no part, and SQLite sorts their null part sequence first.
		Cursor cursor = database.rawQuery(
				"select a.questionid from qz_paper_question as a inner join qz_question as b on a.questionid = b._id "
						+ "left join qz_paper_part as c on a.partid = c.partid where a.paperid = ? order by c.sequence,a.sequence",
				new String[] { paperId + "" });
		// If the paper has no questions, the list is empty, never null.
		while (cursor.moveToNext()) {
			questionIds.add(Integer.valueOf(cursor.getInt(0)));
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * True when the question has a favourite row.
	 */
	public static boolean isFavorite(SQLiteDatabase database, int questionId) {
		Cursor cursor = database.rawQuery("select _id from qz_member_fav_ques where questionid = ?",
				new String[] { questionId + "" });
		// Only tests whether any row exists, so duplicate favourite rows still count once.
		boolean favorite = cursor.moveToNext();
		cursor.close();
		return favorite;
	}

	/**
	 * Adds a favourite, not yet synced. The parent id is not stored: the upload finds a question's
	 * parent through qz_question.
	 */
	public static void insertFavorite(SQLiteDatabase database, int siteCourseId, int chapterId,
			int questionId, String userId, int parentId) {
		// Nothing prevents a second row for the same question. isFavorite and deleteFavorite both
		// match on question id, so duplicates are seen and removed together.
		database.execSQL(
				"insert into qz_member_fav_ques (sitecourseid,chapterid,questionid,userid,synstatus,createtime) values (?,?,?,?,0,?)",
				new Object[] { siteCourseId, chapterId, questionId, userId,
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
	}

	/**
	 * Removes every favourite row of the question.
	 */
	public static void deleteFavorite(SQLiteDatabase database, int questionId, int parentId) {
		// Matches on question id alone, so rows for that question from every user and course are
		// removed; parentId is not read.
		database.execSQL("delete from qz_member_fav_ques where questionid = ?", new Object[] { questionId });
	}

	/**
	 * Stores one answered question of an attempt.
	 */
	public static void insertPaperQuestion(SQLiteDatabase database, PaperScore score) {
		// Each call adds a new row, so answering the same question twice in one attempt gives two
		// rows.
		database.execSQL(
				"insert into qz_member_paper_question (paperScoreID,questionID,userAnswer,userScore,result,createTime) values (?,?,?,?,?,?)",
				new Object[] { score.getPaperScoreId(), score.getQuestionId(), score.getUserAnswer(),
						score.getUserScore(), score.getResult(),
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
	}
}
