/*
 * Shows load and save file dialogs and passes the chosen directory and file to the FileSaveLoad at
 * wm.mc.fsl. A mode string picks the map or program routine.
 */
package edu;

import borland.jbcl.control.DecoratedFrame;
import borland.jbcl.control.Filer;

/**
 * Files load / save
 */

public class FilerFrame extends DecoratedFrame {
	WaoMain wm;
  private String dir;
	private Filer loadFiler = new Filer();
	private Filer saveFiler = new Filer();

	/**
	 * wm.mc.fsl must exist by the time fileLoad or fileSave is called.
	 */
	public FilerFrame(WaoMain _wm, String _dir) {
  	dir = _dir;
		wm = _wm;
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

	private void jbInit() throws Exception {
		loadFiler.setDirectory(dir);
		loadFiler.setFrame(this);
		saveFiler.setFrame(this);
		saveFiler.setDirectory(dir);
		// Mode 1 makes saveFiler a save dialog; fileSave uses it.
		saveFiler.setMode(1);
	}

	public String[] getLoadFileName(){
		String[] returnStr = new String[2];
		loadFiler.show();
		returnStr[0]= loadFiler.getDirectory();
		returnStr[1]= loadFiler.getFile();
    // dir records the chosen directory, but neither Filer is given it again after jbInit.
    dir = returnStr[0];
		return returnStr;
	}

	public String[] getSaveFileName(){
		String[] returnStr = new String[2];
		saveFiler.show();
		returnStr[0]= saveFiler.getDirectory();
		returnStr[1]= saveFiler.getFile();
    dir = returnStr[0];
		return returnStr;
	}

	public void fileLoad(String mode){
		String[] returnStr = getLoadFileName();

	  // A null file name skips the load entirely.
	  if ( returnStr[1] != null){   /////////////////////////// File Open
  	  // Any mode other than "map" loads a program.
  	  if( mode.equals( "map" ) ) wm.mc.fsl.mapLoadSave( returnStr[0],returnStr[1],0);
			else wm.mc.fsl.progLoadSave( returnStr[0],returnStr[1],0);
		}
  }

	public void fileSave(String mode){
		String[] returnStr = getSaveFileName();

	  if ( returnStr[1] != null){
	  	// Any mode other than "map" saves the program.
	  	if( mode.equals( "map" ) ) wm.mc.fsl.mapLoadSave( returnStr[0],returnStr[1],1);
			else wm.mc.fsl.progLoadSave( returnStr[0],returnStr[1],1);
  	}
	}
}
