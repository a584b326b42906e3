/*
 * Runs the robot program held in ProgEdit on its own thread, one line at a time, and moves the
 * Robot for each motion command. run asks getNextComd for the next line and executes it. It then
 * parks in wait() when the program ends, a step finishes, or a stop, reset or goal flag is set.
 * The UI-facing methods simulatorRun, oneStepRun, runRestart, runStop and simulatorReset change
 * the mode and flags and wake the thread through renotify. getNextComd reads the FOR/NEXT and
 * IF/ENDIF pairings and loop counters kept in ProgAnalysis; simulatorRun and oneStepRun rebuild
 * them through simulatorReinit before waking the thread.
 */
package edu;

import java.awt.Graphics;
import java.awt.Image;

public class MoveControl implements Runnable{
	ProgAnalysis pa = new ProgAnalysis(this);
	ProgData pd = new ProgData();
	ProgEdit pe;
	Robot robot;
	WaoMain waoMain;
	FileSaveLoad fsl;
	private final int UNIT_SLEEP_TIME = 12;
	private int sensorState = 0;
	/**
	 * Per-direction readings from robot.getSensorStatePD; the IF codes in getNextComd treat 0 as a
	 * wall and 1 as no wall.
	 */
	private int[] sensorStatePD = new int[4];
	/**
	 * Line the run loop resumes from after each pass or wait: totalLine once execution ran past
	 * the end, 0 after a reset.
	 */
	int restartLine = 0;
	int totalLine = 0;
	private boolean resetFlag = false;
	private boolean stopFlag = false;
	boolean goalFlag = false;
	/**
	 * Start line handed to progInit and the structure checks; run sets it to totalLine+1 on every
	 * pass, and a reset puts it back to 0.
	 */
	int nextRunLine = 0;
	Thread threadSimulator = new Thread(this);
	
	private String progErrMsg = "ロボットを動かそう";
	
	
	public MoveControl(WaoMain wm, Image i, Graphics off) {
		waoMain = wm;
		pe = new ProgEdit(this,waoMain);
		robot = new Robot(this,wm, i, off);
		fsl = new FileSaveLoad(this,robot,pe);
		fsl.setDefaultData();
		pe.addButton();
		// Started last so that pe, robot and fsl exist before run touches them; run begins at once
		// and parks when it passes totalLine.
		threadSimulator.start();
		System.out.println("MoveControl start");
		System.out.println("log=" + wm.toLogs);
		System.out.println("isTeacher=" + wm.isTeacher);
	}
	
	/**
	 * Takes the line just executed and returns the line to run next, with 0 meaning not started
	 * and yielding 1. An IF line is judged on the sensorState captured when run executed it, and a
	 * failed IF jumps to its paired ENDIF through pa.ifLine. An unrecognized command returns the
	 * same line, which keeps run on it.
	 */
	public int getNextComd(int line, int sensorState, int[] sensorStatePD) {
	
		int j = 0;
		
		robot.setCollidedColor(sensorState);
		robot.redrawMap();
		//ループ処理初回の場合
		if(line == 0) {
			return 1;
		}else if(pe.progComd[line] == pd.IF) {//条件命令
			// sensorState behaves as two bits: code 1 (and 78) passes for state 1 or 3, code 2
			// (and 98) for state 2 or 3, so state 3 satisfies both.
			if(pe.progDig[line] == 1 && (sensorState == 1 || sensorState == 3) ||
					pe.progDig[line] == 2 && (sensorState == 2 || sensorState == 3) ) {
				return line+1;
			}else if(pe.progDig[line] == 78 && (sensorState == 1 || sensorState == 3) ||
					pe.progDig[line] == 98 && (sensorState == 2 || sensorState == 3) ) {
				return line+1;
			}else if(pe.progDig[line] == 75 && (sensorState == 0 || sensorState == 2)) {
				// Codes 75 and 95 are the negations: 75 passes when the first bit is clear (state
				// 0 or 2), 95 when the second is clear (state 0 or 1).
				return line+1;
			}else if(pe.progDig[line] == 95 && (sensorState == 0 || sensorState == 1)) {
				return line+1;
			}else if(pe.progDig[line] == 48 && sensorStatePD[0] == 0) {
				// Codes 48, 68, 18 and 38 test sensorStatePD[0] to [3] for 0; codes 45, 65, 15 and
				// 35 test the same entries for 1.
				return line+1;//sensorStatePD[]が0なら壁あり
			}else if(pe.progDig[line] == 68 && sensorStatePD[1] == 0) {
				return line+1;
			}else if(pe.progDig[line] == 18 && sensorStatePD[2] == 0) {
				return line+1;
			}else if(pe.progDig[line] == 38 && sensorStatePD[3] == 0) {
				return line+1;
			}else if(pe.progDig[line] == 45 && sensorStatePD[0] == 1) {
				return line+1;//PD=1壁なし
			}else if(pe.progDig[line] == 65 && sensorStatePD[1] == 1) {
				return line+1;
			}else if(pe.progDig[line] == 15 && sensorStatePD[2] == 1) {
				return line+1;
			}else if(pe.progDig[line] == 35 && sensorStatePD[3] == 1) {
				return line+1;
			}else return pa.ifLine[line];//条件に合わない場合はIfのペア命令の行へ
		}else if(pe.progComd[line] == pd.ENDIF) {//条件終了命令
			return line+1; 
		}else if (pe.progComd[line] < pd.COMD_TYPE) {
			return line+1;
		}else if(pe.progComd[line] == pd.FOR) {//繰返し命令
			//99が入っていれば無限ループ
			if(pa.reptTimes[line] != 99) {
				// reptTimes of the FOR line counts down each time it is passed; progHaveErr admits
				// 99 as a FOR value, and here it is never decremented.
				pa.reptTimes[line]--;
			}
			return line+1;
		}else if(pe.progComd[line] == pd.NEXT) {//繰返し終了命令
			// The NEXT counter is seeded by forSet with the FOR value. For 3 it goes 2, 1, 0, so
			// the body runs three times before control passes beyond NEXT. A 99 never reaches 0,
			// so that loop repeats forever.
			if(pa.reptTimes[line] != 99) {
				pa.reptTimes[line]--;
			}
			if(pa.reptTimes[line] <= 0) {
				return line+1;
			}else {
				// Before jumping back, counters of every line strictly between FOR and NEXT are
				// restored from forTimes, so a nested loop gets its full count on each outer pass.
				for(j=pa.forLine[line]+1;j < line;j++) {
					pa.reptTimes[j] = pa.forTimes[j];
				}
				// Returns the FOR line itself; run does nothing for it and the next call moves
				// past it.
				return pa.forLine[line];
			}
		}else return line;
	}
	
	
	/**
	 * Endless loop: each pass gets the next line, executes it, records restartLine, and waits when
	 * a pause condition holds. After waking it resumes from restartLine, which getNextComd treats
	 * as the line just executed.
	 */
	public void run() {
		int i = 0;
		boolean retCode = true;
		int line = 0;
		sensorState = 0;
		sensorStatePD = robot.getSensorStatePD();
		while(true) {
			line = getNextComd(line,sensorState,sensorStatePD);
			
			// Clears the reset flag that haveIf checks, once per pass.
			pa.resetFlag = false;
			if(line <= totalLine) 	pe.setIndicator(line);
			
			nextRunLine = totalLine+1;
			// Keeps the progComd index within MAX_LINE once line has run past totalLine.
			if(line <= ProgData.MAX_LINE) {
				robot.setTail(0, 0, 0);
				retCode = true;
				if(pe.progComd[line] < pd.COMD_TYPE){//コマンド命令の時
					sensorState = 0;
					sensorStatePD = robot.getSensorStatePD();
					switch(pe.progComd[line]) {
					// retCode keeps only the last forward() result. When it is false, the
					// collision state goes into sensorState, and getNextComd paints it through
					// setCollidedColor on the next pass.
					case  11://前進
						for(i=0;i<pe.progDig[line];i++) {
							retCode = robot.forward();
						}
						if(!retCode) { sensorState = robot.getSensorState();}
						robot.clearCollidedColor();
						break;
					case  12://後退
						robot.clearCollidedColor();
						for(i=0;i<pe.progDig[line];i++) {
							robot.backward();
						}
						break;
					case  13://停止
						robot.clearCollidedColor();
						for(i=0;i<pe.progDig[line];i++) {
							robot.stopHere();
						}
						break;
					case  16://左回転
						robot.clearCollidedColor();
						for(i=0;i<pe.progDig[line];i++) {
							retCode = robot.rotateLeft();
						}
						if(!retCode) { sensorState = robot.getSensorState();}
						break;
					case  17://右回転
						robot.clearCollidedColor();
						for(i=0;i<pe.progDig[line];i++) {
							retCode = robot.rotateRight();
						}
						if(!retCode) { sensorState = robot.getSensorState();}
						break;
					default:
						break;
					}
				}else if(pe.progComd[line] == pd.IF) {//条件命令があった時
					// IF lines read the sensor here; getNextComd tests this value on the following
					// pass.
					sensorState = robot.getSensorState();
				}//END IF COMD_IF
				//全部の命令で取得
				sensorStatePD = robot.getSensorStatePD();
				
				if(pe.progComd[line] == pd.AHEAD || pe.progComd[line] == pd.BACK) {
					robot.cnt++;
				}	
			}
			
			// Past the end, restartLine is pinned to totalLine and the button label returns to
			// run.
			if(line > totalLine) {				//最後まで実行した場合
				restartLine = totalLine;
				waoMain.awtbutton[13].setLabel("実行");
			}else {								//最後までいっていない場合
				restartLine = line;
			}
			
			//リセットかステップ実行か停止かゴールまで来たとき
			if(line > totalLine || resetFlag || waoMain.simulator_mode == pd.ONE_STEP_MODE || stopFlag || goalFlag) {
				if(resetFlag) {
					line = 1;
				}
				try {
					// Waits on this object's monitor; renotify, called from simulatorRun,
					// oneStepRun and runRestart, wakes it, and runWait parks on the same monitor.
					synchronized(this) {
						if(resetFlag) {
							robot.robotReset();
							restartLine = 0;
							nextRunLine = 0;
						}
						resetFlag = false;
						//最後まで実行した場合
						if(line > totalLine) {
							// Finishing the program switches back to edit mode and refreshes the
							// line colors.
							waoMain.simulator_mode = ProgData.EDIT_MODE;
							waoMain.setRunEditMsg("実行終了", "編集モード");
							pe.setBackgroundColor(totalLine+1);
							}
							wait();
					}
				}catch(Exception e) {System.out.println("in RUN e=" + e);}
			}
			line = restartLine;
		}
	}
	/**
	 * Sleeps UNIT_SLEEP_TIME (12 ms); an interrupt is printed and otherwise ignored.
	 */
	public void delay() {
		try {
			Thread.sleep(UNIT_SLEEP_TIME);
		}catch(Exception e) {System.out.println("in delay e=" + e);}
	}
	
	public void delay1() {
		try {
			Thread.sleep(300);
		}catch(Exception e) {System.out.println("in delay1 e=" + e);}
	}
	/**
	 * Wakes one thread waiting on this monitor, such as the run thread parked in run or runWait.
	 */
	public synchronized void renotify() {
		try {
			notify();
		}catch(Exception e) {System.out.println("in renotify e=" + e);}
	}
	public synchronized void runWait() {
		try {
			wait();
		}catch(Exception e) {System.out.println("in runWait e=" + e);}
	}
	/**
	 * Sets resetFlag only while a run or step is in progress, so the run thread resets the robot
	 * and its own counters at its next pause check. Everything else is reset here directly, after
	 * a 300 ms delay1.
	 */
	public synchronized void simulatorReset() {
		//編集モード以外の場合はリセットフラグを立てる
		if(waoMain.simulator_mode != ProgData.EDIT_MODE) {
			resetFlag = true;
		}
		waoMain.outputErrMsg("ロボットを動かそう");
		nextRunLine = 0;
		stopFlag = false;
		waoMain.simulator_mode = ProgData.EDIT_MODE;
		waoMain.awtbutton[13].setLabel("実行");
		waoMain.setRunEditMsg("","編集モード");
		restartLine = 0;
		goalFlag = false;
		delay1();
		robot.robotReset();
		pe.isMouseClicked = false;
		pe.clearIndicator(pe.preline);
		pe.setBackgroundColor(totalLine+1);
		robot.clearCollidedColor();
		robot.flagManager.deleteShowMsg(false);
	}
	/**
	 * Resumes after runStop without rebuilding loop counters, so a paused loop continues with its
	 * remaining count; refused while the map editor is active.
	 */
	public synchronized void runRestart() {
		if(robot.mapEditMode == false) {
			stopFlag = false;
			waoMain.simulator_mode = pd.RUN_MODE;
			waoMain.awtbutton[13].setLabel("一時停止");			
			pe.clearLineColor(pe.getSelectedLine());
			renotify();
			waoMain.setRunEditMsg("実行中","");
		}else {
			waoMain.outputErrMsg("作成終了ボタンを押してから実行してください");
		}
	}

	/**
	 * Only sets stopFlag: the run thread finishes its current line, then waits at its pause check.
	 * Ignored in edit mode.
	 */
	public synchronized void runStop() {
		if(waoMain.simulator_mode != ProgData.EDIT_MODE) {
			stopFlag = true;
			waoMain.awtbutton[13].setLabel("再開");
			waoMain.setRunEditMsg("実行停止中","");
		}
	}

	/**
	 * Clears the tables from nextRunLine to totalLine, then validates; on failure it shows
	 * progErrMsg and returns false, so callers leave the mode alone. With nextRunLine 0 after a
	 * reset the whole program is cleared; at totalLine+1 the progInit loop does not run.
	 */
	public boolean simulatorReinit() {
		pa.progInit(nextRunLine,totalLine);
		resetFlag = false;
		pe.isMouseClicked = false;
		goalFlag = false;
		if(progHaveErr()) {
			waoMain.outputErrMsg(progErrMsg);
			return false;
		}else {
			waoMain.outputErrMsg("ロボットを動かそう");
			return true;
		}
	}

	public synchronized void simulatorRun() {
		if(simulatorReinit()) {
			waoMain.awtbutton[13].setLabel("一時停止");
			waoMain.simulator_mode = pd.RUN_MODE;
			pe.clearLineColor(pe.getSelectedLine());
			renotify();
			waoMain.setRunEditMsg("実行中","");
		}
	}


	/**
	 * ONE_STEP_MODE makes run wait after every line and oneStepSetIndicator wait through runWait;
	 * each call wakes it for one more step.
	 */
	public synchronized void oneStepRun() {
		if(simulatorReinit()) {
			waoMain.simulator_mode = pd.ONE_STEP_MODE;
			pe.clearLineColor(pe.getSelectedLine());
			renotify();
			waoMain.setRunEditMsg("1行実行中","");
		}
	}
	


	//エラーがある場合はtrueを返す
	public boolean progHaveErr() {
		// Checks run in order, and the first failure fills progErrMsg. An empty program fails
		// first. Then, for each line from 1 to totalLine, it rejects a blank command, a motion
		// value outside 1..9, a FOR value outside 1..9 other than 99, or an IF code outside the
		// fourteen accepted ones. The bracket checks in ProgAnalysis come last.
		int i;
		
		if(totalLine == 0){
			progErrMsg = "プログラムが入力されていません";
			return true;
		}
		for(i=1;i<=totalLine;i++){
			if(pe.progComd[i] == 0){
				progErrMsg = "構文エラー:空の命令行があります";
				return true;
			}
			if(pe.progComd[i] < pd.COMD_TYPE && pe.progDig[i]>9){
				progErrMsg = "構文エラー:コマンドの値が9を超えています"; 
				return true;
			}
			if(pe.progComd[i] < pd.COMD_TYPE && pe.progDig[i] == 0){
				progErrMsg = "構文エラー:動作コマンドの値がありません";
				return true;
			}
			if(pe.progComd[i] == pd.FOR && 
					pe.progDig[i] != 99 &&
					(pe.progDig[i] == 0 || pe.progDig[i] > 9)){
				progErrMsg = "構文エラー:繰返しコマンドの値が不正です";
				return true;
			}
			if(pe.progComd[i] == pd.IF  &&
					pe.progDig[i] != 1 && pe.progDig[i] != 2 &&
					pe.progDig[i] != 78 && pe.progDig[i] != 75 &&
					pe.progDig[i] != 48 && pe.progDig[i] != 45 &&
					pe.progDig[i] != 18 && pe.progDig[i] != 15 &&
					pe.progDig[i] != 98 && pe.progDig[i] != 95 &&
					pe.progDig[i] != 68 && pe.progDig[i] != 65 &&
					pe.progDig[i] != 38 && pe.progDig[i] != 35) {
				progErrMsg = "構文エラー:条件コマンドの値が不正です";
				return true;
			}
		}

		
		// These checks scan from nextRunLine to MAX_LINE; a passing progCheckIfFor also leaves
		// forLine, ifLine and the counters filled for getNextComd.
		if(pa.progCheckFor(nextRunLine) == pd.PROG_ERR) {
			progErrMsg = pa.proErr;
			return true;
		}
		if(pa.progCheckIf(nextRunLine) == pd.PROG_ERR) {
			progErrMsg = pa.proErr;
			return true;
		}
		if(pa.progCheckIfFor(nextRunLine) == pd.PROG_ERR) {
			progErrMsg = pa.proErr;
			return true;
		}
		return false;
	}
	
}
