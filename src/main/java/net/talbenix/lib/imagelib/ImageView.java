/*
 * Shows drawings in a maximized Swing window holding one ImagePanel. Callers edit the panel's
 * drawable list inside dataUpdate and then call draw to show the changes. Mouse input goes through
 * one adapter that also carries this view.
 */
package net.talbenix.lib.imagelib;

import java.awt.Image;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JFrame;

public class ImageView {
	private JFrame frame;
	private ImagePanel panel;
	private boolean forcePaint = false;

	public ImageView(String title){
		frame=new JFrame();
		frame.setSize(800, 600);
		// The 800x600 size set above stays as the window's normal bounds when it leaves the
		// maximized state.
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setTitle(title);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	    panel=new ImagePanel();
	    frame.add(panel);
	}

	public void show(){
	    frame.setVisible(true);
	}

	/**
	 * With forcePaint set, the panel's own forcePaint is used in place of Swing's repaint request.
	 */
	public void draw(){
		if(forcePaint){
			panel.forcePaint();
		}else{
			panel.repaint();
		}
	}

	public void dataUpdate(Consumer<List<DrawableData>> f){
		// The consumer's list edits are bracketed by startDataUpdate and endDataUpdate, so the
		// list should only be changed inside f.
		panel.startDataUpdate();
		f.accept(panel.getImageDataList());
		panel.endDataUpdate();
	}

	public void setAspectRatio(int width,int height){
		panel.setAspectRatio(width, height);
	}
	public void resetAspectRatio(){
		panel.resetAspectRatio();
	}
	public void setForcePaint(boolean force){
		forcePaint=force;
	}
	public PanelInfo getPanelInfo(){
		return panel.info;
	}

	public void setTitle(String title){
		frame.setTitle(title);
	}
	public void setIcon(Image image){
		frame.setIconImage(image);
	}

	public void addKeyListener(KeyListener listener){
		frame.addKeyListener(listener);
	}
	public void addMouseListener(MouseListener listener){
		// One adapter receives click, motion and wheel events alike.
		MouseListener.ListenerAdapter adapter=new MouseListener.ListenerAdapter(listener,this);
		panel.addMouseListener(adapter);
		panel.addMouseMotionListener(adapter);
		panel.addMouseWheelListener(adapter);
	}
	public void setOnClosing(Runnable listener){
		WindowListener windowListener=new WindowListener() {
			@Override
			public void windowClosing(WindowEvent e) {
				listener.run();
			}
			@Override
			public void windowActivated(WindowEvent e) {}
			@Override
			public void windowClosed(WindowEvent e) {}
			@Override
			public void windowDeactivated(WindowEvent e) {}
			@Override
			public void windowDeiconified(WindowEvent e) {}
			@Override
			public void windowIconified(WindowEvent e) {}
			@Override
			public void windowOpened(WindowEvent e) {}
		};
		// Closing now disposes the window and runs the callback; the earlier exit-on-close setting
		// would end the JVM instead.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(windowListener);
	}
}
