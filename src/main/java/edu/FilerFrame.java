package edu;

import borland.jbcl.control.DecoratedFrame;
import borland.jbcl.control.Filer;

/**
 * Files load / save
 */

public class FilerFrame extends DecoratedFrame {
	/**
	 * Shows file dialogs and passes the chosen directory and file to FileSaveLoad.
	 */
	WaoMain wm;
  private String dir;
	private Filer filer1 = new Filer();
	private Filer filer2 = new Filer();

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
		filer1.setDirectory(dir);
		filer1.setFrame(this);
		filer2.setFrame(this);
		filer2.setDirectory(dir);
		// filer2 backs getFileName2, which fileSave uses.
		filer2.setMode(1);
	}

	public String[] getFileName(){
		String[] returnStr = new String[2];
		filer1.show();
		returnStr[0]= filer1.getDirectory();
		returnStr[1]= filer1.getFile();
    // Keeps the directory last chosen in the dialog.
    dir = returnStr[0];
		return returnStr;
	}

	public String[] getFileName2(){
		String[] returnStr = new String[2];
		filer2.show();
		returnStr[0]= filer2.getDirectory();
		returnStr[1]= filer2.getFile();
    dir = returnStr[0];
		return returnStr;
	}

	public void fileLoad(String mode){
		String[] returnStr = getFileName();

	  // With no file name returned, nothing is loaded. Any mode other than "map" is treated as a
	  // program.
	  if ( returnStr[1] != null){   /////////////////////////// File Open
  	  if( mode.equals( "map" ) ) wm.mc.fsl.mapLoadSave( returnStr[0],returnStr[1],0);
			else wm.mc.fsl.progLoadSave( returnStr[0],returnStr[1],0);
		}
  }

	public void fileSave(String mode){
		String[] returnStr = getFileName2();

	  if ( returnStr[1] != null){
	  	if( mode.equals( "map" ) ) wm.mc.fsl.mapLoadSave( returnStr[0],returnStr[1],1);
			else wm.mc.fsl.progLoadSave( returnStr[0],returnStr[1],1);
  	}
	}
}
