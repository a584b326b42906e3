package edu;

import javax.swing.JLabel;

//ラベルを再描画するためだけのクラス

public class ModifiedLabel extends JLabel {
    public void repaintLabel(){
        // Paints the label at once through getGraphics instead of queueing a repaint.
        paintComponent(getGraphics()); //描画し直す
    }
}
