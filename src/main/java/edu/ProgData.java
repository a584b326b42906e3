/*
 * Groups the program's fixed values: result codes, command codes, sensor and mode selectors,
 * mouse-event codes and Japanese UI and error messages. Only MAX_LINE and EDIT_MODE are static;
 * every other field is an instance field, so reading it needs a ProgData object.
 */
package edu;

//プログラムで使う定数とメッセージを保持するクラス
public class ProgData {
  //処理結果(定数)
  final int PROG_ERR  = 1;
  final int PROG_OK   = 0;
  //動作指令コマンド(定数)
  final byte AHEAD            = 11;
  /**
   * Motion commands use codes 11 to 17 and control commands use 21 to 24.
   */
  final byte BACK             = 12;
  final byte STOP             = 13;
  final byte LEFTGO           = 14;
  final byte RIGHTGO          = 15;
  final byte LEFT             = 16;
  final byte RIGHT            = 17;
  //制御コマンド(定数)
  final byte FOR              = 21;
  final byte NEXT             = 22;
  final byte IF               = 23;
  final byte ENDIF            = 24;
  /**
   * Every motion code is below 20 and every control code is above it, so one comparison against
   * COMD_TYPE tells the two groups apart.
   */
  final int COMD_TYPE =20;
  final int COMD_MODE =0;
  final int DIG_MODE =1;
  /**
   * Being static, the line limit can be read as ProgData.MAX_LINE without creating an instance.
   */
  static final int MAX_LINE =80;
  //動作のためのセンサーの使い方
  final int SENSOR_LEFT               = 1;
  /**
   * Both is 3, which equals left (1) plus right (2), so it is also the bitwise OR of the two
   * single-side values.
   */
  final int SENSOR_RIGHT              = 2;
  final int SENSOR_BOTH               = 3;
  //ＰＤセンサーによる距離感知の判断
  final int SENSOR_PD_FRONT_LEFT  = 1;
  final int SENSOR_PD_FRONT_RIGHT = 2;
  final int SENSOR_PD_FRONT_BOTH  = 3;
  /**
   * Rear values repeat the front values 1 to 3, so a number alone does not say which end was
   * sensed.
   */
  final int SENSOR_PD_REAR_LEFT   = 1;
  final int SENSOR_PD_REAR_RIGHT  = 2;
  final int SENSOR_PD_REAR_BOTH   = 3;
  //実行モード(定数)
  final int RUN_MODE =0;
  final int ONE_STEP_MODE =1;
  /**
   * The three run modes take the distinct values 0, 1 and 2.
   */
  static final int EDIT_MODE = 2;
  //操作ボタンのメッセージ
  final String EDIT_MODE_MSG ="編集モード";
  final String RUN_MODE_MSG ="実行中";
  final String RUN_STOP_MSG ="実行停止中";
  final String RUN_FINISHED ="実行終了";
  final String MAP_EDIT_MSG ="コース作成";
  //マウス操作(定数)
  final int MOUSE_ENTERED =1;
  final int MOUSE_EXITED =2;
  final int MOUSE_CLICKED =3;
  
  //エラーメッセージ
  final String errMsg0 = "ロボットを動かそう";
  final String errMsg1 = "作成終了ボタンを押してから実行してください";
  final String errMsg2 = "プログラム構文エラー";
  final String errMsg3 = "構文エラー:空の命令行があります";
  final String errMsg4 = "構文エラー:コマンドの値が9を超えています";
  final String errMsg5 = "構文エラー:動作コマンドの値がありません";
  final String errMsg6 = "構文エラー:繰返しコマンドが足りません";
  final String errMsg7 = "構文エラー:繰返し終了コマンドが足りません";
  final String errMsg8 = "構文エラー:条件コマンドが足りません";
  final String errMsg9 = "構文エラー:条件終了コマンドが足りません";
  final String errMsg10 = "構文エラー:繰返しコマンドの値が不正です";
  final String errMsg11 = "構文エラー:条件コマンドの値が不正です";
  final String errMsg12 = "プログラム行を指定してください";
  final String errMsg13 = "実行モードでは、この機能は使えません";
  final String errMsg14 = "リセットボタンを押してから続けましょう";
  final String errMsg15 = "迷路作成ボタンを押してください";
  final String errMsg16 = "中止ボタンを押してから実行してください";
  final String errMsg18 = "最大行数を超えたので、挿入できません";
  final String errMsg19 = "壁の上にあるので、動けません";
  final String errMsg20 = "プログラムが入力されていません";
  final String errMsg21 = "最大行数を超えたので、入力できません";
  final String errMsg22 = "リセットボタンを押してから編集してください";
  final String errMsg23 = "プログラムを入力してください";
  /**
   * errMsg24 and errMsg25 hold identical text, so the shown message does not reveal which field
   * was used.
   */
  final String errMsg24 = "連続実行からの切り替えはできません";
  final String errMsg25 = "連続実行からの切り替えはできません";
}//class ProgData
