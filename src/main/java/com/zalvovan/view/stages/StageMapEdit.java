/*
 * A map editor stage that keeps the map as a static grid of integer cell codes in data and mirrors
 * each nonzero cell as a 3D block in the static instances list, at four world units per cell. init
 * builds the rendering parts, the block palette, the grid and axes, and the buttons, and asks the
 * server for the map; the reply replaces data and rebuilds the blocks. Touch handlers pick blocks
 * by ray, highlight a selection by swapping its first material, pan the camera or drag a selected
 * block, and commit a drop through exchangePoint, which rewrites data. Selection state is stored
 * as indices into instances, and touch input is ignored until init sets inited.
 */
package com.zalvovan.view.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes;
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
import com.zalvovan.view.models.GameObject;
import com.zalvovan.view.stages.base.BaseCamera;
import com.zalvovan.view.stages.base.BaseEnvironment;
import com.zalvovan.view.stages.base.EnvironmentCubemap;
import com.zalvovan.view.stages.base.Skybox;
import com.zalvovan.view.stages.dialog.DialogConfig;
import com.zalvovan.view.stages.dialog.DialogModelView;
import com.zalvovan.view.stages.map.MapData;
import com.zalvovan.view.utils.BlockUtil;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.MapUtil;
import com.zalvovan.view.utils.SocketUtil;

import java.util.Iterator;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class StageMapEdit extends StageAdapter {

    /**
     * Map identifier used by init when loading and by the save button; static, so every instance
     * of this stage shares it.
     */
    public static int id = 1;

    // 放置点
    public static int[][] data = MapData.base;

    /**
     * Blocks currently shown, in the order that selected, selecting and newselecting index into;
     * removing one shifts later indices, and each removal in this class also resets selected.
     */
    public static Array<GameObject> instances = new Array<>();

    public StageMapEdit(VGame game) {
        super(game);
    }

    /**
     * False while init runs; touchDown ignores input until it turns true at the end of init.
     */
    public boolean inited;

    @Override
    public void init() {
        inited = false;

        // The reply is handled in a callback: createMap below builds blocks from whatever data
        // holds now, and initMap rebuilds them from the server's grid when the callback runs.
        loadMap(id);

        // The shadow setting is read from saved preferences, defaulting to true, and stored in the
        // global Config.
        Config.shadow = game.save.getBoolean("isShadow", true);
        modelBatch = new ModelBatch();

        // 灯光
        environment = BaseEnvironment.get();

        // 摄像机
        camera = BaseCamera.get();

        // 天空盒
        envCubemap = Skybox.get();

        // Highlight material: a selected block's first material is cleared and filled with this
        // orange diffuse color, while originalMaterial keeps a copy of its former attributes so
        // deselection can restore them.
        selectionMaterial = new Material();
        selectionMaterial.set(ColorAttribute.createDiffuse(Color.ORANGE));
        originalMaterial = new Material();

        // 创建地图
        createMap(data);

        initTable();

        // The grid and axes built here are drawn each frame while showAxes is true.
        createAxes();

        // 攻击
        Button btn_back = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getRight() - 50 - 20, getHeight(), Align.top | Align.right)
                .addClicAction().show();
        btn_back.add(game.getLabel("attack").setFontScale(0.8f).getActor());
        btn_back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // clone copies only the outer array, so StageGame.maps shares its row arrays with
                // data and cell changes in one grid show in the other.
                StageGame.maps = data.clone();
                StageGame.singlePlayer = true;
                game.setStage(StageGame.class);
            }
        });

        // 查看
        Button btn_view = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getRight() - 50 - 20, getHeight() - 60, Align.top | Align.right)
                .addClicAction().show();
        btn_view.add(game.getLabel("view").setFontScale(0.8f).getActor());
        btn_view.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogModelView.class);
            }
        });

        // 保存
        Button btn_save = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight(), Align.top | Align.left)
                .addClicAction().show();
        btn_save.add(game.getLabel("save").setFontScale(0.8f).getActor());
        btn_save.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                saveMap(id, data);
            }
        });

        // 阵营
        final UI labelUI = game.getLabel("中立");
        Button btn_camp = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 60, Align.top | Align.left)
                .addClicAction().show();
        btn_camp.add(labelUI.setFontScale(0.8f).getActor());
        btn_camp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Camp cycles 0, 1, 2, 0; exchangePoint writes a camp above 0 into placed cells as
                // camp*100 plus the block code, and the label shows the neutral text for 0 or the
                // player text with the number.
                camp++;
                if (camp > 2) {
                    camp = 0;
                }
                String text = camp > 0 ? ("玩家" + camp) : "中立";
                ((VLabel) labelUI.getActor()).setText(text);
            }
        });

        // 设置
        Button btn_param = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 180, Align.top | Align.left)
                .addClicAction().show();
        btn_param.add(game.getLabel("setting").setFontScale(0.8f).getActor());
        btn_param.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.showDialog(DialogConfig.class);
            }
        });

        // 删除
        Button btn_delete = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 250, Align.top | Align.left)
                .addClicAction().show();
        btn_delete.add(game.getLabel("delete").setFontScale(0.8f).getActor());
        btn_delete.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // In delete mode the next touch on a block removes it in touchDown instead of
                // selecting it; the gray tint shows the mode is on.
                isDelete = !isDelete;
                if (isDelete) {
                    btn_delete.setColor(Color.GRAY);
                } else {
                    btn_delete.setColor(Config.btn_color);
                }
            }
        });

        // 清空
        Button btn_clear = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 300, Align.top | Align.left)
                .addClicAction().show();
        btn_clear.add(game.getLabel("clear").setFontScale(0.8f).getActor());
        btn_clear.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Removing through the iterator keeps the loop valid while the list shrinks; only
                // blocks of kind 0 are left in place.
                for (Iterator iterator = instances.iterator(); iterator.hasNext(); ) {
                    GameObject main = (GameObject) iterator.next();
                    if (main.kind != 0) {
                        main.alive = false;
                        main.visible = false;
                        main.dispose();
                        iterator.remove();
                    }
                }
                // All three indices are reset because the list just shrank and old indices would
                // point at other blocks or past its end.
                selected = selecting = newselecting = -1;
                // Assigning a new empty 24 by 24 array, rather than zeroing cells, leaves any grid
                // already handed to StageGame unchanged.
                data = new int[24][24];
            }
        });

        // debug
        Button btn_debug = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 350, Align.top | Align.left)
                .addClicAction().show();
        btn_debug.add(game.getLabel("debug").setFontScale(0.8f).getActor());
        btn_debug.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Config.debug = !Config.debug;
            }
        });

        // 关卡
        Button btn_level = (Button) game.getButton().setColor(Config.btn_color).setSize(100, 40)
                .setPosition(getLeft() + 20, getHeight() - 400, Align.top | Align.left)
                .addClicAction().show();
        btn_level.add(game.getLabel("level").setFontScale(0.8f).getActor());
        btn_level.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

            }
        });

        // Set last so touches are accepted only once the camera, materials and palette exist.
        inited = true;

    }

    /**
     * Sends the two byte codes and the map id; on a non-null reply whose payload parses as
     * ResEditMap, its grid becomes data and initMap rebuilds the blocks. Any other reply leaves
     * data and the blocks as they are.
     */
    public void loadMap(int id) {
        SocketUtil.get().send(Request.valueOf(
                (byte) 17, (byte) 1, id),
                new ICallback<Response>() {
                    @Override
                    public void callback(Response response) {
                        if (response != null) {
                            if (response.getValueBytes() != null) {
                                ResEditMap resEditMap = ProtoUtil.parseObject(response.getValueBytes(), ResEditMap.class);
                                if (resEditMap != null) {
                                    data = resEditMap.data;
                                    initMap();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Packs the id and the grid into a ReqEditMap and sends it with the same first byte code as
     * loadMap and a different second one.
     */
    public void saveMap(int id, int[][] data) {
        ReqEditMap reqEditMap = new ReqEditMap();
        reqEditMap.id = id;
        reqEditMap.data = data;
        //保存
        SocketUtil.get().send(Request.valueOf(
                (byte) 17, (byte) 2,
                reqEditMap), new ICallback<Response>() {
            @Override
            public void callback(Response response) {
                if (response != null) {
                    if (response.getValueBytes() == null) {

                    }
                }
            }
        });
    }

    /**
     * A null grid from the server is replaced by an empty 24 by 24 grid and the existing blocks
     * are kept; otherwise every block is disposed and the list is rebuilt from the new grid.
     */
    private void initMap() {
        if (data == null) {
            // 放置点
            data = new int[24][24];
            return;
        }
        System.out.println("开始加载 map...");
        for (GameObject old : instances) {
            old.alive = false;
            old.visible = false;
            old.dispose();
        }
        instances.clear();
        // Indices are reset because instances was just emptied, so any old index would be out of
        // range or name a new block.
        selected = selecting = newselecting = -1;
        for (int x = 0; x < data.length; x++) {
            for (int z = 0; z < data[x].length; z++) {
                int mid = data[x][z];
                if (mid != 0) {
                    // createBlocks decodes camp-encoded values of magnitude 100 or more.
                    createBlocks(x, z, mid);
                }
            }
        }
    }

    /**
     * 重新开始 清除没用的对象
     */
    @Override
    public void reStart() {
        // Zeroes grid cells whose code lies between -100 and -90 inclusive and resets the camera
        // and selection; blocks in instances are not rebuilt here.
        selected = selecting = newselecting = -1;
        BaseCamera.reset();
        for (int x = 0; x < data.length; x++) {
            for (int z = 0; z < data[x].length; z++) {
                int mid = data[x][z];
                if (mid >= -100 && mid <= -90) {
                    data[x][z] = 0;
                }
            }
        }
    }

    /**
     * Unlike initMap, this only adds blocks and does not clear instances first; init calls it once
     * with the current grid.
     */
    private void createMap(int[][] data) {
        for (int x = 0; x < data.length; x++) {
            for (int z = 0; z < data[x].length; z++) {
                int mid = data[x][z];
                if (mid != 0) {
                    // 创建方块
                    createBlocks(x, z, mid);
                }
            }
        }
    }

    /**
     * key is the first grid index and y the second; both are scaled by 4 into world x and z, so
     * cell (3, 5) is placed at (12, 0, 20).
     */
    private void createBlocks(int key, int y, int mid) {
        int abs_mid = Math.abs(mid);
        int index = 0;
        // Plain codes keep index 0; codes of magnitude 100 or more are split by MapUtil, with
        // parseIndex given the magnitude and parseMid given the signed value.
        if (abs_mid >= 100) {
            // 带阵营编码的值
            index = MapUtil.parseIndex(abs_mid);
            mid = MapUtil.parseMid(mid);
        }
        GameObject instance = BlockUtil.createGameBlock(key * 4, 0, y * 4, mid, index);
        instances.add(instance);
    }

    // region -----------------------------------component-----------------------------------

    private PerspectiveCamera camera;
    /**
     * 3d渲染器
     */
    private ModelBatch modelBatch;
    /**
     * 灯光
     */
    private BaseEnvironment environment;
    /**
     * 天空盒
     */
    private EnvironmentCubemap envCubemap;
    //endregion

    @Override
    public void draw() {
        // Frame time passed to each block's render call.
        float dt = Gdx.graphics.getDeltaTime();

        boolean shadow = Config.shadow;

        // 渲染 3d
        modelBatch.begin(camera);
        // modelBatch must be begun with the current camera before any render call; the axes model
        // is drawn through it only while showAxes is true.
        if (showAxes) {
            modelBatch.render(axesInstance);
        }

        envCubemap.render(camera);

        // Blocks that isVisible reports as outside the camera's view are skipped.
        for (GameObject instance : instances) {
            if (instance.isVisible(camera)) {
                instance.render(modelBatch, environment, dt);
            }
        }

        // super.draw runs after end so the 2D buttons and palette are drawn over the 3D scene.
        modelBatch.end();

        // 渲染 2d
        super.draw();
    }

    // region ----------------------------------event----------------------------------
    /**
     * 当前选中的物体索引
     */
    private int selected = -1;
    /**
     * 正在按下的物体索引
     */
    private int selecting = -1;
    /**
     * 新拖拽 的物体
     */
    private int newselecting = -1;
    /**
     * 选择材质
     */
    private Material selectionMaterial;
    /**
     * Copy of the attributes the highlighted block's first material had before highlighting; it is
     * overwritten on each new selection, so only one block at a time can be highlighted and later
     * restored.
     */
    private Material originalMaterial;
    /**
     * 是否点了 删除
     */
    private boolean isDelete;
    /**
     * 是否暂停
     */
    public boolean isPause;

    /**
     * 所选的阵营
     */
    private int camp;

    /**
     * Last touch position in screen pixels; touchDragged measures the pan from it and updates it
     * on every move, so each step uses only the new movement.
     */
    private int dragX, dragY;

    // 临时变量缓存
    private Vector3 position = new Vector3();

    /**
     * Returns false without calling super while not inited or paused, or for pointer index above
     * 1, so the stage's UI does not get that touch either.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        if (!inited) {
            return false;
        }
        if (isPause) return false;
        if (pointer > 1) return false;

        dragX = x;
        dragY = y;

        int index = getObject(dragX, dragY);
        // 原始位置
        if (index >= 0) {
            GameObject originObj = instances.get(index);
            // Stores the block's current translation in its position field; touchUp restores this
            // spot when a drop fails and exchangePoint reads it to clear the old cell.
            originObj.transform.getTranslation(originObj.position);
        }

        if (index >= 0 && isDelete) {
            // 删除物体
            if (selected >= 0) {
                // 恢复原来选择的材质
                GameObject previousInstance = instances.get(selected);
                Material material = previousInstance.materials.get(0);
                material.clear();
                material.set(originalMaterial);
            }
            // Removal shifts later indices down, so selected is cleared below; the grid cell to
            // clear is found by truncating the block's world x and z divided by 4.
            GameObject instance = instances.removeIndex(index);
            int col = (int) (instance.position.x / 4.0F);
            int row = (int) (instance.position.z / 4.0F);
            MapUtil.remove(data, col, row);
            instance.visible = false;
            instance.dispose();
            selected = -1;

            return super.touchDown(x, y, pointer, button);

        } else {
            // A touch on empty space while something is selected only deselects; the bounds check
            // stops an index beyond the list's end from being used.
            if (index < 0 && selected >= 0) {
                if (selected >= instances.size) {
                    System.out.println("参数错误！");
                    return super.touchDown(x, y, pointer, button);
                }
                // 取消选择
                GameObject previousInstance = instances.get(selected);
                Material material = previousInstance.materials.get(0);
                material.clear();
                material.set(originalMaterial);
                selected = -1;
                return super.touchDown(x, y, pointer, button);
            }
        }
        // Pressing a block only marks it as pressed; it becomes selected in touchUp, and -1 here
        // makes a following drag pan the camera.
        selecting = index; // 假选择
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (isPause) return false;
        if (pointer > 1) return false;
        // With no block pressed, a drag pans the camera: movement is divided by screen size and
        // scaled by 30, so a drag across the full width moves it 30 units along x, and dragging
        // upward moves it toward negative z because screen y grows downward.
        if (selecting < 0) {
            float speed = 30;

            float deltaX = (float) (x - dragX) / Gdx.graphics.getWidth();
            float deltaY = (float) (dragY - y) / Gdx.graphics.getHeight();
            dragX = x;
            dragY = y;

            if (camera == null) return false;
            camera.position.add(deltaX * speed, 0, -deltaY * speed);
            camera.update();

            return super.touchDragged(x, y, pointer);
        }
        // A block can be dragged only if it was already selected before this press; a first press
        // on an unselected block leaves it in place until touchUp selects it.
        if (selected == selecting) {
            Ray ray = camera.getPickRay(x, y);
            // Intersects the pick ray with the plane y = 0: distance solves origin.y + distance *
            // direction.y = 0, so origin y 20 and direction y -0.5 give 40; the point goes into
            // the shared position vector.
            final float distance = -ray.origin.y / ray.direction.y;
            position.set(ray.direction).scl(distance).add(ray.origin);

            GameObject instance = instances.get(selecting);
            instance.setPosition(position);
            instance.onModelFinish();

            isSelectedAndTouDragged = true;
        }

        return super.touchDragged(x, y, pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (isPause) return false;
        if (pointer > 1) return false;

        // selecting is -1 after a pan, so only presses that began on a block reach this branch.
        if (selecting >= 0) {
            GameObject instance = instances.get(selecting);
            if (instance == null) {
                return false;
            }

            // origin is a reference to the block's position field, not a copy.
            Vector3 origin = instance.position;
            boolean exchange = false;
            // The drop counts only if the block under the release point is the one that was
            // pressed; releasing over another block or empty space falls through to the restore
            // step below.
            if (selecting == getObject(x, y)) {
                // Releasing the selected block after dragging it tries to place it; a release
                // without a drag selects the pressed block instead, even if it was already
                // selected.
                if (selected == selecting && isSelectedAndTouDragged) {
                    if (selecting == selected) {
                        // The ground point is recomputed because getObject in the condition above
                        // reused the shared position vector for block centers.
                        Ray ray = camera.getPickRay(x, y);
                        final float distance = -ray.origin.y / ray.direction.y;
                        position.set(ray.direction).scl(distance).add(ray.origin);
                    }
                    // 选点
                    exchange = exchangePoint(data, instance, position);
                } else {
                    // 恢复上一次选择，选择新模型
                    if (selected >= 0) {
                        GameObject previousInstance = instances.get(selected);
                        Material material = previousInstance.materials.get(0);
                        material.clear();
                        material.set(originalMaterial);
                    }

                    // 选中 新物体
                    selected = selecting;
                    if (selected >= 0) {
                        GameObject instance1 = instances.get(selected);
                        Material material = instance1.materials.get(0);
                        // originalMaterial must take the block's attributes before they are
                        // replaced, or deselection would restore the highlight itself.
                        originalMaterial.clear();
                        originalMaterial.set(material);
                        material.clear();
                        material.set(selectionMaterial);
                    }
                }
            }
            // When nothing was placed the block returns to its press-time position, and a block
            // that came from the palette (newselecting set) is removed and disposed.
            if (!exchange) {
                instance.setPosition(origin);
                instance.onModelFinish();
                if (newselecting >= 0) {
                    GameObject removeInstance = instances.removeIndex(newselecting);
                    removeInstance.visible = false;
                    removeInstance.dispose();

                    selected = -1;
                }
            }
            selecting = -1;
        }
        // Reset on every release, including after a pan; the palette hidden by a palette press is
        // shown again here.
        newselecting = -1;
        isSelectedAndTouDragged = false;

        table.setVisible(true);
        return super.touchUp(x, y, pointer, button);
    }

    /**
     * 检查mod是否可以放置point并进行放置
     *
     * @param data     当前地图
     * @param instance 当前实例
     * @param vector3  移动到的位置
     * @return 是否放置成功
     */
    public boolean exchangePoint(int[][] data, GameObject instance, Vector3 vector3) {

        // Blocks whose mid has no BlockType are refused.
        BlockType type = BlockType.valueOf(instance.mid);
        if (type == null) {
            return false;
        }

        // The target cell comes from truncating world x and z divided by 4, so (13.9, 0, 22.1)
        // gives cell (3, 5); the int cast rounds toward zero, so x from -3.99 up to 3.99 all give
        // 0.
        int x = (int) (vector3.x / 4.0F);
        int y = (int) (vector3.z / 4.0F);

        // 不在点上的情况
        if (!MapUtil.isOkPoint(x, y)) {
            return false;
        }

        // 使用过的点 不能放置
        if (data[x][y] != 0) {
            // Only cells holding 0 accept a block; dropping onto any occupied cell fails without
            // changing data.
            return false;
        }

        Vector3 origin = instance.position;

        // 旧数据移除
        int col = (int) (origin.x / 4.0F);
        int row = (int) (origin.z / 4.0F);
        // The old cell is cleared before the new one is written; MapUtil.remove receives the whole
        // grid and the old cell's indices.
        MapUtil.remove(data, col, row);

        // 新数据放置
        int mid = type.getMid();
        // Camp encoding keeps the sign of the type's code: camp 2 with code -7 gives -207, and
        // with code 7 gives 207.
        if (camp > 0) {
            int index = camp * 100 + Math.abs(mid);
            mid = mid < 0 ? -index : index;
        }

        data[x][y] = mid;
        // 更新位置
        vector3.x = x * 4;
        // The passed vector is snapped in place to cell*4, the same spot createBlocks uses, so the
        // caller's vector changes too; y is left as passed.
        vector3.z = y * 4;

        instance.setPosition(vector3);
        instance.onModelFinish();
        return true;
    }

    /**
     * 获取点击到的物体index
     */
    public int getObject(int screenX, int screenY) {
        if (camera == null) {
            System.out.println("camera is null!!!");
            return -1;
        }
        // result holds the best hit index and distance its squared distance from the ray, with -1
        // meaning no hit yet.
        int result = -1;
        Ray ray = camera.getPickRay(screenX, screenY);
        float distance = -1;
        for (int i = 0; i < instances.size; ++i) {
            final GameObject instance = instances.get(i);
            // Only blocks of kind 0, 2 or 3 can be picked; the center used is the translation plus
            // the block's center offset, written into the shared position vector.
            if (instance.kind == 2 || instance.kind == 3 || instance.kind == 0) {
                instance.transform.getTranslation(position);
                position.add(instance.center);
                // 物体中心在射线上的投影长度
                final float len = ray.direction.dot(position.x - ray.origin.x, position.y - ray.origin.y,
                        position.z - ray.origin.z);
                // Centers behind the ray origin are skipped; since getPickRay gives a unit
                // direction, len is the distance along the ray to the closest point.
                if (len < 0f) continue;
                // 物体中心到射线的距离平方
                final float dist2 = position.dst2(ray.origin.x + ray.direction.x * len,
                        ray.origin.y + ray.direction.y * len, ray.origin.z + ray.direction.z * len);
                // Among hits the block whose center lies closest to the ray line wins, not the one
                // nearest the camera: centers 3 and 1 units off the ray with radius 4 give 9 and
                // 1, both within 16, and the second is chosen.
                if (distance >= 0f && dist2 > distance) continue;
                // Comparing squared distance with squared radius avoids a square root.
                if (dist2 <= instance.radius * instance.radius) {
                    result = i;
                    distance = dist2;
                }
            }
        }
        return result;
    }

    /**
     * Set when a selected block is moved in touchDragged; touchUp uses it to tell a drag-and-drop
     * from a plain click and clears it on every release.
     */
    private boolean isSelectedAndTouDragged;
    // endregion

    // region ----------------------------------表格---------------------------------

    final private static float tableLen = 40f;

    /**
     * Palette of block types; hidden while a palette block is being placed and shown again in
     * touchUp.
     */
    Table table;

    ScrollPane scrollPane;

    /**
     * 初始化模型表格
     */
    private void initTable() {
        table = new Table();
        // Placed three tableLen (120 pixels) left of the stage's right edge, at half the stage
        // height.
        table.setPosition(getRight() - tableLen * 3, getHeight() / 2);

        // 滚动
        scrollPane = new ScrollPane(table);
        // Allows horizontal scrolling only, keeps touch focus for children while scrolling, and
        // stops fling motion at once.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setFlingTime(0);
        addActor(table);
        refreshTable();
    }

    public void refreshTable() {

        // k counts entries from 1 so a row break follows every second one, giving two columns:
        // five types fill rows of 2, 2 and 1.
        int k = 1;
        for (final BlockType t : BlockType.values()) {
            // Each entry shows the type's name at the bottom over its image, at least 40 by 40
            // with 10 pixels of padding.
            final UI label = game.getLabel(t.name()).setFontScale(0.5f).setAlignment(Align.bottom);
            ((VLabel) label.getActor()).setBackground(game.getDrawable(t.getImageName()));
            table.add(label.getActor()).minSize(tableLen).pad(10);
            label.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The new block spawns where the ray through screen point (0, 0), the top-left
                    // corner in screen coordinates, meets the plane y = 0, with coordinates
                    // truncated to ints.
                    Ray ray = camera.getPickRay(0, 0);
                    final float distance = -ray.origin.y / ray.direction.y;
                    position.set(ray.direction).scl(distance).add(ray.origin);
                    GameObject instance = BlockUtil.createGameBlock((int) position.x, (int) position.y, (int) position.z, t.getMid(), 0);
                    instances.add(instance);

                    if (selected >= 0) {
                        GameObject previousInstance = instances.get(selected);
                        Material material = previousInstance.materials.get(0);
                        material.clear();
                        material.set(originalMaterial);
                    }

                    // 选中 新物体
                    newselecting = instances.size - 1;
                    selected = selecting = newselecting;

                    Material material = instance.materials.get(0);
                    originalMaterial.clear();
                    originalMaterial.set(material);
                    material.clear();
                    material.set(selectionMaterial);

                    // Returning true makes this listener receive the rest of the touch; the table
                    // stays hidden until touchUp shows it.
                    table.setVisible(false);
                    return true;
                }
            });
            if (k % 2 == 0) {
                table.row();
            }
            k++;
        }
    }
    // endregion

    // region -----------------------------------坐标轴-----------------------------------

    /***
     * 坐标轴
     */
    public Model axesModel;
    public ModelInstance axesInstance;

    /***
     * 是否显示坐标轴
     */
    public boolean showAxes = true;
    /***
     * 网格范围
     */
    final float GRID_MIN = -1f;
    /**
     * Grid lines run from -1 to 95 every 4 units: 24 steps, so 25 lines in each direction.
     */
    final float GRID_MAX = 95f;
    final float GRID_STEP = 4f;
    Color color = new Color(1f, 0, 0, 0.4f);

    private void createAxes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();
        Material center = new Material();
        MeshPartBuilder builder = modelBuilder.part(
                "grid", GL20.GL_LINES, VertexAttributes.Usage.Position
                        | VertexAttributes.Usage.ColorUnpacked, center);
        builder.setColor(Color.WHITE);
        // 网格
        float standard = 1;
        // Each t draws one line along z at x = t and one along x at z = t, both at height 1.
        for (float t = GRID_MIN; t <= GRID_MAX; t += GRID_STEP) {
            builder.line(t, standard, GRID_MIN, t, standard, GRID_MAX);
            builder.line(GRID_MIN, standard, t, GRID_MAX, standard, t);
        }
        // XYZ坐标系

        builder = modelBuilder.part("axes", GL20.GL_LINES, VertexAttributes.Usage.Position
                | VertexAttributes.Usage.ColorUnpacked, new Material());

        // Axis lines are 100 units long from the origin: red along x, green along y, blue along z;
        // they share one model with the grid, so showAxes shows or hides both.
        builder.setColor(Color.RED);
        builder.line(0, 0, 0, 100f, 0, 0);

        builder.setColor(Color.GREEN);
        builder.line(0, 0, 0, 0, 100f, 0);

        builder.setColor(Color.BLUE);
        builder.line(0, 0, 0, 0, 0, 100f);

        // end builds the Model that owns both mesh parts; axesInstance refers to it for rendering.
        axesModel = modelBuilder.end();

        axesInstance = new ModelInstance(axesModel);
    }
    //endregion

    @Override
    public void pause() {
        // While isPause is set, touchDown, touchDragged and touchUp all return false until resume
        // clears it.
        isPause = true;
        super.pause();
    }

    @Override
    public void resume() {
        isPause = false;
        super.resume();
    }
}
