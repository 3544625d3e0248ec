/*
 * One weather index entry, holding a name, text, level name, short name and level alias as public
 * strings.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

/**
 * 气象指数
 */
public class MeteorologicalIndex {
	/**
	 * 名称
	 */
	public String name;

	/**
	 * 内容
	 */
	public String content;

	/**
	 * 等级名称
	 */
	public String level;

	/**
	 * 短名称
	 */
	public String shortName;

	/**
	 * 等级别名
	 */
	public String aliasName;

	/**
	 * Prints all five fields in declaration order.
	 */
	@Override
	public String toString() {
		return "MeteorologicalIndex{" + "name='" + name + '\'' + ", content='"
				+ content + '\'' + ", level='" + level + '\'' + ", shortName='"
				+ shortName + '\'' + ", aliasName='" + aliasName + '\'' + '}';
	}
}
