/*
 * Keeps the goal flag and five numbered flags, of which the first flagCnt are shown, and keeps
 * flagMap, a pixel grid whose cells hold the covering flag's number, 10 for the goal or 0 for
 * none. Every change of count or position rebuilds the whole grid through createAllFlagMap.
 * isTouchFlag reads the grid to set flag messages or the MoveControl goal flag.
 */
package edu;

import java.awt.Graphics;

/**
* 複数のフラグを管理する
**/
public class FlagManager 
{
	Robot robot;
	MoveControl mc;

	int flagCnt;
	final int MAX_FLAG = 6;
	boolean flagTransferring[] = new boolean[MAX_FLAG];
	byte flagMap[][] = new byte[Map.WIDTH+10][Map.HEIGHT];
	FlagCreator flag[] = new FlagCreator[MAX_FLAG];
	
	public FlagManager(MoveControl m, Robot r, int goalx, int goaly)
	{
		robot = r;
		mc = m;
		flagCnt = 1;
		// All six flags are built at once; adding or deleting only changes flagCnt, so a removed
		// flag keeps its position.
		flag[0] = new FlagCreator(r, this, 0, true, goalx, goaly);
		for(int i=1; i<MAX_FLAG; i++) {
		flag[i] = new FlagCreator(r, this, i, false, 0, 0);
		}
		createAllFlagMap();
	}
	
	public void drawFlag(Graphics g, Graphics offscreen)
	{
		for(int i=0; i<flagCnt; i++) {
		flag[i].paint(g, offscreen);
		}
	}

	public void addFlag()
	{
		if(flagCnt < MAX_FLAG) {
		flagCnt++;
		robot.repaint();
		createAllFlagMap(); // フラグが増やされたのでマップに反映
		}
	}

	public void deleteFlag()
	{
		if(flagCnt > 1) {
		flagCnt--;
		flag[flagCnt].init();	//削除フラグの描画座標を再計算
		robot.repaint();
		createAllFlagMap(); // フラグが減らされたのでマップに反映
		}
	}
	
	/**
	* すべてのフラグの通過メッセージを消す
	**/
	public void deleteShowMsg(boolean b)
	{
		for(int j=0; j<flagCnt; j++) {
		flag[j].showMsg = false;
		}
	}

	/**
	* フラグ操作
	**/
	public void moveFlag(int x, int y)
	{
		boolean isDraw;
		for(int i=0; i<flagCnt; i++) {
			isDraw = true;
			// A flag is not moved while any later flag is being dragged, so where flags overlap
			// the highest-index dragged flag wins.
			for(int j=i+1; j<flagCnt; j++) {
			if(flagTransferring[j] == true) {
				isDraw = false;
			}
			}
		// Once dragging, a flag follows the pointer even after the pointer leaves its hit box.
		if ((x >= flag[i].flagX[i]-10 && x <= flag[i].flagX[i]+25 	//フラグの手前側でもクリックできるように-10
				&& y >= flag[i].flagY[i] && y <= flag[i].flagY[i]+30)
			|| flagTransferring[i]) {
			if(isDraw) {
			// Positions are clamped to x 10..380 and y 0..228; x 395 becomes 380.
			if (x < 10) x = 10;		//左端
			if (y < 0)  y = 0;		//上
			if (x > 380) x = 380;	//右端
			if (y > 228) y = 228;	//下

			flagTransferring[i] = true;
			flag[i].flagX[i] = x;
			flag[i].flagY[i] = y;
			flag[i].init();
			createAllFlagMap();
			// Only one flag moves per call.
			break;
			}
		}
		}
		
	}
	/**
	* フラグ操作
	**/
	public void setFlagTransferring(boolean b)
	{
		for(int i=0; i<flagCnt; i++) {
		flagTransferring[i] = b;
		}
	}

	// 渡された座標がフラグ上かどうかを判定するメソッド
	public boolean isTouchFlag(int xx, int yy)
	{
		// 渡された座標がマップの範囲内か判定
		if(xx>0 && yy>0)
		{
			if(flagMap[xx][yy] > 0)
			{
				if(flagMap[xx][yy] == 10) {
				flag[0].showMsg = true;
				mc.goalFlag = true;
				} else {
				flag[flagMap[xx][yy]].showMsg = true;	//フラグ判定された時
				}
				return true;
			} else if(flagMap[xx][yy] == 0) {
				return false;
			}
		} else {
			return false;
		}
		return false;
	}

	public void createAllFlagMap()
	{
		// Only the first WIDTH columns are cleared; later flags overwrite earlier ones where hit
		// areas overlap.
		for(int h=0; h<Map.WIDTH; h++) {		//マップのすべてをクリア
			for(int g=0; g<Map.HEIGHT; g++) {
			flagMap[h][g] = 0;
			}
		}
		for(int i=0;i<flagCnt;i++) {
		flag[i].createFlagMap();
		}
	}
}
