/*
 * Builds the stage-select screen. It reads the stage list from resources, splits the stages into
 * chapters of eleven, and marks cleared stages from the save file. It draws a chapter column, a
 * stage column and a preview image sized to the panel. Mouse clicks pick a chapter or a stage, and
 * a second click on the selected stage asks Main to start it. selectedChapter, selectedStage and
 * image are shared state: each selection change resets image so that the next draw rebuilds the
 * preview.
 */
package net.talbenix.logicl;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import net.talbenix.lib.imagelib.DrawableData;
import net.talbenix.lib.imagelib.ImageLoader;
import net.talbenix.lib.imagelib.ListDrawableData;
import net.talbenix.lib.imagelib.PanelInfo;
import net.talbenix.lib.imagelib.RatioImageData;
import net.talbenix.lib.imagelib.RatioTextData;
import net.talbenix.lib.imagelib.TextData;

import pochi.lib.MyDataBase.DataManager;

/**
 * タイトル画面などのステージ選択画面
 * */
class LauncherActivity extends Activity {
	
    /**
     * Loaded once when the class loads and shared by every instance. These serve as the
     * backgrounds for normal, cleared and selected entries.
     */
    private static BufferedImage textBackground = 
    		ImageLoader.loadResource(Main.RES + "img/system_light.png");
    private static BufferedImage textBackgroundGreen = 
    		ImageLoader.loadResource(Main.RES + "img/system_lightGreen.png");
    private static BufferedImage textSelected = 
    		ImageLoader.loadResource(Main.RES + "img/menu_background.png");
    
    private Main main;
    
    /** 選択されている章 */
    private int selectedChapter = -1;
    /** 選択されているステージ */
    private int selectedStage = -1;
    
    /**
     * Current preview bitmap. Setting it to textBackground marks it stale, because draw rebuilds
     * it whenever its size differs from the preview area.
     */
    private BufferedImage image = textBackground;
    private RatioTextData titleText = new RatioTextData();
    private RatioTextData versionText = new RatioTextData();
    private RatioImageData imageData = new RatioImageData(textBackground);
    
    /**
     * First entry of the stage list. Its image is shown while no stage is selected, and it is kept
     * out of every chapter.
     */
    private StageData about;
    
    /**
     * Chapters of at most eleven stages each, indexed as [chapter][stage] in the same order as the
     * stage list.
     */
    private StageData[][] stageData;
    
    /**
     * [0] : chapter<br>
     * [1] : stage
     * */
    private ListDrawableData[] listData = new ListDrawableData[2];
    
    /**
     * @param main メインクラス
     * @param chapter 選択されていた章
     * */
    LauncherActivity(Main main, int chapter) {
    	this.main = main;
    	
    	// Order matters here: loadClearData and openChapter both read the stageData and listData
    	// that loadStages fills.
    	loadStages();
    	loadClearData();
    	openChapter(chapter);
    	
    	// Positions and sizes are fractions of the panel, so the layout follows the window size.
    	imageData.setPlace(0.3f, 0.1f);
    	imageData.setSize(0.675f, 0.875f);
    	imageData.get().setSizeAbsolute(1, 1);
    	
        titleText.get().setText("Logicl");
        titleText.get().setAlign(1);
        titleText.setPlace(0.05f, 0.0f);
        titleText.setSize(0.9f, 0.075f);
        titleText.setTextSize(0.05f);
        titleText.get().setBackground(textBackground);
        
        versionText.get().setText(Main.VERSION);
        versionText.get().setAlign(2);
        versionText.setPlace(0.1f, 0.0f);
        versionText.setSize(0.8f, 0.1f);
        versionText.setTextSize(0.025f);	
    }
    
    private void loadStages(){
    	List<StageData> list;
    	{ //create list
			List<StageData> allStage = new ArrayList<StageData>();
			{ //listの読み込み
				List<String> fileList = new ArrayList<String>();
				try (Scanner s = new Scanner(getClass()
						.getClassLoader()
						.getResourceAsStream(Main.RES + "stage/list.txt"), "UTF-8")) {
					// hasNext stops once only whitespace is left, so trailing blank lines in the
					// list are not read as names.
					while (s.hasNext()) {
						fileList.add(s.nextLine());
					}
				}
				for (String title : fileList) {
					String data = Main.loadResource("stage/" + title, this);
					// A name whose resource is missing is skipped rather than added.
					if (data == null) continue;
					allStage.add(new StageData(new DataManager(data)));
				}
			}
			// The list must name at least one loadable stage, because the first one is removed and
			// taken as the about page.
			about = allStage.remove(0);
			list = allStage;
    	}
    	
		// Rounds up to whole chapters of eleven. For example, 23 stages give 22/11+1 = 3 chapters,
		// holding 11, 11 and 1 stages.
		stageData = new StageData[(list.size() - 1) / 11 + 1][];
		
		listData[0] = new ListDrawableData();
		listData[1] = new ListDrawableData();
		
		for (int i = 0; i < stageData.length; i++) {
			List<StageData> chapter 
				= list.subList(i * 11, Math.min((i + 1) * 11, list.size()));
			stageData[i] = chapter.toArray(new StageData[chapter.size()]);
			
			TextData t = new TextData();
			t.setText("第" + (i + 1) + "章");
			t.setAlign(1);
			t.setBackground(textBackground);
			
			listData[0].add(t);
		}
    }
    
    private void loadClearData() {
    	// Without a save file, every stage keeps its current clear state.
    	if (!Main.fileExists("clear.save")) return;
    	DataManager dm = new DataManager(Main.loadFile("clear.save"));
    	
		for (StageData[] s : stageData) {
			for (StageData d : s) {
				// A stage is marked clear only when the value looked up for its title equals the
				// string true.
				d.setClear(dm.getValueD("false", d.getTitle()).equals("true"));
			}
		}
    }
    
	@Override
	protected void draw(List<DrawableData> list, PanelInfo p) {
		list.clear();
		list.add(titleText);
		list.add(versionText);
		// Widths of the chapter and stage columns as fractions of panel width. On an 800 px panel,
		// the chapter column sits at x=20 with width 88, and the stage column at x=116
		// (0.025+0.120) with width 108.
		float[] w = { 0.110f, 0.135f };
		for (int i = 0; i < 2; i++) {
			listData[i].setPlaceAbsolute(
	        		(int)(p.getWidth() * (0.025f + i * (w[0] + 0.01f))), 
					(int)(p.getHeight() * 0.1f));
			listData[i].setSizeAbsolute(
					(int)(p.getWidth() * w[i]), 
					(int)(p.getHeight() * 0.9f));
			listData[i].setMargin((int) (p.getHeight() * 0.02f));
			// Copied to a final local because the lambda cannot capture the loop variable i.
			final float FW = w[i];
			listData[i].forEach(arg -> {
				TextData t = (TextData) arg;
				t.setTextSize((int) (p.getHeight() * 0.04f));
				t.setSizeAbsolute(
						(int) (p.getWidth() * FW), 
						(int) (p.getHeight() * 0.06f));
			});
			list.add(listData[i]);
		}
		// The preview is rebuilt only when its size no longer matches the preview area, which
		// happens after a resize or after a selection has reset image.
		if (image.getWidth() != imageData.get().getWidth()
				|| image.getHeight() != imageData.get().getHeight()) {
			if (selectedStage >= 0)
				image = stageData[selectedChapter][selectedStage]
					.getImage(imageData.get().getWidth(), imageData.get().getHeight());
			else image = about.getImage(imageData.get().getWidth(), imageData.get().getHeight());
			imageData.get().setImage(image);
		}
		list.add(imageData);
	}
	
	private void openChapter(int chapter) {
		// Reopening the open chapter does nothing. Since selectedChapter starts at -1, the first
		// call from the constructor always runs.
		if (selectedChapter == chapter) return;
		
		// Tells Main which chapter was chosen, so that the next title screen reopens it.
		main.setChapter(chapter);
		
		if (selectedChapter >= 0) ((TextData) listData[0].get(selectedChapter)).setBackground(textBackground);
		selectedChapter = chapter;
		// Any stage selection is cleared, because stage indices belong to the old chapter.
		selectedStage = -1;
		((TextData) listData[0].get(selectedChapter)).setBackground(textSelected);
		listData[1].clear();
		for (int i = 0; i < 11 && i < stageData[chapter].length; i++) {
			TextData t = new TextData();
			t.setText(stageData[chapter][i].getTitle());
			t.setAlign(1);
			if (!stageData[chapter][i].isClear())
				t.setBackground(textBackground);
			else t.setBackground(textBackgroundGreen);
			listData[1].add(t);
		}
		image = textBackground;
	}
	
	private void selectStage(int stage) {
		// A second click on the selected stage starts it, except for readme stages, which only
		// show their preview.
		if (stage == selectedStage) {
			if (stageData[selectedChapter][selectedStage].isReadme()) return;
			main.startStage(stageData[selectedChapter][selectedStage]);
		}else {
			// Restores the previous stage's background, green if it is cleared, before the new one
			// is highlighted.
			if (selectedStage >= 0){
				if (!stageData[selectedChapter][selectedStage].isClear())
					((TextData) listData[1].get(selectedStage))
						.setBackground(textBackground);
				else ((TextData) listData[1].get(selectedStage))
					.setBackground(textBackgroundGreen);
			}
			selectedStage = stage;
			((TextData) listData[1].get(selectedStage)).setBackground(textSelected);
			image = textBackground;
		}
	}

	@Override
	public void onMouseEvent(int e, int x, int y, int b) {
		// Only events with code 1 and button 1 are handled. The chapter column is tested first, so
		// a hit there never reaches the stage column.
		if (e == 1 && b == 1) {
			int num = listData[0].getClicked(x, y);
			if (num != -1){
				openChapter(num);
				return;
			}
			num = listData[1].getClicked(x, y);
			if (num != -1) selectStage(num);
		}
	}
}
