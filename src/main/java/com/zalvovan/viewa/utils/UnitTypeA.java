package com.zalvovan.viewa.utils;

/**
 * Integer ids for unit kinds, matching the ids that UnitFatoryA.create branches on. For example,
 * Archer 2 builds an ArcherA and Stone 11 builds a StoneA. UnitFatoryA also compares a unit's type
 * field with Tank.
 */
public interface UnitTypeA {
    public static final int Knight = 1;
    public static final int Tank = 3;
    public static final int Orc = 7;
    public static final int Zombie = 8;
    
    public static final int Archer = 2;//弓箭手
    public static final int Mech = 10;//战甲
    public static final int Kulou = 19;//骷髅
    public static final int Human = 18;
    public static final int Gate = 21;//城门
    
    public static final int Stone = 11;//石头
    public static final int Trex = 4;
    public static final int Tent = 12;//帐篷
    public static final int Trexa  = 17;
    public static final int Slime = 20;//史莱姆
    
    public static final int SiegeTower = 22;//攻城塔
    public static final int Low = 16;//低
    public static final int Dragon = 23;//炎龙
    public static final int Tower = 6;//塔
    public static final int Center = 5;//中心塔
}
