// Stand-in for the Effekseer effects renderer binding: it draws nothing.
package br.com.johnathan.gdx.effekseer.api;

import com.badlogic.gdx.graphics.Camera;

public class EffekseerManager {

    public static void InitializeEffekseer() {
    }

    public EffekseerManager(Camera camera) {
    }

    public void setCamera(Camera camera) {
    }

    /**
     * Delta is ignored here, whereas the library's draw advances effects by it.
     */
    public void draw(float delta) {
    }
}
