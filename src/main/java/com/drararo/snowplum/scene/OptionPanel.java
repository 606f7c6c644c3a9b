/*
 * Builds the options overlay: a bottom bar of four toggle buttons below a popup area holding four
 * settings pages, with one page visible and interactive at a time. The buttons and pages sit in
 * parallel arrays indexed 0 to 3, so a toggle callback maps a button's index straight to its page.
 * The start page is read from Settings and every page change is saved back, so the last page
 * chosen opens next time. onSizeChanged places the popup at the top and the bar right below it,
 * both sized from their bitmaps.
 */
package com.drararo.snowplum.scene;

import android.graphics.Rect;

import com.drararo.snowplum.R;
import com.drararo.snowplum.settings.Settings;
import com.drararo.snowplum.sprite.TextSprite;
import com.drararo.wallpaper.Scene;
import com.drararo.wallpaper.util.ImageCache;
import com.drararo.wallpaper.widget.BitmapItem;
import com.drararo.wallpaper.widget.Container;
import com.drararo.wallpaper.widget.ToggleItem;
import com.drararo.wallpaper.widget.ToggleListener;

public final class OptionPanel extends Container implements ToggleListener {
	private int selectedIndex = 0;

	private boolean shown = true;
	private BitmapItem rootBg;
	private BitmapItem popupBg;
	private TextSprite switchButton;
	private TextSprite snowButton;
	private TextSprite plumButton;
	private TextSprite volumeButton;
	/**
	 * buttons[i] and panels[i] must refer to the same page, because selectPage indexes both with
	 * one value.
	 */
	private TextSprite[] buttons;
	private Container[] panels;
	private SelectionPanel switchPanel;
	private SnowSettingsPanel snowPanel;
	private PlumCountPanel plumPanel;
	private VolumePanel volumePanel;

	public OptionPanel(Scene engine) {
		super(engine);

		this.rootBg = new BitmapItem(this.engine,
				ImageCache.getBitmap(R.raw.option_root_bg));
		this.rootBg.setVisible(true);
		addChild(this.rootBg);

		this.popupBg = new BitmapItem(this.engine,
				ImageCache.getBitmap(R.raw.option_popu_bg));
		this.popupBg.setVisible(true);
		addChild(this.popupBg);

		this.switchButton = new TextSprite(this.engine,
				ImageCache.getBitmap(R.raw.switch_bg_button_unpress),
				ImageCache.getBitmap(R.raw.switch_bg_button_press));
		this.switchButton.setToggleListener(this);
		addChild(this.switchButton);

		this.snowButton = new TextSprite(this.engine,
				ImageCache.getBitmap(R.raw.snow_control_button_unpress),
				ImageCache.getBitmap(R.raw.snow_control_button_press));
		this.snowButton.setToggleListener(this);
		addChild(this.snowButton);

		this.plumButton = new TextSprite(this.engine,
				ImageCache.getBitmap(R.raw.plum_control_button_unpress),
				ImageCache.getBitmap(R.raw.plum_control_button_press));
		this.plumButton.setToggleListener(this);
		addChild(this.plumButton);
		this.volumeButton = new TextSprite(this.engine,
				ImageCache.getBitmap(R.raw.volume_control_button_unpress),
				ImageCache.getBitmap(R.raw.volume_control_button_press));
		this.volumeButton.setToggleListener(this);
		addChild(this.volumeButton);
		this.buttons = new TextSprite[4];
		this.buttons[0] = this.switchButton;
		this.buttons[1] = this.snowButton;
		this.buttons[2] = this.plumButton;
		this.buttons[3] = this.volumeButton;
		this.switchButton.setIndex(0);
		this.snowButton.setIndex(1);
		this.plumButton.setIndex(2);
		this.volumeButton.setIndex(3);
		this.panels = new Container[4];
		this.switchPanel = new SelectionPanel(this.engine);
		this.switchPanel.setVisible(false);
		this.switchPanel.setInteractive(false);
		addChild(this.switchPanel);
		this.panels[0] = this.switchPanel;
		this.snowPanel = new SnowSettingsPanel(this.engine);
		this.snowPanel.setVisible(false);
		this.snowPanel.setInteractive(false);
		addChild(this.snowPanel);
		this.panels[1] = this.snowPanel;
		this.plumPanel = new PlumCountPanel(this.engine);
		this.plumPanel.setVisible(false);
		this.plumPanel.setInteractive(false);
		addChild(this.plumPanel);
		this.panels[2] = this.plumPanel;
		this.volumePanel = new VolumePanel(this.engine);
		this.volumePanel.setVisible(false);
		this.volumePanel.setInteractive(false);
		addChild(this.volumePanel);
		this.panels[3] = this.volumePanel;
		// startId must be 0 to 3, or the array lookups throw. selectedIndex is set before
		// selectPage, so this first call takes the equal-index path: it shows the page without
		// hiding another or writing Settings. The button is then checked here because selectPage
		// only ever unchecks.
		this.selectedIndex = Settings.getInstance(this.engine).startId;
		selectPage(this.selectedIndex);
		this.buttons[this.selectedIndex].setChecked(true);
	}

	/**
	 * Shows and enables the target page. If it differs from the current one, hides and disables
	 * the old page, unchecks its button and saves the new index. selectedIndex is updated last
	 * because the old index is still needed to find what to hide.
	 */
	private void selectPage(int index) {
		this.panels[index].setVisible(true);
		this.panels[index].setInteractive(true);
		if (this.selectedIndex != index) {
			this.panels[this.selectedIndex].setVisible(false);
			this.panels[this.selectedIndex].setInteractive(false);
			this.buttons[this.selectedIndex].setChecked(false);
			Settings.getInstance(this.engine).saveInt(Settings.KEY_STARTID,
					index);
			this.selectedIndex = index;
		}
	}

	public final VolumePanel getVolumePanel() {
		return this.volumePanel;
	}

	@Override
	protected final void onSizeChanged(int width, int height) {
		super.onSizeChanged(width, height);
		Rect popupRect = new Rect(0, 0,
				this.popupBg.getBitmap().getWidth(),
				this.popupBg.getBitmap().getHeight());
		this.popupBg.setBounds(popupRect.left, popupRect.top,
				popupRect.right, popupRect.bottom);
		this.switchPanel.setBounds(popupRect.left, popupRect.top,
				popupRect.right, popupRect.bottom);
		// Subtraction binds tighter than >>, so this halves the spare width: a 480 wide popup and
		// a 300 wide page give 90, which centres the page.
		int i = popupRect.width()
				- this.snowPanel.getIntrinsicWidth() >> 1;
		int j = popupRect.height()
				- this.snowPanel.getIntrinsicHeight() >> 1;
		this.snowPanel.setBounds(i, j, i
				+ this.snowPanel.getIntrinsicWidth(), j
				+ this.snowPanel.getIntrinsicHeight());
		i = popupRect.width()
				- this.plumPanel.getIntrinsicWidth() >> 1;
		j = popupRect.height()
				- this.plumPanel.getIntrinsicHeight() >> 1;
		this.plumPanel.setBounds(i, j, i
				+ this.plumPanel.getIntrinsicWidth(), j
				+ this.plumPanel.getIntrinsicHeight());
		i = popupRect.width()
				- this.volumePanel.getIntrinsicWidth() >> 1;
		j = popupRect.height()
				- this.volumePanel.getIntrinsicHeight() >> 1;
		this.volumePanel.setBounds(i, j, i
				+ this.volumePanel.getIntrinsicWidth(), j
				+ this.volumePanel.getIntrinsicHeight());

		// The bar's top is the popup's height, so popup and bar stack with no gap and together
		// make up getIntrinsicHeight.
		Rect rootRect = new Rect(
				0,
				this.popupBg.getBitmap().getHeight(),
				this.rootBg.getBitmap().getWidth(),
				this.popupBg.getBitmap().getHeight()
						+ this.rootBg.getBitmap().getHeight());
		this.rootBg.setBounds(rootRect.left, rootRect.top,
				rootRect.right, rootRect.bottom);
		// The four buttons sit in equal fifths of the width.
		int k = width / 5;
		int l = this.rootBg.getIntrinsicHeight();
		// (2k - w) >> 1 puts the button's centre at x = k. Width 500 gives k 100, so a 60 wide
		// button gets (100 - 60 + 100) >> 1 = 70 and spans 70 to 130.
		i = k - this.switchButton.getIntrinsicWidth() + k >> 1;
		// Centred in the bar: bar top 500, l 100 and h 60 give 520.
		j = rootRect.top
				+ (l - this.switchButton.getIntrinsicHeight() >> 1);
		this.switchButton.setBounds(i, j, i
				+ this.switchButton.getIntrinsicWidth(), j
				+ this.switchButton.getIntrinsicHeight());
		// Each later button moves right by k, so the centres fall at 2k, 3k and 4k when every
		// button is as wide as the switch button, whose width set the first x.
		i += k;
		this.snowButton.setBounds(i, j, i
				+ this.snowButton.getIntrinsicWidth(), j
				+ this.snowButton.getIntrinsicHeight());
		i += k;
		this.plumButton.setBounds(i, j, i
				+ this.plumButton.getIntrinsicWidth(), j
				+ this.plumButton.getIntrinsicHeight());
		i += k;
		this.volumeButton.setBounds(i, j, i
				+ this.volumeButton.getIntrinsicWidth(), j
				+ this.volumeButton.getIntrinsicHeight());
	}

	@Override
	public final void onToggle(ToggleItem button,
			boolean checked) {
		if (button instanceof TextSprite) {
			selectPage(((TextSprite) button).getIndex());
		}
	}

	@Override
	public final int getIntrinsicHeight() {
		return this.rootBg.getBitmap().getHeight()
				+ this.popupBg.getBitmap().getHeight();
	}

	@Override
	public final boolean onTouchEvent(int action, int x,
			int y) {
		return true;
	}

	@Override
	public final int getIntrinsicWidth() {
		return this.rootBg.getBitmap().getWidth();
	}

	/**
	 * Only stores the flag; the widget's own visibility is not changed here.
	 */
	public final void setShown(boolean shown) {
		this.shown = shown;
	}

	public final boolean isShown() {
		return this.shown;
	}
}
