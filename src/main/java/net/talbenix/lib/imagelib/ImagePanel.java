package net.talbenix.lib.imagelib;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JPanel;

/**
 * Paints its list of DrawableData into the drawing area, which is the whole panel or, with an
 * aspect ratio set, the largest rectangle of that ratio centred in it.
 */
public class ImagePanel extends JPanel {
	/**
	 * This is read by paint and by mouse handling. It is only ever replaced whole, so a reader
	 * sees one consistent area.
	 */
	volatile PanelInfo info=new PanelInfo(0,0,0,0);
	private List<DrawableData> imageDataList=new ArrayList<>();
	/** held while the list is rebuilt, so that a paint never sees it half built */
	private ReentrantLock dataLock=new ReentrantLock();
	private int aspectRatioX=0;
	private int aspectRatioY=0;

	/**
	 * The returned list is the one painted. Change it only between startDataUpdate and
	 * endDataUpdate.
	 */
	public List<DrawableData> getImageDataList(){
		return imageDataList;
	}
	/**
	 * Must be paired with endDataUpdate on the same thread. Otherwise every later paint blocks.
	 */
	public void startDataUpdate(){
		dataLock.lock();
	}
	public void endDataUpdate(){
		dataLock.unlock();
	}

	public void setAspectRatio(int width,int height){
		aspectRatioX=width;
		aspectRatioY=height;
		updateInfo();
	}
	public void resetAspectRatio(){
		setAspectRatio(0,0);
	}

	public void forcePaint(){
		// Paints at once on the calling thread instead of queuing a repaint.
		paintImmediately(0,0,getWidth(),getHeight());
	}

	@Override
	public void setBounds(int x,int y,int width,int height){
		super.setBounds(x,y,width,height);
		// The area follows every resize.
		updateInfo();
	}

	private void updateInfo(){
		int width=getWidth(),height=getHeight();
		if(aspectRatioX>0&&aspectRatioY>0){
			// The area is limited by the ratio in both directions, and integer division rounds
			// down. Example: 400x200 at 4:1 gives width min(400, 800) = 400 and height min(200,
			// 100) = 100.
			width=Math.min(width,getHeight()*aspectRatioX/aspectRatioY);
			height=Math.min(height,getWidth()*aspectRatioY/aspectRatioX);
		}
		// Half of the spare space goes on each side. For the 400x100 area in 400x200 that is
		// offsets (0, 50).
		info=new PanelInfo(width,height,(getWidth()-width)/2,(getHeight()-height)/2);
	}

	@Override
	protected void paintComponent(Graphics g){
		super.paintComponent(g);
		// Waits while a data update is in progress.
		dataLock.lock();
		try{
			for(DrawableData d:imageDataList){
				d.callDraw(g,info,this);
			}
		}finally{
			dataLock.unlock();
		}
	}
}
