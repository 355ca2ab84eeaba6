/*
 * A sink part: update records the back input in its own flag, readable through getValue, and swaps
 * between the high and low output images. It never changes the inherited output, which stays false
 * from init. It connects only on the side opposite its facing, so facing UP it joins DOWN; any
 * other facing value joins nothing.
 */
package net.talbenix.logicl.gate;

import net.talbenix.logicl.core.ImageNumber;
import net.talbenix.logicl.core.Parts;

public class Output extends Parts{

	private boolean output = false;

	@Override
	protected int getType(){
		return PARTS_OUTPUT_IO;
	}
	@Override
	protected void init() {
		setOut(false);
		setImage(ImageNumber.IO_OUTPUT_L);
	}
	@Override
	protected boolean isConnected(int dir){
		switch (getDirection()) {
		case DIRECTION_UP:
			if(dir == DIRECTION_DOWN){
				return true;
			}else{
				return false;
			}
		case DIRECTION_DOWN:
			if(dir == DIRECTION_UP){
				return true;
			}else{
				return false;
			}
		case DIRECTION_LEFT:
			if(dir == DIRECTION_RIGHT){
				return true;
			}else{
				return false;
			}
		case DIRECTION_RIGHT:
			if(dir == DIRECTION_LEFT){
				return true;
			}else{
				return false;
			}
		default:
			return false;
		}
	}

	@Override
	protected void update(boolean in_b, boolean in_r, boolean in_l) {
		// This flag, not the inherited output, is what getValue reports.
		output = in_b;
		if(in_b){
			setImage(ImageNumber.IO_OUTPUT_H);
		}else{
			setImage(ImageNumber.IO_OUTPUT_L);
		}
	}
	@Override
	protected boolean getFree(){
		return false;
	}

	public boolean getValue(){
		return output;
	}
}
