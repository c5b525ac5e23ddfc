/*
 * For each material of a model, strips every attribute except the kinds chosen by model key and
 * texture presence, then copies the material's diffuse texture into the shared pixmap packer and
 * points the material at the packed atlas region. Region names join the model key and the material
 * id, so a texture is packed at most once per name and every later material with that name skips
 * packing.
 */
package com.zalvovan.viewx.utils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;

import var3d.net.center.VGame;

public class ModelUtil {
    /**
     * Shared scratch list that collects the kept attributes of one material; it is cleared after
     * each material so the next one starts empty, which means calls must not run at the same time.
     */
    private static final Array<Attribute> attrs = new Array<>();

    public static void onModelPack(String modelKey,Model model){
        for (Material mat : model.materials) {
            boolean hasTexture = false;
            // Read before the material is cleared, so the texture can still be packed below even
            // if this attribute is dropped.
            TextureAttribute dif = (TextureAttribute) mat.get(TextureAttribute.Diffuse);
            if (dif!=null) {
                hasTexture=true;
            }
            // keep only the attribute types 1 and 512, depending on the model and on whether it has a diffuse texture
            for (Attribute attr : mat) {
                if (modelKey.equals(R.model.mech)){
                    if ((attr.type == 1L
                            || attr.type == 512L)) {
                        attrs.add(attr);
                    }
                }else {
                    if (hasTexture){
                        if (attr.type == 512L) {
                            attrs.add(attr);
                        }
                    }else {
                        if (attr.type == 1L) {
                            attrs.add(attr);
                        }
                    }
                }
            }
            // Clearing and then re-setting rebuilds the material with only the collected
            // attributes.
            mat.clear();
            for (Attribute attr : attrs) {
                mat.set(attr);
            }
            attrs.clear();

            // For example, key "tank" and material id "body" give the region name "tank_body".
            String region = modelKey + "_" + mat.id;
            PixmapPacker packer = VGame.packer;
            if (packer.getRect(region)==null){
                if (dif!=null){
                    Texture texture = dif.textureDescription.texture;
                    TextureData textureData = texture.getTextureData();
                    // TextureData must be prepared before consumePixmap can return its pixels.
                    textureData.prepare();
                    Pixmap pixmap = textureData.consumePixmap();
                    packer.pack(region,pixmap);
                    // Pushes the new packed pixels into the shared atlas with mipmaps enabled, so
                    // the region lookup on the next line finds them.
                    packer.updateTextureAtlas(VGame.atlas,VGame.filter,VGame.filter,true);
                    mat.set(TextureAttribute.createDiffuse(VGame.atlas.findRegion(region)));
                    // The packer has already copied the pixels into its page, so the pixmap and
                    // the source texture are released.
                    pixmap.dispose();
                    texture.dispose();
                }
            }
        }
    }
}
