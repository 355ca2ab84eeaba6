package net.talbenix.lib.imagelib;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class ImageLoader {

	/**
	 * @param path class-path path of the image
	 * @return the image, or null when reading it fails; a path with no resource throws
	 *         IllegalArgumentException
	 */
	public static BufferedImage loadResource(String path){
		// try-with-resources closes the stream when reading ends or fails.
		try(InputStream in=ImageLoader.class.getClassLoader().getResourceAsStream(path)){
			return ImageIO.read(in);
		}catch(IOException e){
			// A read failure gives null after the trace is printed, so callers must check for
			// null.
			e.printStackTrace();
			return null;
		}
	}
}
