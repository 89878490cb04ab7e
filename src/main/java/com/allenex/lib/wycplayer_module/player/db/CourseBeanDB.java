/*
 * Reads and writes cached course catalogues through a DBExecutor over the player's database:
 * insert adds a row, update rewrites the row with the entity's id, and findById looks one up by
 * user and course.
 */
package com.allenex.lib.wycplayer_module.player.db;

import android.content.Context;

import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.yunqing.core.db.DBExecutor;
import com.yunqing.core.db.sql.SqlFactory;

/**
 * The catalogue cache: one CourseBean row per user and cwCourseId.
 */
public class CourseBeanDB {

    private final DBExecutor dbExecutor;

    public CourseBeanDB(Context context) {
        dbExecutor = DBExecutor.getInstance(PlayerDBHelper.getInstance(context));
    }

    public void insert(CourseBean entity) {
        dbExecutor.insert(entity);
    }

    public void update(CourseBean entity) {
        // Matches on the entity's id, so it must come from a stored row, for example one returned
        // by findById.
        dbExecutor.updateById(entity);
    }

    public CourseBean findById(String userId, String cwCourseId) {
        // Returns the first match of both columns, so duplicate rows for one user and course are
        // never seen beyond the first.
        return dbExecutor.executeQueryGetFirstEntry(SqlFactory.find(CourseBean.class)
                .where("userId=? and cwCourseId=?", new Object[]{userId, cwCourseId}));
    }
}
