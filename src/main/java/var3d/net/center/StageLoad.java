/*
 * Shows a Loading... label and, each frame until the asset manager reports completion, a filled
 * bar colored by loading progress. The constructor places the label and requests the packs, UI
 * images, folders and models; act then polls the asset manager and draws the bar with a
 * stage-owned ShapeRenderer. The other overrides are empty. testPrintModel, printDetail,
 * printAnimations, printNodes and getChild print a model instance's animation ids and node tree to
 * standard output, with getChild recursing through children.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zalvovan.R;

import java.util.ArrayList;
import java.util.List;

public class StageLoad extends VStage {
    /**
     * A single renderer owned by the stage is reused every frame for the progress bar.
     */
    private final ShapeRenderer renderer = new ShapeRenderer();
    @Override
    public void back() {
        //do nothing
    }

    public StageLoad(VGame game) {
        super(game);
        VLabel actor = (VLabel) game.getLabel("Loading...").getActor();
        // The label is centred horizontally by taking half its preferred width off the stage
        // centre, and placed at a third of getCutAndHeight.
        actor.setPosition(game.getCenterX() - (float) (actor.getPrefWidth() / 2f), getCutAndHeight() * .33f);
        addActor(actor);
        game.loadToPackAll(
        		R.packs.concrete,
        		R.packs.archer,
        		R.packs.airplane,
        		R.packs.knight,
        		R.packs.tank,
        		R.packs.trex,
        		R.packs.tower,
        		R.packs.farmer,
        		R.packs.mech,
        		R.packs.orc,
        		R.packs.zombie,
        		R.packs.greenhat,
        		R.packs.dragon,
        		R.packs.trexa,
        		R.packs.low,
                R.ui.gold,
                R.ui.attack,
                R.ui.hero,
                R.ui.control,
                R.ui.levelup,
                R.ui.setting,
                R.ui.chat,
                R.ui.rank,
                R.ui.rename,
                R.ui.button_grey,
                R.ui.close,
                R.ui.selectCancel,
                R.ui.selectArea,
                R.ui.back,
                R.ui.changeweapon,
                R.ui.changemag,
                R.ui.sniperzoom,
                R.ui.driver,
                R.ui.crosshair,
                R.image.touchpad_bg,
                R.image.touchpad_center,
                
                R.packs.shadow,
                R.packs.fireball,
                R.packs.water,
                R.packs.brick,
                R.packs.iron
        );
        game.loadFolderToPack(R.skill.class);
        game.loadFolderToPack(R.weapon.class);
        game.loadFolderToPack(R.equip.class);

        game.loadToModelAll(R.model.tank,
                R.model.trex, R.model.orc, R.model.mech, R.model.greenhat, R.model.machinegun);
    }
    
    /**
     * Prints the animation ids and node tree of a fresh instance of the low model.
     */
    public void testPrintModel(){
        ModelInstance ins=new ModelInstance(game.getModel(R.model.low));
        printDetail(ins);
    }
    public void printDetail(ModelInstance ins){
        printAnimations(ins);
        printNodes(ins);
    }
    
    /**
     * Prints nothing when the instance has no animations; otherwise prints the ids on one
     * comma-separated line between start and end markers labelled with the instance's class name.
     */
    public void printAnimations(ModelInstance ins){
        if (ins.animations.size > 0) {
            System.out.println(ins.getClass().getSimpleName() + " animations size start ============ " + ins.animations.size);
            for (Animation animation : ins.animations) {
                System.out.print(animation.id + ",");
            }
            System.out.println();
            System.out.println(ins.getClass().getSimpleName() + " animations size end ============== ");
        }
    }
    
    /**
     * For each top-level node this prints its id, its part count and the bone count of each part
     * that has bones, then walks its descendants; the ids list ends up with descendants only,
     * since top-level ids are printed but never added.
     */
    public void printNodes(ModelInstance ins) {
        System.out.println(ins.getClass());
        List<String> ids = new ArrayList<>();
        for (Node node : ins.nodes) {
            System.out.println("父节点id= " + node.id + " \n parts.size = " + node.parts.size);
            for (int i = 0; i < node.parts.size; i++) {
                NodePart part = node.parts.get(i);
                if (part.bones != null) {
                    System.out.println(node.id + " bones = " + part.bones.length);
                }
            }

            getChild(node, ids);
        }
        System.out.println(ins.getClass().getSimpleName() + " nodes size start ============ " + ids.size());
        for (String id : ids) {
            System.out.print(id + ",");
        }
        System.out.println();
        System.out.println(ins.getClass().getSimpleName() + " nodes size end ============ ");
        System.out.println();
    }

    /**
     * Depth-first pre-order walk: each child is printed and added before its own children, so for
     * a root with child A whose child is B and a second child C, ids receives A, B, C.
     */
    public void getChild(Node node, List<String> ids) {
        if (node.hasChildren()) {
            Iterable<Node> children = node.getChildren();
            for (Node child : children) {
                System.out.println(child.id + " parts.size = " + child.parts.size);
                for (int i = 0; i < child.parts.size; i++) {
                    NodePart part = child.parts.get(i);
                    if (part.bones != null) {
                        System.out.println(child.id + "bones = " + part.bones.length);
                    }
                }
                ids.add(child.id);
                getChild(child, ids);
            }
        }
    }
    @Override
    public void init() {
        //nothing
    }

    @Override
    public void start() {
        //nothing
    }

    @Override
    public void show() {
        //nothing
    }

    @Override
    public void resume() {
        //nothing
    }

    @Override
    public void pause() {
        //nothing
    }

    @Override
    public void reStart() {
        //nothing
    }

    @Override
    public void changing(float f, float f1) {
        //nothing
    }

    @Override
    public void act(float f) {
        // update returns true once every queued asset is loaded, and from then on act returns
        // before drawing, so the bar shows only while loading.
        if (game.getAssetManager().update()) {
            return;
        }
        // Taking the batch's matrices puts the bar in the same coordinates as the stage's actors.
        renderer.setProjectionMatrix(getBatch().getProjectionMatrix());
        renderer.setTransformMatrix(getBatch().getTransformMatrix());
        float progress = game.getAssetManager().getProgress();
        // Progress runs from 0 to 1: below 0.2 is red, below 0.5 yellow, otherwise green; for
        // example 0.35 draws yellow.
        if (progress < .2) {
            renderer.setColor(Color.RED);
        } else if (progress < .5) {
            renderer.setColor(Color.YELLOW);
        } else {
            renderer.setColor(Color.GREEN);
        }
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        // The bar starts a quarter of the width in plus 2 and is 3 high; with WIDTH 800 and progress 0.5
        // it starts at x 202 and is 194 wide.
        renderer.rect(game.WIDTH / 4f+2 , game.HEIGHT / 10, game.WIDTH / 2f * progress-6, 3);
        // Each begin must be matched by end before the renderer can begin again on the next frame.
        renderer.end();
    }
}
