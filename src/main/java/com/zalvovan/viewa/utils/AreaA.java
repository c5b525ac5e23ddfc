/*
 * Holds up to 16 units that occupy one map cell, in a fixed slot array where size counts the
 * filled slots. add fills the first null slot, and remove nulls the slot holding that exact
 * reference.
 */
package com.zalvovan.viewa.utils;

import com.zalvovan.viewa.models.GameBlockA;

public class AreaA {
    /** 格子最大能容纳的单位 */
    public static final int MAX = 16;
    
    /** unit数据列表 */
    public GameBlockA[] units;
    
    /** 单位数目 */
    public int size;
    
    public int mid;
    
    public int floor;
    
    public AreaA(){
        units = new GameBlockA[MAX];
    }
    
    public void clear(){
        clearUnits();
    }
    
    public boolean add(GameBlockA tgv){
        // Checking size first avoids scanning when every slot is already taken.
        if(size >= MAX)return false;
        for(int i=0;i<MAX;++i){
            if(units[i] == null){
                units[i] = tgv;
                size++;
                return true;
            }
        }
        return false;
    }
    
    public boolean remove(GameBlockA tgv){
        // Matching is by reference, so a unit that is not in the cell leaves size unchanged and
        // returns false.
        if(size == 0)return false;
        for(int i=0;i<MAX;++i){
            if(units[i] == tgv){
                units[i] = null;
                size--;
                return true;
            }
        }
        return false;
    }
    
    public void clearUnits(){
        // An empty cell skips the loop over all 16 slots.
        if(size == 0)return;
        for(int i=0;i<MAX;++i){
            units[i] = null;
        }
        size = 0;
    }
    
    public boolean isFull(){
        return size == MAX;
    }
    
    public boolean isEmpty(){
        return size == 0;
    }
    
    public boolean notEmpty(){
        return size > 0;
    }
}
