package net.talbenix.lib.imagelib;

/**
 * The drawing area: its size and its offset inside the panel.
 */
public class PanelInfo {
	private final int width;
	private final int height;
	/**
	 * The offset is added to every item's place when drawing and taken off mouse points.
	 */
	private final int correctX;
	private final int correctY;

	public PanelInfo(int width,int height,int correctX,int correctY){
		this.width=width;
		this.height=height;
		this.correctX=correctX;
		this.correctY=correctY;
	}

	public int getWidth(){
		return width;
	}
	public int getHeight(){
		return height;
	}
	public int getCorrectX(){
		return correctX;
	}
	public int getCorrectY(){
		return correctY;
	}
}
