/*
 * A drawable that paints one image at a grid cell, taking its pixel size and a shared offset from
 * a GridData object. Several cells can share one GridData and shift together when its offset
 * changes.
 */
package net.talbenix.logicl.ui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import net.talbenix.lib.imagelib.DrawableData;
import net.talbenix.lib.imagelib.PanelInfo;

public class GridImageData extends DrawableData{

	private GridData data;
	private BufferedImage image;
	private float x;
	private float y;

	public GridImageData(BufferedImage img, GridData data){
		this.data = data;
		this.image = img;
	}

	/**
	 * Position is in grid cells, not pixels, and may be fractional.
	 */
	public void setPlace(float x, float y){
		this.x = x;
		this.y = y;
	}

	public void setImage(BufferedImage image){
		this.image = image;
	}

	@Override
	protected void draw(Graphics g, PanelInfo info, JPanel panel) {
		// Pixel x is gridWidth times (x plus moveX) plus the panel correction. With width 16, x 3
		// and moveX 0.5, that is 56 plus the correction, and the cast drops any fraction.
		g.drawImage(image,
				(int)(data.gridWidth * (x+data.moveX)) + info.getCorrectX(),
				(int)(data.gridHeight * (y+data.moveY)) + info.getCorrectY(),
				data.gridWidth, data.gridHeight, panel);
	}

	/**
	 * Holds the cell size in pixels and a fractional cell offset; setMove is package-private, so
	 * only this package can shift the grid.
	 */
	public static class GridData{
		private int gridWidth;
		private int gridHeight;
		private float moveX;
		private float moveY;
		public int getWidth() {
			return gridWidth;
		}
		public int getHeight() {
			return gridHeight;
		}
		public void setGridSize(int gridSize_w, int gridSize_h) {
			this.gridWidth = gridSize_w;
			this.gridHeight = gridSize_h;
		}
		public float getMoveX() {
			return moveX;
		}
		public float getMoveY() {
			return moveY;
		}
		void setMove(float move_x, float move_y) {
			this.moveX = move_x;
			this.moveY = move_y;
		}
	}
}
