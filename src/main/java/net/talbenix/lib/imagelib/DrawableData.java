package net.talbenix.lib.imagelib;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Base of all that is drawn on an ImagePanel or by ImageCreator.
 */
public abstract class DrawableData {
	/** 0 is opaque, 1 invisible */
	private float transparent=0;

	protected abstract void draw(Graphics g,PanelInfo info,JPanel panel);

	/**
	 * Each item draws on its own copy of the Graphics. The composite, font and colour it sets then
	 * stay out of the next item's drawing.
	 */
	public void callDraw(Graphics g,PanelInfo info,JPanel panel){
		Graphics2D g2=(Graphics2D)g.create();
		// Alpha is 1 minus transparent. AlphaComposite rejects an alpha outside 0 to 1, so
		// transparent must stay in that range.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1-transparent));
		draw(g2,info,panel);
		g2.dispose();
	}

	public void setTransparent(float transparent){
		this.transparent=transparent;
	}
}
