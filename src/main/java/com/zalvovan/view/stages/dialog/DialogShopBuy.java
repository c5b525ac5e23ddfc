/*
 * Purchase dialog for one weapon, chosen through the static weapon field. init builds price and
 * quantity labels, a buy button, a close button and a quantity slider. The buy handler checks gold
 * locally and sends the weapon id and quantity. On success it subtracts the cost from the cached
 * player gold and refreshes the home stage. reStart resets the quantity and relabels for whichever
 * weapon is current.
 */
package com.zalvovan.view.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.empire.modules.shop.model.ReqBuy;
import com.zalvovan.empire.modules.weapon.model.basedb.WeaponConfig;
import com.zalvovan.view.utils.ICallback;
import com.zalvovan.view.utils.SocketUtil;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogShopBuy extends VDialog {
	/**
	 * Must be non-null before init or reStart runs, since both read its price.
	 */
	public static WeaponConfig weapon;
	private VLabel label_price;
	private VLabel label_number;
	private Slider slider;
	/**
	 * Only seeds the initial quantity label; the purchased count comes from the slider.
	 */
	private int value = 1;

	public DialogShopBuy(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.8f);
		this.setBackground(400, 200, new Color(207, 198, 174, 0.2f));

		label_price = (VLabel) game.getLabel(R.strings.price + " " + weapon.getPrice()).touchOff()
				.setPosition(getLeft() + 30, getHeight() - 20, Align.left).show();
		label_number = (VLabel) game.getLabel(R.strings.number + " " + value).touchOff()
				.setPosition(this.getWidth() / 2, getHeight() - 20, Align.left).show();

		Button buttonBuy = (Button) game.getTextButton(R.strings.buy, Color.WHITE, Color.valueOf("ff2266")).setSize(100, 40)
				.addClicAction().setPosition(this.getWidth() / 2, 10, Align.bottom).show();
		buttonBuy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The cost is price times the slider count. With price 30 and count 1, at least 30
				// gold is needed; otherwise the message is shown and nothing is sent.
				int gold = Self.player.getGold();
				final int id = weapon.getId();
				final int price = weapon.getPrice();
				// id, price and num are captured here, so the callback deducts the same amount
				// that was checked even if weapon is reassigned meanwhile.
				final int num = (int) slider.getValue();
				if (gold < price * num) {
					game.showMessege("not enough gold");
					return;
				}

				Request req = Request.valueOf((byte) 14, (byte) 1, ReqBuy.valueOf(id, num));
				SocketUtil.get().send(req, new ICallback<Response>() {
					@Override
					public void callback(Response data) {
						if (data == null) {
							return;
						}
						// A first value byte of 0 means success, and any other byte is shown as
						// its number; a null reply does nothing.
						byte result = data.getValueBytes()[0];
						if (result == 0) {
							int gold = Self.player.getGold() - price * num;
							Self.player.setGold(gold);
							
							game.showMessege("buy success");
							
							StageHome stage = game.getStage(StageHome.class);
							stage.refreshPlayerInfo();
						} else {
							game.showMessege("" + result);
						}
					}
				});
			}
		});

		Button button = (Button) game.getTextButton("X", Color.BLACK, Color.valueOf("ff2266")).setSize(40, 40).addClicAction()
				.setPosition(this.getWidth() - 2, this.getHeight() - 2, Align.topRight).show();
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});

		// slider
		Slider.SliderStyle style = new Slider.SliderStyle();
		style.background = game.getDrawable("ui/slider-after.png");
		style.knob = game.getDrawable("ui/slider-knob.png");
		style.knobAfter = game.getDrawable("ui/slider-after.png");
		style.knobBefore = game.getDrawable("ui/slider-before.png");
		// Min 1, max 1, step 1, horizontal; the change listener copies its integer value into
		// label_number.
		slider = new Slider(1, 1, 1, false, style);
		slider.setPosition(this.getWidth() / 2 - slider.getWidth() / 2, this.getHeight() / 2);
		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				label_number.setText(R.strings.number + " " + (int) slider.getValue());
			}
		});
		this.addActor(slider);

		label_price.setText(R.strings.price + " " + weapon.getPrice());
	}

	@Override
	public void reStart() {
		// Resets the quantity to 1 and refreshes both labels from the current weapon, which may
		// differ from the one read in init.
		slider.setValue(1);
		label_number.setText(R.strings.number + " " + (int) slider.getValue());
		label_price.setText(R.strings.price + " " + weapon.getPrice());
	}

	@Override
	public void start() {
	}

	@Override
	public void show() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
