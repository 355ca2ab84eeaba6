package net.talbenix.lib.imagelib;

/**
 * A box placed in pixels inside the drawing area; it is drawn at its place plus the PanelInfo
 * offsets.
 */
public abstract class AbsoluteDrawableData extends DrawableData {
	/**
	 * Kept protected so ListDrawableData can read each item's place when it tests a click.
	 */
	protected int x;
	protected int y;
	/**
	 * The size is 0 by 0 until setSizeAbsolute is called.
	 */
	private int width;
	private int height;

	/**
	 * Coordinates are inside the drawing area. The PanelInfo offsets are added only when drawing.
	 */
	public void setPlaceAbsolute(int x,int y){
		this.x=x;
		this.y=y;
	}
	public void setSizeAbsolute(int width,int height){
		this.width=width;
		this.height=height;
	}
	public int getWidth(){
		return width;
	}
	public int getHeight(){
		return height;
	}
}
