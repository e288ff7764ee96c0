/*
 * Renders the printed notice for one discarded declaration from two fixed-width record lines,
 * Line0 and Line1. getTesto maps the model code to a title and prints the file name, protocol,
 * fiscal code and identifier. It then prints either up to eight rejection reasons or, when Line1
 * flags incongruities, a table of up to ten field codes with declared and calculated values, and
 * it ends with a version or dated closing line. getHeader and getPagine refill shared vectors for
 * the "QI" continuation page, and getDescrizioneElemento and getTestataLista give a list row and
 * its heading.
 */
package talvalix.V9TJR000.ricevute;

import java.util.Vector;

public class TestoDocumentiScartati99 {

  private Vector VHeader=new Vector(); 
  private Vector VPagine=new Vector(); 

// Formatta un importo su 21 caratteri allineato a destra, con separatore delle migliaia
private String aggiustaImporti (String campoData)  {

  String tempD = "";
  String lastCB = "";
  Long ll = new Long(0);
  String segno = " ";
  // A blank amount returns a dash placeholder that is right-aligned in 21 chars.
  if ((campoData.trim()).length() != 0) {

     if ((campoData.trim()).startsWith("-")) {
        // The sign is parsed apart and put back just left of the digits, and text that is not a
        // whole number throws NumberFormatException to the caller.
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
     // Walks the buffer right to left, copying digits and inserting a dot after each group of
     // three only if more digits remain; "-1234567" yields eleven spaces followed by "-1.234.567".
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
        // at the limit when there is none, and later lines are prefixed by a newline and ten
        // spaces. For a 100-char text whose last space before position 78 is at index 70, the
        // lines hold 70 and 29 chars.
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
    // Takes the 16 chars at positions 38-53 of Line0, followed by a dash placeholder; a shorter
    // Line0 throws StringIndexOutOfBoundsException.
    tmpElemento = "  "+ Line0.substring(38,54)
                  + "  "
                  + tmpMotiviScarto
                  + " "
                  ;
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
  String tmpCodiceCampo="";
  String tmpValoreDichiarato="";
  String tmpValoreCalcolato="";

  String modello="";
  String tmpNomeFile="";

  int indice=0;
  int incongruenze=0;

  // Line0 holds the protocol number at 0-16, the model code at 27-29, the two-digit year at 30-31,
  // date parts at 52-59, the file name at 306-313 and a version at 551-552, so it must be at least
  // 553 chars.
  String numProtocollo=Line0.substring(0,17);
  String anno="/"+Line0.substring(30,32);
  String tipoModello=(Line0.substring(27,30)).toUpperCase();

     // Matching is done on the upper-cased code, so "uni" and "UNI" give the same title, and
     // several titles carry a newline to wrap the sentence they are printed in. Unmatched codes
     // print as given, in their original case, followed by the year.
     if (tipoModello.equals("UNI"))
        modello = "Unico"+anno+" Persone Fisiche";
     else 
     if (tipoModello.equals("U50")) 
        modello = "Unico"+anno+" Societa'\n di persone ed equiparate";
     else 
     if (tipoModello.equals("U60")) 
        modello = "Unico"+anno+" Societa'\n di capitali enti commerciali ed equiparati";
     else 
     if (tipoModello.equals("U61")) 
        modello = "Unico"+anno+" Enti\n non commerciali ed equiparati";
     else 
     if (tipoModello.equals("IVP")) 
        modello = "IVA Periodica";
     else 
     if (tipoModello.equals("SCE") || tipoModello.equals("SCS")) 
        modello = "Scelte\n del 4 e 8 per mille";
     else 
        modello = (Line0.substring(27,30))+anno;

          indice=306;
          tmpNomeFile = (Line0.substring(indice,indice+8)).trim();
          testoStampa.append("\n "+"DICHIARAZIONE SCARTATA PRESENTE NEL FILE : "+tmpNomeFile+"\n\n\n");

          // Line1 gives the values printed as the record range at 18-26 and 79-87, the fiscal code
          // at 38-53 and the declaration identifier at 88-99.
          String DataInizio=Line1.substring(18,27);
          String DataFine=Line1.substring(79,88);
          String CFDia=Line1.substring(38,54);
          String IdDia=(Line1.substring(88,100)).trim();

          testoStampa.append(" Dai controlli eseguiti la dichiarazione modello "+modello+" compresa nei\n");
          testoStampa.append(" record da "+DataInizio+" a "+DataFine+ " del file "+tmpNomeFile+" protocollato\n con n. "+numProtocollo+", e' stata scartata.\n\n");
          testoStampa.append("\n Dati identificativi della dichiarazione:\n");
          testoStampa.append("   Codice fiscale: "+CFDia+"\n");

          // The assigned protocol at 54-78 and the identifier are each printed only when they are
          // not blank.
          if (!Line1.substring(54,79).trim().equals(""))
             testoStampa.append("   Protocollo attribuito : "+ Line1.substring(54,79).trim()+"\n");
          if (!IdDia.equals("")) 
             testoStampa.append("   Identificativo della dichiarazione : "+IdDia+"\n");
          testoStampa.append("\n\n Motivi di scarto:");            

          // Incongruity mode needs position 113 to be "1" while 114 is anything but "1"; otherwise
          // the reason list is printed.
          if (Line1.substring(113,114).equals("1") && !Line1.substring(114,115).equals("1")) {
             incongruenze=1;
          }

          if (incongruenze==0) {
             // Eight 60-char reason slots with a stride of 63 run from 163 up to 604-663, and
             // blank slots are left out.
             indice=163;
             for (int i=0; i<8; i++) {
                 tmpMotiviScarto[i] = Line1.substring(indice,indice+60).trim();
                 indice=indice+63;
             }

             for (int i=0; i<8; i++) {
                 if (!tmpMotiviScarto[i].equals("")) {
                     testoStampa.append(" \n   - "+tmpMotiviScarto[i]);
                 }
             }
             testoStampa.append("\n\n Nota:\n");
             testoStampa.append(" La descrizione dell'eventuale  motivo di scarto relativo  alle  non conformita'\n"+
                                " rilevate sui campi non posizionali riporta il numero del record, il codice del\n"+
                                " campo ed il relativo contenuto.\n L'eventuale presenza di un  \"*\"  indica  che"+  
                                " lo stesso errore  e' ripetuto piu'\n volte.\n");
          }
          else {
             // Sets the width of each amount in an incongruity entry; the calculated value sits
             // right after the declared one.
             int lungImporto=16;
             testoStampa.append("\n   la dichiarazione e' stata respinta per la presenza di incongruenze nei dati\n   dichiarati di seguito elencati :\n\n");
             // The column headings are printed only when the first entry's code does not start
             // with "-", and the unit note differs for the IVA Periodica model.
             if (!Line1.substring(681,682).equals("-")) {
                if (modello.equals("IVA Periodica")) {
                   testoStampa.append("                                      (importi in Euro o in migliaia di lire)\n\n");
                }
                else {
                   testoStampa.append("                                                (importi in migliaia di lire)\n\n");
                }
                testoStampa.append(" Codice campo               Valore dichiarato                Valore calcolato\n\n");
             }

             // 10 incongruenze: codice campo (8), valore dichiarato (16), valore calcolato (16)
             indice=681;
             // Entries are 40 chars apart (8+16+16), so the ten start at 681, 721 and so on up to
             // 1041, which needs Line1 to reach position 1080. Blank codes are skipped but still
             // advance the offset.
             for (int i=1; i<11; i++) {
                 if (!Line1.substring(indice,indice+8).trim().equals("")) {
                    // Codes beginning with VA0101 or VA0102 print only the declared value, shifted
                    // five spaces right, with no calculated value.
                    if (!Line1.substring(indice,indice+8).startsWith("VA0101")
                        && !Line1.substring(indice,indice+8).startsWith("VA0102")) {
                       tmpValoreDichiarato=Line1.substring(indice+8,indice+24);
                       tmpValoreCalcolato=Line1.substring(indice+8+lungImporto,indice+24+lungImporto);
                    }
                    else {
                       tmpValoreDichiarato="     "+Line1.substring(indice+8,indice+24);
                       tmpValoreCalcolato="";
                    }
                    tmpCodiceCampo=Line1.substring(indice,indice+8);
                    // A code starting with "-" is printed without the column padding between its
                    // parts.
                    if (!tmpCodiceCampo.substring(0,1).equals("-")) {
                       testoStampa.append("   "+tmpCodiceCampo+"                  "+tmpValoreDichiarato+"                "+tmpValoreCalcolato+"\n");
                    }
                    else {
                       testoStampa.append("   "+tmpCodiceCampo+tmpValoreDichiarato+tmpValoreCalcolato+"\n");
                    }
                 }
                 indice=indice+8+16+lungImporto;
             }
          }

          // Reorders the yyyymmdd digits at 52-59 of Line0 into dd/mm/yyyy.
          String dataDichiarazione=Line0.substring(58,60)+"/"+Line0.substring(56,58)+"/"+Line0.substring(52,56);
          String versione=(Line0.substring(551,553)).trim();
          // If position 116 of Line1 is "1", the version number at 117-118 is printed with the
          // Line0 date and nothing else is checked.
          if (Line1.substring(116,117).equals("1")) {
             String numVersione=(Line1.substring(117,119)).trim();
             testoStampa.append("\n\n Versione n. "+numVersione+" del "+dataDichiarazione);
          }
          else {
             // A date at 1091-1098 of Line1 that is neither blank nor all zeros replaces the Line0
             // date and discards the Line0 version, taking the one at 117-118 if present, so Line1
             // must reach 1099 chars.
             if (!Line1.substring(1091,1099).trim().equals("") && !Line1.substring(1091,1099).trim().equals("00000000")) {
                dataDichiarazione=Line1.substring(1097,1099)+"/"+Line1.substring(1095,1097)+"/"+Line1.substring(1091,1095);
                versione="";
                if (!Line1.substring(117,119).trim().equals("")) {
                   versione=(Line1.substring(117,119)).trim();
                }
             }
             // With no version left, the notice ends with "Li," and the date instead of a version
             // line.
             if (versione.equals("")) {
                testoStampa.append("\n\n Li, "+dataDichiarazione);
             }
             else {
                testoStampa.append("\n\n Versione n. "+versione+" del "+dataDichiarazione);
             }
          }
        
        return(testoStampa.toString());
  }

}
