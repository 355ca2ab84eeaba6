/*
 * Sizes and places its TextData like RatioDataAdapter and also scales the font with the drawing
 * area's height.
 */
package net.talbenix.lib.imagelib;

import java.awt.Graphics;

import javax.swing.JPanel;

public class RatioTextData extends RatioDataAdapter<TextData> {
	/** fraction of the drawing area's height */
	private float textSize=0;

	public RatioTextData(){
		super(new TextData());
	}

	public void setTextSize(float textSize){
		this.textSize=textSize;
	}

	@Override
	protected void draw(Graphics g,PanelInfo info,JPanel panel){
		// Zero or less keeps the TextData's own size; 0.1 of a 500 px high area gives 50 px.
		if(textSize>0){
			get().setTextSize((int)(info.getHeight()*textSize));
		}
		super.draw(g,info,panel);
	}
}
