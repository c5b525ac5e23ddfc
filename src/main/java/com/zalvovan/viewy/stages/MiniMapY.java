/*
 * Draws a minimap in the stage's top-left corner with a ShapeRenderer. World z becomes screen x
 * and world x becomes screen y, offset by the map origin, with no scaling. Tiles are drawn as grey
 * squares. Living characters who are not in a car are drawn as coloured marks: white for the local
 * player and green or red by camp for others. Characters from another camp appear only while
 * inView. The main method prints cosine and sine tables.
 */
package com.zalvovan.viewy.stages;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.fixedmath.FixedMath;
import com.zalvovan.viewy.constant.ConfigY;
import com.zalvovan.viewy.models.GameBlockY;
import com.zalvovan.viewy.models.GameObjectY;

public class MiniMapY {
	public static final float MARGIN_LEFT = 40;
	public static final float MARGIN_TOP = 20;
	
	private float length;
	private float h;
	
	public float x;
	public float y;
	
	public MiniMapY(Stage stage, Camera camera) {
		this.length = ConfigY.newZ*4;
		this.x = MARGIN_LEFT;
		
		this.h = stage.getHeight();
		// The map's top edge sits MARGIN_TOP below the stage top. For example, a height of 720 and
		// length 200 give y = 500.
		this.y = h - length - MARGIN_TOP;
	}
	
	
	public void render(ShapeRenderer shapeRenderer,Array<GameObjectY> tiles, Array<GameBlockY> terrorists,
			int camp) {
		shapeRenderer.setColor(Color.GRAY);
		for(int i = 0; i < tiles.size; i++) {
			GameObjectY cell = tiles.get(i);
			shapeRenderer.rect(x + cell.position.z, cell.position.x + y, 4,4);
		}
		
		for(int i = terrorists.size-1; i >= 0; i--) {
			GameBlockY terrorist = terrorists.get(i);
			// A character inside a car is skipped; the car itself is drawn instead, since it has a
			// driver.
			if((!terrorist.alive) || (terrorist.car != null)) {
				continue;
			}
			if(terrorist.isMy) {
				shapeRenderer.setColor(Color.WHITE);
			}
			else if(terrorist.camp == camp) {
				if(terrorist.camp == 1) {
					shapeRenderer.setColor(Color.GREEN);
				}
				else if(terrorist.camp == 2) {
					shapeRenderer.setColor(Color.RED);
				}
			}
			else if(!terrorist.inView) {
				continue;
			}
			else {
				if(terrorist.camp == 1) {
					shapeRenderer.setColor(Color.GREEN);
				}
				else if(terrorist.camp == 2) {
					shapeRenderer.setColor(Color.RED);
				}
			}
			// Heroes and driven vehicles get a radius-3 circle plus a heading line; everyone else
			// gets a radius-1 dot.
			if(terrorist.heroIndex >=0 || terrorist.driver != null) {
				float cx = x + terrorist.position.z;
				float cy = y + terrorist.position.x;
				shapeRenderer.circle(cx,cy,3);
				
				// The heading is yaw plus adjustDegress, normalised before indexing degX and degY,
				// which give the line's end offset.
				int yaw = terrorist.yaw + terrorist.adjustDegress;
				yaw = FixedMath.norDegrees(yaw);
				float x2 = cx + FixedMath.degX[yaw];
				float y2 = cy + FixedMath.degY[yaw];
				shapeRenderer.line(x + terrorist.position.z, y + terrorist.position.x, x2, y2);
			}
			else {
				shapeRenderer.circle(x + terrorist.position.z, y + terrorist.position.x, 1);
			}
			
		}
	}

	public static void main(String[] args) {
		for(int i = 0; i < 121; i++) {
			// For i from 0 to 120 this prints 8·cos of 0 to 360 degrees in steps of 3, as
			// two-decimal float literals; the sine loop below does the same.
			System.out.print(String.format("%.2f", 8 * MathUtils.cosDeg(i*3)) + "F, ");			
		}
		System.out.println("=================");
		for(int i = 0; i < 121; i++) {
			System.out.print(String.format("%.2f", 8 * MathUtils.sinDeg(i*3)) + "F,");			
		}
		
	}
}
