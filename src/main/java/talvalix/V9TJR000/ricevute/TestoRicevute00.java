/*
 * Turns a fixed-width outcome file into marked-up text for printing, with one record per line and
 * the record type at column 17. scriviFile stores the function code and file names, checks the
 * first record with leggiPrimoRecord, then dispatches the work. Codes starting with RE write a
 * list of documents. RF writes the file-level receipt with its rejected detail records. RR writes
 * both of these plus the single receipts into one output. Output text wraps headings in ~2 and ~1
 * markers, puts form feeds between receipts and "@&" lines between RR sections. The writer raf,
 * flagBP, the counters in cr and VOpzioni are instance state shared by these steps, so in RR mode
 * the writer is opened once and the per-section methods skip opening it.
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
 * Records are told apart by the letter at column 17: P is a file header, Z a header of a rejected
 * file, R an accepted document and Q a rejected document. Fields are read by fixed substring
 * offsets, so a header record shorter than 482 characters makes getSezioneNote throw
 * StringIndexOutOfBoundsException.
 */
public class TestoRicevute00 extends Ricevuta00  {

    /**
     * Function code given to scriviFile (RE, RE1, RE2, RF or RR); it picks the dispatch and
     * decides whether each section opens raf itself.
     */
    private String tipoFunzione = "";
    private String nomeFileIn = "";
    private String nomeFileOut = "";
    /**
     * Set when column 60 of the header record is F; CreaStringa2 then labels protocols as assigned
     * by bank or post office.
     */
    private boolean flagBP;
	private String Nomedelfile = "";
	/**
	 * Raw six-character count fields kept by getDocNOK and getDocOK; leggiFilePerElenco prints
	 * these strings rather than the parsed Integer.
	 */
	private String docNOK_S="";
	private String docOK_S="";
	private int totalePagine = 0;
	private int totaleRighe = 0;
    private static String FS = File.separator;
	/**
	 * Output writer used by every writing method; opened per call except in RR mode, where
	 * scriviRicevuteEdElenco opens it once for all sections.
	 */
	private BufferedWriter raf;
	/**
	 * Counters created anew by each scriviFile call, passed to each single-receipt build and read
	 * afterwards by controlloRicevute.
	 */
	private ContatoriRicevute cr = null;
	/**
	 * Private and only initialised here, so scriviRicevutaFile always writes the titled heading
	 * that names the file.
	 */
	private boolean flagTestata = false;
	/**
	 * Reused by getHeader: each call clears and refills this same object and returns it, so an
	 * earlier result changes under its holder.
	 */
	private Vector VHeader = new Vector();
	/**
	 * Reused the same way by getPagine.
	 */
	private Vector VPagine = new Vector();
	private static boolean printPage = true;
	private static boolean printLine = false;
	/**
	 * Two Booleans built from the OP_RIC option and handed to each single receipt in RR mode;
	 * empty when the option has an unrecognised value.
	 */
	private Vector VOpzioni = new Vector();
    

	/**
	 * Splits a name longer than lunghezza into two parts by cutting back at the last space until
	 * the head fits, so the tail can still exceed the limit. Example with limit 6: "ABC DEF GHI"
	 * shrinks to "ABC DEF", then to "ABC", giving "ABC" and "DEF GHI". A name that already fits
	 * yields an empty vector.
	 */
	private Vector aggiustaDenom(String denom, int lunghezza) {
		Vector v = new Vector();
		String parziale = "";
		int pos = 0;
		int uscita = 0;

		parziale = denom;
		if (denom.length() > lunghezza) {
			while (parziale.length() > lunghezza && uscita == 0) {
				pos = parziale.lastIndexOf(" ");
				// No space is left in the head, so the whole name is split hard at the limit:
				// "ABCDEFGH IJ" at 6 gives "ABCDEF" and "GH IJ", and uscita ends the loop.
				if (pos == -1) {
					v.addElement(denom.substring(0, lunghezza));
					v.addElement(denom.substring(lunghezza));
					uscita = 1;
				}					
				else parziale=parziale.substring(0, pos);
			}
			// pos still holds the last space found, so the tail starts just after it and the space
			// itself is dropped.
			if (uscita == 0) {
				v.addElement(parziale);
				v.addElement(denom.substring(pos+1));
			}
		}
		return v;
	}

	/**
	 * Wraps text longer than 80 characters once, at the last space within the first 80, and joins
	 * the parts with a newline and one indent space; the space at the break is dropped. With no
	 * space there, the break falls at column 80 and no character is lost. Only one break is made,
	 * so the second part may still exceed 80.
	 */
	private String contaCaratteri(String stringa) {
		int flag = 0;
		int posizione = 0;		
		String spazio = " ";
		String s = "";
		String parziale1 = "";
		String parziale2 = "";

		if (stringa.length() > 80) {
			posizione = 0;
			flag = 0;
			posizione = stringa.substring(0,80).lastIndexOf(spazio);				
			if (posizione == -1) {
				flag = 1;
				posizione = 80;
			}
			parziale1 = stringa.substring(0, posizione);
			if (flag == 0) posizione++;

			parziale2 = stringa.substring(posizione);			
			s = parziale1 + "\n " + parziale2;
		}
		else s = stringa;
		return s;
	}

	/**
	 * Trims the value, then removes every carriage return and line feed anywhere in it, not only
	 * at the end.
	 */
	private String controllaCaratteriFinali(String snp) {
        int a = 0;
        String s="";
        String s1="";
        s1=snp.trim();
        int x=s1.length();
        for (a=0; a < x; a++) {
            if (s1.substring(a, a+1).equals("\r")) continue;
            if (s1.substring(a, a+1).equals("\n")) continue;
            s = s + s1.substring(a, a+1);
        }
    	return s;
    }

    /**
     * Returns the text with every double quote and round bracket removed, e.g. ABC (XY) becomes
     * ABC XY.
     */
    private String controllaStringa(String snp) {
    	String s = "";
        String s1 = "";
        
        int x=0;
        int len=snp.length(); 	
        int car1 = 0x22;			// "
		int car2 = 0x28;			//(
		int car3 = 0x29; 			//)

		char car = ' ';
        s1 = "";
        
		for (x=0; x < len; x++) {
			car = snp.charAt(x);
			if ( (car == car1) || (car == car2) || (car == car3) ) continue;
			else s1 = s1 + snp.substring(x, x+1);
		}
		s = s1;
		return s;
	}

    /**
     * Builds the closing warning only when cr reports failed receipts; otherwise it returns an
     * empty string. The subject phrase follows the counts: 1 selected and 1 failed gives the
     * singular, 3 selected and 1 failed gives "alcune", 2 selected and 2 failed gives the plural.
     * The three totals are appended after the message.
     */
    private String controlloRicevute() {
        String frase0 ="";
        String frase1 = "";
        String frase  = "";

        if(cr.getRicevuteErrate()>0){
            frase1 = "la  ricevuta  selezionata  ";
            if(cr.getRicevuteSelezionate() > cr.getRicevuteErrate()) frase1 = "alcune ricevute selezionate ";
            if(cr.getRicevuteSelezionate()>1)
                if(cr.getRicevuteErrate() == cr.getRicevuteSelezionate())frase1 = "le  ricevute  selezionate  ";
            frase = "\n                              ATTENZIONE !\n\n Non  è stato possibile produrre  "+frase1+"in quanto\n la versione  dell'applicazione utilizzata non  è l'ultima disponibile.\n E'  necessario  effettuare  l'aggiornamento  del  software  relativo\n all'applicazione  \"Servizio telematico\".\n\n";
            frase0 = "                    Totale ricevute selezionate   : "+cr.getRicevuteSelezionate()+"\n\n";
            frase0+= "                    Totale ricevute stampate      : "+cr.getRicevuteStampate()+"\n\n";
            frase0+= "                    Totale ricevute non elaborate : "+cr.getRicevuteErrate();
            frase += frase0;
        }
        return frase;
    }

    /**
     * Formats one Q detail record for the rejected list. It gives the record range, the fiscal
     * code and the name. It adds the protocol with its date when present, then the rejection
     * reasons from getSegnalazioni.
     */
    private String CreaStringa2(String rigaappoggio) {

        StringBuffer Appoggio = new StringBuffer();
        String Motivi = "";

        String Etichetta_Denom = "";

        String NRecDa = rigaappoggio.substring(18,27);
        String NRecA = rigaappoggio.substring(80,89);
        String tipo = "";

        String CodFiscale = "";
        CodFiscale = rigaappoggio.substring(38,54);

        String Denomin = "";
        String Denomin1="";
        Denomin1 = rigaappoggio.substring(246,306);

        String Etichetta_Protocollo = "";
        String date= "";
        String Protocollo_banca= "";
        int largh= 0;

        // With a 16-character fiscal code the name field holds the surname in its first 24
        // characters and the given name after them, joined with one space. Other codes print the
        // trimmed name. A blank code leaves both the label and the name empty.
        if (!CodFiscale.trim().equals("")){
            Denomin = Denomin1;
            if (CodFiscale.trim().length() == 16) {
                Etichetta_Denom = "Cognome e nome : ";
                largh = 24;
                Denomin = Denomin.substring(0,largh).trim() + " " +
                    Denomin.substring(largh).trim();
            }
            else{
                Etichetta_Denom = "Denominazione  : ";
                Denomin = Denomin.trim();
            }
        }

        date = "";
        Protocollo_banca = "";
        // The protocol type at column 54 decides where protocol and date sit. Type 1 uses 55-66
        // with the date at 66-74, type 2 uses 55-80 with 68-76, and type 3 uses 55-73 with 65-73.
        // A blank or all-zero date is left out; otherwise ddmmyyyy is shown as dd/mm/yyyy.
        if (rigaappoggio.substring(54,55).trim().equals("1")) { // tipologia di protocollo
            if (!rigaappoggio.substring(66,74).trim().equals("") ) {
                if (!rigaappoggio.substring(66,74).trim().equals("00000000") )
                    date = rigaappoggio.substring(66,68)+"/"+rigaappoggio.substring(68,70)+"/"+rigaappoggio.substring(70,74);
            }
            if (!rigaappoggio.substring(55,66).trim().equals(""))
                Protocollo_banca = rigaappoggio.substring(55,66).trim();
        }
        else {
            if (rigaappoggio.substring(54,55).trim().equals("2")) {
                if (!rigaappoggio.substring(68,76).trim().equals("") ) {
                    if (!rigaappoggio.substring(68,76).trim().equals("00000000") )
                        date = rigaappoggio.substring(68,70)+"/"+rigaappoggio.substring(70,72)+"/"+rigaappoggio.substring(72,76);
                }
                if (!rigaappoggio.substring(55,80).trim().equals(""))
                    Protocollo_banca = rigaappoggio.substring(55,80).trim();
            }
            else {
                if (rigaappoggio.substring(54,55).trim().equals("3")) {
                    if (!rigaappoggio.substring(65,73).trim().equals("") ) {
                        if (!rigaappoggio.substring(65,73).trim().equals("00000000") )
                            date = rigaappoggio.substring(65,67)+"/"+rigaappoggio.substring(67,69)+"/"+rigaappoggio.substring(69,73);
                    }
                    if (!rigaappoggio.substring(55,73).trim().equals(""))
                        Protocollo_banca = rigaappoggio.substring(55,73).trim();
                }
            }
        }
        if (!date.trim().equals("")) date = "data : " + date;

        tipo = "\n\n" + "~2" + "Record da " + NRecDa + "  a  " + NRecA + "     " +
               "Codice fiscale " + CodFiscale;
        tipo+="\n"+Etichetta_Denom+Denomin;            

    // The protocol line is added only for a type other than 0 or blank; the braced block belongs
    // to the inner if.
    if (!rigaappoggio.substring(54,55).trim().equals("0"))
        if (!rigaappoggio.substring(54,55).trim().equals("")) {
            Etichetta_Protocollo = "Protocollo attribuito dall'intermediario : ";
            // flagBP comes from the header record, read by CreaStringaRicFile before the detail
            // loop, so the label is the same for every detail record of one file.
            if (flagBP)
                Etichetta_Protocollo = "Protocollo attribuito da banca o posta : ";
        tipo += "\n"+ Etichetta_Protocollo + Protocollo_banca + "    " + date  ;

    }

    tipo += "\n\n"+"~1"+"Motivi di scarto :";

    // MOTIVI DI SCARTO
    Appoggio.append(tipo);

    Motivi = getSegnalazioni(rigaappoggio,0);
        Appoggio.append(Motivi+"\n");

    return Appoggio.toString();
    }

    /**
     * Builds the receipt for an accepted file from its P header record. It gives the titles,
     * model, protocol, transmission date and time and the document counts. Then come the check
     * statement, the production date and the technical notes.
     */
    private String CreaStringaRicFile (String rigaappoggio) {

        StringBuffer Appoggio = new StringBuffer();

        String Stringa = "";
        String Stringa2 = "";
        String Stringa3 = "";
        String Stringa4 = "";
        String Stringa5 = "";
        String Stringa6 = "";
        String Stringa7 = "";

        Stringa = "~2INVIO PROTOCOLLO  N.~1 ";
        Stringa2 = "~2DATA DI TRASMISSIONE~1 ";
        Stringa3 = "~2DICHIARAZIONI TOTALI~1      ";
        Stringa4 = "~2              ACCOLTE~1     ";
        Stringa5 = "~2              SCARTATE~1    ";
        Stringa6 = "~2              CONGIUNTE~1   ";
        Stringa7 = "~2MODELLO DI DICHIARAZIONE~1  ";

        String Modello = "";

        String Num_protocollo = "";

        String StringaGiornoInvio = "";
        String StringaMeseInvio = "";
        String StringaAnnoInvio = "";
        String StringaOraOreInvio = "";
        String StringaOraMinInvio = "";
        String StringaOraSecInvio = "";
        String StringaOraInvio = "";
        String StringaGiornoProd = "";
        String StringaMeseProd = "";
        String StringaAnnoProd = "";

        String StringaAcquisite = "";
        Integer IntAcquisite = new Integer(0);

        int int_ricTotali = 0;

        String StringaAcquScartate = "";
        Integer IntAcquScartate = new Integer(0);

        String Congiunte = "";
        Integer IntCongiunte = new Integer(0);

        Integer INtRicTotali = new Integer(0);
        int int_TRIC = 0;

        Num_protocollo = rigaappoggio.substring(0,17);
        // flagBP is only ever set true here; scriviRicevutaFile resets it to false before each
        // run.
        if (rigaappoggio.substring(60,61).equals("F")) flagBP = true;

        setTestataGenerale(rigaappoggio);
        Appoggio.append(getTestataRF(rigaappoggio)+"\n");

        Modello = getModello();
        Appoggio.append(Stringa7+Modello+"\n\n");
        Appoggio.append(Stringa+Num_protocollo+"\n\n");

        // Counts are six-digit fields: accepted at 341-347, rejected at 347-353, joint at 353-359.
        // A blank or non-numeric field makes new Integer throw NumberFormatException, which
        // scriviRicevutaFile turns into error 2. The total is accepted plus rejected, e.g. 000012
        // and 000003 give 15.
        StringaAcquisite = rigaappoggio.substring(341,347).trim();
        IntAcquisite = new Integer(StringaAcquisite);
        StringaAcquScartate = rigaappoggio.substring(347,353).trim();
        IntAcquScartate = new Integer(0);
        IntAcquScartate =new Integer(StringaAcquScartate);
        Congiunte = rigaappoggio.substring(353,359).trim();
        IntCongiunte = new Integer(Congiunte);
        int_ricTotali = IntAcquisite.intValue() + IntAcquScartate.intValue();
        int_TRIC = IntAcquScartate.intValue() - IntCongiunte.intValue();

        if ((!rigaappoggio.substring(359,365).trim().equals(""))&&(!rigaappoggio.substring(359,365).trim().equals("0"))&&(!rigaappoggio.substring(359,365).trim().equals("000000"))){
        INtRicTotali = new Integer(rigaappoggio.substring(359,365).trim());
        int_TRIC = INtRicTotali.intValue();
        }        
                
        // The transmission date is yyyymmdd at 38-46 and the time hhmmss at 46-52, of which only
        // hours and minutes are printed; the production date is yyyymmdd at 52-60.
        StringaGiornoInvio = rigaappoggio.substring(44,46);
        StringaMeseInvio = rigaappoggio.substring(42,44);
        StringaAnnoInvio = rigaappoggio.substring(38,42);
        StringaOraOreInvio = rigaappoggio.substring(46,48);
        StringaOraMinInvio = rigaappoggio.substring(48,50);
        StringaOraSecInvio = rigaappoggio.substring(50,52);
        Stringa2+=StringaGiornoInvio+"/"+StringaMeseInvio+"/"+StringaAnnoInvio;
        StringaOraInvio = StringaOraOreInvio + ":" + StringaOraMinInvio;
        StringaGiornoProd = rigaappoggio.substring(58,60);
        StringaMeseProd = rigaappoggio.substring(56,58);
        StringaAnnoProd = rigaappoggio.substring(52,56);

        String str_app="";
        // An optional two-character version number at 460-462 is added to the production line only
        // when it is not blank.
        if(rigaappoggio.substring(460,462).trim().equals(""))str_app="";
        else {
            str_app="   versione n. "+rigaappoggio.substring(460,462).trim();
        }
        Appoggio.append(Stringa2+"   ore "+StringaOraInvio+"\n\n");
        Appoggio.append(Stringa3+allineaImporto(String.valueOf(int_ricTotali), 6)+"\n");
        Appoggio.append(Stringa4+allineaImporto(StringaAcquisite, 6)+"\n");
        Appoggio.append(Stringa5+allineaImporto(StringaAcquScartate, 6)+"\n");

        // The joint-count line appears only for model code 730 at 27-30 and prints the raw 359-365
        // field.
        if (rigaappoggio.substring(27,30).toUpperCase().equals("730"))
            Appoggio.append(Stringa6+allineaImporto(rigaappoggio.substring(359,365), 6)+"\n");

        Appoggio.append("\nSono stati eseguiti i controlli previsti dalle specifiche tecniche per la\n");
        Appoggio.append("trasmissione telematica delle dichiarazioni.\n");
        Appoggio.append("\n~2COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL "+StringaGiornoProd+"/"+StringaMeseProd+"/"+StringaAnnoProd+str_app+"~1");

        Appoggio.append(getSezioneNote(rigaappoggio));

        return Appoggio.toString();
    }

    /**
     * Builds the receipt for a file rejected as a whole, from a first record that is not P. It
     * uses the same titles, model, protocol and transmission time as CreaStringaRicFile. Then it
     * adds the reason text at 365-445, the production date and the technical notes.
     */
    private String creaStringaScarti (String rigaapp0) {

        StringBuffer Appoggio = new StringBuffer();
        String Stringa1="";

        String Stringa = "";
        String Stringa2 = "";
        String Stringa7 = "";

        Stringa = "~2INVIO PROTOCOLLO  N.~1 ";
        Stringa2 = "~2DATA DI TRASMISSIONE~1 ";
        Stringa7 = "~2MODELLO DI DICHIARAZIONE~1  ";

        String Modello = "";
        String Num_protocollo = "";

        String StringaGiornoInvio = "";
        String StringaMeseInvio = "";
        String StringaAnnoInvio = "";
        String StringaOraOreInvio = "";
        String StringaOraMinInvio = "";
        String StringaOraSecInvio = "";
        String StringaOraInvio = "";

        Num_protocollo = rigaapp0.substring(0,17);

        setTestataGenerale(rigaapp0);
        Appoggio.append(getTestataRF(rigaapp0));

        Modello = getModello();
        Appoggio.append(Stringa7+Modello+"\n\n");
        Appoggio.append(Stringa+Num_protocollo+"\n\n");

        StringaGiornoInvio = rigaapp0.substring(44,46);
        StringaMeseInvio = rigaapp0.substring(42,44);
        StringaAnnoInvio = rigaapp0.substring(38,42);
        StringaOraOreInvio = rigaapp0.substring(46,48);
        StringaOraMinInvio = rigaapp0.substring(48,50);
        StringaOraSecInvio = rigaapp0.substring(50,52);
        Stringa2+=StringaGiornoInvio+"/"+StringaMeseInvio+"/"+StringaAnnoInvio;
        StringaOraInvio = StringaOraOreInvio + ":" + StringaOraMinInvio;

        Appoggio.append(Stringa2+"   ore "+StringaOraInvio+"\n");

        String Motivi = "";
        Motivi = rigaapp0.substring(365,445).trim();
        String str_codComp = "";
        str_codComp = rigaapp0.substring(306,314).trim();

        Stringa1 = "\n~2Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo :";

        Appoggio.append(Stringa1+"\n"+Motivi+".~1");
        // The send-date variables are reused here to hold the production date at 52-60.
        StringaGiornoInvio = rigaapp0.substring(58,60);
        StringaMeseInvio = rigaapp0.substring(56,58);
        StringaAnnoInvio = rigaapp0.substring(52,56);

        String ess="";
        if(rigaapp0.substring(460,462).trim().equals(""))ess="";
        else {
            ess="   versione n. "+rigaapp0.substring(460,462).trim();
        }
        Appoggio.append("\n\n~2DATA DI PRODUZIONE DELLA RICEVUTA~1       "+StringaGiornoInvio+"/"+StringaMeseInvio+"/"+StringaAnnoInvio+ess);
        Appoggio.append(getSezioneNote(rigaapp0)+"\n");

        return Appoggio.toString();
    }

	/**
	 * Keeps the raw rejected count at 347-353 in docNOK_S and returns it parsed; a non-numeric
	 * field throws NumberFormatException.
	 */
	public Integer getDocNOK(String app) {
		int appi = 0;
		Integer appx = new Integer(appi);
		String appx1;
        appx1=app.substring(347,353);
		docNOK_S=appx1;
		appx = new Integer(app.substring(347,353));
		return appx;
	}
    
	/**
	 * Keeps the raw accepted count at 341-347 in docOK_S and returns it parsed; a non-numeric
	 * field throws NumberFormatException.
	 */
	public Integer getDocOK(String app) {
		int appi = 0;
		Integer appx = new Integer(appi);
		String appx1;
        appx1=app.substring(341,347);
		docOK_S=appx1;
		appx = new Integer(app.substring(341,347));
		return appx;
	}
    
	/**
	 * Fills VHeader with page headings for a function. RF adds the rejected-list continuation
	 * title, RI the two items from getSubHeader and RE the list heading with its column titles. RR
	 * adds all four, in that order. Any exception is printed and whatever headings were added so
	 * far are returned.
	 */
	public Vector getHeader(String tipoFunzione1) {
		Vector v = new Vector();
		String s1 = "";

		try {
			VHeader.removeAllElements();
			if (tipoFunzione1.equals("RF") || tipoFunzione1.equals("RR")) {
                VHeader.addElement("\n                  ~2ELENCO DELLE DICHIARAZIONI SCARTATE (segue)~1\n");
            }
            if (tipoFunzione1.equals("RI") || tipoFunzione1.equals("RR")) {
                v = getSubHeader();

                VHeader.addElement(v.elementAt(0));
                VHeader.addElement(v.elementAt(1));
            }
            if (tipoFunzione1.equals("RE") || tipoFunzione1.equals("RR")) {
                s1 = "\n                 ~2ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI~1\n\n";
                s1 += "~2Esito    Protocollo   Codice fiscale           Denominazione~1\n";
                s1 += "          ~2documenti~1";

                VHeader.addElement(s1);
            }
	      }
		catch (Throwable t) {
			t.printStackTrace();
		}
		return VHeader;
	}    
    
	/**
	 * Mirrors getHeader with one Integer 2 per heading: 1 entry for RF, 2 for RI, 1 for RE and 4
	 * for RR. The two vectors match in length and order as long as getSubHeader yields two items.
	 */
	public Vector getPagine(String tipoFunzione1) {
		try {
			VPagine.removeAllElements();

            if (tipoFunzione1.equals("RF") || tipoFunzione1.equals("RR")) {
                VPagine.addElement(new Integer(2));

            }
			if (tipoFunzione1.equals("RI") || tipoFunzione1.equals("RR")) {
                VPagine.addElement(new Integer(2));
                VPagine.addElement(new Integer(2));
            }
            if (tipoFunzione1.equals("RE") || tipoFunzione1.equals("RR")) {

                VPagine.addElement(new Integer(2));
            }
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		return VPagine;
	}    

	public Vector getPrintHeader() {
		return getTestataGenerale();
	}   

	public boolean getPrintLine() {
		return printLine;
	}

	public boolean getPrintPage() {
		return printPage;
	}

    /**
     * Builds the technical-notes block between dashed lines. It holds the attestation, the supply
     * number and the responsible party. It adds the sender when present, the file name and the
     * user identifier, then the check-software version and date.
     */
    private String getSezioneNote(String rigaapp) {

        StringBuffer Appo = new StringBuffer();

        String linea = "\n\n--------------------------------------------------------------------------------------";

        String NC = "                                   ~2NOTE TECNICHE~1\n\n";
        String NC_protocollo = "\n\n";
        String NC_IdentFile = "";
        String Attestazione = "";
        int len = 0;
        String CodFisResp = "";
        String Note = "";

        String CodFiscIncaricato = "";
        String TesStringaInc = "";
        String Denom = "";

        String Cod_Fiscfirma = "";
        String DenomFirma = "";

        String Codfflussi = "";
        String DenomFlussi = "";
        String str_codiceF30 = "";

        int Y = 0;
        int J = 0;

        NC_protocollo = linea+"\n";
        Appo.append(NC_protocollo);

        // The responsible's code is at 63-79 and the name at 82-142; the sender's code is at
        // 145-161 and the name at 164-224. The 142-145 slice is compared with F30. Cod_Fiscfirma
        // is assigned twice and the 79-82 slice is the one kept.
        CodFisResp = rigaapp.substring(63,79);
        Cod_Fiscfirma = rigaapp.substring(60,63);
        DenomFirma = rigaapp.substring(82,142);
        Cod_Fiscfirma = rigaapp.substring(79,82);
        CodFiscIncaricato = rigaapp.substring(145,161);
        DenomFlussi = rigaapp.substring(164,224);
        Codfflussi = rigaapp.substring(161,164);
        str_codiceF30 = rigaapp.substring(142,145);

        Attestazione = "Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998\ne successive modificazioni.\n\n";
        NC+= Attestazione;

        // The sender section is printed when the 142-145 marker is F30 or when a sender code is
        // present.
        if (str_codiceF30.equals("F30")) TesStringaInc = "Invio effettuato da : ";
        else if (!CodFiscIncaricato.trim().equals("")) TesStringaInc = "Invio effettuato da : ";

        Note = "";

        if (!DenomFirma.equals("")) {
            Denom = DenomFirma;
            // Same name rule as CreaStringa2: a 16-character code splits the name at 24, any other
            // code trims it; quotes and brackets are removed afterwards.
            if (CodFisResp.trim().length() == 16){
                Note = "  cognome e nome : ";
                len = 24;
                Denom = Denom.substring(0, len).trim() + " " +
                        Denom.substring(len).trim();
            }
            else {
                Denom = Denom.trim();
                Note = "  denominazione  : ";
            }
        }
        Denom = controllaStringa(Denom);

        // Supply numbering at 445-451 is shown unless it is blank, 000000 or 001001; e.g. 002005
        // prints supply 2 of 5 declared.
        if ((!rigaapp.substring(445,451).trim().equals(""))&&(!rigaapp.substring(445,451).trim().equals("000000"))&&(!rigaapp.substring(445,451).trim().equals("001001"))) {
            NC_IdentFile = "Il file e' relativo alla fornitura n. ";
            Y = new Integer(rigaapp.substring(445,448)).intValue();
            J = new Integer(rigaapp.substring(448,451)).intValue();
            NC_IdentFile+=Y+" delle "+J+" totali dichiarate.\n\n";
        }

        NC+= NC_IdentFile;
        NC+= "Responsabile della trasmissione:\n   "+Note+Denom+"\n";
        NC+= "     codice fiscale : "+CodFisResp;
        NC+= "\n\n";

        // When the sender code is blank, Note keeps the responsible's label and Denom stays the
        // untrimmed sender slice; these print only under the F30 marker.
        Denom = DenomFlussi;
        if (!CodFiscIncaricato.trim().equals("")) {
            Denom = DenomFlussi;
            if (CodFiscIncaricato.trim().length() == 16) {
                Note = "  cognome e nome : ";
                len = 24;
                Denom = Denom.substring(0,len).trim() + " " +
                        Denom.substring(len).trim();
            }
            else {
                Denom = Denom.trim();
                Note = "  denominazione  : ";
            }
            Denom = controllaStringa(Denom);
        }

        if (!TesStringaInc.equals("")) {
            NC +=TesStringaInc+"\n   ";
            NC += Note+Denom+"\n";
            NC += "     codice fiscale : "+CodFiscIncaricato;
            NC += "\n\n";
        }

        String nomefil = "";
        String identificativo = "";

        nomefil = rigaapp.substring(224,232).trim();
        identificativo = rigaapp.substring(232,332).trim();

        if(!nomefil.equals("")) NC +="Nome del file: "+nomefil+"\n";
        // Identifiers over 80 characters get one line break from contaCaratteri; any identifier
        // over 30 characters starts on a new line after its label.
        if(identificativo.trim().length()>80)
            identificativo = contaCaratteri(identificativo.trim());
        else identificativo = identificativo.trim();

        if(!identificativo.trim().equals("")){
            if(identificativo.trim().length()>30){
                NC +="\nIdentificativo del file attribuito dall'utente: \n"+identificativo+"\n";
            }
            else NC +="\nIdentificativo del file attribuito dall'utente: "+identificativo+"\n";
        }
        int vers=0;
        int vers1=0;
        int vers2=0;
        // The version parts at 468-474 are parsed as integers, dropping leading zeros, so 01, 02,
        // 03 print as 1.2.3. The date follows as dd/mm/yyyy from 474-482. A non-numeric version
        // part throws NumberFormatException.
        vers=new Integer(rigaapp.substring(468,470)).intValue();
        vers1=new Integer(rigaapp.substring(470,472)).intValue();
        vers2=new Integer(rigaapp.substring(472,474)).intValue();
        NC+="\nVersione e data del software di controllo: "+vers+"."+vers1+"."+vers2+" del "+rigaapp.substring(474,476)+"/"+rigaapp.substring(476,478)+"/"+rigaapp.substring(478,482);
        NC+=linea;
        Appo.append(NC);
        return Appo.toString();
    }

    /**
     * A 1 at column 467 marks a trial transmission and replaces the receipt title with a notice
     * that it is not valid as a filing.
     */
    private String getTestataRF(String rigaappo) {
        String testata = "";
        String frase1 = "\n\n              ~2SERVIZIO TELEMATICO DI PRESENTAZIONE DELLE DICHIARAZIONI~1";

        String frase2 = "";
        if(rigaappo.substring(467,468).equals("1"))
         frase2 = "\n\n                     ~2TRASMISSIONE EFFETTUATA IN VIA SPERIMENTALE~1\n             ~2NON VALIDA AI FINI DELLA PRESENTAZIONE DELLA DICHIARAZIONE~1\n";
        else frase2 = "\n\n     ~2COMUNICAZIONE DI AVVENUTO RICEVIMENTO (art. 3, comma 10, D.P.R. 322/1998)~1\n";

        testata = frase1+frase2;

        return testata;
    }

    /**
     * Reads options.cfg from the working directory and returns the value from the last line
     * containing OP_RIC:, taken after the first space with CR and LF removed. A line without a
     * space yields the whole line, since indexOf gives -1. A missing file or a read error yields
     * an empty string.
     */
    private String leggi_opzioni() {

        String parOp = "OP_RIC";
        String opzioni = "";
        RandomAccessFile options;
        String strApp = "";
        String nomeFile = "options.cfg";

        File f = new File(nomeFile);
        if (f.exists()) {
            try {
                options = new RandomAccessFile(nomeFile, "r");
                String st = null;

                while ((st = options.readLine()) != null) {
                    if (st.indexOf(parOp+":") != -1) {
                        strApp = st.substring(st.indexOf(" ")+1);
                        strApp = controllaCaratteriFinali(strApp);
                        opzioni = strApp;
                    }
                }
                options.close();
            }
            catch (IOException io) {
                return opzioni;
            }
        }
        return opzioni;

    }

    /**
     * Writes the document list: a heading block for each P record, then one line for each R or Q
     * record chosen by the function code. Reading stops at the first Z record or at a line shorter
     * than 2 characters, and both return 0. It returns 1 when the input is missing and 2 on a read
     * error.
     */
    private int leggiFilePerElenco() throws IOException{

        int codiceErrore = 0;
        String strAppoggio = "";        
        BufferedReader input = null;
		int flagfile = 0;
        Vector vDenom = new Vector();
        // In RR mode raf is already open and shared with the other sections, so it is not opened
        // here and not closed at the normal end.
        if(!tipoFunzione.equals("RR"))
            raf = new BufferedWriter(new FileWriter(nomeFileOut));
        try {
            input = new BufferedReader(new FileReader (nomeFileIn));
        }
    catch (FileNotFoundException e) {
        codiceErrore = 1;
        raf.close();
        return codiceErrore;
    }
        try {
            String st = input.readLine();

    while (st != null){
        if(st.length() < 2){
            System.out.println("lunghezza errata");
            input.close();
            raf.close();
            return codiceErrore;
        }

                // A Z record ends the list; raf is closed here whatever the mode.
                if(st.substring(17,18).equals("Z")){
                 flagfile=1;
            }

            if(flagfile==1){
                input.close();
                raf.close();
                return codiceErrore;
            }


    if (st.substring(17,18).equals("P")) {
    strAppoggio = st.substring(0,17);
        String TipoDocum="";
        try {
            // trasformaStringa serves only as a numeric check on the two-digit year at 30-32; a
            // non-numeric year sends control to the catch, which prints the raw 27-32 field.
            trasformaStringa(st.substring(30,32).trim());
            TipoDocum = st.substring(27,30)+"/"+
                                 st.substring(30,32);

            // Known model codes at 27-30 map to readable names, with the year yy shown as 20yy;
            // other codes keep the code/yy form.
            if(st.substring(27,30).toUpperCase().equals("UNI"))
                    TipoDocum="Unico/20"+st.substring(30,32)+" Persone fisiche";
            else if(st.substring(27,30).toUpperCase().equals("U50"))
                TipoDocum="Unico/20"+st.substring(30,32)+" Societa' di persone ed\n"+
                          "equiparate";
            else if(st.substring(27,30).toUpperCase().equals("U60"))
                TipoDocum="Unico/20"+st.substring(30,32)+" Societa' di capitali enti\n"+
                          "commerciali ed equiparati";
            else if(st.substring(27,30).toUpperCase().equals("U61"))
                TipoDocum="Unico/20"+st.substring(30,32)+" Enti non commerciali ed\n"+
                          "equiparati";
            else if(st.substring(27,30).toUpperCase().equals("IVP"))
                TipoDocum="IVA Periodica 20"+st.substring(30,32);
            else if(st.substring(27,30).toUpperCase().startsWith("SC"))
                TipoDocum="Scelta dell'8 per mille 2000";
        }
        catch (NumberFormatException e) {
            TipoDocum=st.substring(27,32);
         }

                String data= new StringBuffer(
                            st.substring(44,46)).append("/"). append(
                            st.substring(42,44)).append("/").append(
                            st.substring(38,42)).toString();

    String nomeFileRicevuto =  st.substring(232,332);

    getDocOK(st);

        setTestataGenerale(st);
        String appo3 = "";

        // In RR mode each P block opens a new section marked by an @& line.
        if ( tipoFunzione.equals("RR") ) {
          scriviNuovaSezione();
        }

       String appo1 = "";
                        // The heading follows the code: RE and RR list both outcomes, RE1 only
                        // accepted documents, RE2 only rejected ones.
                        if(tipoFunzione.equals("RE")|| tipoFunzione.equals("RR")) appo1 = "\n                 ~2ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI~1\n\n";
                        if(tipoFunzione.equals("RE1")) appo1 = "\n                        ~2ELENCO DEI DOCUMENTI ACQUISITI~1\n\n";
                        if(tipoFunzione.equals("RE2")) appo1 = "\n                        ~2ELENCO DEI DOCUMENTI SCARTATI~1\n\n";

                        raf.write(appo1);

                        appo3 = "~2PROTOCOLLO DI RICEZIONE : ~1"+strAppoggio;
                        raf.write(appo3+"\n");

            appo3 = "~2NOME DEL FILE       : ~1"+st.substring(224,232).trim();
                        raf.write(appo3+"\n");

                        appo3 = "~2TIPO DI DOCUMENTO   : ~1"+TipoDocum;
                        raf.write(appo3+"\n");

                        getDocOK(st);
                        getDocNOK(st);

                        // docOK_S and docNOK_S, just refreshed by getDocOK and getDocNOK, are
                        // printed raw and aligned to width 6.
                        appo3 = "~2DOCUMENTI ACQUISITI : ~1"+allineaImporto(docOK_S.trim(), 6);
                        raf.write(appo3+"\n");

                        appo3 = "~2DOCUMENTI SCARTATI  : ~1"+allineaImporto(docNOK_S.trim(), 6);
                        raf.write(appo3+"\n"+"\n");

            appo3 = "~2Esito    Protocollo   Codice fiscale           Denominazione~1";
                        raf.write(appo3 + "\n");

              appo3 = "          ~2documenti~1";
                        raf.write(appo3 + "\n");
    }



        // selezione dei record da elencare in base alla funzione
          boolean flagStampa = false;

          // R records are listed for RE, RE1 and RR; Q records for RE, RE2 and RR.
          if((st.substring(17,18).equals("R"))&& tipoFunzione.equals("RE1"))
                        flagStampa = true;
                        if((st.substring(17,18).equals("R"))&& tipoFunzione.equals("RE"))
                        flagStampa = true;
                        if((st.substring(17,18).equals("Q"))&& tipoFunzione.equals("RE2"))
                        flagStampa = true;
                        if((st.substring(17,18).equals("Q"))&& tipoFunzione.equals("RE"))
                        flagStampa = true;
          if((st.substring(17,18).equals("R"))&& tipoFunzione.equals("RR"))
                        flagStampa = true;
                        if((st.substring(17,18).equals("Q"))&& tipoFunzione.equals("RR"))
                        flagStampa = true;

          if(flagStampa) {
        String linea = "";
        String protoc = " ---- ";
        String esito = "scartato ";
        String codfiscale = "";
        String strDenom = "";
        String strDenom1 = "";
        // An accepted record shows its protocol from 32-38; a rejected one keeps the dashes and
        // has its name replaced further down.
        if (st.substring(17,18).equals("R")) {
          esito = "acquisito";
          protoc = st.substring(32,38);
        }
        codfiscale = st.substring(38,54);
        strDenom = st.substring(246,306);
        strDenom1 = "";
        int largh = 24;
        // Same name rule as the receipts: a 16-character code splits the 60-character name at 24.
        if (codfiscale.trim().length() == 16) {
            strDenom1 = strDenom.substring(0,largh).trim() + " " +
                    strDenom.substring(largh).trim();
        }
        else strDenom1 = strDenom.trim();
        strDenom = strDenom1;
        strDenom = controllaStringa(strDenom);
        if (st.substring(17,18).equals("Q")) strDenom = "---------";
        vDenom.removeAllElements();
        // Names over 45 characters go through aggiustaDenom; the second part goes on its own line,
        // indented 40 spaces to sit under the name column.
        if(strDenom.length() > 45){
          vDenom = aggiustaDenom(strDenom, 45);
          linea = esito+"  "+protoc+"     "+codfiscale+"  "+vDenom.elementAt(0);
                        raf.write(linea+"\n");
          if (vDenom.size() > 1) {
              linea =
                      "                                        "+vDenom.elementAt(1);
                        raf.write(linea+"\n");
          }
        }
        else {
          linea = esito+"  "+protoc+"     "+codfiscale+"  "+strDenom;
                        raf.write(linea+"\n");
        }
    }
    st = input.readLine();
    }
    input.close();
        if(!tipoFunzione.equals("RR")){
                            raf.close();
        }
    }
    catch (IOException exception) {
        // A read error gives 2 and closes both streams, including a shared RR writer.
        exception.printStackTrace();
        codiceErrore = 2;
        input.close();
        raf.close();
    }
    return codiceErrore;
    }    

    /**
     * Checks only the first record. P or Z goes on to controllaVersione; any other type, or a
     * missing file, gives 1; an empty file or a read error gives 2.
     */
    public int leggiPrimoRecord (java.lang.String nomeFileIn) {

        int v = 0;
        BufferedReader input = null;


    try {
        input = new BufferedReader(new FileReader(nomeFileIn));
    }
    catch (FileNotFoundException e) {
        return 1;
    }
        try {
            String st = input.readLine();
            // An empty file is a read error.
            if (st == null) {
                input.close();
                return 2;
            }

            // startsWith with an offset returns false for a line shorter than 18 characters, so
            // such a line gives 1 rather than an exception.
            if((st.startsWith("P", 17))||(st.startsWith("Z", 17))){
                v = controllaVersione(st);
            }

            else {
                v = 1;
            }

            input.close();
        }
        catch (java.io.IOException exception) {
            exception.printStackTrace(); // lettura file
            v = 2;
        }
        return v;
    }    

    /**
     * An IOException that escapes leggiFilePerElenco, such as a failure to open the output, is
     * reported as 1.
     */
    private int scriviElencoRicevute(){
        int codiceErrore = 0;
        try {
            codiceErrore = leggiFilePerElenco();
        }
        catch (java.io.IOException exception) {
            codiceErrore = 1;
        }
        return codiceErrore;
    }//scriviElencoRicevute

	/**
	 * Entry point: stores the code and file names, starts fresh counters and checks the first
	 * record; output is written only when that check gives 0. Codes starting with RE, plus RF and
	 * RR, are handled; any other code returns 0 and writes nothing. The result is the error code
	 * of the check or of the writer used.
	 */
	public int scriviFile(java.lang.String tipoFunzione,
                          java.lang.String nomeFileIn,
                          java.lang.String nomeFileOut) {
        int errore = 0;        
        this.tipoFunzione = tipoFunzione;
        this.nomeFileIn = nomeFileIn;
        this.nomeFileOut = nomeFileOut;
        cr = new ContatoriRicevute();

        errore = leggiPrimoRecord(this.nomeFileIn);

        if (errore == 0) {
            if (tipoFunzione.startsWith("RE"))
                errore = scriviElencoRicevute();

            if (tipoFunzione.equals("RF"))
                errore = scriviRicevutaFile();

            if (tipoFunzione.equals("RR"))
                errore = scriviRicevuteEdElenco();
        }
        return errore;
    }


    /**
     * Writes the @& line that separates the sections of an RR output; a write error is ignored.
     */
    private void scriviNuovaSezione() {
        try {
            raf.write("@&" + "\n");
        }
        catch(IOException io) {}
    }

    /**
     * Writes the file-level receipt. The first record becomes the accepted-file text when it is P
     * and the rejected-file text otherwise. For a P header with rejected documents, every Q record
     * is appended under a heading naming the file. The input is read in full before the output is
     * opened. Returns 0, 1 when closing the input fails, or 2 on any other error.
     */
    private int scriviRicevutaFile(){

            int errore = 0;
            BufferedReader input =  null;
            flagBP = false;
            try{
                    input = new BufferedReader(new FileReader(nomeFileIn));
                    String appx = "";
                    StringBuffer StringaParz = new StringBuffer();

                    // codice del record di dettaglio 'Q'
                    int TipoDettagli=81;
                    totaleRighe = 0;
                    totalePagine = 0;

                    String linea = input.readLine();

                    setTestataGenerale(linea);

                    String appostringa = "";

                    if (linea.substring(17,18).equals("P"))
                        appostringa = CreaStringaRicFile(linea);
                    else appostringa = creaStringaScarti(linea);

                    // The rejected count at 347-353 is parsed for both header types; a non-numeric
                    // field lands in the Throwable handler below.
                    int ndoc =Integer.valueOf(linea.substring(347,353)).intValue(); // Numero documenti scartati
                    String str_nomefile =  linea.substring(224,232);
                    if (ndoc > 0 & linea.substring(17,18).equals("P")) {
                        totaleRighe+=5;
                        // The loop starts again from the header line itself, which is skipped
                        // because it is not Q; lines of 2 characters or fewer are skipped as well.
                        while (linea != null){
                            if(linea.length() > 2 ) {
                                if (linea.substring(17,18).charAt(0) == TipoDettagli) {
                                    StringaParz.append(CreaStringa2(linea));
                                }
                            }
                            linea = input.readLine();
                        }

                        appx = StringaParz.toString();
                    }
                    try {
                        input.close();
                    }
                    catch (IOException ioe) {
                        errore = 1;
                        return errore;
                    }
                    // In RR mode the shared writer opened by scriviRicevuteEdElenco is used and
                    // left open.
                    if(!tipoFunzione.equals("RR")){
                        raf = new BufferedWriter(new FileWriter(nomeFileOut));
                    }

                String ripetitore = "";

                if (flagTestata == false) {
                    ripetitore = "\n\n             ~2ELENCO DELLE DICHIARAZIONI SCARTATE DEL FILE: "+str_nomefile+"~1\n";
                }
                else ripetitore = "\n\n";

                // Without rejected details only the receipt text is written, with no list heading.
                if (!appx.equals("")) {
                    raf.write(appostringa+ripetitore+appx);
                }
                else {
                    raf.write(appostringa);
                }

                raf.write("\n");

                if(!tipoFunzione.equals("RR"))
                    raf.close();
            }
            catch (Throwable t) {
                // On any failure both streams are closed and the output file is deleted, in RR
                // mode as well.
                t.printStackTrace();
                try {
                    input.close();
                }
                catch (IOException ioe) {
                    errore = 1;
                    return errore;
                }
                try {
                    raf.close();
                    new File(nomeFileOut).delete();
                }
                catch(Throwable t1){

                }
                errore = 2;
            }
            return errore;

    	}

        /**
         * Writes one receipt per R or Q record, each built by TestoSingolaRicevuta00 from the last
         * P header seen and the record, then a closing summary if any receipt failed. The first
         * receipt is preceded by an @& section line, the others by a form feed. Returns 1 when the
         * input is missing and 2 on a read error.
         */
        private int scriviRicevute() throws IOException {

            int  codiceErrore = 0;
            String st = "";
            int flagfile=0;

            Ricevuta00 ricevuta = new TestoSingolaRicevuta00();
            BufferedReader input = null;
            String St_appoggio = "";
            String TestoRic = "";

            boolean cp = true;
            try {
                input = new BufferedReader(new FileReader (nomeFileIn));
            }
            catch (FileNotFoundException e) {
                codiceErrore = 1;
                raf.close();
                return codiceErrore;
            }
            try {
                 st = input.readLine();
                 while (st != null){
                    if(st.length() < 2) {
                        System.out.println("lunghezza errata");
                        input.close();
                        return codiceErrore;
                    }

                    if(st.substring(17,18).equals("Z")){
                        flagfile=1;
                    }

                    // A model code starting with SC ends the loop like a Z record does; the
                    // closing summary follows the loop.
                    if(st.substring(27,30).startsWith("SC")){
                        flagfile=1;
                    }

                    if(flagfile==1){
                        break;
                    }

                    // The latest P record is kept as St_appoggio, the header used for the R and Q
                    // records that follow it.
                    if (st.substring(17,18).equals("P")) {

                        setTestataGenerale(st);
                        St_appoggio = st;
                    }
                    if (st.substring(17,18).equals("R") || st.substring(17,18).equals("Q")) {
                        if( tipoFunzione.equals("RR") ) ricevuta.setVOpzioni(VOpzioni);
                        // cr goes with every receipt, and controlloRicevute reads it after the
                        // loop.
                        if ( tipoFunzione.equals("RR") )TestoRic = ricevuta.getTesto(St_appoggio, st, cr, new Integer(3));
                        if (cp) {
                            if ( tipoFunzione.equals("RR") ) scriviNuovaSezione();
                            raf.write(TestoRic);
                            cp = false;
                         }
                        else  {
                            raf.write('\f'+TestoRic);
                        }
                    }
                    st = input.readLine();
                }
                // The failure summary starts on a new page; a final line feed (character 10)
                // closes the section.
                st = controlloRicevute();
                if (!(st.equals(""))) {
                    raf.write('\f'+st);
                }
                raf.write(10);
                    input.close();
                }

            catch(java.io.IOException exception) {
                exception.printStackTrace(); // lettura file
                codiceErrore = 2;
                input.close();
                raf.close();
            }
            return codiceErrore;
    }//scriviRicevute

    /**
     * Builds the combined RR output. It first sets VOpzioni from the OP_RIC option, then opens one
     * writer for the file receipt, the single receipts and the list, written in that order. It
     * stops at the first nonzero error.
     */
    private int scriviRicevuteEdElenco() {
        String s = "";
        int errore = 0;

        s = leggi_opzioni();
        VOpzioni.removeAllElements();
        // Option 1 gives true,false, 2 gives false,true, and 3 or no option gives true,true; any
        // other value leaves VOpzioni empty.
        if (s.equals("1")) {
            VOpzioni.addElement(new Boolean(true));
            VOpzioni.addElement(new Boolean(false));
        }
        if (s.equals("2")) {
            VOpzioni.addElement(new Boolean(false));
            VOpzioni.addElement(new Boolean(true));
        }
        if (s.equals("3")) {
            VOpzioni.addElement(new Boolean(true));
            VOpzioni.addElement(new Boolean(true));
        }
        if (s.equals("") ) {
            VOpzioni.addElement(new Boolean(true));
            VOpzioni.addElement(new Boolean(true));
        }

        try {
            raf = new BufferedWriter(new FileWriter(nomeFileOut)); // apro il file di uscita

            errore = scriviRicevutaFile();

            if ( errore != 0 ) return errore;

            errore = scriviRicevute();

            if ( errore != 0 ) return errore;

            errore = scriviElencoRicevute();

            raf.close();
        }
        catch(java.io.IOException exception) {
            // An IOException from opening or closing the output gives 2.
            errore = 2;
        }
        return errore;
    }

    /**
     * leggiFilePerElenco calls this only for the NumberFormatException it raises on a non-numeric
     * string and ignores the value returned.
     */
    private long trasformaStringa (String stringa) throws NumberFormatException {
        /* trasforma una stringa in numero (long);
           in input una stringa numerica; in uscita un numero
    */

        long value = 0;
        try {
            value = Long.parseLong(stringa.trim());
        }

        catch(NumberFormatException e){
            throw e;
        }
        return value;
    }

}
