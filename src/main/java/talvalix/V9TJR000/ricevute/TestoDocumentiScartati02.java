/*
 * Gives the continuation header text and page list for a discarded declaration of type "QI"; any
 * other type, or null, gives an empty vector.
 */
package talvalix.V9TJR000.ricevute;

import java.util.Vector;

public class TestoDocumentiScartati02 extends Ricevuta02 {

  private Vector VHeader=new Vector(); 
  private Vector VPagine=new Vector(); 

public Vector getHeader(String tipoDoc) {
  String testoHeader="";
  try
  {
    // Clears the shared field before refilling it, so a Vector returned by an earlier call changes
    // as well.
    VHeader.removeAllElements();
    if (tipoDoc.equals("QI")) {
       testoHeader = "\n              DICHIARAZIONE SCARTATA (segue)\n";
       VHeader.addElement(testoHeader);
    }
  }
  catch(Throwable t)
  {
    t.printStackTrace();
  }

  return(VHeader);
} // end getHeader

public Vector getPagine(String tipoDoc) {
  try
  {
    VPagine.removeAllElements();
    if (tipoDoc.equals("QI")) {
       VPagine.addElement(2);
    }
  }
  catch(Throwable t)
  {
    t.printStackTrace();
  }
  return(VPagine);
} // end getPagine

} // end TestoDocumentiScartati02
