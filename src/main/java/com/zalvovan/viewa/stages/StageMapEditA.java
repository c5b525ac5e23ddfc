/*
 * Runs a 3D map editor over a grid of integer cell codes, with a picked model for each placed
 * block. `init` builds the scene, grid, palette table and buttons, and requests the map from the
 * server; the save button sends the grid back. A press runs through three steps in order.
 * `touchDown` picks a model and records it in `selecting`. `touchDragged` either pans the camera
 * or drags the already selected model along the ground plane. `touchUp` then highlights the model,
 * snaps it into a free cell through `exchangePoint`, or moves it back. The static `data` grid and
 * `instances` array are shared with other stages, and the selection fields are indices into
 * `instances`, so removing an element shifts the indices of those after it.
 */
package com.zalvovan.viewa.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.empire.modules.mapedit.model.ReqEditMap;
import com.zalvovan.empire.modules.mapedit.model.ResEditMap;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.stages.StageAdapter;
import com.zalvovan.view.stages.StageGame;
import com.zalvovan.view.stages.base.BaseCamera;
import com.zalvovan.view.stages.base.BaseEnvironment;
import com.zalvovan.view.stages.base.EnvironmentCubemap;
import com.zalvovan.view.stages.base.Skybox;
import com.zalvovan.view.stages.dialog.DialogConfig;
import com.zalvovan.view.stages.dialog.DialogModelView;
import com.zalvovan.view.stages.map.MapData;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.MapUtil;
import com.zalvovan.view.utils.SocketUtil;
import com.zalvovan.viewa.models.GameObjectA;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

/**
 * 地图编辑器
 */
public class StageMapEditA extends StageAdapter {
    /**
     * Map id sent by `loadMap` during `init` and by the save button.
     */
    public static int id = 1;
    /**
     * Cell grid indexed as data[x][z], where x and z are world coordinates divided by 4 and
     * truncated. A value of 0 means an empty cell: `createMap` skips it and `exchangePoint`
     * refuses any cell that is not 0. The grid is replaced by a server response and by the clear
     * button.
     */
    public static int[][] data = MapData.base;
    /**
     * Set by `pause` and cleared by `resume`; while it is set, the three touch handlers return
     * false at once.
     */
    public boolean isPause;
    /**
     * False while `init` runs and true once it ends; `touchDown` ignores input until then.
     */
    public boolean inited;
    private PerspectiveCamera camera;
    private EnvironmentCubemap envCubemap;
    private ModelBatch modelBatch;
    private BaseEnvironment environment;

    /**
     * Rendered by `draw` and searched by `getObject`; `selected`, `selecting` and `newselecting`
     * hold positions in this array.
     */
    public static Array<GameObjectA> instances = new Array<GameObjectA>();
    /**
     * `selected` is the highlighted model; `selecting` is the model pressed in the current
     * gesture, or -1 to pan the camera; `newselecting` is an index set by the palette and removed
     * on release unless a drop succeeded; -1 means none for each.
     */
    private int selected = -1, selecting = -1, newselecting = -1;
    /**
     * Orange diffuse material copied onto the first material of the selected model.
     */
    private Material selectionMaterial;
    /**
     * Holds a copy of the selected model's own first material so it can be restored; one copy
     * serves the single current selection.
     */
    private Material originalMaterial;

    /**
     * Cycles 0, 1, 2 on the camp button; `exchangePoint` encodes a nonzero camp into the stored
     * cell code.
     */
    private int camp;// 中立，玩家1，玩家2
    /**
     * Last pointer position; `touchDragged` pans by the difference from it and then updates it.
     */
    private int dragX, dragY;
    /**
     * Scratch vector reused by `getObject`, `touchDragged`, `touchUp` and the palette listener;
     * its value does not survive between those calls.
     */
    private Vector3 position = new Vector3();
    ScrollPane scrollPane;
    Table table;
    private boolean isDelete;
    Color color = new Color(1f, 0f, 0f, 0.4f);
    public Model axesModel;
    public ModelInstance axesInstance;
    /**
     * When true, `draw` renders the grid and axes model.
     */
    public boolean showAxes = true;

    private static final float tableLen = 40;
    /**
     * The grid lines lie at -1, 3, 7, … 95, which is 25 lines each way spaced one 4-unit cell
     * apart. Every value is an integer, so the float loop reaches 95 exactly.
     */
    final float GRID_MIN = -1f;
    final float GRID_MAX = 95f;
    final float GRID_STEP = 4f;
    /**
     * Set when the selected model is dragged and cleared on every release; only when it is true
     * does a release on that model try `exchangePoint`.
     */
    private boolean isSelectedAndTouDragged;// 选中状态下拖拽过

    public StageMapEditA(VGame game) {
        super(game);
    }

    /**
     * The order matters: `createMap` reads `data` as it stands now, `draw` needs the
     * `axesInstance` made by `createAxes`, and `touchUp` needs the table made by `initTable`.
     */
    public void init() {
        inited = false;
        loadMap(id);
        // Reads the saved preference "isShadow", which defaults to true, into the global config.
        Config.shadow = game.save.getBoolean("isShadow", true);

        modelBatch = new ModelBatch();
        environment = BaseEnvironment.get();
        camera = BaseCamera.get();
        envCubemap = Skybox.get();

        selectionMaterial = new Material();
        selectionMaterial.set(ColorAttribute.createDiffuse(Color.ORANGE));
        originalMaterial = new Material();
        createMap(data);
        initTable();
        createAxes();

        // 测试按钮
        Button btn_test = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(100, 40).setPosition(getRight() - 50 - 20, getHeight(), 18)
                .addClicAction().show();
        // Each button gets its label as a child actor; the clicked listeners below give the
        // buttons their behaviour.
        btn_test.add(game.getLabel("attack").setFontScale(0.8f).getActor());
        btn_test.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Cloning an int[][] copies only the outer array, so the game stage shares row
                // arrays with the editor grid.
                StageGame.maps = data.clone();
                StageGame.singlePlayer = true;
                game.setStage(StageGame.class);
            }
        });

        // 模型树按钮
        Button btn_view = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(100, 40).setPosition(getRight() - 50 - 20, getHeight() - 60,
                18).addClicAction().show();
        btn_view.add(game.getLabel("view").setFontScale(0.8f).getActor());
        btn_view.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogModelView.class);
            }
        });

        // 保存
        Button btn_save = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(100, 40).setPosition(getLeft() + 20, getHeight(),
                10).addClicAction().show();
        btn_save.add(game.getLabel("save").setFontScale(0.8f).getActor());
        btn_save.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                saveMap(id, data);
            }
        });
        // 阵营
        final UI labelUI = game.getLabel("中立");
        Button btn_select_camp = (Button) game.getButton()
                .setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 60, 10)
                .addClicAction().show();
        btn_select_camp.add(labelUI.setFontScale(0.8f).getActor());
        btn_select_camp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Wraps after 2, giving the cycle 0 → 1 → 2 → 0; 0 shows the neutral label and 1
                // or 2 shows the player number.
                camp++;
                if (camp > 2) {
                    camp = 0;
                }
                String text = camp > 0 ? "玩家" + camp : "中立";
                ((VLabel) labelUI.getActor()).setText(text);
            }
        });
        // 设置
        Button btn_setting = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(100, 40).setPosition(getLeft() + 20, getHeight() - 180,
                10).addClicAction().show();
        btn_setting.add(game.getLabel("setting").setFontScale(0.8f).getActor());
        btn_setting.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogConfig.class);
            }
        });
        // 删除
        final Button btn_delete = (Button) game.getButton()
                .setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 250, 10).addClicAction()
                .show();
        btn_delete.add(game.getLabel("delete").setFontScale(0.8f).getActor());
        btn_delete.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Gray marks delete mode; while it is on, `touchDown` removes the model that was
                // pressed.
                isDelete = !isDelete;
                if (isDelete) {
                    btn_delete.setColor(Color.GRAY);
                } else {
                    btn_delete.setColor(Config.btn_color);
                }
            }
        });
        // 清空;
        Button btn_clean = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 300, 10).addClicAction()
                .show();
        btn_clean.add(game.getLabel("clear").setFontScale(0.8f).getActor());
        btn_clean.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                for (GameObjectA gameObject : instances) {
                }
                // Clears all three selection indices so that none of them points into `instances`
                // after the grid is replaced by an empty 24×24 one.
                selected = -1;
                selecting = -1;
                newselecting = -1;
                data = new int[24][24];
            }
        });
        // 调试模式 Debug
        Button btn_debug = (Button) game.getButton().setColor(Config.btn_color)
                .setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 350, 10).addClicAction()
                .show();
        btn_debug.add(game.getLabel("debug").setFontScale(0.8f).getActor());
        btn_debug.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Flips the global debug flag in `Config`.
                Config.debug = !Config.debug;
            }
        });
        // 选关 Level
        Button btn_level_select = (Button) game.getButton()
                .setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 400, 10)
                .addClicAction().show();
        btn_level_select.add(game.getLabel("level").setFontScale(0.8f)
                .getActor());
        btn_level_select.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

            }
        });

        inited = true;
    }

    /**
     * The reply arrives through the callback; `data` changes only if the response has value bytes
     * that parse to a non-null `ResEditMap`, and `initMap` runs after the replacement.
     */
    public void loadMap(int id) {
        // 发送map_id，返回 data
        Request request = Request.valueOf((byte) 17, (byte) 1, id);

        SocketUtil.get().send(request, new ICallback<Response>() {
            @Override
            public void callback(Response response) {
                if (response != null && response.getValueBytes() != null) {
                    ResEditMap api = ProtoUtil.parseObject(response.getValueBytes(), ResEditMap.class);
                    if (api != null) {
                        data = api.data;
                        initMap();
                    }
                }
            }
        });
    }

    /**
     * Sends the id and the grid array itself inside a `ReqEditMap`.
     */
    public void saveMap(int id, int[][] data) {
        // 发送 data 保存地图
        ReqEditMap api = new ReqEditMap();
        api.id = id;
        api.data = data;
        Request request = Request.valueOf((byte) 17, (byte) 2, api);
        SocketUtil.get().send(request, new ICallback<Response>() {
            @Override
            public void callback(Response response) {
                if (response != null && response.getValueBytes() == null) {
                    // TODO: 保存地图
                }
            }
        });
    }

    private void initMap() {
        // A null grid from the server is replaced with an empty 24×24 grid, so later loops always
        // have an array to read.
        if (data == null) {
            data = new int[24][24];
            return;
        }
        System.out.println("开始加载 map...");
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                int block = data[i][j];
            }
        }
    }

    /**
     * 重置房间 reStart room
     */
    public void reStart() {
        // Resets the selection, then the camera, then sets every cell whose code lies in -100..-90
        // inclusive to 0.
        selected = -1;
        selecting = -1;
        newselecting = -1;
        // 摄像机复位
        BaseCamera.reset();
        // 清除障碍
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                int mid = data[i][j];
                if (mid >= -100 && mid <= -90) {
                    data[i][j] = 0;
                }
            }
        }
    }

    /**
     * 创建地图
     */
    private void createMap(int[][] data) {
        // Walks rows and columns and hands every nonzero code to `createBlocks` with its row and
        // column.
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                int mid = data[i][j];
                if (mid == 0) continue;
                createBlocks(i, j, mid);
            }
        }
    }

    /**
     * 创建地形元素：障碍，金矿，圣树，建筑物
     */
    private void createBlocks(int i, int j, int mid) {
        // Only codes whose magnitude is at least 100 reach `MapUtil`, such as the camp-encoded
        // -205 written by `exchangePoint`.
        int abs = Math.abs(mid);
        if (abs >= 100) {
            MapUtil.parseIndex(abs);
            MapUtil.parseMid(mid);
        }
    }

    @Override
    public void draw() {
        // The frame delta is passed to each model's `render`.
        float delta = Gdx.graphics.getDeltaTime();
        // Axes, skybox and models share one batch pass. `super.draw()` runs after `end()`, so the
        // buttons and palette are drawn over the 3D scene.
        modelBatch.begin(camera);
        if (showAxes)
            modelBatch.render(axesInstance);
        envCubemap.render(camera);
        // 渲染物件
        for (GameObjectA gameObject : instances) {
            // Skips models for which `isVisible` returns false for this camera.
            if (gameObject.isVisible(camera)) {
                // 没有被遮蔽
                gameObject.render(modelBatch, environment, delta);
            }
        }
        modelBatch.end();
        super.draw();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer,
                             int button) {
        if (!inited) return false;
        if (isPause) {
            return false;
        }
        // Pointers 0 and 1 are handled; a third finger or more is ignored.
        if (pointer > 1) return false;
        // Stored before picking so that a pan started from empty space measures from this point.
        dragX = screenX;
        dragY = screenY;
        int index = getObject(screenX, screenY);
        if (index >= 0) {
            GameObjectA gameObject = instances.get(index);
            // Copies the model's current translation into its `position` field; `touchUp` later
            // uses this position as the place to return to, and delete mode uses it to find the
            // cell.
            gameObject.transform.getTranslation(gameObject.position);
        }
        // In delete mode the previous highlight is undone first, then the model is removed and its
        // cell is found by truncation, e.g. x 13.5 → 3.
        if (index >= 0 && isDelete) {
            // 有选中 && 是删除模式
            if (selected >= 0) {// 恢复低亮选中效果物件
                Material mat = instances.get(selected).materials.get(0);
                mat.clear();
                mat.set(originalMaterial);
            }
            GameObjectA gameObject = instances.removeIndex(index);
            int x = (int) (gameObject.position.x / 4f);
            int z = (int) (gameObject.position.z / 4f);
            MapUtil.remove(data, x, z);
            selected = -1;
            return super.touchDown(screenX, screenY, pointer, button);
        } else if (index < 0 && selected >= 0) {
            // no选中 && 有上次的选中
            if (selected >= instances.size) {
                System.out.println("参数错误！");
                return super.touchDown(screenX, screenY, pointer, button);
            }
            // Pressing empty space with a selection restores that model's own material and clears
            // the selection.
            Material mat = instances.get(selected).materials.get(0);
            mat.clear();
            mat.set(originalMaterial);
            selected = -1;
            return super.touchDown(screenX, screenY, pointer, button);
        }
        // Records the pressed model, or -1 so that the following drags pan the camera.
        selecting = index;
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (isPause) {
            return false;
        }
        if (pointer > 1) return false;
        if (selecting < 0) {
            // 未选中任何物件，则为移动地图
            float dx = (float) (screenX - dragX) / Gdx.graphics.getWidth();
            float dy = (float) (dragY - screenY) / Gdx.graphics.getHeight();
            dragX = screenX;
            dragY = screenY;

            // A null camera stops the pan before any use.
            if (camera == null) return false;
            camera.position.add(dx * 30, 0, -dy * 30);
            camera.update();
            return super.touchDragged(screenX, screenY, pointer);
        }

        // 有选中的物件
        if (selected == selecting) {
            // 需要选中后拖拽才行
            Ray ray = camera.getPickRay(screenX, screenY);
            // Solves origin.y + t·direction.y = 0 for the point where the pick ray meets the
            // ground plane y = 0; e.g. origin y 20 and direction y -0.5 give t = 40.
            float distance = -ray.origin.y / ray.direction.y;
            position.set(ray.direction).scl(distance).add(ray.origin);
            GameObjectA gameObject = instances.get(selecting);
            // 设置物件移动的位置
            gameObject.setPosition(position);
            // The model follows the finger on every drag event; `touchUp` decides whether it
            // stays.
            gameObject.onModelFinish();
            isSelectedAndTouDragged = true;// 选中状态下的移动
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (isPause) {
            return false;
        }
        if (pointer > 1) return false;
        // Work is done only if `touchDown` recorded a model; the steps below always end the
        // gesture.
        if (selecting >= 0) {// 有选中的
            GameObjectA gameObject = instances.get(selecting);
            if (gameObject == null) {
                return false;
            }
            // The `position` field filled from the transform in `touchDown`, used below to move
            // the model back.
            Vector3 position = gameObject.position;
            boolean dodragged = false;
            // Nothing changes unless the release is over the same model that was pressed.
            if (selecting == getObject(screenX, screenY)) {
                // 如果selecting和点击的是同一个物件
                if (selected == selecting && isSelectedAndTouDragged) {
                    // 连续点击第二次放开，交换位置
                    Ray ray = camera.getPickRay(screenX, screenY);
                    float distance = -ray.origin.y / ray.direction.y;
                    this.position.set(ray.direction).scl(distance).add(ray.origin);
                    dodragged = exchangePoint(data, gameObject, this.position);
                } else {
                    // 低亮选中效果,选中物件变暗
                    if (selected >= 0) {// 恢复低亮选中效果物件
                        // 取消高亮选中效果
                        Material mat = instances.get(selected).materials.get(0);
                        mat.clear();
                        mat.set(originalMaterial);
                    }

                    // 设置新的低亮效果
                    selected = selecting;
                    if (selected >= 0) {// 设置低亮
                        // 设置刚刚点击的
                        Material selectionMaterial = instances.get(selected).materials.get(0);
                        // The new model's material is saved before the orange copy replaces it, so
                        // a later restore brings it back.
                        originalMaterial.clear();
                        originalMaterial.set(selectionMaterial);
                        selectionMaterial.clear();
                        selectionMaterial.set(this.selectionMaterial);
                    }
                }
            } // 不同物件，不做操作
            // A failed or skipped drop puts the model back in its pressed position.
            if (!dodragged) { // 如果该操作没改变位置，则回到原位
                gameObject.setPosition(position);
                gameObject.onModelFinish();

                // A palette entry that was not dropped into a cell is taken out of `instances` and
                // the selection is cleared.
                if (newselecting >= 0) {// 新创建选中时而没有拖拽的情况
                    instances.removeIndex(newselecting);
                    selected = -1;
                }
            }
            selecting = -1;
        }

        // Per-gesture state is cleared on every release, and the palette hidden by its own
        // listener is shown again.
        newselecting = -1;
        isSelectedAndTouDragged = false;
        table.setVisible(true);
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * Returns true only when the model now sits in a new cell. A `mid` with no `BlockType`, an
     * out-of-range cell from `isOkPoint`, or an occupied cell each return false and leave `data`
     * unchanged.
     */
    public boolean exchangePoint(int[][] data, GameObjectA gameObject, Vector3 endPoint) {
        BlockType mode = BlockType.valueOf(gameObject.mid);
        if (mode == null) return false;

        // Truncates the world point to cell indices, e.g. (13.7, 0, 21.2) → cell (3, 5).
        int x = (int) (endPoint.x / 4f);
        int z = (int) (endPoint.z / 4f);
        if (!MapUtil.isOkPoint(x, z)) return false;
        if (data[x][z] != 0) {
            return false;// 该位置有障碍
        }

        // 旧坐标
        Vector3 translation = gameObject.position;
        // Clears the old cell, taken from the position stored in `touchDown`, before writing the
        // new one.
        MapUtil.remove(data, (int) (translation.x / 4f), (int) (translation.z / 4f));
        int mid = mode.getMid();
        // A nonzero camp is encoded as camp·100 + |mid| with the sign of mid kept; e.g. camp 2 and
        // mid -5 give -205.
        if (camp > 0) {
            int value = camp * 100 + Math.abs(mid);
            if (mid < 0) mid = -value;
            else mid = value;
        }
        data[x][z] = mid;
        // 设置model的位置
        endPoint.x = x * 4;
        endPoint.z = z * 4;
        gameObject.setPosition(endPoint);
        gameObject.onModelFinish();
        return true;
    }

    /**
     * Returns the index of the hit model, or -1 when the camera is null or no model is hit.
     */
    public int getObject(int screenX, int screenY) {
        int result = -1;
        float distance = -1;
        if (camera == null) {
            System.out.println("camera is null!!!");
            return -1;
        }
        Ray ray = camera.getPickRay(screenX, screenY);
        final int size = instances.size;
        for (int i = 0; i < size; i++) {
            GameObjectA instance = instances.get(i);
            instance.transform.getTranslation(position);
            final float len, lenSquare;
            // Projects each model centre onto the ray; the pick ray's direction is unit length, so
            // `len` is the distance along the ray, and a negative value means the centre is behind
            // the camera.
            len = ray.direction.dot(position.x - ray.origin.x, position.y - ray.origin.y, position.z - ray.origin.z);
            if (len < 0f) continue;
            // Squared distance from the centre to its closest point on the ray; e.g. origin
            // (0,0,0), direction (0,0,-1) and centre (0,0,-10) give len 10 and 0.
            lenSquare = position.dst2(ray.origin.x + ray.direction.x * len, ray.origin.y + ray.direction.y * len, ray.origin.z + ray.direction.z * len);
            // sqrt(square) is slow, so we do not actually calculate it and compare to the measurement square
            if ((distance >= 0f) && (lenSquare > distance)) continue;
            // A hit needs that distance within the model's radius. Among hits, the one whose
            // centre lies nearest the ray line wins, not the one nearest the camera.
            if (lenSquare <= instance.radius * instance.radius) {
                distance = lenSquare;
                result = i;
            }
        }
        return result;
    }

    private void initTable() {

        // The table sits 120 units left of the right edge at half height and is added to the stage
        // directly.
        table = new Table();
        float h = getHeight() / 2;
        table.setPosition(getRight() - 120, h);
        scrollPane = new ScrollPane(table);
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setFlingTime(0);
        addActor(table);
        refreshTable();
    }

    public void refreshTable() {
        int index = 1;
        BlockType[] values = BlockType.values();
        for (final BlockType btn : values) {
            // Each `BlockType` becomes a label whose background is that type's image.
            final UI label = game.getLabel(btn.name()).setFontScale(0.5f).setAlignment(Align.bottom);
            ((VLabel) label.getActor()).setBackground(game.getDrawable(btn.getImageName()));
            table.add(label.getActor()).minSize(40).pad(10f);
            label.addListener(new ClickListener() {
                // Returning true claims the press for this listener. The listener points all three
                // selection indices at the last instance and hides the palette until `touchUp`;
                // with an empty array they all become -1.
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Finds the ground point under screen pixel (0, 0) using the same plane
                    // intersection as `touchDragged`.
                    Ray ray = camera.getPickRay(0, 0);
                    float distance = -ray.origin.y / ray.direction.y;
                    position.set(ray.direction).scl(distance).add(ray.origin);

                    if (selected >= 0) {// 恢复低亮选中效果物件
                        Material mat = instances.get(selected).materials.get(0);
                        mat.clear();
                        mat.set(originalMaterial);
                    }

                    int len = instances.size;
                    newselecting = len - 1;
                    selected = selecting = newselecting;
                    table.setVisible(false);
                    return true;
                }
            });
            // Starts a new row after every second entry, giving two columns.
            if (index % 2 == 0) {
                table.row();
            }
            index++;
        }
    }


    /**
     * Builds one model with two line parts: a white grid at height 1 over -1..95 in x and z, and
     * 100-unit axes from the origin in red for x, green for y and blue for z.
     */
    private void createAxes() {
        ModelBuilder mb = new ModelBuilder();
        mb.begin();
        MeshPartBuilder pb = mb.part("grid", GL20.GL_LINES, Usage.Position | Usage.ColorUnpacked, new Material());
        pb.setColor(Color.WHITE);
        for (float t = GRID_MIN; t <= GRID_MAX; t += GRID_STEP) {
            pb.line(t, 1, GRID_MIN, t, 1, GRID_MAX);
            pb.line(GRID_MIN, 1, t, GRID_MAX, 1, t);
        }
        pb = mb.part("axes", GL20.GL_LINES, Usage.Position | Usage.ColorUnpacked, new Material());
        pb.setColor(Color.RED);
        pb.line(0, 0, 0, 100, 0, 0);
        pb.setColor(Color.GREEN);
        pb.line(0, 0, 0, 0, 100, 0);
        pb.setColor(Color.BLUE);
        pb.line(0, 0, 0, 0, 0, 100);
        axesModel = mb.end();
        axesInstance = new ModelInstance(axesModel);
    }


    @Override
    public void pause() {
        // The flag is set before the base class handles the pause, so touch input stops from this
        // point.
        isPause = true;
        super.pause();
    }

    @Override
    public void resume() {
        isPause = false;
        super.resume();
    }
}
