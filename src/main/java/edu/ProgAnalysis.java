/*
 * Checks the bracket structure of the program in ProgEdit and builds the lookup tables the run
 * loop follows. progCheckFor and progCheckIf count FOR/NEXT and IF/ENDIF depth. progCheckIfFor
 * fills the pairing tables through forSet and ifSet and rejects IF blocks that cross a loop
 * boundary. progInit clears the tables beforehand, since the pairing code treats a 0 entry as not
 * yet paired. haveIf walks chains of IF lines against a sensor value, pausing per line in one-step
 * mode.
 */
package edu;

public class ProgAnalysis {
	
	ProgData pd = new ProgData();
	String proErr = "";
	MoveControl mc;
	/**
	 * Cleared by MoveControl.run on each pass; when set, haveIf returns 1 at its next pause point.
	 */
	boolean resetFlag = false;
	private int sensorState = 0;
	
	/**
	 * Tables indexed by line number and stored as bytes: forLine and ifLine hold each bracket's
	 * partner line, forTimes the loop value and reptTimes the remaining count.
	 */
	public byte[] forTimes = new byte[81];
	public byte[] forLine = new byte[81];
	public byte[] reptTimes = new byte[81];
	public byte[] ifLine = new byte[81]; 
	
 	public ProgAnalysis(MoveControl m) {
		mc = m;
	}
	
	/**
	 * Running depth from line to MAX_LINE, with FOR adding one and NEXT subtracting one. FOR,
	 * NEXT, NEXT goes 1, 0, -1 and fails as a NEXT without FOR. FOR, FOR, NEXT ends at 1 and fails
	 * as an unclosed FOR.
	 */
	public int progCheckFor(int line) {
		int forNum = 0;
		int i;
		for(i=line; i<=ProgData.MAX_LINE; i++) {
			if(mc.pe.progComd[i]==pd.FOR)	forNum++;
			if(mc.pe.progComd[i]==pd.NEXT)	forNum--;
			if(forNum<0) {
				proErr = "構文エラー:繰返しコマンドが足りません";
				return pd.PROG_ERR;//エラーあり
			}
		}
		if( forNum !=0 ) {
			proErr = "構文エラー:繰返し終了コマンドが足りません";
			return pd.PROG_ERR;
		}
		return pd.PROG_OK;//エラー無し
	}
	
	/**
	 * Same depth count for IF and ENDIF, with matching messages.
	 */
	public int progCheckIf(int line) {
		int ifNum = 0;
		int i;
		for(i=line; i<=ProgData.MAX_LINE; i++) {
			if(mc.pe.progComd[i]==pd.IF)	ifNum++;
			if(mc.pe.progComd[i]==pd.ENDIF)	ifNum--;
			if(ifNum<0) {
				proErr = "構文エラー:条件コマンドが足りません";
				return pd.PROG_ERR;//エラーあり
			}
		}
		if( ifNum != 0 ) {
			proErr = "構文エラー:条件終了コマンドが足りません";
			return pd.PROG_ERR;
		}
		return pd.PROG_OK;//エラー無し
	}
	
	/**
	 * Once the pairing tables are built, counts IF and ENDIF strictly inside each FOR..NEXT body;
	 * any imbalance means an IF block crosses the loop edge.
	 */
	public int progCheckIfFor(int line) {
		int ifNum = 0;
		int i = 0;
		int j = 0;
		
		forSet(line);
		ifSet(line);
		for(i=line;i<=ProgData.MAX_LINE;i++) {
			if(mc.pe.progComd[i]==pd.FOR) {
				for(j=i+1;j<forLine[i];j++) {
					if(mc.pe.progComd[j]==pd.IF)	ifNum++;
					if(mc.pe.progComd[j]==pd.ENDIF) ifNum--;
				}
				// ifNum carries over between FOR lines, but a balanced body leaves it at 0 and the
				// first unbalanced one returns, so each body is judged alone.
				if(ifNum != 0) {
					proErr = "プログラム構文エラー";
					return pd.PROG_ERR;//エラーあり
				}
			}
		}
		return pd.PROG_OK;//エラー無し
	}
	
	/**
	 * For each FOR at i, scans forward tracking nested FOR depth; the first unpaired NEXT at depth
	 * 0 becomes its partner. For FOR a, FOR b, NEXT c, NEXT d: from a, b raises depth to 1, c
	 * drops it to 0, and d pairs with a. From b, c pairs with b, and d is skipped because
	 * forLine[d] is set.
	 */
	private void forSet(int line) {
		int forNum=0;
		int i,j;
		for(i=line;i<=ProgData.MAX_LINE;i++) {
			if(mc.pe.progComd[i] == pd.FOR) {
				//繰返し回数をforTimesに保存
				forTimes[i] = mc.pe.progDig[i];
				//reptTimesは残り回数として減らしていく
				reptTimes[i] = mc.pe.progDig[i];
				forNum=0;
				for(j=i+1;j<=ProgData.MAX_LINE;j++) {
					if(mc.pe.progComd[j]==pd.FOR)	forNum++;
					// This zero test depends on progInit having cleared forLine first.
					if(mc.pe.progComd[j]==pd.NEXT && forLine[j]==0) {
						if(forNum != 0)	forNum--;
						else {
							forLine[j] = (byte)i;
							forLine[i] = (byte)j;
							// The NEXT line gets the FOR value too, since getNextComd counts down
							// reptTimes on the NEXT line.
							forTimes[j] = mc.pe.progDig[i];
							reptTimes[j] = mc.pe.progDig[i];
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same pairing for IF and ENDIF into ifLine, which getNextComd uses to jump past a failed IF;
	 * no counters are kept.
	 */
	private void ifSet(int line) {
		int ifNum=0;
		int i,j;
		for(i=line;i<=ProgData.MAX_LINE;i++){
			if(mc.pe.progComd[i] == pd.IF) {
				ifNum=0;
				for(j=i+1;j<=ProgData.MAX_LINE;j++) {
					if(mc.pe.progComd[j]==pd.IF) {
						ifNum++;
					}
					if(mc.pe.progComd[j]==pd.ENDIF && ifLine[j]==0) {
						if(ifNum != 0) ifNum--;
						else {
							ifLine[j] = (byte)i;
							ifLine[i] = (byte)j;
						}
					}
				}
			}
		}
	}
	
	//センサー運動命令実行のタイミングで呼び出され、
	//指定されたセンサーと一致しない場合、命令行を読み飛ばす
	public int haveIf(int startLine,int endLine,int sensorOn) {
		// Walks consecutive IF lines after startLine up to endLine, testing each code against
		// sensorOn. It returns the line where an IF chain ends, 0 past endLine or on reaching a
		// non-IF line, and 1 when resetFlag is set at a pause. For sensorOn 1 or 2 it follows
		// lines with the matching code and jumps to ifLine+1 on a mismatch. For 3 it visits every
		// line and returns early only after seeing a different code.
		int line,i;
		boolean isBoth;

		//startLine==ifなので次の行から
		line=startLine+1;
		
		sensorState = mc.robot.getSensorState();
		mc.robot.setCollidedColor(sensorState);
		mc.robot.redrawMap();
		
		while(true) {
			if(line > endLine) {
				return(0);
			}
			//動作コマンド・繰返し・条件終了の場合は抜ける
			if(mc.pe.progComd[line] < pd.COMD_TYPE ||
					mc.pe.progComd[line] == pd.FOR ||
					mc.pe.progComd[line] == pd.NEXT ||
					mc.pe.progComd[line] == pd.ENDIF) {
				break;
			}
			oneStepSetIndicator(line);
			// Each pause point checks resetFlag, clears it and returns 1 when set.
			if(resetFlag == true) { resetFlag=false; return 1;}

			int whichIf = mc.pe.progDig[line];
			
			//sensorOn=1の場合
			if(sensorOn==1) {
				if(sensorOn == whichIf) {
					//内部命令実行
					i=line+1;
					while(i<=endLine) {
						//命令行の動作分岐が終了してきた場合は、次の行以降を読み飛ばし
						if(mc.pe.progComd[i] < pd.COMD_TYPE ||
								mc.pe.progComd[i] == pd.FOR || 
								mc.pe.progComd[i] == pd.NEXT ||
								mc.pe.progComd[i] == pd.ENDIF) {
							return (i);
						}
						//内部実行命令
						if(mc.pe.progDig[i] == whichIf) {
							oneStepSetIndicator(i);
							if(resetFlag == true) { resetFlag=false; return 1;}
							i++;//次の行を実行
						}else {
							oneStepSetIndicator(i);
							if(resetFlag == true) { resetFlag=false; return 1;}
							//else処理もif処理も終わったので、次の行以降を先読み
							line = ifLine[line]+1;
							break;
						}
					}
				//条件が一致しないとき	
				}else {
					oneStepSetIndicator(ifLine[line]);
					if(resetFlag == true) { resetFlag=false; return 1;}
					//else処理も終わったので、次の行以降を先読み
					line = ifLine[line]+1;
				}
			}

			//sensorOn=2の場合
			if(sensorOn==2) {
				if(sensorOn == whichIf) {
					//内部命令実行
					i=line+1;
					while(i<=endLine) {
						//命令行の動作分岐が終了してきた場合は、次の行以降を読み飛ばし
						if(mc.pe.progComd[i] < pd.COMD_TYPE ||
								mc.pe.progComd[i] == pd.FOR || 
								mc.pe.progComd[i] == pd.NEXT ||
								mc.pe.progComd[i] == pd.ENDIF) {
							return (i);
						}
						//内部実行命令
						if(mc.pe.progDig[i] == whichIf) {
							oneStepSetIndicator(i);
							if(resetFlag == true) { resetFlag=false; return 1;}
							i++;//次の行を実行
						}else {
							oneStepSetIndicator(i);
							if(resetFlag == true) { resetFlag=false; return 1;}
							//else処理もif処理も終わったので、次の行以降を先読み
							line = ifLine[line]+1;
							break;
						}
					}
				}else {
					oneStepSetIndicator(ifLine[line]);
					if(resetFlag == true) { resetFlag=false; return 1;}
					//else処理も終わったので、次の行以降を先読み
					line = ifLine[line]+1;
				}					
			}
			
			//sensorOn=3の場合
			//ELSE/繰り返し/文終了/命令行終了までが実行される。
			if(sensorOn==3) {
				isBoth = false;
				i=line+1;
				while(i<=endLine) {
					//命令行の動作分岐が終了してきた場合は、次の行以降を読み飛ばし
					if(mc.pe.progComd[i] < pd.COMD_TYPE ||
							mc.pe.progComd[i] == pd.FOR || 
							mc.pe.progComd[i] == pd.NEXT ||
							mc.pe.progComd[i] == pd.ENDIF) { 
						if(isBoth == true) {
							return (i);
						}
						//異なる条件の行がなかった場合
						oneStepSetIndicator(ifLine[line]);
						if(resetFlag == true) { resetFlag=false; return 1;}
						//else処理も終わったので、次の行以降を先読み
						line = ifLine[line]+1;
						break;
					}
					//内部実行命令
					if(mc.pe.progDig[i] == whichIf) {
						oneStepSetIndicator(i);
						if(resetFlag == true) { resetFlag=false; return 1;}
					}else {
						isBoth = true;
						oneStepSetIndicator(i);
						if(resetFlag == true) { resetFlag=false; return 1;}
					}
					i++;
				}
			}
			
		}
		if(line==1) {
			oneStepSetIndicator(line);
		}else {
			oneStepSetIndicator(line-1);
		}
		if(resetFlag == true) { resetFlag=false; return 1;}
		return(0);
	}
	
	/**
	 * Only in ONE_STEP_MODE: highlights the line and parks the caller in mc.runWait until
	 * renotify. That wait releases MoveControl's monitor, while this method's own lock on
	 * ProgAnalysis stays held.
	 */
	private synchronized void oneStepSetIndicator(int line) {
		if(mc.waoMain.simulator_mode == pd.ONE_STEP_MODE) {
			mc.pe.setIndicator(line);
			mc.runWait();
		}
	}
	
	/**
	 * Zeroes all four tables from startLine to endLine inclusive; forSet and ifSet rely on these
	 * zeros to spot unpaired NEXT and ENDIF lines.
	 */
	public void progInit(int startLine,int endLine) {
		int i;
		for(i=startLine;i<=endLine;i++) {
			forTimes[i] = 0;
			forLine[i] = 0;
			ifLine[i] = 0;
			reptTimes[i] = 0;
		}
	}
	
}
