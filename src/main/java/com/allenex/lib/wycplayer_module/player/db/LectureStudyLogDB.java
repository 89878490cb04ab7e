/*
 * Reads and writes LectureStudyLog rows through a DBExecutor bound to the shared PlayerDBHelper
 * database, filtering by user, by lecture and by a status column.
 */
package com.allenex.lib.wycplayer_module.player.db;

import android.content.Context;

import com.allenex.lib.wycplayer_module.player.bean.LectureStudyLog;
import com.yunqing.core.db.DBExecutor;
import com.yunqing.core.db.sql.Sql;
import com.yunqing.core.db.sql.SqlFactory;

import java.util.List;

public class LectureStudyLogDB {

    DBExecutor dbExecutor = null;

    /**
     * Each query method reassigns this before it runs, so it only holds the most recently built
     * query.
     */
    Sql sql = null;

    Context mContext;

    public LectureStudyLogDB(Context context) {
        this.mContext = context;
        dbExecutor = DBExecutor.getInstance(PlayerDBHelper.getInstance(context));
    }

    public void insert(LectureStudyLog entity){
        dbExecutor.insert(entity);
    }


    public void update(LectureStudyLog entity){
        dbExecutor.updateById(entity);
    }

    /**
     * Looks the row up by its id column using the lecture id, with no user filter, unlike
     * findByLectureId.
     */
    public LectureStudyLog find(String lectureId){
        return dbExecutor.findById(LectureStudyLog.class,lectureId);
    }

    public LectureStudyLog findByLectureId(String userId,String lectureId ){
        sql = SqlFactory.find(LectureStudyLog.class).where("userId=?  and lectureId=? ", new Object[] { userId,lectureId });
        return dbExecutor.executeQueryGetFirstEntry(sql);
    }

    public  long  findAllCount(){
        return    dbExecutor.count(LectureStudyLog.class);
    }

    public List<LectureStudyLog> findAll(String userId){
       sql = SqlFactory.find(LectureStudyLog.class).where("userId=?",new Object[]{userId});

        return dbExecutor.executeQuery(sql);
    }
    /**
     * Returns the user's rows whose status is 0. updateList sets status to 1, so rows passed
     * through it no longer match here.
     */
    public List<LectureStudyLog> findAllByStatus(String userId){
        sql = SqlFactory.find(LectureStudyLog.class).where("userId=? and status=?",new Object[]{userId,0});

        return dbExecutor.executeQuery(sql);
    }
    /**
     * Updates each entry by id, one at a time, after setting its status to 1 on the caller's
     * objects as well.
     */
    public void updateList(List<LectureStudyLog> lectureStudyLogs) {
        for (int i = 0; i < lectureStudyLogs.size(); i++) {
                lectureStudyLogs.get(i).setStatus(1);
                update(lectureStudyLogs.get(i));
            }

        }


}
