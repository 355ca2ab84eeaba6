package net.talbenix.lib.imagelib;

import java.awt.image.BufferedImage;

public class RatioImageData extends RatioDataAdapter<ImageData> {

	public RatioImageData(BufferedImage image){
		super(new ImageData(image));
	}

	/**
	 * A negative width or height follows the other one by the image's aspect ratio.
	 */
	@Override
	protected void setSizeAbsolute(int width,int height){
		if(width<0){
			// Only one side can follow the other. Example: a 20x10 image with height 50 gets width
			// 50*20/10 = 100.
			width=height*get().getImageWidth()/get().getImageHeight();
		}else if(height<0){
			// If width is negative this branch is skipped, so with both negative the height stays
			// negative.
			height=width*get().getImageHeight()/get().getImageWidth();
		}
		super.setSizeAbsolute(width,height);
	}
}
