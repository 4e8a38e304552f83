/*
 * Maps the search_record table name to a class that declares no columns.
 */
package com.unicom.wotv.bean.db;

import org.xutils.db.annotation.Table;

@Table(name = "search_record")
public class SearchRecord {
}
