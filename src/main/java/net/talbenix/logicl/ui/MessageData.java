/*
 * Draws a text message only for a limited number of draws after each show call, then stays hidden
 * until show runs again.
 */
package net.talbenix.logicl.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

import net.talbenix.lib.imagelib.PanelInfo;
import net.talbenix.lib.imagelib.RatioTextData;

public class MessageData extends RatioTextData {
	int time = 0;
	
	public MessageData() {
		this.setPlace(0f, 0.9f);
		this.setSize(1f, 1f);
		this.setTextSize(0.045f);
		this.get().setAlign(1);
	}
	
	public void show(String message) {
		time = 45;
		this.get().setText(message);
	}

	@Override
	protected void draw(Graphics g, PanelInfo info, JPanel panel) {
		// Each draw consumes one tick, so the text disappears after 45 draws.
		if (time > 0) {
			super.draw(g, info, panel);
			time--;
		}
	}
	
	
}
