package com.zalvovan.viewx.models.reward;

//奖励
public interface RewardType {
    /**
     * These ids are matched by value in RewardFatory.create and stored in RewardX.type.
     */
    int uziLong = 1;
    int rocketlauncher = 2;//火箭筒
    int sniper = 3;//狙击枪
    int machinegun=4;//重机枪
    int grenade = 5;//手榴弹
    int flamethrower = 6;//火焰喷射器
    int shotgun = 7;//霰弹枪
}
