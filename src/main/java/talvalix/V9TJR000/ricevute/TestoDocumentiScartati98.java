/*
 * Renders the printed notice for one discarded declaration from two fixed-width record lines,
 * Line0 and Line1. getTesto reads the model, file name, identifiers and up to eight rejection
 * reasons at fixed offsets. getHeader and getPagine refill shared vectors for the "QI"
 * continuation page. getDescrizioneElemento gives one list row under the getTestataLista heading.
 */
package talvalix.V9TJR000.ricevute;

import java.util.Vector;

public class TestoDocumentiScartati98 {

  private Vector VHeader=new Vector(); 
  private Vector VPagine=new Vector(); 

// Formatta un importo su 21 caratteri allineato a destra, con separatore delle migliaia
private String aggiustaImporti (String campoData)  {

  String tempD = "";
  String lastCB = "";
  Long ll = new Long(0);
  String segno = " ";
  // A blank amount returns a 21-char dash placeholder, and text that is not a whole number throws
  // NumberFormatException.
  if ((campoData.trim()).length() != 0) {

     if ((campoData.trim()).startsWith("-")) {
        ll = new Long((campoData.trim()).substring(1));
        segno = "-";
     }
     else {
       ll = new Long(campoData.trim());
     }

     tempD=ll.toString();
     char bufD[] = new char[21];
     int c=tempD.length();
     int d=0;
     // Fills the buffer right to left with the digits, putting a dot after each three digits when
     // more remain, then the minus, then spaces; "-1234567" yields eleven spaces followed by
     // "-1.234.567".
     for (int cb=bufD.length-1; cb>=0; cb-- )  { 
        if (c>0) {
            lastCB=tempD.substring(c-1,c);
            bufD[cb] = lastCB.charAt(0);
            c--;
            d++;
            if (d==3) {
               if (c>0) {
                  cb--;
                  bufD[cb] = '.';
                  d=0;
               }
            }
        }
        else if (segno.equals("-")){
             bufD[cb] = '-';
             segno = " ";
        }
        else {
             bufD[cb] = ' ';
        }
     }
     return (new String(bufD));
  }
  else {
    return ("                 ----");
  }
 }

  // Spezza il testo su piu' righe (78 caratteri la prima, 68 le successive)
  private String contaCaratteri(String testoI) {

        String trascinaBlank=" ";
        String testoTMP = "";
        int b=0;
        int lastSpace=0;
        int y=78;
        // Each pass breaks at the last space within the limit and drops that space, or cuts hard
        // at the limit when there is none. For a 100-char text whose last space before position 78
        // is at index 70, this gives lines of 70 and 29 chars.
        while ( testoI.length()>y) {
           int spaceZero=0;
           lastSpace=(testoI.substring(0,y)).lastIndexOf(trascinaBlank);
           if (lastSpace==-1) {
              spaceZero=1;
              lastSpace=y;
           }
           y=lastSpace;        
           String s1=testoI.substring(0,y);
           if (spaceZero==0) {
              lastSpace++;
           }
           
           testoI=testoI.substring(lastSpace);
           if (b>0) testoTMP=testoTMP+"\n          ";
           testoTMP=testoTMP+s1;
           b++;
           y=68;
        }

        if (testoI.length()>0) {
           testoTMP=testoTMP+"\n          "+testoI;
        }

        return testoTMP;
  }

public String getDescrizioneElemento(String Line0) {

    String tmpMotiviScarto="--------"; 
    String tmpElemento="";
    // Takes positions 38-53 of Line0 and follows them with a dash placeholder; Line0 must reach 54
    // chars.
    tmpElemento = "  "+ Line0.substring(38,54)+ "  "+tmpMotiviScarto+" ";
    return(tmpElemento);
  }

public Vector getHeader(String tipoDoc) {
  String testoHeader="";

  try
  {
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

public String getTestataLista() {
   return("   Codice Fiscale");
}

public String getTestataLista(String  tipoDoc) {
  
  String testoQC="   Codice Fiscale";
  return(testoQC);
}

public String getTesto(String Line0,String Line1,ContatoriRicevute Contatori,Integer numPagina)
{
  StringBuffer testoStampa = new StringBuffer();

  String tmpMotiviScarto[]=new String[8];

  String modello="";
  String tmpNomeFile="";

  int indice=0;

    // The model code is at 27-29 and the year at 30-31; codes starting with U in either case
    // become "Unico", and "761" prints as "760/bis".
    modello=Line0.substring(27,30)+"/"+Line0.substring(30,32);

    if (Line0.substring(27,30).startsWith("U") || Line0.substring(27,30).startsWith("u"))
           modello = "Unico/"+Line0.substring(30,32);
    if ((Line0.substring(27,30)).equals("761")) {
      modello = "760/bis/"+Line0.substring(30,32);
    }
          indice=306;
          // The file name is the trimmed 8 chars at 306-313.
          tmpNomeFile = (Line0.substring(indice,indice+8)).trim();
          testoStampa.append("\n "+"DICHIARAZIONE SCARTATA PRESENTE NEL FILE : "+tmpNomeFile+"\n\n\n");
          // Only a flag of "F" at position 60 makes the protocol at 54-78 of Line1 be read and
          // printed.
          String davalutare=Line0.substring(60,61);

          // Line1 gives the record range at 18-26 and 583-591 and the fiscal code at 38-53, so it
          // needs 592 chars.
          String DataInizio=Line1.substring(18,27);
          String DataFine=Line1.substring(583,592);
          String CFDia=Line1.substring(38,54);
          String PDia="";

          if (davalutare.equals("F")) {     
             PDia=(Line1.substring(54,79)).trim();     
          }
        
          testoStampa.append(" Dai controlli eseguiti la dichiarazione modello "+modello+" compresa nei\n");
          testoStampa.append(" record da "+DataInizio+" a "+DataFine+ " del file "+tmpNomeFile+" e' stata scartata.\n\n");
          testoStampa.append("\n Dati identificativi della dichiarazione:\n");
          testoStampa.append("   Codice fiscale: "+CFDia+"\n");

          if (davalutare.equals("F")) {     
             testoStampa.append("   Protocollo banca o Posta: "+PDia+"\n\n");
          }

          testoStampa.append("\n\n Motivi di scarto:");            
          // Eight 60-char reason slots at a stride of 63 run from 82 to 582, and blank ones are
          // skipped.
          indice=82;
          for (int i=0; i<8; i++) {
              tmpMotiviScarto[i] = Line1.substring(indice,indice+60).trim();
              indice=indice+63;
          }

          for (int i=0; i<8; i++) {
              if (!tmpMotiviScarto[i].equals("")) {
                  testoStampa.append(" \n   - "+tmpMotiviScarto[i]);
              }
          }

          testoStampa.append("\n");
        
        return(testoStampa.toString());
  }
}
