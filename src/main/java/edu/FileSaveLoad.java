/*
 * Reads and writes a robot program and a robot map as plain text with one value per line. A
 * program is a line count, then a command and a value per line, held in pe.progComd, pe.progDig
 * and mc.totalLine. A map is five robot values, a flag count with two lines per flag, and a wall
 * count with four lines per wall, all held on robot. The local loaders read files or file: URLs,
 * while the variants ending in Org post to CGI scripts under cgiPath. cgiPath is assigned only by
 * setDefaultData, so those variants depend on it having run.
 */
package edu;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public class FileSaveLoad {
  ProgData pd = new ProgData();
  /**
   * Overwritten by each method that opens a URL, so it only ever holds the last one used.
   */
  private URL url;
  Robot robot;
  ProgEdit pe;
  MoveControl mc;
  /**
   * Prefix for fileRead.cgi, fileWrite.cgi and log.cgi, taken from the ini file's path entry; it
   * stays null until setDefaultData sees that entry.
   */
  private String cgiPath;
  /**
   * Copied from mc.waoMain.path once, so setDefaultData finds waoInit.ini under this value even
   * after it rewrites waoMain.path.
   */
  private String path;

  /**
   * mc must already hold waoMain with its path set, because the constructor reads it at once.
   */
  public FileSaveLoad( MoveControl _m, Robot _r, ProgEdit _p ){
    mc = _m;
    robot = _r;
    pe = _p;
    path = mc.waoMain.path;
  }

  public void progFileLoadNEW(String s){
    progLoadSave("./progData/",s,0);
  }

  /**
   * Clears the editor first, so a read error leaves an empty or partly filled program, which is
   * still displayed. Example file 2,3,10,5,20 gives totalLine 2, progComd[1]=3, progDig[1]=10,
   * progComd[2]=5, progDig[2]=20.
   */
  public void progFileLoad(String s){
  	InputStream conn = null;
  	DataInputStream data = null;
  	final String urlStr = "file:./progData/" + s;
    pe.progAllDelete();
    pe.clearLineColor(1);
    // ŁfŁ[ŁHŚü‚šLŽć
    try{
      this.url = new URL(urlStr);
      conn = this.url.openStream();
      data = new DataInputStream(new BufferedInputStream(conn));
      String inputLine;
      if( (inputLine=data.readLine()) != null){        //ƒvƒƒOƒ‰ƒ€‚ÌŒÂ”
        this.mc.totalLine=Integer.parseInt( inputLine );
        // The editor is passed one more than the count read.
        pe.setBackgroundColor( (mc.totalLine+1) );
        // Program lines are 1-based, so index 0 of both arrays is never written. Values are
        // narrowed to byte, so 300 is stored as 44.
        for(int num=1; num<=mc.totalLine ;num++){
          // A missing line leaves that slot as progAllDelete left it and does not end the loop.
          if( (inputLine=data.readLine())!= null) pe.progComd[num]=(byte)Integer.parseInt( inputLine );
          if( (inputLine=data.readLine())!= null) pe.progDig[num ]=(byte)Integer.parseInt( inputLine );
        }
      }
    }
    catch(IOException e){
      System.out.println("READ ERROR");
    }
    finally{ close(conn); }
    // Runs after finally, so the display is refreshed even when the read failed.
    pe.displayProgComd(1,mc.totalLine);
    pe.displayProgValue(1,mc.totalLine);
  }

  /**
   * Mode 0 loads and any other mode saves. dir and file are joined as plain strings, so dir must
   * end with a separator, as in "./progData/" + "a.txt". The save branch writes exactly the layout
   * the load branch reads, so a round trip restores totalLine and both arrays.
   */
  public void progLoadSave(String dir, String file, int mode){
  	String filename = "";
    if( mode==0 ){
      // Load
      pe.progAllDelete(); // ‘S‚Äíœ
      pe.clearLineColor(1); // ‚³‚ç‚É‘I‘ð”Ô†1‚Ì‚‚­‚·‚ËF‚ð{‚É–ß‚·
      FileInputStream fis = null;
     	try {String inputLine;
        filename = dir+file;
        System.out.println(" Load file : " + filename );
        fis = new FileInputStream(filename);
        DataInputStream in = new DataInputStream(fis);
          if( (inputLine=in.readLine())!= null){
            mc.totalLine=Integer.parseInt( inputLine );
            pe.setBackgroundColor( (mc.totalLine+1) );
            for(int num=1; num<=mc.totalLine ;num++){
              if( (inputLine=in.readLine())!= null){
                pe.progComd[num ]=(byte)Integer.parseInt( inputLine );
              }
              if( (inputLine=in.readLine())!= null){
                pe.progDig[num ]=(byte)Integer.parseInt( inputLine );
              }
            }
          }
          // Closing in also closes fis, and the second close in finally has no further effect.
          in.close();
        }catch(IOException e){
      	  System.out.println("READ ERROR");
        }
        finally{ close(fis); }
        // Refreshes the display even after a failed read, showing whatever was loaded.
        pe.displayProgComd(1,mc.totalLine);
        pe.displayProgValue(1,mc.totalLine);
    } else {
      // Save  mode==1
     	try {
        filename = dir+file;
      	System.out.println(" Save file : " + filename );
        // Replaces any existing file of the same name.
        FileOutputStream fos = new FileOutputStream(filename);
        // PrintWriter does not throw on write errors, so only the FileOutputStream constructor can
        // reach the catch.
        PrintWriter out = new PrintWriter(fos);
        // Bytes are printed as signed decimals, such as -12, which the load branch parses back to
        // the same byte.
        out.println(mc.totalLine );
        for(int num=1;num<=mc.totalLine;num++){
          out.println(pe.progComd[num]);
          out.println(pe.progDig[num]);
        }
        // close flushes PrintWriter's buffer, and without it the file may be left empty.
        out.close();
      }catch(IOException e){
      	System.out.println( "error=" + e );
      	System.out.println("Write ERROR");
      }
    }
	}

  /**
   * Zeroes the old walls and resets the simulator before reading. Whatever was read, even in part,
   * is then applied: trails are cleared, the hidden map is rebuilt, and the robot is set up and
   * redrawn.
   */
  public void mapFileLoad( String s ){
    InputStream conn = null;
  	DataInputStream data = null;
  	final String urlStr = "file:./mapData/" + s;

    // Only the first wallsLength entries, the count from the previous map, are zeroed.
    for(int i=0; i<robot.map.wallsLength; i++) robot.map.walls[i][0][0]=robot.map.walls[i][0][1]=robot.map.walls[i][1][0]=robot.map.walls[i][1][1]=0;
    mc.simulatorReset();
    try{
      this.url = new URL(urlStr);
      conn = this.url.openStream();
      data = new DataInputStream(new BufferedInputStream(conn));
      // Reads x, y, angle, radius and unit length in that order. A line starting with '#' is a
      // comment, and nnn-- retries the same slot, so comments may sit anywhere in this header.
      for(int nnn=0;nnn<5;nnn++)
      {
        String line = data.readLine();
        if(line.charAt(0)=='#'){ nnn--; }
        else
        {
          switch(nnn)
          {
            case 0: robot.x = Integer.parseInt(line); break;
            case 1: robot.y = Integer.parseInt(line); break;
            // The angle is parsed as a double, so "90" and "90.0" both work, while the other four
            // values must be integers.
            case 2: robot.dircAngle = Double.valueOf(line); break;
            case 3: robot.robotRadius = Integer.parseInt(line); break;
            case 4: robot.unitLength = Integer.parseInt(line); break;
          }
        }
      }

//[ft‰ê
 			String line;
  			while( ((line = data.readLine()) != null) && (line.charAt(0)=='#'));
      // The loop above stops at the first line not starting with '#', which holds the flag count.
      robot.flagManager.flagCnt = Integer.parseInt(line);

    	// Each flag is two lines. Comment lines may come before a flag's first line only, because
    	// its second line is read without the '#' check.
    	for(int nnn=0;nnn<robot.flagManager.flagCnt; nnn++)
      {
        line = data.readLine();
        if(line.charAt(0)=='#'){ nnn--; }
        else
        {
          robot.flagManager.flag[nnn].flagX[nnn] = Integer.parseInt(line);
          line = data.readLine();
          robot.flagManager.flag[nnn].flagY[nnn] = Integer.parseInt(line);
        }
      }

//Ç‚ç‚é
  			while( ((line=data.readLine()) != null) && (line.charAt(0)=='#') );
      robot.map.wallsLength=Integer.parseInt(line);
      robot.lineCnt=robot.map.wallsLength; //ŠOü‚É”»’è‚ÅŽg‚¤

      // Each wall is four lines, stored as walls[n][0][0], [0][1], [1][0] and [1][1], the order
      // the save branch of mapLoadSave writes. As with flags, comments may come only before a
      // wall's first line.
      for(int nnn=0; nnn<robot.map.wallsLength; nnn++)
      {
				line = data.readLine();
				if(line.charAt(0)=='#'){ nnn--; }
				else
				{
      		robot.map.walls[nnn][0][0] = Integer.parseInt(line);
      		line = data.readLine();
      		robot.map.walls[nnn][0][1] = Integer.parseInt(line);
      		line = data.readLine();
      		robot.map.walls[nnn][1][0] = Integer.parseInt(line);
      		line = data.readLine();
      		robot.map.walls[nnn][1][1] = Integer.parseInt(line);
				}
			}
    }
    // A truncated or malformed file (a missing or empty line, a line that is not a number) ends
    // the read like a read error.
    catch(IOException | RuntimeException e){
      System.out.println("READ ERROR");
    }
    finally{ close(conn); }
    // Clears every trail entry up to tailLines from the previous run.
    for(int nnn=0;nnn<robot.tailLines;nnn++)
      robot.tailStart[nnn][0]=robot.tailStart[nnn][1]=robot.tailEnd[nnn][0]=robot.tailEnd[nnn][1]=0;
    robot.map.initHiddenMap(); /// ŒÂX‚Ì”z—ñ‚Ìí‚Í•K‚¸ŒÄ‚Ño‚·
    robot.robotInit();
    // Uses the radius and unit length just read, or the previous ones if the read stopped before
    // them.
    robot.robotSizeInit(robot.robotRadius, robot.unitLength );
    robot.redrawMap();
  }

 	/**
 	 * Mode 0 reads dir+file with the same comment-skipping parser and the same reset steps as
 	 * mapFileLoad. Any other mode writes the robot state in the layout that parser expects, with
 	 * no comment lines.
 	 */
 	public void mapLoadSave( String dir, String file, int mode ){
    String filename;
    if( mode==0 ){
    // LOAD
      for(int i=0; i<robot.map.wallsLength; i++) robot.map.walls[i][0][0]=robot.map.walls[i][0][1]=robot.map.walls[i][1][0]=robot.map.walls[i][1][1]=0;
      mc.simulatorReset();
      FileInputStream fis = null;
    	try{
        filename = dir+file;
        System.out.println(" Load file : " + filename );
        fis = new FileInputStream(filename);
        DataInputStream in = new DataInputStream(fis);
    		for(int nnn=0;nnn<5;nnn++)
    		{
    		  String	line = in.readLine();
    		  if(line.charAt(0)=='#'){ nnn--; }
    		  else
    		  {
    		    switch(nnn)
    		    {
    		      case 0: robot.x = Integer.parseInt(line); break;
    		      case 1: robot.y = Integer.parseInt(line); break;
    		      case 2: robot.dircAngle = Double.valueOf(line); break;
    		      case 3: robot.robotRadius = Integer.parseInt(line); break;
    		      case 4: robot.unitLength = Integer.parseInt(line); break;
    		    }
    		  }
        }
//[ft‰ê
        String line;
  			while( ((line = in.readLine()) != null) && (line.charAt(0)=='#'));
        robot.flagManager.flagCnt = Integer.parseInt(line);

    		for(int nnn=0;nnn<robot.flagManager.flagCnt; nnn++)
    		{
    		  line = in.readLine();
    		  if(line.charAt(0)=='#'){ nnn--; }
    		  else
    		  {
    		    robot.flagManager.flag[nnn].flagX[nnn] = Integer.parseInt(line);
    		    line = in.readLine();
    		    robot.flagManager.flag[nnn].flagY[nnn] = Integer.parseInt(line);
    		  }
    		}

    	//Ç‚ç‚é
  			while( ((line=in.readLine()) != null) && (line.charAt(0)=='#') );
    		robot.map.wallsLength = Integer.parseInt(line);
    		robot.lineCnt=robot.map.wallsLength; //ŠOü‚É”»’è‚ÅŽg‚¤

    		for(int nnn=0; nnn<robot.map.wallsLength; nnn++)
    		{
    			line = in.readLine();
    			if(line.charAt(0)=='#'){ nnn--; }
    			else
    			{
    	  		robot.map.walls[nnn][0][0] = Integer.parseInt(line);
    	  		line = in.readLine();
    	  		robot.map.walls[nnn][0][1] = Integer.parseInt(line);
    	  		line = in.readLine();
    	  		robot.map.walls[nnn][1][0] = Integer.parseInt(line);
    	  		line = in.readLine();
    	  		robot.map.walls[nnn][1][1] = Integer.parseInt(line);
    			}
    		}
        in.close();
      }catch(IOException | RuntimeException e){
        System.out.println( "error=" + e );
        System.out.println("READ ERROR");
      }
      finally{ close(fis); }
        // As in mapFileLoad, a truncated or malformed file ends the read like a read error, and
        // the reset and redraw run after the catch, even when the read failed part way.
        for(int nnn=0;nnn<robot.tailLines;nnn++)
          robot.tailStart[nnn][0]=robot.tailStart[nnn][1]=robot.tailEnd[nnn][0]=robot.tailEnd[nnn][1]=0;
        robot.map.initHiddenMap(); /// ŒÂX‚Ì”z—ñ‚Ìí‚Í•K‚¸ŒÄ‚Ño‚·
        robot.robotInit();
        robot.robotSizeInit(robot.robotRadius, robot.unitLength );
        robot.redrawMap();
    }
    else
    {
      setMapData();
      // SAVE
      try{
        filename = dir+file;
        System.out.println(" Save file : " + filename );
        FileOutputStream fos = new FileOutputStream(filename);
        PrintWriter out = new PrintWriter(fos);
        // Writes the five header values, then the flag count and its pairs, then the wall count
        // and four values per wall. The angle prints as a double such as 90.0, which the load
        // branch reads back.
        out.println(robot.x);
        out.println(robot.y);
        out.println(robot.dircAngle);
        out.println(robot.robotRadius);
        out.println(robot.unitLength);

//[ft‰ê
        out.println(robot.flagManager.flagCnt);
    		for( int nnn=0;nnn<robot.flagManager.flagCnt; nnn++)
    		{
    			out.println(robot.flagManager.flag[nnn].flagX[nnn]);
    			out.println(robot.flagManager.flag[nnn].flagY[nnn]);
    		}

//Ç‚ç‚é
  			out.println(robot.map.wallsLength);
    		for(int nnn=0;nnn<robot.map.wallsLength;nnn++)
    		{
    			out.println(robot.map.walls[nnn][0][0]);
    			out.println(robot.map.walls[nnn][0][1]);
    			out.println(robot.map.walls[nnn][1][0]);
    			out.println(robot.map.walls[nnn][1][1]);
    		}
        out.close();
      }catch(IOException e){
        System.out.println( "error=" + e );
        System.out.println("READ ERROR");
      }
    }
	}

  /**
   * Exchanges a map with CGI scripts under cgiPath. Load posts dir+file to fileRead.cgi and parses
   * the reply in the map layout, without '#' comments, reading each value only if a line arrives.
   * Save posts dir+file, '&' and the setMapData record to fileWrite.cgi and prints the reply.
   */
  public void mapLoadSaveOrg(String dir, String file, int mode){
    URLConnection urlConn=null;
    OutputStream    conn = null;
    PrintWriter out=null;
    BufferedReader in=null;
    String urlStr, filename, inputLine, mapDataStr;

    urlStr = cgiPath+"fileRead.cgi";

    if( mode == 0 ){
      // LOAD
      // Getbw h‚È‚Ì‚ÅPost‚Å‘—‚é‚Æ‚«‚Í(Post)
      // ŽÀÛ‚Í[0]="mapR" [1]="mapW" [2]=ƒtƒ@ƒCƒ‹–¼‚ÌŠeOutputStream‚ðo—Í‚·‚é
      try{
        url = new URL(urlStr);
        urlConn = url.openConnection();
        // POST ‚ð§Œä‚µ‚½‚Æ‚«‚É•K—v( “ü—Íw’è )
        urlConn.setDoOutput(true);
        // setDoOutput(true) must come before getOutputStream, and for an HTTP URL it turns the
        // request into a POST.
        conn = urlConn.getOutputStream();
        out = new PrintWriter(conn);
        filename=(dir+file);
        out.println(filename);
        // Closing out ends the request body before the reply is read.
        out.close();
        in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
        // A missing reply line leaves the previous value in place.
        if( (inputLine=in.readLine()) != null) robot.x = Integer.parseInt( inputLine );
        if( (inputLine=in.readLine()) != null) robot.y = Integer.parseInt( inputLine );
        if( (inputLine=in.readLine()) != null) robot.dircAngle = Double.valueOf(inputLine).doubleValue();
        if( (inputLine=in.readLine()) != null) robot.robotRadius = Integer.parseInt (inputLine );
        if( (inputLine=in.readLine()) != null) robot.unitLength = Integer.parseInt (inputLine );

//[ft‰ê
        if( (inputLine=in.readLine()) != null)
        {
          robot.flagManager.flagCnt = Integer.parseInt(inputLine);
    			for( int nnn=0;nnn<robot.flagManager.flagCnt; nnn++)
    			{
      		  if( (inputLine=in.readLine()) != null) robot.flagManager.flag[nnn].flagX[nnn] = Integer.parseInt(inputLine);
      		  if( (inputLine=in.readLine()) != null) robot.flagManager.flag[nnn].flagY[nnn] = Integer.parseInt(inputLine);
    			}
        }

//Ç‚ç‚é
        if( (inputLine=in.readLine()) != null)
        {
   		    robot.map.wallsLength = Integer.parseInt(inputLine);
  		    robot.lineCnt=robot.map.wallsLength; //ŠOü‚É”»’è‚ÅŽg‚¤

    		  for(int nnn=0; nnn<robot.map.wallsLength; nnn++)
    		  {
    	  		if( (inputLine=in.readLine()) != null) robot.map.walls[nnn][0][0] = Integer.parseInt(inputLine);
    	  		if( (inputLine=in.readLine()) != null) robot.map.walls[nnn][0][1] = Integer.parseInt(inputLine);
    	  		if( (inputLine=in.readLine()) != null) robot.map.walls[nnn][1][0] = Integer.parseInt(inputLine);
    	  		if( (inputLine=in.readLine()) != null) robot.map.walls[nnn][1][1] = Integer.parseInt(inputLine);
          }
        }
        in.close();
        // Unlike the local loaders, this reset and redraw run only when the whole exchange
        // succeeded, and no walls are zeroed and no simulatorReset is done beforehand.
        for(int nnn=0;nnn<robot.tailLines;nnn++)
        robot.tailStart[nnn][0]=robot.tailStart[nnn][1]=robot.tailEnd[nnn][0]=robot.tailEnd[nnn][1]=0;
        robot.map.initHiddenMap(); /// ŒÂX‚Ì”z—ñ‚Ìí‚Í•K‚¸ŒÄ‚Ño‚·
        robot.robotInit();
        robot.robotSizeInit(robot.robotRadius, robot.unitLength );
        robot.redrawMap();
      }
      catch(IOException e){
        System.out.println( "error=" + e );
        System.out.println("READ ERROR");
      }
      finally{ close(in); }
    }else{
      // SAVE
      // Getbw h‚È‚Ì‚ÅPost‚Å‘—‚é‚Æ‚«‚Í(Post)
      urlStr = cgiPath+"fileWrite.cgi";
      mapDataStr = setMapData();
      try{
        url = new URL(urlStr);
        urlConn = url.openConnection();
        // POST ‚ð§Œä‚µ‚½‚Æ‚«‚É•K—v( “ü—Íw’è )
        urlConn.setDoOutput(true);
        conn = urlConn.getOutputStream();
        out = new PrintWriter(conn);
        // The path and '&' are put in front of the record, for example
        // "maps/a.txt&100&200&90.0&...".
        mapDataStr=(dir+file+"&")+mapDataStr;
        out.println(mapDataStr);
        out.close();
        in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
        while( (inputLine=in.readLine()) != null) System.out.println(inputLine);
        in.close();
      }
      catch(IOException e){
        System.out.println( "error=" + e );
        System.out.println("READ ERROR");
      }
      finally{ close(in); }
    }
  }

  /**
   * Same exchange as mapLoadSaveOrg, but for the program. Load posts the path and parses the reply
   * in the program file layout, and save posts the path with the setProgData record.
   */
  public void progLoadSaveOrg(String dir, String file, int mode){
  	String filename, urlStr, inputLine, progDataStr;
    URLConnection urlConn=null;
    OutputStream    conn = null;
    PrintWriter out=null;
    BufferedReader in=null;
    urlStr = cgiPath+"fileRead.cgi";

    if( mode==0 ){
		// Load
      // Getbw h‚È‚Ì‚ÅPost‚Å‘—‚é‚Æ‚«‚Í(Post)
      // ŽÀÛ‚Í[0]="mapR" [1]="mapW" [2]=ƒtƒ@ƒCƒ‹–¼‚ÌŠeOutputStream‚ðo—Í‚·‚é
      try{
        this.url = new URL(urlStr);
        System.out.println( "urlStr=" + urlStr );
        urlConn = this.url.openConnection();
        // POST ‚ð§Œä‚µ‚½‚Æ‚«‚É•K—v( “ü—Íw’è )
        urlConn.setDoOutput(true);
        conn = urlConn.getOutputStream();
        out = new PrintWriter(conn);
        filename=(dir+file);
        out.println(filename);
        out.close();
        in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
        // The editor is cleared only after the reply stream opened, so a connection failure leaves
        // the current program intact.
        pe.progAllDelete();
        pe.clearLineColor(1);
        if( (inputLine=in.readLine())!= null){        //ƒvƒƒOƒ‰ƒ€‚ÌŒÂ”
          System.out.println("inputLine =" + inputLine );
          mc.totalLine=Integer.parseInt( inputLine );
          pe.setBackgroundColor( (mc.totalLine+1) );
          for(int num=1; num<=mc.totalLine ;num++){
            if( (inputLine=in.readLine())!= null) {System.out.println("inputLine =" + inputLine ); pe.progComd[num]=(byte)Integer.parseInt( inputLine );}
            if( (inputLine=in.readLine())!= null) pe.progDig[num ]=(byte)Integer.parseInt( inputLine );
          }
        }
        in.close();
        // Unlike the local loaders, the display is refreshed only when no IOException occurred.
        pe.displayProgComd(1,mc.totalLine);
        pe.displayProgValue(1,mc.totalLine);
      }catch(IOException e){
        System.out.println( "error=" + e );
        System.out.println("READ ERROR");
      }
      finally{ close(in); }
    }else{
      // SAVE
      urlStr = cgiPath+"fileWrite.cgi";
      System.out.println( "urlStr=" + urlStr );
      progDataStr = setProgData();
      try{
        this.url = new URL(urlStr);
        urlConn = this.url.openConnection();
        // POST ‚ð§Œä‚µ‚½‚Æ‚«‚É•K—v( “ü—Íw’è )
        urlConn.setDoOutput(true);
        conn = urlConn.getOutputStream();
        out = new PrintWriter(conn);
        progDataStr=(dir+file+"&")+progDataStr;
        out.println(progDataStr);
        out.close();
        in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
        while (  (inputLine=in.readLine()) != null )System.out.println(inputLine);
        in.close();
      }catch(IOException e){
        System.out.println( "error=" + e );
        System.out.println("Write ERROR");
      }
      finally{ close(in); }
    }
  }

  /**
   * Joins the map state into one record in the map file order, with every value followed by '&',
   * the last one too. Example: x 100, y 200, angle 90.0, radius 10, unit 5, no flags and no walls
   * give "100&200&90.0&10&5&0&0&".
   */
  private String setMapData(){
    String returnData="";
    returnData=(robot.x+"&");
    returnData+=(robot.y+"&");
    returnData+=(robot.dircAngle+"&");
    returnData+=(robot.robotRadius+"&");
    returnData+=(robot.unitLength+"&");

//[ft‰ê
    returnData+=(robot.flagManager.flagCnt+"&");
    for( int nnn=0;nnn<robot.flagManager.flagCnt; nnn++)
    {
      returnData+=(robot.flagManager.flag[nnn].flagX[nnn]+"&");
      returnData+=(robot.flagManager.flag[nnn].flagY[nnn]+"&");
    }

    returnData+=(robot.map.wallsLength+"&");
    for(int i=0;i<robot.map.wallsLength;i++ ){
      returnData+=(robot.map.walls[i][0][0]+"&");
      returnData+=(robot.map.walls[i][0][1]+"&");
      returnData+=(robot.map.walls[i][1][0]+"&");
      returnData+=(robot.map.walls[i][1][1]+"&");
    }
    return returnData;
  }

  /**
   * Example: totalLine 2, commands 3 and 5, values 10 and 20 give "2&3&10&5&20&".
   */
  private String setProgData(){
    String returnData="";
    returnData=(mc.totalLine+"&");
    for(int i=1;i<=mc.totalLine;i++ ){
      returnData+=(pe.progComd[i]+"&");
      returnData+=(pe.progDig[i]+"&");
    }
    return returnData;
  }

  /**
   * Reads path+"waoInit.ini" line by line with spaces removed, and finds keys by fixed positions.
   * "log" takes the digit at index 4, "save" counts when index 5 is "1", and "path" takes
   * everything from index 5. The separator character is never checked, so "log=1" and "log:1" act
   * alike.
   */
  public void setDefaultData(){
  	InputStream conn = null;
  	DataInputStream data = null;
  	final String urlStr = path + "waoInit.ini";
    try{
      this.url = new URL(urlStr);
      conn = this.url.openStream();
      data = new DataInputStream(new BufferedInputStream(conn));
      String str;
      while( ((str=data.readLine()) != null) ){
        str = removeSpaces( str );
        // The length tests keep the substring calls in range. "log=1" has length 5 and passes the
        // test for more than 4, while a bare "log" is ignored.
        if( str.length() > 2 ){
          if( str.length() > 4 ){
            if( str.substring(0,3).equals( "log" ) ){
              mc.waoMain.toLogs = Integer.parseInt( str.substring(4,5) );
            }
          }
          if( str.length() > 5 )
            if( str.substring(0,4).equals( "save") && str.substring(5,6).equals("1") ){
              mc.waoMain.isTeacher = true;
            }
          if( str.length() > 6 )
            if( str.substring(0,4).equals( "path" ) ){
              mc.waoMain.path=str.substring(5);
              cgiPath = mc.waoMain.path;
            }
        }
      }
      // Runs after the whole file is read, so the path entry may come before or after the log
      // entry.
      if( mc.waoMain.toLogs == 1 ) mc.waoMain.logConnection = new UrlConn( new URL( cgiPath + "log.cgi?" ) );
    }
    catch(IOException e){
      System.out.println("READ ERROR");
    }
    finally{ close(conn); }
  }

  /**
   * Drops every ' ' character, including those inside values, and leaves tabs untouched. For
   * example "path = a b/" becomes "path=ab/". An empty string is returned as it is.
   */
  public String removeSpaces(String s1) {
    if (s1.length() <= 0) {return s1;}
    String s2 = "";
    for(int i=0;i<s1.length();i++){
      if (!(s1.substring(i,i+1)).equals(" ")){
        s2 = s2 + s1.substring(i,i+1);
      }
    }
    return s2;
  }

  /**
   * Closes a stream that may not have been opened; a failed close is ignored.
   */
  private void close(Closeable c){
    try{ if( c != null ) c.close(); }catch(IOException e){}
  }

}
