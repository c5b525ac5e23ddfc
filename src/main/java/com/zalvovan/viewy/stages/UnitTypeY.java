package com.zalvovan.viewy.stages;

/**
 * Unit type ids. Negative values are used for Tree, TreeFall and Gate.
 */
public interface UnitTypeY {

/** 步兵*/ int Knight = 1;
	
/** 弓兵*/ int Archer = 2;
/**坦克*/     int Tank = 3;
/**兽人*/     int Orc = 8;
/**机器人*/     int Mech = 10;
/**恐龙*/     int Trex = 4;
			int Airplane = 5;
	
	/** 中心堡垒*/	int Center = 6;
	/**箭塔*/        int Tower = 7;
	/**僵尸*/        int Zombie = 9;
	/**黄衣女孩*/    int YellowGirl = 11;
	/**绿衣女孩*/    int Girl = 12;
	/**黑刺客*/      int BlackHat = 13;
	/**军师*/         int GreenHat = 14;
	/**砖头*/         int Brick = 15;
	/**石头*/     int  Stone= 16;
	/**龙*/    int  Dragon= 17;
	/**树木燃烧*/	int TreeFall = -18;
	/**树木*/     int Tree = -19;
	/**兽人大门*/ int Gate = -20;
	

}
