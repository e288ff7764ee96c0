/*
 * Turns a fixed-width input file, whose record kind sits at offset 17 (P header, R acquired
 * document, Q rejected document, Z end of section), into printable receipt text written to an
 * output file. scriviFile is the entry point: it stores the function code and both paths in
 * fields, then chooses the path. A code starting with "RE" writes the list of documents, "RF"
 * writes the receipt for the whole file, and "RR" writes the file receipt, the single receipts and
 * the list, in that order, through one writer. Methods share state through fields: raf, the
 * counters in cr, flagBP and Nomedelfile set by CreaStringaRicFile, and the raw counts filled by
 * getDocOK and getDocNOK, which must run before those strings are read.
 */
package talvalix.V9TJR000.ricevute;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class TestoRicevute98 {

  /**
   * Function code set by scriviFile ("RE", "RE1", "RE2", "RF" or "RR"); several methods test it to
   * decide whether they open and close raf themselves.
   */
  private String tipoFunzione    = "";
  private String nomeFileIn      = "";
  private String nomeFileOut     = "";
  /**
   * Raw six-character counts copied from a header by getDocNOK and getDocOK; leggiFilePerElenco
   * reads them right after calling those methods, so the calls must come first.
   */
  private String docNOK_S        = "" ;
  private String docOK_S         = "" ;
  /**
   * Set to true by CreaStringaRicFile when offset 60 of the header holds "F"; scriviRicevutaFile
   * clears it before each receipt and reads it, as CreaStringa2 does, to add the protocol and name
   * columns to the rejection table.
   */
  private boolean flagBP;
  /**
   * File name taken from offsets 306-314 of the header by CreaStringaRicFile and printed in the
   * heading of the rejection table that follows the receipt.
   */
  private String Nomedelfile = "";


        /**
         * Numero di pagine su cui si trova l'header
         */
        private int totalePagine = 0;

        /**
         * Numero di righe riempite nell'ultima pagina
         */
        private int totaleRighe = 0;
        private static String FS = File.separator;


  /**
   * Output writer shared by every writing method; in "RR" mode scriviRicevuteEdElenco opens it
   * once and the inner methods skip their own open and close, so all sections land in one file.
   */
  private BufferedWriter raf;
  /**
   * Replaced on each scriviFile call; passed to every getTesto call in scriviRicevute and read
   * back by controlloRicevute for the closing warning.
   */
  private ContatoriRicevute cr = null;

        /**
         * getHeader and getPagine empty and refill these same instances on each call, so a vector
         * returned earlier changes with the next call.
         */
        private Vector VHeader = new Vector();
        private Vector VPagine = new Vector();


    /**
     * Left-pads campo with zeros to lunghezza characters, then turns each leading zero into a
     * space except in the last position, so a zero value still shows one digit. Example with 6:
     * "42" becomes "000042" and then "    42"; "0" and "" both end as "     0".
     */
    public String allineaImporto(String campo,int lunghezza) {

        String ind = "";
        String app = "";
        String temp = "";
        String temp2 = "";
        char[] inputChars  = new char[lunghezza];
        char[] outputChars = new char[lunghezza];
        boolean flag1 = false;

        app = campo;

        // aggiungo zeri fino a raggiungere length
        while(app.length() < lunghezza) {
            ind = "0";
            temp2 = new StringBuffer(ind).append(app).toString();
            app = temp2;
        }

        // faccio il ciclo con la lunghezza del campo
        for ( int n=0 ; n < lunghezza ; n++ ) {
            temp = app.substring(n,n+1);
            inputChars[n] = temp.charAt(0);
            // flag1 turns true at the first non-zero character; after that, zeros are copied
            // unchanged, so "1005" with 6 gives "  1005".
            if ((inputChars[n] == '0') && (flag1 == false)) {
                if (n < lunghezza-1) {
                    outputChars[n] = ' ';
                }
                else {
                    outputChars[n] = inputChars[n];
                }
            }
            else {
                flag1 = true;
                outputChars[n] = inputChars[n];
            }
        }

        String ind2 = "";
        ind2 = new String(outputChars);
        ind = ind2;

        return ind;
    }

  /**
   * Splits text longer than 80 characters at the last space within the first 80, dropping that
   * space. With no space it cuts hard at 80. Only one break is made, so the second line can still
   * exceed 80. Example: for 100 characters whose last space before 80 is at index 75, the first
   * line is indices 0-74 and the second starts at 76.
   */
  private String contaCaratteri(String testo) {

    int inizio = 0;
    int lunRiga = 80;
    int doppioInizio = 0;
    String separatore = " ";
    String toRet = "";
    if (testo.length() > lunRiga) {
      doppioInizio = 0;
      inizio = testo.substring(0, lunRiga).lastIndexOf(separatore);
      // doppioInizio marks the hard cut: there is no space to skip, so the second part starts
      // exactly at 80.
      if (inizio == -1) {
        doppioInizio = 1;
        inizio = lunRiga;
      }
      String primo = testo.substring(0, inizio);
      if (doppioInizio == 0) {
        inizio++;
      }
      String secondo = testo.substring(inizio);
      toRet = new StringBuffer(primo).append("\n").append(secondo).toString();
    }
    else {
      toRet = testo;
    }
    return (toRet);
  }


  /**
   * Returns toCheck without any character whose code is 34, 40 or 41 (double quote and round
   * brackets); all other characters keep their order. Applied to every name printed in receipts
   * and lists.
   */
  private String controllaStringa(String toCheck) {
                String maskAccPrint = "";
                int lungToCheck = toCheck.length();
                char charToCheck;
                String toCheckStringa = "";
                int codice1 = 34;
                int codice2 = 40;
                int codice3 = 41;
                int codApp;

                for (int i = 0; i < lungToCheck; i++) {
                        charToCheck = toCheck.charAt(i);
                        codApp =charToCheck;
                        if (codApp== codice1 || codApp== codice2 || codApp== codice3) {
                                maskAccPrint = "";
                        }
                        else {
                                toCheckStringa = new StringBuffer(toCheckStringa).append(toCheck.substring(i, i + 1)).toString();
                        }
                }
                return (toCheckStringa);
        }


        /**
         * Builds the closing warning only when cr reports errored receipts; otherwise it returns
         * "" and scriviRicevute writes nothing. The subject changes with the counts: 1 selected
         * and 1 errored gives "la ricevuta", 3 selected and 1 errored gives "alcune ricevute", 2
         * selected and 2 errored gives "le ricevute".
         */
        private String controlloRicevute(){
            String toRet = "";
            if (cr.getRicevuteErrate()>0){
                String messaggio1 = "la  ricevuta  selezionata  ";
                if (cr.getRicevuteSelezionate()>cr.getRicevuteErrate()){
                    messaggio1 = "alcune ricevute selezionate ";
                }
                // Can only match when both counts are equal, which the "alcune" test just above
                // excludes, so the two choices never overwrite each other.
                if (cr.getRicevuteSelezionate()>1 && (cr.getRicevuteErrate()==cr.getRicevuteSelezionate())){
                    messaggio1 = "le  ricevute  selezionate  ";
                }
                String riga1 = "\n                              ATTENZIONE !\n\n";
                String riga2 = new StringBuffer(riga1).append(" Non  è stato possibile produrre  ").append(messaggio1).append("in quanto\n").toString();
                String riga3 = new StringBuffer(riga2).append(" la versione  dell'applicazione utilizzata non  è l'ultima disponibile.\n E'  necessario  effettuare  l'aggiornamento  del  software  relativo\n all'applicazione  \"Servizio telematico\".\n\n").toString();
                String riga4 = new StringBuffer(riga3).append("                    Totale ricevute selezionate   : ").append(cr.getRicevuteSelezionate()).append("\n\n").toString();
                String riga5 = new StringBuffer(riga4).append("                    Totale ricevute stampate      : ").append(cr.getRicevuteStampate()).append("\n\n").toString();
                String riga6 = new StringBuffer(riga5).append("                    Totale ricevute non elaborate : ").append(cr.getRicevuteErrate()).toString();
                toRet = riga6;
            }
            return (toRet);
        }


        /**
         * Formats one Q record as a row of the rejection table. The values at 18-27 and 583-592
         * form the "da ... a" range, the fiscal code comes from 38-54 and, only with flagBP, the
         * name from 54-79. The record must be at least 592 characters long or substring throws.
         */
        private String CreaStringa2(String record) {

        StringBuffer a = new StringBuffer();

        String spazi            = "                        ";
        String spaziApp         = "     ";
        String spaziApp2        = "     ";
        String cf               = "";
        String denom            = "";
        String cartellaTalvalix    = "";
        String dataProtocInvio  = "";
        String denom2[]         = new String[8];


        dataProtocInvio = record.substring(18, 27);
                cartellaTalvalix= record.substring(583, 592);

        cf = record.substring(38, 54);
        denom = record.substring(54, 79).trim();
        int start = 82;
        // Eight 60-character fields, each followed by a 3-character gap, start at 82, 145, 208 and
        // so on up to 523; the last ends at 583, where the range end begins.
        for (int n=0; n < 8 ; n++ ) {
            denom2[n] = (record.substring( start, start+60)).trim();
            start += (60+3);
        }
        if (flagBP) {
            a.append(new StringBuffer("\n\n da ").append(dataProtocInvio).append(" a ").append(cartellaTalvalix).append(spaziApp).append(cf).append(spaziApp2).append(denom).toString());
        }
        else {
            a.append(new StringBuffer("\n\n da ").append(dataProtocInvio).append(" a ").append(cartellaTalvalix).append(spazi).append(cf).toString());
        }

        // Blank fields are skipped, so only filled lines appear, each on its own line under the
        // row.
        for (int n=0;n<8;n++) {
            if (!denom2[n].equals("")) {
                a.append(new StringBuffer(" \n").append(denom2[n]).toString());
            }
        }

        // Three lines are counted per row, however many extra lines were appended.
        totaleRighe += 3;

        return a.toString();
    }

        /**
         * Builds the receipt for an accepted file from its P header. Dates stored as yyyymmdd at
         * 38 and 52 are printed as dd/mm/yyyy, and the time at 46 as hh:mm. The transmitter is at
         * 63-79 and 82-142, the delegate at 145-161 and 164-224, and the counts at 423-429 and
         * 429-435. As a side effect it sets flagBP and Nomedelfile, which scriviRicevutaFile uses
         * next.
         */
        private String CreaStringaRicFile(String record) {

        StringBuffer a = new StringBuffer();
        String nrFileTalvalix       = record.substring(0, 17);
        String identDich         = "";
        String tipoDoc           = "";
        String dataInvioTrasm    = "";
        String giornoInvioTrasm  = "";
        String meseInvioTrasm    = "";
        String annoInvioTrasm    = "";
        String oraInvioTrasm     = "";
        String gioOraInvioTrasm  = "";
        String dataElab          = "";
        String giornoElab        = "";
        String meseElab          = "";
        String annoElab          = "";
        String cfTrasm           = record.substring(63, 79).trim();
        String denomTrasm        = "";




        // Type code at 27-30: a code starting with "U" or "u" becomes "Unico", "761" becomes
        // "760/bis", "SCE" becomes a text, and any other code is kept raw. The two characters at
        // 30-32 follow after a "/", so "761" with "05" gives "760/bis/05".
        if (record.substring(27, 30).startsWith("U") || record.substring(27, 30).startsWith("u")) {
            tipoDoc = "Unico";
        }
        else {
            if (record.substring(27, 30).equals("761")) {
                tipoDoc = "760/bis";
            }
            else {
                if (record.substring(27, 30).equals("SCE")) {
                    tipoDoc = "Scelte del 4 e 8 per mille";
                }
                else {
                    tipoDoc = (record.substring(27, 30));
                }
            }
    }

        identDich = (tipoDoc + "/" + record.substring(30, 32));

        giornoInvioTrasm    = record.substring(44, 46);
        meseInvioTrasm      =record.substring(42, 44);
        annoInvioTrasm      =record.substring(38, 42);
        dataInvioTrasm      = giornoInvioTrasm + "/" + meseInvioTrasm + "/" + annoInvioTrasm;
        gioOraInvioTrasm    = dataInvioTrasm;

        giornoElab          = record.substring(58, 60);
        meseElab            = record.substring(56, 58);
        annoElab            = record.substring(52, 56);
        dataElab            = giornoElab + "/" + meseElab + "/" + annoElab;
        String ora1         = "";

        String ora2         = "";
        String ora3         = "";

        ora1                = record.substring(46, 48);
        ora2                = record.substring(48, 50);
        ora3                = record.substring(50, 52);
        oraInvioTrasm       = ora1 + ":" + ora2 ;

        // A 16-character fiscal code marks a person: the name area splits into 24 characters of
        // surname and 36 of first name, joined by a space. Any other length treats the 60
        // characters as one name.
        if (cfTrasm.length() == 16) {
            denomTrasm = (record.substring(82, 106).trim() + " " + record.substring(106, 142).trim());
        }
        else {
            denomTrasm = (record.substring(82, 142).trim());
        }

        denomTrasm = controllaStringa(denomTrasm);

                // Only set here and never cleared in this method; scriviRicevutaFile clears it
                // before calling.
                if ((record.substring(60, 61).equals("F"))){
                    flagBP = true;
                    }
        String cfDel2 = (record.substring(145, 161).trim());
        String denomDel = "";
        if (cfDel2.length() == 16) {
            denomDel = record.substring(164, 188).trim() + " " + record.substring(188, 224).trim();
        }
        else {
            denomDel = record.substring(164, 224).trim();
        }
        denomDel = controllaStringa(denomDel);

        String cfPres = (record.substring(227, 243).trim());
        String denomPres = "";
        if (cfPres.length() == 16) {
            denomPres = record.substring(246, 270).trim() + " " + record.substring(270, 306).trim();
        }
        else {
            denomPres = record.substring(246, 306).trim();
        }

        denomPres = controllaStringa(denomPres);
        Nomedelfile="";
        Nomedelfile= record.substring(306, 314).trim();
        String idp = (record.substring(314, 414).trim());
        String nt = (record.substring(435, 515).trim());
        String tot1 = "";

        // new Integer throws NumberFormatException unless the six characters parse as an int;
        // scriviRicevutaFile catches that as a Throwable and returns 2.
        Integer num1 = 0;
        tot1             =       (record.substring(423, 429));
        num1 = new Integer(tot1);
        String tot2 = "";
        Integer num2 = 0;
        tot2             =       (record.substring(429, 435));
        num2 = new Integer(tot2);
        // Accepted plus rejected documents; for example 000008 and 000002 give 10.
        int totDoc = (num1.intValue() + num2.intValue());

        String cfScritta = "  codice fiscale : ";
        String denScritta = "  denominazione  : ";
        String cogNomeScritta = "  cognome e nome : ";

        a.append("\n");
        a.append(" RICEVUTA AI SENSI DELL'ART.9, COMMA 3, DEL DECRETO DIRIGENZIALE DEL 31/7/1998");
        a.append("\n\n");
        a.append(new StringBuffer(" In data ").append(dataInvioTrasm).append(" alle ore ").append(oraInvioTrasm).append(" il sistema informativo del").toString());
        a.append("\n Ministero delle Finanze - Dipartimento delle Entrate ha acquisito");
        a.append(new StringBuffer("\n con protocollo ").append(nrFileTalvalix).append(" il seguente file contenente ").append(totDoc).toString());
        a.append(new StringBuffer( "\n dichiarazioni di tipo ").append(identDich).append(".").toString());
        a.append(new StringBuffer("\n\n Nome del file: ").append(Nomedelfile).toString());
        if (!idp.equals("")) {
            a.append("\n\n Identificativo attribuito dall'utente: ");
            a.append(new StringBuffer("\n ").append(idp).toString());
        }

        if (!nt.equals("")) {
            a.append(new StringBuffer("\n\n ").append(nt).toString());
        }
        a.append("\n\n Il file è stato trasmesso da:\n\n");
        // With no delegate code, only the transmitter is printed. Otherwise the delegate comes
        // first and the transmitter follows under "per conto di". The label is "cognome e nome"
        // for 16-character codes and "denominazione" otherwise.
        if (cfDel2.equals("")) {
            a.append(new StringBuffer(cfScritta).append(cfTrasm).toString());
            if (cfTrasm.length() == 16) {
                a.append(new StringBuffer("\n").append(cogNomeScritta).append(denomTrasm).toString());
            }
            else {
                a.append(new StringBuffer("\n").append(denScritta).append(denomTrasm).toString());
            }
        }
        else {
            a.append(new StringBuffer(cfScritta).append(cfDel2).toString());
            if (cfDel2.length() == 16) {
                a.append(new StringBuffer("\n").append(cogNomeScritta).append(denomDel).toString());
            }
            else {
                a.append(new StringBuffer("\n").append(denScritta).append(denomDel).toString());
            }
            a.append(new StringBuffer("\n\n per conto di:\n").append(cfScritta).append(cfTrasm).toString());
            if (cfTrasm.length() == 16) {
                a.append(new StringBuffer("\n").append(cogNomeScritta).append(denomTrasm).toString());
            }
            else {
                a.append(new StringBuffer("\n").append(denScritta).append(denomTrasm).toString());
            }
        }


         // Outcome text: num2 of 0 means all conform, and num2 equal to totDoc gives the "tutte
         // le" wording. Otherwise the result is partial: with 8 and 2 the text says "le 2
         // dichiarazioni" and "8 delle 10", and exactly one rejection uses the singular. With 0
         // and 1, totDoc is 1, which equals num2, so the text reads "tutte le 1".
         if (num2.intValue() > 0) {
            a.append("\n\n Dai controlli eseguiti ");
            if (num2.intValue() != totDoc) {
                if (num2.intValue() == 1) {
                    a.append("la dichiarazione, riportata di seguito,");
                    a.append("\n non risulta conforme alle specifiche tecniche pubblicate con");
                }
                else {
                    a.append(new StringBuffer("le ").append(num2).append(" dichiarazioni, riportate di seguito,").toString());
                    a.append("\n non sono risultate conformi alle specifiche tecniche pubblicate con");
                }
                a.append("\n il Decreto Ministeriale di approvazione dei modelli di dichiarazione");
                a.append("\n predisposti con sistemi informatici.");
                a.append("\n\n Risultano acquisite dal sistema informativo del Ministero delle Finanze -");
                a.append("\n Dipartimento delle Entrate ");
                a.append(new StringBuffer().append(num1).append(" delle ").append(totDoc).append(" dichiarazioni inviate.").toString());
            }
            else {
                a.append(new StringBuffer("tutte le ").append(num2).append(" dichiarazioni, riportate di seguito,").toString());
                a.append("\n non sono risultate conformi alle specifiche tecniche pubblicate con");
                a.append("\n il Decreto Ministeriale di approvazione dei modelli di dichiarazione");
                a.append("\n predisposti con sistemi informatici.");
            }
        }
        else {
            a.append("\n\n Dai controlli eseguiti tutte le dichiarazioni sono risultate conformi");
            a.append("\n alle specifiche tecniche pubblicate con il Decreto Ministeriale");
            a.append("\n di approvazione dei modelli di dichiarazione predisposti con sistemi");
            a.append("\n informatici, ed acquisite dal sistema informativo.");
        }

        a.append(new StringBuffer("\n\n Li, ").append(dataElab).toString());

                String toRet = a.toString();
                // A new receipt restarts the counters at one page and no rows; scriviRicevutaFile
                // then adds 5 for the table header and CreaStringa2 adds 3 per row.
                totaleRighe = 0;
                totalePagine = 1;
                return toRet;
        }


        /**
         * Receipt for a file rejected as a whole, used when the first record is not a P header.
         * Dates come from the same offsets as in CreaStringaRicFile, but the time includes seconds
         * (hh:mm:ss). The reason is at 435-515 and the file name at 306-314. Neither flagBP nor
         * Nomedelfile is touched.
         */
        private String creaStringaScarti(String record) {
                StringBuffer a = new StringBuffer();
                String ricScarti_1         = " Il sistema informativo del Ministero delle Finanze - Dipartimento delle Entrate";
                String ricScarti_2         = " ha ricevuto in data ";
                String ricScarti_3         = " alle ore ";
                String ricScarti_4         = " il seguente file :";
                String ricScarti_5         = " Protocollo di ricezione :";
                String ricScarti_6         = " Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo :";
        String nrFileTalvalix       = record.substring(0, 17);
        String dataInvioTrasm    = "";
        String oraInvioTrasm     = "";
        String gioOraInvioTrasm  = "";
        String dataElab          = "";
        String motivoScarto      = "";
        String progFile          = "";


        nrFileTalvalix = record.substring(0, 17);


        dataInvioTrasm      = record.substring(44, 46) + "/" + record.substring(42, 44) + "/" + record.substring(38, 42);

        dataElab            = record.substring(58, 60) + "/" + record.substring(56, 58) + "/" + record.substring(52, 56);

        String ora1             = "";
        String ora2             = "";
        String ora3             = "";
        ora1                = record.substring(46, 48);
        ora2                = record.substring(48, 50);
        ora3                = record.substring(50, 52);
        oraInvioTrasm       = ora1 + ":" + ora2 + ":" + ora3;

        motivoScarto        = (record.substring(435, 515)).trim();

        progFile                = (record.substring(306, 314)).trim();

        a.append("\n");
        a.append(" RICEVUTA AI SENSI DELL'ART.9, COMMA 3, DEL DECRETO DIRIGENZIALE DEL 31/7/1998");
        a.append("\n\n");
        a.append(ricScarti_1);
        a.append("\n");
        a.append(new StringBuffer(ricScarti_2).append(dataInvioTrasm).append(ricScarti_3).append(oraInvioTrasm).append(ricScarti_4).append(progFile).toString());
        a.append("\n");
        a.append(new StringBuffer(ricScarti_5).append(nrFileTalvalix).append("\n").toString());
        a.append("\n");
        a.append(ricScarti_6);
        a.append("\n");
        a.append(motivoScarto);
        a.append(new StringBuffer("\n\n Li, ").append(dataElab).toString());

        String toRet = a.toString();
        totaleRighe = 0;
        totalePagine = 1;
        return toRet;
    }


        /**
         * Parses the rejected count at 429-435 and keeps the raw text in docNOK_S; throws
         * NumberFormatException unless the six characters parse as an int.
         */
        public Integer getDocNOK(String ia) {
                Integer I = new Integer(0);
                docNOK_S= ia.substring(429, 435);
                I = new Integer(ia.substring(429, 435));
                return I;
        }

        /**
         * Same as getDocNOK for the accepted count at 423-429, kept in docOK_S.
         */
        public Integer getDocOK(String ia) {
                Integer I = new Integer(0);
                docOK_S=(ia.substring(423, 429));
                I = new Integer(ia.substring(423, 429));
                return I;
        }

        /**
         * Returns page headers for the sections a code produces, in the order file receipt, single
         * receipt, list. "RR" gets all three, "RF", "RI" and "RE" one each, and any other code
         * gets an empty vector. The list header repeats the title and column lines, with their ~2
         * and ~1 markers, that leggiFilePerElenco writes.
         */
        public Vector getHeader(String tipoFunz) {
                String testo = "";
                VHeader.removeAllElements();

                if (tipoFunz.equals("RF") || tipoFunz.equals("RR"))
                VHeader.addElement("\n      ELENCO DELLE DICHIARAZIONI SCARTATE (segue)\n");

                if (tipoFunz.equals("RI") || tipoFunz.equals("RR"))
                VHeader.addElement("\n RICEVUTA AI SENSI DELL'ART.9, COMMA 4, DEL D.M. DEL 31/7/1998 (segue)\n");

                if (tipoFunz.equals("RE") || tipoFunz.equals("RR")) {
                testo = "\n                 ~2ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI~1\n\n";
                testo = new StringBuffer(testo).append("~2Esito    Protocollo   Codice fiscale           Denominazione~1\n").toString();
                testo = new StringBuffer(testo).append("          ~2documenti~1").toString();
                VHeader.addElement(testo);
            }
                return VHeader;
        }

        /**
         * Parallel to getHeader: one Integer 2 per header, in the same order and count, so index i
         * of both vectors refers to the same section.
         */
        public Vector getPagine(String tipoFunz) {
                VPagine.removeAllElements();
				if (tipoFunz.equals("RF") || tipoFunz.equals("RR"))
                VPagine.addElement(new Integer(2));

                if (tipoFunz.equals("RI") || tipoFunz.equals("RR"))
                VPagine.addElement(new Integer(2));

                if (tipoFunz.equals("RE") || tipoFunz.equals("RR"))
                VPagine.addElement(new Integer(2));

                return VPagine;
        }


  /**
   * Writes the list of acquired and/or rejected documents and opens raf unless the code is "RR".
   * It returns 0 on a normal stop (a Z record, end of file, or a line shorter than 2), 1 when the
   * input cannot be opened, and 2 on an IOException while reading or writing.
   */
  private int leggiFilePerElenco() throws IOException {

    BufferedReader in = null;
    int ret = 0;

        File f = null;
        String inLin = "";
        boolean flagFine = false;


        f = new File(nomeFileIn);



    // In "RR" raf was opened by scriviRicevuteEdElenco and already holds the earlier sections, so
    // reopening it here would truncate them.
    if (!tipoFunzione.equals("RR")) {
        raf = new BufferedWriter(new FileWriter(nomeFileOut));
    }
    try {
      in = new BufferedReader
        (new FileReader(nomeFileIn));
          }
    catch (FileNotFoundException ee) {

      ret = 1;
      if (in != null) {
        in.close();
      }
      raf.close();
      return ret;
    }

    try {

      while ((inLin = in.readLine()) != null) {

          // A line shorter than 2 characters ends the list as if it were complete, returning 0.
          if (inLin.length() < 2) {
            System.out.println("lunghezza errata");
            in.close();
            raf.close();
            return ret;
          }
          // fine sezione
          if (inLin.substring(17, 18).equals("Z")) {
            flagFine = true;
          }
          // A Z record ends the section: both streams are closed at once and any remaining lines
          // are ignored.
          if (flagFine) {
            in.close();
            raf.close();
            return ret;
          }
          String linea    ;
          String linea2    ;

          String  tipoDoc = " ";

          // testata del file
                if (inLin.substring(17, 18).equals("P")) {

                        // Each P header opens a new block: a title chosen by the code, the
                        // protocol, the file name, the type, both counts aligned to 6 columns
                        // ("000012" becomes "    12"), and the column headings.
                        linea = inLin;

                        String nrFileTalvalix = linea.substring(0, 17);
            try {

              // Used only as a numeric check. Blank or non-digit characters at 30-32 throw
              // NumberFormatException, which skips every translation below and shows the raw five
              // characters 27-32 with no "/".
              trasformaStringa(linea.substring(30, 32).trim());
              tipoDoc = (linea.substring(27, 30) + "/" + linea.substring(30, 32));
                          if (linea.substring(27, 30).startsWith("U") || linea.substring(27, 30).startsWith("u")) {
                  tipoDoc = ("Unico" + "/" + linea.substring(30, 32));
              }
                          if (linea.substring(27, 30).equals("761")) {
                  tipoDoc = ("760/bis" + "/" + linea.substring(30, 32));
              }
                          // Unlike in CreaStringaRicFile, the SCE check here also accepts
                          // lowercase.
                          if (linea.substring(27, 30).equals("SCE") || linea.substring(27, 30).equals("sce")) {
                  tipoDoc = ("Scelta\n" + "della destinazione del 8 e 4 per mille " + linea.substring(30, 32));
              }

            }
            catch (NumberFormatException n) {
              tipoDoc = (linea.substring(27, 32));
            }

            String protInvio            = linea.substring(44, 46) + "/" + linea.substring(42, 44) + "/" + linea.substring(38, 42);
            String identDich        = linea.substring( 314,414);
                        int totDoc              = Integer.valueOf(linea.substring( 423, 429)).intValue();
                        // In "RR" the list is separated from the receipts written before it by the
                        // "@&" marker.
                        if (tipoFunzione.equals("RR")){
                            scriviNuovaSezione();
                        }
                        String scritta_eacOscarti = "";

                        if (tipoFunzione.equals("RE") || tipoFunzione.equals("RR")) {
                            scritta_eacOscarti = "\n                 ~2ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI~1\n\n";
                        }
                        if (tipoFunzione.equals("RE1")) {
                            scritta_eacOscarti = "\n                        ~2ELENCO DEI DOCUMENTI ACQUISITI~1\n\n";
                        }
                        if (tipoFunzione.equals("RE2")) {
                            scritta_eacOscarti = "\n                        ~2ELENCO DEI DOCUMENTI SCARTATI~1\n\n";
                        }
                        raf.write(scritta_eacOscarti);
                        raf.write(new StringBuffer("~2PROTOCOLLO DI RICEZIONE : ~1").append(nrFileTalvalix).toString() + "\n");
                        raf.write(new StringBuffer("~2NOME DEL FILE       : ~1").append(linea.substring(306, 314).trim()).toString() + "\n");
                        raf.write(new StringBuffer("~2TIPO DI DOCUMENTO   : ~1").append(tipoDoc).toString() + "\n");

            // Both calls must come before the next two writes, which read the docOK_S and docNOK_S
            // strings these calls fill.
            getDocOK(linea);
            getDocNOK(linea);
            raf.write(new StringBuffer("~2DOCUMENTI ACQUISITI : ~1").append(allineaImporto(docOK_S.trim(), 6)).toString() + "\n");
            raf.write(new StringBuffer("~2DOCUMENTI SCARTATI  : ~1").append(allineaImporto(docNOK_S.trim(), 6)).toString() + "\n" + "\n");

                        scritta_eacOscarti = "~2Esito    Protocollo   Codice fiscale           Denominazione~1";
                        raf.write(scritta_eacOscarti + "\n");
                        scritta_eacOscarti = "          ~2documenti~1";
                        raf.write(scritta_eacOscarti + "\n");
          }

                // Row filter: R lines are printed for "RE", "RE1" and "RR", and Q lines for "RE",
                // "RE2" and "RR". P lines and other kinds never become rows.
                int stampa = 0;

                        if (inLin.substring(17, 18).equals("R") && tipoFunzione.equals("RE1"))
                        stampa = 1;
                if (inLin.substring(17, 18).equals("R") && tipoFunzione.equals("RE"))
                stampa = 1;
                if (inLin.substring(17, 18).equals("Q") && tipoFunzione.equals("RE2"))
                stampa = 1;
                if (inLin.substring(17, 18).equals("Q") && tipoFunzione.equals("RE"))
                stampa = 1;
                if (inLin.substring(17, 18).equals("R") && tipoFunzione.equals("RR"))
                stampa = 1;
                if (inLin.substring(17, 18).equals("Q") && tipoFunzione.equals("RR"))
                stampa = 1;

        if (stampa == 1) {
                  linea2 = inLin;
                  String num_prot         = " ---- ";
                  String esito                            = "scartato ";
                  // Accepted rows show the six-character protocol at 32-38; rejected rows keep "
                  // ---- " and, further down, dashes in place of the name.
                  if (linea2.substring(17, 18).equals("R"))
                  esito                            = "acquisito";
                  if (linea2.substring(17, 18).equals("R"))
                  num_prot         = linea2.substring(32, 38);
                  String CodFisc          = linea2.substring(38, 54);
                  String Denominaz        = linea2.substring(95, 155);
                  String denDef= "";
                  // Same person or company rule as in the receipts, applied here to the
                  // 60-character name at 95-155.
                  if (CodFisc.trim().length() == 16) {
                                        denDef = new StringBuffer(Denominaz.substring(0, 24).trim()).append(" ").append(Denominaz.substring(24).trim()).toString();
                }
                else {
                    denDef= (Denominaz.trim());
                }
                denDef = controllaStringa(denDef);
                if (linea2.substring(17, 18).equals("Q"))
                denDef= "---------";
                // Columns: a 9-character outcome ("acquisito" or "scartato "), the protocol, the
                // 16-character fiscal code, then the name.
                String linerica = (new StringBuffer(esito).append("  ").append(num_prot).append("      ").append(CodFisc).append("   ").append(denDef).toString());
                raf.write (linerica + "\n");

          } // if stampa

        }
        in.close();
        // In "RR" the writer stays open; scriviRicevuteEdElenco closes it.
        if (!tipoFunzione.equals("RR")) {
            raf.close();
        }
    }
    catch (IOException ex) {

      ret = 2;
      in.close();
      raf.close();
    }
    return ret;
  }

    /**
     * Maps an IOException thrown outside the catch blocks of leggiFilePerElenco, such as one from
     * opening the writer or from closing after a missing input, to return code 1.
     */
    private int scriviElencoRicevute() {
    int ret = 0;
    try {
      ret    = leggiFilePerElenco();
    }
    catch (IOException ex2) {
      ret = 1;
    }
    return ret;
  }



        /**
         * Codes "RE", "RE1" and "RE2" all match the prefix test; any code matching none of the
         * three tests returns 0 and writes nothing. Returns 0 on success, 1 when a file cannot be
         * opened, and 2 on read, write or format failures.
         */
        public int scriviFile(String tipoFunz, String filein, String fileout) {

    int ret = 0;
    tipoFunzione    =    tipoFunz;
    nomeFileIn      =    filein ;
    nomeFileOut     =    fileout;
                cr = new ContatoriRicevute();

    if (tipoFunz.startsWith("RE")) {
       ret = scriviElencoRicevute();


    }

    if (tipoFunz.equals("RF")) {
      ret = scriviRicevutaFile();
    }

    if (tipoFunz.equals("RR")) {
        ret= scriviRicevuteEdElenco();

        }

    return ret;
  }

    /**
     * Writes the "@&" line that marks the start of a new section in the combined "RR" output;
     * write errors are ignored.
     */
    private void scriviNuovaSezione() {

        try {
            raf.write("@&\n");
        }
        catch (IOException e) {
        }
    }


    /**
     * Writes the receipt for the file described by the first input line. When a P header reports
     * rejected documents, a table of its Q records follows. The whole input is read before the
     * output is opened. Returns 0, 1 if closing the input fails, or 2 on any other failure.
     */
    private int scriviRicevutaFile(){
        int ret = 0;
        String linea = "";
        String rec_oper = "";
        BufferedReader in = null;
        flagBP=false;
        try {
            in = new BufferedReader
    (new FileReader(nomeFileIn));
            linea = "";
            rec_oper = "";
            String ric = "";
            StringBuffer a = new StringBuffer();
            String recToCompare = "Q";
            totaleRighe = 0;
            totalePagine = 0;
            // An empty file leaves linea null; the next line then throws NullPointerException,
            // which the Throwable catch below turns into 2.
            linea = in.readLine();
            linea.length();
            if (linea.substring(17, 18).equals("P")) {
                ric = CreaStringaRicFile(linea);
            }
            else {
                ric = creaStringaScarti(linea);
            }
            // The rejected count at 429-435 decides whether the table is built; a first line that
            // is not P never gets a table, whatever its count.
            Integer NonCont = new Integer(linea.substring(429, 435));

            String record_err = "";
            if (NonCont.intValue() > 0 && linea.substring(17, 18).equals("P")) {
                                String acp = "                      ";
                                String acp1 = "                ";
                String acp2 = "   ";

                String acp3 = "     ";
                String rec_up = " Intervallo dei record che";

                                String cf = " Codice Fiscale ";
                                String hg = " hanno generato lo scarto ";
                                String bp = " Protocollo attribuito"    ;
                String bp1 = "   da Banca o Posta";
                // With flagBP the header has extra columns for the name and the protocol given by
                // the receiving channel, matching the wider rows from CreaStringa2.
                if (flagBP) a.append(new StringBuffer(rec_up).append(acp2).append(cf).append(acp3).append(bp).toString    ()) ;
        else a.append(new StringBuffer(rec_up).append(acp).append(cf).toString());

                if (flagBP) a.append(new StringBuffer("\n").append(hg).append(acp2).append(acp1).append(acp3).append(bp1).toString());
        else a.append(new StringBuffer("\n").append(hg).toString());

                // Counts the five lines of the table header on top of the reset made by
                // CreaStringaRicFile.
                totaleRighe += 5;
                linea = in.readLine();
                while (linea != null) {
                    // Lines of 2 characters or fewer are skipped here rather than ending the loop,
                    // and only Q records become rows, so P, R and Z lines are passed over.
                    if (linea.length() > 2) {
                        char x = recToCompare.charAt(0);
                        if (linea.substring(17, 18).charAt(0) == x) {
                            record_err = CreaStringa2(linea);
                            a.append(record_err);
                        }
                    }
                    linea = in.readLine();
                }
                record_err = a.toString();
            }
            else {
                record_err = "";
            }
            try {
                in.close();
            }
            catch (java.io.IOException ee) {
                return 1;
            }

            // In "RR" raf is already open and must not be truncated.
            if (!tipoFunzione.equals("RR")) {
                raf = new BufferedWriter(new FileWriter(nomeFileOut));
            }

            String scritta_eacOscarti = new StringBuffer("\n\n    ELENCO DELLE DICHIARAZIONI SCARTATE DEL FILE: ").append(Nomedelfile).append("\n\n").toString();
            // The heading naming Nomedelfile is written only when the table is not empty.
            if (!record_err.equals( "")) {
                raf.write(ric + scritta_eacOscarti + record_err);

            }
            else {
                raf.write(ric);
            }
            raf.write("\n");

            if (!tipoFunzione.equals("RR")) {
                raf.close();
            }

        }
        catch (Throwable exc) {

            try {
                if (in != null) {
                    in.close();
                }
            }
            catch (java.io.IOException ee) {
                return 1;
            }
            try {
                raf.close();

                // The cleanup deletes the partly written nomeFileOut. Any error during the delete is
                // ignored.
                File f2 = new File(nomeFileOut);
                boolean success = f2.delete();

            }
            catch (Throwable f29) {

            }
            return 2;
        }
        return ret;
    }


      /**
       * Writes one receipt per R or Q record, giving each the most recent P header as context: R
       * lines go to TestoSingolaRicevuta98 and Q lines to TestoDocumentiScartati98. Only
       * scriviRicevuteEdElenco calls it, so raf is already open. Returns 0 even when a short line
       * stops it early, 1 if the input cannot be opened, and 2 on an IOException.
       */
      private int scriviRicevute() throws IOException {

        int ret = 0;
    boolean stop = false;

    String linea = "";
    BufferedReader in = null;

        File f = null;

        f = new File(nomeFileIn);



    TestoSingolaRicevuta98 tst = new TestoSingolaRicevuta98();
    TestoDocumentiScartati98 tds = new TestoDocumentiScartati98();
    String testo = "";
    try {
      in = new BufferedReader
        (new FileReader(nomeFileIn));
    }
    catch (FileNotFoundException ee) {

      ret = 1;
      if (in != null) {
        in.close();
      }
      raf.close();
      return ret;
    }
    try {

      // testata_prec holds the last P line seen; an R or Q line before any P is passed "" as its
      // header.
      int prima = 1;
      String testata_prec = "";
      while ((linea = in.readLine()) != null) {

        // This early return skips the closing warning and the final newline but leaves raf open
        // for the list that follows.
        if (linea.length() < 2) {
          System.out.println("lunghezza errata");
          in.close();
          return ret;
        }
        // fine sezione
        if (linea.substring(17, 18).equals("Z")) {
          stop = true;
        }
        // A Z record, a 730 or SCE document type, or an "F" at position 60 ends the receipts;
        // the summary and the final newline follow the loop.
        if (linea.substring(27, 30).equals("730") || linea.substring(27, 30).equals("SCE")) {
          stop = true;
        }
        if ((linea.substring(60, 61).equals("F"))) {
          stop = true;
        }

        if (stop) {
          break;
        }
        // testata del file

                if (linea.substring(17, 18).equals("P")) {
                        // Headers are only remembered; they produce no text of their own in this
                        // section.
                        testata_prec = linea;
                }

        if (linea.substring(17, 18).equals("R") || linea.substring(17, 18).equals("Q")) {

                        if (linea.substring(17, 18).equals("R"))
                        testo = tst.getTesto(testata_prec, linea, cr, new Integer (2));
            else
            testo = tds.getTesto(testata_prec, linea, cr, new Integer (2));
            // form feed prima di ogni ricevuta tranne la prima
            if (prima == 1){
                if (tipoFunzione.equals("RR")){
                    scriviNuovaSezione();
                }
                raf.write(testo);
                prima = 0;
            }
            else {
                raf.write('\f' + testo);
            }

        }

      }
      // After the loop, the warning page is added only if some receipts failed, preceded by its
      // own form feed.
      String testoFinale = controlloRicevute();
      if (!testoFinale.equals("")){
            raf.write('\f' + testoFinale);
      }
      raf.write('\n');
      in.close();
    }
    catch (IOException ex) {

      ret = 2;
      in.close();
      raf.close();
    }
    return ret;
  }


    /**
     * Runs three sections in a fixed order on one writer: file receipt, single receipts, then the
     * list. Each section rereads the input from the start. The first non-zero result stops the run
     * and is returned; an IOException from opening or closing the writer gives 2.
     */
    private int scriviRicevuteEdElenco(){
        int ret = 0;
        int retAppoggio;

        try {
            raf = new BufferedWriter(new FileWriter(nomeFileOut));
            if((retAppoggio = scriviRicevutaFile())!=0){
                return retAppoggio;
            }
            if ((retAppoggio = scriviRicevute())!=0){
                return retAppoggio;
            }
            ret = scriviElencoRicevute();
            raf.close();
        }
        catch (IOException ee) {
            ret = 2;
        }


        return ret;
    }


  /**
   * Parses trimmed s as a long and rethrows any NumberFormatException. leggiFilePerElenco discards
   * the value and uses the call only to detect non-numeric input: " 7" yields 7, while "" throws.
   */
  private long trasformaStringa(String s) throws NumberFormatException {

    long ris = 0;

    try {
      ris = Long.parseLong(s.trim());
    }
    catch (NumberFormatException err) {
      throw err;
    }

    return ris;
  }

}
