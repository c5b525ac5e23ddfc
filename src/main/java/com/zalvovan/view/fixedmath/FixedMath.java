/*
 * Integer helpers for turning and moving models on a grid. Angles are indices into 121-entry
 * lookup tables, and norDegrees wraps them by 120, so 120 is one full turn. calYaw picks an index
 * from two grid points; changeDir normalises it, writes it into a model's transform through setYaw
 * and leaves the new facing in the shared tmpDir. Vector arithmetic keeps each component to whole
 * hundredths through toInt and toFloat. atan2_fp stands apart because it returns degrees, not
 * table indices.
 */
package com.zalvovan.view.fixedmath;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public class FixedMath {
    /**
     * Q15 scale for atan2_fp: ratios are shifted left 15 bits, so 1.0 is 32768.
     */
    private static final int BITS = 15;
    private static final int coeff_1 = 45;
    private static final int coeff_1b = -56;
    private static final int coeff_1c = 11;
    private static final int coeff_2 = 135;

    /**
     * Diagonal cells for setYaw, setPitch and setRoll. Indices 0 and 120 both hold 1.000 and index
     * 60 holds -1.000, which fits the wrap by 120.
     */
    public static final float[] M00_M22 = new float[]
            {1.000f,
                    0.999f, 0.995f, 0.988f, 0.978f, 0.966f, 0.951f, 0.934f, 0.914f, 0.891f, 0.866f, 0.839f, 0.809f, 0.777f, 0.743f, 0.707f, 0.669f, 0.629f, 0.588f, 0.545f,
                    0.500f, 0.454f, 0.407f, 0.358f, 0.309f, 0.259f, 0.208f, 0.156f, 0.105f, 0.052f,
                    0.000f, -0.052f, -0.105f, -0.156f, -0.208f, -0.259f, -0.309f, -0.358f, -0.407f, -0.454f,
                    -0.500f, -0.545f, -0.588f, -0.629f, -0.669f, -0.707f, -0.743f, -0.777f, -0.809f, -0.839f,
                    -0.866f, -0.891f, -0.914f, -0.934f, -0.951f, -0.966f, -0.978f, -0.988f, -0.995f, -0.999f,
                    -1.000f,
                    -0.999f, -0.995f, -0.988f, -0.978f, -0.966f, -0.951f, -0.934f, -0.914f, -0.891f, -0.866f,
                    -0.839f, -0.809f, -0.777f, -0.743f, -0.707f, -0.669f, -0.629f, -0.588f, -0.545f, -0.500f,
                    -0.454f, -0.407f, -0.358f, -0.309f, -0.259f, -0.208f, -0.156f, -0.105f, -0.052f, 0.000f,
                    0.052f, 0.105f, 0.156f, 0.208f, 0.259f, 0.309f, 0.358f, 0.407f, 0.454f, 0.500f,
                    0.545f, 0.588f, 0.629f, 0.669f, 0.707f, 0.743f, 0.777f, 0.809f, 0.839f, 0.866f,
                    0.891f, 0.914f, 0.934f, 0.951f, 0.966f, 0.978f, 0.988f, 0.995f, 0.999f, 1.000f
            };

    /**
     * Off-diagonal partner of M00_M22 at the same index. It is 0 at 0, 60 and 120 and 1.000 at 30,
     * so setYaw(30) turns the facing onto +x.
     */
    public static final float[] M02_M20 = new float[]
            {0.000f, 0.052f, 0.105f, 0.156f, 0.208f, 0.259f, 0.309f, 0.358f, 0.407f, 0.454f,
                    0.500f, 0.545f, 0.588f, 0.629f, 0.669f, 0.707f, 0.743f, 0.777f, 0.809f, 0.839f,
                    0.866f, 0.891f, 0.914f, 0.934f, 0.951f, 0.966f, 0.978f, 0.988f, 0.995f, 0.999f,
                    1.000f,
                    0.999f, 0.995f, 0.988f, 0.978f, 0.966f, 0.951f, 0.934f, 0.914f, 0.891f, 0.866f,
                    0.839f, 0.809f, 0.777f, 0.743f, 0.707f, 0.669f, 0.629f, 0.588f, 0.545f, 0.500f,
                    0.454f, 0.407f, 0.358f, 0.309f, 0.259f, 0.208f, 0.156f, 0.105f, 0.052f, -0.000f,
                    -0.052f, -0.105f, -0.156f, -0.208f, -0.259f, -0.309f, -0.358f, -0.407f, -0.454f, -0.500f,
                    -0.545f, -0.588f, -0.629f, -0.669f, -0.707f, -0.743f, -0.777f, -0.809f, -0.839f, -0.866f,
                    -0.891f, -0.914f, -0.934f, -0.951f, -0.966f, -0.978f, -0.988f, -0.995f, -0.999f, -1.000f,
                    -0.999f, -0.995f, -0.988f, -0.978f, -0.966f, -0.951f, -0.934f, -0.914f, -0.891f, -0.866f,
                    -0.839f, -0.809f, -0.777f, -0.743f, -0.707f, -0.669f, -0.629f, -0.588f, -0.545f, -0.500f,
                    -0.454f, -0.407f, -0.358f, -0.309f, -0.259f, -0.208f, -0.156f, -0.105f, -0.052f, 0.000f
            };

    public static final float[] degX = new float[]{
            8.00f, 7.99f, 7.96f, 7.90f, 7.82f, 7.73f, 7.61f, 7.47f, 7.31f, 7.13f,
            6.93f, 6.71f, 6.47f, 6.22f, 5.95f, 5.66f, 5.35f, 5.03f, 4.70f, 4.36f,
            4.00f, 3.63f, 3.25f, 2.87f, 2.47f, 2.07f, 1.66f, 1.25f, 0.84f, 0.42f,
            -0.00f, -0.42f, -0.84f, -1.25f, -1.66f, -2.07f, -2.47f, -2.87f, -3.25f, -3.63f,
            -4.00f, -4.36f, -4.70f, -5.03f, -5.35f, -5.66f, -5.95f, -6.22f, -6.47f, -6.71f,
            -6.93f, -7.13f, -7.31f, -7.47f, -7.61f, -7.73f, -7.82f, -7.90f, -7.96f, -7.99f,
            -8.00f, -7.99f, -7.96f, -7.90f, -7.82f, -7.73f, -7.61f, -7.47f, -7.31f, -7.13f,
            -6.93f, -6.71f, -6.47f, -6.22f, -5.95f, -5.66f, -5.35f, -5.03f, -4.70f, -4.36f,
            -4.00f, -3.63f, -3.25f, -2.87f, -2.47f, -2.07f, -1.66f, -1.25f, -0.84f, -0.42f,
            0.00f, 0.42f, 0.84f, 1.25f, 1.66f, 2.07f, 2.47f, 2.87f, 3.25f, 3.63f,
            4.00f, 4.36f, 4.70f, 5.03f, 5.35f, 5.66f, 5.95f, 6.22f, 6.47f, 6.71f,
            6.93f, 7.13f, 7.31f, 7.47f, 7.61f, 7.73f, 7.82f, 7.90f, 7.96f, 7.99f,
            8.00f
    };

    public static final float[] degY = new float[]{
            0.00f, 0.42f, 0.84f, 1.25f, 1.66f, 2.07f, 2.47f, 2.87f, 3.25f, 3.63f,
            4.00f, 4.36f, 4.70f, 5.03f, 5.35f, 5.66f, 5.95f, 6.22f, 6.47f, 6.71f,
            6.93f, 7.13f, 7.31f, 7.47f, 7.61f, 7.73f, 7.82f, 7.90f, 7.96f, 7.99f,
            8.00f, 7.99f, 7.96f, 7.90f, 7.82f, 7.73f, 7.61f, 7.47f, 7.31f, 7.13f,
            6.93f, 6.71f, 6.47f, 6.22f, 5.95f, 5.66f, 5.35f, 5.03f, 4.70f, 4.36f,
            4.00f, 3.63f, 3.25f, 2.87f, 2.47f, 2.07f, 1.66f, 1.25f, 0.84f, 0.42f,
            -0.00f, -0.42f, -0.84f, -1.25f, -1.66f, -2.07f, -2.47f, -2.87f, -3.25f, -3.63f,
            -4.00f, -4.36f, -4.70f, -5.03f, -5.35f, -5.66f, -5.95f, -6.22f, -6.47f, -6.71f,
            -6.93f, -7.13f, -7.31f, -7.47f, -7.61f, -7.73f, -7.82f, -7.90f, -7.96f, -7.99f,
            -8.00f, -7.99f, -7.96f, -7.90f, -7.82f, -7.73f, -7.61f, -7.47f, -7.31f, -7.13f,
            -6.93f, -6.71f, -6.47f, -6.22f, -5.95f, -5.66f, -5.35f, -5.03f, -4.70f, -4.36f,
            -4.00f, -3.63f, -3.25f, -2.87f, -2.47f, -2.07f, -1.66f, -1.25f, -0.84f, -0.42f,
            0.00f
    };

    /**
     * Integer tables in hundredths, the same scale toInt uses: COS[30] is 0 and SIN[30] is 100.
     */
    public static final int[] COS = new int[]{
            100, 100, 99, 99, 98, 97, 95, 93, 91, 89,
            87, 84, 81, 78, 74, 71, 67, 63, 59, 54,
            50, 45, 41, 36, 31, 26, 21, 16, 10, 5,
            0, -5, -10, -16, -21, -26, -31, -36, -41, -45,
            -50, -54, -59, -63, -67, -71, -74, -78, -81, -84,
            -87, -89, -91, -93, -95, -97, -98, -99, -99, -100,
            -100, -100, -99, -99, -98, -97, -95, -93, -91, -89,
            -87, -84, -81, -78, -74, -71, -67, -63, -59, -54,
            -50, -45, -41, -36, -31, -26, -21, -16, -10, -5,
            0, 5, 10, 16, 21, 26, 31, 36, 41, 45,
            50, 54, 59, 63, 67, 71, 74, 78, 81, 84,
            87, 89, 91, 93, 95, 97, 98, 99, 99, 100,
            100
    };

    public static final int[] SIN = new int[]{
            0, 5, 10, 16, 21, 26, 31, 36, 41, 45,
            50, 54, 59, 63, 67, 71, 74, 78, 81, 84,
            87, 89, 91, 93, 95, 97, 98, 99, 99, 100,
            100, 100, 99, 99, 98, 97, 95, 93, 91, 89,
            87, 84, 81, 78, 74, 71, 67, 63, 59, 54,
            50, 45, 41, 36, 31, 26, 21, 16, 10, 5,
            0, -5, -10, -16, -21, -26, -31, -36, -41, -45,
            -50, -54, -59, -63, -67, -71, -74, -78, -81, -84,
            -87, -89, -91, -93, -95, -97, -98, -99, -99, -100,
            -100, -100, -99, -99, -98, -97, -95, -93, -91, -89,
            -87, -84, -81, -78, -74, -71, -67, -63, -59, -54,
            -50, -45, -41, -36, -31, -26, -21, -16, -10, -5,
            0
    };

    /**
     * Scratch result of changeDir; each call overwrites it, so copy it before calling again.
     */
    public static final Vector3 tmpDir = new Vector3();

    /**
     * 延Y旋转
     */
    public static void setYaw(Matrix4 mat, int degrees) {

        // Matrix4.val is column-major, so cells 0, 8, 2 and 10 are M00, M02, M20 and M22. Only
        // these four are written, so translation is kept and any earlier rotation is replaced, not
        // composed. degrees must be 0 to 120, or the lookup throws ArrayIndexOutOfBoundsException.
        mat.val[0] = M00_M22[degrees];
        mat.val[8] = M02_M20[degrees];
        mat.val[2] = -M02_M20[degrees];
        mat.val[10] = M00_M22[degrees];

    }

    /**
     * 延X旋转
     */
    public static void setPitch(Matrix4 mat, int degrees) {

        // Cells 5, 9, 6 and 10 are M11, M12, M21 and M22; setYaw also writes cell 10, so whichever
        // call comes later sets it.
        mat.val[5] = M00_M22[degrees];
        mat.val[9] = -M02_M20[degrees];

        mat.val[6] = M02_M20[degrees];
        mat.val[10] = M00_M22[degrees];

    }


    /**
     * 延Z旋转
     */
    public static void setRoll(Matrix4 mat, int degrees) {

        // Writes M00, M01, M10 and M11; it shares cell 0 with setYaw and cell 5 with setPitch.
        mat.val[0] = M00_M22[degrees];
        mat.val[4] = -M02_M20[degrees];

        mat.val[1] = M02_M20[degrees];
        mat.val[5] = M00_M22[degrees];

    }


    /**
     * 返回旋转后的朝向(矩阵的z轴方向)
     */
    public static Vector3 rot(Vector3 vec, Matrix4 mat) {
        // The third column is the image of the z axis: after setYaw(mat, 30) on an identity matrix
        // this gives (1.0, 0, 0.0). vec is overwritten and returned.
        return vec.set(mat.val[8], mat.val[9], mat.val[10]);
    }

    public static Vector3 add(Vector3 self, Vector3 otherTmp) {
        return add(self, otherTmp.x, otherTmp.y, otherTmp.z);
    }

    public static Vector3 add(Vector3 vec3, float x, float y, float z) {
        // Each component is cut toward zero to whole hundredths before adding, so 1.239 + 0.005
        // becomes 123 + 0, that is 1.23. vec3 is changed in place.
        int X = toInt(vec3.x) + toInt(x);
        int Y = toInt(vec3.y) + toInt(y);
        int Z = toInt(vec3.z) + toInt(z);
        vec3.set(
                toFloat(X),
                toFloat(Y),
                toFloat(Z)
        );
        return vec3;
    }

    public static Vector3 sub(Vector3 self, Vector3 other) {
        return sub(self, other.x, other.y, other.z);
    }

    public static Vector3 sub(Vector3 vec3, float x, float y, float z) {
        // Only x and z are subtracted; the result's y is always 0.
        int X = toInt(vec3.x) - toInt(x);
        int Z = toInt(vec3.z) - toInt(z);

        vec3.set(
                toFloat(X),
                0,
                toFloat(Z)
        );
        return vec3;
    }

    public static Vector3 scl(Vector3 vec3, int scl) {
        // scl is also in hundredths: 2.00 with scl 150 gives 200 × 150 / 100 = 300, that is 3.00.
        // The product overflows int once it passes Integer.MAX_VALUE.
        int X = toInt(vec3.x) * scl;
        int Y = toInt(vec3.y) * scl;
        int Z = toInt(vec3.z) * scl;
        vec3.set(
                toFloat(X / 100),
                toFloat(Y / 100),
                toFloat(Z / 100)
        );
        return vec3;
    }

    public static int calcH(int sX, int sZ, int rX, int rZ) {
        // Grid-step (Manhattan) distance: from (0, 0) to (3, -4) it is 7.
        return Math.abs(sX - rX) + Math.abs(sZ - rZ);
    }

    public static void changeDir(ModelInstance ins, int base, int offset) {
        int value = norDegrees(base + offset);
        setYaw(ins.transform, value);
        // rot at once replaces the (0, 0, 1) with the transform's new z column.
        rot(tmpDir.set(0, 0, 1f), ins.transform);
    }

    //定点数反正切，返回角度
    public static int atan2_fp(int y, int x) {
        int absY = y < 0 ? -y : y;
        int result;
        // Handled first so that x + absY is never 0 below; (0, 0) gives 0, and the negative x axis
        // gives 180.
        if (y == 0) {
            if (x >= 0) {
                result = 0;
            } else {
                result = 180;
            }
        } else if (x >= 0) {
            // r = (x − |y|)/(x + |y|) in Q15, and a cubic in r is added to 45. For x = 0, y = 1: r
            // = -32768, so (1835008 − 360448) >> 15 = 45, giving 90. The shift overflows once |x −
            // |y|| reaches 65536.
            int r = ((x - absY) << BITS) / (x + absY);
            result = ((r * coeff_1b + (((r * r) >> BITS) * r >> BITS) * coeff_1c) >> BITS) + coeff_1;
        } else {
            // The same cubic around 135 for x < 0; x = -1, y = 1 gives r = 0, so the result is
            // 135.
            int r = ((x + absY) << BITS) / (absY - x);
            result = ((r * coeff_1b + (((r * r) >> BITS) * r >> BITS) * coeff_1c) >> BITS) + coeff_2;
        }
        // A negative y mirrors the result, so it spans about -180 to 180 degrees, not the 0..120
        // index scale.
        if (y < 0) {
            return -result;
        } else {
            return result;
        }
    }

    //根据起点与终点计算朝向角度
    public static int calYaw(int x1, int z1, int x2, int z2) {
        // Only the signs of the differences count: +z gives 0, +x 30, -z 60, -x 90, and the
        // diagonals give 15, 45, 75 and 105. So (0, 0)→(5, -3) gives 45, and equal points give 60.
        if (x2 == x1) {
            if (z2 > z1) {
                return 0;
            }
            return 60;
        }
        if (z2 == z1) {
            if (x2 > x1) {
                return 30;
            }
            return 90;
        }
        if (x2 < x1 && z2 < z1) {
            return 75;
        }
        if (x2 < x1 && z2 > z1) {
            return 105;
        }
        if (x2 > x1 && z2 > z1) {
            return 15;
        }
        if (x2 > x1 && z2 < z1) {
            return 45;
        }
        return 0;
    }

    //修正角度
    public static int norDegrees(int degrees) {
        // Wraps at most once: -15 becomes 105 and 130 becomes 10. Anything still outside 0..120,
        // such as 250, becomes 0.
        if (degrees < 0) {
            degrees += 120;
        }
        if (degrees > 120) {
            degrees -= 120;
        }
        if (degrees < 0 || degrees > 120) {
            degrees = 0;
        }
        return degrees;
    }

    public static float toFloat(int v) {
        // Inverse of toInt: 12345 becomes 123.45.
        return ((float) v) / 100f;
    }

    public static int toInt(float a) {
        // The cast cuts toward zero (-0.019 becomes -1), and Java clamps values beyond the int
        // range to Integer.MIN_VALUE or MAX_VALUE.
        return (int) (a * 100f);
    }
}
