/*
 * Owns a cubemap, a shader and a fixed quad, all released by dispose; render reuses its two
 * matrices, so drawing the sky allocates nothing per frame.
 */
package com.zalvovan.view.stages.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

/**
 * The skybox: a cubemap drawn behind the scene on a screen-filling quad. Each pixel samples the
 * cubemap in the direction the camera looks through it.
 */
public class EnvironmentCubemap implements Disposable {
	/**
	 * The quad corners are already clip-space positions; pushing each through the inverse
	 * projection-view at depth 1, the far plane, and dividing by w gives the world direction that
	 * pixel looks along.
	 */
	private static final String VERTEX = "attribute vec2 a_position;\n"
			+ "uniform mat4 u_invProjView;\n"
			+ "varying vec3 v_dir;\n"
			+ "void main() {\n"
			+ "	vec4 p = u_invProjView * vec4(a_position, 1.0, 1.0);\n"
			+ "	v_dir = p.xyz / p.w;\n"
			+ "	gl_Position = vec4(a_position, 0.0, 1.0);\n"
			+ "}\n";
	/**
	 * textureCube only uses the direction of v_dir, so it needs no normalize after interpolation.
	 */
	private static final String FRAGMENT = "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "uniform samplerCube u_cubemap;\n"
			+ "varying vec3 v_dir;\n"
			+ "void main() {\n"
			+ "	gl_FragColor = textureCube(u_cubemap, v_dir);\n"
			+ "}\n";

	private final Cubemap cubemap;
	private final ShaderProgram shader;
	private final Mesh quad;
	private final Matrix4 view = new Matrix4();
	private final Matrix4 invProjView = new Matrix4();

	public EnvironmentCubemap(FileHandle positiveX, FileHandle negativeX, FileHandle positiveY,
			FileHandle negativeY, FileHandle positiveZ, FileHandle negativeZ) {
		cubemap = new Cubemap(positiveX, negativeX, positiveY, negativeY, positiveZ, negativeZ);
		shader = new ShaderProgram(VERTEX, FRAGMENT);
		// Four vertices of two floats each and no indices; the strip order (-1,-1), (1,-1),
		// (-1,1), (1,1) forms two triangles covering the screen.
		quad = new Mesh(true, 4, 0, new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE));
		quad.setVertices(new float[] { -1, -1, 1, -1, -1, 1, 1, 1 });
	}

	/**
	 * Draws the sky without writing depth, so whatever is rendered after it stays in front.
	 */
	public void render(Camera camera) {
		// Only the camera's rotation counts: the sky is infinitely far away.
		view.set(camera.view);
		// The view was copied first, so clearing its translation leaves camera.view untouched.
		view.setTranslation(0, 0, 0);
		invProjView.set(camera.projection).mul(view).inv();

		Gdx.gl.glDepthMask(false);
		// Texture unit 0 here must match the 0 given to u_cubemap below.
		cubemap.bind(0);
		shader.bind();
		shader.setUniformMatrix("u_invProjView", invProjView);
		shader.setUniformi("u_cubemap", 0);
		quad.render(shader, GL20.GL_TRIANGLE_STRIP);
		// Depth writes are turned back on so later draws fill the depth buffer again.
		Gdx.gl.glDepthMask(true);
	}

	@Override
	public void dispose() {
		cubemap.dispose();
		shader.dispose();
		quad.dispose();
	}
}
