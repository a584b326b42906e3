/*
 * Drives the whole program through the Ui helpers, one test for each job. Every test opens a fresh
 * window with start(), and close() disposes of it afterwards. Runs go on the program's own
 * simulator thread, so tests that run a program wait with waitParked until that thread is parked,
 * and only then read the robot or the labels. Saved files live in the rule's temporary folder. The
 * last jobs add a local CgiServer, whose address reaches the program through a waoInit.ini named
 * by the system property "path".
 */
package edu;

import static edu.Ui.*;
import static org.junit.Assert.*;

import cgi.CgiServer;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test a job of shared/JOBS.md, run through the program's own keys. */
public class JobsTest {
  /**
   * Each test gets a new folder, which is removed after it, so saved courses and programs never
   * carry over from one test to the next.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private WaoMain w;
  /**
   * server and root are set only by startWithServer, so in the other tests they stay null and
   * close() skips the stop.
   */
  private HttpServer server;
  private File root;

  @After
  public void close() {
    // Disposes of the window and the program's file dialog on the event thread; when a test fails
    // before start(), w stays null, and close accepts that.
    Ui.close(w);
    // System properties last as long as the JVM, so without clearing this the next test's start()
    // would still read a server test's ini.
    System.clearProperty("path");
    if (server != null) server.stop(0);
  }

  @Test
  public void job1StartOpensTheWindowInEditMode() {
    w = start();
    assertEquals(570, w.getParent().getWidth());
    assertEquals(455, w.getParent().getHeight());
    // button() throws when no key has the label, so a missing key fails here as well as a hidden
    // one.
    for (String key : new String[] {"for", "next", "if", "endif", "1", "9", "0", "実行", "リセット", "1行実行", "大", "中", "小",
        "コース作成", "壁削除", "旗作成", "旗削除", "ロード", "セーブ", "1行空ける", "1行消す", "全部消す"}) {
      assertTrue(key, button(w, key).isShowing());
    }
    assertEquals(190, w.mc.robot.x);
    assertEquals(220, w.mc.robot.y);
    assertEquals(Math.PI / 2, w.mc.robot.dircAngle, 0);
    assertEquals(20, w.mc.robot.flagManager.flag[0].flagX[0]);
    assertEquals(30, w.mc.robot.flagManager.flag[0].flagY[0]);
    assertEquals(13, w.mapData.getItemCount());
    assertEquals(13, w.mc.pe.progData.getItemCount());
    assertSame(w.mc.pe.panel1, w.mc.pe.lab[80].getParent());
    assertEquals("ロボットを動かそう", w.msgLabel.getText());
    assertEquals(2, w.simulator_mode);
  }

  @Test
  public void job2KeysEnterAProgram() {
    w = start();
    // An Integer presses an image key by its index, and a String presses an AWT key by its label.
    // For example, image key 3 then "5" becomes command 11 with value 5, and "∞" after "for"
    // becomes value 99.
    keys(w, 3, "5", 4, "2", 5, "1", 9, "4", 10, "3", "for", "∞", "next", "if");
    // While an if waits for its condition value, digit 2 and key 16 are expected to be off; the
    // end of the test checks that both come back after endif.
    assertFalse(button(w, "2").isEnabled());
    assertFalse(w.awtbutton[16].isEnabled());
    keys(w, "4", "8", "endif");
    ProgEdit pe = w.mc.pe;
    int[] comd = {11, 12, 13, 16, 17, 21, 22, 23, 24};
    int[] dig = {5, 2, 1, 4, 3, 99, 0, 48, 0};
    for (int i = 0; i < comd.length; i++) {
      // Lines are counted from 1, so entry i of the tables is line i + 1; the "4" and "8" typed
      // after "if" join into the single value 48.
      assertEquals(comd[i], pe.progComd[i + 1]);
      assertEquals(dig[i], pe.progDig[i + 1]);
    }
    assertEquals(9, w.mc.totalLine);
    assertSame(pe.imageIcon[0], pe.progImage[1].getIcon());
    assertSame(pe.imageIcon[7], pe.progImage[8].getIcon());
    assertEquals("5", pe.lab[1].getText());
    assertEquals("∞", pe.lab[6].getText());
    assertEquals("L左前 ON", pe.lab[8].getText());
    assertTrue(button(w, "2").isEnabled());
  }

  @Test
  public void job3LinesAreInsertedAndDeleted() {
    w = start();
    ProgEdit pe = w.mc.pe;
    click(button(w, "1行消す"));
    // With no line selected, the delete key only answers with a message.
    assertEquals("プログラム行を指定してください", w.msgLabel.getText());
    keys(w, 3, "1", 4, "2", 5, "3");
    click(pe.lab[2]);
    assertEquals(Color.green, pe.lab[2].getBackground());
    click(button(w, "1行空ける"));
    assertEquals(4, w.mc.totalLine);
    assertEquals(0, pe.progComd[2]);
    assertEquals(12, pe.progComd[3]);
    click(pe.lab[3]);
    click(button(w, "1行消す"));
    assertEquals(3, w.mc.totalLine);
    assertEquals(13, pe.progComd[3]);
    click(button(w, "全部消す"));
    assertEquals(0, w.mc.totalLine);
    assertEquals(0, pe.progComd[1]);

    // The endless loop keeps the run going, so the next press meets run mode.
    keys(w, "for", "∞", 5, "1", "next", "実行");
    click(button(w, "1行消す"));
    assertEquals("実行モードでは、この機能は使えません", w.msgLabel.getText());
    keys(w, "リセット");
    // The condition is always true, so this only waits for the run thread to park after the reset.
    waitParked(w, () -> true);
    click(button(w, "全部消す"));
    keys(w, 5, "1", "実行");
    // This short run ends by itself; once it has, clicking a line asks for a reset instead of
    // selecting the line.
    waitParked(w, () -> w.simulator_mode == 2);
    click(pe.lab[1]);
    assertEquals("リセットボタンを押してから編集してください", w.msgLabel.getText());
  }

  @Test
  public void job4RunMovesTheRobotAndRunsOnFromWhereItStopped() {
    w = start();
    Robot robot = w.mc.robot;
    // Worked from the start at (190, 220), facing π/2: value 5 moves up 5 units of 6, to y 190;
    // the turn of 4 leaves the robot facing π; the move of 3 then takes x from 190 to 172.
    keys(w, 3, "5", 9, "4", 3, "3", "実行");
    assertEquals("一時停止", w.awtbutton[13].getLabel());
    waitParked(w, () -> w.simulator_mode == 2);
    assertEquals("実行終了", w.runModeDis.getText());
    assertEquals("編集モード", w.progModeDis.getText());
    assertEquals("実行", w.awtbutton[13].getLabel());
    assertEquals(190, robot.y);
    assertEquals(172, robot.x);
    assertEquals(Math.PI, robot.dircAngle, 1e-9);

    // The run goes on from where the last one ended, so only the added line runs: 2 units of 6
    // take x from 172 to 160, and y stays.
    keys(w, 3, "2", "実行");
    waitParked(w, () -> w.simulator_mode == 2);
    assertEquals(160, robot.x);
    assertEquals(190, robot.y);
  }

  @Test
  public void job5PauseAndResume() {
    w = start();
    keys(w, "for", "∞", 5, "1", "next", "実行", "一時停止");
    assertEquals("再開", w.awtbutton[13].getLabel());
    assertEquals("実行停止中", w.runModeDis.getText());
    // Waits for the paused thread to park, so that 再開 reaches a waiting thread.
    waitParked(w, () -> true);
    keys(w, "再開");
    assertEquals("一時停止", w.awtbutton[13].getLabel());
    assertEquals("実行中", w.runModeDis.getText());
    // The thread leaving WAITING shows that the resume took effect; the reset then ends the
    // endless loop.
    waitFor(() -> w.mc.threadSimulator.getState() != Thread.State.WAITING);
    keys(w, "リセット");
  }

  @Test
  public void job6OneStepRunsOneLineAPress() {
    w = start();
    Robot robot = w.mc.robot;
    keys(w, 3, "1", 3, "1", 9, "4", "1行実行");
    assertEquals("1行実行中", w.runModeDis.getText());
    waitParked(w, () -> robot.y == 214);
    assertEquals(1, w.mc.pe.preline);
    assertSame(w.mc.pe.imageIcon[10], w.mc.pe.arrowImage[1].getIcon());
    keys(w, "1行実行");
    waitParked(w, () -> robot.y == 208);
    assertEquals(2, w.mc.pe.preline);
    assertEquals(Math.PI / 2, robot.dircAngle, 0);
  }

  @Test
  public void job7ResetPutsTheRobotBack() {
    w = start();
    Robot robot = w.mc.robot;
    keys(w, 9, "2", 3, "5", "実行");
    waitParked(w, () -> w.simulator_mode == 2);
    assertNotEquals(0, robot.tailEnd[0][0] + robot.tailEnd[1][0]);
    keys(w, "リセット");
    assertEquals(190, robot.x);
    assertEquals(220, robot.y);
    assertEquals(Math.PI / 2, robot.dircAngle, 0);
    for (int[] end : robot.tailEnd) assertEquals(0, end[0]);
    assertEquals("ロボットを動かそう", w.msgLabel.getText());
    assertEquals("編集モード", w.progModeDis.getText());
    assertEquals(0, w.mc.nextRunLine);
  }

  @Test
  public void job8SizeKeysSetRadiusAndUnit() {
    w = start();
    Robot robot = w.mc.robot;
    keys(w, "大");
    assertEquals(18, robot.robotRadius);
    assertEquals(18, robot.unitLength);
    keys(w, "小");
    assertEquals(8, robot.robotRadius);
    assertEquals(6, robot.unitLength);
    keys(w, "中");
    assertEquals(12, robot.robotRadius);
    assertEquals(6, robot.unitLength);
  }

  @Test
  public void job9CourseEditingDrawsWallsOnTheGrid() {
    w = start();
    Robot robot = w.mc.robot;
    keys(w, "コース作成");
    assertEquals("作成終了", w.awtbutton[17].getLabel());
    assertTrue(w.awtbutton[18].isEnabled());
    // Dragging from (100, 100) to (300, 100) gives a wall whose ends land on 96 and 312, not on
    // the points dragged.
    drag(robot, 100, 100, 200, 100, 300, 100);
    assertArrayEquals(new int[] {96, 96}, robot.map.walls[0][0]);
    assertArrayEquals(new int[] {312, 96}, robot.map.walls[0][1]);
    keys(w, "壁削除");
    assertEquals(0, robot.map.wallsLength);
    drag(robot, 100, 100, 300, 100);
    // The next line draws this wall again, reversed. The pair is expected to reach only the PD
    // sensors: further down, (200, 192) does not collide, yet (200, 196) is sensed.
    drag(robot, 100, 200, 300, 200);
    drag(robot, 300, 200, 100, 200);
    keys(w, 3, "1", "実行");
    assertEquals("作成終了ボタンを押してから実行してください", w.msgLabel.getText());
    // The collision map is expected to take the walls only once editing ends, so the wall drawn
    // above does not block yet.
    assertFalse(robot.map.isCollided(200, 96));
    keys(w, "作成終了");
    assertEquals("コース作成", w.awtbutton[17].getLabel());
    assertFalse(w.awtbutton[18].isEnabled());
    assertEquals(3, robot.map.wallsLength);
    assertTrue(robot.map.isCollided(200, 96));
    assertFalse(robot.map.isCollided(200, 192));
    assertTrue(robot.map.isSensoredPD(new java.awt.Point(200, 196)));

    keys(w, "コース作成"); // a soft wall on the bottom edge
    drag(robot, 100, 260, 300, 260);
    drag(robot, 100, 260, 300, 260);
    keys(w, "作成終了");
    assertEquals(5, robot.map.wallsLength);
    assertFalse(w.awtbutton[18].isEnabled());
  }

  @Test
  public void job10FlagsAreDraggedPassedAndTheGoalEndsTheRun() {
    w = start();
    FlagManager flags = w.mc.robot.flagManager;
    keys(w, "コース作成", "旗作成", "旗作成", "旗削除", "作成終了");
    assertEquals(2, flags.flagCnt);
    // The press at (25, 40) falls inside flag 0 at (20, 30), so the drag carries that flag to
    // (200, 150).
    drag(w.mc.robot, 25, 40, 100, 100, 200, 150);
    assertEquals(200, flags.flag[0].flagX[0]);
    assertEquals(150, flags.flag[0].flagY[0]);
    drag(w.mc.robot, 135, 110, 200, 190);
    assertEquals(200, flags.flag[1].flagX[1]);
    assertEquals(190, flags.flag[1].flagY[1]);
    // Three moves of 9, 27 units of 6 in all, head from y 220 toward 58, past both dragged flags;
    // the run is expected to end at the goal with goalFlag set.
    keys(w, 3, "9", 3, "9", 3, "9", "実行");
    waitParked(w, () -> w.mc.goalFlag);
    assertTrue(flags.flag[1].showMsg);
    assertTrue(flags.flag[0].showMsg);
    assertEquals(1, w.mc.restartLine);
    keys(w, "1");
    // After the goal, AWT keys and image keys alike only answer with this message until a reset.
    assertEquals("リセットボタンを押してから続けましょう", w.msgLabel.getText());
    keys(w, 3);
    assertEquals("リセットボタンを押してから続けましょう", w.msgLabel.getText());
    keys(w, "リセット");
    assertFalse(w.mc.goalFlag);
    assertFalse(flags.flag[0].showMsg);
  }

  @Test
  public void job11RobotIsMovedAndTurnedByMouse() {
    w = start();
    Robot robot = w.mc.robot;
    // The grab at (202, 232) is 12 past the robot's (190, 220); the drop far outside the field
    // leaves the robot at (1, 242), not at the drop point.
    drag(robot, 202, 232, 100, 100, -50, 500);
    assertEquals(1, robot.x);
    assertEquals(242, robot.y);
    drag(robot, 13 + 30, 243 - 29, 13 + 30, 243 - 29);
    assertEquals(Math.PI / 4, robot.dircAngle, 1e-9);
  }

  @Test
  public void job12CourseListLoadsAPresetCourse() throws Exception {
    w = start();
    choose(w.mapData, 3);
    Robot robot = w.mc.robot;
    assertEquals(3, robot.map.wallsLength);
    assertArrayEquals(new int[] {48, 96}, robot.map.walls[0][0]);
    assertEquals(3, robot.flagManager.flagCnt);
    assertEquals(360, robot.flagManager.flag[0].flagX[0]);
    assertEquals(190, robot.x);
    assertTrue(robot.map.isCollided(100, 96));
    choose(w.mapData, 0);
    assertEquals(0, robot.map.wallsLength);
    assertEquals(1, robot.flagManager.flagCnt);
    assertEquals(20, robot.flagManager.flag[0].flagX[0]);

    File cut = tmp.newFile("cut.wao"); // an empty line where the second wall should be
    Files.writeString(cut.toPath(), "190\n220\n1.5707963267948966\n12\n6\n1\n20\n30\n2\n48\n96\n216\n96\n\n");
    // The path is made relative to mapData under the working directory, the form in which
    // mapFileLoad is given course names.
    onEdt(() -> w.mc.fsl.mapFileLoad(new File("mapData").getAbsoluteFile().toPath().relativize(cut.toPath()).toString()));
    assertEquals(2, robot.map.wallsLength);
    assertTrue(robot.map.isCollided(100, 96));
  }

  @Test
  public void job13ProgramListLoadsAPresetProgram() {
    w = start();
    choose(w.mc.pe.progData, 2);
    assertEquals(4, w.mc.totalLine);
    assertEquals(21, w.mc.pe.progComd[1]);
    assertEquals("4", w.mc.pe.lab[1].getText());
    keys(w, "実行");
    assertEquals("ロボットを動かそう", w.msgLabel.getText());
    waitParked(w, () -> w.simulator_mode == 2);
  }

  @Test
  public void job14CourseIsSavedAndLoadedWithTheFileDialog() throws Exception {
    w = start();
    Robot robot = w.mc.robot;
    keys(w, "コース作成");
    drag(robot, 100, 100, 300, 100);
    keys(w, "旗作成", "作成終了");
    // As in job 11, the grab is 12 past the robot, so dropping at (62, 62) puts the robot at (50,
    // 50), which the load below gives back.
    drag(robot, 202, 232, 62, 62);
    String dir = tmp.getRoot() + File.separator;
    // fileDialog presses the key on its own thread, because the modal dialog blocks, and answers
    // the dialog with this folder and file name.
    fileDialog(() -> keys(w, "セーブ"), dir, "course.wao");
    assertTrue(new File(dir, "course.wao").isFile());
    choose(w.mapData, 0);
    assertEquals(0, robot.map.wallsLength);
    fileDialog(() -> keys(w, "ロード"), dir, "course.wao");
    assertEquals(1, robot.map.wallsLength);
    assertArrayEquals(new int[] {312, 96}, robot.map.walls[0][1]);
    assertEquals(2, robot.flagManager.flagCnt);
    assertEquals(50, robot.x);
    assertEquals(50, robot.y);

    choose(w.mapData, 0); // a course cut off after its first wall
    Files.writeString(new File(dir, "cut.wao").toPath(), "60\n60\n0.0\n12\n6\n1\n20\n30\n2\n96\n96\n312\n96\n");
    fileDialog(() -> keys(w, "ロード"), dir, "cut.wao");
    // The file names two walls but stops after the first; the count is still 2, and the first wall
    // still blocks.
    assertEquals(2, robot.map.wallsLength);
    assertTrue(robot.map.isCollided(200, 96));
    assertEquals(60, robot.x);
  }

  @Test
  public void job15ProgramIsSavedAndLoadedWithTheFileDialog() {
    w = start();
    // "for" 3, move 5, if 78, turn 2, endif, next: six lines, which the reload below must give
    // back.
    keys(w, "for", "3", 3, "5", "if", "7", "8", 9, "2", "endif", "next");
    String dir = tmp.getRoot() + File.separator;
    // Keys 4 and 3 of the program panel save and load the program through the same file dialog.
    fileDialog(() -> click(w.mc.pe.button[4]), dir, "prog.wao");
    click(button(w, "全部消す"));
    assertEquals(0, w.mc.totalLine);
    fileDialog(() -> click(w.mc.pe.button[3]), dir, "prog.wao");
    assertEquals(6, w.mc.totalLine);
    assertEquals(78, w.mc.pe.progDig[3]);
    assertEquals(22, w.mc.pe.progComd[6]);
    assertEquals("IR左   ON", w.mc.pe.lab[3].getText());
  }

  /** Starts the stand-in server and the program, with a waoInit.ini that logs to the server. */
  private String startWithServer() throws Exception {
    root = tmp.newFolder("server");
    server = CgiServer.start(0, root);
    String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    File ini = tmp.newFolder("ini");
    Files.writeString(new File(ini, "waoInit.ini").toPath(), "log = 1\nsave=1\npath=" + base + "\n");
    // Must be set before start(), which reads waoInit.ini from this folder's URI.
    System.setProperty("path", ini.toURI().toString());
    w = start();
    return base;
  }

  @Test
  public void job16SettingsAreReadFromThePathParameter() throws Exception {
    String base = startWithServer();
    assertEquals(1, w.toLogs);
    // The ini is expected to turn logging on, make the user a teacher and pass on the server's
    // address as path.
    assertTrue(w.isTeacher);
    assertEquals(base, w.path);
  }

  @Test
  public void job17KeyPressesReachTheServerLog() throws Exception {
    startWithServer();
    File log = new File(root, "log.txt");
    keys(w, 3, "5", "for", "∞");
    click(button(w, "1行消す"));
    choose(w.mapData, 0);
    // read gives "" while the log does not exist yet, so this keeps polling until all six presses
    // are written.
    waitFor(() -> read(log).split("\n").length == 6);
    String[] codes = read(log).split("\n");
    java.util.Arrays.sort(codes); // each press is sent on its own thread, so they may arrive in any order
    // Six actions give six codes: key 3 is B_AHEAD, then come "5", "for", "∞", the line delete and
    // the course choice.
    assertArrayEquals(new String[] {"B_AHEAD", "B_COURSE_LOAD", "B_FOR", "B_NUM5", "B_NUM∞", "B_PROG_DELETE"}, codes);
  }

  @Test
  public void job18CourseAndProgramAreSavedAndLoadedThroughTheServer() throws Exception {
    startWithServer();
    FileSaveLoad fsl = w.mc.fsl;
    keys(w, 3, "5", "for", "∞", 4, "3");
    // Mode 1 saves through the server: the file holds the line count, 3, then each line's command
    // and value: 11 5, 21 99, 12 3.
    fsl.progLoadSaveOrg("", "p.wao", 1);
    // Files.write on the server ends lines with the platform's separator, so carriage returns are
    // dropped before comparing.
    assertEquals("3\n11\n5\n21\n99\n12\n3\n", read(new File(root, "p.wao")).replace("\r", ""));
    click(button(w, "全部消す"));
    fsl.progLoadSaveOrg("", "p.wao", 0);
    assertEquals(3, w.mc.totalLine);
    assertEquals(12, w.mc.pe.progComd[3]);

    // The wall is set straight into the map, so that only the save and the load are tested.
    w.mc.robot.map.walls[0] = new int[][] {{24, 48}, {96, 48}};
    w.mc.robot.map.wallsLength = 1;
    fsl.mapLoadSaveOrg("", "m.wao", 1);
    w.mc.robot.map.wallsLength = 0;
    fsl.mapLoadSaveOrg("", "m.wao", 0);
    assertEquals(1, w.mc.robot.map.wallsLength);
    assertArrayEquals(new int[] {96, 48}, w.mc.robot.map.walls[0][1]);
    assertTrue(w.mc.robot.map.isCollided(50, 48));
  }

  /**
   * Any failure, such as a missing file, gives "", so a caller polling for a log that is not yet
   * made simply keeps waiting.
   */
  private static String read(File f) {
    try {
      return Files.readString(f.toPath());
    } catch (Exception e) {
      return "";
    }
  }

  @Test
  public void job19JapaneseResourceTablesLoadByPosition() {
    // Each table's keys are positions, so "0" and "2" name the first and the third entries.
    ResourceBundle control = ResourceBundle.getBundle("borland.jbcl.control.ResTable", Locale.JAPANESE);
    assertEquals("OK", control.getString("0"));
    assertEquals("はい", control.getString("2"));
    ResourceBundle util = ResourceBundle.getBundle("borland.jbcl.util.ResTable", Locale.JAPANESE);
    assertEquals(5, java.util.Collections.list(util.getKeys()).size());
    assertTrue(util.getString("4").startsWith("ルート"));
    ResourceBundle view = ResourceBundle.getBundle("borland.jbcl.view.ResTable", Locale.JAPANESE);
    assertEquals("Column {0}", view.getString("5"));
    assertEquals("(null)", view.getString("12"));
  }
}
