/*
 * Draws one course flag, either the goal flag or a numbered flag, onto an offscreen graphics
 * context and stamps its hit rectangle into the owning FlagManager's flagMap. The constructor
 * places the flag, then init derives the label, message and triangle coordinates from that
 * position. init must run again after the position changes, or painting uses stale coordinates.
 * When showMsg is set from outside, the next paint adds a passed or goal message.
 */
package edu;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class FlagCreator extends Canvas 
{
	Robot robot;
	FlagManager fm;
	
	private int flagInitX = 100, flagInitY = 100;
	/**
	 * Each instance has its own six-slot arrays but reads and writes only slot num; the goal flag
	 * is built with num 0.
	 */
	int flagX[] = new int[6];
	int flagY[] = new int[6];

	private int flagXm10, flagXp3, flagXm20, flagYp25, flagYp10, flagYp45;
	private String number = "", flagMsg="";
	private int num;
	private int px[] = new int[3];
	private int py[] = new int[3];
	boolean showMsg = false;

	private boolean isGoalFlag = false;

	private Font FLAG_FONT = new Font("Dialog", Font.PLAIN, 8);
	private Font FLAG_MSG_FONT = new Font("Dialog", Font.PLAIN, 12);

	static String fcFirst;
	
	public FlagCreator(Robot r, FlagManager f, int n, boolean goal, int x, int y)
	{
		number = String.valueOf(n);
		robot = r;
		fm = f;
		num = n;
		isGoalFlag = goal;
		/* ゴールフラグ */
		if(isGoalFlag) {
			flagX[0] = x;
			flagY[0] = y;
		} else {
			// Numbered flags start in a row: flag 3 sits at x 100+30*3 = 190, y 100.
			flagX[num] = flagInitX + 30*num;
			flagY[num] = flagInitY;
		}

		// fcFirst is static, so it is shared by every flag and is set when flag 5 is built.
		if(num == 5) {
			fcFirst = "first";
		}
		
		init();
	}
	
	public void init()
	{
		flagXm10 = flagX[num] - 10;
		flagXp3 = flagX[num] + 3;
		flagXm20 = flagX[num] - 20;
		flagYp25 = flagY[num] + 25;
		flagYp10 = flagY[num] + 10;
		flagYp45 = flagY[num] + 45;
		setPolygon();
	}
	
	public void paint(Graphics g, Graphics offscreen)
	{
		if(isGoalFlag) {
			drawGoal(g, offscreen);
		} else {
			drawFlag(g, offscreen);
		}
	}

	/**
	* GOALフラグの描画
	**/
	private void drawGoal(Graphics g, Graphics offscreen)
	{
		offscreen.setColor(Color.black);
		offscreen.drawOval(flagXm10, flagYp25, 20, 10);
		offscreen.setColor(Color.red);
		offscreen.fillRect(flagX[num], flagY[num], 25,13);
		offscreen.setColor(Color.orange);
		offscreen.fillRect(flagX[num], flagY[num], 2,30);
		offscreen.setFont(FLAG_FONT); 
		offscreen.drawString("GOAL", flagXp3, flagYp10);
		if(showMsg) {
			offscreen.setColor(Color.yellow);
			offscreen.setFont(new Font("Dialog", Font.PLAIN, 40));
			offscreen.drawString("ゴール！！", 100, 150);
		}
	}
	
	private void drawFlag(Graphics g, Graphics offscreen)
	{
		//フラグをオフスクリーンに描画
		offscreen.setColor(Color.green);
		offscreen.fillPolygon(px, py, 3);
		offscreen.setColor(Color.orange);
		offscreen.fillRect(flagX[num], flagY[num], 2,30);

		offscreen.setColor(Color.black);
		offscreen.setFont(FLAG_FONT); 
		offscreen.drawString(number, flagXp3, flagYp10);
		
		if(showMsg) {
			flagMsg = number + "番通過";
			offscreen.setColor(Color.gray);
			offscreen.setFont(FLAG_MSG_FONT);
			offscreen.drawString(flagMsg, flagXm20, flagYp45);
		}
	}

	/**
	* 三角形のオブジェクトの座標を設定する
	**/
	public void setPolygon()
	{
		// Right-pointing triangle 25 wide and 14 tall with its left edge on the pole: a flag at
		// (190,100) gives points (190,100), (190,114) and (215,107).
		px[0] = flagX[num];
		px[1] = flagX[num];
		px[2] = flagX[num]+25;
		py[0] = flagY[num];
		py[1] = flagY[num]+14;
		py[2] = flagY[num]+7;
	}

	/**
	* フラグの判定範囲を設定する
	**/
	public void createFlagMap()
	{
		// The hit area runs from 20 pixels left of the pole to the pole and 30 pixels down, ends
		// included: a flag at (190,100) covers x 170..190, y 100..130.
		int startX = flagX[num] - 20;
		int endX = flagX[num];
		int startY = flagY[num];
		int endY = flagY[num] + 30;

		// 範囲がマップ外なら設定しない
		if(startX < 0 || endX > Map.WIDTH || startY < 0 || endY > Map.HEIGHT)
		{
			return;
		}

		for(int i=startX; i<=endX; i++)
		{			
			for(int j=startY; j<=endY; j++)
			{
				// The goal gets 10 rather than its num 0, because 0 in flagMap means no flag.
				if(num == 0) {
				fm.flagMap[i][j] = 10;	//ゴールフラグ特別
				} else {
				fm.flagMap[i][j] = (byte)num;
				}
			}
		}
	}
}
