/*
 * Simulates a round robot on an AWT canvas, animating each move or turn frame by frame and testing
 * sensor points against the map before each frame is committed. forward, backward and the rotate
 * methods compute a trial pose and get six sensor points from getSensorXY. They check those points
 * with updateSensorState and, for moves, map.isCollided, and only then update x, y or dircAngle,
 * extend the trail, repaint and call mc.delay(). paint builds the whole scene in the off-screen
 * Graphics and copies image to the screen in one step. Mouse handlers either drag or turn the
 * robot and move flags, or, in mapEditMode, snap clicks to a 2*robotRadius grid to add wall
 * segments to map.walls. The constructor must create flagManager before robotInit, which reads
 * flag 0 as the reset goal.
 */
package edu;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class Robot extends Canvas{
//		********************************** ****************************************************
//		**************************       ロボットを描くための変数		***************************
//		*********************************************************************************************
//		定数変数
		public int robotRadius;				// ロボットの半径
		/**
		 * Radius of the arcs that paint draws at pLeft and pRight; derived as robotRadius / 3, so
		 * 12 gives 4.
		 */
		public int headRadius;				// ロボットの正面センサの半径
		/**
		 * Radius of the four dots drawn at pLF, pRF, pLB and pRB; robotRadius / 6, so 12 gives 2.
		 */
		public int PD_headRadius;				// PDセンサの半径
		private int headDiameter;		// ヘッドの直径
		private int robotDiameter;	// ロボットの直径
		/**
		 * forward and backward step in 2-pixel frames (i = 2, 4, ...), so an odd value moves only
		 * to the even number below it: 7 moves 6 pixels.
		 */
		public int unitLength ;							// ロボットの1回の移動で進む長さ。デフォルト:6
		private final Color ROBOT_COLOR 	= Color.blue;
		/**
		 * This is the offset in radians, added and subtracted from the heading, that places the
		 * left (pLeft) and right (pRight) head sensors.
		 */
		private final double SENSOR_ANGLE = 0.483321946706122;		// センサの角度。定数。
		private final double PD_SENSOR_ANGLE = Math.PI/4;		// PDセンサの角度。定数。
		/**
		 * robotRadius * 2 / 5 in integer math, so 12 gives 4; the head sensors sit robotRadius +
		 * sensorLength from the centre, 16 pixels with the defaults.
		 */
		private int sensorLength ; 		// ロボットの方向センサの長さ。robotRadiusから決定。
		private final Color SENSOR_HEAD_COLOR = Color.white;
		private final Color SENSOR_COLLIDED_COLOR = Color.red;
		private final Color PD_SENSOR_HEAD_COLOR = Color.blue;
		private final Color PD_SENSOR_COLLIDED_COLOR = Color.yellow;
 		private final int DRAW_LENGTH = 2;						// グリッドの点の大きさ
		/**
		 * Two frames of DRAW_ANGLE (PI/16) add up to one UNIT_ANGLE per rotate call, so 16 turns
		 * make a full revolution; the mouse turn also rounds headings to this step.
		 */
		private final double UNIT_ANGLE = Math.PI / 8;		// 1回の回転ごとの角度(rad)
		private final int N_ANGLE = 2;							// 1回の回転ごとに何回描画するか
		private final double DRAW_ANGLE = UNIT_ANGLE/ N_ANGLE;	// 1回の描画で回る角度(rad)
		public  final int CANVAS_W = 400;					// キャンバスの幅
		public  final int CANVAS_H = 265;					// キャンバスの高さ
		/**
		 * Sizes both trail arrays and the drawTail loop; setTail wraps cnt to 0 when it reaches
		 * this value.
		 */
		public final int tailLines = 50;			//	軌跡として保存する線の本数
		/**
		 * Milliseconds passed to Thread.sleep in stopHere.
		 */
		private final long STOPTIME = 300;		// 静止時間
		
		/**
		 * Only these two head sensors make updateSensorState return true and so halt motion; the
		 * LF, RF, LB and RB states only change colours and feed getSensorStatePD.
		 */
		private boolean leftSensorState = false;			//	センサの状態。左センサが反応しているかどうか。
		private boolean rightSensorState = false;			//	センサの状態。右センサが反応しているかどうか。
		private boolean LFSensorState = false;			//	センサの状態。LFセンサが反応しているかどうか。
		private boolean RFSensorState = false;			//	センサの状態。RFセンサが反応しているかどうか。
		private boolean LBSensorState = false;			//	センサの状態。LBセンサが反応しているかどうか。
		private boolean RBSensorState = false;			//	センサの状態。RBセンサが反応しているかどうか。
		/**
		 * updateSensorState rewrites these on every check, and setCollidedColor and
		 * setCollidedColorPD can override them; paint only reads them.
		 */
		private Color sensorLeftColor	= SENSOR_HEAD_COLOR;		//	センサの状態。色。初期値は白色。
		private Color sensorRightColor 	= SENSOR_HEAD_COLOR;		//	センサの状態。色。初期値は白色。
		private Color sensorLFColor	= PD_SENSOR_HEAD_COLOR;		//	センサの状態。色。初期値は青色。
		private Color sensorRFColor 	= PD_SENSOR_HEAD_COLOR;		//	センサの状態。色。初期値は青色。
		private Color sensorLBColor	= PD_SENSOR_HEAD_COLOR;		//	センサの状態。色。初期値は青色。
		private Color sensorRBColor 	= PD_SENSOR_HEAD_COLOR;		//	センサの状態。色。初期値は青色。
//		********************************** ****************************************************

//		********************************** ****************************************************
//		******************************       シミュレーションに関する変数		*********************
//		*********************************************************************************************
		private Graphics offscreen;
		private Image image;				// 描画用のイメージ
		/**
		 * Count of committed wall segments and index of the next free map.walls slot; it starts
		 * from map.wallsLength, and the edit handlers only write while it is below 100.
		 */
		int lineCnt = 0;
		/**
		 * Snapped press point and current drag point, used only for the edit-mode preview line;
		 * unlike the stored wall ends, they are not clamped to the canvas.
		 */
		private int startPointx = 0;
		private int startPointy = 0;
		private int dragPointx = 0;
		private int dragPointy = 0;
		private int endPointx = 0;
		private int endPointy = 0;
		private boolean showDragLine = false;	// ドラッグ中のラインを表示するかどうか。
		
		public boolean mapEditMode= false;				// マップ編集モード

		/**
		 * tailStart and tailEnd are parallel arrays: slot i holds one trail segment in centre
		 * coordinates, [0] = x and [1] = y. drawTail draws every slot on every paint, including
		 * zeroed ones.
		 */
		public int[][] tailStart = new int[tailLines][2];		// ロボットの軌跡をたどる.始点x,y
		public int[][] tailEnd= new int[tailLines][2];// ロボットの軌跡をたどる.終点x,y
		/**
		 * Slot that setTail writes; it is wrapped to 0 on reaching tailLines.
		 */
		int cnt = 0;	// tail用
//		********************************** ****************************************************
//		****************************      シミュレーションに関する変数 終わり		*****************
//		*********************************************************************************************

//		********************************** ****************************************************
//		****************************      プログラムとロボット制御		*******************************
//		*********************************************************************************************
		Map map 		= new Map();
		WaoMain wm;
		MoveControl mc;			// 移動制御に関するクラス
		ProgData pd				= new ProgData();
//		********************************** ****************************************************
//		****************************      プログラムとロボット制御 終わり		*****************
//		*********************************************************************************************

		
//		********************************** ****************************************************
//		******************************      センサ、ステータスに関する変数		*******************
//		*********************************************************************************************
		public int x;							//	ロボットのx座標。左上の座標。
		public int y;							//	ロボットのy座標。左上の座標。
		/**
		 * Origin of the current move. Each frame is computed as an offset from here rather than
		 * from the previous frame, so int truncation does not build up across frames. It is reset
		 * to x, y when a move ends or stops.
		 */
		private int posX;						//	移動開始時のx座標
		private int posY;						//	移動開始時のy座標
		/**
		 * Angles grow counterclockwise while screen y grows downward, which is why every y
		 * computation subtracts the sine.
		 */
		public double dircAngle;			//	ロボットの向いてる方向。ラジアンで。右が0なので真上が PI/2 となる。
		/**
		 * Each getSensorXY call overwrites these, trial poses included, and paint uses them to
		 * pull the head arcs toward the body.
		 */
		private int centerX;					//	ロボットの中心x座標。
		private int centerY;					//	ロボットの中心y座標。
		
		/**
		 * robotInit copies the current pose into these, and robotReset restores it from them.
		 */
		private int resetx = x;			// リセットする時用の座標x
		private int resety = y;			// リセットする時用の座標y
		/**
		 * First coordinates of flag 0 as saved by robotInit; robotReset writes them back.
		 */
		private int resetGoalX;						// goal resetx
		private int resetGoalY;						// goal resety
		private double resetAngle = dircAngle;	// リセットする時用の角度
		
//		センサの座標
		private Point pLeft = new Point();
		private Point pRight = new Point();
		private Point pLF = new Point();
		private Point pRF = new Point();
		private Point pLB = new Point();
		private Point pRB = new Point();
		
		
//		********************************** ****************************************************
//		****************************        センサ、ステータスに関する変数 終わり		**************
//		*********************************************************************************************


		
//		********************************** ****************************************************
//		****************************        移動、回転を行うメソッド群		*************************
//		*********************************************************************************************
		public Robot(MoveControl m, WaoMain w, Image i ,Graphics off){
			mc				= m;
			wm				= w;
			image			= i;
			offscreen		= off;
			
			int goalx		= 20;							// ゴールの初期座標
			int goaly		= 30;
			
			try{
				// robotRadius is still 0 here, so the points computed inside are provisional;
				// robotInit recomputes all six. An exception is printed and construction goes on.
				actionPartInit();
			}catch(Exception e){
				e.printStackTrace();
			}
			map.init(this);
			lineCnt			= map.wallsLength;
			robotDataInit();
			
			flagManager = new FlagManager( mc, this, goalx, goaly);
			robotInit();
			
			map.initHiddenMap();
			

		}
		
		/**
		 * Layers are drawn in this order, each over the last: background, map, flags, trail, body,
		 * body dots, head arcs, then the grid and preview in edit mode. Nothing reaches g until
		 * the final drawImage.
		 */
		public void paint(Graphics g){

//			off screen描画しcanvas上で更新すればちらつきを防ぐ。
			offscreen.setColor(map.MAP_BG_COLOR);
			offscreen.fillRect(0, 0, CANVAS_W, CANVAS_H);		// 背景を塗る。
			
			
			map.paint(g, offscreen);

			
				
//				flag描画
			flagManager.drawFlag(g, offscreen);
			
			
//			tailLines本線を描写
			drawTail(g, offscreen);
			
			
//				ロボットヘッドを描写
			offscreen.setColor(ROBOT_COLOR);
			offscreen.fillOval(x, y, robotDiameter, robotDiameter);		// 塗りつぶしの円を描画

			offscreen.setColor(sensorLFColor);
			// Each dot is centred on its sensor point: top-left is the point minus PD_headRadius,
			// and the size is twice that radius.
			offscreen.fillOval(pLF.x-PD_headRadius, pLF.y-PD_headRadius, PD_headRadius*2, PD_headRadius*2);		// 塗りつぶしの円を描画
			offscreen.setColor(sensorRFColor);
			offscreen.fillOval(pRF.x-PD_headRadius, pRF.y-PD_headRadius, PD_headRadius*2, PD_headRadius*2);		// 塗りつぶしの円を描画
			offscreen.setColor(sensorLBColor);
			offscreen.fillOval(pLB.x-PD_headRadius, pLB.y-PD_headRadius, PD_headRadius*2, PD_headRadius*2);		// 塗りつぶしの円を描画
			offscreen.setColor(sensorRBColor);
			offscreen.fillOval(pRB.x-PD_headRadius, pRB.y-PD_headRadius, PD_headRadius*2, PD_headRadius*2);		// 塗りつぶしの円を描画

//				センサー色を、当たった時に変更。
			int i;
			// Each pass shrinks the radius by 1 and moves the centre (i-1)/8 of the way from the
			// sensor point toward the robot centre. With headRadius 4, pass 1 is radius 4 at pLeft
			// and pass 5 is radius 0 halfway in. Arcs take degrees: the left arc starts 45° below
			// the heading and sweeps 150° counterclockwise, the right one starts 45° above and
			// sweeps 150° clockwise. Facing up (90°), left covers 45° to 195° and right 135° down
			// to -15°.
			for( i = 1; i <= 5; i++ ){    //	ヘッドに先が向かっていく太めの線を描く
				offscreen.setColor(sensorLeftColor);
				offscreen.drawArc( pLeft.x + ( centerX - pLeft.x ) * (i-1) / 8 - ( headRadius - (i-1) ),
					pLeft.y + ( centerY - pLeft.y ) * (i-1) / 8 - ( headRadius - (i-1) ), //左上の点（ｘ値、ｙ値）
					( headRadius - (i-1) )*2,					//	幅
					( headRadius - (i-1) )*2,					//	高さ
					(int)((dircAngle / Math.PI) * 180 - 45),	//	開始角度
					150 ) ;
				offscreen.setColor(sensorRightColor);
				offscreen.drawArc( pRight.x + ( centerX - pRight.x ) * (i-1) / 8 - ( headRadius - (i-1) ),
					pRight.y + ( centerY - pRight.y ) * (i-1) / 8 - ( headRadius - (i-1) ), //左上の点（ｘ値、ｙ値）
					( headRadius - (i-1) )*2,					//	幅
					( headRadius - (i-1) )*2,					//	高さ
					(int)((dircAngle / Math.PI) * 180 + 45),	//	開始角度
					-150 ) ;
			}
			


//			マップ編集モード時は碁盤目を描く。
			if( mapEditMode ){
				drawGrid(g, offscreen);
				
				// The preview line uses the gray colour just set by drawGrid.
				if( showDragLine ){
					offscreen.drawLine(startPointx, startPointy, dragPointx, dragPointy);
				}
			}
			
			
			

//				画像描画
			g.drawImage(image, 0, 0, this);
		}

		/**
		 * Canvas.update normally clears the component before painting; calling paint directly
		 * skips that clear, which paint does not need because it fills the whole background
		 * itself.
		 */
		public void update(Graphics g) {
			this.paint(g);
		}
		
//		前進。2ずつ位置を更新し、その都度描画する。
//		センサか壁に当たったらfalseを返す。
		public boolean forward(){
			double cos	= Math.cos(dircAngle);
			double sin	= Math.sin(dircAngle);
			
			// With the default unitLength of 6 the steps are i=2, 4 and 6, so one call moves
			// unitLength pixels along the heading.
			for( int i = 2; i <= unitLength; i+=2 ){    //	アニメーションしながら線を描くｆor文x,y座標も更新する。
				int nextX = posX + (int)( i * cos );		//	次のx座標
				int nextY = posY - (int)( i * sin );		//	次のy座標
				
//	センサの座標を取得。
				Point[] nextSensor = getSensorXY( nextX, nextY, 0.0);
//	左右のセンサがどちらか当たっていたら止まる。
//	壁に当たったときも止まる。
				if( updateSensorState(nextSensor) || map.isCollided(nextX + robotRadius, nextY + robotRadius) ){
					// After a stop partway through, the move's start becomes the last accepted step.
					posX = x;
					posY = y;
					return false;							// 進まなかったことを返す。
				}
				
//					途中までの移動を描写するためにxとyの座標を更新してあげる。
				x 	= nextX;
				y 	= nextY;
				// Called with the top-left coordinates on every accepted frame; the result is not
				// used here.
				flagManager.isTouchFlag(x,y);

				pLeft = nextSensor[0];
				pRight = nextSensor[1];
				pLF = nextSensor[2];
				pRF = nextSensor[3];
				pLB = nextSensor[4];
				pRB = nextSensor[5];
				
//				軌跡追加
				setTail(1, x, y);
//					画面更新
				repaint();

//				スリープする
				mc.delay();
			}//for文
			
//	最後にposX、posYの値を更新してあげる。
			posX = x;
			posY = y;
//	前進完了をreturnする。
			return true;
		}//forward()
		
		
//		後進。前進のアルゴリズムとほぼ同じ。
		public boolean backward(){
			double cos	= Math.cos(dircAngle);
			double sin	= Math.sin(dircAngle);
			
			for( int i = 2; i <= unitLength; i+=2 ){    //	アニメーションしながら線を描くｆor文x,y座標も更新する。
				int nextX = posX - (int)( i * cos );		//	次のx座標
				int nextY = posY + (int)( i * sin );		//	次のy座標
				
//	センサの座標を取得。
				Point[] nextSensor = getSensorXY( nextX, nextY, 0.0);
//	左右のセンサがどちらか当たっていたら止まる。
//	壁に当たったときも止まる。
				if( updateSensorState(nextSensor) || map.isCollided(nextX + robotRadius, nextY + robotRadius) ){
					posX = x;
					posY = y;
					return false;							// 進まなかったことを返す。
				}
				
//					途中までの移動を描写するためにxとyの座標を更新してあげる。
				x 	= nextX;
				y 	= nextY;
				flagManager.isTouchFlag(x,y);

				pLeft = nextSensor[0];
				pRight = nextSensor[1];
				pLF = nextSensor[2];
				pRF = nextSensor[3];
				pLB = nextSensor[4];
				pRB = nextSensor[5];
				
//				軌跡追加
				setTail(1, x, y);
				
//					画面更新
				repaint();
//				スリープする
				mc.delay();
			}//for文
			
//	最後にposX、posYの値を更新してあげる。
			posX = x;
			posY = y;
			
//				後進完了をreturnする。
			return true;
	}//backword()
		
		

//		左方向に回転。
		public boolean rotateLeft(){
			double counter = DRAW_ANGLE;
			
			for( int i = 0; i < N_ANGLE; i++ ){    //	アニメーションしながら回転するｆor文
				
//				仮のセンサ座標を生成。
				Point[] nextSensor = getSensorXY(x, y, counter);
//	左右のセンサがどちらか当たっていたら止まる。
				if( updateSensorState(nextSensor)){
					return false;							// 回らなかったことを返す。
				}
				
				pLeft = nextSensor[0];
				pRight = nextSensor[1];
				pLF = nextSensor[2];
				pRF = nextSensor[3];
				pLB = nextSensor[4];
				pRB = nextSensor[5];
//					画面更新
				repaint();
				
				counter += DRAW_ANGLE;
				
				mc.delay();
			}//for文
			
//	最後にdircAngleの値を更新してあげる。ループ最後の加算分は差し引く。
			dircAngle = dircAngle + counter - DRAW_ANGLE;
			
//	回転完了をreturnする。
			return true;
		}
		
//		右方向に回転。
		public boolean rotateRight(){
			double counter = DRAW_ANGLE;
			
			for( int i = 0; i < N_ANGLE; i++ ){    //	アニメーションしながら回転するｆor文
//				仮のセンサ座標を生成。
				Point[] nextSensor = getSensorXY(x, y, -counter);
				
//	左右のセンサがどちらか当たっていたら止まる。
				if( updateSensorState(nextSensor)){
					return false;							// 回らなかったことを返す。
				}
				
				pLeft = nextSensor[0];
				pRight = nextSensor[1];
				pLF = nextSensor[2];
				pRF = nextSensor[3];
				pLB = nextSensor[4];
				pRB = nextSensor[5];
//					画面更新
				repaint();
				
				counter += DRAW_ANGLE;
				
				mc.delay();
			}//for文
			
//	最後に方向の値を更新してあげる。ループ最後の加算分は差し引く。
			dircAngle = dircAngle - counter + DRAW_ANGLE;
			
//	回転完了をreturnする。
			return true;
		}
		
//		センサ値を更新し、左右のどちらか当たっていた場合trueを返す。
		private boolean updateSensorState(Point[] p){
			boolean ret = false;
			
			leftSensorState	= false;
			rightSensorState	= false;
			
			if( map.isSensored(p[0])){
				leftSensorState	= true;
				ret		= true;
				sensorLeftColor		= SENSOR_COLLIDED_COLOR;
			}else{
				sensorLeftColor		= SENSOR_HEAD_COLOR;
			}
			if( map.isSensored(p[1])){
				rightSensorState	= true;
				ret = true;
				sensorRightColor	= SENSOR_COLLIDED_COLOR;
			}else{
				sensorRightColor	= SENSOR_HEAD_COLOR;
			}
			if( map.isSensoredPD(p[2])){
				LFSensorState	= true;
				sensorLFColor		= PD_SENSOR_COLLIDED_COLOR;
			}else{
				LFSensorState	= false;
				sensorLFColor		= PD_SENSOR_HEAD_COLOR;
			}
			if( map.isSensoredPD(p[3])){
				RFSensorState	= true;
				sensorRFColor		= PD_SENSOR_COLLIDED_COLOR;
			}else{
				RFSensorState	= false;
				sensorRFColor		= PD_SENSOR_HEAD_COLOR;
			}
			if( map.isSensoredPD(p[4])){
				LBSensorState	= true;
				sensorLBColor		= PD_SENSOR_COLLIDED_COLOR;
			}else{
				LBSensorState	= false;
				sensorLBColor		= PD_SENSOR_HEAD_COLOR;
			}
			if( map.isSensoredPD(p[5])){
				RBSensorState	= true;
				sensorRBColor		= PD_SENSOR_COLLIDED_COLOR;
			}else{
				RBSensorState	= false;
				sensorRBColor		= PD_SENSOR_HEAD_COLOR;
			}
			return ret;
		}

//		左センサの状態を返すメソッド
		public boolean isLeftSensored(){
			return leftSensorState;
		}
		
//		右センサの状態を返すメソッド
		public boolean isRightSensored(){
			return rightSensorState;
		}
		
//		LeftFrontセンサの状態を返すメソッド
		public boolean isLFSensored(){
			return LFSensorState;
		}
		
//		Left Backセンサの状態を返すメソッド
		public boolean isLBSensored(){
			return LBSensorState;
		}
		
//		right FRONTセンサの状態を返すメソッド
		public boolean isRFSensored(){
			return RFSensorState;
		}
		
//		right Backセンサの状態を返すメソッド
		public boolean isRBSensored(){
			return RBSensorState;
		}
		
//		左右どちらが当たっているかを出力するメソッド
//		[return] 0:両方当たってない, 1:左のみ当たってる。 2:右のみ当たってる。 3:両方当たってる。
		public int getSensorState(){
			int ret = 0;
			
			if( this.isLeftSensored() && this.isRightSensored()){
				ret = 3;
			}else{
				if( this.isLeftSensored()){
					ret = 1;
				}
				if( this.isRightSensored()){
					ret = 2;
				}
			}
			
			return ret;
		}


//		4つのセンサが当たっているかの配列を返す
//		[return] foward_L, foward_R, backword_L, backward_R
		public int[] getSensorStatePD(){
			int[] ret = new int[4];
			
			ret[3] = 0;
			ret[2] = 0;
			ret[1] = 0;
			ret[0] = 0;
			
			if( this.isLFSensored() ){
				ret[0] = 1;
			}
			if( this.isRFSensored() ){
				ret[1] = 1;
			}
			if( this.isLBSensored() ){
				ret[2] = 1;
			}
			if( this.isRBSensored() ){
				ret[3] = 1;
			}
			return ret;
		}
		
		
		
//		前方の左右どちらが当たっているかを出力するメソッド
//		[return] 0:両方当たってない, 1:左のみ当たってる。 2:右のみ当たってる。 3:両方当たってる。
		public int getSensorStatePD_FRONT(){
			int ret = 0;
			
			if( this.isLFSensored() && this.isRFSensored()){
				ret = 3;
			}else{
				if( this.isLFSensored()){
					ret = 1;
				}
				if( this.isRFSensored()){
					ret = 2;
				}
			}
			
			return ret;
		}
		
		
//		後方の左右どちらが当たっているかを出力するメソッド
//		[return] 0:両方当たってない, 1:左のみ当たってる。 2:右のみ当たってる。 3:両方当たってる。
		public int getSensorStatePD_REAR(){
			int ret = 0;
			
			if( this.isLBSensored() && this.isRBSensored()){
				ret = 3;
			}else{
				if( this.isLBSensored()){
					ret = 1;
				}
				if( this.isRBSensored()){
					ret = 2;
				}
			}
			
			return ret;
		}
		
		
		
//		********************************** ****************************************************
//		****************************         移動、回転を行うメソッド群		終わり		*********
//		*********************************************************************************************
		
//		******************************      センサ座標の演算		************************************************
//		********************************** ****************************************************
//		ロボットの左上座標(x, y)と、現在の向きからangleだけ回した時のセンサ座標を求める。
		public Point[] getSensorXY(int x, int y, double angle){
			Point pLeft = new Point();
			Point pRight = new Point();
			Point pLF = new Point();		//Left Front
			Point pRF = new Point();		//Right Front
			Point pLB = new Point();		//Left Back
			Point pRB = new Point();		//Right Back
			
//			ロボットの中心座標を代入
			centerX = x + robotRadius ;
			centerY = y + robotRadius ;

//	回転を管理。
			int length = robotRadius + sensorLength;			//	ロボット半径+センサの長さ
			double angle1 = dircAngle + angle;					//	アングル
			double totalAngle1 = SENSOR_ANGLE + angle1;				//	SENSOR_ANGLEをたしてあげる。
			double totalAngle2 = -SENSOR_ANGLE + angle1;				//	SENSOR_ANGLEをひいてあげる。

			pLeft.x = (int)( centerX + length * Math.cos(totalAngle1));
			pLeft.y = (int)( centerY - length * Math.sin(totalAngle1));
			pRight.x = (int)( centerX + length * Math.cos(totalAngle2));
			pRight.y = (int)( centerY - length * Math.sin(totalAngle2));

			pLF.x = (int)( centerX + robotRadius * Math.cos(+PD_SENSOR_ANGLE + angle1));
			pLF.y = (int)( centerY - robotRadius * Math.sin(+PD_SENSOR_ANGLE + angle1));
			pRF.x = (int)( centerX + robotRadius * Math.cos(-PD_SENSOR_ANGLE + angle1));
			pRF.y = (int)( centerY - robotRadius * Math.sin(-PD_SENSOR_ANGLE + angle1));
			pLB.x = (int)( centerX + robotRadius * Math.cos(PD_SENSOR_ANGLE + angle1 + Math.PI/2));
			pLB.y = (int)( centerY - robotRadius * Math.sin(PD_SENSOR_ANGLE + angle1 + Math.PI/2));
			pRB.x = (int)( centerX + robotRadius * Math.cos(-PD_SENSOR_ANGLE + angle1 - Math.PI/2));
			pRB.y = (int)( centerY - robotRadius * Math.sin(-PD_SENSOR_ANGLE + angle1 - Math.PI/2));
			
			// The order is fixed: left head, right head, LF, RF, LB, RB. updateSensorState and
			// every caller that copies into pLeft..pRB index by it.
			Point[] ret = { pLeft, pRight, pLF, pRF, pLB, pRB };
			return ret;
		}
//		******************************      センサ座標の演算		************************************************
//		********************************** ****************************************************

//		********************************** ****************************************************
//		****************************        イベント登録とかします		***************************************
//		*********************************************************************************************
	
	
	FlagManager flagManager;
		
		//		イベント処理初期化
		private void actionPartInit() throws Exception  {
			this.setSize( new Dimension(this.CANVAS_W,this.CANVAS_H) );		// キャンバスのサイズ設定
			
			
			Point[] p = getSensorXY(x, y, 0.0);
			pLeft = p[0];
			pRight = p[1];
			
			addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e){
					if(!mapEditMode){
						this_mouseReleased(e);
					}else{
						mouseReleasedDrawLine(e);
					}
				}
				
//				クリックし始め。
				public void mousePressed(MouseEvent e) {
					if( mapEditMode ){
						mousePressedDrawLine(e);
					}
				}

			});


			addMouseMotionListener(new MouseMotionAdapter(){
				public void mouseDragged(MouseEvent e) {
					if( !mapEditMode ){
						if(wm.simulator_mode == ProgData.EDIT_MODE){
							this_mouseDragged(e);
						}else{
							this_mouseDragged(e);
						}
					}else{
						mouseDraggedDrawLine(e);
					}
				}
			});		// ロボットの座標更新に使用のイベントリスナー

		}
		
		
//		ロボットの座標など初期化処理
		public void robotInit(){
			posX			= x;
			posY			= y;
			resetx 		= x;
			resety 		= y;
			resetAngle 	= dircAngle;
			
			Point[] nextSensor = getSensorXY(x, y, 0.0);

			pLeft = nextSensor[0];
			pRight = nextSensor[1];
			pLF = nextSensor[2];
			pRF = nextSensor[3];
			pLB = nextSensor[4];
			pRB = nextSensor[5];	
			
			updateSensorState(nextSensor);
			
			// goalの座標
			resetGoalX = flagManager.flag[0].flagX[0];
			resetGoalY = flagManager.flag[0].flagY[0];
			
			for( int i = 0; i < flagManager.flagCnt; i++){
				flagManager.flag[i].init();
			}
			flagManager.createAllFlagMap();
			
		}
		
	
		
		/**
		 * Latched once a drag grabs the robot, so the robot keeps following even if the cursor
		 * leaves its square; cleared on release.
		 */
		boolean isTransferring = false;
		/**
		 * Checks run in priority order. A flag already being moved blocks both robot actions.
		 * Otherwise the robot follows when the cursor is inside its square or the latch is set.
		 * Within a 40-pixel margin around it, the robot turns. Anywhere else the drag moves a
		 * flag.
		 */
		void this_mouseDragged(MouseEvent e){
			int mouseX = e.getX();
			int mouseY = e.getY();
			
			boolean isDraw = true;
			
			for( int i = 0; i < flagManager.MAX_FLAG; i++){
				if( flagManager.flagTransferring[i] ){
					isDraw = false;
				}
			}
			if( ( 	( ( mouseX >= x && mouseX <= x + robotRadius * 2 )
				&&	( ( mouseY >= y && mouseY <= y + robotRadius * 2) )
				)
			||	 true == isTransferring )
					&& isDraw)
			{
//				移動
				isTransferring = true;
	    		x = mouseX - robotRadius;
	    		y = mouseY - robotRadius;
	    		
	    		// Keeps the square on the canvas; with robotRadius 12, x stays in [1, 377] and y
	    		// in [1, 242].
	    		if( x < 1 ) x = 1;
	    		if( y < 1 ) y = 1;
	    		
	    		if( x > CANVAS_W - 2 * robotRadius + 1) x = CANVAS_W - 2 * robotRadius + 1; 
	    		if( y > CANVAS_H -2 * robotRadius + 1) y = CANVAS_H -2 * robotRadius + 1;
	    		
	    		
//					センサの座標計算と、色変更。
				posX		= x;
				posY		= y;
				Point[] nextSensor = getSensorXY(x, y, 0.0);

				pLeft = nextSensor[0];
				pRight = nextSensor[1];
				pLF = nextSensor[2];
				pRF = nextSensor[3];
				pLB = nextSensor[4];
				pRB = nextSensor[5];
				
				updateSensorState(nextSensor);
				
			}else if((mouseX >= x - 40 && mouseX <= x + robotRadius * 2 + 40)
						&& (mouseY >= y - 40 && mouseY <= y + robotRadius * 2 + 40)
					&& isDraw){
//				方向転換
	    		dircAngle = Math.atan2(mouseX - x -robotRadius, mouseY - y -robotRadius) - Math.PI/2;
	    		// The int cast truncates toward zero: 0.5 rad is 1.27 steps, which becomes 1 step
	    		// (PI/8), and -0.5 rad becomes -PI/8.
	    		dircAngle = UNIT_ANGLE * (int)( dircAngle/UNIT_ANGLE);	// 角度をUNIT_ANGLE単位に丸める。
				Point[] nextSensor = getSensorXY(x, y, 0.0);

				pLeft = nextSensor[0];
				pRight = nextSensor[1];
				pLF = nextSensor[2];
				pRF = nextSensor[3];
				pLB = nextSensor[4];
				pRB = nextSensor[5];
				
				updateSensorState(nextSensor);
			}else {
				flagManager.moveFlag(mouseX, mouseY);
			}
    		
			repaint();
		}
    	
//		マウス解放
    	void this_mouseReleased(MouseEvent e){
    		isTransferring = false ;
    		flagManager.setFlagTransferring(false);
    	}
    	
    	
    	/**
    	 * Restores pose and goal, lets robotInit recompute sensors and reinitialise flags, then
    	 * zeroes every trail slot and rewinds cnt.
    	 */
    	public void robotReset(){
    		x				= resetx;
    		y				= resety;
    		dircAngle 	= resetAngle;
    		flagManager.flag[0].flagX[0] = resetGoalX;
    		flagManager.flag[0].flagY[0] = resetGoalY;
    		this.robotInit();
//    		軌跡のクリア
			for( int i = 0; i < tailLines; i++){
				tailStart[i][0] = 0;
				tailStart[i][1] = 0;
				tailEnd[i][0] = 0;
				tailEnd[i][1] = 0;
			}
			cnt = 0;
			repaint();
    	}
		
		
//		マップ編集のドラッグで線を描く。		初期化
		void mousePressedDrawLine(MouseEvent e){
			startPointx = e.getX() + robotRadius - (e.getX() + robotRadius) % (2*robotRadius);
			startPointy = e.getY() + robotRadius - (e.getY() + robotRadius) % (2*robotRadius);
   			if(lineCnt < 100){
   				if( startPointx >=1 && startPointx <= CANVAS_W-1 ){
   					map.walls[lineCnt][0][0] = startPointx;
   				}else{
   					if( startPointx <=1 ){
   						map.walls[lineCnt][0][0] = 0+1;		
   					}else{
   						map.walls[lineCnt][0][0] = CANVAS_W-1;
   					}
   				}
   				if( startPointy >=1 && startPointy <= CANVAS_H-1 ){
   					map.walls[lineCnt][0][1]  = startPointy;
   				}else{
   					if( startPointy <=1 ){
   						map.walls[lineCnt][0][1] = 0+1;
   					}else{
   						map.walls[lineCnt][0][1] = CANVAS_H-1;
   					}
   				}
	   		}
		}
//  		マップ編集のドラッグで線を描く。		更新
		void mouseDraggedDrawLine(MouseEvent e){
			// Snapped the same way as the press but not clamped; only sets up the preview and
			// repaints.
			dragPointx = e.getX() + robotRadius - (e.getX() + robotRadius) % (2*robotRadius);
			dragPointy = e.getY() + robotRadius - (e.getY() + robotRadius)% (2*robotRadius);
			showDragLine = true;
			repaint();
		}
//  		マップ編集のドラッグで線を描く。		終了
		void mouseReleasedDrawLine(MouseEvent e){
   			int xx = 0;
   			int yy = 0;
   			xx = e.getX() + robotRadius - (e.getX() + robotRadius) % (2*robotRadius);
   			yy = e.getY() + robotRadius - (e.getY() + robotRadius) % (2*robotRadius);
   			if(lineCnt < 100){
   				if( xx >=1 && xx <= CANVAS_W-1 ){
   					map.walls[lineCnt][1][0]  = xx;
   				}else{
   					if( xx <=1 ){
   						map.walls[lineCnt][1][0] = 0+1;
   					}else{
   						map.walls[lineCnt][1][0] = CANVAS_W-1;
   					}
   				}
   				if( yy >=1 && yy <= CANVAS_H-1 ){
   					map.walls[lineCnt][1][1] = yy;
   				}else{
   					if( yy <=1 ){
   						map.walls[lineCnt][1][1] = 0+1;
   					}else{
   						map.walls[lineCnt][1][1] = CANVAS_H-1;
   					}
   				}
    				
   				showDragLine = false;
   				
   				if(	! ( map.walls[lineCnt][0][0] == map.walls[lineCnt][1][0]) 
   						|| ! (map.walls[lineCnt][0][1] == map.walls[lineCnt][1][1] )){
	   				
		    		lineCnt++;
		   		}
   				
   				
		   		map.wallsLength = lineCnt;
		   		
		   		
		   		repaint();
	   		}
		}
//	ロボットの軌跡を引く。
		private void drawTail(Graphics g, Graphics off){
			off.setColor(Color.blue);
//			tailLines本線を描写
			for( int i = 0; i < tailLines; i++){
				off.drawLine(tailStart[i][0], tailStart[i][1], tailEnd[i][0], tailEnd[i][1]);
			}
			
		}
		
		/**
		 * Dots every 2*robotRadius pixels from the origin, matching the snapped wall ends; with
		 * radius 12 that is 17 columns (0 to 384) by 12 rows (0 to 264).
		 */
		private void drawGrid(Graphics g, Graphics off){
			off.setColor(Color.gray);
			if( mapEditMode ){
				for( int i = 0; i < CANVAS_W; i+= 2*robotRadius ){
					for( int j = 0; j < CANVAS_H; j+= 2*robotRadius ){
						off.fillRect(i, j, DRAW_LENGTH, DRAW_LENGTH);
					}
				}
			}
		}
		
//		個別アクセス部分
//		******************************************************************************
//	コリジョンの色変更を行う。
		public void setCollidedColor( int state ){
			if( state == 3){
				sensorLeftColor = SENSOR_COLLIDED_COLOR;
				sensorRightColor = SENSOR_COLLIDED_COLOR;
			}else{
				if( state == 1){
					sensorLeftColor = SENSOR_COLLIDED_COLOR;
				}
				if( state == 2){
					sensorRightColor = SENSOR_COLLIDED_COLOR;
				} 
			}
			if(state == 0){
				sensorLeftColor = SENSOR_HEAD_COLOR;
				sensorRightColor = SENSOR_HEAD_COLOR;
			}
		}
		/**
		 * Resets all four body colours first, then marks each index equal to 1; needs at least
		 * four entries in getSensorStatePD order.
		 */
		public void setCollidedColorPD( int[] state ){
			sensorLFColor = sensorRFColor = PD_SENSOR_HEAD_COLOR;
			sensorLBColor = sensorRBColor = PD_SENSOR_HEAD_COLOR;
				
			if( state[0] == 1){
				sensorLFColor = PD_SENSOR_COLLIDED_COLOR;
			}
			if( state[1] == 1){
				sensorRFColor = PD_SENSOR_COLLIDED_COLOR;
			}
			if( state[2] == 1){
				sensorLBColor = PD_SENSOR_COLLIDED_COLOR;
			} 
			if( state[3] == 1){
				sensorRBColor = PD_SENSOR_COLLIDED_COLOR;
			} 
		}
		
//	collidedの色をクリアするメソッド。
		public void clearCollidedColor( ){
			sensorLeftColor	= SENSOR_HEAD_COLOR;		
			sensorRightColor 	= SENSOR_HEAD_COLOR;
		}
		
//	マップ再描画する。
		public void redrawMap(){
			this.repaint();
		}
			
		/**
		 * cnt wraps before writing. whichPoint 0 starts a zero-length segment at the centre of
		 * posX, posY; any other value moves that slot's end to the centre of (xx, yy). cnt is not
		 * advanced here.
		 */
		public void setTail(int whichPoint, int xx, int yy){
			if( cnt >= tailLines ) cnt= 0;
			if( whichPoint == 0 ){
//				始点
				tailStart[cnt][0] = posX + robotRadius;
				tailStart[cnt][1] = posY + robotRadius;
				tailEnd[cnt][0] = tailStart[cnt][0];
				tailEnd[cnt][1] = tailStart[cnt][1];
			}else{
				
//				終点の更新
				tailEnd[cnt][0] = xx + robotRadius;
				tailEnd[cnt][1] = yy + robotRadius;
			}
		}
		
//		******************************************************************************
//		パラメータ制御系のメソッド
//		******************************************************************************
//	パラメータのロボットのサイズを直接引数で受けてロボットの大きさを変更します。
		public void robotSizeInit(int size, int length){
			robotRadius 	= size;
			unitLength		= length;
			sensorLength 	= size * 2 / 5;
			headRadius 	= size / 3;					// ロボットの正面センサの半径
			PD_headRadius	= size / 6;				// PDロボットの正面センサの半径
			
			headDiameter = 2 * headRadius;		// ヘッドの直径
			robotDiameter = 2 * robotRadius;	// ロボットの直径
			
			Point[] nextSensor = getSensorXY(x, y, 0.0);

			pLeft = nextSensor[0];
			pRight = nextSensor[1];
			pLF = nextSensor[2];
			pRF = nextSensor[3];
			pLB = nextSensor[4];
			pRB = nextSensor[5];
			
			redrawMap();
		}
		

//		ロボットのデータをデフォルト値で初期化する。
		private void robotDataInit(){
			
			x 				= 90*2 + 10;
			y 				= 90*2 + 40;
			robotRadius 	= 12;
			dircAngle 		= Math.PI/2; 
			unitLength		= 6;

			headRadius 	= robotRadius / 3;					// ロボットの正面センサの半径
			headDiameter 	= 2 * headRadius;					// ヘッドの直径
			robotDiameter 	= 2 * robotRadius;					// ロボットの直径
			sensorLength 	= robotRadius * 2 /5;
			PD_headRadius	= robotRadius/6;						// PDロボットの正面センサ用の半径
			
			posX 			= x;
			posY 			= y;
			resetx 		= x;
			resety		= y;
		}
		
//		先に進むまでの静止時間
		public void stopHere(){
			// Re-checks the sensors at the next move's origin so the state getters reflect the
			// pose before the pause.
			Point[] posSensor = getSensorXY( posX, posY, 0.0);
			
			updateSensorState(posSensor);
			
			try{
				// Blocks the calling thread for STOPTIME; an interruption is only printed.
				Thread.sleep(STOPTIME);
			}catch(Exception e){
				System.out.println("in stopHere e="+e);
			}
		}
//		******************************************************************************
//		パラメータ制御系のメソッド 終わり
//		******************************************************************************
		
}
