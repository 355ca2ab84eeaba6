package net.talbenix.lib.imagelib;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Draws its list inside its own box, which is the list's drawing area.
 */
public class PartDrawableData extends AbsoluteDrawableData {
	private List<DrawableData> list=new ArrayList<>();

	public List<DrawableData> getList(){
		return list;
	}

	@Override
	protected void draw(Graphics g,PanelInfo info,JPanel panel){
		// The offset adds the part's place to the outer offset, so nested parts add up. Ratio
		// children are measured against this box, not the whole area.
		PanelInfo part=new PanelInfo(getWidth(),getHeight(),x+info.getCorrectX(),y+info.getCorrectY());
		for(DrawableData d:list){
			d.callDraw(g,part,panel);
		}
	}
}
