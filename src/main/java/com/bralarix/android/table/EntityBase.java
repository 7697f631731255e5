/*
 * Base for local database entities. xUtils annotations map a string primary-key column id and a
 * column name; subclasses inherit both.
 */
package com.bralarix.android.table;

import com.lidroid.xutils.db.annotation.Column;

import java.io.Serializable;

/**
 * 本地表实体的基类：主键 id 和名称 name（SelectDialog 列表显示 name）
 */
public class EntityBase implements Serializable {

    @Column(name = "id", isId = true)
    public String id;

    @Column(name = "name")
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
