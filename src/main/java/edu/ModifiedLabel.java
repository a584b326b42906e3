package edu;

import java.awt.Graphics;

import javax.swing.JLabel;

//ラベルを再描画するためだけのクラス

public class ModifiedLabel extends JLabel {
    public void repaintLabel(){
        // Paints the label at once through getGraphics instead of queueing a repaint, then
        // releases that graphics context.
        Graphics g = getGraphics();
        paintComponent(g); //描画し直す
        g.dispose();
    }
}
