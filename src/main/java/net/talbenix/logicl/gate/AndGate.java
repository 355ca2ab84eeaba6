/*
 * A gate whose output is true only when the back, right and left inputs are all true, with the AND
 * high or low image to match; it keeps the base rule that every side connects.
 */
package net.talbenix.logicl.gate;

import net.talbenix.logicl.core.ImageNumber;
import net.talbenix.logicl.core.Parts;

public class AndGate extends Parts{

	@Override
	protected void init() {
		setOut(false);
		setImage(ImageNumber.GATE_AND_L);
	}

	@Override
	protected void update(boolean in_b, boolean in_r, boolean in_l) {
		if(in_b && in_r && in_l){
			setOut(true);
			setImage(ImageNumber.GATE_AND_H);
		}else{
			setOut(false);
			setImage(ImageNumber.GATE_AND_L);
		}
	}
	@Override
	protected int getType(){
		return PARTS_AND_GATE;
	}
	@Override
	protected boolean getFree(){
		return true;
	}

}
