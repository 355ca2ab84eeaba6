/*
 * An inverter on the back input: update sets the output to the opposite of in_b and shows the low
 * image when in_b is true. It connects along its own axis only, so facing UP or DOWN joins UP and
 * DOWN, and facing LEFT or RIGHT joins LEFT and RIGHT; the right and left inputs are ignored.
 */
package net.talbenix.logicl.gate;

import net.talbenix.logicl.core.ImageNumber;
import net.talbenix.logicl.core.Parts;

public class NotGate extends Parts{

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
			setImage(ImageNumber.GATE_NOT_L);
		}else{
			setImage(ImageNumber.GATE_NOT_H);
		}
	}
	@Override
	protected int getType(){
		return PARTS_NOT_GATE;
	}
	@Override
	protected boolean getFree(){
		return false;
	}

}
