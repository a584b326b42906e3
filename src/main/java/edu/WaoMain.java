/*
 * Builds the robot-programming simulator's screen as an AWT applet, or as a standalone window
 * through main. inputPartInit loads the robot and command images into a MediaTracker and creates
 * the image buttons and the labelled AWT buttons. It also creates an off-screen 400x400 map image
 * shared with MoveControl, then places every component at fixed XYLayout coordinates. Each button
 * press reaches action as a label string, or for an image button as 100 plus its index. action may
 * log it, refuses it after the goal unless it is リセット, and passes it to comdSet. comdSet asks
 * modeCheck whether the label is allowed in the current simulator_mode, then dispatches it to
 * MoveControl's program editor, robot, map, flag manager or the file dialog.
 */
package edu;

import borland.jbcl.control.DecoratedFrame;
import borland.jbcl.layout.XYConstraints;
import borland.jbcl.layout.XYLayout;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class WaoMain extends Applet{
    //ボタン関連データ
    //--- x y y_gap  height width width_gap---------------------------------
    private final int B_X1		=12;	//1行目の画像ボタン
    private final int B_Y1		=0;
    private final int B_X2		=0;		//2～3行目の画像ボタン
    /**
     * Every button cell is 27x15; a column's x is origin + j*(B_W+B_H_GAP) and a row's y is origin
     * + i*(B_H+B_V_GAP), so neighbouring cells sit 28 apart across and 16 apart down.
     */
    private final int B_W		=27;
    private final int B_H		=15;
    private final int B_H_GAP	=1;
    private final int B_V_GAP	=1;
    private final int BLOCK_GAP	=2;		//ブロック間のy_gap
    private final int B_X3		=43;	//実行
    private final int B_Y3		=65;
    private final int B_W3		=40;
    private final int B_X4		=10;	//1行実行
    private final int B_Y4		=5;
    private final int B_W4		=50;		
    private final int B_X5		=0;		//コース作成
    private final int B_Y5		=0;		
    private final int B_W5		=55;
    private final int B_X6		=250;
    private final int B_W6		=40;
    //--- データ編集パネル -------------------------------------------------
    private final int P_INPUT_X		=12;
    /**
     * Bounds of mainPanel, which holds the image buttons, the for/next/if/endif row, the keypad
     * and the run/reset pair; all B_* offsets are relative to this panel, not to the applet.
     */
    private final int P_INPUT_Y		=19;
    private final int P_INPUT_W		=196;
    private final int P_INPUT_H		=81;
    private final Color P_INPUT_C	=Color.white;
    //--- ロボットの画像 -------------------------------------------------
    private final int IMAGE_X	=215;
    private final int IMAGE_Y	=0;
    private final int IMAGE_W	=125;
    private final int IMAGE_H	=130;
    //--- メッセージラベル -------------------------------------------------
    private final int MSG_LABEL_X	=200;
    private final int MSG_LABEL_Y	=0;
    private final int MSG_LABEL_W	=220;
    private final int MSG_LABEL_H	=15;
    private final Font MSG_LABEL_FONT		=new Font("Dialog",Font.PLAIN,11);
    private final Color MSG_LABEL_BG_COLOR	=Color.black;
    private final Color MSG_LABEL_FG_COLOR	=Color.white;
    //--- モード表示ラベル -------------------------------------------------
    private final int RUN_MODE_LABEL_X	=330;
    private final int RUN_MODE_LABEL_Y	=15;
    private final int MAP_MODE_LABEL_X	=330;
    private final int MAP_MODE_LABEL_Y	=55;
    private final int PROG_MODE_LABEL_X	=330;
    private final int PROG_MODE_LABEL_Y	=95;
    private final int MODE_LABEL_W		=100;
    private final int MODE_LABEL_H		=40;
    private final Font MODE_LABEL_FONT	=new Font("Dialog",Font.PLAIN,14);
    private final Color MODE_LABEL_BG_COLOR		=Color.black;
    private final Color MODE_LABEL_FG_COLOR		=Color.white;
    //--- 1行実行パネル -------------------------------------------------
    private final int ONESTEP_P_X		=10;
    private final int ONESTEP_P_Y		=105;
    private final int ONESTEP_P_W		=200;
    private final int ONESTEP_P_H		=25;
    private final Color ONESTEP_P_COLOR	=Color.black;
    //--- データ表示部 --------------------------------------------------
    private final int SP_PROG_X	=415;
    private final int SP_PROG_Y	=0;
    private final int SP_PROG_W	=140;
    private final int SP_PROG_H	=345;
    //--- データ表示部2 -------------------------------------------------
    private final int SP_PROG2_X=415;
    /**
     * Starts at 345, the bottom edge of progScrollPane (0+345), so the two program panes stack
     * with no gap between them.
     */
    private final int SP_PROG2_Y=345;
    private final int SP_PROG2_W=140;
    private final int SP_PROG2_H=86;
    //--- コースを表示部 ------------------------------------------------
    private final int SP_ROBOT_X=10;
    /**
     * Region of mapScrollPane, which hosts mc.robot; the map edit panel is placed at y 400, right
     * under its bottom edge (130+270).
     */
    private final int SP_ROBOT_Y=130;
    private final int SP_ROBOT_W=415;
    private final int SP_ROBOT_H=270;
    //--- その他 -------------------------------------------------
    private final Font FONT_BUTTON_LABEL=new Font("Dialog",Font.PLAIN,10);
    private final int ARC_PARA1=10;
    private final int ARC_PARA2=0;
    private final int ARC_PARA3=205;
    private final int ARC_PARA4=119;
    private final int ARC_PARA5=-44;
    private final int ARC_PARA6=268;

    private String dir="C:\\";
    /**
     * ID 0 is the robot picture and IDs 1 to 16 are the command images; paint waits only on ID 0.
     */
    MediaTracker tracker=new MediaTracker(this);
    private Image robotImage;
    private Image mapImage;
    /**
     * Indices 0-15 in the order loaded by inputPartInit; only 11 to 15 are put on image buttons
     * here.
     */
    public Image[] comdImage=new Image[16];	//コマンドを表す画像
    private Graphics off;
    private  int restartLine=0;	
    /**
     * Compared against ProgData.EDIT_MODE, ONE_STEP_MODE and RUN_MODE by modeCheck, comdSet and
     * the course Choice; inputPartInit sets it to EDIT_MODE as its last step, and this class only
     * reads it afterwards.
     */
    public int simulator_mode;	//mode_handler
    Label msgLabel=new Label();
    Label runModeDis=new Label();	//実行編集(＃mode_handler)
    Label mapModeDis=new Label();
    Label progModeDis=new Label();
    /**
     * Indices 0-2 form the first row and 3-10 the second and third rows; pressing one sends
     * "100+index" to action.
     */
    ModifiedButton button[]=new ModifiedButton[11];
    /**
     * Each index fixes both the label from getButtonLab and the slot in the layout, and the label
     * text is the command key that comdSet, modeCheck and getButtonInfo compare against.
     */
    Button []awtbutton=new Button[26];
    ProgData pd=new ProgData();
    /**
     * Created in inputPartInit; action, comdSet and modeCheck dereference it, so none of them may
     * run before init.
     */
    MoveControl mc;
    FilerFrame filer=new FilerFrame(this,dir);
	/**
	 * main sets this to true before calling init, so getParameter then reads System properties
	 * instead of applet parameters.
	 */
	boolean isStandalone = false;
	public String path;
	/**
	 * action and mapData_itemStateChanged log through logConnection only when this equals 1; it
	 * defaults to 0, so logging is off unless set.
	 */
	public int toLogs;
	private int cccc;
	private String dddd;
	private String eeee;
	private int ffff;
	/**
	 * Read once, during inputPartInit, to decide whether the ロード and セーブ buttons are added, so
	 * changing it after init does not alter the layout.
	 */
	public boolean isTeacher=true;
    //コンポーネントの作成
    XYLayout thisLayout = new XYLayout();
    XYLayout mainPanelLayout = new XYLayout();
    XYLayout mapEditPanelLayout=new XYLayout();
    XYLayout onestepPanelLayout=new XYLayout();
    Panel mainPanel = new Panel();
    Panel mapEditPanel=new Panel();
    Panel onestepPanel=new Panel();
    ScrollPane progScrollPane=new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
    ScrollPane progScrollPane2=new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
    ScrollPane mapScrollPane=new ScrollPane();
    Choice mapData=new Choice();
    UrlConn logConnection;


    //Get a parameter value
    public String getParameter(String key, String def) {
        // getParameter(key) is called twice: once to test for null, then again to return the
        // value; a missing key falls back to def.
        return isStandalone ? System.getProperty(key, def) :
					  (getParameter(key) != null ? getParameter(key) : def);
    }
    //Construct the applet
    public WaoMain() {
	// Builds no components; all of the interface is assembled in init.
	System.out.println("waomain start");
    }

    public void init() {
	path = getParameter("path", "");
	try {
	    // Any exception during construction is printed and swallowed, so the components added
	    // before the failure stay on screen and init still returns normally.
	    inputPartInit();
	}catch(Exception e) {
	    e.printStackTrace();
	}
    }

    private void inputPartInit() throws Exception {
	System.out.println("WAM MAIN INIT");
        Toolkit toolkit=getToolkit();
        // getImage returns at once and loads asynchronously; the tracker registration below is
        // what lets paint wait until the picture is ready.
        robotImage=toolkit.getImage("./robot.gif");	
        tracker.addImage(robotImage,0);
        comdImage[0]=toolkit.getImage("./forward.gif");
        comdImage[1]=toolkit.getImage("./backward.gif");
        comdImage[2]=toolkit.getImage("./stop.gif");
        comdImage[3]=toolkit.getImage("./left.gif");
        comdImage[4]=toolkit.getImage("./right.gif");
        comdImage[5]=toolkit.getImage("./for.gif");
        comdImage[6]=toolkit.getImage("./next.gif");
        comdImage[7]=toolkit.getImage("./if.gif");
        comdImage[8]=toolkit.getImage("./endif.gif");
        comdImage[9]=toolkit.getImage("./blank.gif");
        comdImage[10]=toolkit.getImage("./arrow.gif");
        comdImage[11]=toolkit.getImage("./fIcon.gif");
        comdImage[12]=toolkit.getImage("./bIcon.gif");
        comdImage[13]=toolkit.getImage("./sIcon.gif");
        comdImage[14]=toolkit.getImage("./lIcon.gif");
        comdImage[15]=toolkit.getImage("./rIcon.gif");
        // IDs are i+1 so the command images take 1-16 and never collide with the robot picture's
        // ID 0.
        for(int i=0;i<16;i++)
            tracker.addImage(comdImage[i],i+1);
        //Imageボタンの作成
        for(int i=0;i<11;i++){
            button[i]=new ModifiedButton();
            // The listener keeps index i, which button_mouseReleased later turns into the command
            // string "100+i".
            button[i].addMouseListener(new ButtonListener(this,i));
        }
        //文字ボタンの作成
        for(int i=0;i<26;i++){
            awtbutton[i]=new Button();
            awtbutton[i].setLabel(getButtonLab(i));
            awtbutton[i].setFont(new Font("Dialog",Font.PLAIN,10));
        }
        //Imageボタンへの画像セット
        button[3].setImage(comdImage[11]);
        button[4].setImage(comdImage[12]);
        button[5].setImage(comdImage[13]);
        button[9].setImage(comdImage[14]);
        button[10].setImage(comdImage[15]);
        //Mapイメージ作成
        mapImage=createImage(400,400);
        off=mapImage.getGraphics();
        //コントロールJavaBeansの作成
        mc = new MoveControl(this,mapImage,off);


	//レイアウト設定
	thisLayout.setWidth(480);
	thisLayout.setHeight(500);
	mainPanel.setLayout(mainPanelLayout);
	mainPanel.setBackground(Color.white);
	this.setLayout(thisLayout);
	mapEditPanel.setLayout(mapEditPanelLayout);
	mapEditPanel.setBackground(Color.white);
	onestepPanel.setLayout(onestepPanelLayout);
	onestepPanel.setBackground(ONESTEP_P_COLOR);
	progScrollPane.setBackground(mc.pe.BG_COLOR);
	progScrollPane2.setBackground(mc.pe.BG_COLOR);
	//コンポーネントの設定	※出現順も意味する
	this.add(mainPanel,new XYConstraints(P_INPUT_X,P_INPUT_Y,
					     P_INPUT_W,P_INPUT_H));
	this.add(progScrollPane,new XYConstraints(SP_PROG_X,SP_PROG_Y,
						  SP_PROG_W,SP_PROG_H));
	this.add(progScrollPane2,new XYConstraints(SP_PROG2_X,SP_PROG2_Y,
						   SP_PROG2_W,SP_PROG2_H));
	this.add(mapScrollPane,new XYConstraints(SP_ROBOT_X,SP_ROBOT_Y,
					     SP_ROBOT_W,SP_ROBOT_H));
	// Once mc exists, the program editor's two panels and the robot view are placed in their
	// scroll panes.
	progScrollPane.add(mc.pe.panel1);
	progScrollPane2.add(mc.pe.panel2);
	mapScrollPane.add(mc.robot);
	// Height is ONESTEP_P_H+15 = 40 so the two stacked 15-high load/save buttons (y 0 and 15) and
	// the 40-high course Choice fit.
	this.add(mapEditPanel,new XYConstraints(ONESTEP_P_X,400,
                                                    400,ONESTEP_P_H+15));
	this.add(onestepPanel,new XYConstraints(ONESTEP_P_X,ONESTEP_P_Y,
						ONESTEP_P_W,ONESTEP_P_H));
	//最初のビュー･モデル上にボタンの配置
	//１行目		画像ボタン
	for(int j=0;j<3;j++){
	    // x = 12 + j*28, so the three top buttons sit at 12, 40 and 68 on row y 0.
	    mainPanel.add(button[j],new XYConstraints(B_X1+j*B_W+j*B_H_GAP,B_Y1,
							   B_W,B_H));
	}
	//２～３行目	画像ボタン
	for(int i=1;i<3;i++)
	    for(int j=0;j<4;j++) {
		// Maps row i and column j to the image button index: row 1 gives 3, 4, 5, 6 and row 2
		// gives 7, 8, 9, 10.
		int num=2+4*(i-1)+(j+1);
		mainPanel.add(button[num],new XYConstraints(B_X2+j*B_W+
					    j*B_H_GAP,B_Y1+i*B_H+i*B_V_GAP,B_W,B_H));
	    }
	//４行目	for next if endif
	for(int j=0;j<4;j++){
	    // awtbutton 0 to 3 carry for, next, if, endif and sit on row y 48 at x 0, 28, 56, 84.
	    mainPanel.add(awtbutton[j],new XYConstraints(B_X2+j*B_W+j*B_H_GAP,
					   B_Y1+3*B_H+3*B_V_GAP,B_W,B_H));
	}
	//数字ボタン	1～9 と 0
	int x=113;
	for(int i=3;i>0;i--)
	    for(int j=0;j<3;j++) {
		    // Builds a keypad with 7-9 on top: i=3 gives indices 4, 5, 6 (labels 1, 2, 3) on y 48,
		    // i=2 gives 7, 8, 9 (4, 5, 6) on y 32 and i=1 gives 10, 11, 12 (7, 8, 9) on y 16.
		    int num=3+3*(3-i)+(j+1);
	     mainPanel.add(awtbutton[num],new XYConstraints(x+j*B_W+j*B_H_GAP,
					   B_Y1+(i)*B_H+i*B_V_GAP,B_W,B_H));
	    }
	// Index 16 is the 0 key, centred under the keypad at x 141, y 64.
	mainPanel.add(awtbutton[16],new XYConstraints(x+B_W+B_H_GAP,
				B_Y1+(4)*B_H+4*B_V_GAP,B_W,B_H));
	// 実行 at x 43 and リセット at x 84, both 40 wide on y 65, left of the 0 key.
	mainPanel.add(awtbutton[13],
				new XYConstraints(B_X3,B_Y3,B_W3,B_H));
	mainPanel.add(awtbutton[15],
				new XYConstraints(B_X3+B_W3+B_H_GAP,B_Y3,B_W3,B_H));
	//1行実行パネル配置
	onestepPanel.add(awtbutton[14],new XYConstraints(B_X4,B_Y4,B_W4,B_H));
	// The three 15x15 keys 大, 中 and 小 pass fixed size pairs to robot.robotSizeInit through
	// comdSet.
	onestepPanel.add(awtbutton[23],new XYConstraints(120,5,15,15));
	onestepPanel.add(awtbutton[24],new XYConstraints(136,5,15,15));
	onestepPanel.add(awtbutton[25],new XYConstraints(152,5,15,15));
	//コース編集パネル配置
	mapEditPanel.add(awtbutton[17],new XYConstraints(B_X5,B_Y5,B_W5,B_H));
	// Map edit buttons are 55 wide at x 0, 56, 112 and 168; index 17 is コース作成.
	mapEditPanel.add(awtbutton[18],new XYConstraints(B_X5+B_W5+B_H_GAP,
							 B_Y5,B_W5,B_H));
	mapEditPanel.add(awtbutton[19],new XYConstraints(B_X5+B_W5+B_W5+
							 B_H_GAP+B_H_GAP,B_Y5,B_W5,B_H));
	mapEditPanel.add(awtbutton[20],new XYConstraints(B_X5+3*(B_W5+B_H_GAP),
							 B_Y5,B_W5,B_H));
	// 壁削除, 旗作成 and 旗削除 start disabled, so コース作成 is the only map button usable at first.
	awtbutton[18].disable();
	awtbutton[19].disable();
	awtbutton[20].disable();
	if(isTeacher==true) {
	   // ロード at (259,0) and セーブ at (259,15), stacked inside the 40-high map edit panel.
	   mapEditPanel.add(awtbutton[21],new XYConstraints(259,B_Y5,B_W5,B_H));
	mapEditPanel.add(awtbutton[22],new XYConstraints(259,
					     B_Y5+B_H,B_W5,B_H));
	}
	//MSGラベルの設定
	msgLabel.setFont(MSG_LABEL_FONT);
	msgLabel.setForeground(MSG_LABEL_FG_COLOR);
	msgLabel.setBackground(MSG_LABEL_BG_COLOR);
	// modeCheck restores this same greeting at the start of every command, so any message shown
	// lasts only until the next press.
	msgLabel.setText("ロボットを動かそう");
	//モード表示ラベルの設定
	runModeDis.setFont(MODE_LABEL_FONT);
	runModeDis.setForeground(MODE_LABEL_FG_COLOR);
	runModeDis.setBackground(MODE_LABEL_BG_COLOR);
	runModeDis.setText("");
	mapModeDis.setFont(MODE_LABEL_FONT);
	mapModeDis.setForeground(MODE_LABEL_FG_COLOR);
	mapModeDis.setBackground(MODE_LABEL_BG_COLOR);
	mapModeDis.setText("");
	progModeDis.setFont(MODE_LABEL_FONT);
	progModeDis.setForeground(MODE_LABEL_FG_COLOR);
	progModeDis.setBackground(MODE_LABEL_BG_COLOR);
	// Only the program label starts with text; setRunEditMsg later rewrites the run and program
	// labels together and setMapEditMsg the map label.
	progModeDis.setText("ﾌﾟﾛｸﾞﾗﾑ編集");
	this.add(runModeDis,new XYConstraints(RUN_MODE_LABEL_X,
					      RUN_MODE_LABEL_Y,MODE_LABEL_W,MODE_LABEL_H));
	this.add(mapModeDis,new XYConstraints(MAP_MODE_LABEL_X,
					      MAP_MODE_LABEL_Y,MODE_LABEL_W,MODE_LABEL_H));
	this.add(progModeDis,new XYConstraints(PROG_MODE_LABEL_X,
					      PROG_MODE_LABEL_Y,MODE_LABEL_W,MODE_LABEL_H));
	this.add(msgLabel,new XYConstraints(MSG_LABEL_X,MSG_LABEL_Y,
						MSG_LABEL_W,MSG_LABEL_H));
	//mapDataの設定
	mapData.addItemListener(new MapDataItemListener());
	mapData.setFont(FONT_BUTTON_LABEL);
	mapData.addItem("クリア");
	mapData.addItem("コース1");
	mapData.addItem("コース2");
	mapData.addItem("コース3");
	mapData.addItem("コース4");
	mapData.addItem("コース5");
	mapData.addItem("コース6");
	mapData.addItem("コース7");
	mapData.addItem("コース8");
	mapData.addItem("コース9");
	mapData.addItem("コース10");
	mapData.addItem("コース11");
	mapData.addItem("コース12");
	mapEditPanel.add(mapData,new XYConstraints(320,0,80,40));
	// Set last, once every component exists, so modeCheck starts in edit mode.
	simulator_mode=ProgData.EDIT_MODE;//mode_handler

    }

	/**
	 * Static nested listener holding its applet explicitly; press and release both forward the
	 * stored index, but only the release issues a command.
	 */
	static class ButtonListener extends MouseAdapter{
	private final WaoMain  owner;
	public int buttonNumber;
	public ButtonListener(WaoMain owner, int number){
	    this.owner=owner;
	    this.buttonNumber=number;
	}
	public void mousePressed(MouseEvent e){
	    owner.button_mousePressed(e,buttonNumber);
	}
	public void mouseReleased(MouseEvent e){
	    owner.button_mouseReleased(e,buttonNumber);
	}
    }

    /**
     * Inner class that forwards course selection to the enclosing applet's
     * mapData_itemStateChanged.
     */
    class MapDataItemListener implements ItemListener {
	public void itemStateChanged(ItemEvent e){
	    mapData_itemStateChanged(e);
	}
    }
    //Get Applet information
    public String getAppletInfo() {
	return "Applet Information";
    }

    //Get parameter info
    public String[][] getParameterInfo() {
	// path BBBB CCCC DDDD EEEE FFFF GGGG
	String[][] pinfo =
	    {
		{"path",		"String",	""},
		{"BBBB",		"int",		""},
		{"CCCC",		"int",		""},
		{"DDDD",		"String",	" "},
		{"EEEE",		"String",	""},
		{"FFFF",		"int",		""},
		{"GGGG",		"boolean",	""}
	    };
	// init reads only the path entry, through getParameter with an empty default.
	return pinfo;
    }
    //ボタン押下によるコマンド設定
    private void comdSet(String s) {
	//リセット(全部)
	if(modeCheck(s)){
	    // Runs only when modeCheck accepts the label; each branch below is a separate equality
	    // test on a distinct string, so at most one branch acts per call.
	    if(s.equals("リセット")){
		mc.simulatorReset();
	    }
	    // After for, the 0 key is relabelled ∞, so its next press sends "∞" and adds the digit 99
	    // instead of 0.
	    if(s.equals("for")){
		mc.pe.progAdd(pd.FOR,pd.COMD_MODE);
		awtbutton[16].setLabel("∞");
	    }
	    if(s.equals("if")){
		mc.pe.progAdd(pd.IF,pd.COMD_MODE);
		// Entering if in edit mode disables awtbutton 5 (the 2 key) and awtbutton 16 (the 0/∞
		// key).
		if(simulator_mode==ProgData.EDIT_MODE) buttonDisable();
	    }
	    if(s.equals("next")){
		mc.pe.progAdd(pd.NEXT,pd.COMD_MODE);
	    }
	    if(s.equals("endif")){
		mc.pe.progAdd(pd.ENDIF,pd.COMD_MODE);
	    }
	    // Digit keys pass their numeric value with DIG_MODE rather than a command code.
	    if(s.equals("1")){
		mc.pe.progAdd(1,pd.DIG_MODE);
	    }
	    if(s.equals("2")){
		mc.pe.progAdd(2,pd.DIG_MODE);
	    }
	    if(s.equals("3")){
		mc.pe.progAdd(3,pd.DIG_MODE);
	    }
	    if(s.equals("4")){
		mc.pe.progAdd(4,pd.DIG_MODE);
	    }
	    if(s.equals("5")){
		mc.pe.progAdd(5,pd.DIG_MODE);
	    }
	    if(s.equals("6")){
		mc.pe.progAdd(6,pd.DIG_MODE);
	    }
	    if(s.equals("7")){
		mc.pe.progAdd(7,pd.DIG_MODE);
	    }
	    if(s.equals("8")){
		mc.pe.progAdd(8,pd.DIG_MODE);
	    }
	    if(s.equals("9")){
		mc.pe.progAdd(9,pd.DIG_MODE);
	    }
	    if(s.equals("0")){
		mc.pe.progAdd(0,pd.DIG_MODE);
	    }
	    //ロボットの大きさ設定
	    if(s.equals("大")){
		    mc.robot.robotSizeInit(18,18);
	    }
	    if(s.equals("中")){
		    mc.robot.robotSizeInit(12,6);
	    }
	    if(s.equals("小")){
		mc.robot.robotSizeInit(8,6);
	    }
	    // Word labels become digits: ON, 白 and 8/ON add 8, OFF, 黒 and 5/OFF add 5, and each n/xxx
	    // label adds n.
	    if(s.equals("∞")){
		mc.pe.progAdd(99,pd.DIG_MODE);
	    }
	    if(s.equals("ON")){
		mc.pe.progAdd(8,pd.DIG_MODE);
	    }
	    if(s.equals("OFF")){
		mc.pe.progAdd(5,pd.DIG_MODE);
	    }
	    if(s.equals("白")){
		mc.pe.progAdd(8,pd.DIG_MODE);
	    }
	    if(s.equals("黒")){
		mc.pe.progAdd(5,pd.DIG_MODE);
	    }
	    if(s.equals("1/UBL")){
		mc.pe.progAdd(1,pd.DIG_MODE);
	    }
	    if(s.equals("3/UBR")){
		mc.pe.progAdd(3,pd.DIG_MODE);
	    }
	    if(s.equals("4/UFL")){
		mc.pe.progAdd(4,pd.DIG_MODE);
	    }
	    if(s.equals("5/OFF")){
		mc.pe.progAdd(5,pd.DIG_MODE);
	    }
	    if(s.equals("6/UFR")){
		mc.pe.progAdd(6,pd.DIG_MODE);
	    }
	    if(s.equals("7/IRL")){
	       mc.pe.progAdd(7,pd.DIG_MODE);
	    }
	    if(s.equals("8/ON")){
		mc.pe.progAdd(8,pd.DIG_MODE);
	    }
	    if(s.equals("9/IRR")){
		mc.pe.progAdd(9,pd.DIG_MODE);
	    }
	    //コース作成時
	    if(s.equals("コース作成")){
		mc.robot.map.createMap();
	    }
	    //コース作成End時
	    if(s.equals("作成終了")){
		mc.robot.map.createMap();
	    }
	    //壁削除
	    if(s.equals("壁削除")){
		mc.robot.map.deleteMap();
	    }
	    if(s.equals("旗作成")){
		mc.robot.flagManager.addFlag();
	    }
	    if(s.equals("旗削除")){
		mc.robot.flagManager.deleteFlag();
	    }
	    //コース読込
	    if(s.equals("ロード")){
		// Load and save both pass the kind "map" to the file dialog.
		filer.fileLoad("map");
	    }
	    //コースセーブ
	    if(s.equals("セーブ")){
		filer.fileSave("map");
	    }
	    //実行
	    if(s.equals("実行")){
		mc.simulatorRun();
	    }
	    //1行実行
	    if(s.equals("1行実行")){
		mc.oneStepRun();
	    }
	    //停止
	    if(s.equals("一時停止")){
		mc.runStop();
	    }
	    //再開
	    if(s.equals("再開")){
		mc.runRestart();
	    }
	    // Image button codes map to moves: 103 AHEAD, 104 BACK, 105 STOP, 109 LEFT, 110 RIGHT.
	    if(s.equals("103")){
		mc.pe.progAdd(pd.AHEAD,pd.COMD_MODE);
	    }
	    if(s.equals("104")){
		mc.pe.progAdd(pd.BACK,pd.COMD_MODE);
	    }
	    if(s.equals("105")){
		mc.pe.progAdd(pd.STOP,pd.COMD_MODE);
	    }
	    if(s.equals("109")){
		mc.pe.progAdd(pd.LEFT,pd.COMD_MODE);
	    }
	    if(s.equals("110")){
		mc.pe.progAdd(pd.RIGHT,pd.COMD_MODE);
	    }
	}
    }
    /**
     * Turns an awtbutton index into its label; any index outside 0-25 yields an empty string.
     */
    private String getButtonLab(int number){
	String str="";

	switch(number){
    
	case 0:
	    str="for";
	    break;
	case 1:
	    str="next";
	    break;
	case 2:
	    str="if";
	    break;
	case 3:
	    str="endif";
	    break;
	case 4:
	    str="1";
	    break;
	case 5:
	    str="2";
	    break;
	case 6:
	    str="3";
	    break;
	case 7:
	    str="4";
	    break;
	case 8:
	    str="5";
	    break;
	case 9:
	    str="6";
	    break;
	case 10:
	    str="7";
	    break;
	case 11:
	    str="8";
	    break;
	case 12:
	    str="9";
	    break;
	case 13:
	    str="実行";
	    break;
	case 14:
	    str="1行実行";
	    break;
	case 15:
	    str="リセット";
	    break;
	case 16:
	    str="0";
	    break;
	case 17:
	    str="コース作成";
	    break;
	case 18:
	    str="壁削除";
	    break;
	case 19:
	    str="旗作成";
	    break;
	case 20:
	    str="旗削除";
	    break;
	case 21:
	    str="ロード";
	    break;
	case 22:
	    str="セーブ";
	    break;
	case 23:
	    str="大";
	    break;
	case 24:
	    str="中";
	    break;
	case 25:
	    str="小";
	    break;
	default:
	    str="";
	    break;	
	}
	return str;
    }
    public void paint(Graphics g) {
        try{
            // Blocks painting until the robot picture finishes loading; an interrupt is ignored
            // and the status check below skips drawing if loading errored or did not finish.
            tracker.waitForID(0);//ロボット画像の読込待ち
        }catch(Exception e){}
        if(tracker.statusID(0,false)==MediaTracker.COMPLETE){
            // Scaled to 125x130 at (210,10), whatever the picture's own size.
            g.drawImage(robotImage,210,10,
                    IMAGE_W,IMAGE_H,this);
        }
        g.setColor(Color.black);
        // Paints a black block at (10,0) 205x200 on the applet background; the child panels are
        // drawn on top of it.
        g.fillRect(ONESTEP_P_X,0,205,
                       200);
        g.setColor(Color.white);
    }
    //エラーメッセージ出力
    public void outputErrMsg(String msg){
	// Used for ordinary status text as well as errors, since every command resets this label
	// through modeCheck.
	msgLabel.setText(msg);
    }
    public void button_mousePressed(MouseEvent e,int num){
	// Pressing only changes the button's selected look; no command is sent until release.
	button[num].setSelected(true);
	button[num].buttonComponentRepaint();
    }
    public void button_mouseReleased(MouseEvent e,int num){
	// Clears the pressed look before the command runs, so a refused command still leaves the
	// button released.
	button[num].setSelected(false);
	button[num].buttonComponentRepaint();
	// Image buttons report 100 plus their index, so button 3 becomes "103". Only 103, 104, 105,
	// 109 and 110 mean anything to comdSet and getButtonInfo, and those are exactly the buttons
	// given an image.
	// Handed to action like the AWT keys: logged, and refused after the goal until reset.
	action(null, String.valueOf(100+num));
    }

    /**
     * For an AWT Button under the old event model, o is the button's label string, which is why it
     * is cast and matched by text.
     */
    public  boolean action(Event e,Object o){
	// Logging comes before the goal check, so refused presses are logged too.
	if(toLogs==1) logConnection.log(getButtonInfo((String)o));
	// While mc.goalFlag is false every label goes to comdSet; after the goal only リセット is passed
	// on, and anything else shows a prompt and returns false.
	if(mc.goalFlag==false){//コース終了時以外は行動可
	    comdSet((String)o);
	    return true;
	}else if(mc.goalFlag==true&&((String)o).equals("リセット")){
	    //コース終了時　ただしリセットボタン以外は無効
	    comdSet((String)o);
	    return true;
	}else{
	    outputErrMsg("リセットボタンを押してから続けましょう");		
	    return false;
	}
    }
    public void buttonDisable(){
	// Index 5 is the 2 key and index 16 is the 0/∞ key; buttonEnable re-enables the same two.
	awtbutton[5].setEnabled(false);
	awtbutton[16].setEnabled(false);
    }
    public void buttonEnable(){
	awtbutton[5].setEnabled(true);
	awtbutton[16].setEnabled(true);
    }
    public void setRunEditMsg(String s1,String s2){
	// The first string goes to the run-mode label and the second to the program-mode label.
	runModeDis.setText(s1);
	progModeDis.setText(s2);
    }
    public void setMapEditMsg(String s){
	mapModeDis.setText(s);
    }
    void mapData_itemStateChanged(ItemEvent e){
	int num=mapData.getSelectedIndex();
	// The selected index names the file directly: index 3 (コース3) loads map_com3.wao and index 0
	// (クリア) loads map_com0.wao.
	String filename="map_com"+num+".wao";
	// Logged before the mode test, so a selection that is ignored is still recorded.
	if(toLogs==1) logConnection.log("B_COURSE_LOAD");
	// Courses load only in edit mode or after the goal; at other times the selection is dropped
	// without a message.
	if(simulator_mode==ProgData.EDIT_MODE || mc.goalFlag==true)
	    mc.fsl.mapFileLoad(filename);
    }
    /**
     * Turns a label into the log code sent by action; aliases share a code, so 8, ON, 白 and 8/ON
     * all log B_NUM8, and an unmatched label logs the fallback string.
     */
    private String getButtonInfo(String str){
	if(str.equals("for")) return "B_FOR";
	if(str.equals("next")) return "B_NEXT";
	if(str.equals("if")) return "B_IF";
	if(str.equals("endif"))return "B_ENDIF";
	if(str.equals("1")) return "B_NUM1";
	if(str.equals("2")) return "B_NUM2";
	if(str.equals("3")) return "B_NUM3";
	if(str.equals("4")) return "B_NUM4";
	if(str.equals("5")) return "B_NUM5";
	if(str.equals("6")) return "B_NUM6";
	if(str.equals("7")) return "B_NUM7";
	if(str.equals("8")) return "B_NUM8";
	if(str.equals("9")) return "B_NUM9";
	if(str.equals("0")) return "B_NUM0";
	if(str.equals("ON")) return "B_NUM8";
	if(str.equals("OFF")) return "B_NUM5";
	if(str.equals("白")) return "B_NUM8";
	if(str.equals("黒")) return "B_NUM5";
	if(str.equals("1/UBL")) return "B_NUM1";
	if(str.equals("3/UBR")) return "B_NUM3";
	if(str.equals("4/UFL")) return "B_NUM4";
	if(str.equals("5/OFF")) return "B_NUM5";
	if(str.equals("6/UFR")) return "B_NUM6";
	if(str.equals("7/IRL")) return "B_NUM7";
	if(str.equals("8/ON")) return "B_NUM8";
	if(str.equals("9/IRR")) return "B_NUM9";
	if(str.equals("実行")) return "B_RUN";
	if(str.equals("1行実行")) return "B_STEP_RUN";
	if(str.equals("リセット")) return "B_RESET";
	if(str.equals("作成終了")) return "B_MAP_EDIT_END";
	if(str.equals("コース作成")) return "B_MAP_EDIT_START";
	if(str.equals("壁削除")) return "B_WALL_DEL";
	if(str.equals("一時停止")) return "B_RUN_STOP";
	if(str.equals("再開")) return "B_RUN_RESTART";
	if(str.equals("test")) return "B_TEST";
	if(str.equals("旗作成")) return "B_FLAG_CREATE";
	if(str.equals("旗削除")) return "B_FLAG_DEL";
	if(str.equals("∞")) return "B_NUM∞";
	if(str.equals("大"))return "B_BIG";
	if(str.equals("中"))return "B_MIDDLE";
	if(str.equals("小"))return "B_SMALL";
	if(str.equals("103"))return "B_AHEAD";
	if(str.equals("104"))return "B_BACK";
	if(str.equals("105"))return "B_STOP";
	if(str.equals("109"))return "B_LEFT";
	if(str.equals("110"))return "B_RIGHT";
	return "useless button";
    }
    private boolean modeCheck(String prog){
	boolean  ret=false;
	// Clears any earlier message first, so a rejected command is the only case that leaves a
	// warning showing.
	outputErrMsg("ロボットを動かそう");
	// Pause, restart and reset are always allowed and return at once, before any mode test.
	if(prog.equals("一時停止"))return true;
	if(prog.equals("再開")) return true;
	if(prog.equals("リセット"))return true;
	// Size keys are accepted in every mode but fall through, because ret is checked again below.
	if(prog.equals("大"))ret=true;
	if(prog.equals("中"))ret=true;
	if(prog.equals("小"))ret=true;

	// In edit mode the program, digit, map, file and image codes are accepted; in any other mode
	// they stay false.
	if(simulator_mode==ProgData.EDIT_MODE){
	    if(prog.equals("for")) ret=true;
	    if(prog.equals("if")) ret=true;
	    if(prog.equals("next"))ret=true;
	    if(prog.equals("endif")) ret=true;
	    if(prog.equals("1")) ret=true;
	    if(prog.equals("2")) ret=true;
	    if(prog.equals("3")) ret=true;
	    if(prog.equals("4")) ret=true;
	    if(prog.equals("5")) ret=true;
	    if(prog.equals("6")) ret=true;
	    if(prog.equals("7")) ret=true;
	    if(prog.equals("8")) ret=true;
	    if(prog.equals("9")) ret=true;
	    if(prog.equals("0")) ret=true;
	    if(prog.equals("ON")) ret=true;
	    if(prog.equals("OFF")) ret=true;
	    if(prog.equals("白"))ret=true;
	    if(prog.equals("黒"))ret=true;
	    if(prog.equals("大"))ret=true;
	    if(prog.equals("中"))ret=true;
	    if(prog.equals("小"))ret=true;
	    if(prog.equals("∞"))ret=true;
	    if(prog.equals("コース作成")) ret=true;
	    if(prog.equals("作成終了")) ret=true;
	    if(prog.equals("壁削除")) ret=true;
	    if(prog.equals("旗作成"))ret=true;
	    if(prog.equals("旗削除"))ret=true;
	    if(prog.equals("ロード"))ret=true;
	    if(prog.equals("セーブ"))ret=true;
	    if(prog.equals("103"))ret=true;
	    if(prog.equals("104"))ret=true;
	    if(prog.equals("105"))ret=true;
	    if(prog.equals("109"))ret=true;
	    if(prog.equals("110"))ret=true;
	}
	// Here the label was not accepted above; the warning is set first and the two run commands
	// below may still turn ret true.
	if(ret==false){//実行モードでは無視
	    outputErrMsg("実行モードでは、この機能は使えません");	    
	    // 実行 is accepted in every mode unless robot.mapEditMode is set, in which case the user is
	    // told to finish map editing first.
	    if(prog.equals("実行")){
		if(mc.robot.mapEditMode==true){
		    ret=false;
		    outputErrMsg("作成終了ボタンを押してから実行してください");
		}else if(simulator_mode==pd.ONE_STEP_MODE){
		    ret=true;
		}else{
		    ret=true;
		}
	    }
	    // 1行実行 is accepted in edit or one-step mode while map editing is off, and in run mode
	    // whatever the map state; in any other mode it stays refused.
	    if(prog.equals("1行実行")){
		    if(simulator_mode==ProgData.EDIT_MODE||simulator_mode==pd.ONE_STEP_MODE){
		    if( mc.robot.mapEditMode==false)	
			ret=true;
		    else{
			outputErrMsg("作成終了ボタンを押してから実行してください");
			ret=false;
		    }
		}else if(simulator_mode==pd.RUN_MODE){
		    ret=true;
		}
	    }
	}
	// Example: for pressed in RUN_MODE misses every test, so this returns false with the run-mode
	// warning and comdSet does nothing.
	return ret;
    }
    //Main method
    public static void main(String[] args) {
	WaoMain applet=new WaoMain(); 
	// Must be set before init so getParameter reads System properties in place of missing applet
	// parameters.
	applet.isStandalone = true;
	DecoratedFrame frame = new DecoratedFrame();
	frame.setTitle("P!MOTシミュレータEXバージョン                  (財)サンプル機構"); 
	frame.add(applet, "Center");
	// The frame is shown before init so the applet is displayable when inputPartInit creates its
	// off-screen map image.
	frame.setVisible(true);
	frame.show(true);
	applet.init();
	applet.start();
	// The size is set after init and before centring, because centring reads it.
	frame.setSize(570,455);
	//Center the window
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	// Example: on a 1920x1080 screen the 570x455 frame goes to x (1920-570)/2 = 675 and y
	// (1080-455)/2 = 312, with integer division dropping the half.
	frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);

	frame.setVisible(true);
    }
}
