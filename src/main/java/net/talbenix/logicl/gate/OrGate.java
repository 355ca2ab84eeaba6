package net.talbenix.logicl.gate;

import net.talbenix.logicl.core.Parts;

public class OrGate extends Parts{

	@Override
	protected void init() {
		setOut(false);
		setImage(107);
	}

	@Override
	protected void update(boolean in_b, boolean in_r, boolean in_l) {
		if(in_b || in_r || in_l){
			setOut(true);
			setImage(106);
		}else{
			setOut(false);
			setImage(107);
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
