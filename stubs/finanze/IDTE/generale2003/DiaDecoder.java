/*
 * STAND-IN: the 2003 diagnostic decoder of the checking software (outside code that cannot be
 * had here); it decodes as the 2002 stand-in does.
 */
package finanze.IDTE.generale2003;

import java.io.IOException;

public class DiaDecoder extends finanze.IDTE.generale2002.DiaDecoder {

  public static DiaDecoder getInstance(String modello) throws IOException {
    return new DiaDecoder();
  }
}
