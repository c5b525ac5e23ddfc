/*
 * Catalog of the four equipment kinds, each with an id, a price, a consumable flag, an image and a
 * description built from a string resource plus a bonus suffix.
 */
package com.zalvovan.viewz.models.army.equip;

import com.zalvovan.R;

public enum EquipType {
    Attack(1, 1200, true, R.ui.attack, R.strings.attack + " +2 "),
    HP(2, 1000, true, R.equip.hp, R.strings.hp + " +100 "),
    DEFEND(3, 400, false, R.ui.defend, R.strings.defend + " +4 "),
    //生命偷取10%
    LIFE_STEAL(4, 2000, false, R.equip.lifesteal, R.strings.lifesteal + " +10% ");


    /**
     * The key that Equip.id and EquipHelper compare against, so it must stay unique across
     * constants.
     */
    public int id;
    public int price;
    public boolean isConsume;
    public String img;
    /**
     * Built once, when the enum is initialized, by joining the resource string with a suffix such
     * as " +2 ".
     */
    public String desc;

    EquipType(int id, int price, boolean isConsume, String img, String desc) {
        this.id = id;
        this.price = price;
        this.isConsume = isConsume;
        this.img = img;
        this.desc = desc;
    }
}
