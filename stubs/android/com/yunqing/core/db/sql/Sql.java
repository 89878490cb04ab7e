// Stand-in for com.yunqing.core.db: a query of an entity's table, its condition with "?"
// placeholders and their values.
package com.yunqing.core.db.sql;

public class Sql {
    private final Class<?> entity;
    private String where;
    private String[] args;

    Sql(Class<?> entity) {
        this.entity = entity;
    }

    public Sql where(String where, Object[] args) {
        this.where = where;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public Class<?> getEntity() {
        return entity;
    }

    public String getWhere() {
        return where;
    }

    public String[] getArgs() {
        return args;
    }
}
