/*
 * A dialog that browses 3D model files one at a time. It looks for .obj, .g3db and .g3dj files in
 * the folder tree under an internal asset folder, and an orbit camera lets the user look around
 * the model. init builds the buttons, collects the file list and loads the first model.
 * showGameBlock turns index i into a loaded GameObject and puts it in instances. draw renders
 * instances each frame and, through the shared flags isAnimation and isRotation and the animation
 * index idx, drives animation playback and spinning. The buttons only change i, idx, the scale or
 * the flags, and then reload through showGameBlock where needed.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.stages.base.BaseEnvironment;

import java.util.ArrayList;
import java.util.List;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

/**
 * Model viewer dialog. Its state is kept in fields and read by the button listeners, showGameBlock
 * and draw.
 */
public class DialogModelView extends VDialog {
    public DialogModelView(VGame game) {
        super(game);
    }

    /**
     * Filled once in init; showGameBlock returns early while this is still null.
     */
    List<FileHandle> files;
    /**
     * Position in files of the model being shown; the < and > buttons wrap it at both ends.
     */
    public int i;
    /**
     * Root of the asset tree that getAllG3DFile searches.
     */
    String path = "models/building/housex/";
    /**
     * When false, draw pauses the animation controller of an animating instance instead of
     * starting clips.
     */
    public boolean isAnimation = true;
    private ModelBatch modelBatch;
    private Environment environment;
    private Camera camera;
    private CameraInputController camController;
    /**
     * Holds at most one object, the latest model that loaded; draw iterates over it.
     */
    public Array<GameObject> instances = new Array<GameObject>();
    /**
     * Object that the scale and animation buttons act on; null until a model first loads, and not
     * cleared when a later load fails.
     */
    GameObject target;

    VLabel label_title;

    @Override
    public void init() {
        this.setAlignment(Align.center);
        this.setEndAlpha(0.5f);
        this.setBackground(800f, 480f, Color.GRAY);
        // title
        label_title = (VLabel) game.getLabel("").touchOff()
                .setPosition(getLeft(), getHeight() / 2 - 30, Align.bottomLeft)
                .show();
        //close button
        Button closeButton = (Button) game.getTextButton("X", Color.BLACK, Color.valueOf("ff2266"))
                .setSize(40, 40)
                .addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, Align.topRight)
                .show();
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });
        //model view
        modelBatch = new ModelBatch();
        environment = BaseEnvironment.get();
        // 67-degree field of view, with a viewport the size of the whole screen rather than the
        // dialog.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        //init camera
        camera.position.set(getX() - 10f, 0, getY() -10f);
        camera.lookAt(getX(), 0, getY());
        // Depth range 0.01 to 300; geometry outside it is clipped.
        camera.near = 0.01f;
        camera.far = 300f;
        camera.update();
        //control camera
        camController = new CameraInputController(camera);
        // Registers the controller with the game's input so dragging orbits the camera.
        game.addProcessor(camController);
        //add model
        files = getAllG3DFile(path);
        System.out.println(path + " file size = " + files.size());
        showGameBlock();
        //last button
        Button lastBtn = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(40, 40)
                .setPosition(getLeft() + 20, getHeight() / 2, Align.bottomLeft)
                .addClicAction()
                .show();
        lastBtn.add(game.getLabel("<").setFontScale(0.8f).getActor());
        lastBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Resets the camera to its start pose so each model is first seen from the same
                // view.
                camera.position.set(getX() - 10f, 0, getY() -10f);
                camera.lookAt(getX(), 0, getY());
                camera.update();
                i--;
                // Wraps backwards, e.g. with 5 files i goes 0 to -1, then to 4.
                if(i < 0){
                    i = files.size() - 1;
                }
                showGameBlock();
            }
        });
        //animate button
        Button aniBtn = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(40, 40)
                .setPosition(getWidth(), getHeight() / 2 + 60, Align.topRight)
                .addClicAction()
                .show();
        aniBtn.add(game.getLabel("animation").setFontScale(0.8f).getActor());
        aniBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Steps idx through the target's clips modulo their count, e.g. with 3 clips 2
                // becomes 0. The new clip starts only when otherShow next sees the controller
                // idle.
                if(target == null) return;
                if(target.animations.size == 0) return;
                idx ++;
                if(idx >= target.animations.size){
                    idx = 0;
                }
            }
        });
        //next button
        Button nextBtn = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(40, 40)
                .setPosition(getWidth(), getHeight() / 2, Align.topRight)
                .addClicAction()
                .show();
        nextBtn.add(game.getLabel(">").setFontScale(0.8f).getActor());
        nextBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                camera.position.set(getX() - 10f, 0, getY() -10f);
                camera.lookAt(getX(), 0, getY());
                camera.update();
                i++;
                // Wraps forwards, e.g. with 5 files i goes 4 to 5, then to 0.
                if(i >= files.size()){
                    i = 0;
                }
                showGameBlock();
            }
        });
        // + button
        Button jiaBtn = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(40, 40)
                .setPosition(getWidth(), getHeight() / 2 - 60, Align.topRight)
                .addClicAction()
                .show();
        jiaBtn.add(game.getLabel("+").setFontScale(0.8f).getActor());
        jiaBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(target!= null) {
                    // Each click passes the current scale plus 0.2 to GameObject.scale.
                    target.scale(target.scale + 0.2f);
                }
            }
        });
        // - button
        Button jianButton = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(40, 40)
                .setPosition(getWidth(), getHeight() / 2 - 120, Align.topRight)
                .addClicAction()
                .show();
        jianButton.add(game.getLabel("-").setFontScale(0.8f).getActor());
        jianButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(target != null) {
                    target.scale(target.scale - 0.2f);
                }
            }
        });

        // rotation button
        Button rotationBtn = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(40, 40)
                .setPosition(getWidth(), getHeight() / 2 - 180, Align.topRight)
                .addClicAction()
                .show();
        rotationBtn.add(game.getLabel("rotation").setFontScale(0.8f).getActor());
        rotationBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // While true, draw adds one degree of yaw per frame.
                isRotation = !isRotation;
            }
        });
    }

    /**
     * Collects matching files under an internal path, depth first.
     */
    public List<FileHandle> getAllG3DFile(String path){
        List<FileHandle> list = new ArrayList<FileHandle>();
        FileHandle parenter = Gdx.files.internal(path);
        getList(list, parenter);
        return list;
    }

    /**
     * For each folder, adds its .obj files first, then .g3db, then .g3dj, and then recurses into
     * every child. The order of files, and so the meaning of i, follows this walk.
     */
    public void getList(List<FileHandle> list, FileHandle file){
        FileHandle[] child2 = file.list(".obj");
        for(FileHandle ff : child2){
            list.add(ff);
        }

        FileHandle[] child = file.list(".g3db");
        for(FileHandle ff : child){
            list.add(ff);
        }
        FileHandle[] child3 = file.list(".g3dj");
        for(FileHandle ff : child3){
            list.add(ff);
        }
        FileHandle[] files =file.list();
        for(FileHandle ff : files){
            getList(list, ff);
        }
    }

    /**
     * Index of the animation clip, shared by the animation button and otherShow. It is not reset
     * when the model changes; otherShow ignores it while it is out of range.
     */
    private int idx;
    /**
     * Finds the file at position i by counting through the list. It loads that file with
     * game.getModel, wraps it in a new target and makes it the only entry in instances. If loading
     * throws or returns null, the title shows "error = i" and instances stays empty.
     */
    private void showGameBlock(){
        if(files == null) return;
        instances.clear();
        // Shows only the index until a successful load replaces it with details.
        label_title.setText(this.i + "");
        int size = 0;
        for(FileHandle f : files){
            if(size == this.i) {
                Model model = null;
                try {
                    System.out.println("f.path =  " + f.path());
                    model = game.getModel(f.path());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(model != null) {
                    for(Material material : model.materials) {
                        // Applies standard source-alpha blending to every material of the loaded
                        // model.
                        material.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
                    }
                    // Title lists the index, file name, clip count and clip ids, e.g. "\n 3 =
                    // a.g3db \n anima.size() = 2 [idle] \n [walk] \n".
                    String title = "\n " + this.i + " = " + f.name() + " \n anima.size() = " + model.animations.size;
                    if(model.animations.size > 0) {
                        for (Animation an : model.animations) {
                        title += " [" + an.id + "] \n";
                        }
                    }
                    label_title.setText(title);
                }
                if(model == null) {
                    label_title.setText("error = " + this.i);
                    return;
                }
                if(model.animations.size > 0){
                    // The extra true argument is passed only for models that have clips.
                    target = new GameObject(model, 0, 0, 0, true);
                }else{
                    target = new GameObject(model, 0, 0, 0);
                }
                System.out.println("animations size = " + target.animations.size);
                if(target.animations.size > 0) {
                    for (int i = 0; i < target.animations.size; i++) {
                        String id = target.animations.get(i).id;
                        System.out.println(" - " + id);
                    }
                }
                // Places the model at the point the camera looks at.
                target.setPosition(getX(), 0, getY());
                target.printNodes();
                instances.clear();
                instances.add(target);
                break;
            }else{
                size ++;
                continue;
            }
        }
    }

    /**
     * Toggled by the rotation button and read each frame by draw.
     */
    public boolean isRotation;



    @Override
    public void show() {

    }

    @Override
    public void reStart() {
        // Reloads the current model, then blanks the title that the reload just set.
        showGameBlock();
        label_title.setText("");
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The frame delta is passed to render so the instance's animation advances with time.
        final float delta = Gdx.graphics.getDeltaTime();
        modelBatch.begin(camera);
        for (GameObject instance : instances) {
            instance.render(modelBatch, environment, delta);
            // The isAnimation flag is checked only for instances that report animating.
            if(instance.animating){
                if(isAnimation){
                    otherShow(instance);
                }else {
                    instance.animationController.paused = true;
                }
            }
            if(isRotation) {
                // One degree per frame, normalized by GameObject.norDegrees.
                instance.setYaw(GameObject.norDegrees(instance.yaw + 1));
            }
        }
        modelBatch.end();
    }

    /**
     * Plays clip idx once, at speed 1 with a 0.2 second blend, and only while the controller is
     * idle. Because draw calls this every frame, the clip restarts each time it ends, and a new
     * idx takes over at the end of the current play.
     */
    public void otherShow(GameObject instance){
        if(instance.animations.size == 0) return;
        if(idx >= instance.animations.size) return;
        if (!instance.animationController.inAction) {
            instance.animationController.animate(instance.animations.get(idx).id,
                    1, 1.0f, null, 0.2f);
        }
    }

}
