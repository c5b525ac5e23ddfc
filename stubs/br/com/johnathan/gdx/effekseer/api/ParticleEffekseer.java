// Stand-in for the Effekseer effects renderer binding: effects load nothing and play nothing.
package br.com.johnathan.gdx.effekseer.api;

import com.badlogic.gdx.math.Matrix4;

public class ParticleEffekseer {
    public final Matrix4 transform = new Matrix4();
    public boolean mustPlay;

    public ParticleEffekseer(EffekseerManager manager) {
    }

    /** Never throws: the effect holders put many loads in one try. */
    public void load(String path, boolean internalStorage) throws Exception {
    }

    public void setMagnification(float magnification) {
    }

    /**
     * Empty here; the library's play starts the loaded effect.
     */
    public void play() {
    }
}
