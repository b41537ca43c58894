/*
 * Table and column names shared by the config SQL code.
 */
package com.pingan.pinganwifi.data.dao;

public class ConfigsTable {
	public static final String TABLE_NAME = "table_configs";
	public static final String NAME = "configName";
	public static final String VALUE = "configValue";
}
