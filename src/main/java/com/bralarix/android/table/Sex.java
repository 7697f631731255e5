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
        List<Sex> lsAirLine = new ArrayList();
        Sex ac = new Sex("0", "男");
        lsAirLine.add(ac);
        Sex ac1 = new Sex("1", "女");
        lsAirLine.add(ac1);

        Sex ac2 = new Sex("2", "保密");
        lsAirLine.add(ac2);
        return lsAirLine;
    }

}
