/*
 * Same inversion and axis rule as the plain NOT gate, but update switches between the NOT-light
 * images and getType reports PARTS_NOT_LIGHT. Before the first update, the image is the plain NOT
 * high image set in init.
 */
package net.talbenix.logicl.gate;

import net.talbenix.logicl.core.ImageNumber;
import net.talbenix.logicl.core.Parts;

public class NotGateLight extends Parts{

	@Override
	protected void init() {
		setOut(true);
		setImage(ImageNumber.GATE_NOT_H);
	}
	@Override
	protected boolean isConnected(int dir){
		if(getDirection() == DIRECTION_UP || getDirection() == DIRECTION_DOWN){
			if(dir == DIRECTION_UP || dir == DIRECTION_DOWN){
				return true;
			}else{
				return false;
			}
		}else{
			if(dir == DIRECTION_LEFT || dir == DIRECTION_RIGHT){
				return true;
			}else{
				return false;
			}
		}
	}

	@Override
	protected void update(boolean in_b, boolean in_r, boolean in_l) {
		setOut(!in_b);
		if(in_b){
			setImage(ImageNumber.GATE_NOT_LIGHT_L);
		}else{
			setImage(ImageNumber.GATE_NOT_LIGHT_H);
		}
	}
	@Override
	protected int getType(){
		return PARTS_NOT_LIGHT;
	}
	@Override
	protected boolean getFree(){
		return false;
	}

}
