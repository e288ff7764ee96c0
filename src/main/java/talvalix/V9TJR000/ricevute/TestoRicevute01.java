/*
 * Turns a fixed-width receipt file into a plain-text report. Each record is one line, and the
 * letter at offset 17 gives its kind: P opens a transmission, Q is a rejected declaration, R is an
 * accepted one, and Z ends processing. The public entry scriviFile stores the function code and
 * the file names, creates fresh counters and checks the first record through leggiPrimoRecord. It
 * then sends RE codes to the list writer, RF to the file receipt and RR to scriviRicevuteEdElenco,
 * which runs the file receipt, the single receipts and the list into one shared writer. Text is
 * marked with ~2 and ~1 around emphasised spans, "@&" lines between sections and form feeds
 * between receipts. Return codes are 0 for success, 1 for a missing input or a bad first record,
 * and 2 for a read or write failure.
 */
package talvalix.V9TJR000.ricevute;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Holds the state of one scriviFile run: the function code, the file names, the shared output
 * writer, the counters and the options read from options.cfg. Calls on the same instance overwrite
 * it.
 */
public class TestoRicevute01 extends Ricevuta01
{
   /**
    * Set by scriviFile to the code chosen by the caller. The code selects which writers run and
    * whether they open and close raf themselves ("RR") or reuse it.
    */
   private String tipoFunzione        = "";
   private String nomeFileIn          = "";
   private String nomeFileOut         = "";
   private String Nomedelfile         = "";
   /**
    * Raw six-character counts of rejected and acquired documents, stored by getDocNOK and
    * getDocOK. leggiFilePerElenco calls those two methods first and then reads these fields back
    * to print the counts.
    */
   private String docNOK_S            = ""; 
   private String docOK_S             = "";

   /**
    * Reset to zero at the start of scriviRicevutaFile.
    */
   private int totalePagine           = 0;
   private int totaleRighe            = 0;

   private static String FS              = File.separator;
   
   /**
    * Output writer shared by every writing method. For "RR" it is opened once in
    * scriviRicevuteEdElenco, and the steps skip their own open and close so that their text lands
    * in one file in sequence.
    */
   private BufferedWriter raf;

   /**
    * New for each scriviFile call. It is passed to the single-receipt builder and read by
    * controlloRicevute for the selected, printed and failed totals.
    */
   private ContatoriRicevute cr          = null;


   /**
    * While false, scriviRicevutaFile puts a title naming the file above the list of rejected
    * declarations; when true, only two newlines separate them.
    */
   private boolean        flagTestata    = false;

   /**
    * Both vectors are cleared and refilled on each getHeader or getPagine call, and the same
    * instance is returned, so a reference kept from an earlier call changes as well.
    */
   private Vector VHeader                = new Vector();
   private Vector VPagine                = new Vector();

   /**
    * Static, so every instance shares these two flags; they are exposed only through getPrintPage
    * and getPrintLine.
    */
   private static boolean printPage      = true; // stampo l'header e lo uso per spezzare la pagina
   private static boolean printLine      = false;// non uso spool

   /**
    * Two Booleans built in scriviRicevuteEdElenco from the OP_RIC option and handed to the
    * single-receipt builder when the function is "RR".
    */
   private Vector VOpzioni               = new Vector();

  
/**
    * Divide la denominazione in due righe
    *
    */
   private Vector aggiustaDenom(String stringa, int space)
   {
      // Returns an empty vector when the text already fits. Otherwise it returns a first part of
      // at most space characters and the rest. Example with space 12: "ROSSI MARIO GIUSEPPE" drops
      // back to its last space at index 11, leaving "ROSSI MARIO", and the second part is
      // "GIUSEPPE".
      Vector v = new Vector();
      int spazio_corretto = 0;
      int brk = 0;
      
      if (stringa.length() > space)
      {
         String test = stringa; 
         // Each pass cuts the prefix at its last space until the prefix fits. Because test is
         // always a prefix of stringa, an index found in test is the same index in stringa.
         while (test.length() > space && brk == 0)
         {
            spazio_corretto = test.lastIndexOf(" ");
            
              // The remaining prefix has no space, so the original text is cut hard at space
              // characters. Example with space 10: "ABCDEFGHIJKLMNOP QRS" gives "ABCDEFGHIJ" and
              // "KLMNOP QRS".
              if (spazio_corretto == -1)
              {
                 v.addElement (stringa.substring(0,space));
                 v.addElement (stringa.substring(space));
                 brk = 1;
              }
              else
              {
                 test = test.substring(0,spazio_corretto);
              }           
         }
         
         // The second part starts one character after the last space found, so that space appears
         // in neither line.
         if (brk == 0)
         {
           v.addElement(test);
           v.addElement(stringa.substring(spazio_corretto + 1));
         }
      }
      
      return v;
   }

/**
    * Manda a capo il testo oltre gli 80 caratteri
    *
    */
   private String contaCaratteri(String testo)
   {
      // Inserts only one break. Text longer than 160 characters therefore leaves a second line
      // over 80.
      String toSearch = " ";
      String ritorno = "";

      if (testo.length() > 80)
      {
         int limite   = 80;
         int contatore = 0;
         boolean eseguito = false;
         int trovato  = 0;

         String parte1 = "";
         String parte2 = "";

         // Looks for the last space inside the first 80 characters. Example: with a 90-character
         // text whose last early space is at index 75, parte1 is characters 0 to 74 and parte2
         // starts at 76.
         trovato = testo.substring(contatore,limite).lastIndexOf(toSearch);

         // With no space in the first 80 characters the text is cut at exactly 80, and no
         // character is skipped.
         if (trovato == -1)
         {
            eseguito = true;
            trovato  = limite;
         }

         parte1 = testo.substring(contatore,trovato);

         // Skips the space at the break point so the second line does not begin with it.
         if (!eseguito)
         {
            trovato++;
         }

         parte2 = testo.substring(trovato);

         // The continuation starts with one space, matching the one-space indent of the note lines
         // this text is placed into.
         ritorno = parte1 + "\n " + parte2;
      }
      else
      {
         ritorno = testo;
      }

      return ritorno;
   }
   
   
   /**
    * Controlla caratteri finali
    *
    */
   
   private String controllaCaratteriFinali(String stringa)
   {
      // Trims the ends, then drops every CR and LF anywhere in the text. It is used on the option
      // value read from options.cfg so that a stray carriage return does not break the comparison
      // with "1", "2" or "3".
      String ritorno = "";
      
      stringa = stringa.trim();
      int lunghezza = stringa.length();

      
      for (int t=0;t<lunghezza;t++)
      {
         if ( (!stringa.substring(t,t+1).equals("\r")) &&
              (!stringa.substring(t,t+1).equals("\n")) 
              
            )
         {   
            ritorno +=  stringa.substring(t,t+1);
         }
      }
       
      return ritorno;
      
   }

   /**
    * Controlla stringa
    *
    */
   private String controllaStringa(String stringa)
   {
      // Keeps every character except the double quote (34) and the round brackets (40, 41). It is
      // applied to names before they are printed.
      String ritorno             = "";
      int    lunghezza           = stringa.length();
      int    virgolette_doppie   = 34;
      int tonda_ap = 40;
      int tonda = 41;

      for (int t=0;t<lunghezza;t++)
      {
         char c = stringa.charAt(t);
         
         if ( (c != virgolette_doppie) &&
              (c != tonda_ap) &&
              (c != tonda) 
            )
         {   
            ritorno +=  stringa.substring(t,t+1);
         }
      }
      return ritorno;
   }
   
   /**
    * Controlla le ricevute
    *
    */
   private String controlloRicevute()
   {
      // Returns an empty string when cr reports no failed receipts, so the caller writes no
      // warning page.
      String ritorno = "";

      if (cr.getRicevuteErrate() > 0)
      {
         // The phrase follows the counts: one selected and failed keeps this default; more
         // selected than failed gives "alcune"; several selected and all failed gives "le
         // ricevute". Example: 3 selected and 1 failed gives "alcune ricevute selezionate".
         String parte1 = "la  ricevuta  selezionata  ";

         if (cr.getRicevuteSelezionate() > cr.getRicevuteErrate())
         {
            parte1 = "alcune ricevute selezionate ";
         }
         // Runs after the previous test and can override it, although the two conditions cannot
         // both hold, since one needs selected > failed and the other needs them equal.
         if ( (cr.getRicevuteSelezionate() > 1) && (cr.getRicevuteErrate() == cr.getRicevuteSelezionate()) )
         {
            parte1 = "le  ricevute  selezionate  ";
         }

         String attenzione = "\n"+
         "                              ATTENZIONE !\n\n Non  è stato possibile produrre  "+parte1+"in quanto\n"+
         " la versione  dell'applicazione utilizzata non  è l'ultima disponibile.\n"+
         " E' "+
         " necessario  effettuare  l'aggiornamento  del  software  relativo\n"+
         " all'applicazione  \"Servizio telematico\".\n\n";

         String totali = "                    Totale ricevute selezionate   : "+cr.getRicevuteSelezionate()+"\n\n"+
         "                    Totale ricevute stampate      : "+cr.getRicevuteStampate()+"\n\n"+
         "                    Totale ricevute non elaborate : "+cr.getRicevuteErrate();

         ritorno = attenzione + totali;

      }

      return ritorno;
   }

   /**
    * Crea la stringa con il dettaglio di una dichiarazione scartata
    *
    */
   private String CreaStringa2(String stringa)
   {
      // Builds the detail block for one Q record. It takes the record range from offsets 18 to 27
      // and 80 to 89, the tax code from 38 to 54, the protocol from 54 to 79 and a 60-character
      // name from 246 to 306.
      StringBuffer ritorno       = new StringBuffer();
      String denominazione       = "";
      
      
      String lmotivi                 [] = new String [8];
      String numero_record_da    = "";
      String numero_record_a     = "";
      String codice_fiscale      = "";
      
      String intestazione        = "";
      String etichetta_protocollo = "";
      String nome                = "";
      String nomeC                = "";
      String data_invio          = "";
      String data_invio_S        = "";
      String protocollo          = "";

      /**
       * Estraggo i dati dai records
       */

      numero_record_da          = stringa.substring(18,27);
      numero_record_a           = stringa.substring(80,89);
      // The tax code field is 16 characters. A trimmed length of 16 selects the person layout
      // below, and any other non-blank length selects the company layout.
      codice_fiscale            = stringa.substring(38,54);
      protocollo                = stringa.substring(54,79).trim();

      denominazione             = stringa.substring(246,306);

      /**
       * costruisco intestazione
       * ( denominazione , ragione sociale )
       */

      if ( !codice_fiscale.trim().equals("") )
      {
         nome = denominazione;
         if (codice_fiscale.trim().length() == 16)
         {
            intestazione = "Cognome e nome : ";
            // A person's name is stored as 24 characters of surname followed by the given name.
            // Each part is trimmed and joined with one space, so "ROSSI" padded to 24 plus "MARIO"
            // becomes "ROSSI MARIO".
            nomeC        = denominazione.substring(0,24).trim()+ " " +denominazione.substring(24).trim();
         }
         else
         {
            intestazione = "Denominazione  : ";
            nomeC        = denominazione.trim();
         }
      }

      // Clears the working values before the branch on the first protocol character at offset 54,
      // which sets them again.
      data_invio   = "";
      data_invio_S ="";
      nome         ="";

      /**
       * estraggo la data di invio
       */
      if (stringa.substring(54,55).trim().equals("1"))
      {
         // Type "1" keeps a DDMMYYYY date at 66 to 74 and prints it as DD/MM/YYYY. A blank or
         // all-zero field leaves the date empty.
         if ( !stringa.substring(66,74).trim().equals("") &&
              !stringa.substring(66,74).trim().equals("00000000")
            )
         {
            data_invio = stringa.substring(66,68)+"/"+
                         stringa.substring(68,70)+"/"+
                         stringa.substring(70,74);
         }

         nome        = "";
      }
      else if (stringa.substring(54,55).trim().equals("2"))
      {
         // Type "2" reads the date from 68 to 76 and a name from 55 to 80.
         if ( !stringa.substring(68,76).trim().equals("") &&
              !stringa.substring(68,76).trim().equals("00000000")
            )
         {
            data_invio = stringa.substring(68,70)+"/"+
                         stringa.substring(70,72)+"/"+
                         stringa.substring(72,76);
         }

         if ( !stringa.substring(55,80).trim().equals("") )
         {
            nome = stringa.substring(55,80).trim();
         }
         else
         {
            nome = "";
         }

      }
      else if (stringa.substring(54,55).trim().equals("3"))
      {
         // Type "3" reads the date from 65 to 73 and a name from 55 to 73.
         if ( !stringa.substring(65,73).trim().equals("") &&
              !stringa.substring(65,73).trim().equals("00000000")
            )
         {
            data_invio = stringa.substring(65,67)+"/"+
                         stringa.substring(67,69)+"/"+
                         stringa.substring(69,73);
         }
         if ( !stringa.substring(55,73).trim().equals("") )
         {
            nome = stringa.substring(55,73).trim();
         }
         else
         {
            nome = "";
         }
      }

      // The "data : " prefixed form is used only on the protocol line for types other than "1".
      if (!data_invio.trim().equals(""))
      {
         data_invio_S  = "data : "+data_invio;

      }
      // The label depends on the protocol type: "1" is a presentation date given by the
      // intermediary, and any other type is a protocol from a bank or post office.
      if (!protocollo.equals(""))
      {
         if (stringa.substring(54,55).trim().equals("1"))
         {
             etichetta_protocollo = "Data di presentazione attribuita dall'intermediario : ";
         }
         else
         {
            etichetta_protocollo = "Protocollo attribuito da banca o posta : ";
         }
      }

      /**
       * gestisco record da e a
       */
      ritorno.append("\n\n ~2"+"Record da "+numero_record_da+"  a  "+numero_record_a+ "     Codice fiscale "+codice_fiscale);

      /**
       * gestisco denominazione
       */
      ritorno.append("\n "+intestazione+nomeC);

      /**
       * gestisco data o protocollo di presentazione
       */
      if (stringa.substring(54,55).trim().equals("0")||stringa.substring(54,55).trim().equals(""))
      {
      }
      else if (stringa.substring(54,55).trim().equals("1"))
      {
         // Type "1" prints the label with the bare date. Blank or "0" prints no protocol line at
         // all.
         ritorno.append("\n "+etichetta_protocollo + data_invio);
      }
      else
      {
         // The other types print the label, the name read from the protocol field and the prefixed
         // date.
         ritorno.append("\n "+etichetta_protocollo + nome+"    "+data_invio_S);
      }

      /**
       * gestisco motivi scarto
       */
      ritorno.append("\n\n ~1"+"Motivi di scarto :");
      // The rejection reasons come from getSegnalazioni and are appended after the heading,
      // followed by a trailing newline.
      ritorno.append(getSegnalazioni(stringa,0)+"\n");

      return ritorno.toString();
   }

   /**
    * Crea la stringa contenente la ricevuta del file
    *
    */
   private String CreaStringaRicFile(String stringa)
   {
      // Builds the receipt for a protocolled file from its P record. It uses the protocol at 0 to
      // 17, the transmission date and time at 38 to 52, the production date at 52 to 60, the
      // counts at 341 to 365 and the version at 460 to 462.
      StringBuffer stringa_out          = new StringBuffer();
      
      String versione_software          = "";
      String giorno                     = "";
      String mese                       = "";
      String anno                       = "";
      String ore_formattato             = null;
      String minuti_formattato          = null;
      String secondi                    = null;

      String giorno_t                   = "";
      String mese_t                     = "";
      String anno_t                     = "";

      String produzione           = "\n~2 COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL ";
      String prot                 = " ~2INVIO PROTOCOLLO  N.~1 ";
      String prot_acc             = " ~2DATA DI TRASMISSIONE~1 ";
      String numero_protocollo          = "";
      String data_trasmissione          = "";

      String modello                    = " ~2MODELLO DI DICHIARAZIONE~1  ";
      
      String DichiarazioniTotali        = " ~2DICHIARAZIONI TOTALI~1      ";
      String DichiarazioniAccolte       = " ~2              ACCOLTE~1     ";
      String DichiarazioniScartate      = " ~2              SCARTATE~1    ";
      String DichiarazioniFornAccCong      = " ~2              CONGIUNTE~1   ";

      numero_protocollo  = stringa.substring(0,17);

      // The general header is set from this record before the banner and the model line are
      // appended.
      setTestataGenerale(stringa);

      stringa_out.append(getTestataRF(stringa)+"\n");

      stringa_out.append(modello+getModello()+"\n\n");

      stringa_out.append(prot+numero_protocollo+"\n\n");

      String restituire_acc = stringa.substring(341,347).trim();

      // new Integer throws NumberFormatException on a blank or non-numeric count. In
      // scriviRicevutaFile that reaches the Throwable handler, which deletes the output and
      // returns 2.
      Integer restituire_acc_integer = new Integer(restituire_acc);

      Integer restituire_c_integer = new Integer(0);

      String restituire_scart_S = stringa.substring(347,353).trim();

      Integer restituire_scart = new Integer(restituire_scart_S);

      Integer restituire_dedotte = new Integer(stringa.substring(353,359).trim());

      // Total declarations is accepted plus rejected. Example: 120 accepted and 3 rejected print a
      // total of 123.
      int    restituire     = restituire_acc_integer.intValue() + restituire_scart.intValue();
      int    restituire_c   = restituire_scart.intValue() - restituire_dedotte.intValue();

      // verifica che il numero delle congiunte sia numerico
      if ( !stringa.substring(359,365).trim().equals("") &&
           !stringa.substring(359,365).trim().equals("0") &&
           !stringa.substring(359,365).trim().equals("000000") )
      {
         // The parsed value is discarded. The call is there only to raise NumberFormatException
         // when a non-zero joint count at 359 to 365 is not numeric.
         Integer.valueOf(stringa.substring(359,365).trim());
      }

      // The date is stored year, month, day at 38 to 46 and is reordered here to DD/MM/YYYY.
      giorno                   = stringa.substring(44,46);
      mese                     = stringa.substring(42,44);
      anno                     = stringa.substring(38,42);

      data_trasmissione = giorno+"/"+mese+"/"+anno;

      ore_formattato    = stringa.substring(46,48);
      minuti_formattato = stringa.substring(48,50);
      secondi           = stringa.substring(50,52);

      // Only hours and minutes appear in the receipt. The seconds at 50 to 52 are read but not
      // printed.
      String ore_trasmissione = ore_formattato+":"+minuti_formattato;

      giorno_t = stringa.substring(58,60);
      mese_t   = stringa.substring(56,58);
      anno_t   = stringa.substring(52,56);

      String data_trasm = giorno_t+"/"+mese_t+"/"+anno_t;
      versione_software = "";
      // The version suffix is added only when 460 to 462 is not blank.
      if (!stringa.substring(460,462).trim().equals(""))
         versione_software = "   versione n. "+stringa.substring(460,462).trim();

      stringa_out.append(prot_acc+data_trasmissione+"   ore "+ore_trasmissione+"\n\n");

      stringa_out.append(DichiarazioniTotali+allineaImporto(String.valueOf(restituire),6)+"\n");
      stringa_out.append(DichiarazioniAccolte+allineaImporto(restituire_acc,6)+"\n");
      stringa_out.append(DichiarazioniScartate+allineaImporto(restituire_scart_S,6)+"\n");

      /**
       * 730
       */
      if ( stringa.substring(27,30).toUpperCase().equals("730") )
      {
         // The joint-declarations line is printed only when the model code at 27 to 30 is 730.
         stringa_out.append(DichiarazioniFornAccCong+allineaImporto(stringa.substring(359,365),6)+"\n");
      }

      /**
       * attestazione
       */
      stringa_out.append("\n Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la\n"+
                         " trasmissione telematica delle dichiarazioni.\n");

      // The production date read from 52 to 60 closes the attestation, followed by the optional
      // version.
      stringa_out.append(produzione+data_trasm+versione_software+"~1");

      stringa_out.append(getSezioneNote(stringa));

      return stringa_out.toString();
   }


   /**
    * Crea la stringa contenente le ricevute dello scarto
    *
    */
   private String creaStringaScarti(String stringa)
   {
      // Builds the receipt for a file that was not protocolled. It uses the same header fields as
      // CreaStringaRicFile, but in place of the counts it gives the rejection reason stored at 365
      // to 445.
      StringBuffer stringa_out               = new StringBuffer();

      String versione_software          = "";
      String giorno                     = "";
      String mese                       = "";
      String anno                       = "";
      String ore_formattato             = null;
      String minuti_formattato          = null;
      String secondi                    = null;

      String giorno_t                   = "";
      String mese_t                     = "";
      String anno_t                     = "";
      
      String produzione                 = "\n\n ~2DATA DI PRODUZIONE DELLA RICEVUTA~1       ";
      String prot                       = " ~2INVIO PROTOCOLLO  N.~1 ";
      String prot_acc                   = " ~2DATA DI TRASMISSIONE~1 ";
      String numero_protocollo          = "";
      String data_trasmissione          = "";

      String modello                    = " ~2MODELLO DI DICHIARAZIONE~1  ";

      String LeggendaFileScartato = "";

      numero_protocollo  = stringa.substring(0,17);

      setTestataGenerale(stringa);

      // Unlike the protocolled receipt, no newline follows the banner here, because the model
      // line's own leading space follows it directly.
      stringa_out.append(getTestataRF(stringa));

      stringa_out.append(modello+getModello()+"\n\n");

      stringa_out.append(prot+numero_protocollo+"\n\n");

      giorno                   = stringa.substring(44,46);
      mese                     = stringa.substring(42,44);
      anno                     = stringa.substring(38,42);

      data_trasmissione = giorno+"/"+mese+"/"+anno;

      ore_formattato    = stringa.substring(46,48);
      minuti_formattato = stringa.substring(48,50);
      secondi           = stringa.substring(50,52);

      String ore_trasmissione = ore_formattato+":"+minuti_formattato;

      stringa_out.append(prot_acc+data_trasmissione+"   ore "+ore_trasmissione+"\n");

      LeggendaFileScartato = "\n ~2Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo :";

      /** motivo di scarto del file */
      String motivo_scarto = stringa.substring(365,445).trim();

      // The reason is trimmed and closed with a full stop inside the emphasis markers.
      stringa_out.append(LeggendaFileScartato+"\n "+motivo_scarto+".~1");

      giorno_t = stringa.substring(58,60);
      mese_t   = stringa.substring(56,58);
      anno_t   = stringa.substring(52,56);

      String data_trasm = giorno_t+"/"+mese_t+"/"+anno_t;
      versione_software = "";
      if (!stringa.substring(460,462).trim().equals(""))
         versione_software = "   versione n. "+stringa.substring(460,462).trim();

      stringa_out.append(produzione+data_trasm+versione_software);

      stringa_out.append(getSezioneNote(stringa)+"\n");

      return stringa_out.toString();
   }

   public Integer getDocNOK(String stringa)
   {
      Integer docNOK = new Integer(0);
      // Stores the raw six characters at 347 to 353 as a side effect. They are parsed without
      // trimming, so a field containing spaces throws NumberFormatException to the caller.
      docNOK_S = stringa.substring(347,353);
      docNOK  = new Integer(stringa.substring(347,353));
      return docNOK;
   }
   public Integer getDocOK(String stringa)
   {
      Integer docOK = new Integer(0);
      // Same pattern for the acquired count at 341 to 347, stored in docOK_S.
      docOK_S = stringa.substring(341,347);
      docOK  = new Integer(stringa.substring(341,347));
      return docOK;
   }
   
   /**
    * Carica i dati dell'header
    */
   public Vector getHeader(String stringa)
   {
      Vector tmp             = new Vector();

      try
      {
         // Builds the headers for a function code. "RF" adds the rejected-list continuation title,
         // "RI" adds the two sub-header entries and "RE" adds the list column header. "RR" matches
         // all three tests, so it gets four entries in that order.
         VHeader.removeAllElements();

         if ( (stringa.equals("RF")) ||  (stringa.equals("RR")) )
         {
            VHeader.addElement("\n                  ~2ELENCO DELLE DICHIARAZIONI SCARTATE (segue)~1\n");
         }

         if ( (stringa.equals("RI")) ||  (stringa.equals("RR")) )
         {
            // getSubHeader must supply at least two elements, because the first two are copied by
            // index.
            tmp = getSubHeader();

            VHeader.addElement(tmp.elementAt(0));
            VHeader.addElement(tmp.elementAt(1));
         }

         // gestione elenco ricevute
         if ( (stringa.equals("RE")) ||  (stringa.equals("RR")) )
         {
            String tmp_rf = "\n                 ~2ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI~1\n\n";
            tmp_rf = tmp_rf+"~2Esito    Protocollo   Codice fiscale           Denominazione~1\n";
            tmp_rf = tmp_rf+"          ~2documenti~1";
            VHeader.addElement(tmp_rf);
         }

      }
      catch(Throwable t)
      {
         t.printStackTrace();
      }

      return VHeader;
   }

   /**
    * Adds one Integer 2 for each header entry getHeader adds for the same code: one for "RF", two
    * for "RI", one for "RE" and four for "RR". This keeps the two vectors the same length.
    */
   public Vector getPagine(String stringa)
   {
      try 
      {
         VPagine.removeAllElements();

         if ( (stringa.equals("RF")) ||  (stringa.equals("RR")) )
         {
            VPagine.addElement(new Integer(2));
         }
         if ( (stringa.equals("RI")) ||  (stringa.equals("RR")) )
         {
            VPagine.addElement(new Integer(2));
            VPagine.addElement(new Integer(2));
         }
         if ( (stringa.equals("RE")) ||  (stringa.equals("RR")) )
         {
            VPagine.addElement(new Integer(2));
         }
      }
      catch(Throwable t)
      {
         t.printStackTrace();
      }
      return VPagine;
   }

   public Vector getPrintHeader()
   {
      // Returns the general header most recently set by setTestataGenerale while the records were
      // processed.
      return getTestataGenerale();
   }


   public boolean getPrintLine()
   {
      return printLine;
   }

   public boolean getPrintPage()
   {
      return printPage;
   }

   /**
    * Crea la sezione delle note tecniche
    */
   private String getSezioneNote(String stringa)
   {
      // Builds the technical notes block that closes each receipt. It reads the sender at 60 to
      // 142, the sending type at 142 to 145, the intermediary at 145 to 224, the identifier at 232
      // to 332, the part and total at 445 to 453, the software version and date at 468 to 483 and
      // the file name at 523 to 553.
      StringBuffer dati_note            = new StringBuffer();

      String campoT     = "";

      campoT   = "\n\n --------------------------------------------------------------------------------------";
      dati_note.append(campoT+"\n");

      String titolo = "";
      titolo        = "                                   ~2NOTE TECNICHE~1\n\n";
      String intestazione_alt_resp = "";
      String codice_fiscale = "";

      codice_fiscale       = stringa.substring(63,79);
      String codice_f      = stringa.substring(60,63);
      String nome      = stringa.substring(82,142);
      String codice_f_invio    = stringa.substring(79,82);
      String codice_fiscale_iv = stringa.substring(145,161);
      String nome_invio        = stringa.substring(164,224);
      String codice_f_inv  = stringa.substring(161,164);
      String tipo_invio        = stringa.substring(142,145);
      String f30               = "F30";

      dati_note.append(titolo);
      dati_note.append(" Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998\n "+
                       "e successive modificazioni.\n\n");
      
      // The "sent by" section is printed when the sending type is "F30" or an intermediary tax
      // code is present.
      if (tipo_invio.equals(f30)||( !codice_fiscale_iv.trim().equals("")))
      {
         intestazione_alt_resp   = " Invio effettuato da : ";
      }

      String codice_resp = "";

      if (!stringa.substring(145,161).trim().equals(""))
      {
         if (!stringa.substring(145,161).trim().equals(codice_fiscale.trim()))
         {
            codice_resp = stringa.substring(145,161).trim();
         }
      }

      String intestazione = "";
      String nome_convert = "";

      if (!nome.equals(""))
      {
         intestazione = "  denominazione  : ";
         nome_convert = nome.trim();
         // A 16-character tax code marks a person, whose 60-character name splits into a
         // 24-character surname and a given name. Otherwise the whole field is trimmed as a
         // company name.
         if (codice_fiscale.trim().length() == 16)
         {
            intestazione = "  cognome e nome : ";
            nome_convert = nome.substring(0,24).trim() + " " + nome.substring(24).trim();
         }
         // Quotes and round brackets are removed from the name before it is printed.
         nome = controllaStringa(nome_convert);

      }

      String nome_invio2   = "";

      Integer fornitura     = null;
      Integer totale_forn   = null;

      if (!stringa.substring(445,453).trim().equals(""))
      {
         if ( !stringa.substring(445,453).trim().equals("00000000") && 
              !stringa.substring(445,453).trim().equals("00010001") 
            )
         {
            // Part and total are four digits each and are printed as integers, so leading zeros
            // drop. Blank, "00000000" or "00010001" at 445-453 omits the sentence.
            fornitura     = new Integer(stringa.substring(445,449));
            totale_forn   = new Integer(stringa.substring(449,453));

            // Example: "00030005" at 445 to 453 prints "fornitura n. 3 delle 5 totali".
            dati_note.append(" Il file e' relativo alla fornitura n. "+fornitura.intValue()+
            " delle "+totale_forn.intValue()+" totali dichiarate.\n\n");
         }
      }

      /**
       * dati responsabile invio
       */

      dati_note.append(" Responsabile della trasmissione:\n"+
 	               "   "+intestazione+nome+"\n");

      dati_note.append("     codice fiscale : "+codice_fiscale);
      
           
      dati_note.append("\n\n");
      
      /**
       * dati intermediario abilitato con delega
       */
      if ( !codice_fiscale_iv.trim().equals("") )
      {
         // The intermediary's name is formatted with the same 16-character person test. The
         // intestazione label is reused, so it now describes the intermediary.
         intestazione = "  denominazione  : ";
         nome_invio2   = nome_invio.trim();
         if (codice_fiscale_iv.trim().length() == 16)
         {
            intestazione = "  cognome e nome : ";
            nome_invio2   = nome_invio.substring(0,24).trim() + " " + nome_invio.substring(24).trim();
         }
         nome_invio = controllaStringa(nome_invio2);
      }

      if (!intestazione_alt_resp.equals(""))
      {
         dati_note.append(intestazione_alt_resp+"\n");
         dati_note.append("   "+intestazione+nome_invio+"\n");
         dati_note.append("     codice fiscale : "+codice_fiscale_iv);
         dati_note.append("\n\n");
      }
      
      /**
       * dati mittente
       */
      String nomefile;
      // The user identifier is up to 100 characters from 232 to 332, and the file name is up to 30
      // characters from 523 to 553. Both are trimmed.
      String identificativo     = stringa.substring(232,332).trim();

      nomefile                  = stringa.substring(523,553).trim();

      String identificativo_S   = "";

      if (!nomefile.equals("") )
      {
          String titoloo = " Nome del file: "+nomefile+"\n" ;
          dati_note.append(titoloo);
      }

      // Identifiers longer than 80 characters are wrapped once by contaCaratteri, so a
      // 100-character identifier prints on two lines.
      if (identificativo.trim().length() > 80)
      {
         identificativo_S = contaCaratteri(identificativo.trim());
      }
      else
      {
         identificativo_S = identificativo.trim();
      }

      if (!identificativo_S.trim().equals(""))
      {
         // Identifiers over 30 characters start on a new line below the label. Shorter ones follow
         // the label on the same line.
         if (identificativo.trim().length() > 30)
         {
            dati_note.append( "\n Identificativo del file attribuito dall'utente: \n "+identificativo_S+"\n");
         }
         else
         {
            dati_note.append( "\n Identificativo del file attribuito dall'utente: "+identificativo_S+"\n");
         }
      }


      String label_software     = "";

      label_software = "Versione e data del software di controllo";

      // A "1" at offset 482 labels the version as control software, and anything else labels it as
      // compilation software.
      if ( stringa.substring(482,483).equals("1") )
         label_software = "Versione e data del software di controllo";
      else
         label_software = "Versione e data del software di compilazione";

      // Model code ELI prints no software version line.
      if (!stringa.substring(27,30).equals("ELI"))
      {
         // Each two-digit version part is parsed to drop its leading zero, so "010203" prints as
         // "1.2.3". The DDMMYYYY date at 474 to 482 is printed as is. A non-numeric part throws
         // NumberFormatException.
         dati_note.append("\n "+label_software+": "+ 
			  new Integer(stringa.substring(468,470)).intValue()+"."+
                          new Integer(stringa.substring(470,472)).intValue()+"."+
                          new Integer(stringa.substring(472,474)).intValue()+
                          " del "+
                          stringa.substring(474,476)+"/"+
                          stringa.substring(476,478)+"/"+
                          stringa.substring(478,482));

      }

      dati_note.append(campoT);

      return dati_note.toString() ;
   }

   private String getTestataRF(String stringa)
   {
      // The banner depends on offset 467: "1" marks an experimental transmission that is not valid
      // for filing, and anything else prints the standard receipt notice.
      String tEmersione = "";
      String tBase      = "";
      String intestazione = "";

			tBase           = "\n\n              ~2SERVIZIO TELEMATICO DI PRESENTAZIONE DELLE DICHIARAZIONI~1";

      if ( stringa.substring(467,468).equals("1") )
      {
         tEmersione = "\n\n                     ~2TRASMISSIONE EFFETTUATA IN VIA SPERIMENTALE~1\n             ~2NON VALIDA AI FINI DELLA PRESENTAZIONE DELLA DICHIARAZIONE~1\n";
      }
      else
      {
         tEmersione = "\n\n     ~2COMUNICAZIONE DI AVVENUTO RICEVIMENTO (art. 3, comma 10, D.P.R. 322/1998)~1\n";
      }

      intestazione = tBase + tEmersione;
      return intestazione;
    }

   private String leggi_opzioni()
   {
      // Reads options.cfg from the working directory. The value is taken after the first space of
      // the line containing "OP_RIC:", so "OP_RIC: 2" yields "2". If several lines match, the last
      // one wins. A missing file or an I/O error returns the last value found, or an empty string
      // if there was none.
      String ritorno = "";

      File f = new File("options.cfg");

      if(f.exists())
      {
         try
         {
            RandomAccessFile opt = new RandomAccessFile("options.cfg","r");

            String temp = null;

            while( (temp=opt.readLine()) != null)
            {
               if(temp.indexOf("OP_RIC:") != -1)
               {
                  // If the line has no space, indexOf returns -1, and the whole line becomes the
                  // value.
                  ritorno = temp.substring(temp.indexOf(" ")+1);
                  ritorno = this.controllaCaratteriFinali(ritorno);
               }
            }
            opt.close();
         }
         catch(IOException e)
         {
         }
      }
      return ritorno;
   }

   /**
    * Legge il file per produrre l'elenco delle ricevute
    *
    */
   private int leggiFilePerElenco() throws IOException
   {
      // Writes the list of acquired and/or rejected documents. Each P record starts a section with
      // its protocol, file name, type and counts, and each selected R or Q record adds a row. It
      // returns 0 on completion or early stop, 1 if the input is missing and 2 on an I/O error.
      String codice_soggetto    = "";
      String denominazione      = "";

      String protocollo_rf      = "";

      String nome_file          = "";

      String cognome_nome       = "";
      String tipo_documento     = "";

      String tipo_documento_rf  = "";

      String stringa = "";
      String tmp = "";

      Vector v = new Vector();

      BufferedReader reader     = null;
      int eseguito              = 0;

      int documentiok_complessivo   = 0;
      int stampa = 0;
      int zett_trovato              = 0;

      File f = new File(nomeFileIn);

      // With "RR" the writer already holds the receipts and stays open for the caller, so the list
      // is appended to them.
      if (! tipoFunzione.equals("RR") )
      {
         raf = new BufferedWriter(new FileWriter(nomeFileOut));
      }

      /** Lettura delle ricevute dal file */
      try
      {
         reader = new BufferedReader( new FileReader(nomeFileIn) );
      }
      catch (FileNotFoundException foe) 
      {
         eseguito = 1;
         reader.close();
         raf.close();
         return eseguito;
      }

      try
      {
         stampa = 0;

         while ( (stringa=reader.readLine()) != null)
         {
            // A line shorter than 2 characters stops the list, closes the streams and returns 0.
            if (stringa.length() < 2)
            {
               System.out.println("lunghezza errata");
               reader.close();
               raf.close();
               return eseguito;
            }

            // A Z record ends the list. Nothing after it is read.
            if ( stringa.substring(17,18).equals("Z") )
            {
               zett_trovato = 1;
            }

            if (zett_trovato == 1)
            {
               reader.close();
               raf.close();
               return eseguito;
            }

            // A P record opens a new section. It also sets the general header, which later rows
            // and the page header depend on.
            if ( stringa.substring(17,18).equals("P") )
            {

               protocollo_rf     = stringa.substring(0,17);
               nome_file         = "";
               tipo_documento    = "";

               try
               {
                  // verifica che l'anno del modello sia numerico
                  trasformaStringa(stringa.substring(30,32).trim());

                  // Default form is code, slash and year, e.g. "730/01". The known codes below
                  // replace it with a descriptive label. The SC and ELI labels do not use the
                  // year.
                  tipo_documento = stringa.substring(27,30)+ "/" + stringa.substring(30,32);

                if ( stringa.substring(27,30).toUpperCase().equals("UNI") )
                {
                  tipo_documento = "Unico/20"+stringa.substring(30,32)+" Persone fisiche";
                }
                else if ( stringa.substring(27,30).toUpperCase().equals("U50") )
                {
                  tipo_documento = "Unico/20"+stringa.substring(30,32)+" Societa' di persone"+
                                   " ed\nequiparate";
                }
                else if ( stringa.substring(27,30).toUpperCase().equals("U60") )
                {
                  tipo_documento = "Unico/20"+stringa.substring(30,32)+" Societa' di capitali enti"+
                                   "\ncommerciali ed equiparati";
                }
                else if ( stringa.substring(27,30).toUpperCase().equals("U61") )
                {
                  tipo_documento = "Unico/20"+stringa.substring(30,32)+" Enti non commerciali ed"+
                                   "\nequiparati";
                }
                else if ( stringa.substring(27,30).toUpperCase().equals("IVP") )
                {
                  tipo_documento = "IVA Periodica 20"+stringa.substring(30,32);
                }
                else if ( stringa.substring(27,30).toUpperCase().startsWith("SC") )
                {
                  tipo_documento = "Scelta dell'8 per mille 2001";
                }
                else if ( stringa.substring(27,30).toUpperCase().startsWith("ELI") )
                {
                  tipo_documento = "Emersione lavoro irregolare 2001";
                }

               }
               catch (NumberFormatException nfe)

               {
                  tipo_documento = stringa.substring(27,32);
               }

               String data_fornitura = stringa.substring(44,46) + "/" + stringa.substring(42,44) + "/" +
               stringa.substring(38,42);

               nome_file      = stringa.substring(232,332);

               documentiok_complessivo  = new Integer(stringa.substring(341,347)).intValue();

               setTestataGenerale(stringa);

              // In "RR" a "@&" break separates this section from the receipts written before it.
              if (tipoFunzione.equals("RR"))
               {
                  scriviNuovaSezione();
               }

               String NUOVA_SEZIONE = "";

               // The title follows the code: "RE" and "RR" list acquired and rejected documents,
               // "RE1" only acquired ones and "RE2" only rejected ones. Any other code writes an
               // empty title.
               if (tipoFunzione.equals("RE") || tipoFunzione.equals("RR"))
               {
                  NUOVA_SEZIONE = "\n                 ~2ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI~1\n\n";
               }
               if (tipoFunzione.equals("RE1"))
               {
                  NUOVA_SEZIONE = "\n                        ~2ELENCO DEI DOCUMENTI ACQUISITI~1\n\n";
               }
               if (tipoFunzione.equals("RE2"))
               {
                  NUOVA_SEZIONE = "\n                        ~2ELENCO DEI DOCUMENTI SCARTATI~1\n\n";
               }

               raf.write(NUOVA_SEZIONE);

               String PROT_RIC = "~2PROTOCOLLO DI RICEZIONE : ~1"+ protocollo_rf;

               raf.write(PROT_RIC + "\n");

               String NOME_FILE = "~2NOME DEL FILE       : ~1"+ stringa.substring(523,553).trim();

               raf.write(NOME_FILE +  "\n");

               String TIPO_DOCUMENTO = "~2TIPO DI DOCUMENTO   : ~1"+ tipo_documento;

               raf.write(TIPO_DOCUMENTO + "\n");

               // Called for their side effect of filling docOK_S and docNOK_S, which are printed
               // next.
               getDocOK(stringa);
               getDocNOK(stringa);

               String DOC_OK  = "~2DOCUMENTI ACQUISITI : ~1" + allineaImporto(docOK_S.trim(),6);

               raf.write(DOC_OK + "\n");

               String DOC_NOK = "~2DOCUMENTI SCARTATI  : ~1"+ allineaImporto(docNOK_S.trim(),6);

               raf.write(DOC_NOK+"\n"+"\n");

               String sImportoDescrizioni_base = "~2Esito    Protocollo   Codice fiscale           Denominazione~1";

               raf.write(sImportoDescrizioni_base + "\n");

               String sImportoDescrizioni_base_2 = "          ~2documenti~1";

               raf.write(sImportoDescrizioni_base_2 + "\n");

            }

            // Row selection: R records are printed for "RE", "RE1" and "RR"; Q records are printed
            // for "RE", "RE2" and "RR". P and other records give no row.
            stampa = 0;

            if ( stringa.substring(17,18).equals("R") && (tipoFunzione.equals("RE1")) )
            {
               stampa = 1;
            }
            if ( stringa.substring(17,18).equals("R") && (tipoFunzione.equals("RE")) )
            {
               stampa = 1;
            }
            if ( stringa.substring(17,18).equals("Q") && (tipoFunzione.equals("RE2")) )
            {
               stampa = 1;
            }
            if ( stringa.substring(17,18).equals("Q") && (tipoFunzione.equals("RE")) )
            {
               stampa = 1;
            }
            /** nella funzione RR tutte le ricevute e gli scarti
            */
            if ( stringa.substring(17,18).equals("R") && (tipoFunzione.equals("RR")) )
            {
               stampa = 1;
            }
            if ( stringa.substring(17,18).equals("Q") && (tipoFunzione.equals("RR")) )
            {
               stampa = 1;
            }

            if (stampa == 1)
            {
               if ( stringa.substring(17,18).equals("R") )
               {
                  // Accepted rows show the six characters at 32 to 38 in the protocol column.
                  // Rejected rows show dashes of the same width.
                  tipo_documento = stringa.substring(32,38);
               }
               else
               {
                  tipo_documento = " ---- ";
               }

               tipo_documento_rf = "scartato ";

               if ( stringa.substring(17,18).equals("R") )
               {
                  tipo_documento_rf = "acquisito";
               }

               codice_soggetto      = stringa.substring(38,54);
               denominazione        = stringa.substring(246,306);
               cognome_nome  = "";

               // Same 16-character test as elsewhere: a person's 24-character surname and the
               // given name are joined with one space, and a company name is trimmed.
               if (codice_soggetto.trim().length() == 16)
               {
                  cognome_nome = denominazione.substring(0,24).trim() + " " + denominazione.substring(24).trim();
               }
               else
               {
                  cognome_nome         = denominazione.trim();
               }

               cognome_nome = controllaStringa(cognome_nome);

               v.removeAllElements();

               // Names over 45 characters are split by aggiustaDenom, which returns two parts at
               // that length. The second part goes on its own line.
               if (cognome_nome.length() > 45)
               {
                  v = aggiustaDenom(cognome_nome,45);
               }
               else
               {
                  v.addElement(cognome_nome);
               }

               tmp = tipo_documento_rf+ "  " +tipo_documento+ "     " + codice_soggetto + "  " + v.elementAt(0);

               raf.write(tmp + "\n");

               if (v.size() > 1)
               {
                 // The 40-space indent equals the width before the name column: 9 (result) + 2 + 6
                 // (protocol) + 5 + 16 (tax code) + 2 = 40.
                 tmp = "                                        "+ v.elementAt(1);

                 raf.write(tmp + "\n");
               }

            }
         }

         reader.close();

         // In "RR" the writer is left open, and scriviRicevuteEdElenco closes it.
         if (! tipoFunzione.equals("RR") )
         {
            raf.close();   
         }
      }
      catch(IOException ioe)
      {
         ioe.printStackTrace();
         eseguito = 2;
         reader.close();
         raf.close();
      }
      return eseguito;
   }

   /**
    * Legge primo record dal file
    */
   public int leggiPrimoRecord(String nomeFile)
   {
      // Checks the first record before any output is written. It returns 1 for a missing file or
      // when offset 17 holds neither P nor Z, 2 for an empty file or a read error, and otherwise
      // the result of controllaVersione.
      String stringa             = "";
      BufferedReader br          = null;
      int eseguito               = 0;

      /**
       * Legge primo record
       */
      try
      {
         br = new BufferedReader(new FileReader(nomeFile));
      }
      catch (FileNotFoundException fnfex)
      {
         return eseguito = 1;
      }

      try
      {
         stringa = br.readLine();
         // An empty file is a read error.
         if (stringa == null)
         {
            br.close();
            return eseguito = 2;
         }

         // startsWith with an offset returns false for lines too short to reach offset 17, so a
         // short first record yields 1 without an index error.
         if ((! stringa.startsWith("P", 17)) && (! stringa.startsWith("Z", 17)) )
         {
            eseguito = 1;
         }
         else
         {
            eseguito = controllaVersione(stringa);
         }

         br.close();
      }
      catch (IOException ioe)
      {
         ioe.printStackTrace();
         eseguito = 2;
      }

      return eseguito;
   }
   /**
    * Scrive un elenco delle ricevute lette dal file
    */
   private int scriviElencoRicevute()
   {
      // An IOException that escapes leggiFilePerElenco, for example when the output cannot be
      // opened, is reported as 1.
      int eseguito = 0;

      try
      {
         eseguito = leggiFilePerElenco();
      }
      catch (IOException ioe)
      {
         eseguito = 1;
      }
      return eseguito;
   }

   /**
    * @param tipoFunzione Definisce il tipo di funzione da eseguire (Ricevuta file, ricevuta record, elenco ricevute)
    * @param nomeFileIn Definisce il nome e percorso del file da leggere
    * @param nomeFileOut Definisce il nome e il percorso del file da scrivere
    */
   public int scriviFile(String tipoFunzione, String nomeFileIn, String nomeFileOut)
   {
      int eseguito         = 0;

      this.tipoFunzione   = tipoFunzione;
      this.nomeFileIn     = nomeFileIn;
      this.nomeFileOut    = nomeFileOut;

      // Counters start at zero on every call, so totals never carry over from a previous run.
      cr                = new ContatoriRicevute();

      eseguito = leggiPrimoRecord(this.nomeFileIn);

      // Only a first-record check of 0 lets any writer run. Otherwise that code is returned as is.
      if (eseguito == 0)
      {
         // startsWith covers "RE", "RE1" and "RE2". A code matching none of the three branches
         // returns 0 without writing anything.
         if (tipoFunzione.startsWith("RE"))
            eseguito = scriviElencoRicevute();

         if (tipoFunzione.equals("RF"))
            eseguito = scriviRicevutaFile();

         if (tipoFunzione.equals("RR"))
         {
            eseguito = scriviRicevuteEdElenco();
         }
      }
      
      return eseguito;
   }

   /**
    * Scrive il separatore di nuova sezione
    */
   private void scriviNuovaSezione()
   {
      // Writes "@&" on its own line as the section break. A write error is ignored.
      String pageBR    = "@&" + "\n";

      try
      {
         raf.write(pageBR);
      }
      catch(IOException ioe)
      {
      }
   }
   
   /**
    * Scrive la Ricevuta del file
    */
   private int scriviRicevutaFile()
   {
      // Writes the file receipt. A P first record gives the full receipt, followed by one detail
      // block per Q record when the rejected count is positive. A Z first record gives the
      // rejected-file receipt. It returns 0, 1 if closing the input fails, or 2 on any other
      // failure.
      BufferedReader br                = null;
      StringBuffer    sb               = null;


      String stringa                   = "";
      String out                       = "";
      String out1                      = "";

      int eseguito                     = 0;
      // Compared with a char below, so it matches the letter Q at offset 17.
      int nuovapagina                  = 81; // record di tipo 'Q' (dichiarazione scartata)

      try
      {
           br = new BufferedReader(new FileReader(nomeFileIn));

           sb = new StringBuffer();

           totaleRighe                       = 0;
           totalePagine                      = 0;

            /** Leggo il primo record*/
            stringa  = br.readLine();
            // The result is discarded. On an empty file the null line throws NullPointerException,
            // which the Throwable handler turns into 2.
            stringa.length();

            /** Funzione che restituisce la stringa della ricevuta */
            setTestataGenerale(stringa);

            // leggiPrimoRecord has already accepted only P or Z here, so a record that is not P is
            // the Z of a rejected file.
            if ( stringa.substring(17,18).equals("P"))
            {
               out = CreaStringaRicFile(stringa);
            }
            else {
               /**
                * se non protocollato il file e' scartato
                */
               out = creaStringaScarti(stringa);
            }

            // The rejected count always comes from the first record. Its characters must be
            // numeric, or the handler returns 2.
            Integer docNOK = new Integer(stringa.substring(347,353));
            String nomedelfile = stringa.substring(523,553).trim();

            // Detail blocks are built only for a protocolled file with at least one rejection.
            // Every remaining line is scanned, and lines of 2 characters or fewer are skipped.
            if ( (docNOK.intValue() > 0) && ( stringa.substring(17,18).equals("P") ) )
            {
                  totaleRighe = totaleRighe +  5;

               /**
               *
               * Elaboro scarti e motivo scarto
               *
               */
                 while( (stringa=br.readLine()) != null)
                 {
                    if (stringa.length()>2)
                    {
                       if ( stringa.substring(17,18).charAt(0) == nuovapagina)
                       {
                          sb.append(CreaStringa2(stringa));
                       }
                    }
                 }
                 out1 = sb.toString();
            }

            try 
            {
               br.close();
            }
            catch(IOException ioe) 
            {
               return eseguito = 1;
            }

            // Opened after the input is fully read, so a failed parse never truncates an existing
            // output file. "RR" reuses the writer its caller opened.
            if (! tipoFunzione.equals("RR") )
            {
               raf = new BufferedWriter(new FileWriter(nomeFileOut));
            }

            String nome_file_output = "";

            if (!flagTestata)
            {
               nome_file_output = "\n\n     ~2ELENCO DELLE DICHIARAZIONI SCARTATE DEL FILE: "+nomedelfile+"~1\n";
            }
            else
            {
               nome_file_output = "\n\n";
            }

            // The title and the detail blocks follow the receipt only when at least one Q record
            // produced text.
            if (!out1.equals(""))
            {
               /**
                *
                * Stampo l'output
                *
                */
               raf.write(out + nome_file_output + out1);
            }
            else
            {
               /**
                *
                * Stampo l'output
                *
                */
               raf.write(out);
            }

            /**
             * Aggiungo a capo alla fine della stampa
             */
            raf.write("\n");

            if (! tipoFunzione.equals("RR"))
            {
               raf.close();
            }
      }
      catch (Throwable t)
      {
         t.printStackTrace();
         // Returns 1 if closing the input fails. Otherwise it closes the writer, deletes the partly
         // written output and returns 2.
         try { br.close(); } catch(IOException ioe) { return eseguito = 1; }
         try { raf.close(); new File(nomeFileOut).delete(); } catch (Throwable throwable) {}
         return eseguito = 2;
      }
      return eseguito;
   }

   /**
    * Scrive le Ricevute lette dal file
    */
   private int scriviRicevute() throws IOException
   {
      // Writes one receipt per R or Q record using the single-receipt builder. It is reached only
      // through scriviRicevuteEdElenco, so the function is always "RR" here, which is what fills
      // tmp. It returns 0, 1 if the input is missing, or 2 on an I/O error.
      int    eseguito                  = 0;
      int    zett_trovato              = 0;
      File f = new File(nomeFileIn);


      // One builder is reused for every record and receives the current P record, the record
      // itself and the shared counters.
      Ricevuta01 f_singola_ricevuta   = new TestoSingolaRicevuta01();

      BufferedReader br                = null;

      String stringa                   = "";
      String stringa_out               = "";
      String tmp                       = "";
      String primo_rec                 = "";

      int primaRicevuta                = 1;
      int a_capo                       = 10;
      char nuova_pagina                = '\f';

      /** Lettura delle ricevute dal file */
      try
      {
         br = new BufferedReader(new FileReader(nomeFileIn));
      }
      catch (FileNotFoundException foe)
      {
         eseguito = 1;
         br.close();
         raf.close();
         return eseguito;
      }

      try
      {
         /** Lettura degli altri records */
         while ( (stringa=br.readLine()) != null)
         {
            // A line shorter than 2 characters returns 0 at once, before the warning page and the
            // final newline are written.
            if (stringa.length() < 2)
            {
               System.out.println("lunghezza errata");
               br.close();
               return eseguito;
            }

            if ( stringa.substring(17,18).equals("Z") )
            {
               zett_trovato = 1;
            }

            // A model code starting with SC stops the loop just like a Z record.
            if ( stringa.substring(27,30).startsWith("SC") )
            {
               zett_trovato = 1;
            }

                 // Leaving the loop here writes the summary page and the trailing newline after it.
                 if (zett_trovato == 1)
               {
                  break;
               }


            // The latest P record is kept as primo_rec, and the general header is reset, so each
            // following R or Q is rendered against its own transmission.
            if ( stringa.substring(17,18).equals("P") )
            {
               primo_rec = stringa;

               setTestataGenerale(stringa);

            }
            

 if ( ( stringa.substring(17,18).equals("R" )) || (stringa.substring(17,18).equals("Q")) )
            {
              
               if (tipoFunzione.equals("RR"))
               {
                  f_singola_ricevuta.setVOpzioni(VOpzioni);
               }

               if (tipoFunzione.equals("RR"))
               {
                  tmp = f_singola_ricevuta.getTesto(primo_rec,stringa,cr,new Integer(3));
               }

               // The first receipt is preceded by a "@&" section break. Each later one starts with
               // a form feed, so every receipt begins a new page.
               if ( primaRicevuta != 0 )
               {
                   if (tipoFunzione.equals("RR"))
                   {
                      scriviNuovaSezione();
                   }

                  raf.write(tmp);
                  primaRicevuta = 0;
               }
               else
               {
                  stringa_out = nuova_pagina + tmp;
                  raf.write(stringa_out);
               }
            }
            
         }

         // The warning page from controlloRicevute is added after a form feed only when some
         // receipts failed.
         String controllo = controlloRicevute();

         if (!controllo.equals(""))
         {
            controllo = nuova_pagina + controllo;
            raf.write(controllo);
         }
         // write(int) writes one character, here code 10, which is a newline.
         raf.write(a_capo);

         br.close();
      }
      catch(IOException ioe)
      {
         ioe.printStackTrace();
         eseguito = 2;
         br.close();
         raf.close();
      }
      return eseguito;
   }

   private int scriviRicevuteEdElenco()
   {
      // Builds VOpzioni from the OP_RIC value: "1" gives true,false; "2" gives false,true; "3" or
      // no value gives true,true. Any other value leaves the vector empty.
      int scritto = 0;

      String ritorno = leggi_opzioni();

      VOpzioni.removeAllElements();
      
      if(ritorno.equals("1"))
      {
          VOpzioni.addElement(new Boolean(true));
          VOpzioni.addElement(new Boolean(false));
      }
      if(ritorno.equals("2"))
      {
          VOpzioni.addElement(new Boolean(false));
          VOpzioni.addElement(new Boolean(true));
      }
      if(ritorno.equals("3"))
      {
          VOpzioni.addElement(new Boolean(true));
          VOpzioni.addElement(new Boolean(true));
      }
      if(ritorno.equals(""))
      {
          VOpzioni.addElement(new Boolean(true));
          VOpzioni.addElement(new Boolean(true));
      }   
       
      try
      {
         // Opens the shared output once. The three steps that follow see "RR" and neither reopen
         // nor close it.
         raf = new BufferedWriter(new FileWriter(nomeFileOut));

         // Order of the output: file receipt first, then the single receipts, then the list. The
         // first nonzero code stops the sequence and is returned.
         scritto = scriviRicevutaFile();

         if (scritto != 0)
         {
            return scritto;
         }

         scritto = scriviRicevute();

         if (scritto != 0)
         {
            return scritto;
         }

         scritto = scriviElencoRicevute();

         raf.close();
      }
      catch (IOException ioe)
      {
         scritto = 2;
      }
      return scritto;
   }

   /**
    * Converte la stringa in long
    */
   private long trasformaStringa(String stringa) throws NumberFormatException
   {
      // Parses the trimmed text as a long and passes any NumberFormatException on.
      // leggiFilePerElenco uses it only to check that the model year is numeric.
      long tmp = 0;
      try
      {
         tmp = Long.parseLong(stringa.trim());
      }
      catch (NumberFormatException nfe)
      {
        throw nfe;
      }
      return tmp;
   }
}
