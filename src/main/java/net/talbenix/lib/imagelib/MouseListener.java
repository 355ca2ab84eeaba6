package net.talbenix.lib.imagelib;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse events of an ImageView, with x and y inside its drawing area.
 */
public interface MouseListener {

	/**
	 * @param e 1 a button pressed, 4 the pointer moved
	 * @param b the button pressed or held while dragging: 1 left, 2 middle, 3 right, 0 none
	 */
	void onMouseEvent(int e,int x,int y,int b);

	/**
	 * The value is passed on as Swing gives it; negative means the wheel turned up or away from
	 * the user.
	 */
	void onMouseWheelEvent(int rotate);

	class ListenerAdapter extends MouseAdapter {
		private MouseListener listener;
		private ImageView view;

		public ListenerAdapter(MouseListener listener,ImageView view){
			this.listener=listener;
			this.view=view;
		}

		@Override
		public void mousePressed(MouseEvent e){
			send(1,e);
		}
		@Override
		public void mouseMoved(MouseEvent e){
			send(4,e);
		}
		@Override
		public void mouseDragged(MouseEvent e){
			send(4,e);
		}
		@Override
		public void mouseWheelMoved(MouseWheelEvent e){
			listener.onMouseWheelEvent(e.getWheelRotation());
		}

		private void send(int type,MouseEvent e){
			// If several buttons are held, left wins over middle, and middle over right.
			int button=0;
			if(SwingUtilities.isLeftMouseButton(e))button=1;
			else if(SwingUtilities.isMiddleMouseButton(e))button=2;
			else if(SwingUtilities.isRightMouseButton(e))button=3;
			PanelInfo info=view.getPanelInfo();
			// The offset is taken off, so a point left of or above the area arrives negative.
			// Nothing clips the point to the area.
			listener.onMouseEvent(type,e.getX()-info.getCorrectX(),e.getY()-info.getCorrectY(),button);
		}
	}
}
