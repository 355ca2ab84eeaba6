/*
 * Builds and drives a modal in-game menu. show, titleMessage, showHelp and loadData each set the
 * visible flag, reset the cursor, and replace the title and the item list with anonymous
 * MenuObject subclasses. Each item's selected() runs one of the callbacks given at construction or
 * closes the menu. The caller polls isShowed, forwards mouse and key events, and collects
 * drawables through draw. One of the four builders must run before draw or any event is handled,
 * because the title and the list start out null.
 */
package net.talbenix.logicl.ui;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.function.Consumer;

import net.talbenix.lib.imagelib.DrawableData;
import net.talbenix.lib.imagelib.ImageLoader;
import net.talbenix.lib.imagelib.RatioImageData;
import net.talbenix.lib.imagelib.RatioTextData;
import net.talbenix.logicl.Main;

public class MenuProvider{
	private boolean show = false;
	private int menuCursor = 0;
	private BufferedImage backGround;
	private RatioImageData cursor;
	private MenuObject[] menuList;
	private MenuObject menuTitle;
	private Runnable reset;
	private Runnable saveBoard;
	private Runnable loadBoard;
	private Runnable showTitle;
	private Consumer<String> showHint;
	
	public MenuProvider(Runnable reset, Runnable saveBoard, Runnable loadBoard, Runnable showTitle, Consumer<String> showHint){
		this.reset = reset;
		this.saveBoard = saveBoard;
		this.loadBoard = loadBoard;
		this.showTitle = showTitle;
		this.showHint = showHint;
		
		backGround = ImageLoader.loadResource("net/talbenix/logicl/res/img/menu_background.png");
		cursor = new RatioImageData(ImageLoader.loadResource("net/talbenix/logicl/res/img/parts/wire_cross.png"));
		cursor.setSize(-1, 0.06f);
	}
	public void show() {
		show = true;
		menuCursor = 0;
		// The title row at num -1.35 lands at vertical ratio 0.1*(-1.35+4) = 0.265, above the
		// items at 0.4, 0.5 and 0.6.
		menuTitle = new MenuObject(-1.35f, "MENU"){void selected(){}};
		menuList = new MenuObject[3];
		// Selecting this item does not close the menu; it swaps the contents for the confirmation
		// menu built by titleMessage.
		menuList[0] = new MenuObject(0, "タイトルに戻る"){void selected(){titleMessage();}};
		menuList[1] = new MenuObject(1, "全消去"){void selected(){reset.run(); show=false;}};
		menuList[2] = new MenuObject(2, "back"){void selected(){show=false;}};
	}
	public void titleMessage() {
		show = true;
		menuCursor = 0;
		menuTitle = new MenuObject(-1.35f, "タイトルに戻りますか"){void selected(){}};
		menuList = new MenuObject[3];
		menuList[0] = new MenuObject(0, "保存して戻る"){void selected(){saveBoard.run(); showTitle.run();}};
		menuList[1] = new MenuObject(1, "保存せず戻る"){void selected(){showTitle.run();}};
		menuList[2] = new MenuObject(2, "いいえ"){void selected(){show = false;}};
	}
	public void showHelp() {
		show = true;
		menuCursor = 0;
		menuTitle = new MenuObject(-1.35f, "Help"){void selected(){}};
		menuList = new MenuObject[3];
		menuList[0] = new MenuObject(0, "操作について"){void selected(){
			// A null result shows no hint, but the menu still closes.
			String s = Main.loadResource("help_ctrl.txt", this);
			if (s != null) showHint.accept(s);
			show = false;
		}};
		menuList[1] = new MenuObject(1, "部品について"){void selected(){
			String s = Main.loadResource("help_parts.txt", this);
			if (s != null) showHint.accept(s);
			show = false;
		}};
		menuList[2] = new MenuObject(2, "back"){void selected(){show=false;}};
	}
	public void loadData () {
		show = true;
		menuCursor = 0;
		menuTitle = new MenuObject(-1.35f, "データを読み込みますか"){void selected(){}};
		menuList = new MenuObject[2];
		menuList[0] = new MenuObject(0, "はい"){void selected(){loadBoard.run(); show=false;}};
		menuList[1] = new MenuObject(1, "いいえ"){void selected(){show=false;}};
	}
	
	public boolean isShowed() {
		return show;
	}
	public void draw(List<DrawableData> list) {
		list.add(menuTitle.image);
		list.add(menuTitle.text);
		for (MenuObject mo : menuList) {
			list.add(mo.image);
			list.add(mo.text);
		}
		// The cursor uses the same row formula as the items, so cursor 2 sits at vertical ratio
		// 0.6, level with the third item.
		cursor.setPlace(0.24f, 0.1f*(menuCursor+4));
		list.add(cursor);
	}
	
	public void onMouseEvent(int state, int x, int y, int button, int pWidth, int pHeight) {
		// state 1 with button 1: click; clicking outside every item selects the last one
		if (state == 1 && button == 1) {
			boolean voidSpace = true;
			for (MenuObject mo: menuList) {
				if (mo.isClicked(x, y, pWidth, pHeight)){
					mo.selected();
					voidSpace = false;
				}
			}
			// In every menu built here the last item closes the menu, so a click on empty space
			// acts as cancel.
			if (voidSpace) menuList[menuList.length - 1].selected();
		}
		// state 4: pointer movement moves the cursor to the hovered item
		else if (state == 4) {
			for (int i=0; i<menuList.length; i++) {
				// Only a row under the pointer moves the cursor; when the pointer is off all rows,
				// the cursor stays where it was.
				if (menuList[i].isClicked(x, y, pWidth, pHeight)) menuCursor = i;
			}
		}
	}
	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_UP:
				// The cursor wraps around: with three items, UP at 0 jumps to 2 and DOWN at 2
				// returns to 0.
				if (menuCursor > 0) menuCursor --;
				else menuCursor = menuList.length-1;
				break;
			case KeyEvent.VK_DOWN:
				if (menuCursor < menuList.length-1) menuCursor ++;
				else menuCursor = 0;
				break;
			case KeyEvent.VK_ENTER:
				menuList[menuCursor].selected();
				break;
			case KeyEvent.VK_ESCAPE:
				// Escape only clears the flag; the current title and items remain until a builder
				// replaces them.
				show = false;
				break;
		}
	}
	/**
	 * Each item places its background image and its label on row num; subclasses supply the action
	 * in selected().
	 */
	private abstract class MenuObject{
		private RatioImageData image;
		private RatioTextData text;
		private float num;
		MenuObject(float num, String menuText){
			this.num = num;
			image = new RatioImageData(backGround);
			image.setPlace(0.235f, 0.1f*(num+4));
			image.setSize(0.53f, 0.06f);
			text = new RatioTextData();
			text.get().setText(menuText);
			text.setPlace(0.3f, 0.1f*(num+4));
			text.setSize(0.465f, 0.2f);
			text.setTextSize(0.047f); 
		}
		boolean isClicked(int x, int y, int pWidth, int pHeight) {
			// The hit box spans 25% to 75% of the panel width and 0.06 of its height from the row
			// top, with the edges excluded. For example, on an 800x600 panel, num 1 accepts x in
			// (200,600) and y in (300,336).
			int sx = (int) (0.25f * pWidth),
				sy = (int) ((0.1f*(num+4)) * pHeight),
				ex = (int) (0.75f * pWidth),
				ey = (int) ((0.1f*(num+4)+0.06f) * pHeight); 
			if (sx < x && x < ex && sy < y && y < ey) return true;
			else return false;
		}
		abstract void selected();
	}
}
