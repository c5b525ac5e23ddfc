/*
 * Draws a 96-unit square overview map in the stage's top-left corner and turns taps on it into
 * camera moves. World z maps to the map's horizontal axis and world x to its vertical one, at one
 * world unit per stage unit. render expects the ShapeRenderer already begun for filled shapes,
 * switches it to lines for the camera frame and team lines, and leaves it ended.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.models.GameObject;

public class MiniMap {
    public static final float MARGIN_LEFT = 40;
    public static final float MARGIN_TOP = 20;
    /**
     * Side of the square map in stage units.
     */
    private float length = 96;
    public float x = MARGIN_LEFT;
    public float y;
    private Vector2 v2 = new Vector2();
    private Stage stage;
    private Camera camera;
    private float h;

    public MiniMap(Stage stage, Camera camera) {
        this.stage = stage;
        this.camera = camera;
        h = stage.getHeight();
        // The square's top edge sits MARGIN_TOP below the stage top; with a 480-high stage y is
        // 364, so the map spans 364 to 460.
        y = h - length - MARGIN_TOP;
    }

    public boolean touchDown(int screenX, int screenY) {
        if (camera == null)
            return false;
        // Taps reach the map only while the view state is 0.
        if (StageGame.viewState != 0)
            return false;
        v2.set(screenX, screenY);
        // Stage coordinates have y pointing up, which the bounds test below relies on.
        stage.screenToStageCoordinates(v2);
        float xx = v2.x;
        float yy = v2.y;
        if (xx > x && xx < x + length && yy > y && yy < y + length) {
            // map the touched mini-map point to a world camera position
            float x2 = length - (stage.getHeight() - yy) + MARGIN_TOP;
            float z2 = xx - MARGIN_LEFT;
            // Resetting up keeps the camera upright after the jump, and its height is left
            // unchanged.
            camera.up.set(Vector3.Y);
            camera.position.set(x2 - 40, camera.position.y, z2 - 22);
            camera.update();
            // Returning true consumes the touch.
            return true;
        }
        return false;
    }

    public void render(ShapeRenderer shapeRenderer, Array<GameObject> visiteds, Team[] teams, Team myTeam) {
        shapeRenderer.setColor(Color.GRAY);
        for (GameObject visited : visiteds) {
            // Visited objects get 4x4 gray squares, drawn first so unit dots sit on top.
            shapeRenderer.rect(x + visited.position.z, visited.position.x + y, 4, 4);
        }
        for (int i = 0; i < myTeam.units.size; i++) {
            GameObject go = myTeam.units.get(i);
            // Kinds 1 and 4 and units outside the view are left out.
            if (go.alive && go.inView && go.kind != 1 && go.kind != 4) {
                shapeRenderer.setColor(Color.OLIVE);
                shapeRenderer.rect(x + go.position.z, go.position.x + y, 2, 2);
            }
        }
        // Drawn after the olive dots so these colors cover them: a unit flagged isMy is white, the
        // player's camp uses its team color, and other camps are red.
        for (int i = teams.length - 1; i >= 0; i--) {
            Team team = teams[i];
            if (team == null)
                continue;
            for (int j = team.units.size - 1; j >= 0; j--) {
                GameObject go = team.units.get(j);
                if (!go.alive)
                    continue;
                if (go.isMy)
                    shapeRenderer.setColor(Color.WHITE);
                else if (go.camp == StageGame.myCamp)
                    shapeRenderer.setColor(team.color);
                else
                    shapeRenderer.setColor(Color.RED);
                shapeRenderer.rect(x + go.position.z, go.position.x + y, 2, 2);
            }
        }
        // Switches from filled shapes to outlines.
        shapeRenderer.end();
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(Color.WHITE);
        //画视野
        final float offset = 8f;
        // The camera frame is a 40 by 24 box shifted 8 across and 32 up from the camera's mapped
        // position.
        shapeRenderer.rect(x + camera.position.z + offset, camera.position.x + y + offset * 4, 40, 24);
        for (int i = teams.length - 1; i >= 0; i--) {
            Team team = teams[i];
            if (team != null && team.enemyCenter != null && team.showLineTime > 0) {
                // Counts down once per render call, so showLineTime is the number of calls for
                // which the house-to-enemy line stays visible.
                team.showLineTime--;
                if (team.camp == StageGame.myCamp) {
                    shapeRenderer.setColor(Color.WHITE);
                } else {
                    shapeRenderer.setColor(Color.RED);
                }
                shapeRenderer.line(x + team.house.getZ(), y + team.house.getX(), x + team.enemyCenter.getZ(), y + team.enemyCenter.getX());
            }
        }
        shapeRenderer.end();
    }
}
