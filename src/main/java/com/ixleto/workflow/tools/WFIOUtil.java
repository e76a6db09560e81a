package com.ixleto.workflow.tools;

import com.ixleto.workflow.api.OWFatalException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Converts objects to and from Java serialization bytes. Every failure is logged and rethrown as
 * OWFatalException: IOException maps to WF-10008 and anything else to WF-10001.
 */
public class WFIOUtil {

  //	 Logger 
  private static WFLogger mLog = WFLogger.getInstance(WFIOUtil.class.getName());

  /**
   * Accepts an Object and returns the Object in a byte-array format
   * 
   * @param obj An Object
   * 
   * @return byte[] A byte array
   * 
   * @exception IOException
   * @exception OWFatalException
   */
  public byte[] convertObjectToBytes(Object obj) throws IOException, OWFatalException {

    ObjectOutputStream lObjectOutStream = null;
    ByteArrayOutputStream lByteOutStream = null;
    BufferedOutputStream lBufferedOutStream = null;
    byte[] lRetBytes = null;

    try {
      lByteOutStream = new ByteArrayOutputStream(1096);
      lBufferedOutStream = new BufferedOutputStream(lByteOutStream);
      lObjectOutStream = new ObjectOutputStream(lBufferedOutStream);

      lObjectOutStream.flush();

      lObjectOutStream.writeObject(obj);

      // The buffered stream holds written bytes until it is flushed, so without this the array
      // read next would be short or empty.
      lObjectOutStream.flush();

      lRetBytes = lByteOutStream.toByteArray();

    } catch (IOException ex) {
      // A non-serializable object anywhere in the graph raises NotSerializableException, which is
      // an IOException, so it ends here as WF-10008.
      mLog.fatal("IOException in convertObjectToBytes ", ex);
      throw new OWFatalException("WF-10008");

    } catch (Exception ex) {
      mLog.fatal("Exception in convertObjectToBytes ", ex);
      throw new OWFatalException("WF-10001");

    } finally {

      // Close errors are swallowed so they never replace the result or an exception already
      // thrown.
      try {
        if (lObjectOutStream != null) {
          lObjectOutStream.close();
        }
      } catch (Exception ex) {}
      lObjectOutStream = null;

      try {
        if (lBufferedOutStream != null) {
          lBufferedOutStream.close();
        }
      } catch (Exception ex) {}
      lBufferedOutStream = null;

      try {
        if (lByteOutStream != null) {
          lByteOutStream.close();
        }
      } catch (Exception ex) {}
      lByteOutStream = null;
    }

    return lRetBytes;

  }

  /**
   * In turn, this allows us to pass any object that *is* Serializable as a byte-array AND
   * re-construct it at the other end using this method
   * 
   * @param bytes An array of byte
   * 
   * @return Object
   * 
   * @exception OWFatalException
   */
  public static Object convertBytesToObject(byte[] bytes) throws OWFatalException {

    Object object = null;
    ObjectInputStream lObjectInStream = null;
    ByteArrayInputStream lByteArrInStream = null;
    BufferedInputStream lBufferedInStream = null;

    // A null array fails at construction with NullPointerException (WF-10001). An empty array
    // fails when the header is read with an IOException (WF-10008).
    try {
      // Recover an object from a byte array
      lByteArrInStream = new ByteArrayInputStream(bytes);
      lBufferedInStream = new BufferedInputStream(lByteArrInStream);
      lObjectInStream = new ObjectInputStream(lBufferedInStream);

      object = lObjectInStream.readObject();

    } catch (IOException ex) {
      mLog.fatal("IOException in convertBytesToObject ", ex);
      throw new OWFatalException("WF-10008");

    } catch (Exception ex) {
      mLog.fatal("Exception in convertBytesToObject ", ex);
      // Also reached when a class named in the bytes cannot be loaded (ClassNotFoundException).
      throw new OWFatalException("WF-10001");

    } finally {

      try {
        if (lObjectInStream != null) {
          lObjectInStream.close();
        }
      } catch (Exception ex) {}
      lObjectInStream = null;

      try {
        if (lByteArrInStream != null) {
          lByteArrInStream.close();
        }
      } catch (Exception ex) {}
      lByteArrInStream = null;
    }

    return object;
  }
}
