/*
 * A bean for one base-data weapon entry, filled through its setters by the JSON reader; every
 * field stays 0 when the entry omits it.
 */
package com.zalvovan.empire.modules.weapon.model.basedb;

/**
 * One weapon of the base data (assets/basedb/weapon.json): type picks the weapon class and
 * icon (7 uzi, 8 gold uzi, 9 rocket launcher, 10 sniper, 11 machine gun).
 */
public class WeaponConfig {
	private int id;
	private int type;
	/**
	 * price and bulletMax are taken as the entry gives them; nothing here checks their range.
	 */
	private int price;
	private int bulletMax;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBulletMax() {
		return bulletMax;
	}

	public void setBulletMax(int bulletMax) {
		this.bulletMax = bulletMax;
	}
}
