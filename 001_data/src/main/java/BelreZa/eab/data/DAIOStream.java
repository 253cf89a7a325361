package BelreZa.eab.data;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * This class provides general purpose storage for large sequences of data
 * characters. The data can be in the form of a file or a stream.
 *
 * When no stream is set, the file name is used to open a file input or output
 * stream on demand.
 */
public class DAIOStream implements Cloneable, Serializable
{
	/** Default read block size in bytes */
	private static final int DEF_BLOCK_SIZE = 1024;

	/**
	 * Streams and property support are transient, so a deserialized object keeps only file name,
	 * lengths and block size.
	 */
	private transient InputStream _in;

	private transient OutputStream _out;

	private String _fileName;

	private int _readLength;

	private int _bytesWritten;

	private int _blockSize;

	/**
	 * Internal stream holder if DA method is asked to just store stream
	 * for future use
	 */
	private transient InputStream _savedStream;

	private transient DAPropertySupport _changes;

	public void addPropertyChangeListener(PropertyChangeListener l) {
		_changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(java.beans.PropertyChangeListener l) {
		_changes.removePropertyChangeListener(l);
	}

	/** Clones the IOStream object. */
	public Object clone() {
		// The clone shares the same stream objects rather than copying them, and its bytes-written
		// count starts at zero.
		DAIOStream daios = new DAIOStream(_fileName, _readLength, _blockSize);
		daios._in = _in;
		daios._out = _out;
		daios._savedStream = _savedStream;
		return daios;
	}

	/**
	 * Returns the block size for file read and write. Block performance maybe
	 * helped by tuning this number.
	 */
	public int getBlockSize() {
		return _blockSize;
	}

	/**
	 * Sets the block size for file read and write. See getBlockSize() for
	 * discussion.
	 */
	public void setBlockSize(int blockSize) {
		_blockSize = blockSize;
	}

	/**
	 * Returns the number of bytes written in the last getFromLob call. This
	 * value can not be set directly.
	 */
	public int getBytesWritten() {
		return _bytesWritten;
	}

	/** Returns the internal stream (see getFromLob()). */
	public InputStream getDatabaseInputStream() {
		return _savedStream;
	}

	/**
	 * Reads data from a LOB column stream.
	 *
	 * If pSetInternalStream is true, the stream is only stored for later use.
	 * Otherwise the stream is copied block by block into the output stream or
	 * file, up to the read length, and the output is closed.
	 *
	 * @exception DAException with id READ_ERROR if the copy fails
	 */
	// This method allocates memory if the set stream flag is set to false!
	public int getFromLob(InputStream pInput, boolean pSetInternalStream) throws DAException {
		int countBytes = 0;
		int curCount = 0;
		// A read length of zero or less becomes Integer.MAX_VALUE, so copying runs until end of
		// stream.
		int readLength = _readLength <= 0 ? Integer.MAX_VALUE : _readLength;
		OutputStream outputStream = null;
		if (pSetInternalStream)
			_savedStream = pInput;
		else {
			// Null when no output stream is set and the file name is blank or cannot be opened;
			// then nothing is copied and 0 is returned.
			outputStream = getOutputStreamOrFile();
			if (outputStream != null) {
				try {
					try {
						// A negative block size throws NegativeArraySizeException here.
						byte[] block = new byte[_blockSize];

						curCount = pInput.read(block);
						// The last block is cut at the read length. With read length 1500 and block
						// size 1024, 1024 and 476 bytes are written.
						while (curCount >= 0 && countBytes < readLength) {
							curCount = Math.min(curCount, readLength - countBytes);
							outputStream.write(block, 0, curCount);
							countBytes += curCount;
							curCount = pInput.read(block);
						}
					}
					finally {
						// Clearing _out makes the next call open a fresh stream or file, also after
						// an IOException. The input stream is never closed here.
						_out = null;
						outputStream.close();
					}
				}
				catch (java.io.IOException e) {
					throw (DAException) new DAException(DAResource.READ_ERROR, "getFromLob(InputStream,boolean)").initCause(e);
				}
			}
		}
		_bytesWritten = countBytes;
		return _bytesWritten;
	}

	/**
	 * Returns an input stream. May be either internal, set from disk or from a
	 * data cursor.
	 */
	public InputStream getInputStream() {
		return _in;
	}

	/** Sets the current input stream. */
	public void setInputStream(InputStream in) {
		_in = in;
	}

	/**
	 * Returns the current input stream associated with this object or a file
	 * input stream based on the internal file name.
	 */
	public InputStream getInputStreamOrFile() {
		// Lookup order is the explicit input stream, then the saved LOB stream, then the file.
		if (_in != null)
			return _in;
		if (_savedStream != null)
			return _savedStream;

		if (_fileName != null && !_fileName.trim().equals("")) {
			try {
				File f = new File(_fileName);
				// Read length becomes the file size so later copies stop there. The int cast wraps
				// for files over Integer.MAX_VALUE bytes. For a missing file the length is 0,
				// FileInputStream then fails and null is returned.
				setReadLength((int) f.length());
				_in = new FileInputStream(_fileName);
				return _in;
			}
			catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the file name used for both read and write. It does not cause
	 * immediate execution of streams unless executed as a sub-call.
	 */
	public String getFileName() {
		return _fileName;
	}

	public void setFileName(String pfileName) {
		_fileName = pfileName;
	}

	/** Returns the output stream. */
	public OutputStream getOutputStream() {
		return _out;
	}

	/**
	 * Sets the output stream. The output stream may be either internal, from
	 * disk or a data cursor.
	 */
	public void setOutputStream(OutputStream out) {
		_out = out;
	}

	/**
	 * Returns the length that will be read by the stream. A value of <= 0 means
	 * "read everything"!
	 */
	public int getReadLength() {
		return _readLength;
	}

	/**
	 * Sets the read length to read. A value of <= 0 means "read everything"!
	 */
	public void setReadLength(int readLength) {
		_readLength = readLength;
	}

	/**
	 * Returns the current output stream associated with this object or a file
	 * output stream based on the internal file name.
	 */
	public OutputStream getOutputStreamOrFile() {
		OutputStream stream = _out;
		if (_out == null) {
			try {
				if (_fileName != null && _fileName.trim().length() > 0)

				{
					// FileOutputStream truncates an existing file. The stream is cached in _out,
					// so repeated calls return the same stream until getFromLob clears it.
					_out = stream = new FileOutputStream(_fileName);
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stream;
	}

	/** Constructs a DAIOStream object with a file name, a read length and a block size. */
	public DAIOStream(String pFileName, int pReadLength, int blockSize) {
		_changes = new DAPropertySupport(this);
		_fileName = pFileName;
		_readLength = pReadLength;
		_blockSize = blockSize;
	}

	/**
	 * Constructs a DAIOStream object with both input and output streams. Read
	 * length is set to be read in its entirety.
	 */
	public DAIOStream(InputStream sIn, OutputStream sOut) {
		_changes = new DAPropertySupport(this);
		_in = sIn;
		_out = sOut;
		// Zero means read everything.
		_readLength = 0;
		_blockSize = DEF_BLOCK_SIZE;
	}

	/**
	 * Constructs a DAIOStream object using the file name to set both input and
	 * output. Read length is set to be read in its entirety.
	 */
	public DAIOStream(String pFileName) {
		this(pFileName, 0, DEF_BLOCK_SIZE);
	}

	/**
	 * Constructs an empty DAIOStream object. Read length is set to be read in
	 * its entirety.
	 */
	public DAIOStream() {
		// With an empty file name there is no file fallback, so both OrFile methods return null
		// until a stream or name is set.
		this("", 0, DEF_BLOCK_SIZE);
	}
}
