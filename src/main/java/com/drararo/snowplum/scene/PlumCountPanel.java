/*
 * Builds a settings panel with three toggle buttons for the plum count, and below them a speed
 * slider between low and high speed icons. The constructor creates the children, checks the button
 * that matches the stored count and records its index in selectedIndex. onSizeChanged lays the
 * buttons out in a top row and the slider row beneath it. onToggle acts on a new check: it saves
 * the count and unchecks the button at selectedIndex. Slider changes go through a
 * PlumSpeedListener that is given this panel.
 */
package com.drararo.snowplum.scene;

import com.drararo.snowplum.R;
import com.drararo.snowplum.settings.Settings;
import com.drararo.snowplum.config.ScreenConfig;
import com.drararo.snowplum.sprite.SeekBarSprite;
import com.drararo.snowplum.sprite.TextSprite;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.payment.PaymentModule;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.widget.BitmapItem;
import com.drararo.wallpaper.widget.Container;
import com.drararo.wallpaper.widget.ToggleItem;
import com.drararo.wallpaper.widget.ToggleListener;

public final class PlumCountPanel extends Container implements ToggleListener {
	private TextSprite threeButton;
	private TextSprite fiveButton;
	private TextSprite sevenButton;
	/**
	 * Indexed by each button's index, which is also what selectedIndex stores.
	 */
	private TextSprite[] countButtons = new TextSprite[3];
	private SeekBarSprite plumSlider;
	private BitmapItem speedHighButton;
	private BitmapItem speedLowButton;
	/**
	 * Static, so a WVGA screen widens every instance once any panel is built.
	 */
	private static int panelWidth = 190;
	
	/**
	 * Used by onToggle to index countButtons, so it must stay within 0 to 2.
	 */
	private int selectedIndex;

	public PlumCountPanel(Scene engine) {
		super(engine);
		threeButton = new TextSprite(this.engine, ImageCache
				.getBitmap(R.raw.patel_count_unpress), ImageCache
				.getBitmap(R.raw.patel_count_press));
		threeButton.setText(this.engine.getContext().getResources().getString(
				R.string.three));
		threeButton.setIndex(0);
		threeButton.setToggleListener(this);
		addChild(threeButton);
		countButtons[0] = threeButton;
		fiveButton = new TextSprite(this.engine, ImageCache
				.getBitmap(R.raw.patel_count_unpress), ImageCache
				.getBitmap(R.raw.patel_count_press));
		fiveButton.setText(this.engine.getContext().getResources().getString(
				R.string.five));
		fiveButton.setToggleListener(this);
		fiveButton.setIndex(1);
		addChild(fiveButton);
		countButtons[1] = fiveButton;
		sevenButton = new TextSprite(this.engine, ImageCache
				.getBitmap(R.raw.patel_count_unpress), ImageCache
				.getBitmap(R.raw.patel_count_press));
		sevenButton.setText(this.engine.getContext().getResources().getString(
				R.string.seven));
		sevenButton.setIndex(2);
		sevenButton.setToggleListener(this);
		countButtons[2] = sevenButton;
		addChild(sevenButton);

		// A stored count other than 3, 5 or 7 leaves no button selected and selectedIndex at 0.
		int count = Settings.getInstance(this.engine).plumCount;
		if (count == 3) {
			threeButton.setChecked(true);
			selectedIndex = threeButton.getIndex();
		} else if (count == 5) {
			fiveButton.setChecked(true);
			selectedIndex = fiveButton.getIndex();
		} else if (count == 7) {
			sevenButton.setChecked(true);
			selectedIndex = sevenButton.getIndex();
		}

		plumSlider = new SeekBarSprite(this.engine, 1);
		plumSlider.setPosition(Settings.getInstance(this.engine).plumSpeed);
		plumSlider.setListener(new PlumSpeedListener(this));
		addChild(plumSlider);
		speedHighButton = new BitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.speed_high));
		addChild(speedHighButton);
		speedLowButton = new BitmapItem(this.engine, ImageCache
				.getBitmap(R.raw.speed_low));
		addChild(speedLowButton);
		// Checked once the children exist; onSizeChanged and getIntrinsicWidth read panelWidth
		// later, so the width is fixed before a parent lays this panel out.
		if(ScreenConfig.getScreenType() == ScreenConfig.ScreenType.WVGA) {
			panelWidth = 270;
		}
	}

	@Override
	protected final void onSizeChanged(int w, int h) {
		super.onSizeChanged(w, h);
		int edge = 35;
		// Splits the width less 60 into three equal columns and centres each button in its column,
		// offset by edge. The shift binds after the subtraction, so left is half of (column minus
		// button width). With w 330 and 40 px buttons, width is 90 and left is 25, so the buttons
		// start at 60, 150 and 240.
		int width = (w - 60) / 3;
		int left = width - threeButton.getIntrinsicWidth() >> 1;
		threeButton.setBounds(edge + left, 0, edge + left
				+ threeButton.getIntrinsicWidth(), 0
				+ threeButton.getIntrinsicHeight());
		fiveButton.setBounds(edge + left + width, 0, edge + left + width
				+ fiveButton.getIntrinsicWidth(), 0
				+ fiveButton.getIntrinsicHeight());
		sevenButton.setBounds(edge + left + width + width, 0, edge + left
				+ width + width + sevenButton.getIntrinsicWidth(), 0
				+ sevenButton.getIntrinsicHeight());
		// The second row starts below the buttons: the low icon sits at x 0, the slider spans
		// panelWidth, and the high icon follows it. Both the slider and the low icon take their
		// height from the low icon.
		int top = 0 + threeButton.getIntrinsicHeight();
		speedLowButton.setBounds(0, top, 0 + speedLowButton.getIntrinsicWidth(),
				top + speedLowButton.getIntrinsicHeight());
		int left2 = 0 + speedLowButton.getIntrinsicWidth();
		plumSlider.setBounds(left2, top, left2 + panelWidth, top
				+ speedLowButton.getIntrinsicHeight());
		speedHighButton.setBounds(left2 + panelWidth, top, left2 + panelWidth
				+ speedHighButton.getIntrinsicWidth(), top
				+ speedHighButton.getIntrinsicHeight());
	}

	@Override
	public final int getIntrinsicHeight() {
		return speedHighButton.getIntrinsicHeight()
				+ threeButton.getIntrinsicHeight();
	}

	@Override
	public final int getIntrinsicWidth() {
		// Counts the high icon twice, taking the low icon to be the same width: 40 px icons with
		// panelWidth 190 give 270.
		return (speedHighButton.getIntrinsicWidth() << 1) + panelWidth;
	}

	@Override
	public final void onToggle(ToggleItem t, boolean checked) {
		// Only a check is acted on; any call with checked false is ignored, so unchecking the
		// previous button below does no work here.
		if (checked) {
			// When checkPurchase returns true, the new check is undone and nothing is saved.
			if (PaymentModule.getInstance().checkPurchase()) {
				t.setChecked(false);
			} else {
				if(t instanceof TextSprite) {
					int index = ((TextSprite)t).getIndex();
					if(index != selectedIndex) {
						// Saves the button text parsed as an int, so the text must be digits or
						// parseInt throws. It then clears the old button and moves selectedIndex.
						// Tapping the button that is already selected saves nothing.
						Settings.getInstance(engine).saveInt(Settings.KEY_PLUM_COUNT,
								Integer.parseInt(((TextSprite)t).getText()));
						countButtons[selectedIndex].setChecked(false);
						selectedIndex = index;
					}
				}
				
			}
		}
	}
}
