/*
 * Base for one screen of the game; every hook except draw is an empty default, so a screen
 * overrides only the events it handles, while draw must fill the list that is then painted.
 */
package net.talbenix.logicl;

import java.awt.event.KeyEvent;
import java.util.List;

import net.talbenix.lib.imagelib.DrawableData;
import net.talbenix.lib.imagelib.PanelInfo;

/**
 * 画面一つ分の処理。Mainが切り替えて、ループとイベントを渡す。
 * */
abstract class Activity {

	/**
	 * 毎フレームのロジック処理
	 * */
	protected void update() {}

	/**
	 * 描画するデータをlistに詰めます
	 * @param list 描画するデータ
	 * @param info 描画領域
	 * */
	protected abstract void draw(List<DrawableData> list, PanelInfo info);

	public void keyPressed(KeyEvent e) {}

	public void keyReleased(KeyEvent e) {}

	public void keyTyped(KeyEvent e) {}

	/**
	 * @see net.talbenix.lib.imagelib.MouseListener#onMouseEvent(int, int, int, int)
	 * */
	public void onMouseEvent(int e, int x, int y, int b) {}

	/**
	 * The rotation as MouseWheelEvent reports it, negative when the wheel turns away from the
	 * user.
	 */
	public void onMouseWheelEvent(int rotate) {}
}
