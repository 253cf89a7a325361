package BelreZa.eab.data.wizzard;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Provides formatting functionality
 */
class Formatter {

  // file to write the code into
  private FileWriter _out;

  // buffer with the last retrieved ascii chunk
  private String _buf;

  // unit of indentation, default is 2 spaces
  private String _indUnit = "  ";

  // current indentation level
  private int _curInd = 0;

  // preferred length of code lines
  private int _prefLineLength;

  // default line length
  private static final int _defLineLength = 80;

  // get line separator string
  private static final String LS = System.getProperty("line.separator");

  // detect whether line separators must be converted or not
  private static final boolean CONV_EOL = !LS.equals("\n"); 
	

  /**
   * constructor
   */
  Formatter() {
    _buf = "";
    _prefLineLength = _defLineLength;
	  
  }

  /**
   *
   * checks whether the file is already opened
   * @throws IOException if no file has been opened yet
   */

  private void checkOut() throws IOException {

    // Every output method needs open() to have been called first; until then each one fails here.
    if(_out == null)
      throw new IOException("File not yet opened.");
		
  }


  /**
   * compose line with indentation
   * @param text text to indent
   * @return indented text
   */
  private String composeLine(String text) {
	
    // Only at a positive indentation level is the text split on "\n", tabs widened and lines
    // re-joined with the platform separator. At level zero the text is returned untouched.
    String result = "";
	  
    // compose line with indentation, if indentation level greater
    // zero
    if(_curInd > 0) {

      // parse text for lines
      StringTokenizer tkz = new StringTokenizer(text, "\n", false);

      // get number of tokens
      int tc = tkz.countTokens();
      // StringTokenizer skips empty tokens, so blank lines inside the text are dropped. index
      // counts from 1, so the separator goes between lines and never after the last one.
      int index = 1;

      while(tkz.hasMoreTokens()) {

        // build up new line
        String tok = tkz.nextToken();

        // process tab characters and set them accordingly
        if(tok.indexOf('\t') >= 0) {

          // get first occurrence of tab char
          int p = tok.indexOf('\t');

          // Every tab becomes one indentation unit. With unit "  ", "a\tb\t\tc" turns into "a  b
          // c"; adjacent tabs add only their units.
          String pre = (p > 0) ? tok.substring(0, p) : "";

          String s = pre + _indUnit;

          // get next occurrence, if available
          int np = (p == tok.length() - 1) ? -1 : tok.indexOf('\t', p + 1);

          // The search always starts after p, so np is never 0 and the loop ends only when no
          // further tab is found (-1).
          while(np > 0) {

            // add text chunk between p and np (eliminate null strings)
            if(np - p > 1) {
              s += tok.substring(p + 1, np);
            } // if(np - p > 1)

            // add indentation unit
            s += _indUnit;
                  
              
            // set new p to np
            p = np;

            np = (p == tok.length() - 1) ? -1 : tok.indexOf('\t', p + 1);
          } // while


          // get text after last tab char
          tok = s + ((p == tok.length() - 1) ? "" : tok.substring(p + 1));
        }
	  
        // insert indent units
        if(tok.length() > 0) {
          // Each line of this call gets its own prefix of _curInd units, e.g. level 2 with unit "
          // " prepends four spaces.
          for(int i = 0; i < _curInd; i++)
            result += _indUnit;
        }

        // last token?
        if(index < tc)
          result += tok + LS;
        else 
          result += tok;

        index++;
      } // while
		
    } else
      result = text;
	  
    return result;
  }


  /**
   * flush contents in the out buffer
   * @exception IOException if there occured any problem writing the file
   */
  void flush() throws IOException {

    checkOut();
    // Pending buffered text is written before the writer itself is flushed.
    flushBuf();
    _out.flush();
  }


  /**
   * flush contents in the out buffer and close the file
   * @exception IOException if there occured any problem writing the file
   */
  void close() throws IOException {

    flush();
    _out.close();
    _out = null;
  }


  /**
   * flush buffer
   * @exception IOException if there occured any problem writing the file
   */
  private void flushBuf() throws IOException {

    if(_buf.length() > 0) {
      // A written chunk always ends with a line separator; an empty buffer writes nothing.
      _out.write(_buf + LS);
      _buf = "";
    }

  }



  /**
   * open file used for output
   * @param fname filename
   * @exception IOException  if an I/O error occurred
   */
  void open(String fname) throws IOException {

    // create directory, if needed
    if(fname.indexOf(File.separatorChar) >= 0) {

      // Parent directories are created only when the name contains the platform separator.
      String dirname = fname.substring(0, fname.lastIndexOf(File.separatorChar));

      try {
        File f = new File(dirname);

        if(!f.exists()) {
          if(!f.mkdirs())
            throw new IOException("Couldn't create " + fname);
        }

      } catch(SecurityException se) {
        // A security refusal is reported as an IOException, so callers handle one exception type.
        throw new IOException("Couldn't create " + fname + "\nSecurity:" + se.getMessage());
      }

    }

    // A file still open is closed first. FileWriter replaces the contents of an existing file.
    if(_out != null)
      close();
    _out = new FileWriter(fname);
	  
  }


  /**
   * set unit of indentation
   * @param unit indent unit
   */
  void setIndUnit(String unit) {
    _indUnit = unit;
  }


  /**
   * set preferred line with
   * @param length preferred line length
   */
  void setPrefLineLength(int length) {
    _prefLineLength = length;
  }


  /**
   * write text to stream
   * @param pString text to output
   */
  void write(String pString) throws IOException {

    checkOut();

    // fragment into lines, if size of contents together with indent
    // wouldn't fit in currently allowed whitespace.

    if(_buf.length() + pString.length() + _curInd * _indUnit.length() > _prefLineLength)
      flushBuf();
	  
    // If the buffer plus this text plus the indent width would pass the preferred length, the old
    // buffer went out above as its own line. Example: limit 80, buffer 50, text 27, level 2 of "
    // " gives 81, so the buffer is flushed first. A single chunk longer than the limit is not
    // split.
    _buf += composeLine(pString);
	  
  }


  /**
   * write text plus new line to stream
   * @param pString text to write
   */
  void writeln(String pString) throws IOException {

    checkOut();

    // Text buffered by write() goes out first so it comes before this line.
    flushBuf();
	  
    // indent new text line, if indentation level greater zero
    if(_curInd > 0) {
      _out.write(composeLine(pString) + LS);
      return;
    } else {

      // convert line separators where appropriate
      if(CONV_EOL) {

        // Each "\n" becomes the platform separator, so empty lines stay, as they do below.
        _out.write(pString.replace("\n", LS) + LS);

        return;
      }
	  
      // Here the separator is "\n", so the text passes through as given.
      _out.write(pString + LS);
	  
    }
    
  }


  /**
   * write text plus new line plus the specified indentation to stream
   * @param pString text to write
   * @param indent specified indentation
   */
  void writeln(String pString, int indent) throws IOException {

    // The level stays in force for later write and writeln calls; a null text only changes the
    // level.
    _curInd = indent;

    if(pString != null) {
      writeln(pString);
    }
	  
  } // writeln(...)

} // class
