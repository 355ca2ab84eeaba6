/*
 * A source part driven from outside: setValue stores a flag, and the next update() copies it to
 * the output and picks the high or low input image, so a changed value shows only after an update.
 */
package net.talbenix.logicl.gate;

import net.talbenix.logicl.core.ImageNumber;
import net.talbenix.logicl.core.Parts;

public class Input extends Parts{

	private boolean	input = false;

	@Override
	protected int getType(){
		return PARTS_INPUT_IO;
	}
	@Override
	protected void init() {
		setOut(false);
		setImage(ImageNumber.IO_INPUT_L);
	}
	@Override
	protected boolean isConnected(int dir){
		if(dir == getDirection()){
			return true;
		}
		return false;
	}

	@Override
	protected void update(boolean in_b, boolean in_r, boolean in_l) {
		setOut(input);
		if(input){
			setImage(ImageNumber.IO_INPUT_H);
		}else{
			setImage(ImageNumber.IO_INPUT_L);
		}
	}
	@Override
	protected boolean getFree(){
		return false;
	}

	/**
	 * Only stores the value; the output and image follow at the next update().
	 */
	public void setValue(boolean b){
		input = b;
	}
}
