package net.talbenix.lib.imagelib;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Places and sizes an AbsoluteDrawableData in fractions of the drawing area.
 */
public class RatioDataAdapter<T extends AbsoluteDrawableData> extends DrawableData {
	private T data;
	/**
	 * These are fractions of the drawing area, such as 0.5 for half.
	 */
	private float x,y,width,height;

	public RatioDataAdapter(T data){
		this.data=data;
	}

	public T get(){
		return data;
	}
	public void setPlace(float x,float y){
		this.x=x;
		this.y=y;
	}
	public void setSize(float width,float height){
		this.width=width;
		this.height=height;
	}

	/**
	 * The hook through which a subclass adjusts the size before it is set.
	 */
	protected void setSizeAbsolute(int width,int height){
		data.setSizeAbsolute(width,height);
	}

	/**
	 * The size is set before the place, as TableData lays its cells out from its size.
	 */
	@Override
	protected void draw(Graphics g,PanelInfo info,JPanel panel){
		// Fractions are truncated to pixels. Example: a 200x100 area with height 0.5 and place
		// (0.25, 0.5) gives height 50 and place (50, 50).
		setSizeAbsolute((int)(info.getWidth()*width),(int)(info.getHeight()*height));
		data.setPlaceAbsolute((int)(info.getWidth()*x),(int)(info.getHeight()*y));
		data.callDraw(g,info,panel);
	}
}
