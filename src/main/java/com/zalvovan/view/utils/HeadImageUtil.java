/*
 * Maps a head icon number from 1 to 12 to the matching head image path in R.head.
 */
package com.zalvovan.view.utils;

import com.zalvovan.R;

public class HeadImageUtil {
    public static String getHeadPath(int headIcon){
        // head1 is the default, so any number outside 1 to 12, such as 0, -1 or 13, falls through
        // the switch and also returns head1.
        String s = R.head.head1;
        switch (headIcon){
            case 1:
                s = R.head.head1;
                break;
            case 2:
                s = R.head.head2;
                break;
            case 3:
                s = R.head.head3;
                break;
            case 4:
                s = R.head.head4;
                break;
            case 5:
                s = R.head.head5;
                break;
            case 6:
                s = R.head.head6;
                break;
            case 7:
                s = R.head.head7;
                break;
            case 8:
                s = R.head.head8;
                break;
            case 9:
                s = R.head.head9;
                break;
            case 10:
                s = R.head.head10;
                break;
            case 11:
                s = R.head.head11;
                break;
            case 12:
                s = R.head.head12;
                break;

        }
        return s;
    }
}
