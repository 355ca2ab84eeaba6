/*
 * A gate whose output is true when any of the back, right or left inputs is true, with the
 * matching OR high or low image; every side connects under the base rule.
 */
package net.talbenix.logicl.gate;

import net.talbenix.logicl.core.ImageNumber;
import net.talbenix.logicl.core.Parts;

public class OrGate extends Parts{

	@Override
	protected void init() {
		setOut(false);
		setImage(ImageNumber.GATE_OR_L);
	}

	@Override
	protected void update(boolean in_b, boolean in_r, boolean in_l) {
		if(in_b || in_r || in_l){
			setOut(true);
			setImage(ImageNumber.GATE_OR_H);
		}else{
			setOut(false);
			setImage(ImageNumber.GATE_OR_L);
		}
	}
	@Override
	protected int getType(){
		return PARTS_OR_GATE;
	}
	@Override
	protected boolean getFree(){
		return false;
	}

}
