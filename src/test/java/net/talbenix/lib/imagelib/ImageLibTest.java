/*
 * Checks the image library without the game: ImagePanel's drawing area as the aspect ratio is set
 * and reset, ListDrawableData's stacking and hit test, RatioImageData's derived width through
 * ImageCreator, the alpha given by transparency, and the coordinates and button codes that
 * ListenerAdapter passes on. Most checks read pixels of an ARGB image from ImageCreator, where
 * untouched pixels stay 0.
 */
package net.talbenix.lib.imagelib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ImageLibTest {

	/**
	 * Every pixel is opaque red, so any drawn pixel reads exactly Color.RED.
	 */
	private static BufferedImage red(int width,int height){
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
		for(int x=0;x<width;x++)for(int y=0;y<height;y++)image.setRGB(x,y,Color.RED.getRGB());
		return image;
	}

	@Test
	void aspectRatioCentresTheLargestAreaOfThatRatio(){
		ImagePanel panel=new ImagePanel();
		panel.setBounds(0,0,400,200);
		panel.setAspectRatio(1,1);
		assertEquals(List.of(200,200,100,0),List.of(panel.info.getWidth(),panel.info.getHeight(),panel.info.getCorrectX(),panel.info.getCorrectY()));
		panel.setAspectRatio(4,1);
		assertEquals(List.of(400,100,0,50),List.of(panel.info.getWidth(),panel.info.getHeight(),panel.info.getCorrectX(),panel.info.getCorrectY()));
		panel.resetAspectRatio();
		assertEquals(List.of(400,200,0,0),List.of(panel.info.getWidth(),panel.info.getHeight(),panel.info.getCorrectX(),panel.info.getCorrectY()));
	}

	@Test
	void listStacksItemsWithMarginAndFindsTheClickedOne(){
		ListDrawableData list=new ListDrawableData();
		list.setPlaceAbsolute(10,20);
		list.setMargin(5);
		ImageData first=new ImageData(red(1,1));
		ImageData second=new ImageData(red(1,1));
		list.add(first);
		list.add(second);
		// sizes set after the list's, as LauncherActivity does
		first.setSizeAbsolute(30,10);
		second.setSizeAbsolute(30,20);
		assertEquals(0,list.getClicked(15,25));
		assertEquals(1,list.getClicked(39,54));
		assertEquals(-1,list.getClicked(15,32),"the margin between items");
		assertEquals(-1,list.getClicked(40,25),"right of the items");
		assertEquals(-1,list.getClicked(15,55),"below the last item");
	}

	@Test
	void ratioImageKeepsAspectWithNegativeWidthAndIsDrawnAtItsPixels(){
		RatioImageData data=new RatioImageData(red(20,10));
		data.setSize(-1,0.5f);
		data.setPlace(0.25f,0.5f);
		BufferedImage image=ImageCreator.createImage(List.of(data),200,100);
		assertEquals(100,data.get().getWidth());
		assertEquals(50,data.get().getHeight());
		assertEquals(Color.RED.getRGB(),image.getRGB(50,50));
		assertEquals(Color.RED.getRGB(),image.getRGB(149,99));
		assertEquals(0,image.getRGB(49,60));
		assertEquals(0,image.getRGB(150,60));
		assertEquals(0,image.getRGB(60,49));
	}

	@Test
	void transparencyFadesTheDrawing(){
		ImageData half=new ImageData(red(1,1));
		half.setSizeAbsolute(10,10);
		half.setTransparent(0.7f);
		ImageData hidden=new ImageData(red(1,1));
		hidden.setSizeAbsolute(10,10);
		hidden.setPlaceAbsolute(10,0);
		hidden.setTransparent(1);
		BufferedImage image=ImageCreator.createImage(List.of(half,hidden),20,10);
		assertEquals(77,image.getRGB(5,5)>>>24,1);
		assertEquals(0,image.getRGB(15,5)>>>24);
	}

	@Test
	void mouseEventsArriveInsideTheDrawingArea(){
		// the events are made before the window shows, as the toolkit's thread initialises
		// MouseEvent under its own lock once the pointer crosses the window
		JPanel panel=new JPanel();
		MouseEvent[] events={
				new MouseEvent(panel,MouseEvent.MOUSE_PRESSED,0,InputEvent.BUTTON3_DOWN_MASK,10,20,1,false,MouseEvent.BUTTON3),
				new MouseEvent(panel,MouseEvent.MOUSE_DRAGGED,0,InputEvent.BUTTON3_DOWN_MASK,10,20,0,false,MouseEvent.NOBUTTON),
				new MouseEvent(panel,MouseEvent.MOUSE_MOVED,0,0,10,20,0,false,MouseEvent.NOBUTTON),
				new MouseEvent(panel,MouseEvent.MOUSE_PRESSED,0,InputEvent.BUTTON1_DOWN_MASK,10,20,1,false,MouseEvent.BUTTON1)};
		MouseWheelEvent wheel=new MouseWheelEvent(panel,MouseEvent.MOUSE_WHEEL,0,0,10,20,0,false,MouseWheelEvent.WHEEL_UNIT_SCROLL,1,-1);
		ImageView view=new ImageView("test");
		view.show();
		view.setAspectRatio(1,1);
		PanelInfo info=view.getPanelInfo();
		List<List<Integer>> got=new ArrayList<>();
		MouseListener.ListenerAdapter adapter=new MouseListener.ListenerAdapter(new MouseListener(){
			@Override
			public void onMouseEvent(int e,int x,int y,int b){
				got.add(List.of(e,x,y,b));
			}
			@Override
			public void onMouseWheelEvent(int rotate){
				got.add(List.of(rotate));
			}
		},view);
		// Moving each event by the area's offset means the adapter, which subtracts it, must hand
		// back 10, 20.
		for(MouseEvent e:events)e.translatePoint(info.getCorrectX(),info.getCorrectY());
		adapter.mousePressed(events[0]);
		adapter.mouseDragged(events[1]);
		adapter.mouseMoved(events[2]);
		adapter.mousePressed(events[3]);
		adapter.mouseWheelMoved(wheel);
		// The drag keeps button 3 because its down mask is set, while the plain move has no mask
		// and reports 0.
		assertEquals(List.of(List.of(1,10,20,3),List.of(4,10,20,3),List.of(4,10,20,0),List.of(1,10,20,1),List.of(-1)),got);
		// A 1:1 ratio must give a square drawing area.
		assertEquals(info.getWidth(),info.getHeight());
	}
}
