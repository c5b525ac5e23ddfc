/*
 * Forwards Bullet contact-start events to the GameObj stored as userData on each of the two
 * colliding bodies, telling each object about the other one.
 */
package com.zalvovan.view.stages.listener;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.ContactListener;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.zalvovan.view.models.GameObj;

/**
 * 物理碰撞检测.
 */
public class MyContactListener extends ContactListener {

    public static final Vector3 position = new Vector3();

    @Override
    public void onContactStarted(btCollisionObject colObj0, boolean match0, btCollisionObject colObj1, boolean match1) {
        // Either userData may be null; that side then gets no call, while the other side still
        // receives null as its partner.
        GameObj go0 = (GameObj) colObj0.userData;
        GameObj go1 = (GameObj) colObj1.userData;
        if (go0 != null) {
            go0.onCollision(go1);
        }
        if (go1 != null) {
            go1.onCollision(go0);
        }
    }

}
