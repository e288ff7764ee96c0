/*
 * Turns a fixed-width record file into printable text: an attestation for the transmitted file,
 * one receipt per declaration, and a list of acquired and rejected documents, all written through
 * the shared writer raf. The record type is the character at offset 17: 'P' carries a file header,
 * 'R' an acquired declaration, 'Q' a rejected one, and 'Z' ends reading in the list and receipt
 * passes. scriviFile stores the function code and paths, creates fresh ContatoriRicevute counters
 * and dispatches: codes starting with "RE" build the list, "RF" the attestation, and "RR" all
 * three in that order into one output. Under "RR" the writer is opened once by
 * scriviRicevuteEdElenco, and each stage skips its own open and close and writes an "@&" section
 * marker instead. The stages report failures through non-zero return codes, and "RR" stops at the
 * first non-zero one.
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

//
// Crea il testo dell'attestazione per il trasmittente e dell'elenco dei 
// documenti acquisiti e scartati
//
public class TestoRicevute99 {

  /**
   * Function code set in scriviFile; "RR" changes how every stage handles raf and whether section
   * markers are written.
   */
  private String tipoFunzione = "";
  private String nomeFileIn = "";
  private String nomeFileOut = "";
  /**
   * Set true by CreaStringaRicFile when the header's subject type starts with "F". CreaStringa2
   * then labels a detail's protocol as assigned by a bank or post office. It is reset only at the
   * start of scriviRicevutaFile.
   */
  private boolean flagBP = false;
  /**
   * File name taken from the header record by CreaStringaRicFile and reused in the heading of the
   * rejected-declarations list.
   */
  private String Nomedelfile = "";

  /**
   * Raw six-character count fields saved by getDocNOK and getDocOK; leggiFilePerElenco reads them
   * right after calling those getters.
   */
  private String docNOK_S = "";
  private String docOK_S  = "";

  /**
   * Page and line counters: CreaStringaRicFile and creaStringaScarti reset them to one page and
   * zero lines, and each detail block adds 3 lines.
   */
  private int totalePagine = 0;
  private int totaleRighe = 0;
  private static String FS = File.separator;
  /**
   * Output writer shared by all stages. Under "RR" scriviRicevuteEdElenco opens it and the stages
   * leave it open; otherwise each stage opens and closes it itself.
   */
  private BufferedWriter raf;

  /**
   * Created anew in each scriviFile call, so controlloRicevute can only run after scriviFile has
   * started.
   */
  private ContatoriRicevute cr = null;
  
  /**
   * Chooses between the full explanatory heading and plain blank lines before the detail list in
   * scriviRicevutaFile.
   */
  private boolean flagTestata = false;

  /**
   * Reused by getHeader and getPagine: each call clears and refills the same Vector and returns
   * it, so a result kept from an earlier call changes too.
   */
  private Vector VHeader = new Vector();
  private Vector VPagine = new Vector();

  /***
  * permette di allineare a destra un numero, in una stringa di lunghezza
  * stabilita dal parametro
  */
  public String allineaImporto(String wstr, int ll) {

    String s= "";
    char[] ws = new char[ll];
    char[] ws1= new char[ll];
    int iniziato=0;

    String pre="";
    // Left-pads with '0' until the text is ll long; for example "42" with ll=6 becomes "000042".
    // Longer input is not shortened here, but the loop below copies only its first ll characters.
    while (wstr.length()<ll) {

      pre="0";

      wstr=new StringBuffer(pre).append(wstr).toString();
    }

    for (int i=0;i < ll ;i++ ) {
      ws[i]=wstr.substring(i,i+1).charAt(0);
      // Leading zeros become spaces until the first non-zero digit. The last position is always
      // copied as it is, so "000042" gives "    42" and "000000" gives "     0".
      if (ws[i]=='0'&&iniziato==0&&i<ll-1) {
        ws1[i]=' ';
      }
      else { iniziato=1; ws1[i]=ws[i];}
    }
    s=new String(ws1);

    return s;
  }

  /***
  *
  * Inserisce \n dopo 80 caratteri
  */
  private String contaCaratteri(String str) {

    String testbr,test="",pre="";
    int pos;
    int flag=0;

    // Only one break is inserted: text longer than 80 is cut at the last space within the first 80
    // characters, and the rest is appended unchanged even if it is still longer than 80.
    if (str.length()>80) {
      pos=str.substring(0,80).lastIndexOf(" ");
      // With no space to break at, the cut falls at exactly 80 and flag becomes 1, so no character
      // is dropped.
      if (pos==-1) {
        pos=80;
        flag=1;
      }
      StringBuffer stringbuffer;
      testbr=str.substring(0,pos);
      stringbuffer=new StringBuffer(String.valueOf(testbr));stringbuffer.append("\n"); testbr=stringbuffer.toString();
      // Skips the space at the break so the new line does not start with it; for a space at index
      // 70 the result is characters 0-69, "\n", then everything from index 71.
      if (flag==0) {
                     pos++;
      }
      stringbuffer=new StringBuffer(String.valueOf(testbr)); stringbuffer.append(str.substring(pos)); str=stringbuffer.toString();
    }
    return str;
  }

  /**
  * Elimina dalla stringa ogni carattere ", ( e )
  */
    private String controllaStringa(String stk) {

    int na=34;
    int ap=40;
    int ch=41;

    int i=0;
    int t=stk.length();
    String s="";
    char appo;

    // Every other character is copied in order; an empty input, or one made only of the removed
    // characters, yields an empty string.
    while (i<t) {

      appo=stk.charAt(i);
      if (appo==na || appo==ap || appo==ch) {}
      else {
        s=new StringBuffer(String.valueOf(s)).append(stk.substring(i,i+1)).toString();
      }

      i++;
    }

    return s;
  }

  /**
  * Controlla il numero delle ricevute negative.
  * Se ce ne sono allora manda un messaggio
  */
   private String controlloRicevute() {

     String m="";
     // An empty result tells scriviRicevute to write no summary page; the counters come from cr,
     // which scriviRicevute hands to the receipt builders.
     if (cr.getRicevuteErrate()>0) {

       String p="la  ricevuta  selezionata  ";

       // The singular wording is the default; "alcune" is used when only part of the selection
       // failed, and the plural when several were selected and all failed. For example 3 selected
       // with 1 failed gives "alcune ricevute selezionate".
       if (cr.getRicevuteSelezionate()>cr.getRicevuteErrate())
         p="alcune ricevute selezionate ";
       if (cr.getRicevuteSelezionate()>1 && cr.getRicevuteErrate()==cr.getRicevuteSelezionate()  )
         p="le  ricevute  selezionate  ";

       m="\n                              ATTENZIONE !\n\n Non  è stato possibile produrre  "+p+"in quanto\n la versione  dell'applicazione utilizzata non  è l'ultima disponibile.\n E'  necessario  effettuare  l'aggiornamento  del  software  relativo\n all'applicazione  \"Servizio telematico\".\n\n";

       // The three totals follow the warning, each separated by a blank line.
       m+="                    Totale ricevute selezionate   : "+cr.getRicevuteSelezionate()+
          "\n\n                    Totale ricevute stampate      : "+cr.getRicevuteStampate()+
          "\n\n                    Totale ricevute non elaborate : "+cr.getRicevuteErrate();

     }

     return m;
   }

  /**
   * Builds one block of the rejected-declarations list from a 'Q' detail record: record range from
   * offsets 18-27 and 79-88, tax code at 38-54, optional protocol at 54-79, then the rejection
   * reasons. It relies on flagBP having been set by CreaStringaRicFile for the same file.
   */
  private String CreaStringa2(String record) {

	String auxstring="";
	String err[]=new String[8];
    int inizio=0;

    String DaRec = record.substring(18,27);
    String AlRec = record.substring(79,88);
    String CF	 = record.substring(38,54);
    String prot  = record.substring(54,79).trim();
    String PROT  = "";
    // A blank protocol field leaves out the protocol line entirely.
    if (!prot.equals("")){
      if (flagBP)
        PROT   = "Protocollo attribuito da banca o posta "+prot.trim();
      else
        PROT   = "Protocollo attribuito dall'intermediario "+prot.trim();
    }

    // Any value other than "1" at offset 113 means the reasons sit in eight 60-character fields
    // starting at 163 with a 63-character step; the last spans 604-664, so such records must be at
    // least 664 characters long.
    if (!record.substring(113,114).equals("1")) {
      inizio=163;
      for (int i=0;i<8;i++) {
        err[i]=record.substring(inizio,(inizio+60)).trim();
        inizio+=63;
      }
    }
    // questa "Stringa2" si riferisce ai dettagli del prospetto
    auxstring =new StringBuffer("\n\n Record da ").append(DaRec).append("  a  ").append(AlRec).append("     Codice fiscale ").append(CF).toString();
    if (!prot.equals("")){
       auxstring+=new StringBuffer("\n ").append(PROT).toString();
    }

    auxstring+="\n Motivi di scarto :";
    // When offset 113 holds "1", one fixed incongruence reason replaces the list of fields.
    if (!record.substring(113,114).equals("1")){
      for (int i=0;i<8;i++) {
        // Blank reason fields are skipped, so a record with two filled fields lists exactly two
        // reasons.
        if (!err[i].equals("")){
          auxstring+=new StringBuffer("\n   - ").append(err[i]).toString();
        }
      }
    }
    else {
      auxstring+="\n   - presenza di incongruenze nei dati dichiarati";
    }
    totaleRighe=totaleRighe+3;
    return auxstring;
  }
  /**
 *
 * Crea la stringa dell'attestazione relativa al file trasmesso al sistema
 *
 */
private String CreaStringaRicFile(String record)  {

		String sottoTipoF = null;
		sottoTipoF = "";
		StringBuffer auxstring = new StringBuffer();

		// The header record is read at fixed offsets up to 553, so a shorter record makes the
		// method throw an index exception.
		String protocollo  	= record.substring(0,17);
		String Tipodoc		= "";
		sottoTipoF=new StringBuffer("/").append(record.substring(30,32)).toString();
		// Known type codes at 27-30 become descriptive names, upper-cased first so the match
		// ignores case; the subtype at 30-32 follows after a slash, and unknown codes print as
		// code/subtype.
		if (record.substring(27,30).toUpperCase().equals("UNI"))
			Tipodoc=new StringBuffer("Unico").append(sottoTipoF).append(" Persone Fisiche").toString();
		else if (record.substring(27,30).toUpperCase().equals("U50"))
			Tipodoc=new StringBuffer("Unico").append(sottoTipoF).append(" Societa' di persone ed equiparate").toString();			
		else if (record.substring(27,30).toUpperCase().equals("U60"))
			Tipodoc=new StringBuffer("Unico").append(sottoTipoF).append(" Societa' di capitali enti commerciali \n ed equiparati").toString();
		else if (record.substring(27,30).toUpperCase().equals("U61"))
			Tipodoc=new StringBuffer("Unico").append(sottoTipoF).append(" Enti non commerciali ed equiparati").toString();
		else if (record.substring(27,30).toUpperCase().equals("IVP"))
			Tipodoc="IVA Periodica";
    else if (record.substring(27,30).toUpperCase().equals("SCE")||record.substring(27,30).toUpperCase().equals("SCS"))
      Tipodoc="Scelte del 4 e 8 per mille" ;
		else Tipodoc=new StringBuffer(String.valueOf(record.substring(27,30))).append(sottoTipoF).toString();
		// Offsets 38-46 hold the receipt date as yyyymmdd and are rearranged to dd/mm/yyyy; 52-60
		// hold the version date in the same layout, and 46-52 the time, of which only hours and
		// minutes are printed here.
		String gg 			= record.substring(44,46);
		String mm 			= record.substring(42,44);
		String aa 			= record.substring(38,42);
		String dateOfReceiving   =new StringBuffer(String.valueOf(gg)).append("/").append(mm).append("/").append(aa).toString();
		String ggv 			= record.substring(58,60);
		String mmv 			= record.substring(56,58);
		String aav 		= record.substring(52,56);
		String dateOfversione   =new StringBuffer(String.valueOf(ggv)).append("/").append(mmv).append("/").append(aav).toString();
		String oraInvio 			= record.substring(46,48);
		String minutiInvio 			= record.substring(48,50);
		String secondiInvio 			= record.substring(50,52);
		String tm   =new StringBuffer(String.valueOf(oraInvio)).append(":").append(minutiInvio).toString();
		String cfCodInterm   = record.substring(63,79).trim();
		String desIntermed 	= "";
		String cfTrasm = record.substring(82,106).trim();
    // A 16-character code marks a person: the description is then surname (82-106) and name
    // (106-142) joined by one space; otherwise 82-142 is taken as a single name. The same rule is
    // applied to the two other parties below.
    if (cfCodInterm.length()==16) 
      desIntermed = new StringBuffer(String.valueOf(record.substring(82,106).trim())).append(" ").append(record.substring(106,142).trim()).toString();
    else 
      desIntermed = record.substring(82,142).trim();
      
    // uscita di un carattere " nella segnalazione
    desIntermed = controllaStringa(desIntermed);

    String tipoSogg 	= record.substring(60,63);
    // This method sets flagBP but never clears it, so the caller must reset it between files, as
    // scriviRicevutaFile does.
    if (record.substring(60,61).equals("F"))flagBP=true;
    String desTrasm2 = "";
    String desT2 = "";
    String cfCodInterm2= "";
      // Second party: code at 145-161, description at 164-224. A blank code means the file was
      // sent directly by the first party.
      cfCodInterm2 = record.substring(145,161).trim();

      if (cfCodInterm2.length()==16) 		
        desT2 = new StringBuffer(String.valueOf(record.substring(164,188).trim())).append(" ").append(record.substring(188,224).trim()).toString();
      else 
        desT2 = record.substring(164,224).trim();
      
      // uscita di un carattere " nella segnalazione
      desT2 = controllaStringa(desT2);

  	// Third party: code at 227-243, description at 246-306, built with the same 16-character rule.
  	String cfCodInterm3   = record.substring(227,243).trim();
      if (cfCodInterm3.length()==16) 		
        desTrasm2 = new StringBuffer(String.valueOf(record.substring(246,270).trim())).append(" ").append(record.substring(270,306).trim()).toString();
      else 
        desTrasm2 = record.substring(246,306).trim();
      
      // uscita di un carattere " nella segnalazione
      desTrasm2 = controllaStringa(desTrasm2);
		
      Nomedelfile ="";
      // Kept in a field so scriviRicevutaFile can put it in the heading of the detail list.
      Nomedelfile  = record.substring(306,314).trim(); 
		String desFileRed 	   = record.substring(314,414).trim();
		String desFileScartato= record.substring(435,515).trim();	
		Integer totdoc =null;
		Integer docAcq =null;
		Integer docScar=null;
		Integer congiunte=new Integer(0);
		// Counts are six-digit fields: acquired at 423-429, rejected at 429-435, incongruent at
		// 515-521. Integer.valueOf throws NumberFormatException if any of them holds spaces or
		// other non-digits.
		docAcq = Integer.valueOf(record.substring(423,429));
		docScar = Integer.valueOf(record.substring(429,435));
		String vuota =null;
		vuota ="";
		Integer incongruenti=null;
		int nonConformi=0;
		int dacli=0;

		
		incongruenti = Integer.valueOf(record.substring(515,521));
		totdoc = new Integer(docAcq.intValue()+docScar.intValue());
		dacli = docAcq.intValue() + incongruenti.intValue();		
		// Rejected declarations are split into incongruenti with inconsistent data and nonConformi not
		// conforming. For example, 5 rejected with incongruenti=2 gives nonConformi=3.
		nonConformi = docScar.intValue() - incongruenti.intValue();
    String sl = "s";
		// The joint-declaration count at 544-550 is optional; a blank field leaves it at 0.
		if (!record.substring(544,550).trim().equals("")) {
			congiunte = Integer.valueOf(record.substring(544,550));
		}

		String cfcf= "  codice fiscale : ";
		String sss1= "  denominazione  : ";
		String sss2= "  cognome e nome : ";

    String stringaCongiunte=""; 
		
    // Suffix completing "dichiarazion": a total of one gives "dichiarazione", any other total
    // "dichiarazioni".
    sl = totdoc.intValue()==1?"e":"i";
    
    // One joint with one acquired declaration uses the dedicated singular sentence; otherwise
    // counts are stated, for example 4 acquired with 2 joint gives "Delle 4 dichiarazioni
    // acquisite 2 risultano congiunte."
    if (congiunte.intValue()>0)
      if (congiunte.intValue()==1)
        if (docAcq.intValue()==1)
          stringaCongiunte="Per la dichiarazione acquisita risulta anche la congiunta.";
        else
          stringaCongiunte=new StringBuffer("Delle ").append(docAcq).append(" dichiarazioni acquisite ").append(congiunte.intValue()).append(" risulta congiunta.").toString();
      else
        stringaCongiunte=new StringBuffer("Delle ").append(docAcq).append(" dichiarazioni acquisite ").append(congiunte.intValue()).append(" risultano congiunte.").toString();

		auxstring.append("\n");
		auxstring.append(" ATTESTAZIONE AI SENSI DELL'ART.9, COMMA 3, DEL DECRETO DIRIGENZIALE DEL 31/7/1998");
		auxstring.append("\n\n");
		auxstring.append(new StringBuffer(" In data ").append(dateOfReceiving).append(" alle ore ").append(tm).append(" il sistema informativo del Ministero ").toString());
		auxstring.append("\n delle Finanze - Dipartimento delle Entrate  ha  acquisito  con protocollo ");
		auxstring.append(new StringBuffer("\n ").append(protocollo).append(" il  seguente  file contenente ").append(totdoc).append(" dichiarazion").append(sl).append("  di").toString());
		auxstring.append(new StringBuffer("\n tipo ").append(Tipodoc).append(".").toString());
		auxstring.append(new StringBuffer("\n\n Nome del file: ").append(Nomedelfile).toString());
		if (!desFileRed.equals("")) {
			auxstring.append("\n\n Identificativo attribuito dall'utente: ");
			auxstring.append(new StringBuffer("\n ").append(desFileRed).toString());
		}
		if (!desFileScartato.equals(""))
			auxstring.append(new StringBuffer("\n\n ").append(desFileScartato).toString());
		auxstring.append("\n\n Il file \u00e8 stato trasmesso da:\n\n");
		// With no second party only the first is printed; otherwise the second is shown as sender
		// "per conto di" the first. Each label follows the 16-character rule: "cognome e nome" for
		// a person, "denominazione" otherwise.
		if (cfCodInterm2.equals("")) {
			auxstring.append(new StringBuffer(String.valueOf(cfcf)).append(cfCodInterm).toString());
			if (cfCodInterm.length()==16)
				auxstring.append(new StringBuffer("\n").append(sss2).append(desIntermed).toString());
			else
				auxstring.append(new StringBuffer("\n").append(sss1).append(desIntermed).toString());
		}
		else {
			auxstring.append(new StringBuffer(String.valueOf(cfcf)).append(cfCodInterm2).toString());
			if (cfCodInterm2.length()==16)
				auxstring.append(new StringBuffer("\n").append(sss2).append(desT2).toString());
			else
				auxstring.append(new StringBuffer("\n").append(sss1).append(desT2).toString());
			auxstring.append(new StringBuffer("\n\n per conto di:\n").append(cfcf).append(cfCodInterm).toString());
			if (cfCodInterm.length()==16)
				auxstring.append(new StringBuffer("\n").append(sss2).append(desIntermed).toString());
			else
				auxstring.append(new StringBuffer("\n").append(sss1).append(desIntermed).toString());
		}
		
		Integer fornitura=null; 
		Integer fornitureTotali=null;

		// Offsets 521-527 hold part number and total parts as two three-digit numbers, so "002005"
		// means part 2 of 5. Blank, "000000" and "001001" mean a single-file supply and leave
		// fornitura null, which later selects the ordinary outcome wording.
		if (record.substring(521,527).trim().equals("")||record.substring(521,527).trim().equals("000000")||record.substring(521,527).trim().equals("001001"))
		{}
		else	{
			fornitura = Integer.valueOf(record.substring(521,524));
			fornitureTotali = Integer.valueOf(record.substring(524,527));
			// A "1" at offset 550 marks one declaration spread over several files, so only the
			// total file count is printed.
			if (record.substring(550,551).trim().equals("1")) {
				 auxstring.append(new StringBuffer("\n\n La dichiarazione si compone complessivamente di ").append(fornitureTotali).append(" file.").toString());
			}
			else {
				auxstring.append(new StringBuffer("\n\n Il file e' relativo alla fornitura n. ").append(fornitura).append(" delle ").append(fornitureTotali).append(" totali dichiarate.").toString());
			}	
		}		
		
 		String dateOfVersione = "";

		// The specification and version dates at 527-535 and 535-543 are stored as ddmmyyyy,
		// unlike the yyyymmdd header dates, so they are split in day-month-year order.
		String dataSpecifiche = new StringBuffer(String.valueOf(record.substring(527,529))).append("/").append(record.substring(529,531)).append("/").append(record.substring(531,535)).toString();
		dateOfVersione = new StringBuffer(String.valueOf(record.substring(535,537))).append("/").append(record.substring(537,539)).append("/").append(record.substring(539,543)).toString();
		auxstring.append("\n\n Sono stati effettuati i controlli formali di conformita' alle specifiche tecniche\n");
		auxstring.append(new StringBuffer(" aggiornate al ").append(dataSpecifiche).append(".\n").toString());
		// A "1" at offset 543 adds the sentence about congruence checks.
		if (record.substring(543,544).equals("1"))auxstring.append(" Sono stati eseguiti, inoltre, controlli di congruenza sui dati dichiarati.\n");
		// The outcome takes one of three branches: a partial multi-file supply, a file with some
		// rejections, or a file fully acquired. In the first, zero rejections means provisional
		// acceptance.
		if (fornitura!=null&&!record.substring(550,551).trim().equals("1") ){
			if (docScar.intValue()==0)
				auxstring.append(new StringBuffer("\n\n Dai controlli eseguiti, i dati della dichiarazione contenuti nella fornitura ").append(fornitura).append(" di ").append(fornitureTotali).append("\n sono stati provvisoriamente accolti.").toString());
			else if (docScar.intValue()==1&&totdoc.intValue()==1) 
				auxstring.append(new StringBuffer("\n\n Dai controlli eseguiti, i dati della dichiarazione contenuti nella fornitura ").append(fornitura).append(" di ").append(fornitureTotali).append("\n sono stati respinti in quanto:.....").toString());				
			else
				auxstring.append(new StringBuffer("\n\n Dai controlli eseguiti, le ").append(docScar).append(" dichiarazioni contenute nella fornitura ").append(fornitura).append(" di ").append(fornitureTotali).append("\n sono state respinte in quanto non e' consentito trasmettere piu' dichiarazioni\n contemporaneamente se la fornitura e' parziale.").toString());
		}
		else if (docScar.intValue()>0){
			// Partial rejection: the acquired count is stated before the reasons, which are split
			// into nonConformi and incongruenti.
			if (docScar.intValue()!=totdoc.intValue()){
	
                auxstring.append("\n\n Sono state acquisite dal sistema informativo del Ministero delle Finanze - ");
                auxstring.append(new StringBuffer("\n Dipartimento delle Entrate ").append(docAcq).append(" delle ").append(totdoc).append(" dichiarazioni inviate.").toString());

				if (congiunte.intValue()>0)
					auxstring.append(new StringBuffer("\n ").append(stringaCongiunte).toString());

				// With exactly one rejection a single reason is printed, non-conformity taking
				// precedence over incongruence.
				if (docScar.intValue()==1){
					auxstring.append("\n\n Dai controlli eseguiti, e' stata scartata la seguente dichiarazione, in quanto:");
					if (nonConformi>0){
						auxstring.append("\n   - e' risultata non conforme alle specifiche tecniche sopra citate.");
					}
					else
						auxstring.append("\n   - presenta incongruenze nei dati dichiarati."); 
					}
				else{	
					auxstring.append(new StringBuffer("\n\n Dai controlli eseguiti, sono state scartate le rimanenti ").append(docScar).append(" dichiarazioni di\n seguito elencate, in quanto:").toString());
					if (nonConformi>0){
						if (nonConformi>1)
							auxstring.append(new StringBuffer("\n   - ").append(nonConformi).append(" sono risultate non conformi alle specifiche tecniche sopra citate;").toString());
						else
                          auxstring.append(new StringBuffer("\n   - ").append(nonConformi).append(" e' risultata non conforme alle specifiche tecniche sopra citate;").toString());
					}
					if (incongruenti.intValue()>0){					
						if (incongruenti.intValue() >1)
							auxstring.append(new StringBuffer("\n   - ").append(incongruenti).append(" presentano incongruenze nei dati dichiarati.").toString()); 
						else
							auxstring.append(new StringBuffer("\n   - ").append(incongruenti).append(" presenta incongruenze nei dati dichiarati.").toString());
					}					
					}
			}
			else {
				
                // Every declaration was rejected: the opening sentence depends on the total and on
                // the multi-file flag at 550.
                if (totdoc.intValue()==1)
                  auxstring.append("\n\n Dai controlli eseguiti, e' stata scartata la dichiarazione inviata,\n in quanto:");
			    else{
			     if (record.substring(550,551).trim().equals("1")) {
				        auxstring.append(new StringBuffer("\n\n Dai controlli eseguiti, le ").append(docScar).append(" dichiarazioni contenute nella fornitura composta da ").append(fornitureTotali).append(" file\n sono state respinte in quanto non e' consentito trasmettere piu' dichiarazioni\n contemporaneamente se la fornitura e' parziale.").toString());
			     }
			     else {
                      auxstring.append("\n\n Dai controlli eseguiti, sono state scartate tutte le dichiarazioni inviate,\n in quanto:");
                 }
                }
				// Reasons are listed only when offset 550 is not "1", since the multi-file message
				// already states why the declarations were refused.
				if (!record.substring(550,551).trim().equals("1")) {
	                if (nonConformi>0){
		                if (nonConformi>1)
			                auxstring.append(new StringBuffer("\n   - ").append(nonConformi).append(" sono risultate non conformi alle specifiche tecniche sopra citate;").toString());
		                else
			                auxstring.append(new StringBuffer("\n   - ").append(nonConformi).append(" e' risultata non conforme alle specifiche tecniche sopra citate;").toString());
				    }
	                if (incongruenti.intValue()>0){					
		                if (incongruenti.intValue() >1)
			                auxstring.append(new StringBuffer("\n   - ").append(    incongruenti).append(" presentano incongruenze nei dati dichiarati.").toString()); 
		                else
			                auxstring.append(new StringBuffer("\n   - ").append(    incongruenti).append(" presenta incongruenze nei dati dichiarati.").toString());
				    }
				}
			}
		}
		else{
                auxstring.append("\n\n Sono state acquisite dal sistema informativo del Ministero delle Finanze - ");
                auxstring.append("\n Dipartimento delle Entrate tutte le dichiarazioni inviate.");

				if (congiunte.intValue()>0)
					auxstring.append(new StringBuffer("\n ").append(stringaCongiunte).toString());				
     	}
		// A blank version number at 551-553 ends the text with the place-and-date line using the
		// version date; otherwise the version number is printed with that date.
		if (record.substring(551,553).trim().equals(""))
			auxstring.append(new StringBuffer("\n\n Li, ").append(dateOfversione).toString());
		else
			auxstring.append(new StringBuffer("\n\n Versione n. ").append(record.substring(551,553).trim()).append(" del ").append(dateOfversione).toString());
	
		String sa = auxstring.toString();
		// Counters restart for a new document: one page and no detail lines yet.
		totaleRighe=0;
		totalePagine=1;
		return sa;
  }

  /**
   * Builds the attestation for a file rejected as a whole, used when the first record is not a 'P'
   * header. It reads protocol, receipt date and time, file name at 306-314 and the rejection
   * reason at 435-515, and resets the counters as CreaStringaRicFile does.
   */
  private String creaStringaScarti(String record)  {

		StringBuffer auxstring = new StringBuffer();
		/**
		* Costanti
		*/
		String costAREA1 = " Il sistema informativo del Ministero delle Finanze - Dipartimento delle Entrate";
		String costAREA2 = " ha ricevuto in data ";
		String costAREA3 = " alle ore ";
		String costAREA4 = " il seguente file :";
		String costAREA5 = " Protocollo di ricezione :";
		String costAREA6 = " Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo :";		
		String protocollo  	= record.substring(0,17);		
		String gg 			= record.substring(44,46);
		String mm 			= record.substring(42,44);
		String aa 			= record.substring(38,42);
		String dateOfReceiving = gg+"/"+mm+"/"+aa;
		String ggv 			= record.substring(58,60);
		String mmv 			= record.substring(56,58);
		String aav 		= record.substring(52,56);
		String dateOfversione = ggv+"/"+mmv+"/"+aav;
		String oraInvio 			= record.substring(46,48);
		String minutiInvio 			= record.substring(48,50);
		String secondiInvio 			= record.substring(50,52);
		// Unlike the accepted-file attestation, the time here includes seconds, as hh:mm:ss.
		String tm   =oraInvio+":"+minutiInvio+":"+secondiInvio;
		String desFileScartato= record.substring(435,515).trim();				
				
		
		auxstring.append("\n");
		auxstring.append(" ATTESTAZIONE AI SENSI DELL'ART.9, COMMA 3, DEL DECRETO DIRIGENZIALE DEL 31/7/1998");
		auxstring.append("\n\n");
		auxstring.append(costAREA1);
		auxstring.append("\n");
		/**
		* AREA 3
		*/
		String nomefile = record.substring(306,314).trim();
		auxstring.append(new StringBuffer(String.valueOf(costAREA2)).append(dateOfReceiving).append(costAREA3).append(tm).append(costAREA4).append(nomefile).toString());
		auxstring.append("\n");
		
		/**
		* AREA 6
		*/
		auxstring.append(new StringBuffer(String.valueOf(costAREA5)).append(protocollo).append("\n").toString());
		auxstring.append("\n");
		auxstring.append(costAREA6);
		/**
		* AREA 9
		*/
		auxstring.append("\n");		
		auxstring.append(new StringBuffer(" ").append(desFileScartato).toString());
		/**
		* AREA Finale
		*/		
		auxstring.append("\n\n Li, "+dateOfversione);
		
		String sa = auxstring.toString();
		totaleRighe=0;
		totalePagine = 1;
				
		return sa;
  }



  /**
   * Parses the rejected count at 429-435 and, as a side effect, stores the raw text in docNOK_S
   * for later alignment by allineaImporto.
   */
  public Integer getDocNOK(String record)
  {
    Integer scartati = new Integer(0);
    docNOK_S = record.substring(429,435);
     scartati = Integer.valueOf(record.substring(429,435));
    return scartati;
		
  }

  /**
   * Parses the acquired count at 423-429 and, as a side effect, stores the raw text in docOK_S.
   */
  public Integer getDocOK(String record)
  {
    Integer acquisiti = new Integer(0);
    docOK_S = record.substring(423,429);
    acquisiti = Integer.valueOf(record.substring(423,429));
    return acquisiti;
		
  }

  /**
   * "RF" yields the rejected-list continuation heading, "RI" the attestation heading, "RE" the
   * document-list heading, and "RR" all three in that order; any other code returns an empty
   * Vector. Exceptions are printed and the partly filled Vector is still returned.
   */
  public Vector getHeader(String dafare) {
		
    String sa = "";
    try {
    	VHeader.removeAllElements();
		
    	if ((dafare.equals("RF")) || (dafare.equals("RR")) )
		    VHeader.addElement("\n      ELENCO DELLE DICHIARAZIONI SCARTATE (segue)\n");
    	if ((dafare.equals("RI")) || (dafare.equals("RR")) )
		    VHeader.addElement("\n ATTESTAZIONE AI SENSI DELL'ART.9, COMMA 4, DEL D.M. DEL 31/7/1998 (segue)\n");
    	if ((dafare.equals("RE")) || (dafare.equals("RR")) )  {
      	sa = "\n                 ~2ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI~1\n\n";
      	// Intestazione
      	sa += "~2Esito    Protocollo   Codice fiscale           Denominazione~1\n";
		
      	sa +="          ~2documenti~1";
      	VHeader.addElement(sa);		
    	}
    	
    } catch (Throwable t) {
      	t.printStackTrace();
    } 	
    return VHeader;
	}
	
	/**
	 * Adds one Integer 2 per heading, matching getHeader's order for the same code, so the two
	 * Vectors can be read side by side.
	 */
	public Vector getPagine(String dafare) {
		
	    try {
    	VPagine.removeAllElements();
		
    	if ((dafare.equals("RF")) || (dafare.equals("RR")) )
    		VPagine.addElement(new Integer(2));
    	if ((dafare.equals("RI")) || (dafare.equals("RR")) )
 		   	VPagine.addElement(new Integer(2));
    	if ((dafare.equals("RE")) || (dafare.equals("RR")) ) 
 		   	VPagine.addElement(new Integer(2));
    	
 	    } catch (Throwable t) {
    	t.printStackTrace();
    	} 	
    return VPagine;
	}
 
  /**
   * Writes the document list: for each 'P' header a title block with aligned counts, then one row
   * per 'R' or 'Q' record chosen by the function code. Returns 0 on a normal end, 1 if the input
   * is missing and 2 after a read or write error.
   */
  private int leggiFilePerElenco() throws IOException {
		
    String sfx = "";
    BufferedReader reader = null;
    int ric = 0;

		int flagStampa;

		// Unless the code is "RR", the writer is opened just below, and FileWriter replaces any
		// existing output; under "RR" scriviRicevuteEdElenco has already opened it.
		File f =  new File(nomeFileIn);
		/* 
		* Apertura file di OUT - inizio
		*/
		if (this.tipoFunzione.equals("RR")){ 
		} else
		raf = new BufferedWriter(new FileWriter(nomeFileOut));
		/* 
		* Apertura file di OUT - fine
		*/
		boolean flagFine = false;
		
		try
		{
			reader = new BufferedReader(new FileReader(nomeFileIn));
		}
			catch (FileNotFoundException fnfe)
			{
	    		ric = 1;
	    		raf.close();
	    		return ric;
			}
		try 
		{
			String recordIn = reader.readLine();
			while (recordIn != null){
		    // A record shorter than 2 characters ends the list early, returning 0 with both files
		    // closed.
		    if (recordIn.length() < 2){
		    	System.out.println("lunghezza errata");
		    	reader.close();
		    	raf.close();
		    	return ric;
		    }

		    // A 'Z' record closes both files and returns, so any records after it are ignored;
		    // under "RR" this also closes the shared writer.
		    if (recordIn.substring(17,18).equals("Z")) 
		    		flagFine = true;
		    if (flagFine == true) {
		    	reader.close();
		    	raf.close();
		    	return ric;
		    }
			if (recordIn.substring(17,18).equals("P") ) {
				String Protocollo   = recordIn.substring(0,17);
				String tipoUnico = "";
				try {
					// Parsing the subtype at 30-32 serves only as a check: if it is not numeric,
					// NumberFormatException skips the descriptions and the raw five characters at
					// 27-32 are used, without a slash.
					trasformaStringa(recordIn.substring(30,32).trim());
					tipoUnico = new StringBuffer(String.valueOf(recordIn.substring(27,30))).append("/").append(recordIn.substring(30,32)).toString();
					if (recordIn.substring(27,30).toUpperCase().equals("UNI"))
						tipoUnico=new StringBuffer("Unico/").append(recordIn.substring(30,32)).append(" Persone fisiche").toString();
					else if (recordIn.substring(27,30).toUpperCase().equals("U50"))
						tipoUnico=new StringBuffer("Unico/").append(recordIn.substring(30,32)).append(" Societa' di persone ed\nequiparate").toString();
					else if (recordIn.substring(27,30).toUpperCase().equals("U60"))
						tipoUnico=new StringBuffer("Unico/").append(recordIn.substring(30,32)).append(" Societa' di capitali enti\ncommerciali ed equiparati").toString();
					else if (recordIn.substring(27,30).toUpperCase().equals("U61"))
						tipoUnico=new StringBuffer("Unico/").append(recordIn.substring(30,32)).append(" Enti non commerciali ed\nequiparati").toString();
					else if (recordIn.substring(27,30).toUpperCase().equals("IVP"))
						tipoUnico="IVA Periodica";
					else if (recordIn.substring(27,30).toUpperCase().startsWith("SC"))
						tipoUnico="Scelta della destinazione\ndel 8 e 4 per mille";
				} catch (NumberFormatException e) {
					tipoUnico=recordIn.substring(27,32);
				}
				sfx = new StringBuffer(String.valueOf(recordIn.substring(44,46))).append("/").append(recordIn.substring(42,44)).append("/").append(recordIn.substring(38,42)).toString();
				sfx = recordIn.substring(314,414);
				// The acquired count must be numeric here too, or NumberFormatException propagates
				// out of the method, since only IOException is caught.
				Integer dichind = Integer.valueOf(recordIn.substring(423,429));
				// Under "RR" each header starts a new "@&" section in the shared output.
				if (this.tipoFunzione.equals("RR")) {
	  				scriviNuovaSezione();
				}

				sfx="";								
				// The title depends on the code: "RE" and "RR" list both outcomes, "RE1" only
				// acquired documents, "RE2" only rejected ones.
				if (tipoFunzione.equals("RE") || tipoFunzione.equals("RR") ) 
					sfx = "\n                 ~2ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI~1\n\n";
				if (tipoFunzione.equals("RE1"))
					sfx = "\n                        ~2ELENCO DEI DOCUMENTI ACQUISITI~1\n\n";
				if (tipoFunzione.equals("RE2"))
					sfx = "\n                        ~2ELENCO DEI DOCUMENTI SCARTATI~1\n\n";
				raf.write(sfx);
				
				sfx = new StringBuffer("~2PROTOCOLLO DI RICEZIONE : ~1").append(Protocollo).toString();
		    raf.write(new StringBuffer(String.valueOf(sfx)).append("\n").toString());

				sfx = new StringBuffer("~2NOME DEL FILE       : ~1").append(recordIn.substring(306,314).trim()).toString();
			  	raf.write(new StringBuffer(String.valueOf(sfx)).append("\n").toString());
				sfx=new StringBuffer("~2TIPO DI DOCUMENTO   : ~1").append(tipoUnico).toString();
				
				raf.write(new StringBuffer(String.valueOf(sfx)).append("\n").toString());

				// These calls must come before the writes below, which read the raw text they
				// store in docOK_S and docNOK_S; for example "000012" is printed as "    12".
				Integer docOK = getDocOK(recordIn);
				Integer docNOK = getDocNOK(recordIn);
				sfx = new StringBuffer("~2DOCUMENTI ACQUISITI : ~1").append(allineaImporto(docOK_S.trim(),6)).toString();
		    raf.write( new StringBuffer(String.valueOf(sfx)).append("\n").toString());
				sfx = new StringBuffer("~2DOCUMENTI SCARTATI  : ~1").append(allineaImporto(docNOK_S.trim(),6)).toString();
		    raf.write( new StringBuffer(String.valueOf(sfx)).append("\n").append("\n").toString());

				sfx = "~2Esito    Protocollo   Codice fiscale           Denominazione~1";
		    raf.write( new StringBuffer(String.valueOf(sfx)).append("\n").toString());
				sfx = "          ~2documenti~1";		
		    raf.write( new StringBuffer(String.valueOf(sfx)).append("\n").toString());
			}
			// Row filter: 'R' rows for "RE", "RE1" and "RR", 'Q' rows for "RE", "RE2" and "RR".
			// Any other combination, 'P' records included, prints no row.
			flagStampa = 0;		
			if (recordIn.substring(17,18).equals("R") && tipoFunzione.equals("RE1"))
				flagStampa = 1;
			if (recordIn.substring(17,18).equals("R") && tipoFunzione.equals("RE"))
				flagStampa = 1;
			if (recordIn.substring(17,18).equals("Q") && tipoFunzione.equals("RE2"))
				flagStampa = 1;
			if (recordIn.substring(17,18).equals("Q") && tipoFunzione.equals("RE"))
				flagStampa = 1;
			if (recordIn.substring(17,18).equals("R") && tipoFunzione.equals("RR"))
				flagStampa = 1;
			if (recordIn.substring(17,18).equals("Q") && tipoFunzione.equals("RR"))
				flagStampa = 1;
			if ( flagStampa == 1) {

		    // The trailing space pads "scartato" to the nine characters of "acquisito" so the
		    // columns line up.
		    String Esito = "scartato ";

		    if (recordIn.substring(17,18).equals("R"))		
		    	Esito = "acquisito";

				// Only acquired records carry a protocol number, at 32-38; rejected rows get a
				// dash placeholder of the same width.
				String nProt = " ---- ";		
				if (recordIn.substring(17,18).equals("R"))		
					nProt = recordIn.substring(32,38);

				/*
				* AREA 2
				*/
				String CF	 =recordIn.substring(38,54);
				String Cognome ="";

				// The name field at 176-236 is read for every printed row, so 'Q' records must
				// also reach offset 236 even though their name is replaced by dashes below.
				String sss1 = recordIn.substring(176,236);
				// Same 16-character rule as the attestation: a person's surname (first 24
				// characters) and name are joined by one space.
				if ( (CF.trim()).length()==16) {
					Cognome = new StringBuffer(String.valueOf(sss1.substring(0,24).trim())).append(" ").append(sss1.substring(24).trim()).toString();
				}
				else Cognome=sss1.trim();
				Cognome = controllaStringa(Cognome);
				if (recordIn.substring(17,18).equals("Q"))
					Cognome = "---------";

				sfx= new StringBuffer(String.valueOf(Esito)).append("  ").append(nProt).append("      ").append(CF).append("   ").append(Cognome).toString();
		    raf.write(new StringBuffer(String.valueOf(sfx)).append("\n").toString());
			}
		    recordIn = reader.readLine();
		}
		// Under "RR" the writer stays open for scriviRicevuteEdElenco to close.
		reader.close();
		if (this.tipoFunzione.equals("RR")){ 
		}  
		else
		raf.close();		
    } catch (IOException e) {
    	// Any IOException while reading or writing yields 2 after closing both files.
    	e.printStackTrace();
    	ric = 2;	
    	reader.close();
    	raf.close();
		}
    return ric;
	}

	/**
	 * An IOException from leggiFilePerElenco, for example when the output cannot be opened,
	 * becomes 1; runtime exceptions pass through.
	 */
	private int scriviElencoRicevute() {

		int totRic = 0;	
		try 
		{
			totRic = leggiFilePerElenco();
		} catch (IOException ie) { 
			totRic = 1;			
		}
	    return totRic;
	}

	/**
	 * The codes are tested independently: any code starting with "RE" builds the list, "RF" the
	 * attestation and "RR" the combined output; any other code returns 0 and writes nothing. Each
	 * call creates new counters, so receipt totals never carry over between calls.
	 */
	public int scriviFile(String tipoFunzione, String nomeFileIn, String nomeFileOut)
	{

		int ret = 0;
		this.tipoFunzione = tipoFunzione;
		this.nomeFileIn = nomeFileIn;
		this.nomeFileOut = nomeFileOut;
		cr = new ContatoriRicevute();
		if (tipoFunzione.startsWith("RE"))	
				ret = scriviElencoRicevute();
		if (tipoFunzione.equals("RF")) 
				ret = scriviRicevutaFile();
		if (tipoFunzione.equals("RR"))
				ret = scriviRicevuteEdElenco();
		return ret;
	}
 
  /**
   * The "@&" line marks a new section in the combined output; a write error is ignored so the
   * stage carries on.
   */
  private void scriviNuovaSezione(){
   	try
   	{
   		raf.write("@&\n");
   	} catch (IOException ie) {}
  }
 
    /**
    * scriveRicevutFile
    * Produzione della prima stampa per ogni file
    */
  private int scriviRicevutaFile()
  {

    // The first record decides the attestation type; for a 'P' header with rejections the rest of
    // the file is scanned for 'Q' details. Output is written only after the input has been fully
    // read and closed.
    int ret = 0;
    BufferedReader reader=null;

    // Reset before CreaStringaRicFile may set it, so a previous file's value does not change this
    // file's detail wording.
    flagBP =false;
    try
    {

    	reader = new BufferedReader(new FileReader(nomeFileIn));

	 	String s = new String();				// buffer per record

	   	int dett1 = 81;				       // tipo record dei dettagli ('Q')
		totaleRighe=0;
		totalePagine=0;
		
		/**
		* Elaboro primo record
		**/		
		String riga = reader.readLine();
		// An empty input makes readLine return null, so the calls below fail at once and control
		// ends in the error handler with return code 2.
		s = "";
		riga.length();		
		if (riga.substring(17,18).equals("P"))
		s = CreaStringaRicFile(riga);
		else
		s = creaStringaScarti(riga);
		Integer RecordsErrCEC =null;
		// The rejected count at 429-435 decides whether details are searched; a whole-file
		// rejection also skips them through the 'P' test below.
		RecordsErrCEC = Integer.valueOf(riga.substring(429,435));
		String dettagli = "";
		/**
		* Elaboro eventuali dettagli
		**/	    	
		/**
		* Se il tipo file e' scarto non occorre cercare i dettagli
		**/	    	
		/**
		* Se non ci sono record CEC e CR allora non occorre cercare i dettagli
		**/	    	
		if (RecordsErrCEC.intValue()>0&&riga.substring(17,18).equals("P")) {
			totaleRighe+=5;
		// Reads to end of file, skipping lines of 2 characters or fewer; only type 'Q' adds a
		// block, each built by CreaStringa2.
		while (riga!=null) {
			riga = reader.readLine();
			if (riga!=null) 
			if ( riga.length()>2 ) {
			char a = riga.substring(17,18).charAt(0);	
				if (a == dett1  ) {			
					dettagli+=CreaStringa2(riga);
				}
			}
		}
		}
				/*
				** Chiudo il file di input
				*/

		try
		{
			reader.close();
		}
			catch (IOException fnfe)
		{
	    	ret = 1;
	    	return ret;
		}
			// The output is opened only after reading is done, except under "RR" where it is
			// already open.
			if (this.tipoFunzione.equals("RR")){ 
			}  
			else
			raf = new BufferedWriter(new FileWriter(nomeFileOut));

	String ls = "";
	// While flagTestata is false the detail list gets a full explanatory heading naming the file
	// from Nomedelfile; it reaches the output only when details exist.
	if (!flagTestata){	
	ls ="\n\n         ELENCO DELLE DICHIARAZIONI SCARTATE DEL FILE: "+Nomedelfile+"\n\n Per ogni dichiarazione scartata viene riportato l'intervallo dei record che la\n comprendono, il codice fiscale cui la dichiarazione  si  riferisce, l'eventuale\n protocollo riportato sulla ricevuta di presentazione ed i motivi dello scarto.\n La descrizione del motivo dello scarto relativa alle non conformita' rilevate\n sui campi non posizionali evidenzia il numero del record, il codice del campo ed\n il relativo contenuto.\n L'eventuale presenza di un  \"*\"  indica  che lo stesso errore  e' ripetuto piu'\n volte.\n";
	
	}
	else ls = "\n\n";
	
	
	// Without details only the attestation text is written.
	if (!dettagli.equals("")){
      raf.write(new StringBuffer(String.valueOf(s)).append(ls).append(dettagli).toString());
	}
	else
   	raf.write( s );
	
   	raf.write("\n");
		if (this.tipoFunzione.equals("RR")){ 
		}
	    else raf.close();    		   

  } catch (Throwable t) {

    // Stampa lo stack di errori
    t.printStackTrace();
    // Error handler: closes the input, then closes the writer and deletes the output file, the
    // shared output under "RR" included, and returns 2; if the input cannot be closed it returns 1
    // without deleting.
    try
    {
    	if (reader != null)
    		reader.close();
   	}
   	catch (IOException fnfe)
   	{
   		ret = 1;
   		return ret;
   	}
   	try
   	{
   		raf.close();
	    	(new File( nomeFileOut )).delete();
		}
		catch (Throwable stringe)
		{
		}
    	ret = 2;
    }
    return ret;
  }

/**
 * Writes one receipt per 'R' or 'Q' record, built from the latest preceding 'P' header and passed
 * the shared counters cr. Receipts are separated by form feeds, and the controlloRicevute summary
 * follows when some failed.
 */
private int scriviRicevute() throws IOException {

int ret = 0;

		File f =  new File(nomeFileIn);

		TestoSingolaRicevuta99 geninc = new TestoSingolaRicevuta99();
		TestoDocumentiScartati99 genscar = new TestoDocumentiScartati99();

		BufferedReader reader = null;

		boolean flagFine = false;
		
		try
		{
			reader = new BufferedReader(new FileReader(nomeFileIn));
		}
			catch (FileNotFoundException fnfe)
			{
	    		// A missing input closes the writer and returns 1.
	    		ret = 1;
	    	raf.close();
	    	return ret;
			}
				try 
		{
			String recordIn = reader.readLine();
			boolean primo = true;
			String recordTes="";

			/*
			* Stampa delle ricevute del file - inizio
			*/
	 		String sa ="";
			while (recordIn != null){
		    // A short record returns 0 with the input closed but the writer still open for the
		    // next stage.
		    if (recordIn.length() < 2){
		    	System.out.println("lunghezza errata");
		    	reader.close();
		    	return ret;
		    }
		    // Reading stops at the "Z" record, or at any record whose type field at 27-30 starts
		    // with "SC", including a "P" record; the summary and the newline after the loop follow.
		    if (recordIn.substring(17,18).equals("Z"))
		    	flagFine = true;
		    if (recordIn.substring(27,30).startsWith("SC"))
		    	flagFine = true;
		    if (flagFine == true) {
				break;
	    }
			// Each 'P' replaces the stored header, so every receipt uses the header of its own
			// section; an 'R' or 'Q' before any 'P' gets an empty header string.
			if (recordIn.substring(17,18).equals("P"))
					recordTes = recordIn;
			if (recordIn.substring(17,18).equals("R") || recordIn.substring(17,18).equals("Q")) {
			if (recordIn.substring(17,18).equals("R"))
					sa = geninc.getTesto(recordTes, recordIn, cr, new Integer(2));
			else		
			sa = genscar.getTesto(recordTes, recordIn, cr, new Integer(2));
				// The first receipt opens the "@&" section under "RR", so the marker is written
				// once for this stage; later receipts start on a new page with '\f'.
				if (primo == true) {	
					if (this.tipoFunzione.equals("RR")){ 
		    			scriviNuovaSezione();
					} else {
					}
			    raf.write(sa);				
					primo = false;				
				}
				else {
					raf.write(new StringBuffer().append('\f').append(sa).toString());				
				}
				}
			recordIn = reader.readLine();
		}
		// The summary is built from the counters after every receipt has been produced, and goes
		// on its own page only when non-empty.
		sa = controlloRicevute();
		/* FORM FEED STAMPA UNICA
		*/
		if (!sa.equals("")) {
		  raf.write(new StringBuffer().append('\f').append(sa).toString());
		}
		// A final newline closes the receipt section before the list stage writes to the same
		// output.
		raf.write('\n');
		reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			ret = 2;
			reader.close();
			raf.close();
		}	
	return ret;
}
	/**
	 * Opens the single output, then writes the attestation, the receipts and the list in that
	 * order, returning the first non-zero code without running later stages; the writer is closed
	 * here after the list stage.
	 */
	private int scriviRicevuteEdElenco() {
	    int ret = 0;
		try {	
		raf = new BufferedWriter(new FileWriter(nomeFileOut));
	    if ((ret = scriviRicevutaFile()) != 0)		
		    return ret;
		if ((ret = scriviRicevute()) != 0)
		    return ret;
		ret = scriviElencoRicevute();  
	    raf.close();
		} catch (IOException ie) { 
	      // Failing to open or close the output yields 2.
	      ret = 2;			
		}
	    return ret;
	}

  /**
   * Parses the trimmed text as a long and rethrows NumberFormatException unchanged;
   * leggiFilePerElenco calls it only to test whether the subtype is numeric.
   */
  private long trasformaStringa(String s) throws NumberFormatException {

    long number = 0;

    try {
    	number = Long.parseLong(s.trim());    	
    	return number;
    } catch (NumberFormatException nfe) {
    	throw nfe;   }
  }
}
