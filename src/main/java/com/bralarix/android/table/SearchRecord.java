/*
 * Stores search terms as rows of the SearchRecord table, using the name inherited from EntityBase
 * plus a check flag. save adds a term only when no row with that name exists, so searching the
 * same word twice leaves one row. getAll reads every row and deleteAll clears the table. All three
 * go through the database held by CAppContext, and they print exceptions rather than rethrow them.
 */
package com.bralarix.android.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;
import com.bralarix.android.ui.CAppContext;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "SearchRecord")
public class SearchRecord extends EntityBase {
    @Column(name = "check")
    public Boolean check = false;

    /**
     * Never returns null: a query that throws or yields null becomes a new empty list.
     */
    public static List<SearchRecord> getAll() {
        List<SearchRecord> res = null;
        try {
            res = CAppContext.getInstance().getDb()
                    .selector(SearchRecord.class)
                    .findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (res == null) {
            res = new ArrayList<>();
        }
        return res;
    }

    /**
     * Returns false only when the delete throws a DbException.
     */
    public static Boolean deleteAll() {
        try {
            CAppContext.getInstance().getDb().delete(SearchRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void save(String name) {
        // Null or empty names return at once, so blank searches are never stored.
        if (CommonUtil.isNullOrEmpty(name)) {
            return;
        }
        SearchRecord res = null;
        try {
            res = CAppContext.getInstance().getDb()
                    .selector(SearchRecord.class)
                    .where("name", "=", name)
                    .findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup throws, res also stays null, and the insert is still attempted.
        if (res == null) {
            res = new SearchRecord();
            res.setName(name);
            try {
                CAppContext.getInstance().getDb().save(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
