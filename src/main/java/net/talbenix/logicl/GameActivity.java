/*
 * Runs the screen for one puzzle stage: a board grid, a side area of part icons and buttons, and
 * overlays for results, hints, the menu and messages. Keys and mouse move a board cursor or a part
 * cursor, place parts, turn the direction and feed stage inputs to the board. init rebuilds the
 * tile grid and side icons whenever the board is replaced: on construction, reset or load. draw
 * rebuilds the whole drawable list on each call, scaling every grid image through the shared
 * gridData.
 */
package net.talbenix.logicl;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.talbenix.lib.imagelib.DrawableData;
import net.talbenix.lib.imagelib.ImageCreator;
import net.talbenix.lib.imagelib.ImageData;
import net.talbenix.lib.imagelib.ImageLoader;
import net.talbenix.lib.imagelib.PanelInfo;
import net.talbenix.lib.imagelib.PartDrawableData;
import net.talbenix.lib.imagelib.RatioDataAdapter;
import net.talbenix.lib.imagelib.RatioImageData;
import net.talbenix.lib.imagelib.RatioTextData;
import net.talbenix.logicl.core.Board;
import net.talbenix.logicl.core.Parts;
import net.talbenix.logicl.ui.GridImageData;
import net.talbenix.logicl.ui.ImageManager;
import net.talbenix.logicl.ui.MenuProvider;
import net.talbenix.logicl.ui.MessageData;

import pochi.lib.MyDataBase.DataManager;

class GameActivity extends Activity{
	/**
	 * The side column shows this many parts, in rows 0 to 6.
	 */
	private static final int PARTS_NUM=7;
	/**
	 * Every GridImageData shares this object, so the cell size set in drawGame rescales all of
	 * them together.
	 */
	private GridImageData.GridData gridData=new GridImageData.GridData();
	private RatioDataAdapter<PartDrawableData> frame=new RatioDataAdapter<>(new PartDrawableData());
	/**
	 * The panel size from the last draw, used to size the hint and result overlays and to pass to
	 * the menu's mouse handling.
	 */
	private int panelWidth;
	private int panelHeight;
	private BufferedImage backGround;

	private Main main;
	private Board board;
	private StageData stage;

	private boolean chooseParts=false;

	/**
	 * The menu's actions call back into reset, save, load, the title screen and the hint overlay.
	 */
	private MenuProvider menu=new MenuProvider(()->reset(),()->saveBoard(),()->loadBoard(),()->showTitle(),s->showHint(s));

	private MessageData message=new MessageData();

	private Cursor cursor=new Cursor();
	private PartsCursor partsCursor=new PartsCursor();

	private int direction=Parts.DIRECTION_UP;

	private GridImageData[][] imageMap;
	private List<GridImageData> systemImages=new ArrayList<>();
	private ImageData resultImage;
	private ImageData hintImage;
	private String hintMessage;

	/**
	 * Board-cell cursor; each move is clamped to the board's bounds.
	 */
	private class Cursor{
		int x,y;
		private GridImageData image;
		Cursor(){
			image=new GridImageData(ImageLoader.loadResource("net/talbenix/logicl/res/img/cursor.png"), gridData);
			image.setTransparent(0.3f);
		}
		GridImageData getImage(){
			image.setPlace(x, y);
			return image;
		}
		void moveUp(){
			if(y>0)y--;
		}
		void moveDown(){
			if(y<board.getHeight()-1)y++;
		}
		void moveLeft(){
			if(x>0)x--;
		}
		void moveRight(){
			if(x<board.getWidth()-1)x++;
		}
	}

	/**
	 * Cursor over the part rows of the side column; the chosen row is also the board's current
	 * part.
	 */
	private class PartsCursor{
		private int num;
		private GridImageData image;

		PartsCursor(){
			image=new GridImageData(ImageLoader.loadResource("net/talbenix/logicl/res/img/cursor.png"), gridData);
			image.setTransparent(0.3f);
		}
		DrawableData getImage(){
			image.setPlace(board.getWidth()+1, num);
			return image;
		}
		void moveUp(){
			moveTo(num-1);
		}
		void moveDown(){
			moveTo(num+1);
		}
		/**
		 * Rows outside 0 to PARTS_NUM-1 are ignored, which keeps the cursor on a part icon.
		 */
		void moveTo(int num){
			if(num>=0&&num<getListSize()){
				this.num=num;
				board.setParts(num);
			}
		}
		int getNum(){
			return num;
		}
		int getListSize(){
			return PARTS_NUM;
		}
	}

	/**
	 * The cursor and partsCursor fields are set before this body runs, so init can read the part
	 * selection.
	 */
	private GameActivity(Board board,Main main){
		this.main=main;
		gridData.setGridSize(1,1);
		this.backGround=ImageLoader.loadResource("net/talbenix/logicl/res/img/parts/board.png");
		init(board);
	}
	GameActivity(StageData data,Main main){
		// stage is still null inside the chained constructor, so init_icons keeps the rotate
		// button and it is removed here instead.
		this(data.getBoard(),main);
		this.stage=data;
		// The hint overlay starts out as the background tile, so its image size normally differs
		// from the panel-based size set in draw, and the first draw rebuilds it from hintMessage
		// through showHint.
		hintImage=new ImageData(backGround);
		hintMessage=stage.getHint();
		if(Main.fileExists(stage.getTitle()+".save")){
			menu.loadData();
		}
		if(!stage.getRotate()){
			systemImages.remove(systemImages.size()-1);
		}
	}

	private void reset(){
		init(stage.getBoard());
	}
	/**
	 * Stores the board as DataManager text in a file named after the stage title; loadBoard reads
	 * the same file back.
	 */
	private void saveBoard(){
		DataManager data=new DataManager();
		board.putData(data);
		Main.writeFile(stage.getTitle()+".save", data.toString());
	}
	private void showTitle(){
		main.showTitle();
	}
	private void showHint(String hint){
		List<DrawableData> list=new ArrayList<>();
		RatioImageData back=new RatioImageData(ImageLoader.loadResource("net/talbenix/logicl/res/img/system_light.png"));
		back.setSize(1,1);
		list.add(back);

		RatioTextData help=new RatioTextData();
		help.get().setText(" ヒント ");
		help.get().setBackground(ImageLoader.loadResource("net/talbenix/logicl/res/img/menu_background.png"));
		help.setTextSize(0.07f);
		help.setSize(1,0.1f);
		help.setPlace(0, 0);
		list.add(help);

		help=new RatioTextData();
		help.get().setText(hint);
		help.setTextSize(0.05f);
		help.setSize(0.9f,0.875f);
		help.setPlace(0.05f,0.125f);
		list.add(help);

		// The hint is drawn at 80% by 70% of the panel with a 10% offset; for an 1000x800 panel
		// that is 800x560 at (100,80).
		hintImage=new ImageData(ImageCreator.createImage(list,(int)(panelWidth*0.8f),(int)(panelHeight*0.7f)));
		hintImage.setSizeAbsolute((int)(panelWidth*0.8f),(int)(panelHeight*0.7f));
		hintImage.setPlaceAbsolute((int)(panelWidth*0.1f),(int)(panelHeight*0.1f));
		hintMessage=hint;
	}
	private void loadBoard(){
		DataManager data=new DataManager(Main.loadFile(stage.getTitle()+".save"));
		init(Board.loadData(data));
	}
	private void saveClear(){
		DataManager data;
		// Entries already in clear.save are kept, and this stage's flag is added as "true" or
		// "false" with its title.
		if(!Main.fileExists("clear.save")){
			data=new DataManager();
		}else{
			data=new DataManager(Main.loadFile("clear.save"));
		}
		data.putValue(stage.isClear()?"true":"false", stage.getTitle());
		Main.writeFile("clear.save", data.toString());
	}

	private void init(Board board){
		this.board=board;
		// A new board (reset or loaded) takes the part and direction the screen shows.
		board.setParts(partsCursor.getNum());
		board.setDirection(direction);
		// The board takes w columns, then one blank column and two side columns, which gives the
		// w+3 width ratio.
		main.setAspectRatio(board.getWidth()+3,board.getHeight());

		imageMap=new GridImageData[board.getWidth()][board.getHeight()];
		for(int x=0;x<board.getWidth();x++){
			for(int y=0;y<board.getHeight();y++){
				GridImageData d=new GridImageData(backGround,gridData);
				d.setPlace(x,y);
				imageMap[x][y]=d;
				// Cells outside the editable area keep a 0.7 transparency.
				if(!isRange(x,y)){
					d.setTransparent(0.7f);
				}
			}
		}

		init_icons();
	}
	private void init_icons(){
		systemImages.clear();
		//parts
		String[] partsPath={"img/parts/wire_1111_h.png","img/parts/wire_cross_11_hh.png",};
		// The first two parts come from fixed files and the rest from ImageManager.
		for(int i=0;i<PARTS_NUM;i++){
			GridImageData d;
			if(i<=1){
				 d=new GridImageData(ImageLoader.loadResource("net/talbenix/logicl/res/"+partsPath[i]), gridData);
			}else{
				 // Parts from index 2 on use the board's image number for that index, facing up.
				 d=new GridImageData(ImageManager.getImage(Board.PartsImageNums[i],Parts.DIRECTION_UP), gridData);
			}
			d.setPlace(board.getWidth()+1,i);
			systemImages.add(d);
		}

		String[] namePath={"img/name_not.png","img/name_and.png","img/name_or.png","img/name_xor.png",};
		for(int i=0;i<namePath.length;i++){
			GridImageData d=new GridImageData(ImageLoader.loadResource("net/talbenix/logicl/res/"+namePath[i]), gridData);
			// The gate names sit beside the part rows 3 to 6.
			d.setPlace(board.getWidth()+2,i+3);
			systemImages.add(d);
		}

		String[] buttonPath={"img/system_menu.png","img/system_help.png","img/system_start.png","img/system_hint.png","img/system_rotate.png"};
		for(int i=0;i<buttonPath.length;i++){
			GridImageData d=new GridImageData(ImageLoader.loadResource("net/talbenix/logicl/res/"+buttonPath[i]), gridData);
			// i%2 picks the column and i/2 counts rows up from the bottom: menu (w+1,h-1), help
			// (w+2,h-1), start (w+1,h-2), hint (w+2,h-2), rotate (w+1,h-3). The rotate button is
			// added last, so removing the last element drops only that button.
			d.setPlace(board.getWidth()+1+i%2,board.getHeight()-1-i/2);
			systemImages.add(d);
		}
		if(stage!=null&&!stage.getRotate()){
			systemImages.remove(systemImages.size()-1);
		}

	}

	@Override
	protected void update() {
		board.update();
	}
	@Override
	protected void draw(List<DrawableData> list,PanelInfo info){
		if(panelWidth!=info.getWidth()||panelHeight!=info.getHeight()){
			panelWidth=info.getWidth();
			panelHeight=info.getHeight();
		}

		// The list is emptied and filled again on each call; the message is always added last.
		list.clear();
		frame.setSize(1,1);
		drawGame(frame.get().getList(),frame.get().getWidth(),frame.get().getHeight());
		list.add(frame);
		if(resultImage!=null){
			list.add(resultImage);
		}
		if(hintImage!=null){
			// If the panel size changes, the target size stops matching the rendered image and the
			// hint is drawn again at the new size.
			hintImage.setSizeAbsolute((int)(panelWidth*0.8f),(int)(panelHeight*0.7f));
			if(hintImage.getImageWidth()!=hintImage.getWidth()||hintImage.getImageHeight()!=hintImage.getHeight()){
				showHint(hintMessage);
			}
			list.add(hintImage);
		}
		if(menu.isShowed()){
			menu.draw(list);
		}
		list.add(message);
	}
	private void drawGame(List<DrawableData> list,int width,int height) {
		// Nothing is drawn until the frame has a positive size.
		if(width<=0||height<=0){
			return;
		}
		// The cell size is the smaller of the two fits; for a 900x600 frame and a 10x10 board,
		// min(900/12, 600/10) = 60.
		int size=Math.min(width/(board.getWidth()+2), height/board.getHeight());
		gridData.setGridSize(size,size);

		list.clear();
		for(GridImageData[] data:imageMap){
			for(GridImageData d:data){
				d.setImage(backGround);
			}
		}
		for(int x=0;x<board.getWidth();x++){
			for(int y=0;y<board.getHeight();y++){
				// Texture slot 0 is the image number and slot 1 its direction; 0 keeps the
				// background tile.
				if(board.getTexture()[x][y][0]!=0){
					imageMap[x][y].setImage(ImageManager.getImage(board.getTexture()[x][y][0], board.getTexture()[x][y][1]));
				}
			}
		}
		for(GridImageData[] data:imageMap){
			for(GridImageData d:data){
				list.add(d);
			}
		}
		for(GridImageData d:systemImages){
			list.add(d);
		}
		list.add(cursor.getImage());
		list.add(partsCursor.getImage());
	}

	@Override
	public void keyPressed(KeyEvent arg) {
		// While the menu shows, every key goes to it.
		if(!menu.isShowed()){
			switch(arg.getKeyCode()){
			case KeyEvent.VK_ENTER:
				placeParts();break;
			case KeyEvent.VK_ESCAPE:
				menu.show();break;
			case KeyEvent.VK_SPACE:
				changeDirection();break;
			case KeyEvent.VK_LEFT:
				if(!chooseParts)cursor.moveLeft();break;
			case KeyEvent.VK_UP:
				if(!chooseParts){
					cursor.moveUp();
				}else{
					partsCursor.moveUp();
				}break;
			case KeyEvent.VK_RIGHT:
				if(!chooseParts)cursor.moveRight();break;
			case KeyEvent.VK_DOWN:
				if(!chooseParts){
					cursor.moveDown();
				}else{
					partsCursor.moveDown();
				}break;
			// A digit selects that stage input and loads it into the board.
			case KeyEvent.VK_0:inputData(0);break;
			case KeyEvent.VK_1:inputData(1);break;
			case KeyEvent.VK_2:inputData(2);break;
			case KeyEvent.VK_3:inputData(3);break;
			case KeyEvent.VK_4:inputData(4);break;
			case KeyEvent.VK_5:inputData(5);break;
			case KeyEvent.VK_6:inputData(6);break;
			case KeyEvent.VK_7:inputData(7);break;
			case KeyEvent.VK_8:inputData(8);break;
			case KeyEvent.VK_9:inputData(9);break;
			default:break;
			}
		}else{
			menu.keyPressed(arg);
		}
	}
	@Override
	public void keyReleased(KeyEvent arg) {}

	@Override
	public void onMouseEvent(int type,int x, int y,int button) {
		// The menu, then the result overlay, then the hint overlay each take the event first; type
		// 1 closes an overlay and every other event is dropped.
		if(menu.isShowed()){
			menu.onMouseEvent(type, x, y, button, panelWidth, panelHeight);
			return;
		}
		if(resultImage!=null){
			if(type==1){
				if(stage.isClear()){
					saveClear();
					menu.titleMessage();
				}
				resultImage=null;
			}
			return;
		}
		if(hintImage!=null){
			if(type==1){
				hintImage=null;
			}
			return;
		}
		// Pixels become cell indices through the shared cell size and grid offset.
		int fx=(int)(x/gridData.getWidth()-gridData.getMoveX());
		int fy=(int)(y/gridData.getHeight()-gridData.getMoveY());
		if(board.isRange(fx,fy)){
			if(type==4){
				cursor.x=fx;
				cursor.y=fy;
				// With button 3 while part 0 is chosen, moving over an empty cell also places a
				// part there.
				if(button==3&&partsCursor.getNum()==0&&board.isEmpty(cursor.x,cursor.y)){
					placeParts();
				}
			}else if(type==1){
				placeParts();
			}
		}else if(type==1){
			if(fx==board.getWidth()+1){
				if(fy<0){
					return;
				}
				// Part rows are checked first, so the buttons respond only when their row is 7 or
				// more, which needs a board at least 10 high.
				if(fy<partsCursor.getListSize()){
					partsCursor.moveTo(fy);
				}else if(fy==board.getHeight()-1){
					menu.show();
				}else if(fy==board.getHeight()-2){
					// The stage draws the check result at 95% by 80% of the panel.
					resultImage=new ImageData(stage.checkBoard(board,(int)(panelWidth*0.95f),(int)(panelHeight*0.8f)));
					resultImage.setSizeAbsolute((int)(panelWidth*0.95f),(int)(panelHeight*0.8f));
					resultImage.setPlaceAbsolute((int)(panelWidth*0.025f), (int)(panelHeight*0.1f));
				}else if(fy==board.getHeight()-3){
					changeDirection();
				}
			}else if(fx==board.getWidth()+2){
				if(fy==board.getHeight()-1){
					menu.showHelp();
				}else if(fy==board.getHeight()-2){
					showHint(stage.getHint());
				}
			}
		}
	}
	@Override
	public void onMouseWheelEvent(int rotate) {
		if(menu.isShowed())return;
		// A negative rotation selects the previous part and any other value the next one.
		if(rotate<0){
			partsCursor.moveUp();
		}else{
			partsCursor.moveDown();
		}
	}

	private void changeDirection(){
		// Stages without rotation ignore the request, and the direction and board stay as they
		// are.
		if(!stage.getRotate())return;
		// Each press turns the direction clockwise: up, right, down, left, then up again.
		switch(direction){
		case Parts.DIRECTION_UP:
			direction=Parts.DIRECTION_RIGHT;
			message.show("right");break;
		case Parts.DIRECTION_DOWN:
			direction=Parts.DIRECTION_LEFT;
			message.show("left");break;
		case Parts.DIRECTION_LEFT:
			direction=Parts.DIRECTION_UP;
			message.show("up");break;
		case Parts.DIRECTION_RIGHT:
			direction=Parts.DIRECTION_DOWN;
			message.show("down");break;
		default:break;
		}
		// The new direction goes to the board and its name is shown in the message overlay.
		board.setDirection(direction);
	}

	private void inputData(int num){
		this.board.setInput(stage.getInput(num));
	}

	private boolean isRange(int x,int y){
		// Leaves a three-cell margin on each side; with width 10, only x from 3 to 6 can be
		// edited.
		if(x<3||x>=board.getWidth()-3){
			return false;
		}
		if(y<3||y>=board.getHeight()-3){
			return false;
		}
		return true;
	}

	private void placeParts(){
		// Parts are placed only inside the editable area, whether from Enter or a click.
		if(!isRange(cursor.x,cursor.y))return;
		board.placeParts(cursor.x,cursor.y);
	}


}
