/*
 * Declares a two-way stream format: write stores an SrmiObject on an output stream, and read
 * rebuilds an object from an input stream.
 */
package unnamed;

import com.dorlavia.srmi.SrmiObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes an SrmiObject to a stream and reads it back.
 */
public interface SrmiSerializer {

	void write(SrmiObject object, OutputStream out) throws IOException;

	/**
	 * Declares no checked exception, so an implementation must deal with read errors itself.
	 */
	Object read(InputStream stream);
}
