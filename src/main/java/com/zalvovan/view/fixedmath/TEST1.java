/*
 * Prints 100 random side-by-side results of two integer arctangents in degrees: a copy of
 * FixedMath.atan2_fp and i_atan2, which turns the point toward the x axis step by step and adds up
 * the angles. Both inputs come from nextInt(10000), so only the first quadrant is exercised.
 */
package com.zalvovan.view.fixedmath;

import java.util.Random;

public class TEST1 {
    private static final int BITS = 15;
    private static final int coeff_1 = 45;
    private static final int coeff_1b = -56;
    private static final int coeff_1c = 11;
    private static final int coeff_2 = 135;

    public static void main(String[] args) {
        Random random = new Random();
        for (int i = 0; i < 100; i++) {
            int x = random.nextInt(10000);
            int y = random.nextInt(10000);
            // Both calls get the same argument order, so both see the same point.
            int i1 = atan2_fp(x, y);
            int i2 = i_atan2(x, y);
            System.out.println(i1 + " =?=" + i2);
        }
    }

    public static int atan2_fp(int y, int x) {
        int absY = y < 0 ? -y : y;
        int result;
        if (y == 0) {
            if (x >= 0) {
                result = 0;
            } else {
                result = 180;
            }
        } else if (x >= 0) {
            int r = ((x - absY) << BITS) / (x + absY);
            result = ((r * coeff_1b + (((r * r) >> BITS) * r >> BITS) * coeff_1c) >> BITS) + coeff_1;
        } else {
            int r = ((x + absY) << BITS) / (absY - x);
            result = ((r * coeff_1b + (((r * r) >> BITS) * r >> BITS) * coeff_1c) >> BITS) + coeff_2;
        }
        if (y < 0) {
            return -result;
        } else {
            return result;
        }
    }

    public static int i_atan2(int y_coord, int x_coord) {
        int angle = 0;
        int abs_y_coord;
        int temp;
        // (x | y) == 0 holds only when both coordinates are zero.
        if ((x_coord | y_coord) == 0) {
            return 0;
        }
        // Coarse turns: 180 flips the lower half up, 90 makes x positive, and 45 brings y to at
        // most x.
        if (y_coord < 0) {
            angle -= 180;
            x_coord = -x_coord;
            y_coord = -y_coord;
        }
        if (x_coord < 0) {
            angle += 90;
            temp = -x_coord;
            x_coord = y_coord;
            y_coord = temp;
        }
        if (y_coord > x_coord) {
            angle += 45;
            temp = y_coord - x_coord;
            x_coord += y_coord;
            y_coord = temp;
        }
        abs_y_coord = (y_coord << 1);
        // Steps with slopes 1/2, 1/4 and 1/8 add 26, 14 and 7, and the last term y*56/x adds the
        // rest. For (1, 1) these steps leave 40 with x = 13 and y = 1, giving 40 + 4 = 44, where
        // atan2_fp gives 45.
        if (abs_y_coord > x_coord) {
            angle += 26;
            temp = abs_y_coord - x_coord;
            x_coord = (x_coord << 1) + y_coord;
            y_coord = temp;
        }
        abs_y_coord = (y_coord << 2);
        if (abs_y_coord > x_coord) {
            angle += 14;
            temp = abs_y_coord - x_coord;
            x_coord = (x_coord << 2) + y_coord;
            y_coord = temp;
        }
        abs_y_coord = (y_coord << 3);
        if (abs_y_coord > x_coord) {
            angle += 7;
            temp = abs_y_coord - x_coord;
            x_coord = (x_coord << 3) + y_coord;
            y_coord = temp;
        }
        return angle + ((y_coord * 56) / x_coord);
    }

}
