/*
 * Casts a ray into a Bullet collision world and returns the closest hit object only when its
 * contact-callback flag equals the given flag, otherwise null. Both overloads share one static
 * callback and the public rayFrom and rayTo vectors, and every call overwrites them.
 */
package com.zalvovan.view.utils;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionWorld;

public class RayUtil {

    public static final Vector3 rayFrom = new Vector3(); //原点
    public static final Vector3 rayTo = new Vector3(); // 目标点
    /**
     * The callback is built once around the shared vectors and reset before each cast.
     */
    private static final ClosestRayResultCallback callback = new ClosestRayResultCallback(rayFrom, rayTo);

    /**
     * 检测射线碰撞.
     * @param ray
     * @param distance
     * @param flag
     * @return
     */
    public static btCollisionObject rayTest(btCollisionWorld dynamicsWorld, Ray ray, float distance, short flag) {
        rayFrom.set(ray.origin);
        // The end point is origin + direction × distance. For example, origin (0,0,0), direction
        // (1,0,0) and distance 10 give (10,0,0).
        rayTo.set(ray.direction).scl(distance).add(rayFrom);
        // Clearing the hit object and setting the closest fraction back to 1 drops the previous
        // result, so hasHit reflects only this cast.
        callback.setCollisionObject(null);
        callback.setClosestHitFraction(1f);
        dynamicsWorld.rayTest(rayFrom, rayTo, callback);
        // Only the single closest hit is checked, so a nearer object with another flag hides a
        // matching object behind it.
        if (callback.hasHit() && callback.getCollisionObject().getContactCallbackFlag() == flag) {
            return callback.getCollisionObject();
        }
        return null;
    }

    /**
     * 检测射线碰撞.
     * @param ray
     * @param distance
     * @param flag
     * @return
     */
    public static btCollisionObject rayTest(btCollisionWorld dynamicsWorld, Ray ray, float distance, int flag) {
        rayFrom.set(ray.origin);
        rayTo.set(ray.direction).scl(distance).add(rayFrom);
        // This overload flattens both ends to height 0.5, so the ray runs horizontally at that
        // height whatever its vertical direction.
        rayFrom.y = 0.5f;
        rayTo.y = .5f;
        callback.setCollisionObject(null);
        callback.setClosestHitFraction(1f);
        dynamicsWorld.rayTest(rayFrom, rayTo, callback);
        if (callback.hasHit() && callback.getCollisionObject().getContactCallbackFlag() == flag) {
            return callback.getCollisionObject();
        }
        return null;
    }

}
