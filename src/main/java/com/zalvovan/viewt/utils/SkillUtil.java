/*
 * Maps a cid and a skill code to a skill image resource. For each of five cids, the codes -101,
 * -102 and -103 select the resources numbered 1, 2 and 3.
 */
package com.zalvovan.viewt.utils;

import com.zalvovan.R;

public class SkillUtil {
    public static String getSkillImg(int cid, int skill) {
        // Each case recognises only the three skill codes; any other code breaks out to the null
        // return, as does any cid not listed. getSkillImg(7, -102) gives R.skill.orc2, while
        // getSkillImg(7, -104) and getSkillImg(5, -101) both give null.
        switch (cid) {
            case 10: {
                if (skill == -101) {
                    return R.skill.mech1;
                } else if (skill == -102) {
                    return R.skill.mech2;
                } else if (skill == -103) {
                    return R.skill.mech3;
                }
                break;
            }
            case 7: {
                if (skill == -101) {
                    return R.skill.orc1;
                } else if (skill == -102) {
                    return R.skill.orc2;
                } else if (skill == -103) {
                    return R.skill.orc3;
                }
                break;
            }
            case 3: {
                if (skill == -101) {
                    return R.skill.tank1;
                } else if (skill == -102) {
                    return R.skill.tank2;
                } else if (skill == -103) {
                    return R.skill.tank3;
                }
                break;
            }
            case 4: {
                if (skill == -101) {
                    return R.skill.trex1;
                } else if (skill == -102) {
                    return R.skill.trex2;
                } else if (skill == -103) {
                    return R.skill.trex3;
                }
                break;
            }
            case 15: {
                if (skill == -101) {
                    return R.skill.greenhat1;
                } else if (skill == -102) {
                    return R.skill.greenhat2;
                } else if (skill == -103) {
                    return R.skill.greenhat3;
                }
                break;
            }
            default:
                break;
        }
        return null;
    }
}
