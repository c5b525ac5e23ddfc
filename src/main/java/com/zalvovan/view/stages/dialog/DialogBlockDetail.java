/*
 * Shows one map block in a dialog: a scrollable list of its data fields on the left and a 3D model
 * of the block drawn with the dialog's own perspective camera. The block to show is read from the
 * static block field, so it must be set before init or reStart runs. initGameBlock builds both the
 * list and the model, and it stores the model in the static instances and gameObj fields. draw
 * renders those fields every frame, and pan spins gameObj. The -/+ buttons on float fields go
 * through updateData, which changes the value at once in test mode and otherwise only after the
 * server replies.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.mapblock.model.Block;
import com.zalvovan.empire.modules.mapblock.model.BlockType;
import com.zalvovan.empire.modules.mapblock.model.Data;
import com.zalvovan.empire.modules.mapblock.model.ReqUdateData;
import com.zalvovan.empire.modules.player.model.Player;
import com.zalvovan.view.config.Config;
import com.zalvovan.view.models.GameObj;
import com.zalvovan.view.particle.BoomParticle;
import com.zalvovan.view.particle.BurningParticle;
import com.zalvovan.view.particle.SparkParticle;
import com.zalvovan.view.stages.StageHome;
import com.zalvovan.view.stages.base.BaseEnvironment;
import com.zalvovan.view.utils.BlockUtil;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import java.lang.reflect.Field;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogBlockDetail extends VDialog implements GestureDetector.GestureListener {
    private static final float tableLen = 40;
    /**
     * Read by init, initGameBlock and reStart; init and reStart read block.id without a null
     * check.
     */
    public static Block block;
    Table table;
    ScrollPane scrollPane;
    private ModelBatch modelBatch;
    private Environment environment;
    private Camera camera;
     /**
      * Cleared and refilled with the single block model by each initGameBlock call; draw renders
      * every entry.
      */
     public static Array<GameObj> instances = new Array<GameObj>();
    /**
     * The model that horizontal drags rotate through pan.
     */
    private  static GameObj gameObj;
	VLabel label_title;
	public static int i =101;
    public DialogBlockDetail(VGame game) {
        super(game);
    }
    @Override
    public void init() {
    	this.setAlignment(Align.center);
        setEndAlpha(0.5f);
        setShowActions(VDialog.ActionType.FADE);
        setHideActions(VDialog.ActionType.FADE);
        setBackground(600, 400, Color.GRAY);

        // The title shows the block id as text.
        label_title=(VLabel) game.getLabel(block.id+"").touchOff().setFontScale(1.3f)
                .setPosition(getWidth() / 2, getHeight() - 30, Align.top).show();

        Button btnClose = (Button) game.getTextButton("X", Color.BLACK, Color.valueOf("ff2266")).setSize(40, 40).addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();

        btnClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });
        modelBatch = new ModelBatch();
		environment = BaseEnvironment.get();
		// The camera uses a 67 degree field of view and screen-sized viewport. It sits 10 units
		// back on both x and z from the dialog's x/y (used as world x/z) and looks at that point,
		// clipping anything nearer than 1 or farther than 50.
		camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		camera.position.set(getX()-10,0, getY()-10);
		camera.lookAt(getX(), 0, getY());
		camera.near = 1f;
		camera.far = 50f;
		camera.update();
		
		initGameBlock();
		BoomParticle.get().init();
		BurningParticle.get().init();
		SparkParticle.get().init();
        // Adds this dialog as a gesture listener so screen drags reach pan.
        game.addProcessor(new GestureDetector(this));
    }
    
    private void initGameBlock() {
    	// Without a block neither the list nor the model is rebuilt, and instances keeps its
    	// previous contents.
    	if (block==null) return;
    	initTable(block);
    	
		instances.clear();
		// The model stands 10 units past the camera's look-at point on z, lifted by its own
		// showDiffHight.
		gameObj=BlockUtil.createGameBlock(block, null, 8, true);
		gameObj.setPosition(getX(), gameObj.showDiffHight, getY()+10);
		instances.add(gameObj);
	}
    
    private void initTable(Block block) {
    	// On a rebuild from reStart the old pane is removed first, so only one list is shown.
    	if (table != null) {
    		scrollPane.remove();
    	}
    	Data data = block.obtainData();
    	// A block with no data gets no list; any old pane has already been removed.
    	if (data == null) return;
    	
    	table = new Table();
    	table.setPosition(getX()+5, getHeight()/2);
        scrollPane = new ScrollPane(table);
        // The pane takes the left half of the dialog, and 60 units of height are left for the
        // title.
        scrollPane.setSize(getWidth() / 2, getHeight() - 60);
        // One row per field, so the rows scroll vertically.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setSmoothScrolling(true);
        // A fling time of zero stops scrolling as soon as the finger lifts.
        scrollPane.setFlingTime(0f);
        addActor(scrollPane);
    	
        // The header row shows the block type's name, looked up from block.mid.
        UI label = game.getLabel(BlockType.valueOf(block.mid).getName()).setAlignment(Align.left);
        table.add(label.getActor()).minSize(tableLen);
        table.row();
        // one row per public field of the block data; float fields get -/+ buttons
        for (Field f : data.getClass().getFields()) {
			f.setAccessible(true);
			Object value = null;
			try {
				value = f.get(data);
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
			String v = value.toString();
			// Float values show one decimal, so 3.0f reads "3.0"; other types use toString, so an
			// int 3 reads "3".
			if (f.getType() == float.class) {
				v = String.format("%.1f", (Float)value);
			}
			// A field name that toAttribute does not know maps to "", so an int field holding 3
			// shows as ":3".
			String s = toAttribute(f.getName())+":"+v;
			UI valueLabel = game.getLabel(s).setFontScale(0.5f).setAlignment(Align.left);
			table.add(valueLabel.getActor()).minSize(tableLen);
			if (f.getType() == float.class) {
				Button btn1 = (Button) game.getTextButton("-", Color.GRAY).setSize(20, 10).getActor();
				table.add(btn1).minSize(tableLen).padLeft(80);
				btn1.addListener(new ClickListener() {
		            @Override
		            public void clicked(InputEvent event, float x, float y) {
		            	// Each listener captures its own field and label, so a click changes only
		            	// its own row.
		            	updateData(block, f, false, valueLabel, data);
		            }
		        });
				
				Button btn2 = (Button) game.getTextButton("+", Color.GRAY).setSize(20, 10).getActor();
				table.add(btn2).minSize(tableLen).padLeft(1);
				btn2.addListener(new ClickListener() {
		            @Override
		            public void clicked(InputEvent event, float x, float y) {
		            	updateData(block, f, true, valueLabel, data);
		            }
		        });
			}
			table.row();
		}
	}
    
    /**
     * Steps a float field by 0.1. In test mode it changes the value locally at no cost and returns
     * true. Otherwise it charges 100 food, or 1000 for level, and changes the value only after the
     * server accepts. It returns false when the player has less food than the step costs.
     */
    private boolean updateData(Block block, final Field field, final boolean add, final UI<VLabel> label, final Data data) {
    	if (Config.test) {
        	try {
				float value = field.getFloat(data);
				// For example 1.0 steps to 1.1 or 0.9. Float drift is hidden by the one-decimal
				// display.
				float n = 0.0f;
				if (add) {
					n = value+0.1f;
				} else {
					n = value-0.1f;
				}
				field.setFloat(data, n);
				label.getActor().setText(toAttribute(field.getName())+":"+String.format("%.1f", n));
			} catch (Exception e) {
				e.printStackTrace();
			}
    		return true;
    	}
    	
    	int foods = 100;
    	if (field.getName().equals("level")) {
    		foods = 1000;
    	}
    	// Copied to a final local so the response callback can charge the same amount.
    	final int finalFood = foods;
    	int playerFoods = Player.player.getFoods();
    	if (playerFoods<100) {return false;}
    	// Level also needs 1000 food before sending.
    	if (field.getName().equals("level") && playerFoods<1000) {
    		return false;
    	}
    	// The request carries only the field name, the block id and the direction. The local value
    	// is stepped later, in the callback.
    	ReqUdateData  req = new ReqUdateData();
    	req.field = field.getName();
		req.id = block.id;
		req.add = add;
    	SocketUtil.send(Request.valueOf((byte) 5, (byte) 5, req), new ICallback<Response>(){
			@Override
			public void callback(Response response) {
				// A nonzero first byte leaves food and the value unchanged.
				if (response.getValueBytes()[0]!=0) {return;}
				// Food is deducted on the client; for example 1500 food minus 1000 for a level
				// step leaves 500. The home stage then refreshes its player display.
				Player.player.setFoods(Player.player.getFoods()-finalFood);
				game.getStage(StageHome.class).refreshPlayerInfo();
				try {
					float value = field.getFloat(data);
					float n = 0.0f;
					if (add) {
						n = value+0.1f;
					} else {
						n = value-0.1f;
					}
					field.setFloat(data, n);
					label.getActor().setText(toAttribute(field.getName())+":"+String.format("%.1f", n));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}});
    	// True only means the request was sent, since the server's answer arrives later through
    	// the callback.
    	return true;
    }
    
    /**
     * Maps a data field name to its display string from R.strings, and returns an empty string for
     * any other name.
     */
    public String toAttribute(String attribute) {
    	if (attribute.equals("level")) {return R.strings.level;}
    	else if (attribute.equals("impulse")) {return R.strings.impulse;}
    	else if (attribute.equals("speed")) {return R.strings.speed;}
    	else if (attribute.equals("range")) {return R.strings.range;}
    	else if (attribute.equals("attackSpeed")) {return R.strings.attackSpeed;}
    	else if (attribute.equals("maxHeight")) {return R.strings.maxHeight;}
    	else if (attribute.equals("takeoffSpeed")) {return R.strings.takeoffSpeed;}
		return "";
	}
    
    @Override
   	public void draw(Batch batch, float parentAlpha) {
   		// The 2D dialog is drawn first, so the 3D model appears on top of it. The three particle
   		// systems render after modelBatch.end, using the same batch, environment and frame delta.
   		super.draw(batch, parentAlpha);
   		float deltaTime = Gdx.graphics.getDeltaTime();
		modelBatch.begin(camera);
		for (GameObj instance : instances) {
			instance.render(modelBatch, environment, deltaTime);
		}
		modelBatch.end();
		BoomParticle.get().render(modelBatch, environment, deltaTime);
		BurningParticle.get().render(modelBatch, environment, deltaTime);
		SparkParticle.get().render(modelBatch, environment, deltaTime);
   	}
    
    @Override
	public void reStart() {
		// Rebuilds the list and model for the current static block and updates the title to its
		// id.
		initGameBlock();
		label_title.setText(block.id+"");
	}
	
	@Override
	public void pause() {
		// Only the table is hidden, and table stays null until a block with data has been shown.
		if (table!=null) {
			table.setVisible(false);
		}
	}
	
	@Override
	public void resume() {
		if (table!=null) {
			table.setVisible(true);
		}
	}
	@Override
	public void start() {}
	@Override
	public void show() {}
	
	//---------------------------------------- GestureListener ----------------------------------------//
	@Override public boolean touchDown(float x, float y, int pointer, int button) { return false; }
	@Override public boolean tap(float x, float y, int count, int button) { return false; }
	@Override public boolean longPress(float x, float y) { return false; }
	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}
	
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if (gameObj!=null) {
			// Each pan event adds a fixed ±5 yaw whatever the drag length; a zero deltaX counts as
			// -5. Returning false leaves the drag unconsumed.
			float yawAdd = deltaX>0?5:-5;
			gameObj.setYawAdd(yawAdd);
		}
		return false;
	}
	@Override public boolean panStop(float x, float y, int pointer, int button) { return false; }
	@Override public boolean zoom(float initialDistance, float distance) { return false; }
	@Override public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) { return false; }
	@Override public void pinchStop() { }

}
