/*
 * Static query and update helpers over the app's SQLite course tables: subjects per user,
 * courseware per course, the videos inside a courseware, play history and download records. Each
 * method works on an open SQLiteDatabase passed in by the caller and leaves that database open.
 * Video rows are identified by the pair of video _id and InnerCwareID, and readers decrypt the
 * stored audio and video URLs with a caller-supplied key. The list readers differ on empty
 * results: the video readers return null, while the subject and courseware readers return an empty
 * list.
 */
package com.obdera.huabeisai.phone.course.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.Courseware;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.crypto.AesCrypto;
import com.obdera.b.database.DatabaseManager;
import com.obdera.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CourseDao
{
  /**
   * Returns null, not an empty list, when the user has no history for this courseware. Each row
   * joins a History entry to its video by _id and courseware id, and the stored LastPlayPosition
   * is carried in the video's order field. Column indexes 0 to 6 follow the select list, so
   * changing the query means changing the getters.
   */
  public static ArrayList<CoursewareVideo> getHistoryVideos(SQLiteDatabase db, String cwareId, String uid, String key)
  {
    String[] args = new String[2];
    args[0] = cwareId;
    args[1] = uid;
    ArrayList<CoursewareVideo> videos = null;
    Cursor cursor = db.rawQuery("select distinct(a._id) as _id, a.LastPlayPosition as LastPlayPosition,b.VideoName as VideoName,b.videourl as videourl,b.audiourl as audiourl, b.IsDownload as IsDownload ,b.length as length from History as a , Cware_InnerListVideo as b where a._id = b._id and a.CwareID = b.InnerCwareID and a.CwareID =? and a.Uid = ? order by b._id", args);
    if (cursor.getCount() > 0)
    {
      boolean readable = cursor.moveToFirst();
      if (readable)
      {
        videos = new ArrayList<CoursewareVideo>();
        do
        {
          CoursewareVideo video = new CoursewareVideo();
          video.setVid(cursor.getString(0));
          video.setOrder(cursor.getInt(1));
          video.setTitle(cursor.getString(2));
          // stored URLs are encrypted with the given key
          try {
            video.setVideoUrl(AesCrypto.decrypt(key, cursor.getString(3)));
            video.setAudioUrl(AesCrypto.decrypt(key, cursor.getString(4)));
          } catch (Exception e) {
            // A decryption failure is only printed; the video is still added, and if the video URL
            // fails the audio URL is not attempted.
            e.printStackTrace();
          }
          video.setDownload(cursor.getInt(5));
          video.setLength(cursor.getInt(6));
          videos.add(video);
          readable = cursor.moveToNext();
        }while (readable);
      }
    }
    cursor.close();
    return videos;
  }

  /**
   * Always returns a list, empty when the user has no courses. String.valueOf turns a null uid
   * into the text null, which is then matched literally.
   */
  public static List<Course> getSubjects(SQLiteDatabase db, String uid)
  {
    Cursor cursor = db.rawQuery("select a.cid,a.name,b.downloadOpen,b.enddate from SUBJECT as a inner join course_user_course as b on a.cid = b.courseid  where b.uid = ?", new String[] { String.valueOf(uid) });
    List<Course> list = new ArrayList<Course>();
    if (cursor.getCount() > 0)
    {
      boolean readable = cursor.moveToFirst();
      if (readable)
      {
        do
        {
          Course s = new Course();
          s.setId(cursor.getString(0));
          s.setName(cursor.getString(1));
          s.setCanDownload(cursor.getString(2));
          s.setEndDate(cursor.getString(3));
          list.add(s);
          readable = cursor.moveToNext();
        }while (readable);
      }
    }
    cursor.close();
    return list;
  }

  public static void updateVideoLength(SQLiteDatabase db, String cwareId, String videoId, int length)
  {
    String sql = "update CWARE_INNERLISTVIDEO set length = ? where InnerCwareID = ? and _id = ?";
    // Only the SQL text with its placeholders is logged, not the bound values.
    DatabaseManager.appendToLogFile(sql);
    // Bound values must follow placeholder order: length, courseware id, video id.
    db.execSQL(sql, new Object[] { length, cwareId, videoId });
  }

  public static void insertVideo(SQLiteDatabase db, String cwareId, String vid, String vname, int length, String audioUrl, String videoUrl)
  {
    // Type and IsDownload start at 0 and UpdateTime is the current time formatted by DateUtil; the
    // URLs are stored exactly as passed, and getVideos and getHistoryVideos later run them through
    // AesCrypto.decrypt.
    String sql = "insert into CWARE_INNERLISTVIDEO (_id,VideoName,InnerCwareID,length,audiourl,videourl,UpdateTime,Type,IsDownload) values (?,?,?,?,?,?,?,0,0)";
    DatabaseManager.appendToLogFile(sql);
    db.execSQL(sql, new Object[] { vid, vname, cwareId, length, audioUrl, videoUrl, DateUtil.formatDate(new Date()) });
  }

  /**
   * Any matching row counts; unlike hasVideo, a query error propagates to the caller.
   */
  public static boolean isVideoExists(SQLiteDatabase db, String vid, String cwareId)
  {
    Cursor cursor = db.rawQuery("select _id from CWARE_INNERLISTVIDEO where _id = ? and InnerCwareID = ?", new String[] { vid,cwareId });
    boolean exists = cursor.getCount() > 0;
    cursor.close();
    return exists;
  }

  public static int getDownloadedSize(SQLiteDatabase db, String cwareId)
  {
    int size = 0;
    Cursor cursor = null;
    try {
      // SUM is an aggregate, so the query yields one row even when the courseware has no download
      // rows; any exception leaves the result at 0.
      cursor = db.rawQuery("select sum(downloadsize) from download where CwareID = ?", new String[] { cwareId });
      if (cursor.getCount() > 0)
      {
        boolean moved = cursor.moveToFirst();
        if (moved)
          size = cursor.getInt(0);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
    }
    return size;
  }

  /**
   * Returns false both when the length is non-zero and when no such video row exists, so a missing
   * row cannot be told apart from a known length.
   */
  public static boolean isLengthZero(SQLiteDatabase db, String vid, String cwareId)
  {
    Cursor cursor = db.rawQuery("select length from CWARE_INNERLISTVIDEO where _id = ? and InnerCwareID = ?", new String[] { vid,cwareId });
    boolean zero = false;
    if (cursor.getCount() > 0)
    {
      boolean moved = cursor.moveToFirst();
      if (moved)
        zero = cursor.getInt(0) == 0;
    }
    cursor.close();
    return zero;
  }

  /**
   * History is keyed by video, courseware and user; query errors are printed and reported as no
   * history.
   */
  public static boolean hasHistory(SQLiteDatabase db, String vid, String cwareId, String uid)
  {
    boolean has = false;
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("select _id from History where _id = ? and CwareID = ? and Uid = ?", new String[] { vid,cwareId,uid });
      has = cursor.getCount() > 0;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
    }
    return has;
  }

  /**
   * Column mapping: course id goes to remark, cware._id to cwareId, CwID to id and studytime to
   * cwareType, and mobileOpen is always set to "1". Errors are printed and whatever was collected
   * so far is returned.
   */
  public static List<Courseware> getCwares(SQLiteDatabase db, String courseId, String uid)
  {
    List<Courseware> cwares = new ArrayList<Courseware>();
    try {
      Cursor cursor = db.rawQuery("select b.cid as courseid,b._id,b.CwID as cwid ,b.CwareUrl as CwareUrl,b.CwareName as name,a.studytime from course_user_cware as a inner join cware as b  on a.cwid=b.cwid where a.courseid = ? and a.uid=?",
              new String[] { courseId, uid });
      if (cursor.moveToFirst())
      {
        if (cursor.getCount() > 0) {
          do
          {
            Courseware cw = new Courseware();
            cw.setRemark(cursor.getString(0));
            cw.setCwareId(cursor.getString(1));
            cw.setId(cursor.getString(2));
            cw.setPathUrl(cursor.getString(3));
            cw.setName(cursor.getString(4));
            cw.setCwareType(cursor.getString(5));
            cw.setMobileOpen("1");
            cwares.add(cw);
            if (!cursor.moveToNext()) {
              break;
            }
          }while (true);
        }
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cwares;
  }

  /**
   * Picks the single most recent History row for the courseware by HistoryTime, across all users
   * since Uid is not filtered. Returns a map with keys id and playposition, or null when no
   * history exists or the query fails. Example: rows at times 10 and 20 return the _id and
   * position of the time-20 row.
   */
  public static Map<String, Integer> getLastPlayRecord(SQLiteDatabase db, String cwareId)
  {
    Map<String, Integer> item = null;
    try {
      Cursor cursor = db.rawQuery("select _id,LastPlayPosition from History where CwareID = ? order by HistoryTime desc limit 1", new String[] { cwareId });
      if (cursor.moveToFirst())
      {
        if (cursor.getCount() > 0)
        {
          item = new HashMap<String, Integer>();
          item.put("id", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
          item.put("playposition", Integer.valueOf(cursor.getInt(cursor.getColumnIndex("LastPlayPosition"))));
        }
      }
      cursor.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return item;
  }

  /**
   * Same result shape as getCwares but limited to coursewares that have at least one History row,
   * and with CwID as the first column. DISTINCT applies to the whole selected row, so several
   * history rows for one courseware collapse into one entry when the other columns match.
   */
  public static List<Courseware> getDistinctCwares(SQLiteDatabase db, String courseId, String uid)
  {
    List<Courseware> cwares = new ArrayList<Courseware>();
    try {
      Cursor cursor = db.rawQuery("select distinct(b.CwID),b._id,b.cid as courseid,b.CwareUrl as CwareUrl,b.CwareName as name,a.studytime from course_user_cware as a inner join cware as b  on a.cwid=b.cwid inner join history as c on b._id = c.cwareid where a.courseid = ? and a.uid=?",
              new String[] { courseId,uid });
      if (cursor.moveToFirst())
      {
        if (cursor.getCount() > 0) {
          do
          {
            Courseware cw = new Courseware();
            cw.setId(cursor.getString(0));
            cw.setCwareId(cursor.getString(1));
            cw.setRemark(cursor.getString(2));
            cw.setPathUrl(cursor.getString(3));
            cw.setName(cursor.getString(4));
            cw.setCwareType(cursor.getString(5));
            cw.setMobileOpen("1");
            cwares.add(cw);
            if (!cursor.moveToNext()) {
              break;
            }
          }while (true);
        }
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cwares;
  }

  /**
   * Any download row counts, whether or not its IsDownload flag is set; getDownloadType, by
   * contrast, requires IsDownload = 1.
   */
  public static boolean isDownloaded(SQLiteDatabase db, String cwareId, String vid)
  {
    boolean downloaded = false;
    Cursor cursor = db.rawQuery("select * from download where  CwareID = ? and _id = ?", new String[] { cwareId, vid });
    downloaded = cursor.getCount() > 0;
    cursor.close();
    return downloaded;
  }

  public static void deleteDownload(SQLiteDatabase db, String cwareId, String vid)
  {
    db.execSQL("delete from download where cwareID =? and _id = ?", new String[] { cwareId, vid });
  }

  public static int getDownloadType(SQLiteDatabase db, String cwareId, String vid)
  {
    int dtype = -1;
    // The video id is parsed as an integer and turned back into text, so 007 is queried as 7 and a
    // non-numeric id throws NumberFormatException before the query. The result stays -1 when no
    // completed download row exists.
    Cursor cursor = db.rawQuery("select Type from download where CwareID = ? and _id = ?  and IsDownload = 1", new String[] { cwareId, String.valueOf(Integer.parseInt(vid)) });
    if (cursor.getCount() > 0)
    {
      boolean move = cursor.moveToFirst();
      if (move)
        dtype = cursor.getInt(0);
    }
    cursor.close();
    return dtype;
  }

  /**
   * Returns an empty string when no download row exists for the pair.
   */
  public static String getDownloadPath(SQLiteDatabase db, String cwareId, String vid)
  {
    String path = "";
    Cursor cursor = db.rawQuery("select Path from download where CwareID=? and _id = ?", new String[] { cwareId, vid });
    if (cursor.getCount() > 0)
    {
      boolean move = cursor.moveToFirst();
      if (move)
        path = cursor.getString(0);
    }
    cursor.close();
    return path;
  }

  /**
   * Lists every video of the courseware ordered by _id, or null when it has none. Here the audio
   * URL is decrypted before the video URL, so a failing audio value skips the video URL while the
   * row is still added.
   */
  public static ArrayList<CoursewareVideo> getVideos(SQLiteDatabase db, String cwareId, String key)
  {
    ArrayList<CoursewareVideo> videos = null;
    Cursor cursor = db.rawQuery("select b._id as videoid,b.VideoName as name,b.length,b.audiourl,b.videourl from cware_innerlistvideo as b where b.InnerCwareID = ? order by b._id asc", new String[] { cwareId });
    if (cursor.getCount() > 0)
    {
      boolean readable = cursor.moveToFirst();
      if (readable)
      {
        videos = new ArrayList<CoursewareVideo>();
        do
        {
          CoursewareVideo video = new CoursewareVideo();
          video.setVid(cursor.getString(0));
          video.setTitle(cursor.getString(1));
          video.setLength(cursor.getInt(2));
          try {
            video.setAudioUrl(AesCrypto.decrypt(key, cursor.getString(3)));
            video.setVideoUrl(AesCrypto.decrypt(key, cursor.getString(4)));
          } catch (Exception e) {
            e.printStackTrace();
          }
          videos.add(video);
          readable = cursor.moveToNext();
        }while (readable);
      }
    }
    cursor.close();
    return videos;
  }

  /**
   * Same check as isVideoExists, but query errors are printed and yield false instead of
   * propagating.
   */
  public static boolean hasVideo(SQLiteDatabase db, String vid, String cwareId)
  {
    boolean has = false;
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("select _id from Cware_InnerListVideo where _id = ? and InnerCwareID = ?", new String[] { vid, cwareId });
      if ((cursor.moveToFirst()) && (cursor.getCount() > 0))
        has = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally
    {
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
    }
    return has;
  }
}
