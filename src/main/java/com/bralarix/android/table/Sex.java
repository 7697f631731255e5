/*
 * Builds a fixed list of three Sex options with ids 0, 1 and 2. Each getAll call creates a fresh
 * list in that order and does not read from the Sex table.
 */
package com.bralarix.android.table;

import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Sex")
public class Sex extends EntityBase {

    public Sex() {
    }

    public Sex(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static List<Sex> getAll() {
        List<Sex> sexes = new ArrayList();
        sexes.add(new Sex("0", "男"));
        sexes.add(new Sex("1", "女"));

        sexes.add(new Sex("2", "保密"));
        return sexes;
    }

}
