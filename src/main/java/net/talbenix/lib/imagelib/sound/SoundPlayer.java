/*
 * Plays a sound file through a JavaFX AudioClip loaded from the file's URI, at full volume.
 */
package net.talbenix.lib.imagelib.sound;

import java.io.File;

import javafx.scene.media.AudioClip;

public class SoundPlayer {
	private AudioClip audioClip;
	public SoundPlayer(File file){
		audioClip=new AudioClip(file.toURI().toString());
	}

	/**音を鳴らす
	 * @param cycleCount 繰り返し回数
	 * @param time 音の再生時間(0以下で無制限)
	 */
	public void playSound(int cycleCount,long time){
		audioClip.setCycleCount(cycleCount);
		audioClip.setVolume(1.0);
		audioClip.play();

		// A positive time blocks the calling thread for that many milliseconds, then stops the
		// clip; an interrupt is printed and the clip is stopped anyway.
		if(time>0){
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audioClip.stop();
		}
	}
	public void stopSound(){
		audioClip.stop();
	}
}
