/*
 * Static helpers over the User table of an open SQLiteDatabase. reencryptAllPasswords walks every
 * row and, for rows whose stored UserPsw is non-empty, writes back AesCrypto.encrypt(safeKey,
 * value) through updatePassword, while userExists checks for a row by _id. Each run wraps the
 * current value once more, so running it twice encrypts twice.
 */
package com.obdera.huabeisai.phone.main.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.crypto.AesCrypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class UserDao {
	/** 用safeKey加密所有非空密码并写回 */
	public static void reencryptAllPasswords(SQLiteDatabase db,String safeKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		String sql = "select _id,UserPsw from User";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				// _id is read as int and turned to text because rawQuery and execSQL take string
				// bind arguments.
				String userId = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
				String oldPsw = cursor.getString(cursor.getColumnIndex("UserPsw"));
				String pswSql = "select _id,UserPsw from User where _id = ?";
				Cursor pswCursor = db.rawQuery(pswSql, new String[] { userId });
				// Re-reads the row by id; the && chain stops before moveToFirst or the column read
				// when no row comes back. An encryption exception propagates, leaving rows already
				// processed rewritten.
				boolean hasPassword = pswCursor.getCount() > 0 && pswCursor.moveToFirst()
						&& !TextUtils.isEmpty(pswCursor.getString(pswCursor.getColumnIndex("UserPsw")));
				pswCursor.close();
				if(hasPassword){
					updatePassword(db,userId,AesCrypto.encrypt(safeKey,oldPsw));
				}
			}
			while (cursor.moveToNext());
		}
		cursor.close();
	}

	public static void updatePassword(SQLiteDatabase db,String userId,String updatePsw){
		String sql = "update User set UserPsw =? where _id = ?";
		String[] selectionArgs = new String[] { updatePsw ,userId};
		try {
			db.execSQL(sql, selectionArgs);
		} catch (Exception e) {
			// Errors are only printed, so callers cannot tell whether the update happened; an id
			// matching no row changes nothing.
			e.printStackTrace();
		}
	}

	/**
	 * 判断用户是否存在
	 * @param db 数据库操作
	 * @param userId 用户ID
	 * @return 结果
	 */
	public static boolean userExists(SQLiteDatabase db, String userId) {
		boolean isExists = true;
		// Null becomes "" so the bind array never holds a null value.
		if (userId == null) {
			userId = "";
		}
		String sql = "select _id from User where _id = ?";
		String[] selectionArgs = new String[] { userId };
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectionArgs);
			if (cursor != null && cursor.getCount() > 0) {
				isExists = true;
			} else {
				isExists = false;
			}
		} catch (Exception e) {
			// Any query failure reports the user as absent.
			isExists = false;
			e.printStackTrace();
			return isExists;
		}
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExists;
	}
	
}
