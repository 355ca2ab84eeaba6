package net.talbenix.lib.imagelib;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * Items stacked top-down from the list's place, each at its own size, with a margin between them.
 * They are laid out when drawn or clicked, so sizes set after the list's own take effect.
 */
public class ListDrawableData extends AbsoluteDrawableData implements Iterable<AbsoluteDrawableData> {
	private List<AbsoluteDrawableData> items=new ArrayList<>();
	private int margin=0;

	public void setMargin(int margin){
		this.margin=margin;
	}
	public void add(AbsoluteDrawableData item){
		items.add(item);
	}
	public AbsoluteDrawableData get(int index){
		return items.get(index);
	}
	public void clear(){
		items.clear();
	}
	@Override
	public Iterator<AbsoluteDrawableData> iterator(){
		return items.iterator();
	}

	private void layout(){
		// Items are stacked from the list's own top. Each next item starts one item height plus
		// the margin lower.
		int top=y;
		for(AbsoluteDrawableData item:items){
			// All items share the list's x. The list's own width and height play no part.
			item.setPlaceAbsolute(x,top);
			top+=item.getHeight()+margin;
		}
	}

	/**
	 * @return the index of the item under the point, or -1
	 */
	public int getClicked(int x,int y){
		// The layout is redone here too, so a click sees the same places as the last draw even if
		// sizes changed since.
		layout();
		for(int i=0;i<items.size();i++){
			AbsoluteDrawableData item=items.get(i);
			// The test includes the left and top edges but not the right and bottom ones. The
			// point is in drawing-area coordinates, and the first match wins.
			if(item.x<=x&&x<item.x+item.getWidth()&&item.y<=y&&y<item.y+item.getHeight()){
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void draw(Graphics g,PanelInfo info,JPanel panel){
		layout();
		for(AbsoluteDrawableData item:items){
			// Each item gets its own transparency on top of the list's.
			item.callDraw(g,info,panel);
		}
	}
}
