/*
 * Shows an editable program of up to 80 numbered rows, each with a command icon, a value label, a
 * narrow side label and an arrow, and edits the command and value arrays behind them. progAdd
 * takes input from outside buttons and asks getCurLine where it goes: the row after the last one,
 * or the row the user clicked. It then updates the arrays and redraws through displayProgComd and
 * displayProgValue. The row count, the next run line and the loop tables live in the shared
 * MoveControl, so edits move its totalLine. Insert, delete, clear-all, load and save arrive
 * through edit_button or the program Choice and work only in edit mode.
 */
package edu;

import borland.jbcl.control.TextControl;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import javax.swing.ImageIcon;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * プログラムを管理するクラスです。<br>
 * プログラムの編集・ロード・セーブなどの機能を持っています。
 */
public class ProgEdit extends Panel  {

	/**
	 * Row geometry: every kind of row is spaced by its height plus GAP, so row i starts at y = 8 +
	 * (i - 1) * 14.
	 */
	private final int PI_X = 20;
	private final int PI_Y = 8;
	private final int PI_W = 50;
	private final int PI_H = 12;

	private final int L_X = 60;
	private final int L_Y = 8;
	private final int L_W = 55;
	private final int L_H = 12;

	private final int GAP = 2;

	private final Font labFont = new Font("Dialog" , Font.PLAIN,10);

	private final int B_X = 4;
	private final int B_Y = 368;
	private final int B_GAP = 2;
	private final int B_W = 50;
	private final int B_H = 15;

	private final Font buttonFont = new Font("Dialog", Font.PLAIN, 10);

	private final Color CUR_LINE_COLOR = Color.lightGray;
	private final Color LAB_BG_COLOR = Color.white;
	public final Color BG_COLOR = new Color(0x8f, 0xe4, 0xff);
	private final Color SELECTED_LINE_COLOR = Color.green;

	/*文字盤の大きさ*/
	private final int P_W = 120;
	/**
	 * Tall enough for 80 rows: row 80 starts at 8 + 79 * 14 = 1114 and ends at 1126.
	 */
	private final int P_H = 1140;

	private final int PROG_LIST_X = 58;
	private final int PROG_LIST_Y = 4;
	private final int PROG_LIST_W = 80;
	private final int PROG_LIST_H = 40;

	/**
	 * True while a row picked by clicking is being edited. getCurLine then returns that row
	 * instead of working from the end of the program.
	 */
	public boolean isMouseClicked = false;

	/**
	 * Row that currently carries the highlight. 0 means no row, and clearLineColor skips it.
	 */
	private int selectLine = 0;

	/**
	 * Row whose arrow setIndicator last showed, so the next call can hide it.
	 */
	public int preline = 1;

	/**
	 * Digits typed so far for the current value. Entering a command resets it.
	 */
	String digitText = "";

	ProgData pd = new ProgData();

	MoveControl mc;
	WaoMain wm;
	/**
	 * Row components are indexed by line number. Index 0 is created but never placed on the panel.
	 */
	ModifiedLabel progImage[] = new ModifiedLabel[81];
	ModifiedLabel arrowImage[] = new ModifiedLabel[81];
	ImageIcon imageIcon[] = new ImageIcon[11];

	Label lab[] = new Label[81];
	Label lab2[] = new Label[81];
	Panel panel1 = new Panel();
	XYLayout xYLayout1 = new XYLayout();

	Panel panel2 = new Panel();
	XYLayout xYLayout2 = new XYLayout();

	Button button[] = new Button[5];

	Choice progData = new Choice();

	/**
	 * Command code and value of each row, indexed by line number from 1.
	 */
	public byte[] progComd = new byte[81];
	public byte[] progDig = new byte[81];

/*******************************************************************************************************/
	public ProgEdit(MoveControl m,WaoMain w){
		// Both references must be set before progEditInit, which reads wm's images and teacher
		// flag and mc's line count.
		mc=m;
		wm=w;
		try{
			progEditInit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * プログラムを全部消す<br>
	 */
	public void progAllDelete(){
		int i;

		// Also zeroes the loop and branch tables that mc.pa keeps for each line, so none outlive
		// the program.
		for(i=1;i<=ProgData.MAX_LINE;i++){
			clearProg(i);
			progComd[i]=0;
			progDig[i]=0;
			mc.pa.forTimes[i]=0;
			mc.pa.forLine[i]=0;
			mc.pa.reptTimes[i]=0;
			mc.pa.ifLine[i]=0;
		}
		mc.totalLine=0;
		mc.restartLine=0;
		// Reset before setBackgroundColor, whose range check rejects rows below nextRunLine.
		mc.nextRunLine=0;
		// Cleared first so row 1 gets the plain current-line color rather than the clicked color.
		isMouseClicked = false;
		setBackgroundColor(1);
	}


	/**
	 * 入力対象の行を返します
	 * @param mode 0:コマンド入力 1:値の入力
	 * @return 入力対象の行
	 */
	public int getCurLine(int mode){
		// A clicked row always wins, whatever the mode.
		if(isMouseClicked){
			return (getSelectedLine());
		}else{
			// Moves to a new row only when the last row is complete: it holds a command at or
			// above COMD_TYPE that is neither FOR nor IF, or it already has a value. Otherwise the
			// next command overwrites the last row, so a FOR or IF with no value yet is replaced.
			if(mode == pd.COMD_MODE){
				if(mc.totalLine == 0){
					// Changes mc.totalLine as a side effect, so each call in command mode can grow
					// the program.
					mc.totalLine++;
					return (mc.totalLine);
				}else if((progComd[mc.totalLine] >= pd.COMD_TYPE && progComd[mc.totalLine] != pd.FOR && progComd[mc.totalLine] != pd.IF) || progDig[mc.totalLine] != 0){
					mc.totalLine++;
					return (mc.totalLine);
				}else{
					return (mc.totalLine);
				}
			}else{
				// Values always go to the last row when nothing is clicked.
				return (mc.totalLine);
			}
		}
	}


	/**
	 * プログラムを追加します
	 * @param prog 追加するプログラムコード、または値の数字 <br>
	 * @param mode 0:コマンド入力 1:値の入力
	 */
	public void progAdd(int prog,int mode){
		int line = getCurLine(mode);

		// When getCurLine has stepped past MAX_LINE, the else branch pulls totalLine back down and
		// refuses the input.
		if(line <= ProgData.MAX_LINE){
			if(mode == pd.COMD_MODE){
				progComd[line]=(byte)prog;
				displayProgComd(line,line);
				displayProgValue(line,line);
				// Sets the label of the shared digit button back to "0" and lets WaoMain re-enable
				// its buttons for the new command.
				wm.awtbutton[16].setLabel("0");
				wm.buttonEnable();
				digitText = "";
				setBackgroundColor(line);
				if(isMouseClicked){
					// NEXT and ENDIF take no value, so entering one ends click editing and moves
					// the highlight to the row after the program.
					if(prog == pd.NEXT || prog == pd.ENDIF){
						isMouseClicked = false;
						// When the clicked row was the empty row just past the end, it now counts
						// as part of the program.
						if(selectLine == (mc.totalLine + 1)){
							mc.totalLine++;
						}
						setBackgroundColor(mc.totalLine + 1);
					}
				}
			}else if(mode == pd.DIG_MODE){
				if(isMouseClicked){		//クリックされたときの処理
					// For an IF row these first digits start a fresh two-digit code. Entering 4
					// clears digitText and it becomes "4". A following 5 or 8 takes the next
					// branch, which keeps digitText, so 4 then 5 stores 45, shown by its case in
					// displayProgValue.
					if(progComd[line] == pd.IF && (prog == 1 || prog == 3 || prog == 4 || prog == 6 || prog == 7 || prog == 9)){
						digitText = "";
					}else if(progComd[line] == pd.IF && (progDig[line] == 1 || progDig[line] == 3 || progDig[line] == 4 || progDig[line] == 6 || progDig[line] == 7 || progDig[line] == 9) && (prog == 5  || prog == 8)){
						isMouseClicked = false;
						if(selectLine == (mc.totalLine + 1)){
							mc.totalLine++;
						}
						setBackgroundColor(mc.totalLine + 1);
					}else{
						// Any other digit on a clicked row ends click editing after being stored.
						// digitText is cleared before the digit is appended, so only this digit is
						// used.
						isMouseClicked = false;
						if(selectLine == (mc.totalLine + 1)){
							mc.totalLine++;
						}
						setBackgroundColor(mc.totalLine + 1);
						digitText = "";
					}
				}else{		//クリックされてないときの処理
					setBackgroundColor(line);
				}

				// 99 is stored as sent. displayProgValue shows it as "∞" on a FOR row and as 99
				// elsewhere.
				if(prog == 99){
					progDig[line] = 99;
				}else{
					// Digits are joined as text, e.g. 1 then 2 gives "12". Only 1 to 127 is stored
					// because the value is kept in a byte; past nine digits the text is not parsed.
					digitText = digitText + prog;
					if(digitText.length() <= 9 && Integer.parseInt(digitText) > 0 && Integer.parseInt(digitText) < 128){
						progDig[line]=(byte)Integer.parseInt(digitText);
					}
				}
				displayProgValue(line,line);
			}
		}else{
			mc.totalLine = ProgData.MAX_LINE;
			wm.msgLabel.setText("最大行数を超えたので、入力できません");
		}

	}

	/**
	 * 選択した行を消します
	 * @param line 消す行
	 */
	public void progDelete(int line){
		int i;

		// The guard tests selectLine while the shifting starts at the line argument. edit_button
		// passes getSelectedLine(), so the two match there.
		if(mc.totalLine != 0 && selectLine <= mc.totalLine){
			if(selectLine > 0 && selectLine <= mc.totalLine){
				// Moves each later row up by one. Deleting row 2 of 5 copies 3 to 2, 4 to 3 and 5
				// to 4, then clears row 5 and leaves 4 rows.
				for(i=line;i<mc.totalLine;i++){
					progComd[i]=progComd[i+1];				//１行消して格納
					progDig[i]=progDig[i+1];
					clearProg(i);
				}
				/*最後の行をクリア*/
				progComd[mc.totalLine]=0;
				progDig[mc.totalLine]=0;
				clearProg(mc.totalLine);
				mc.totalLine--;
			}
			isMouseClicked = false;
			setBackgroundColor(mc.totalLine + 1);
			displayProgComd(line,mc.totalLine);
			displayProgValue(line,mc.totalLine);
		}else{
			isMouseClicked = false;
			// No row could be deleted, so only the click selection ends and the highlight stays
			// where it was.
			setBackgroundColor(getSelectedLine());
		}

	}

	/**
	 * 選択した行の背景色を変えます<br>
	 * 行数が選択できる範囲内か調べ、背景色を変えます（クリックで選択した行はグリーン、それ以外はグレーです）<br>
	 * @param line 変化させる行数 <br>
	 */
	public void setBackgroundColor(int line){
		if(wm.simulator_mode == ProgData.EDIT_MODE){
			// Only rows from nextRunLine to one past the end can be highlighted. Rows already run
			// stay locked, and a row beyond the program plus one is ignored.
			if(line >= mc.nextRunLine && line <= (mc.totalLine + 1) && line <= ProgData.MAX_LINE){
				clearLineColor(getSelectedLine());
				setLineColor(line);
				setSelectedLine(line);
			}
		}
	}

	/**
	 * 指定した行の背景色を変えます<br>
	 * クリックで選択した行はグリーン、それ以外はグレーにします<br>
	 * @param line 変化させる行数 <br>
	 */
	public void setLineColor(int line){
		progImage[line].setVisible(false);
		progImage[line].setVisible(true);
		if(isMouseClicked){
			lab[line].setBackground(SELECTED_LINE_COLOR);
			progImage[line].setBackground(SELECTED_LINE_COLOR);
			lab2[line].setBackground(SELECTED_LINE_COLOR);
		}else{
			lab[line].setBackground(CUR_LINE_COLOR);
			progImage[line].setBackground(CUR_LINE_COLOR);
			lab2[line].setBackground(CUR_LINE_COLOR);
		}
	}


	/**
	 * 指定した行の背景色を元に戻します（0行目は何もしません）
	 * @param line 戻す行数
	 */
	public void clearLineColor(int line){
		// Row 0 stands for "no selection", so there is nothing to restore.
		if(line != 0){
			progImage[line].setVisible(false);
			progImage[line].setBackground(LAB_BG_COLOR);
			progImage[line].setVisible(true);
			lab[line].setBackground(LAB_BG_COLOR);
			lab2[line].setBackground(LAB_BG_COLOR);
		}
	}


	/**
	 *  insertするときの処理
	 *  @param line 表示開始行
	 */
	public void insertBlankLine(int line){
		if(mc.totalLine < ProgData.MAX_LINE){
			// Copies from the bottom up so each row is moved before it is overwritten. Inserting
			// at row 3 of 5 copies 5 to 6, 4 to 5, 3 to 4 and 2 to 3, then blanks row 3. Row line
			// - 1 is read, so line must be at least 1.
			for(int i = mc.totalLine + 1;i >= line;i--){
				progComd[i]=progComd[i-1];				//１行ずらして格納
				progDig[i]=progDig[i-1];
				clearProg(i);
			}
			/*挿入する行をクリア*/
			progComd[line]=0;
			progDig[line]=0;
			mc.totalLine++;
			displayProgComd(line,mc.totalLine);
			displayProgValue(line,mc.totalLine);
		}else{
			wm.msgLabel.setText("最大行数を超えたので、挿入できません");
		}
	}

	/**
	 * プログラムコマンドを表示します
	 * @param startLine 表示開始行
	 * @param endLine 表示終了行
	 */
	public void displayProgComd(int startLine,int endLine){
		int i;

		for(i=startLine;i<=endLine;i++){
			try{
				// Each known command code picks its own icon. Code 0 gets imageIcon[9], the blank
				// icon clearProg also uses. An unknown code leaves the icon unchanged.
				switch(progComd[i]){
				case 0: progImage[i].setIcon(imageIcon[9]);
				        progImage[i].repaintLabel();
						progImage[i].setVisible(true);
						break;
				case 11:progImage[i].setIcon(imageIcon[0]);
				        progImage[i].repaintLabel();
						progImage[i].setVisible(true);
						break;
				case 12:progImage[i].setIcon(imageIcon[1]);
				        progImage[i].repaintLabel();
						progImage[i].setVisible(true);
						break;
				case 13:progImage[i].setIcon(imageIcon[2]);
				        progImage[i].repaintLabel();
						progImage[i].setVisible(true);
						break;
				case 16:progImage[i].setIcon(imageIcon[3]);
				        progImage[i].repaintLabel();
						progImage[i].setVisible(true);
						break;
				case 17:progImage[i].setIcon(imageIcon[4]);
				        progImage[i].repaintLabel();
						progImage[i].setVisible(true);
						break;
				case 21:progImage[i].setIcon(imageIcon[5]);
				        progImage[i].repaintLabel();
						progImage[i].setVisible(true);
						break;
				case 22:progImage[i].setIcon(imageIcon[6]);
				        progImage[i].repaintLabel();
						progImage[i].setVisible(true);
						break;
				case 23:progImage[i].setIcon(imageIcon[7]);
				        progImage[i].repaintLabel();
						progImage[i].setVisible(true);
						break;
				case 24:progImage[i].setIcon(imageIcon[8]);
				        progImage[i].repaintLabel();
						progImage[i].setVisible(true);
						break;
				default:break;
				}
			}catch(Exception e){}
		}
	}


	/**
	 * プログラムコマンドの値を表示します
	 * @param startLine 表示開始行
	 * @param endLine 表示終了行
	 */
	public void displayProgValue(int startLine,int endLine){
		int i;

		for(i=startLine;i<=endLine;i++){
			// NEXT and ENDIF carry no value, so their label is always blank.
			if(progComd[i] == pd.NEXT || progComd[i] == pd.ENDIF){
				lab[i].setText("");
			}else{
				if(progComd[i] == pd.FOR && progDig[i] == 99){
					lab[i].setText("∞");
				} else if(progComd[i] == pd.IF) {
					// IF values are fixed codes with fixed texts. Codes built from a single digit
					// show that digit, and any code not listed shows "???".
					switch(progDig[i]) {
					case 1:
						lab[i].setText("1");
						break;
					case 2:
						lab[i].setText("2");
						break;
					case 3:
						lab[i].setText("3");
						break;
					case 4:
						lab[i].setText("4");
						break;
					case 45:
						lab[i].setText("L左前 OFF");
						break;
					case 48:
						lab[i].setText("L左前 ON");
						break;
					case 15:
						lab[i].setText("L左後 OFF");
						break;
					case 18:
						lab[i].setText("L左後 ON");
						break;
					case 65:
						lab[i].setText("L右前 OFF");
						break;
					case 68:
						lab[i].setText("L右前 ON");
						break;
					case 35:
						lab[i].setText("L右後 OFF");
						break;
					case 38:
						lab[i].setText("L右後 ON");
						break;
					case 75:
						lab[i].setText("IR左   OFF");
						break;
					case 78:
						lab[i].setText("IR左   ON");
						break;
					case 95:
						lab[i].setText("IR右   OFF");
						break;
					case 98:
						lab[i].setText("IR右   ON");
						break;

					default:
						lab[i].setText("???");
						break;
					}
				} else if(progDig[i] != 0) {
					lab[i].setText(String.valueOf(progDig[i]));
				}
			}
		}
	}

	//Component initialization
	private void progEditInit() throws Exception {

		xYLayout1.setHeight(P_H);
		xYLayout1.setWidth(P_W);
		panel1. setBackground(BG_COLOR);
		panel1.setLayout(xYLayout1);

		xYLayout2.setHeight(90);
		xYLayout2.setWidth(P_W);
		panel2. setBackground(BG_COLOR);
		panel2.setLayout(xYLayout2);

		/*プログラムの値を表示するラベルの初期化*/
		for(int i=0;i<81;i++){
			lab[i]=new Label();
			lab[i].setText("");
			lab[i].setFont(labFont);
			lab[i].setBackground(LAB_BG_COLOR);
			lab[i].addMouseListener(new LabelListener(this, i));

			/*ラベルの横のラベルの初期化*/
			lab2[i]=new Label();
			lab2[i].setBackground(LAB_BG_COLOR);
		}
		/*プログラムの値のラベルを一つのパネルに貼り付け*/
		for(int i=1;i<81;i++){
			// Each row's value label is 49 pixels wide at x 60, followed by the 6-pixel side label
			// at x 109.
			panel1.add(lab[i],new XYConstraints(L_X,L_Y + ((i - 1) * GAP) + ((i - 1) * L_H),L_W - 6,L_H));
			panel1.add(lab2[i],new XYConstraints(L_X + L_W - 6,L_Y + ((i - 1) * GAP) + ((i - 1) * L_H), 6 ,L_H));
		}

		/*各プログラムコマンドの画像アイコンを作成*/
		for(int i = 0;i < 11;i++){
			imageIcon[i] = new ImageIcon(wm.comdImage[i]);
		}

		for(int i = 0;i < 81;i++){
			progImage[i] = new ModifiedLabel();
			progImage[i].setIcon(imageIcon[9]);
			progImage[i].setBackground(LAB_BG_COLOR);
			progImage[i].setOpaque(true);
			progImage[i].setVisible(true);
			progImage[i].addMouseListener(new TransparentImageListener(this, i));
			arrowImage[i] = new ModifiedLabel();
			arrowImage[i].setIcon(imageIcon[9]);
			arrowImage[i].setVisible(true);
		}

		/*プログラム番号と各プログラムコマンドの画像をパネルに貼り付け*/
		for(int i=1;i<81;i++){
			// Single-digit row numbers get two leading spaces so they line up with the two-digit
			// ones.
			if(i < 10){
				panel1.add(new TextControl("  " + i),new XYConstraints(PI_X - 18, PI_Y + ((i - 1) * GAP) + ((i - 1) * PI_H),PI_W - 34,PI_H));
			}else{
				panel1.add(new TextControl(String.valueOf(i)),new XYConstraints(PI_X - 18, PI_Y + ((i - 1) * GAP) + ((i - 1) * PI_H),PI_W - 34,PI_H));
			}
			panel1.add(progImage[i],new XYConstraints(PI_X,PI_Y + ((i - 1) * GAP) + ((i - 1) * PI_H),PI_W,PI_H));
			// The arrow sits left of the icon, at x 0 and 20 pixels wide. It starts with the blank
			// icon until setIndicator swaps it.
			panel1.add(arrowImage[i],new XYConstraints(0,PI_Y + ((i - 1) * GAP) + ((i - 1) * PI_H),PI_W - 30,PI_H));
		}

		/*ボタンのプロパティをセットします*/
		for(int i = 0;i < 5;i++){
			button[i] = new Button();
			button[i].setLabel(getButtonLab(i));
			button[i].setFont(buttonFont);
			button[i].addMouseListener(new ButtonListener(this, i));
		}

		/*ボタンをパネルに貼り付け*/
		for(int i = 0;i < 3;i++){
			// Insert, delete and clear-all are stacked at y 4, 21 and 38. Load and save are placed
			// only for teachers.
			panel2.add(button[i],new XYConstraints(B_X,4 + (i * B_H) + (i * B_GAP), B_W, B_H));
		}


		if(wm.isTeacher){
			panel2.add(button[3],new XYConstraints(B_X, 419, B_W, B_H));
			panel2.add(button[4],new XYConstraints(B_X + B_W + B_GAP, 419, B_W, B_H));
		}

		/*プログラムデータ*/
		progData.addItemListener(new ProgDataListener());

		progData.setFont(buttonFont);
		// The blank first item keeps the Choice indexes equal to the program numbers, so index 3
		// is "プログラム3".
		progData.addItem("");
		progData.addItem("プログラム1");
		progData.addItem("プログラム2");
		progData.addItem("プログラム3");
		progData.addItem("プログラム4");
		progData.addItem("プログラム5");
		progData.addItem("プログラム6");
		progData.addItem("プログラム7");
		progData.addItem("プログラム8");
		progData.addItem("プログラム9");
		progData.addItem("プログラム10");
		progData.addItem("プログラム11");
		progData.addItem("プログラム12");

		panel2.add(progData,new XYConstraints(PROG_LIST_X,PROG_LIST_Y,PROG_LIST_W,PROG_LIST_H));

		/*プログラム開くときリセット*/
		ProgDataInit();
	}

	/****************************************************************/

	static class LabelListener extends MouseAdapter {
		final ProgEdit outer;
		int lineNum;

		public LabelListener(ProgEdit outer , int lineNum) {
			this.outer = outer;
			this.lineNum = lineNum;
		}
		public void mouseClicked(MouseEvent e) {
			// Clicking a row's value label or its icon both lead to the same row selection.
			outer.label_mouseClicked(lineNum);
		}
	}

	void label_mouseClicked(int i) {
		if(wm.simulator_mode == ProgData.EDIT_MODE){
			// Rows before nextRunLine have already run and cannot be edited until a reset.
			if(i < mc.nextRunLine){
				wm.msgLabel.setText("リセットボタンを押してから編集してください");
			}else{
				isMouseClicked = true;
				setBackgroundColor(i);
			}
		}else{
			if(mc.goalFlag){
				wm.msgLabel.setText("リセットボタンを押してから続けましょう");
			}else{
				wm.msgLabel.setText("実行モードでは、この機能は使えません");
			}
		}
	}

	static class TransparentImageListener extends MouseAdapter {
		final ProgEdit outer;
		int lineNum;

		public TransparentImageListener(ProgEdit outer , int lineNum) {
			this.outer = outer;
			this.lineNum = lineNum;
		}
		public void mouseClicked(MouseEvent e) {
			outer.label_mouseClicked(lineNum);
		}
	}

	static class ButtonListener extends MouseAdapter {
		final ProgEdit outer;
		public int buttonNumber;

		public ButtonListener(ProgEdit outer , int buttonNumber) {
			this.outer = outer;
			this.buttonNumber = buttonNumber;
		}
		public void mouseClicked(MouseEvent e) {
			// Passes the button's index, which getButtonLab turns into the label that edit_button
			// dispatches on.
			outer.edit_button(e, buttonNumber);
		}
	}

	class ProgDataListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			progData_itemStateChanged();
		}
	}

	/**
	 * Button labels double as command keys. edit_button and getButtonInfo compare these exact
	 * strings.
	 */
	private String getButtonLab(int i){
		if(i == 0){
			return "1行空ける";
		}else if(i == 1){
			return "1行消す";
		}else if(i == 2){
			return "全部消す";
		}else if(i == 3){
			return "ロード";
		}else if (i == 4){
			return "セーブ";
		}else{
			return "";
		}
	}

	/**
	 * ボタンの処理を行います。<br>
	 * ボタンは次のような種類があります。<br>
	 * 1行空ける(0)：選択した行に空行を挿入します。<br>
	 * 1行消す(1)：選択した行を消去します。<br>
	 * 全部消す(2)：プログラムをすべて消去します。<br>
	 * ロード(3)：プログラムを読み込みます。<br>
	 * セーブ(4)：プログラムを保存します。<br>
	 * 1行空ける・1行消すは、プログラム行を選択しているときだけ使えます。
	 * @param e MouseEvent
	 * @param i 押したボタン
	 */
	public boolean edit_button(MouseEvent e,int i){
		String str = getButtonLab(i);

		// Logging runs before the mode check, so a press refused in run mode is still logged.
		if(wm.toLogs == 1){
			wm.logConnection.log(getButtonInfo(str));
		}

		// Clear-all, load and save need only edit mode. Insert and delete also need a row chosen
		// by click and act on that row.
		if(wm.simulator_mode == ProgData.EDIT_MODE){
			/*全部消すを押した場合の処理*/
			if(str.equals("全部消す")){
				progAllDelete();
				return true;
			}else if(str.equals("ロード")){
				wm.filer.fileLoad("prog");
				return true;
			}else if(str.equals("セーブ")){
				wm.filer.fileSave("prog");
				return true;
			}else if(isMouseClicked){
				if(str.equals("1行空ける")) {
					insertBlankLine(getSelectedLine());
					return true;
				} else if(str.equals("1行消す")) {
					progDelete(getSelectedLine());
					return true;
				}
			}else if(!isMouseClicked){
				wm.msgLabel.setText("プログラム行を指定してください");
			}
		}else{
			wm.msgLabel.setText("実行モードでは、この機能は使えません");
			return false;
		}
		// Returns true only when an action ran.
		return false;
	}

	/**
	 * Turns a button label into the name written to the log. An unknown label gives an empty
	 * string.
	 */
	private String getButtonInfo(String str){
		if(str.equals("1行空ける")){
			return "B_PROG_INSERT";
		} else if (str.equals("1行消す")) {
			return "B_PROG_DELETE";
		}else if(str.equals("全部消す")){
			return "B_PROG_ALL_DELETE";
		}else if(str.equals("ロード")){
			return "B_LOAD";
		}else if(str.equals("セーブ")){
			return "B_SAVE";
		}else{
			return "";
		}
	}

	public void clearProg(int line){
		try{
			// Setting the icon is guarded by try, but the text of lab[line] is cleared even if
			// that step fails.
			progImage[line].setIcon(imageIcon[9]);
	        progImage[line].repaintLabel();
		}
		catch(Exception e){}
		lab[line].setText("");
	}

	public void setSelectedLine(int line){
		selectLine = line;
	}

	public int getSelectedLine(){
		return selectLine;
	}

	/**
	 * 矢印表示
	 * @param line 矢印を表示する行
	 */
	public void setIndicator(int line){
		// Only the arrow from the last call is hidden, so at most one arrow shown through this
		// method is visible.
		arrowImage[preline].setVisible(false);
		arrowImage[line].setIcon(imageIcon[10]);
		arrowImage[line].setVisible(true);
		preline = line;
	}

	/**
	 * 矢印消去
	 * @param line 矢印を消す行
	 */
	public void clearIndicator(int line){
		arrowImage[line].setIcon(imageIcon[9]);
		arrowImage[line].setVisible(false);
	}


	//Choiceからのイベントの処理
	void progData_itemStateChanged() {
		int num = progData.getSelectedIndex();
		// The selected index becomes part of the file name, so "プログラム3" loads "prog_com3.wao" and
		// the blank item asks for "prog_com0.wao".
		String str = "prog_com" + num + ".wao";

		if(wm.toLogs == 1){
			wm.logConnection.log("B_PROG_LOAD");
		}
		if(wm.simulator_mode == ProgData.EDIT_MODE){
			mc.fsl.progFileLoad(str);
			// The arrow from the previous run is removed once a new program is loaded.
			clearIndicator(preline);
		}else{
			wm.msgLabel.setText("実行モードでは、この機能は使えません");
		}
	}

	/**
	 * プログラムエディットのリセット<br>
	 */
	private void ProgDataInit(){
		// Highlights the row after the program, but never below row 24. With 30 lines row 24 is
		// chosen, and with 5 lines row 6.
		if(mc.totalLine >= 24){
			setBackgroundColor(24);
		}else{
			setBackgroundColor(mc.totalLine + 1);
		}
	}


	/**
	 * 教師用のロード・セーブボタンをパネルに追加します<br>
	 */
	public void addButton(){
		// Puts the teacher load and save buttons at (74, 38) and (74, 55) in the button panel.
		if(wm.isTeacher){
			panel2.add(button[3],new XYConstraints(74, 38, B_W, B_H));
			panel2.add(button[4],new XYConstraints(74, 55, B_W, B_H));
		}
	}
}
