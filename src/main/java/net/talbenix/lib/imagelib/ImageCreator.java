package net.talbenix.lib.imagelib;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

public class ImageCreator {

	/**
	 * Draws the list into a new ARGB image, as an ImagePanel of that size would.
	 */
	public static BufferedImage createImage(List<DrawableData> list,int width,int height){
		// Pixels that nothing draws on stay 0, which is fully transparent.
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
		Graphics2D g=image.createGraphics();
		// The offsets are 0, so the whole image is the drawing area.
		PanelInfo info=new PanelInfo(width,height,0,0);
		for(DrawableData d:list){
			// A BufferedImage is drawn at once, so no ImageObserver panel is needed.
			d.callDraw(g,info,null);
		}
		g.dispose();
		return image;
	}
}
