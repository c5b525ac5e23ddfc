/*
 * Provides a 3D stress-test scene that builds grids of GameBlockT units through UnitFatoryT, keeps
 * them in the static units array and renders them each frame. Rendering goes through a ModelBatch
 * with a custom shader provider and sorter under a perspective camera, before the 2D UI is drawn.
 * A column of buttons on the right edge adds or clears units, picks the unit type and toggles
 * tint, LOD level, a skill action and a GL profiler whose counters are printed every frame while
 * enabled. Dragging pans the camera across the ground plane.
 */
package com.zalvovan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.shader.MyShaderProvider;
import com.zalvovan.shader.UnitShader;
import com.zalvovan.sorter.MyRenderableSorter;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.constant.ColorAttrType;
import com.zalvovan.view.stages.StageAdapter;
import com.zalvovan.view.stages.base.BaseEnvironment;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.utils.UnitFatoryT;

import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class StageTest extends StageAdapter {
    public StageTest(VGame game) {
        super(game);
    }

    private SpriteBatch spriteBatch;
    private ModelBatch modelBatch;
    /**
     * This initial Environment is replaced by BaseEnvironment.get() in init.
     */
    private Environment environment = new Environment();
    private final ModelCache modelCache = new ModelCache();

    private PerspectiveCamera camera;
    /**
     * Static and shared across instances; init clears units so each entry starts with an empty
     * scene.
     */
    public final static Array<GameBlockT> units = new Array<GameBlockT>();
    public final static Array<String> images = new Array<String>();
    public final static Array<TextureRegion> textures = new Array<TextureRegion>();
    /**
     * The unit type used by the add button. The select button replaces it and may set it to null.
     */
    public UnitTypeTT unit = UnitTypeTT.Human;
    /**
     * The grid offset for the next add: 0 means the next add builds the initial 10x10 block, and
     * after that it is the diagonal corner of the next 5x5 block.
     */
    public int baseCount;
    /**
     * True while the dark-gray tint is applied.
     */
    public boolean colorFlag;
    public UnitShader shader;
    /**
     * The id passed to UnitTypeTT.valueOf. It starts at 0, so the first select press asks for 1.
     */
    public int count;
    /**
     * The last touch position; touchDragged measures its deltas from it.
     */
    private int dragX;
    private int dragY;
    /**
     * The number of units rendered in the last frame, printed by the color button.
     */
    int total = 0;
    private GLProfiler profiler;
    private boolean isProfiler;
    @Override
    public void init() {
    	// Created here, but counting only starts once the profiler button enables it.
    	profiler = new GLProfiler(Gdx.graphics);
        //使用默认光源，但是把默认光源个数设定为1
        DefaultShader.Config defShader = new DefaultShader.Config();
        defShader.numDirectionalLights = 1;
        defShader.numPointLights = 0;
        // Both shader sources are read from internal assets at startup; readString fails if either
        // file is absent.
        defShader.fragmentShader = Gdx.files.internal("shader/default.fragment.glsl").readString();
        defShader.vertexShader = Gdx.files.internal("shader/default.vertex.glsl").readString();
        MyRenderableSorter sorter = new MyRenderableSorter();
        modelBatch = new ModelBatch(new MyShaderProvider(defShader),sorter);
        environment = BaseEnvironment.get();

        // A 67-degree view sized to the screen, placed at (-10, 2, -10) and aimed at the origin,
        // so the first grid, spanning x and z 0 to 9, lies in front of it.
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(-10, 2, -10);
        camera.lookAt(0, 0, 0);
        camera.near = 0.6f;
        camera.far = 256f;
        camera.update();
        // Clears units left in the static array from an earlier visit.
        units.clear();

        // The buttons stack on the right edge at offsets from mid-height: add +180, clear +120,
        // select +60, action 0, color -60, lod -120, profiler -180.
        Button btnCulor= (Button) game.getButton().setColor(Config.btn_color).setSize(40, 40).setPosition(getWidth(), getHeight() / 2 - 60, Align.topRight).addClicAction().show();
        btnCulor.add(game.getLabel("color").setFontScale(1).getActor());
        btnCulor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Either every unit is restored or every unit is tinted. The flag flips only after
                // the loop, so units added while tinted stay untinted until the next press
                // restores all of them.
                for (int i=0;i<units.size;i++){
                    GameBlockT unit = units.get(i);
                    if (colorFlag)
                        unit.setOrgColor();
                    else
                        unit.setColorAttribute(ColorAttrType.DARK_GRAY);
                }
                colorFlag^=true;
                System.out.println(total);
            }
        });
        Button btnLod= (Button) game.getButton().setColor(Config.btn_color).setSize(40, 40).setPosition(getWidth(), getHeight() / 2 - 120, Align.topRight).addClicAction().show();
        btnLod.add(game.getLabel("lod").setFontScale(1).getActor());
        btnLod.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                for (int i=0;i<units.size;i++){
                    GameBlockT unit = units.get(i);
                    // Each unit toggles on its own value: 0 becomes 1, and any other level becomes
                    // 0.
                    unit.setLodLevel(unit.lodLevel==0?1:0);
                }

            }
        });

        Button btnProfiler= (Button) game.getButton().setColor(Config.btn_color).setSize(40, 40).setPosition(getWidth(), getHeight() / 2-180, Align.topRight).addClicAction().show();
        VLabel tempLabel = (VLabel) game.getLabel("").getActor();
        tempLabel.setText("profiler");
        btnProfiler.add(tempLabel);
        btnProfiler.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            	if(isProfiler){
            		isProfiler = false;
            		profiler.disable();
            	}else{
            		isProfiler = true;
            		profiler.enable();
            	}
            }
        });

        Button btnaction= (Button) game.getButton().setColor(Config.btn_color).setSize(40, 40).setPosition(getWidth(), getHeight() / 2, Align.topRight).addClicAction().show();
        btnaction.add(game.getLabel("action").setFontScale(1).getActor());
        btnaction.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                for (int i=0;i<units.size;i++){
                    GameBlockT baseUnit = units.get(i);
                    baseUnit.skillStart(null,true);
                }
            }
        });

        Button btnclear = (Button) game.getButton().setColor(Config.btn_color).setSize(40, 40).setPosition(getWidth(), (getHeight() / 2) + 120, Align.topRight).addClicAction().show();
        btnclear.add(game.getLabel("clear").setFontScale(1).getActor());
        btnclear.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Resetting baseCount makes the next add start again with the 10x10 block at the
                // origin.
                units.clear();
                baseCount = 0;
            }
        });
        final Label label_count = (Label)game.getLabel("0").setColor(Config.btn_color).setSize(40, 40).setPosition(getWidth() - 80, (getHeight() / 2) + 180, Align.topRight).addClicAction().show();

        Button btnadd = (Button) game.getButton().setColor(Config.btn_color).setSize(40, 40).setPosition(getWidth(), (getHeight() / 2) + 180, Align.topRight).addClicAction().show();
        btnadd.add((VLabel)game.getLabel("add").getActor());
        btnadd.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A null type, from a select id with no matching value, makes add do nothing.
                if(unit == null) return;
                int startX,startY;
                // The first add creates 100 units at x, z 0 to 9 and sets baseCount to 10. Later
                // adds place 5x5 blocks along the diagonal: the second fills 10 to 14 (total 125)
                // and the third fills 15 to 19 (total 150).
                if(baseCount == 0){
                    startX = baseCount ;
                    startY = baseCount ;
                    for (int j=startX;j<10;j++){
                        for(int k=startY;k<10;k++){
                            GameBlockT unitT = UnitFatoryT.create(j,0,k,unit.id);
                            units.add(unitT);
                        }
                    }
                    baseCount = 10;
                }else{
                    startX = baseCount ;
                    startY = baseCount ;
                    for (int j=startX;j<startX + 5;j++){
                        for(int k=startY;k<startY + 5;k++){
                            GameBlockT unitT = UnitFatoryT.create(j,0,k,unit.id);
                            units.add(unitT);
                        }
                    }
                    baseCount += 5;
                }
                System.out.println("units.size after add = " + units.size);
                label_count.setText(units.size);
            }
        });
        final Label label_tip = (Label)game.getLabel("" + unit.id).setColor(Config.btn_color).setSize(40, 40).setPosition(getWidth() - 80, (getHeight() / 2) + 60, Align.topRight).addClicAction().show();
        Button btnselect = (Button) game.getButton().setColor(Config.btn_color).setSize(40, 40).setPosition(getWidth(), (getHeight() / 2) + 60, Align.topRight).addClicAction().show();
        btnselect.add(game.getLabel("select").getActor());
        btnselect.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The id cycles 1 to 20 and wraps back to 1 after 20.
                count = count + 1;
                if(count > 20) count = 1;
                UnitTypeTT unitType = UnitTypeTT.valueOf(count);
                unit = unitType;
                // The label shows "null" when valueOf finds no type for the id, which also
                // disables add.
                if(unit != null){
                    label_tip.setText(unit.name());
                }else{
                    label_tip.setText("null");
                }
            }
        });
    }
    
    @Override
	public void draw() {
    	// Counters are reset at the start of the frame so the numbers printed after super.draw
    	// cover only this frame.
    	if(isProfiler)
    	profiler.reset();
        float delta= Gdx.graphics.getDeltaTime();
        modelBatch.begin(camera);
        // Since every unit is rendered, the count ends equal to units.size.
        int i = 0;
        for (int j = 0;j<units.size;j++){
            GameBlockT unit = units.get(j);
            unit.render(modelBatch,environment,delta);
            i++;
        }
        total = i;
        modelBatch.end();

		// The stage UI is drawn after the 3D batch ends, so the buttons appear on top of the
		// units.
		super.draw();
		if(isProfiler){
			float drawCalls = profiler.getDrawCalls();
			float textureBindings = profiler.getTextureBindings();
			int shaderSwitches = profiler.getShaderSwitches();
			int calls = profiler.getCalls();
			float v = profiler.getVertexCount().value;
			
			System.out.println("c = "+ calls+" dc= "+drawCalls+" tb= "+textureBindings+" ss= "+shaderSwitches+" v="+v);
		}
	}
    
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Records the press position so the first drag delta is measured from it rather than from
        // a stale position.
        dragX = screenX;
        dragY = screenY;
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int moveX = screenX - dragX;
        // Reversed because screen y grows downward, making an upward drag positive.
        int moveY = dragY - screenY;

        // Deltas are fractions of the screen size. For example, dragging half the width gives delX
        // 0.5, which moves the camera 20 units in x.
        float delX = (float) moveX/Gdx.graphics.getWidth();
        float delY = (float) moveY/Gdx.graphics.getHeight();

        dragX = screenX;
        dragY = screenY;

        float speed = 40;
        // Only x and z change, so the camera keeps its height. Horizontal drags scale by 40,
        // vertical drags by 30 along negative z.
        camera.position.add((delX)*speed,0,(-delY)*30);
        camera.update();

        return super.touchDragged(screenX, screenY, pointer);
    }

}
