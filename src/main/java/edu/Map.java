/*
 * Holds the course walls as segments and builds hiddenMap, a per-pixel code grid used for
 * collision and sensor tests. Code 1 marks wall lines, the frame and an outer band, code 2 the
 * first headRadius rings around them, and code 3 outlines along soft walls. A soft wall is a
 * segment stored twice in a row, in the same or reversed direction; such pairs add no collision
 * lines, are drawn gray and are marked only with code 3. init must run before initHiddenMap, which
 * reads the robot's radii.
 */
package edu;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

//マップクラス
public class Map
{
	public static final int WIDTH = 400;
	public static final int HEIGHT = 265;
	final Color MAP_BG_COLOR = new Color(143, 228, 255); // やわらかい青
	
	int wallsLength;
	private static final int MAX_WALL_NUMBERS = 100;
	private Robot robot;
	private byte hiddenMap[][] = new byte[WIDTH][HEIGHT];	
	/**
	 * walls[i][0] is the start point and walls[i][1] the end point, each as {x, y}; only the first
	 * wallsLength entries are used.
	 */
	public int walls[][][] = new int[MAX_WALL_NUMBERS][2][2];
	
	public void Map(){}
	
	public void init( Robot r )
	{
		robot = r;
		wallsLength = 0;
		initHiddenMap();
	}
	

	/*
	 * 隠しマップを作成する
	 */
	public void initHiddenMap()
	{
		//ワールドマップの初期化
		for( int x = 0 ; x < WIDTH ; x++)
		{
			for( int y = 0 ; y < HEIGHT ; y++)
			{
				hiddenMap[x][y] = 0;
			}
		}
		
		//ワールドマップの外枠を描画
		drawHiddenLine(0, 0, WIDTH-1, 0);
		drawHiddenLine(0, 0, 0, HEIGHT-1);
		drawHiddenLine(WIDTH-1, 0, WIDTH-1, HEIGHT-1);
		drawHiddenLine(0, HEIGHT-1, WIDTH-1, HEIGHT-1); 

		// ワールドマップの中のマップを描画
		for( int i = 0 ; i < wallsLength ; i++ )
		{
			// When segments i and i+1 match, forward or reversed, they form a soft wall: both are
			// skipped here so they add no code 1 cells.
			if( i < wallsLength-1 && ((walls[i][0][0] == walls[i+1][0][0] && walls[i][0][1] == walls[i+1][0][1] && walls[i][1][0] == walls[i+1][1][0] && walls[i][1][1] == walls[i+1][1][1]) ||
				(walls[i][1][0] == walls[i+1][0][0] && walls[i][1][1] == walls[i+1][0][1] && walls[i][0][0] == walls[i+1][1][0] && walls[i][0][1] == walls[i+1][1][1])))
			{
				i++;
			}
			else
			{
				drawHiddenLine(walls[i][0][0], walls[i][0][1], walls[i][1][0], walls[i][1][1]);
			}
		}
		//ワールドマップをふくらます
		for( int i = 0; i < robot.headRadius; i++ )
		{
			thickenHiddenLine((byte)2);
		}
		for( int i = 0; i < robot.robotRadius-robot.headRadius; i++ )
		{
			thickenHiddenLine((byte)1);
		}
		
		// 後センサの座標用
		for( int i = 0 ; i < wallsLength ; i++ )
		{
			if( i < wallsLength-1 && ((walls[i][0][0] == walls[i+1][0][0] && walls[i][0][1] == walls[i+1][0][1] && walls[i][1][0] == walls[i+1][1][0] && walls[i][1][1] == walls[i+1][1][1]) ||
				(walls[i][1][0] == walls[i+1][0][0] && walls[i][1][1] == walls[i+1][0][1] && walls[i][0][0] == walls[i+1][1][0] && walls[i][0][1] == walls[i+1][1][1])))
			{
				drawHiddenLineForPD(walls[i][0][0], walls[i][0][1], walls[i][1][0], walls[i][1][1]);
				i++;
			}
		}
	}

	/*
	 *  隠しマップに線を引く(終点は含まない)
	 */
	private void drawHiddenLine(int x1, int y1, int x2, int y2)
	{
		double x;
		double y = y1;
		int dx = x2 - x1;
		int dy = y2 - y1;
		// Unit step along the segment: from (0,0) to (3,4) it is (0.6,0.8), and cells are chosen
		// by rounding.
		double ex = dx / Math.sqrt(dx*dx + dy*dy);
		double ey = dy / Math.sqrt(dx*dx + dy*dy);
		
		x = x1;
		// Stops when the rounded point reaches the end point, so that cell stays unmarked: the top
		// frame line from (0,0) to (399,0) marks x 0..398.
		while(((int)(x+0.5)) != x2 || ((int)(y+0.5)) != y2)
		{
			hiddenMap[(int)(x+0.5)][(int)(y+0.5)] = 1;
			x += ex;
			y += ey;
		}
	}

	private void drawHiddenLineForPD(int x1, int y1, int x2, int y2)
	{
		double x;
		double y = y1;
		int dx = x2 - x1;
		int dy = y2 - y1;

		// Side of the marked square in pixels.
		int lw = 5;

		double ex = dx / Math.sqrt(dx*dx + dy*dy);
		double ey = dy / Math.sqrt(dx*dx + dy*dy);
		x = x1;
		while(((int)(x+0.5)) != x2 || ((int)(y+0.5)) != y2)
		{
			// Marks the outline of a 5 by 5 square whose top-left corner is the current point.
			// Only cells still 0 are written, so wall bands keep their codes. A square reaching
			// past the right or bottom edge is skipped, as it lies in the border's band.
			for( int j = 0 ; j < lw ; j++ )
			{
				if( (int)(x+0.5)+lw > WIDTH || (int)(y+0.5)+lw > HEIGHT ) break;
				if(hiddenMap[(int)(x+0.5)+j][(int)(y+0.5)] == 0)
				{
					hiddenMap[(int)(x+0.5)+j][(int)(y+0.5)] = 3;
				}
				if(hiddenMap[(int)(x+0.5)][(int)(y+0.5)+j] == 0)
				{
					hiddenMap[(int)(x+0.5)][(int)(y+0.5)+j] = 3;
				}
				if(hiddenMap[(int)(x+0.5)+j][(int)(y+0.5)+lw-1] == 0)
				{
					hiddenMap[(int)(x+0.5)+j][(int)(y+0.5)+lw-1] = 3;
				}
				if(hiddenMap[(int)(x+0.5)+lw-1][(int)(y+0.5)+j] == 0)
				{
					hiddenMap[(int)(x+0.5)+lw-1][(int)(y+0.5)+j] = 3;
				}
			}
			x += ex;
			y += ey;
		}
	}

	private void thickenHiddenLine(byte value)
	{
		// The outermost rows and columns are not examined, so the neighbor reads stay inside the
		// array.
		for( int x = 1 ; x < WIDTH-1 ; x++ )
		{
			for( int y = 1 ; y < HEIGHT-1 ; y++ )
			{
				if( 0 == hiddenMap[x][y] )
				{
					if( 0 < hiddenMap[x][y-1] )
					{
						// New cells get the negative value so they do not count as neighbors in
						// this same pass; each call thus grows the bands by exactly one 4-neighbor
						// step.
						hiddenMap[x][y] =(byte)(-1*value);
					}
					else if( 0 < hiddenMap[x][y+1] )
					{
						hiddenMap[x][y] =(byte)(-1*value);
					}
					else if( 0 < hiddenMap[x-1][y] )
					{
						hiddenMap[x][y] =(byte)(-1*value);
					}
					else if( 0 < hiddenMap[x+1][y] )
					{
						hiddenMap[x][y] =(byte)(-1*value);
					}
				}
			}
		}
		// Second pass turns the new negative marks into their positive code.
		for( int x = 1 ; x < WIDTH-1 ; x++ )
		{
			for( int y = 1 ; y < HEIGHT-1 ; y++ )
			{
				if( 0 > hiddenMap[x][y] )
				{
					hiddenMap[x][y] =(byte)(hiddenMap[x][y]*-1); 
				}
			}
		}
	}

	public void paint(Graphics g, Graphics offscreen)
	{
		// Soft walls are drawn as a band 4 pixels wide by repeating lines shifted by 0..3 pixels.
		int lw = 4;
		offscreen.setColor(Color.gray);	//やわらかい壁をグレーで作成
		for( int i = 0 ; i < wallsLength-1 ; i++ )
		{
			if((walls[i][0][0] == walls[i+1][0][0] && walls[i][0][1] == walls[i+1][0][1] && walls[i][1][0] == walls[i+1][1][0] && walls[i][1][1] == walls[i+1][1][1]) ||
				(walls[i][1][0] == walls[i+1][0][0] && walls[i][1][1] == walls[i+1][0][1] && walls[i][0][0] == walls[i+1][1][0] && walls[i][0][1] == walls[i+1][1][1]))
			{
				for(int j=0; j < lw ;j++)
				{
				offscreen.drawLine(walls[i][0][0]+j, walls[i][0][1], walls[i][1][0]+j, walls[i][1][1]);
				offscreen.drawLine(walls[i][0][0], walls[i][0][1]+j, walls[i][1][0], walls[i][1][1]+j);
				offscreen.drawLine(walls[i][0][0]+j, walls[i][0][1]+lw-1, walls[i][1][0]+j, walls[i][1][1]+lw-1);
				offscreen.drawLine(walls[i][0][0]+lw-1, walls[i][0][1]+j, walls[i][1][0]+lw-1, walls[i][1][1]+j);
				}
				// Skips the second segment of the pair.
				i++;
			}
		}
		offscreen.setColor(Color.black);
		for( int i = 0 ; i < wallsLength ; i++ )
		{
			if( i < wallsLength-1 && ((walls[i][0][0] == walls[i+1][0][0] && walls[i][0][1] == walls[i+1][0][1] && walls[i][1][0] == walls[i+1][1][0] && walls[i][1][1] == walls[i+1][1][1]) ||
				(walls[i][1][0] == walls[i+1][0][0] && walls[i][1][1] == walls[i+1][0][1] && walls[i][0][0] == walls[i+1][1][0] && walls[i][0][1] == walls[i+1][1][1])))
			{
				i++;
			}
			else
			{
				offscreen.drawLine(walls[i][0][0], walls[i][0][1], walls[i][1][0], walls[i][1][1]);
			}
		}
		// Leaves the offscreen color yellow for whatever is drawn after the map.
		offscreen.setColor(Color.yellow);
	}

	public boolean isSensored(Point p)
	{
		// Points on or beyond the border, including row and column 0, report a hit before the grid
		// is read.
		if((p.x <= 0) || (p.y <= 0))
		{
			return true;
		}
		if((p.x > WIDTH-1) || (p.y > HEIGHT-1))
		{
			return true;
		}
		// Code 2 is the inner band next to the wall lines.
		if(2 == hiddenMap[p.x][p.y])
		{
			return true;
		}

		return false;
	}
	//後ろセンサ用（後ろセンサの範囲の印を使う）
	public boolean isSensoredPD(Point p)
	{
		if((p.x <= 0) || (p.y <= 0))
		{
			return true;
		}
		if((p.x > WIDTH-1) || (p.y > HEIGHT-1))
		{
			return true;
		}
		// Code 3 marks the outlines along soft walls.
		if(3 == hiddenMap[p.x][p.y])
		{
			return true;
		}

		return false;
	}

	/**
	* 壁判定
	**/
	public boolean isCollided(int x, int y)
	{
		if((x <= 0) || (y <= 0))
		{
			return true;
		}
		if((x > WIDTH-1) || (y > HEIGHT-1))
		{
			return true;
		}
		// Code 1 covers the lines and the outer band, which lies farther out than the inner band,
		// so a point coming from open space meets it first.
		if(1 == hiddenMap[x][y])
		{
			return true;
		}

		return false;
	}
	
	public void createMap()
	{
		// 手動でワールドマップを作成
		if( robot.mapEditMode )
		{
			robot.wm.awtbutton[17].setLabel("コース作成");
			robot.mapEditMode = false;
			robot.map.initHiddenMap();	//作成終了したとき壁のHiddenMapを初期化
			robot.redrawMap();
			robot.wm.setMapEditMsg("");
			robot.wm.awtbutton[18].disable();
			robot.wm.awtbutton[19].disable();
			robot.wm.awtbutton[20].disable();
		}
		else
		{
			robot.wm.awtbutton[17].setLabel("作成終了");
			robot.mapEditMode = true;
			robot.redrawMap();
			robot.wm.setMapEditMsg("コース作成");
			robot.wm.awtbutton[18].enable();
			robot.wm.awtbutton[19].enable();
			robot.wm.awtbutton[20].enable();
		}
	}

	public void deleteMap()
	{
		// 一本削除
		if( robot.mapEditMode )
		{
			// Removes the most recent wall: robot.lineCnt is the wall count, and wallsLength
			// follows it so the removed segment is no longer drawn and is left out of the next
			// hiddenMap build.
			if( robot.lineCnt > 0 )
			{
				robot.lineCnt--;
				walls[robot.lineCnt][0][0] = 0;
				walls[robot.lineCnt][0][1] = 0;
				walls[robot.lineCnt][1][0] = 0;
				walls[robot.lineCnt][1][1] = 0;
				wallsLength = robot.lineCnt;
				robot.repaint();
			}
		}
		else
		{
			robot.wm.outputErrMsg("迷路作成ボタンを押してください" );
		}
	}
}
