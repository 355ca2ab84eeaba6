/*
 * Holds one BufferedImage and draws it stretched to the box set through AbsoluteDrawableData, at
 * the box's place moved by the drawing area's offset.
 */
package net.talbenix.lib.imagelib;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * One image stretched to its box.
 */
public class ImageData extends AbsoluteDrawableData {
	private BufferedImage image;

	public ImageData(BufferedImage image){
		this.image=image;
	}

	public void setImage(BufferedImage image){
		this.image=image;
	}
	/**
	 * These give the image's own pixel size, not the box's; RatioImageData uses them to keep the
	 * image's aspect ratio.
	 */
	public int getImageWidth(){
		return image.getWidth();
	}
	public int getImageHeight(){
		return image.getHeight();
	}

	@Override
	protected void draw(Graphics g,PanelInfo info,JPanel panel){
		g.drawImage(image,x+info.getCorrectX(),y+info.getCorrectY(),getWidth(),getHeight(),panel);
	}
}
