/*
 * Declares the top_menus table with an id key and an actionTime string column, with no
 * constructors or accessors.
 */
package com.unicom.wotv.bean.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "top_menus")
public class TopMenuItem {
    @Column(isId = true, name = "id")
    private int id;

    @Column(name = "actionTime")
    private String actionTime;
}
