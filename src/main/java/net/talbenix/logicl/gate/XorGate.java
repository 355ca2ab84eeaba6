/*
 * A gate that counts its true inputs and outputs true only when exactly one is set, so three true
 * inputs give false.
 */
package net.talbenix.logicl.gate;

import net.talbenix.logicl.core.ImageNumber;
import net.talbenix.logicl.core.Parts;

public class XorGate extends Parts{

	@Override
	protected void init() {
		setOut(false);
		setImage(ImageNumber.GATE_XOR_L);
	}

	@Override
	protected void update(boolean in_b, boolean in_r, boolean in_l) {
		// Example: in_b and in_r true gives num 2, so the output is false and the low image is
		// shown.
		int num = 0;
		if(in_b){num++;}
		if(in_r){num++;}
		if(in_l){num++;}
		if(num == 1){
			setOut(true);
			setImage(ImageNumber.GATE_XOR_H);
		}else{
			setOut(false);
			setImage(ImageNumber.GATE_XOR_L);
		}
	}
	@Override
	protected int getType(){
		return PARTS_XOR_GATE;
	}
	@Override
	protected boolean getFree(){
		return false;
	}

}
