package net.talbenix.lib.imagelib;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Text in its box, one line per "\n", drawn from the top over an optional background image.
 */
public class TextData extends AbsoluteDrawableData {
	private String[] lines={};
	/** 0 left, 1 centre, 2 right */
	private int align=0;
	/** in pixels; 0 keeps the font's own size */
	private int textSize=0;
	private Color color;
	private BufferedImage background;

	public void setText(String text){
		// String.split drops trailing empty lines. An empty text still gives one empty line.
		lines=text.split("\n");
	}
	public void setAlign(int align){
		this.align=align;
	}
	public void setTextSize(int textSize){
		this.textSize=textSize;
	}
	public void setColor(Color color){
		this.color=color;
	}
	public void setBackground(BufferedImage background){
		this.background=background;
	}

	@Override
	protected void draw(Graphics g,PanelInfo info,JPanel panel){
		int left=x+info.getCorrectX();
		int top=y+info.getCorrectY();
		if(background!=null){
			g.drawImage(background,left,top,getWidth(),getHeight(),panel);
		}
		if(textSize>0){
			// The font is changed only on the per-item copy of the Graphics from callDraw.
			g.setFont(g.getFont().deriveFont((float)textSize));
		}
		g.setColor(color!=null?color:Color.BLACK);
		FontMetrics fm=g.getFontMetrics();
		for(int i=0;i<lines.length;i++){
			// This is negative when a line is wider than the box, so centred or right-aligned text
			// then starts left of the box.
			int space=getWidth()-fm.stringWidth(lines[i]);
			int tx=left+(align==1?space/2:align==2?space:0);
			// The baseline of line i is one ascent plus i line heights below the top.
			g.drawString(lines[i],tx,top+fm.getAscent()+i*fm.getHeight());
		}
	}
}
