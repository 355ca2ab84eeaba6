/*
 * Lays out a grid of text cells over a dark background image. The constructor builds one vertical
 * list per column from items indexed [row][column]. setSizeAbsolute computes a uniform cell size
 * and resizes the background, the columns and the cells. setPlaceAbsolute then offsets each
 * column, so it must run after setSizeAbsolute, because placement reads singleWidth.
 */
package net.talbenix.logicl.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import javax.swing.JPanel;

import net.talbenix.lib.imagelib.AbsoluteDrawableData;
import net.talbenix.lib.imagelib.ImageData;
import net.talbenix.lib.imagelib.ImageLoader;
import net.talbenix.lib.imagelib.ListDrawableData;
import net.talbenix.lib.imagelib.PanelInfo;
import net.talbenix.lib.imagelib.TextData;

public class TableData extends AbsoluteDrawableData {
	private ImageData background = new ImageData(ImageLoader.loadResource("net/talbenix/logicl/res/img/system_dark.png"));
	private BufferedImage textBackground = ImageLoader.loadResource("net/talbenix/logicl/res/img/system_light.png");
	private ListDrawableData[] items;
	private int lineWidth = 3;
	private int[] verticalLineWidth;
	private int singleWidth, singleHeight;
	private int itemWidth, itemHeight;

	public TableData(String[][] items, Color[][] colors, int[] verticalLineWidth) {
		itemWidth = items[0].length;
		itemHeight = items.length;
		// The default gives every column a 3-pixel separator; a supplied array needs at least one
		// entry per column.
		if (verticalLineWidth == null) {
			verticalLineWidth = new int[itemWidth];
			for (int i = 0; i<itemWidth; i++) verticalLineWidth[i] = 3;
		}
		this.verticalLineWidth = verticalLineWidth;
		this.items = new ListDrawableData[itemWidth];
		for (int i=0; i<itemWidth; i++) {
			ListDrawableData listData = new ListDrawableData();
			listData.setMargin(lineWidth);
			for (int j=0; j<itemHeight; j++) {
				TextData text = new TextData();
				text.setBackground(textBackground);
				text.setText(items[j][i]);
				// When colors is given, it shares the [row][column] shape of items.
				if (colors != null) text.setColor(colors[j][i]);
				text.setAlign(1);
				listData.add(text);
			}
			this.items[i] = listData;
		}
	}
	
	@Override
	public void setSizeAbsolute(int width, int height) {
		super.setSizeAbsolute(width, height);
		singleWidth = width / itemWidth;
		while (getPlace(singleWidth, itemWidth) > width) singleWidth--;
		// For example, height 200 with four rows gives (200 - 15) / 4 = 46, which leaves the
		// background 199 tall.
		singleHeight = (height - lineWidth * (itemHeight+1)) / itemHeight;
		background.setSizeAbsolute(getPlace(singleWidth, itemWidth),  singleHeight * itemHeight + lineWidth*(itemHeight+1));
		for (ListDrawableData listData : items) {
			listData.setSizeAbsolute(singleWidth, (singleHeight+lineWidth) * itemHeight);
			listData.forEach(new Consumer<AbsoluteDrawableData>() {
				@Override
				public void accept(AbsoluteDrawableData item) {
					item.setSizeAbsolute(singleWidth, singleHeight);
					((TextData)item).setTextSize((int) (singleHeight*0.5f));
				}
			});
		}
	}
	private int getPlace(int singleWidth, int num) {
		// Returns the x offset of column num: the left border plus num cells and their trailing
		// separators. When num equals the column count, the result is the total width.
		int rtn = singleWidth * num + lineWidth;
		for (int i=0; i<num; i++) rtn += verticalLineWidth[i];
		return rtn;
	}
	@Override
	public void setPlaceAbsolute(int x, int y) {
		super.setPlaceAbsolute(x, y);
		background.setPlaceAbsolute(x, y);
		for (int i=0; i<itemWidth; i++) {
			items[i].setPlaceAbsolute(x+getPlace(singleWidth, i), y+lineWidth);
		}
	}
	
	@Override
	protected void draw(Graphics g, PanelInfo info, JPanel panel) {
		// The background is drawn first so that the cells paint over it.
		background.callDraw(g, info, panel);
		for (ListDrawableData listData: items) {
			listData.callDraw(g, info, panel);
		}
	}
}
