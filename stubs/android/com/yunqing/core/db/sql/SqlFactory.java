// Stand-in for com.yunqing.core.db: makes the queries DBExecutor runs.
package com.yunqing.core.db.sql;

public class SqlFactory {
    private SqlFactory() {
    }

    /** A query of the rows of an entity class's table. */
    public static Sql find(Class<?> entity) {
        return new Sql(entity);
    }
}
