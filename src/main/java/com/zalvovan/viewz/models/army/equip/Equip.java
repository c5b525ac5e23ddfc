/*
 * Equipment slot entry holding only an id, matched against EquipType.id.
 */
package com.zalvovan.viewz.models.army.equip;

public class Equip {
    public int id;
}
