/*
 * A part whose output is true from init onward: update ignores all inputs, and it reports a
 * connection only on the side it faces.
 */
package net.talbenix.logicl.gate;

import net.talbenix.logicl.core.ImageNumber;
import net.talbenix.logicl.core.Parts;

public class AlwaysGate extends Parts{

	@Override
	protected void init() {
		setOut(true);
		setImage(ImageNumber.GATE_ALWAYS);
	}
	@Override
	protected boolean isConnected(int dir){
		if(dir == getDirection()){
			return true;
		}
		return false;
	}
	@Override
	protected void update(boolean in_b, boolean in_r, boolean in_l) {}
	@Override
	protected int getType(){
		return PARTS_ALWAYS_GATE;
	}
	@Override
	protected boolean getFree(){
		return false;
	}

}
