/*
 * Maps rows of the EXPStartUp table, each keyed by a string id and holding a logo id and logo URL,
 * and reads them through the app's shared database.
 */
package com.bralarix.android.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;
import com.bralarix.android.ui.CAppContext;

import java.util.List;

@Table(name = "EXPStartUp")
public class EXPStartUp {

    @Column(name = "id", isId = true)
    public String id;

    @Column(name = "logo_id")
    public String logo_id;

    @Column(name = "logoUrl")
    public String logoUrl;

    /**
     * Selects every row through the database held by CAppContext. If a DbException is thrown, it
     * is printed and null is returned, not an empty list, so callers must check for null.
     */
    public static List<EXPStartUp> getAll() {
        List<EXPStartUp> ls = null;
        try {
            ls = CAppContext.getInstance().getDb().selector(EXPStartUp.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return ls;
    }

    public static void loadAll() {
    }
}
