/*
 * Loads base data tables from JSON with fastjson and keeps them in a static map keyed by row
 * class, each table mapping id to row. init must run first; before that, get returns null and
 * listAll returns an empty list. Only the weapon table is loaded.
 */
package com.zalvovan.common.basedb;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.zalvovan.empire.modules.weapon.model.basedb.WeaponConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base data tables read once from the JSON files under assets/basedb, each keyed by id.
 */
public class BasedbService {
	/**
	 * The map's key class is also the type that get and listAll cast rows back to.
	 */
	private static final Map<Class<?>, Map<Integer, ?>> tables = new HashMap<>();

	public static void init() {
		// A LinkedHashMap keeps file order, so listAll returns weapons in that order. If an id
		// repeats, the later row replaces the earlier one's value in place.
		Map<Integer, WeaponConfig> weapons = new LinkedHashMap<>();
		// Gdx.files must be ready, so this can only run after the libGDX application has started.
		for (WeaponConfig weapon : JSON.parseArray(Gdx.files.internal("basedb/weapon.json").readString("UTF-8"), WeaponConfig.class)) {
			weapons.put(weapon.getId(), weapon);
		}
		tables.put(WeaponConfig.class, weapons);
	}

	/**
	 * Null when the table has no such id.
	 */
	public static <T> T get(Class<T> type, int id) {
		Map<Integer, ?> table = tables.get(type);
		return table == null ? null : type.cast(table.get(id));
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> listAll(Class<T> type) {
		Map<Integer, ?> table = tables.get(type);
		// Returns a new list each call, so callers may change it without touching the table.
		return table == null ? new ArrayList<T>() : new ArrayList<T>((Collection<T>) table.values());
	}
}
