/*
 * Checks the rules under the jobs on one window shared by every test, opened once and closed at
 * the end. Before each test, the program is reset, course 0 is loaded and the program is cleared.
 * Tests then write command and value tables straight into the editor and call the program's check
 * and its line order themselves, without running the simulator thread.
 */
package edu;

import static edu.Ui.*;
import static org.junit.Assert.*;

import java.awt.Point;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: the run's checks, loops and conditions, walls, sensors and flags. */
public class RulesTest {
  private static WaoMain w;
  private static MoveControl mc;

  @BeforeClass
  public static void startProgram() {
    w = start();
    mc = w.mc;
  }

  @AfterClass
  public static void closeProgram() {
    close(w);
  }

  @Before
  public void clearCourseAndProgram() {
    // The reset comes first, because editing is refused after a run until the robot has been
    // reset.
    keys(w, "リセット");
    choose(w.mapData, 0);
    click(button(w, "全部消す"));
  }

  /** Puts a program in, as pairs of command and value, and checks it as 実行 does. */
  private static boolean check(int... program) {
    for (int i = 0; i < program.length / 2; i++) {
      mc.pe.progComd[i + 1] = (byte) program[2 * i];
      mc.pe.progDig[i + 1] = (byte) program[2 * i + 1];
    }
    mc.totalLine = program.length / 2;
    mc.nextRunLine = 0;
    return mc.simulatorReinit();
  }

  @Test
  public void runChecksRefuseFaultyProgramsWithTheirMessages() {
    // Each program fails with its own message: for example, value 10 after command 17 is over 9,
    // and a next before its for lacks the loop.
    Object[][] cases = {
      {"プログラムが入力されていません", new int[] {}},
      {"構文エラー:空の命令行があります", new int[] {11, 1, 0, 0}},
      {"構文エラー:コマンドの値が9を超えています", new int[] {17, 10}},
      {"構文エラー:動作コマンドの値がありません", new int[] {11, 0}},
      {"構文エラー:繰返しコマンドの値が不正です", new int[] {21, 0, 13, 1, 22, 0}},
      {"構文エラー:繰返しコマンドの値が不正です", new int[] {21, 10, 13, 1, 22, 0}},
      {"構文エラー:条件コマンドの値が不正です", new int[] {23, 3, 13, 1, 24, 0}},
      {"構文エラー:繰返しコマンドが足りません", new int[] {22, 0, 21, 2}},
      {"構文エラー:繰返し終了コマンドが足りません", new int[] {21, 2, 13, 1}},
      {"構文エラー:条件コマンドが足りません", new int[] {24, 0, 23, 1}},
      {"構文エラー:条件終了コマンドが足りません", new int[] {23, 1, 13, 1}},
      {"プログラム構文エラー", new int[] {21, 2, 23, 1, 22, 0, 24, 0}},
    };
    for (Object[] c : cases) {
      click(button(w, "全部消す"));
      assertFalse((String) c[0], check((int[]) c[1]));
      assertEquals(c[0], w.msgLabel.getText());
    }
    click(button(w, "全部消す"));
    // A program that passes: an endless loop around an if and a loop of 9, each closed in order.
    assertTrue(check(21, 99, 23, 48, 11, 1, 24, 0, 21, 9, 13, 1, 22, 0, 22, 0));
    assertEquals("ロボットを動かそう", w.msgLabel.getText());
  }

  /** Follows the run's line order from the start and counts the visits to a line. */
  private static int visits(int target, int maxSteps) {
    int line = 0;
    int count = 0;
    for (int step = 0; step < maxSteps && line <= mc.totalLine; step++) {
      line = mc.getNextComd(line, 0, new int[4]);
      if (line == target) count++;
    }
    return count;
  }

  @Test
  public void loopsRepeatTheirCountNestedLoopsRestartAndInfinityNeverEnds() {
    assertTrue(check(21, 3, 13, 1, 22, 0));
    assertEquals(3, visits(2, 1000));
    click(button(w, "全部消す"));
    assertTrue(check(21, 2, 21, 3, 13, 1, 22, 0, 22, 0));
    // Loops of 2 and 3 are nested, so the inner body is visited 2 × 3 = 6 times.
    assertEquals(6, visits(3, 1000));
    click(button(w, "全部消す"));
    assertTrue(check(21, 99, 13, 1, 22, 0));
    // Each pass of the endless loop takes three steps (the for, the body and the next), so 900
    // steps visit the body 300 times.
    assertEquals(300, visits(2, 900));
  }

  @Test
  public void conditionsEnterOrSkipToTheirEndOnTheSensors() {
    // code, head sensor state (1 left, 2 right, 3 both), PD sensor hit, and whether the body runs
    int[][] cases = {
      {1, 1, -1, 1}, {1, 3, -1, 1}, {1, 2, -1, 0}, {2, 2, -1, 1}, {2, 1, -1, 0},
      {78, 1, -1, 1}, {78, 0, -1, 0}, {98, 3, -1, 1}, {98, 1, -1, 0},
      {75, 0, -1, 1}, {75, 2, -1, 1}, {75, 1, -1, 0}, {95, 1, -1, 1}, {95, 3, -1, 0},
      {48, 0, -1, 1}, {48, 0, 0, 0}, {45, 0, 0, 1}, {45, 0, -1, 0},
      {68, 0, 2, 1}, {68, 0, 1, 0}, {65, 0, 1, 1}, {18, 0, 3, 1}, {18, 0, 2, 0}, {15, 0, 2, 1},
      {38, 0, 2, 1}, {38, 0, 3, 0}, {35, 0, 3, 1},
    };
    for (int[] c : cases) {
      click(button(w, "全部消す"));
      assertTrue(check(23, c[0], 13, 1, 24, 0, 13, 1));
      int[] pd = new int[4];
      // A -1 in the table means no PD hit; otherwise that sensor's entry is set to 1.
      if (c[2] >= 0) pd[c[2]] = 1;
      assertEquals("code " + c[0] + " state " + c[1] + " pd " + c[2], c[3] == 1 ? 2 : 3, mc.getNextComd(1, c[1], pd));
    }
  }

  @Test
  public void solidWallsStopTheRobotAndSoftWallsOnlyReachThePdSensors() {
    Robot robot = mc.robot;
    robot.map.walls[0] = new int[][] {{150, 180}, {250, 180}};
    robot.map.wallsLength = 1;
    robot.map.initHiddenMap();
    // The reset left the robot at (190, 220), facing up toward the wall at y 180; the limit of 40
    // moves only bounds the loop in case forward never refuses.
    int moves = 0;
    while (robot.forward() && moves < 40) moves++;
    assertTrue(moves < 40);
    assertTrue(robot.y + robot.robotRadius > 180);
    assertEquals(3, robot.getSensorState());
    int stoppedAt = robot.y; // the stopped move ends where the body stands, so the next one starts there
    assertTrue(robot.backward());
    assertEquals(stoppedAt + robot.unitLength, robot.y);
    assertTrue(robot.map.isCollided(200, 180));
    assertTrue(robot.map.isSensored(new Point(200, 180 + robot.headRadius)));
    // The field's edges count as walls too.
    assertTrue(robot.map.isCollided(0, 100));
    assertTrue(robot.map.isSensored(new Point(400, 100)));

    keys(w, "リセット");
    // The same wall given a second time, reversed, makes it soft: the robot passes it, and only
    // the PD sensors see it.
    robot.map.walls[1] = new int[][] {{250, 180}, {150, 180}};
    robot.map.wallsLength = 2;
    robot.map.initHiddenMap();
    boolean seen = false;
    for (int i = 0; i < 20; i++) {
      assertTrue(robot.forward());
      seen |= robot.getSensorStatePD()[0] + robot.getSensorStatePD()[1] > 0;
    }
    assertTrue(robot.y + robot.robotRadius < 180);
    assertTrue(seen);
    assertEquals(0, robot.getSensorState());
  }

  @Test
  public void flagsAreHitInsideTheirBoxOnTheMapAndTheGoalSetsTheGoal() {
    FlagManager flags = mc.robot.flagManager;
    assertFalse(flags.isTouchFlag(21, 30));
    assertFalse(flags.isTouchFlag(20, 61));
    assertFalse(mc.goalFlag);
    // Course 0's single flag is the goal, so touching it sets goalFlag.
    assertTrue(flags.isTouchFlag(0 + 1, 60));
    assertTrue(mc.goalFlag);
    assertTrue(flags.flag[0].showMsg);
    keys(w, "リセット");

    flags.addFlag();
    flags.addFlag();
    assertTrue(flags.isTouchFlag(110, 100));
    assertTrue(flags.flag[1].showMsg);
    assertFalse(flags.flag[2].showMsg);
    flags.flag[2].flagX[2] = 140;
    // After a flag is moved, the flag map must be rebuilt before touches see the new place.
    flags.createAllFlagMap();
    assertTrue(flags.isTouchFlag(125, 110));
    assertTrue(flags.flag[2].showMsg);
    // Touching flags other than the goal leaves goalFlag unset.
    assertFalse(mc.goalFlag);

    flags.flag[2].flagX[2] = 10;
    flags.flag[2].init();
    flags.createAllFlagMap();
    assertFalse(flags.isTouchFlag(5, 110));
  }

  @Test
  public void programStopsAtEightyLines() {
    for (int i = 1; i <= 80; i++) {
      mc.pe.progComd[i] = 13;
      mc.pe.progDig[i] = 1;
    }
    mc.totalLine = 80;
    // With 80 lines already in, another key is refused, and the count stays at 80.
    keys(w, 3);
    assertEquals(80, mc.totalLine);
    assertEquals("最大行数を超えたので、入力できません", w.msgLabel.getText());
    click(mc.pe.lab[80]);
    click(button(w, "1行空ける"));
    assertEquals("最大行数を超えたので、挿入できません", w.msgLabel.getText());
  }
}
